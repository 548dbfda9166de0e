/*
 * Offers a choice between an optimal adjustment schedule and shifting all at once, with text built
 * from the trip's phase shift, and hands the choice back to the caller. onCreate binds the four
 * labels before setText fills them. optimalSelected and slamSelected each set result code 100 with
 * an Intent extra wantOpt of 1 or 0, then close the activity.
 */
package edu.umich.entrain;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public class PickATrip extends Activity {

	LabelViewPlus tripCaveat;
	LabelViewPlus tripWords;
	LabelViewPlus option1, option2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.pick_a_trip);

		tripCaveat = (LabelViewPlus) findViewById(R.id.summaryTextPickATrip);
		tripWords = (LabelViewPlus) findViewById(R.id.titlePickATrip);
		option1 = (LabelViewPlus) findViewById(R.id.option1PickATrip);
		option2 = (LabelViewPlus) findViewById(R.id.option2PickATrip);
		setText();

	}
	
	private void setText()
	{
		ScheduleUpdater su = new ScheduleUpdater(getBaseContext());
		// shortWest comes from the raw shift, before shifts above 12 are folded: 15 becomes 12 - 3
		// = 9 and 20 becomes 12 - 8 = 4.
		int shift = su.getPhaseForText();
		double hours = su.getAdjustmentTimeForPhase(shift);
		boolean shortWest = false;
		if(shift < 4 && shift > 0)
			shortWest = true;
		if(shift > 12)
			shift = 12 - shift % 12;
		
		
		String tripString = "Your trip will shift you by " + Integer.toString(shift) + " hours.";
		if(shortWest)
			tripCaveat.setText("This trip isn't too far, and the optimal recommendation for it is pretty difficult to follow. You might want to adjust cold turkey to your new schedule.");
		else
			tripCaveat.setText("");
		
		// Comes after the caveat branch so that a zero shift replaces whichever caveat was set.
		if(shift == 0)
			tripCaveat.setText("It doesn't look like you'll be shifting your time zone during the trip.");
		
		tripWords.setText(tripString);
		
		
		
		
		String adjustTime;
		// Counts whole 24-hour periods: 50 hours gives 2, shown as "about 2 days".
		if(((int) hours)/24 == 0)
			adjustTime = "less than a day.";
		else if (((int) hours)/24 == 1)
			adjustTime = "around a day.";
		else
			adjustTime = "about " + Integer.toString(((int) hours)/24) + " days.";
		
		
		String opt1String = "Following the optimal schedule will take " + adjustTime + " Click here to get the optimal schedule.";
		option1.setText(opt1String);
		
		// The cold-turkey estimate allows one day per hour of shift.
		if(shift == 0)
			adjustTime = "less than a day.";
		else if (shift == 1)
			adjustTime = "around a day.";
		else
			adjustTime = "about " + Integer.toString(shift) + " days.";
		

		String opt2String = "Shifting cold turkey to your new schedule will take " + adjustTime + " Click here to stick with that.";
		option2.setText(opt2String);
		
	}
	
	public void optimalSelected(View v)
	{
		Intent returnIntent = new Intent();
		returnIntent.putExtra("wantOpt", 1);
		setResult(100,returnIntent);
		finish();
	}
	
	public void slamSelected(View v)
	{
		Intent returnIntent = new Intent();
		returnIntent.putExtra("wantOpt", 0);
		setResult(100,returnIntent);
		finish();
	}

}
