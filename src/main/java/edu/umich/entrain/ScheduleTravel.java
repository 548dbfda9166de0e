/*
 * Collects a trip plan (destination time zone, arrival moment, adjustment start moment and
 * brightest light level), saves it in the "entrainPrefs" shared preferences and sets two wake-up
 * alarms. The zone comes from the device default or from a TimeZoneView result, and both dates are
 * picked in a dialog that reads and writes times in that zone. loadPickATrip first calls
 * scheduleTravel, which saves the plan and arms the alarms, then opens PickATrip; that result
 * chooses how ScheduleUpdater runs before Itinerary opens. The two receivers are registered only
 * between onResume and onPause, so they react to the alarms only while this screen is in front.
 */
package edu.umich.entrain;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TimePicker;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class ScheduleTravel extends Activity {
	/**
	 * Arrival receiver, built in setupTravelHappened; it resets this page once the arrival alarm
	 * fires.
	 */
	BroadcastReceiver travelReceiver;
	/**
	 * Arrival alarm broadcast (action edu.umich.entrain); cancelled by reset and by
	 * scheduleTravel, armed by setTravel.
	 */
	PendingIntent travelIntent;
	TextViewPlus travelStatusScheduleTravel;
	AlarmManager alarmManager;
	
	PendingIntent adjustmentIntent;
	AlarmManager adjustmentAlarmManager;
	BroadcastReceiver adjustmentReceiver;
	Calendar myCalendar;
	EditText dateOfArrivalET;
	EditText dateOfAdjustmentET;
	/**
	 * Epoch milliseconds of the picked arrival, built in the destination zone; restored from
	 * preferences in onCreate.
	 */
	long dateOfArrival;
	long dateOfAdjustment;
	
	int sender;

	
	String travelLocale;
	String travelOffset;
	/**
	 * Whole-hour UTC offset of the destination zone, used to shift the wake and bed picker
	 * indexes.
	 */
	int travelTimeShift;
	String travelTimeZoneName;
	String travelTimeZoneString;
	
	long startAdjust;
	long arriveAtDest;
	/**
	 * Hour of day 0..23 after the shift; recomputed whenever the shift or the picker indexes
	 * change, and stored by scheduleTravel.
	 */
	int wakeUpTimeNew;
	int bedTimeNew;
	
	boolean isSlam;
	/**
	 * Seek bar position 0..3, also the index into luxLevels.
	 */
	int lux;
	
	SeekBar seekBar;
	ButtonPlus buttonScheduleTravel;
	
	/**
	 * Picker indexes read from "wakePickerIndex" and "bedPickerIndex" in onCreate; the shifted
	 * hours are derived from these.
	 */
	int wakePickerIndexNew;
	int bedPickerIndexNew;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.schedule_travel);
		
		buttonScheduleTravel = (ButtonPlus) findViewById(R.id.buttonScheduleTravel);
		// Stays disabled until updateLabel sees both date fields filled, or until a saved trip is
		// restored below.
		buttonScheduleTravel.setEnabled(false);
		
		// These build the receivers and alarm handles that onResume, reset and scheduleTravel use,
		// so they must run in onCreate.
		setupTravelHappened();
		setupAdjustment();

		travelStatusScheduleTravel = (TextViewPlus) findViewById(R.id.travelStatusScheduleTravel);
		// Order matches seek bar positions 0..3, which setMax(3) below enforces.
		final String[] luxLevels = new String[]{"Low indoor (200 lux)", "Bright indoor (500 lux)", 
												"Low outdoor (1000 lux)", "Bright outdoor (10000 lux)"};
		seekBar = (SeekBar) findViewById(R.id.seekBar1);
		seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				// Only the end of a drag updates lux and the label; onProgressChanged does
				// nothing.
				lux = seekBar.getProgress();
				LabelViewPlus luxLabel = (LabelViewPlus) findViewById(R.id.luxLabelScheduleTravel);
				luxLabel.setText(luxLevels[lux]);
			}
			
		});
		
		dateOfArrivalET = (EditText) findViewById(R.id.editText1);
		dateOfAdjustmentET = (EditText) findViewById(R.id.editText2);
		
		dateOfArrivalET.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final Dialog dialog = new Dialog(ScheduleTravel.this);
				dialog.setContentView(R.layout.custom_dialog);
				dialog.setTitle("Select date.");

				DatePicker myDatePicker = (DatePicker) dialog.findViewById(R.id.datePicker1);

				// The picker opens at the current time in the destination zone, so the user picks
				// local times at the destination.
				Calendar cal = Calendar.getInstance(
						TimeZone.getTimeZone(travelTimeZoneName));
				myDatePicker.updateDate(cal.get(Calendar.YEAR),
						cal.get(Calendar.MONTH), cal.get(Calendar.DATE));
				TimePicker myTimePicker = (TimePicker) dialog.findViewById(R.id.timePicker1);
				myTimePicker.setCurrentHour(cal.get(Calendar.HOUR_OF_DAY));
				myTimePicker.setCurrentMinute(cal.get(Calendar.MINUTE));
				dialog.show();

				Button datePicked = (Button) dialog.findViewById(R.id.OKButtonDialog);
				datePicked.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						DatePicker datePicker = (DatePicker) dialog.findViewById(R.id.datePicker1);
						TimePicker timePicker = (TimePicker) dialog.findViewById(R.id.timePicker1);

						Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone(travelTimeZoneName));
						calendar.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(), timePicker.getCurrentHour(), timePicker.getCurrentMinute(), 0);
						// The fields are read in the destination zone; 08:00 on the 6th in Tokyo
						// (UTC+9) is 19:00 on the 5th in New York during summer time.
						dateOfArrival = calendar.getTimeInMillis();


						// A minute already over leaves the dialog open, so the user must pick
						// again or cancel; the current minute counts as now.
						if (dateOfArrival + 60000 < System.currentTimeMillis()) {
							Toast.makeText(
									getApplicationContext(),
									"Choose a date in the future. "
											+ "If you've already arrived, choose right now. "
											+ "The Schedule Travel page will clear itself when it thinks "
											+ "you've arrived, but your schedule will still "
											+ "be visible from the See Schedules page.",
									Toast.LENGTH_SHORT).show();
						}

						else {
							updateLabel(0);
							dialog.dismiss();
						}

					}
				});
				
				final Button dateCancel = (Button) dialog.findViewById(R.id.cancelButtonDialog);
				dateCancel.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});

			}
		});
		
		dateOfAdjustmentET.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final Dialog dialog = new Dialog(ScheduleTravel.this);
				dialog.setContentView(R.layout.custom_dialog);
				dialog.setTitle("Select date.");

				DatePicker myDatePicker = (DatePicker) dialog.findViewById(R.id.datePicker1);

				Calendar cal = Calendar.getInstance(
						TimeZone.getTimeZone(travelTimeZoneName));
				myDatePicker.updateDate(cal.get(Calendar.YEAR),
						cal.get(Calendar.MONTH), cal.get(Calendar.DATE));
				
				TimePicker myTimePicker = (TimePicker) dialog.findViewById(R.id.timePicker1);
				myTimePicker.setCurrentHour(cal.get(Calendar.HOUR_OF_DAY));
				myTimePicker.setCurrentMinute(cal.get(Calendar.MINUTE));
				dialog.show();

				Button datePicked = (Button) dialog.findViewById(R.id.OKButtonDialog);
				datePicked.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						DatePicker datePicker = (DatePicker) dialog.findViewById(R.id.datePicker1);
						TimePicker timePicker = (TimePicker) dialog.findViewById(R.id.timePicker1);

						Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone(travelTimeZoneName));
						calendar.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(), timePicker.getCurrentHour(), timePicker.getCurrentMinute(), 0);
						dateOfAdjustment = calendar.getTimeInMillis();


						// The same one-minute allowance as the arrival check applies to the
						// adjustment start.
						if (dateOfAdjustment + 60000 < System.currentTimeMillis()) {
							Toast.makeText(getApplicationContext(),
									"Choose a date in the future. If you want to start "
											+ "adjusting immediately, choose right now.",
									Toast.LENGTH_SHORT).show();
						}

						else {
							dialog.dismiss();
							updateLabel(1);
						}

					}
				});
				final Button dateCancel = (Button) dialog.findViewById(R.id.cancelButtonDialog);
				dateCancel.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
			}
		});
	
		

		// Loaded after the listeners exist; the values below fill the fields and the shifted
		// hours.
		SharedPreferences sp = getSharedPreferences("entrainPrefs",
				MODE_PRIVATE);
		boolean isTravelScheduled = sp.getBoolean("isTravelScheduled", false);
		travelLocale = sp.getString("travelLocale", "");
		travelOffset = sp.getString("travelOffset", "");
		travelTimeShift = sp.getInt("travelTimeShift", 0);
		travelTimeZoneName = sp.getString("travelTimeZoneName", "");
		travelTimeZoneString = sp.getString("travelTimeZoneString", "");

		// No stored destination yet, so the device zone is used.
		if (travelLocale.length() == 0) {
			getDefault();
		}

		// Both read as 0 when nothing was saved, but they are shown only when isTravelScheduled is
		// true.
		dateOfArrival = sp.getLong("dateOfArrival", 0);
		dateOfAdjustment = sp.getLong("dateOfAdjustment", 0);

		String myFormat = "MM/dd/yy"; 
		SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
		// Formatting in the destination zone keeps the shown day equal to the picked one, so Tokyo
		// 08:00 on the 6th shows 06 even on a device set to New York.
		sdf.setTimeZone(TimeZone.getTimeZone(travelTimeZoneName));

		if (isTravelScheduled) {
			dateOfArrivalET.setText(sdf.format(new Date(dateOfArrival)));
			dateOfAdjustmentET.setText(sdf.format(new Date(dateOfAdjustment)));
			LabelViewPlus timeZoneView = (LabelViewPlus) findViewById(R.id.timeZoneScheduleTravel);
			timeZoneView.setText(travelTimeZoneString);
			travelStatusScheduleTravel.setText("Travel Scheduled");
			buttonScheduleTravel.setEnabled(true);
		}
				
		else {
			// With no trip scheduled, the page shows the device zone and replaces the stored
			// destination values held in the fields.
			getDefault();
		}
		
		wakePickerIndexNew = sp.getInt("wakePickerIndex", 0);
		bedPickerIndexNew = sp.getInt("bedPickerIndex", 16);
		// Adding 24 stops Java's % from giving a negative hour: index 7 with shift -4 gives
		// (7+4+24)%24 = 11, and with shift +9 gives (7-9+24)%24 = 22.
		wakeUpTimeNew = (wakePickerIndexNew - travelTimeShift + 24) %24;
		bedTimeNew = (bedPickerIndexNew - travelTimeShift + 24) % 24;
		
		// The stored value is 1..4 and the seek bar index is 0..3; scheduleTravel writes it back as
		// lux + 1. The default of 4 selects "Bright outdoor".
		lux = sp.getInt("brightestLux", 4) - 1;
		// The stored brightestLux must be 1..4 so that lux is a valid index into luxLevels below.
		seekBar.incrementProgressBy(1);
		seekBar.setMax(3);
		seekBar.setProgress(lux);
		LabelViewPlus luxLabel = (LabelViewPlus) findViewById(R.id.luxLabelScheduleTravel);
		luxLabel.setText(luxLevels[lux]);
		
	}

	/**
	 * Cancels both alarms, marks nothing scheduled, sets the destination back to the device zone,
	 * stores both dates as now and copies the current wake, bed and picker values into the "New"
	 * keys.
	 */
	public void reset(View v) {
		alarmManager.cancel(travelIntent);
		adjustmentAlarmManager.cancel(adjustmentIntent);
		dateOfArrivalET.setText("");
		dateOfAdjustmentET.setText("");
		SharedPreferences sp = getSharedPreferences("entrainPrefs",
				MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean("isTravelScheduled", false);
		editor.putBoolean("isAdjustmentScheduled", false);
		travelStatusScheduleTravel.setText("No Upcoming Travel Scheduled");
		
		getDefault();
		editor.putString("travelLocale", travelLocale);
		editor.putString("travelOffset", travelOffset);
		editor.putString("travelTimeZoneName", travelTimeZoneName);
		editor.putString("travelTimeZoneString", travelTimeZoneString);
		editor.putInt("travelTimeShift", travelTimeShift);
		
		editor.putLong("dateOfArrival", System.currentTimeMillis());
		editor.putLong("dateOfAdjustment", System.currentTimeMillis());
		
		// The "New" keys take the active schedule's values, so no shifted schedule remains in
		// preferences.
		editor.putInt("wakeUpTimeNew", sp.getInt("wakeUpTime", 0));
		Log.d("bed:", "reset here" + Integer.toString(bedTimeNew));
		Log.d("wake:", "reset here" + Integer.toString(wakeUpTimeNew));
		editor.putInt("bedTimeNew", sp.getInt("bedTime", 16));
		editor.putInt("wakePickerIndexNew", sp.getInt("wakePickerIndex", 0));
		editor.putInt("bedPickerIndexNew", sp.getInt("bedPickerIndex", 16));
		editor.commit();
		
		// Runs after commit, so every reset value is written before the update starts.
		ScheduleUpdater su = new ScheduleUpdater(getBaseContext());
		su.updateWithOptimal(false);

	}
	
	/**
	 * On arrival only isTravelScheduled is cleared; isAdjustmentScheduled and the stored dates
	 * stay. The shifted hours are recomputed in memory with the device zone's shift and are not
	 * saved.
	 */
	private void setupTravelHappened() {
		travelReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {			
				Toast.makeText(context,
                        "Hope your travel went well! The schedule travel page has been reset.",
                        Toast.LENGTH_LONG).show();
				SharedPreferences sp = getSharedPreferences("entrainPrefs",
						MODE_PRIVATE);
				SharedPreferences.Editor editor = sp.edit();
				editor.putBoolean("isTravelScheduled", false);
				editor.commit();
				travelStatusScheduleTravel.setText("No Upcoming Travel Scheduled");
				getDefault();
				dateOfArrivalET.setText("");
				dateOfAdjustmentET.setText("");
				wakeUpTimeNew = (wakePickerIndexNew - travelTimeShift + 24) % 24;
				bedTimeNew = (bedPickerIndexNew - travelTimeShift + 24) % 24;
				
			}
		};

		// onResume registers the receiver, so a broadcast reaches it once.
		travelIntent = PendingIntent.getBroadcast(this, 0, new Intent(
				"edu.umich.entrain"), 0);
		// The same system service is fetched again in setupAdjustment; scheduleTravel and reset
		// use both fields.
		alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);

	}
	
	/**
	 * Each unregister matches a register in onResume, and the lifecycle keeps them paired.
	 */
	@Override
	public void onPause() {
		super.onPause();
		unregisterReceiver(travelReceiver);
        unregisterReceiver(adjustmentReceiver);
	}

	@Override
	public void onResume() {
		super.onResume();
		registerReceiver(travelReceiver, new IntentFilter("edu.umich.entrain"));
		registerReceiver(adjustmentReceiver, new IntentFilter("edu.umich.entrain.ADJUSTMENT"));
	}

	
	/**
	 * When the adjustment starts, the "New" wake and bed hours become the active ones, the
	 * timeZone* keys are copied into the travel* keys, and isAdjustmentScheduled is cleared. The
	 * on-screen fields are left unchanged.
	 */
	private void setupAdjustment() {
		adjustmentReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {			
				Toast.makeText(context,
                        "Your adjustment schedule has started.",
                        Toast.LENGTH_LONG).show();
				SharedPreferences sp = getSharedPreferences("entrainPrefs",
						MODE_PRIVATE);
				SharedPreferences.Editor editor = sp.edit();
				editor.putInt("wakeUpTime", sp.getInt("wakeUpTimeNew", 0));
				editor.putInt("bedTime", sp.getInt("bedTimeNew", 16));
				editor.putInt("wakePickerIndexNew", sp.getInt("wakePickerIndex", 0));
				editor.putInt("bedPickerIndexNew", sp.getInt("bedPickerIndex", 0));
				editor.putString("travelLocale", sp.getString("timeZoneLocale", ""));
				editor.putString("travelOffset", sp.getString("timeZoneOffset", ""));
				editor.putString("travelTimeZoneName", sp.getString("timeZoneName", ""));
				editor.putString("travelTimeZoneString", sp.getString("timeZoneString", ""));
				editor.putInt("travelTimeShift", sp.getInt("timeZoneShift", 0));
				editor.putBoolean("isAdjustmentScheduled", false);
				editor.commit();
				
			}
		};

		// An action of its own keeps this alarm and its broadcast apart from the arrival's.
		// onResume registers the receiver.

		adjustmentIntent = PendingIntent.getBroadcast(this, 0, new Intent(
				"edu.umich.entrain.ADJUSTMENT"), 0);
		adjustmentAlarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);

	}
	
	/**
	 * RTC_WAKEUP fires at an absolute wall-clock time and wakes the device; setting the same
	 * PendingIntent again replaces any earlier arrival alarm.
	 */
	public void setTravel(long arrival) {
		alarmManager.set(AlarmManager.RTC_WAKEUP, arrival,
				travelIntent);

	}
	
	/**
	 * Same as setTravel, but for the adjustment broadcast.
	 */
	public void setAdjustment(long adjustment) {
		adjustmentAlarmManager.set(AlarmManager.RTC_WAKEUP, adjustment,
				adjustmentIntent);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
/**
 * Fills all five travel fields from the device's current zone and shows the result.
 */
private void getDefault() {
	TimeZone appTimeZone = TimeZone.getDefault();
	// DST savings count only while DST is in effect now, and the cast truncates toward zero.
	// New York gives -4 in summer and -5 in winter, and a +5:30 zone (19800000) gives 5.
	travelTimeShift = (int) (appTimeZone.getOffset(System.currentTimeMillis()) / 3600000.0);
	travelTimeZoneName = appTimeZone.getID();
	// Keeps the text after the last slash and turns underscores into spaces, so "America/New_York"
	// becomes "New York".
	travelLocale = travelTimeZoneName.replaceAll(".*/", "").replaceAll(
			"_", " ");
	// The short name follows whether summer time is in effect now, for example EST in winter for
	// New York.
	travelOffset = appTimeZone.getDisplayName(appTimeZone.inDaylightTime(new Date()),
			TimeZone.SHORT);
	
	// Short IDs such as "UTC" have no region part, so the ID itself is shown; otherwise the result
	// looks like "New York: EST".
	if (travelTimeZoneName.length() < 4) {
		travelTimeZoneString = travelTimeZoneName;
	} else {
		travelTimeZoneString = travelLocale + ": " + travelOffset;
	}
	LabelViewPlus timeZoneView = (LabelViewPlus) findViewById(R.id.timeZoneScheduleTravel);
	timeZoneView.setText(travelTimeZoneString);
}
	/**
	 * send 0 writes the arrival field and any other value writes the adjustment field. The button
	 * is enabled once both fields hold text and is never disabled here.
	 */
	private void updateLabel(int send) {
		String myFormat = "MM/dd/yy"; 
		SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
		sdf.setTimeZone(TimeZone.getTimeZone(travelTimeZoneName));

		if (send == 0)
			dateOfArrivalET.setText(sdf.format(dateOfArrival));
		else
			dateOfAdjustmentET.setText(sdf.format(dateOfAdjustment));
			
		if (dateOfArrivalET.getText().toString().length() > 0 && dateOfAdjustmentET.getText().toString().length() > 0) {
			buttonScheduleTravel.setEnabled(true);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	/**
	 * Request code 1; the picked zone comes back through onActivityResult.
	 */
	public void loadTimeZones(View v) {
		Intent intent = new Intent(this, TimeZoneView.class);
		this.startActivityForResult(intent, 1);

	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {	
	  super.onActivityResult(requestCode, resultCode, data);    
		  // This branch runs for any request that returns RESULT_OK. It reads the zone extras,
		  // then recomputes the shifted hours, which stay in memory until scheduleTravel stores
		  // them.
		  if (resultCode == RESULT_OK) {
		    LabelViewPlus timeZoneView = (LabelViewPlus) findViewById(R.id.timeZoneScheduleTravel);
		    travelTimeShift = data.getIntExtra("tzShift", 1);
		    Log.d("MYTTS", Integer.toString(travelTimeShift));
		    travelLocale = data.getStringExtra("localeString");
		    travelOffset = data.getStringExtra("offsetString");
		    travelTimeZoneName = data.getStringExtra("idString");
		    travelTimeZoneString = travelLocale + ": " + travelOffset;
		    timeZoneView.setText(travelTimeZoneString);
		    wakeUpTimeNew = (wakePickerIndexNew - travelTimeShift + 24) % 24;
			bedTimeNew = (bedPickerIndexNew - travelTimeShift + 24) % 24;
		  }
		  
		  // This is the PickATrip result, which comes with result code 100. When wantOpt is 1 or
		  // missing, and when the user cancels, the optimal schedule is included. Itinerary opens
		  // in every case.
		  if (requestCode == 2) {
			  // Itinerary starts after updateWithOptimal returns, so it opens on the updated
			  // schedule.
			  ScheduleUpdater su = new ScheduleUpdater(getBaseContext());
			  if (resultCode == 100) {
				  int addToSchedule = data.getIntExtra("wantOpt", 1);
				  if (addToSchedule == 1) {
					  su.updateWithOptimal(true);
					  Intent i = new Intent(this, Itinerary.class);
						startActivity(i);
				  } else {
					  su.updateWithOptimal(false);
					  Intent i = new Intent(this, Itinerary.class);
						startActivity(i);  
					  }
			  
			  } else {
				  su.updateWithOptimal(true);
				  Intent i = new Intent(this, Itinerary.class);
					startActivity(i);
				  }
	
		  }
		  
		  
		  
	}
	
	/**
	 * scheduleTravel runs first, so the plan is saved and the alarms are armed before PickATrip
	 * opens.
	 */
	public void loadPickATrip(View v) {
		scheduleTravel();
		Intent i = new Intent(this, PickATrip.class);
		startActivityForResult(i, 2);
		
	}
	
	/**
	 * Both alarms are cancelled first, so rerunning never leaves an older alarm armed. If either
	 * date field is empty, nothing is stored and no alarm is set.
	 */
	public void scheduleTravel() {
		SharedPreferences sp = getSharedPreferences("entrainPrefs",
				MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		
		
		alarmManager.cancel(travelIntent);
		adjustmentAlarmManager.cancel(adjustmentIntent);
		
		
		if (dateOfArrivalET
				.getText().length() != 0 && dateOfAdjustmentET.getText().length() != 0) {
			editor.putBoolean("isTravelScheduled", true);
			editor.putBoolean("isAdjustmentScheduled", true);
			travelStatusScheduleTravel = (TextViewPlus) findViewById(R.id.travelStatusScheduleTravel);
			travelStatusScheduleTravel.setText("Travel Scheduled");
			
			editor.putInt("travelTimeShift", travelTimeShift);
			editor.putInt("wakeUpTimeNew", wakeUpTimeNew);
			editor.putInt("bedTimeNew", bedTimeNew);
			
			editor.putLong("arriveAtDest", arriveAtDest);
			editor.putLong("startAdjust", startAdjust);
			editor.putLong("dateOfArrival", dateOfArrival);
			editor.putLong("dateOfAdjustment", dateOfAdjustment);
			
			editor.putInt("wakePickerIndexNew", wakePickerIndexNew);
			editor.putInt("bedPickerIndexNew", bedPickerIndexNew);
			editor.putString("travelLocale", travelLocale);
			editor.putString("travelOffset", travelOffset);
			editor.putString("travelTimeZoneName", travelTimeZoneName);
			editor.putString("travelTimeZoneString", travelTimeZoneString);
			editor.putInt("travelTimeShift", travelTimeShift);

			// Stored one-based to match the read in onCreate.
			editor.putInt("brightestLux", lux + 1);
			// Committed before the alarms are armed, so the receivers read the values just saved.
			editor.commit();
			
			// The alarms fire at the exact instants picked in the destination zone.
			setTravel(dateOfArrival);
			setAdjustment(dateOfAdjustment);
			
			}
		}
}
