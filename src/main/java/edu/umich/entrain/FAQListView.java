/*
 * Shows a full-screen FAQ menu whose first three rows open help walkthroughs and whose remaining
 * rows are questions that flip to their answers when tapped. onCreate first sends the user to the
 * first-launch screen if the stored flag is not set. It then builds one string list from the three
 * headings and the twelve questions and hands it to FAQListAdapter. The questions, the answers and
 * a per-question flag array are kept in final locals that the click listener captures. A tap on a
 * question row swaps that entry of the adapter's list between question and answer and asks the
 * adapter to redraw.
 */
package edu.umich.entrain;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.ArrayList;

public class FAQListView extends Activity{
	
	ListView listView ;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, so the title removal and
		// full-screen flag come first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
	            WindowManager.LayoutParams.FLAG_FULLSCREEN);
	    setContentView(R.layout.extras);
		
		SharedPreferences prefs = getSharedPreferences("entrainPrefs",
		        Context.MODE_PRIVATE);
		// getInt returns -1 when the key was never written, and any value other than 1, including
		// that default, counts as not yet launched. startActivity does not end this method, so the
		// FAQ list is still built underneath the first-launch screen.
		int didFirstLaunch = prefs.getInt("didFirstLaunch", -1);
		if(didFirstLaunch != 1){
			Intent intent = new Intent(this, FirstTime.class);
			startActivity(intent);
		}

		
		 // List view
        listView = (ListView) findViewById(R.id.list);
        // Removes the separator lines between rows.
        listView.setDivider(null);

		
		// Defined Array values to show in ListView

		
		String[] values = new String[] { 
				"How to Use Entrain",
				"Introduction to Circadian Rhythms",
				"The Entrain Project"
				
		};
		
		// Row order after the three headings follows this array, so row position p shows
		// questions[p - 3].
		final String[] questions = new String[] {
				"Q. Why is the app called 'Entrain'?",
				"Q. What are circadian rhythms?",
				"Q. Why is light so important?",
				"Q. How are sleep and circadian rhythms related?",
				"Q. What do you use my recorded sleep for?",
				"Q. What if I can't follow the recommended lighting schedule?",
				"Q. Why is it telling me to get outdoor lighting at night?",
				"Q. Why do you ask about brightest light and typical light?",
				"Q. This seems like a lot of darkness! What if the model doesn't make sense for me?",
				"Q. Why should I care about my core body temperature minimum?",
				"Q. The schedule looks like it could be shifted by a couple hours. What's going wrong?",
				"Q. How accurate is all of this?"
				
				
		};
		
		// Must keep the same length and order as questions, because answers[k] is swapped in for
		// questions[k] at row k + 3.
		final String[] answers = new String[] {
				"A. Entrainment is the 'alignment of an organism's circadian rhythm to that of an external rhythm in its environment.' It's a technical term, but it also captures exactly what the app is trying to do: entrain you to a new schedule.",
				"A. The word circadian comes from the Latin ``circa,'' about, and ``diem,'' a day. So, circadian rhythms are biological rhythms that repeat themselves about once a day. Many, many things in your body have a circadian rhythm, including your body temperature, your immune system; even your hand's grip strength!",
				"A. Light is the primary signal to the circadian clock. A lot of things, like food and movement, can also drive the circadian clock, but light has the most dominant influence on your body's master pacemaker. By tracking your light exposure, we can approximate where you are in your daily cycle. Similarly, by exposing yourself to light at the right times, we can steer your body's clock to a new time zone, faster.",
				"A. There are two main drives to your sleep system: the first is your circadian clock and the second is the ``homeostatic drive,'' which is something that accumulates the longer you're awake. The model simulates both of these in determining what your sleep pattern says your performance should be.",
				"A. We simulate your sleep drive, basically how tired you are, using a model that needs to know when you are asleep and when you're awake. When you're asleep, you're relieving the homeostatic pressure that's been building up over the course of your awake period. Since sleep and light are different (but related, since closing your eyes cuts out some light!), we've set up the app to track each separately. ",
				"A. No worries. Just adjust your lighting history to reflect what you actually did and a new optimal schedule will be computed for you.",
				"A. 'Outdoor light' doesn't mean you have to be outdoors-- it just means that you want to be in very bright light. If you have a 10,000 lux lamp, for instance, you can get close to the equivalent of bright daylight in your own home. As always, if you can't follow the schedule, just update your lighting history on the 'See Your Schedule' page and a new schedule will be computed.",
				"A. Typical light is what the model assumes you're in whenever you aren't entraining to a new schedule or time zone. When you are entraining, it's mathematically optimal (in the model) for you to be in the brightest light possible. If you aren't able to do it, again, no worries! Just change your history on the 'See Your Schedule' page, a new schedule will be computed for you.",
				"A. Certainly, some of the optimal suggestions might seem unintuitive-- especially if your ``brightest light'' is a low amount (odds are good you'll be in brighter than 100 lux). Check to make sure your brightest light is bright enough, and if it is and you still feel like the model doesn't work for you, let us know! We'd love your feedback. ",
				"A. It's when your body's temperature is at its lowest point, and it has been found to occur a few hours before waking in healthy adults. In cases of jet lag, it's been found that falling asleep around your minimum core body temperature ``feels good.'' So by watching when the minimum is going to occur you can plan when you want to fall asleep.",
				"A. Check the Settings page: The app might be confused about what time zone you're in.",
				"A. The schedules, methodology etc. are all published in an open access paper by Serkh and Forger in PLoS Computational Biology, 2014. Our goal is to help you access this cutting edge research in circadian rhythms. This app is not intended to treat, diagnose or cure any disease."
				
				
		};

		// One flag per question: 0 while its row shows the question, 1 while it shows the answer.
		// Java already zero-fills the array; the loop below writes the same zeros.
		final int[] qActive = new int[questions.length];
		
		// Rows 0 to 2 hold the headings and rows 3 to 14 the questions, so the list ends with 15
		// entries.
		ArrayList<String> list = new ArrayList<String>();
		for (int i = 0; i < values.length; i++) {
		    list.add(values[i]);
		}
		for (int i = 0; i < questions.length; i++) {
			qActive[i] =0;
		    list.add(questions[i]);
		}
		// This copy, not list, is the adapter's backing list, so the click listener edits it to
		// change what a row shows.
		final  ArrayList<String> stringValues = new ArrayList<String>(list);
        // FAQListAdapter styles positions below 3 as headings, which matches the three help
        // entries placed first here.
        FAQListAdapter listAdapter = new FAQListAdapter(this, R.layout.faq_table_item, stringValues);
        listView.setAdapter(listAdapter);
        
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
        @Override
        public void onItemClick(AdapterView<?> parent, final View view,
        		final int position, long id)
        {
              // Each heading opens the same help activity, and the walkthrough extra carries which
              // of the three headings was tapped (0, 1 or 2).
              if(position ==0 ){
                  Intent intent = new Intent(getBaseContext(),HelpPageActivity.class);
                  intent.putExtra("walkthrough", 0);
                  startActivity(intent);
            }
              if(position ==1 ){
                  Intent intent = new Intent(getBaseContext(),HelpPageActivity.class);
                  intent.putExtra("walkthrough", 1);
                  startActivity(intent);
            }
              if(position ==2 ){
                  Intent intent = new Intent(getBaseContext(),HelpPageActivity.class);
                  intent.putExtra("walkthrough", 2);
                  startActivity(intent);
            }
            // Rows after the three help pages toggle between question and answer
            if(position>2){
            	// For example, tapping position 4 uses index 1. With flag 0, the row's text
            	// becomes the answer about circadian rhythms and the flag goes to 1. A second tap
            	// restores the question and resets the flag to 0.
            	if(qActive[position-3] == 0){
            	
            			stringValues.set(position, answers[position-3]);
            			qActive[position-3] =1;
	 
            	}
            	else{
            		stringValues.set(position, questions[position-3]);
            		qActive[position-3] =0;
            	}
            	// Redraws the rows with the swapped text and keeps the scroll position.
            	listAdapter.notifyDataSetChanged();
            }
        	
        }

		});
        
	}

}
