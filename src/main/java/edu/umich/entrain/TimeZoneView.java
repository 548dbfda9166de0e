package edu.umich.entrain;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.ListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class TimeZoneView extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// requestWindowFeature must come before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags( 
		WindowManager.LayoutParams.FLAG_FULLSCREEN,
		WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		setContentView(R.layout.time_zone_view);

		// One list row per available zone ID.
		String[] ids = TimeZone.getAvailableIDs();
		
	
		String[] regions = new String[ids.length];
		String[] zones = new String[ids.length];

		String[] strDate = new String[ids.length];

		String[] dates = new String[ids.length];

		String[] timeZonePretty = new String[ids.length];

		for (int i = 0; i < ids.length; i++) {

			TimeZone zone = TimeZone.getTimeZone(ids[i]);   

            // Keeps the text after the last '/' and turns underscores into spaces:
            // "America/Argentina/Buenos_Aires" becomes "Buenos Aires".
            regions[i] = ids[i]
                    .replaceAll(".*/", "")
                    .replaceAll("_", " ");
            // The daylight abbreviation only while daylight time applies there now.
            zones[i] = zone.getDisplayName(zone.inDaylightTime(new Date()), TimeZone.SHORT);

			Calendar c = Calendar.getInstance(zone);
			
			Date date = c.getTime();
			SimpleDateFormat df;
			// The 12-hour format is the default when ampmSwitchState was never stored.
			SharedPreferences sp=getSharedPreferences("entrainPrefs", MODE_PRIVATE);
			if (sp.getBoolean("ampmSwitchState", true)) df = new SimpleDateFormat("h:mm a");
			else df = new SimpleDateFormat("HH:mm");
			// The Date is an instant; setting the zone makes the formatted time local to that
			// zone.
			df.setTimeZone(zone);
			strDate[i]=df.format(date);
			
			
			// The zone's date against the device's: a later one is tomorrow there, an earlier one
			// yesterday.
			int there = c.get(Calendar.YEAR) * 1000 + c.get(Calendar.DAY_OF_YEAR);
			c=Calendar.getInstance();
			int here = c.get(Calendar.YEAR) * 1000 + c.get(Calendar.DAY_OF_YEAR);
			dates[i] = there > here ? "Tomorrow" : there < here ? "Yesterday" : "Today";

			timeZonePretty[i] = String.format("%s (%s) %s",
		regions[i], zones[i], strDate[i]);

		}
		ListView listitems = (ListView) findViewById(R.id.timezonelist);

		// The arrays are index-aligned, so entry i of each list describes the same zone.
		List<String> idsList = Arrays.asList(ids);
		List<String> regionList = Arrays.asList(regions);
		List<String> abbrevList = Arrays.asList(zones);
		List<String> todayList = Arrays.asList(dates);
		List<String> timeList = Arrays.asList(strDate);

		List<MyTimeZone> myTimeZones = new ArrayList<MyTimeZone>();

		for (int i = 0; i < regionList.size(); i++) {
			MyTimeZone myTZ = new MyTimeZone(regionList.get(i),
					timeList.get(i), abbrevList.get(i), todayList.get(i),
					idsList.get(i));
    		myTimeZones.add(myTZ);
		}

    	final TimeZoneAdapter adapter = 
    			new TimeZoneAdapter(this, R.layout.time_zone_cell, myTimeZones);

	  	listitems.setAdapter(adapter);   
	  	
	  	/** Set an OnItemClickListener to capture a user's time zone selection. */
	  	listitems.setOnItemClickListener(new AdapterView.OnItemClickListener() {
 	        @Override
	        public void onItemClick(AdapterView<?> parent, View view,
	            int position, long id) {

 	        	/** Retrieve the MyTimeZone object from the ListView that was touched. */
	        	MyTimeZone itemValue = adapter.getItemAtPosition(position);

	        	/** Create an Intent to return data to the parent Activity. */
	        	Intent intent = new Intent();
	        	
	        	/** Assemble the data that the parent needs in the Intent. */
	        	intent.putExtra("localeString", itemValue.getLocale());
	        	// Carries the zone abbreviation, not a numeric offset.
	        	intent.putExtra("offsetString", itemValue.getAbbrev());
	        	intent.putExtra("idString", itemValue.getId());
    
	        	// Whole hours, truncated, with the DST savings only while in effect. Example: +5:30
	        	// gives 5, and -5 h raw with 1 h savings in summer gives -4.
	        	int tzShift = TimeZone.getTimeZone(itemValue.getId()).getOffset(System.currentTimeMillis())/(3600000);
	        	intent.putExtra("tzShift", tzShift);

	        	/** Set the result of the interaction to return OK as well as this Intent. */
	        	setResult(RESULT_OK, intent);

	        	/** Finish the activity and return to the parent. */
	        	finish();
	            
	         
	        }
		  	
	  	});
    	
    	EditText inputSearch = (EditText) findViewById(R.id.inputSearch);
    	// One filter for every keystroke, so only the latest text's result is published.
    	final Filter filter = adapter.getFilter();

		        inputSearch.addTextChangedListener(new TextWatcher() {
		     
		            @Override
		            public void onTextChanged(CharSequence cs, int arg1, int arg2, int arg3) {
		                // When user changed the Text
		               filter.filter(cs); 
		            }
		             
		            @Override
		            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
		                    int arg3) {
		            }
		             
		            @Override
		            public void afterTextChanged(Editable arg0) {
		            }
		        });

	}

}
