/*
 * Edits the light and sleep hours of one twelve-hour half-day. The calling screen chooses it with
 * whichDate (0 to 13, where 13 is today) and afternoon (0 or 1). SingleDayView holds the hour
 * values, and saveData writes them into the character strings globalLD and globalSW in shared
 * preferences and stamps lastEdit. The up and down buttons save the current half-day before
 * stepping to the previous or next one, so each half-day is stored under its own indices. onPause
 * saves once more, so edits are kept when the screen is left.
 */
package edu.umich.entrain;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

public class EditSingleDay extends Activity {
	TextViewPlus dayLabel;
	ImageButton upButton;
	ImageButton downButton;
	int whichDate;
	int afternoon;
	SingleDayView singleDayView;
	String timeZoneName;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.edit_single_day);
		
		Bundle b = getIntent().getExtras();
		whichDate = b.getInt("whichDate");
		afternoon = b.getInt("afternoon");
		timeZoneName = b.getString("timeZoneName");
		upButton = (ImageButton) findViewById(R.id.upButton);
		downButton = (ImageButton) findViewById(R.id.downButton);
		singleDayView = (SingleDayView) findViewById(R.id.singleDayView);
		singleDayView.setParams(whichDate, afternoon, timeZoneName);
		dayLabel = (TextViewPlus) findViewById(R.id.titleDataTextView);
		// updateDate and checkButtons depend on whichDate and afternoon, which were just read from
		// the extras.
		updateDate();
		checkButtons();
		singleDayView.loadData();
		
	}

	public void didClickUp(View v) {
		saveData();
		// Going up from a morning moves to the previous day's afternoon; going up from an
		// afternoon moves to the same day's morning.
		if ( afternoon == 1) {
			afternoon = 0;
		} else if ( afternoon == 0) {
			afternoon = 1;	
			whichDate--;
		}
			singleDayView.setParams(whichDate, afternoon, timeZoneName);
			singleDayView.invalidate();
		checkButtons();
		updateDate();
	}
	
	public void updateDate() {
			DateFormat dateFormat = new SimpleDateFormat("EEEE M/d", Locale.US);
			Calendar cal = Calendar.getInstance();
			// whichDate 13 is today, so whichDate 12 is labelled with yesterday's weekday and
			// date.
			cal.add(Calendar.DATE, (whichDate-13));
			dayLabel.setText(dateFormat.format(cal.getTime()));	

	}
	
	public void checkButtons() {
		// The range ends at the morning of day 0 and the afternoon of day 13. Disabling the
		// buttons at those ends keeps whichDate within 0 to 13.
		if ( whichDate == 0 && afternoon == 0) {
			upButton.setEnabled(false);
		} else {
			upButton.setEnabled(true);
		}
		
		if ( whichDate == 13 && afternoon == 1) {
			downButton.setEnabled(false);
		} else {
			downButton.setEnabled(true);
		}

	}
	
	public void didClickDown(View v) {
		saveData();
		if ( afternoon == 1) {
			afternoon = 0;
			whichDate++;
		} else if ( afternoon == 0) {
			afternoon = 1;	
		}
			singleDayView.setParams(whichDate, afternoon, timeZoneName);
			singleDayView.invalidate();
			checkButtons();
			
			updateDate();
	}
	
	private void saveData() {
		SingleDayView singleDayView = (SingleDayView) findViewById(R.id.singleDayView);
		int[] lightHours = singleDayView.getLight();
		int[] sleepHours = singleDayView.getSleep();
		
		String globalLD;
		String globalSW;
		SharedPreferences sp = getSharedPreferences("entrainPrefs", MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		
		StringBuilder sbLD = new StringBuilder(sp.getString(
				"globalLD", ""));

		StringBuilder sbSW = new StringBuilder(sp.getString(
				"globalSW", ""));

		String lights = "";

		TimeMethods tm = new TimeMethods();
		// Find the first hour of the current day in the selected time zone,
		// then step back to the chosen day and half-day.
		int indexZero = tm.getCurrentHourGlobal(getBaseContext());
		TimeZone tz = TimeZone.getTimeZone(timeZoneName);
		// Integer hours with DST savings only while in effect, so half-hour zones lose 30 minutes.
		int tzShift = tz.getOffset(System.currentTimeMillis()) / (1000 * 60 * 60); 
		int trueZero = (indexZero + tzShift);
		trueZero = trueZero - (trueZero % 24) - tzShift;  // Beginning of our day.
		int hourCount = 12; // Number of hours in a segment.
		// Example: indexZero 1000 and tzShift -7 give 993. Subtracting 993 % 24 = 9 gives 984, and
		// adding 7 gives trueZero 991. whichDate 12 with afternoon 1 then starts at 991 - 24 + 12
		// = 979.
		int startPoint =  trueZero + (whichDate-13) * 24 + (afternoon) * hourCount;
		
		
		for (int i = 0; i < lightHours.length; i++) {
			// Only the first digit of each value is stored, so values must be single digits. The
			// stored strings must already reach startPoint plus the array length, or setCharAt
			// throws.
			sbLD.setCharAt(
					startPoint + i,
					Integer.toString(lightHours[i]).charAt(0));
			
			lights = lights + Integer.toString(lightHours[i]).charAt(0);

			sbSW.setCharAt(
					startPoint + i,
					Integer.toString(sleepHours[i]).charAt(0));
					// Put in indices corresponding to right times
		}
				
		globalLD = sbLD.toString();
		globalSW = sbSW.toString();
		editor.putString("globalLD", globalLD);
		editor.putString("globalSW", globalSW);
        // lastEdit is stamped on every save, including the one in onPause, even when nothing
        // changed.
        editor.putLong("lastEdit", System.currentTimeMillis());
		editor.commit();
	}
	
	@Override
	public void onPause() {
		super.onPause();

		saveData();
		
	}
	
	

}
