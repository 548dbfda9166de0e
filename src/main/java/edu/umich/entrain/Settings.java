/*
 * Lets the user set their normal wake-up and bed hours, display time zone, 12/24-hour label style
 * and a typical light level, and saves them to the "entrainPrefs" preferences. onCreate restores
 * the saved values into the views. setHours fills both hour spinners and calls
 * addListenerOnSpinnerItemSelection, whose listeners turn a picked row into a stored hour using
 * timeZoneShift. A time zone chosen in TimeZoneView comes back through onActivityResult and
 * re-derives both hours. Nothing is written until update runs from the start button; it saves
 * everything, fills the "New" keys and asks ScheduleUpdater for an optimal schedule.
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
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.Toast;
import android.widget.ToggleButton;

import java.util.Arrays;
import java.util.List;

public class Settings extends Activity {
	String timeZoneString, timeZoneLocale, timeZoneOffset, timeZoneName;
	/**
	 * wakeUpTime and bedTime are hours 0–23 derived from the picker rows minus timeZoneShift; the
	 * picker indices hold the rows as shown on screen.
	 */
	int wakeUpTime, bedTime, timeZoneShift;
	int wakeUpTimeNew, bedTimeNew, wakePickerIndexNew, bedPickerIndexNew;
	SeekBar seekBar;
	boolean ampmSwitchState;
	ToggleButton ampmSwitch;

	int wakePickerIndex=0, bedPickerIndex=0;
	
	Spinner wakeUpTimeSpinner;
	Spinner bedTimeSpinner;
	Button startButton;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// A window feature must be requested before setContentView, or Android throws, so this
		// order is fixed.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
				WindowManager.LayoutParams.FLAG_FULLSCREEN);		

		setContentView(R.layout.settings);

		wakeUpTimeSpinner = (Spinner) findViewById(R.id.spinner1);
		bedTimeSpinner = (Spinner) findViewById(R.id.spinner2);
		startButton = (Button) findViewById(R.id.startButton);
		ampmSwitch = (ToggleButton) findViewById(R.id.togglebutton);

		//get preferences
		SharedPreferences sp = getSharedPreferences("entrainPrefs", MODE_PRIVATE);
		// With no saved value the labels start in 12-hour form.
		ampmSwitchState = sp.getBoolean("ampmSwitchState", true);
		ampmSwitch.setChecked(ampmSwitchState);
		
		timeZoneShift = sp.getInt("timeZoneShift", 0);
		timeZoneString = sp.getString("timeZoneString","");
		timeZoneLocale = sp.getString("timeZoneLocale","");
		timeZoneOffset = sp.getString("timeZoneOffset","");
		timeZoneName = sp.getString("timeZoneName","");

		//populate with the shared preferences
		LabelViewPlus myTimeZone = (LabelViewPlus) findViewById(R.id.textViewTimeZone);
		myTimeZone.setText(timeZoneString);

		wakePickerIndex = sp.getInt("wakePickerIndex",0);
		bedPickerIndex = sp.getInt("bedPickerIndex",0);

		wakeUpTime = sp.getInt("wakeUpTime",0);
		bedTime = sp.getInt("bedTime",0);		

		// setHours needs the spinners found above and the saved picker indices, because it
		// reselects those rows.
		setHours();//set up the hour pickers in local time

		// lux is an index 0–3 into luxLevels and also the seek bar position; a stored value
		// outside that range would throw at luxLevels[lux].
		lux = sp.getInt("lux",0);
		
		//chose a lux level
		String[] luxLevels = new String[] {"Low indoor (200 lux)", 
								  "Bright indoor (500 lux)", "Low outdoor (1000 lux)", "Bright outdoor (10000 lux)"};

		seekBar = (SeekBar) findViewById(R.id.seekBar1);
		seekBar.incrementProgressBy(1);
		// A maximum of 3 gives four positions, one per entry in luxLevels.
		seekBar.setMax(3);
		seekBar.setProgress(lux);
		LabelViewPlus luxLabel = (LabelViewPlus) findViewById(R.id.textView6);
		luxLabel.setText(luxLevels[lux]);	
		seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {}

			public void onStartTrackingTouch(SeekBar seekBar) {}

			// lux and its label change only when the drag ends; the value is saved only later, by
			// update.
			public void onStopTrackingTouch(SeekBar seekBar) {
				lux = seekBar.getProgress();
				LabelViewPlus luxLabel = (LabelViewPlus) findViewById(R.id.textView6);
				luxLabel.setText(luxLevels[lux]);
			}

		});
	}//end onCreate
	
	public void setHours() {
		String[] hoursString;
		// Both label sets list 24 rows in hour order, so a row index means the same hour in either
		// format and the saved picker indices stay valid when the format is switched.
		if (ampmSwitchState) {
			hoursString = new String[] {"12:00 am", "1:00 am", "2:00 am", "3:00 am", "4:00 am", "5:00 am", "6:00 am", "7:00 am", "8:00 am", "9:00 am", "10:00 am", "11:00 am",
				"12:00 pm", "1:00 pm", "2:00 pm", "3:00 pm", "4:00 pm", "5:00 pm", "6:00 pm", "7:00 pm", "8:00 pm", "9:00 pm", "10:00 pm", "11:00 pm"};			
		} else {
			hoursString = new String[] {"0:00", "01:00", "02:00", "03:00", "04:00", "05:00", "06:00", "07:00", "08:00", "09:00", "10:00", "11:00",
				"12:00", "13:00", "14:00", "15:00", "16:00", "17:00", "18:00", "19:00", "20:00", "21:00", "22:00", "23:00"};			
		}
		List<String> hours = Arrays.asList(hoursString);
		// Creating adapter for spinner
		ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, hours);

		// Drop down layout style - list view with radio button
		dataAdapter
		.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		wakeUpTimeSpinner.setAdapter(dataAdapter);
		bedTimeSpinner.setAdapter(dataAdapter);
		// Listeners are attached before the rows are selected, so the restored selection is
		// reported to them and the times are recomputed with the current timeZoneShift.
		addListenerOnSpinnerItemSelection();

		wakeUpTimeSpinner.setSelection(wakePickerIndex);
		bedTimeSpinner.setSelection(bedPickerIndex);
	}//end setHours

	public void addListenerOnSpinnerItemSelection() {
		wakeUpTimeSpinner = (Spinner) findViewById(R.id.spinner1);
		bedTimeSpinner = (Spinner) findViewById(R.id.spinner2);
		startButton = (Button) findViewById(R.id.startButton);

		wakeUpTimeSpinner.setOnItemSelectedListener(
				new AdapterView.OnItemSelectedListener() {

					public void onItemSelected(AdapterView<?> parent,
							View view, int row, long id) {
						// Example: row 7 with timeZoneShift -5 gives (7+5+24)%24 = 12. The +24
						// keeps the dividend non-negative for shifts of up to 24 hours in either
						// direction.
						wakeUpTime = (row-timeZoneShift+24)%24;
						wakePickerIndex = row;
					}

					public void onNothingSelected(AdapterView<?> parent) {}
				});

		bedTimeSpinner.setOnItemSelectedListener(
				new AdapterView.OnItemSelectedListener() {

					public void onItemSelected(AdapterView<?> parent,
							View view, int row, long id) {
						bedTime = (row-timeZoneShift+24)%24;
						bedPickerIndex = row;
					}

					public void onNothingSelected(AdapterView<?> parent) {}
				});

	}

	public void buttonPressed(View v) {
		update();
	}

	public void loadTimeZones(View v) {
		Intent intent = new Intent(this, TimeZoneView.class);
		this.startActivityForResult(intent,1);
	}
	
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);

		// A cancelled return leaves every time zone field as it was; the request code is not
		// checked.
		if (resultCode == Activity.RESULT_OK)
		{
			LabelViewPlus timeZoneView = (LabelViewPlus)findViewById(R.id.textViewTimeZone);
			// A missing "tzShift" extra falls back to 1.
			timeZoneShift = data.getIntExtra("tzShift",1);
			timeZoneLocale = data.getStringExtra("localeString");
			timeZoneOffset = data.getStringExtra("offsetString");
			timeZoneName = data.getStringExtra("idString");
			// Zone IDs containing "Etc" show only the locale text; any other zone gets ": offset"
			// appended.
			if (timeZoneName.contains("Etc")) {
				timeZoneString=timeZoneLocale;
			} else {
				timeZoneString = timeZoneLocale+": "+timeZoneOffset;
			}
			timeZoneView.setText(timeZoneString);
			// Both hours depend on the shift, so they are re-derived from the unchanged picker
			// rows; without this they would keep the old zone's values.
			wakeUpTime = (wakePickerIndex-timeZoneShift+24)%24;
			bedTime = (bedPickerIndex-timeZoneShift+24)%24;
		}
	}


	public void update() {
		SharedPreferences sp = getSharedPreferences("entrainPrefs", MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();

		// Stays true unless the picker rows and the shift all equal the stored values, with 0
		// standing in for a missing key.
		boolean didEssentialsChange=true;
		
		//if the picker indices and time zone have not changed, the essentials did not change
		if (wakePickerIndex==sp.getInt("wakePickerIndex",0) && 
				bedPickerIndex==sp.getInt("bedPickerIndex",0) && 
				timeZoneShift==sp.getInt("timeZoneShift",0)) {
			didEssentialsChange=false;
		}
		
		//regardless, put the times and timezone stuff into a "guaranteed place"
		editor.putString("timeZoneLocale", timeZoneLocale);
		editor.putString("timeZoneOffset", timeZoneOffset);
		editor.putString("timeZoneName", timeZoneName);
		editor.putString("timeZoneString", timeZoneString);
		editor.putInt("timeZoneShift", timeZoneShift);
		// These are the hours derived with the current shift, written whether or not anything
		// changed.
		editor.putInt("wakeUpTime", wakeUpTime);
		editor.putInt("bedTime", bedTime);
		editor.putInt("wakePickerIndex", wakePickerIndex);
		editor.putInt("bedPickerIndex", bedPickerIndex);		

		
		// START CHECK
		//if not currently traveling, set both sets of times equal to each other
		if (sp.getBoolean("isAdjustmentScheduled",false)==false) {
			// With no adjustment scheduled, the "New" keys simply mirror the values just written.
			editor.putInt("wakeUpTimeNew", wakeUpTime);
			editor.putInt("bedTimeNew", bedTime);
			editor.putInt("wakePickerIndexNew", wakePickerIndex);
			editor.putInt("bedPickerIndexNew", bedPickerIndex);			
		} else {//if you ARE traveling, put the times shifted by the travel time zone into the new section
			// Example: wakePickerIndex 7 with travelTimeShift 3 stores wakeUpTimeNew (7-3+24)%24 =
			// 4, while wakePickerIndexNew keeps the raw row 7.
			int tzShift = sp.getInt("travelTimeShift",0);
			int wake = (wakePickerIndex-tzShift + 24)%24;
			int bed = (bedPickerIndex-tzShift + 24)%24;
			editor.putInt("wakeUpTimeNew", wake);
			editor.putInt("bedTimeNew", bed);
			editor.putInt("wakePickerIndexNew", wakePickerIndex);
			editor.putInt("bedPickerIndexNew", bedPickerIndex);
		}
		// END CHECK
		

		editor.putInt("lux", lux);

		editor.putBoolean("ampmSwitchState", ampmSwitchState);
		// commit writes synchronously, so all of these values are stored before the schedule
		// update below starts.
		editor.commit();

		//run the update method
		ScheduleUpdater su = new ScheduleUpdater(getBaseContext());
		su.updateWithOptimal(true);
		int duration = Toast.LENGTH_LONG;
		Context context = getApplicationContext();
		CharSequence text = "Your normal settings have been updated.";
		Toast toast = Toast.makeText(context, text, duration);
		toast.show();
		if (didEssentialsChange) {
			sp.getBoolean("isAdjustmentScheduled",false);
		}
	}

	//switch the hour labels between 12-hour and 24-hour format
	public void onToggleClicked(View v) {
		// The button's checked state picks the format; it is saved only when update runs.
		if (ampmSwitch.isChecked()) {
			ampmSwitchState = true;
		} else {
			ampmSwitchState = false;
		}
		// Rebuilding the adapters keeps the same selected rows, because the rows mean the same
		// hours in both formats.
		setHours();
	}

	/**
	 * Index of the chosen light level, shared by the seek bar listener and update.
	 */
	int lux;

}//end activity
