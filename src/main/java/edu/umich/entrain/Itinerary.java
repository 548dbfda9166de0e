package edu.umich.entrain;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListView;

import java.util.Arrays;
import java.util.Date;
import java.util.TimeZone;

/**
 * Lists the stored light/dark schedule and lets the user redisplay its times in another time zone.
 */
public class Itinerary extends Activity
{
	ListView listView;
	String[] values;
	int timeZoneShift;
	String timeZoneString, timeZoneName, timeZoneLocale, timeZoneOffset;  
	TimeZone timeZone;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.itinerary);

		listView = (ListView) findViewById(R.id.list);
		listView.setDivider(null);
		
		getDefault();
		SharedPreferences sp = getSharedPreferences("entrainPrefs", MODE_PRIVATE);
		// travelText holds millisecond timestamps joined by "@". An empty preference splits to one
		// empty string, which the adapter shows as "no schedule".
		String travelToken = "@";
		values = sp.getString("travelText", "").split(travelToken);
			
		timeZone = TimeZone.getDefault();
		ItineraryAdapter adapter = new ItineraryAdapter(this, R.layout.itin_item, Arrays.asList(values), timeZone);	
		listView.setAdapter(adapter);
	}
	
	public void loadTimeZones(View v)
	{
		Intent intent = new Intent(this, TimeZoneView.class);
		// The result is handled in onActivityResult, which checks only resultCode, not this
		// request code.
		startActivityForResult(intent, 1);
	}

	/** When user selects time zone to convert entry list to, update view accordingly */
	@Override
	protected void onActivityResult(int    requestCode,
	                                int    resultCode,
	                                Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
	
		// unpack information about time zone (and shift, in hours) from timezone selector, also set up display string
		if(resultCode==RESULT_OK)
		{
			LabelViewPlus timeZoneView = (LabelViewPlus) findViewById(R.id.dateAndTimesItinerary);
			timeZoneShift = data.getIntExtra("tzShift", 1);
			timeZoneLocale = data.getStringExtra("localeString");
			timeZoneOffset = data.getStringExtra("offsetString");
			timeZoneName = data.getStringExtra("idString");
			Log.d("MYCLASS", timeZoneName);
			
			// For IDs containing "Etc", only the locale text is shown and the offset is left out.
			if (timeZoneName.contains("Etc"))
			     timeZoneString = timeZoneLocale;
			else
				timeZoneString = timeZoneLocale + ": " + timeZoneOffset;
			timeZoneView.setText("All dates and times are in " + timeZoneString);
			
			// get new timezone data and refresh the list
			timeZone = TimeZone.getTimeZone(timeZoneName);
			ItineraryAdapter adapter = new ItineraryAdapter(this, R.layout.itin_item, Arrays.asList(values), timeZone);	
			listView.setAdapter(adapter);
		}
	}
	
	/** When app is opened, timezone is default time at home -- put this into text label */
	private void getDefault()
	{
		TimeZone appTimeZone = TimeZone.getDefault();
		// The offset now in milliseconds, DST included only while in effect, divided by 3.6e6 ms
		// per hour and truncated. Example: New York in summer, -14,400,000 / 3.6e6 = -4.
		timeZoneShift = (int) (appTimeZone.getOffset(System.currentTimeMillis()) / (3.6e6));
		timeZoneName = appTimeZone.getID();
		// The greedy match removes everything up to the last '/'. Example: "America/New_York"
		// becomes "New York".
		timeZoneLocale = timeZoneName.replaceAll(".*/","").replaceAll("_", " "); // to format as: Ann Arbor, for example
		timeZoneOffset = appTimeZone.getDisplayName(appTimeZone.inDaylightTime(new Date()), TimeZone.SHORT);

		if (timeZoneName.length() < 4) // in case name is three letter nickname: PST, CDT
			timeZoneString = timeZoneName;
		else
			timeZoneString = timeZoneLocale + ": " + timeZoneOffset;
		LabelViewPlus timeZoneView = (LabelViewPlus) findViewById(R.id.dateAndTimesItinerary);
		timeZoneView.setText("All dates and times in " + timeZoneString);
	}
	
	public void displayExplanation(View v)
	{
		AlertDialog.Builder dialog = new AlertDialog.Builder(this);
		dialog.setTitle("It's OK if you can't follow the recommendations!");
		dialog.setMessage("Sometimes the schedules tell you to get darkness when you have to be in the light. Don't worry: Edit your lighting history on the See Your Schedule or Edit Lighting pages to reflect what you actually did, and our recommendations will update themselves if they need to.");
		dialog.setPositiveButton(" OK ", new DialogInterface.OnClickListener()
			{
				public void onClick(DialogInterface dialog, int id)
				{
					dialog.dismiss();
				}
			});
		dialog.show();	
	}
	
}
