/*
 * Shows a full-screen, swipeable help walkthrough whose pages each pair one image with one
 * paragraph of text. onCreate reads the "walkthrough" extra and uses it to choose one of three
 * sets of index-aligned image and text arrays. It then turns each pair into a fragment through
 * getFragments and hands that list to a pager adapter. The arrays must be filled before
 * getFragments runs, because it reads both fields directly.
 */
package edu.umich.entrain;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Window;
import android.view.WindowManager;

import java.util.ArrayList;
import java.util.List;

public class HelpPageActivity extends FragmentActivity
{
	MyPageAdapter pageAdapter;
	/**
	 * Drawable ids, one per page, kept index-aligned with helpText; getFragments loops over
	 * flags.length, so helpText must have at least as many entries.
	 */
	int[] flags;
	String[] helpText;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Window features have to be requested before setContentView, which is why these calls
		// come first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.help_swipes);
		
		// unpack value of input
		int walkthrough = 0;
		Bundle extras = getIntent().getExtras();
		// Bundle.getInt returns 0 for a missing key, so a launch without this extra, or with no
		// extras at all, shows the general walkthrough (0).
		if (extras != null) walkthrough = extras.getInt("walkthrough");
		
		// load help text for swiping into fragments
		if (walkthrough == 0)
		{
			// Nine pages; the nth sentence here is shown with the nth drawable in flags below.
			helpText = new String[] {
				"Your body has an internal rhythm which repeats about once a day. This is your circadian rhythm, and it's kept in-sync by light.",
				"Think of Entrain as a mirror of your own body, where we use your lighting history and a mathematical model to estimate what time your body thinks it is, even when you're traveling. When you start the app, you tell us your normal habits. We use these to make a first estimate of your body's internal time.",
				"You can schedule trips by clicking Schedule Travel. We'll tell you how long it would take to adjust if you switched outright to the new timezone, versus how long it will take to adjust if you follow our recommendation.",
				"You can also see your recommended schedule by clicking See Schedule from the main page. Before it appears, we'll ask you to confirm your lighting history. The more accurate your lighting history, the better our recommendations.",
				"Your schedules will tell you when to get light and dark to adjust your clock as quickly as possible.",
				"If you can't follow the recommended schedule, you can edit your lighting history, and we'll recompute our recommendations.",
				"You can see what the app thinks your normal habits are on the Change Settings page.",
				"You can also visualize the process of adjustment on the Clock Metrics page.",
				"Logging your feelings of jet lag on the Jetlag Diary page and submitting your data will help us learn how the schedules help people in the real world. We hope you opt-in to submit!"
			};
			flags = new int[] {
				R.drawable.circadianyou,
				R.drawable.sunandyou,
				R.drawable.scheduletrip,
				R.drawable.lightcheck,
				R.drawable.sampleschedule,
				R.drawable.editlighthistory,
				R.drawable.settings,
				R.drawable.clockmetrics,
				R.drawable.submitdata
			};
		}
		
		// These are separate if blocks, and only the values 0, 1 and 2 fill the two arrays; value
		// 1 gives four pages.
		if (walkthrough == 1)
		{
			helpText = new String[] {
				"Circadian means ``about a day'', and circadian rhythms are rhythms in your body that repeat about once every 24 hours. Many things in your body have a circadian rhythm, including your body temperature, immune response-- even your grip strength!",
				"The part of your brain that acts as the pacemaker for your body's circadian rhythms is called the suprachiasmatic nucleus, or the SCN. The biggest input to the SCN is light. Light keeps your clock in sync with the rest of your environment.",
				"When you travel across timezones or switch to a new work schedule, your body is out of sync with its environment and this causes jet lag.",
				"Sleep and circadian rhythms are related in a number of ways. But when you're following the recommended schedules, it's okay if you can't fall asleep during the times when you're supposed to get dark: just avoid light."
			};
			
			flags = new int[] {
				R.drawable.yourclock,
				R.drawable.yourbrain,
				R.drawable.planesun,
				R.drawable.sleepingyou 
			};
		}
		
		// Value 2 also gives four text and image pairs, in matching order.
		if (walkthrough == 2)
		{
			helpText = new String[] {
				"Entrain is a free app written by a graduate student at the University of Michigan. It was created to relay optimal lighting schedules for adjusting a model of the circadian clock published in PLoS Computational Biology in April 2014.",
				"One of the goals of Entrain is to learn what people are doing as they travel across time zones: specifically, how they expose themselves to light.",
				"We're also interested in learning when people are in the light and dark during the work week and on weekends. Even when you aren't traveling, you can experience something called 'social jet lag' by getting light at times your body isn't used to.",
				"You can contribute to the Entrain project by filling out the surveys in the Jetlag Diary, logging your light exposure during those days, and anonymously submitting your data on the 'Submit Data' page. We'll use your data to improve our recommendations and help science."
			};
			
			flags = new int[] {
				R.drawable.michm, 
				R.drawable.planetrip,
				R.drawable.sunny,
				R.drawable.microscope
			};
		}
		
		// create viewpager with fragments, associate adapter
		List<Fragment> fragments = getFragments();
		// The support FragmentManager is used because this activity extends the support-library
		// FragmentActivity.
		pageAdapter = new MyPageAdapter(getSupportFragmentManager(), fragments);
		ViewPager pager = (ViewPager) findViewById(R.id.viewpager);
		// From here on the pager asks the adapter for its page count and for each page.
		pager.setAdapter(pageAdapter);
	}

	/** Associate Fragments with each help page */
	private List<Fragment> getFragments()
	{
		List<Fragment> fList = new ArrayList<Fragment>();
		// Builds one page per index, for example flags[2] with helpText[2], so the page order
		// matches the array order.
		for (int i = 0; i < flags.length; i++)
			fList.add(MyFragment.newInstance(flags[i], helpText[i]));
		return fList;
	}
	
	/**  Adapter class, extends FragmentPagerAdapter */
	private class MyPageAdapter extends FragmentPagerAdapter
	{
		/**
		 * The prebuilt page list; its size is the pager's page count.
		 */
		private List<Fragment> fragments;
		
		public MyPageAdapter(FragmentManager fm, List<Fragment> fragments)
		{ super(fm);
		  this.fragments = fragments;
		}
		
		/**
		 * Returns the fragment already built for this position rather than making a new one, so
		 * position must be between 0 and getCount() - 1.
		 */
		@Override
		public Fragment getItem(int position)
		{ return this.fragments.get(position); }
		
		@Override
		public int getCount()
		{ return this.fragments.size(); }
	}
}
