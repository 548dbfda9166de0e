/*
 * Lets the user review and edit the lighting history. A horizontally scrolling LightScheduleView
 * is hit-tested on finger lift, and the tapped half-day of the last 14 days opens in
 * EditSingleDay. A message below reports when the history was last edited, read from the lastEdit
 * time that EditSingleDay stores in entrainPrefs. onResume refreshes both the chart and the
 * message when the user returns. The time zone starts from the device zone in getDefault and can
 * be replaced through TimeZoneView; the chosen ID goes both to the chart and to EditSingleDay.
 */
package edu.umich.entrain;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.HorizontalScrollView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class EditLightHistory extends Activity {
	int touchPoint;
	int afternoon;
	LightScheduleView myView;
	int timeZoneShift;
	String timeZoneLocale;
	String timeZoneOffset;
	String timeZoneName; // Not for display.
	String timeZoneString; // What's actually displayed.
	/**
	 * Kept as a field because onResume rewrites this label each time the screen comes back.
	 */
	LabelViewPlus textViewLastEdit;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.edit_light_history);
		
		// Runs after setContentView because it looks up the time zone label in the inflated
		// layout.
		getDefault();
		
		myView = (LightScheduleView) findViewById(R.id.lightSchedule);

			
			
        final HorizontalScrollView myScroll = (HorizontalScrollView) findViewById(R.id.horizontal_scroll);
        myScroll.post(new Runnable() {
          @Override
          public void run() {
            // Deferred until layout gives the scroller a width. The oversized target clamps to the
            // right end, where the cell sent as whichDate 13 sits; EditSingleDay dates that cell
            // as today.
            myScroll.scrollTo(myScroll.getWidth() + myScroll.getRight(), 0);
            
          }
        }); 
		
		textViewLastEdit = (LabelViewPlus) findViewById (R.id.textViewLastEdit);
        SharedPreferences sp = getSharedPreferences("entrainPrefs", MODE_PRIVATE);
        String myFormat = "MMMM dd"; 
        // Locale.US with MMMM dd gives a full English month name and a two-digit day, whatever the
        // device language.
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
        
        textViewLastEdit.setText("You last edited your lighting history on " + sdf.format(new Date(sp.getLong("lastEdit", 0)) ) + ". The more accurately you report your lighting history, the better our recommendations will be.");
        
        // A zero lastEdit means no edit time has been stored. The text set just above would then
        // show the epoch date, so it is replaced.
        if ( sp.getLong("lastEdit", 0) == 0) {
        	textViewLastEdit.setText("You haven't yet edited your lighting history. The more accurately you report your lighting history, the better our recommendations will be.");
        }
        
		myView.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				// here is where the user can edit the hour by lightness
				if (event.getAction() == MotionEvent.ACTION_UP) {
					// Only the finger lift is handled, and its coordinates are truncated to whole
					// pixels for the Rect test.
					Point p = new Point((int)event.getX(), (int)event.getY());
					int xbuff = 5;
					int ybuff = 100;
					WindowManager wm = (WindowManager) getBaseContext()
							.getSystemService(Context.WINDOW_SERVICE);

					Display display = wm.getDefaultDisplay();

					int calWidth = (int) TypedValue.applyDimension(
							TypedValue.COMPLEX_UNIT_DIP, 900, getResources()
									.getDisplayMetrics());

					int height;

					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
						Point size = new Point();
						display.getSize(size);
						height = size.y;
					} else
						height = display.getHeight();

					// Columns are 900 dp split 14 ways with integer division, and rows are half of
					// 40% of the display height, offset 5 px right and 100 px down. At density 3
					// on a 2400 px display, each cell is 192 px wide (2700 / 14) and 480 px tall.
					int calHeight = (int) (height * 0.4);
					int dayCount = 14;
					for (int i = 0; i < dayCount; i++) {
						for (int j = 0; j < 2; j++) {
							float x = calWidth / dayCount * i + xbuff;
							float y = calHeight / 2 * j + ybuff;
							Rect rectangle = new Rect((int) x, (int) y,
									(int) (x + calWidth / dayCount),
									(int) (y + calHeight / 2));
							// Neighbouring rectangles share edges and contains excludes right and
							// bottom edges, so at most one cell fires. At the sizes above, a lift
							// at (400, 700) falls in column 2 (x 389 to 581) and row 1 (y 580 to
							// 1060), giving whichDate 2 and afternoon 1.
							if (rectangle.contains(p.x, p.y)) {
								Intent intent = new Intent(getBaseContext(),
										EditSingleDay.class);
								Bundle b = new Bundle();
								b.putInt("whichDate", i);
								b.putInt("afternoon", j);
								b.putString("timeZoneName", timeZoneName);
								intent.putExtras(b);
								startActivity(intent);
							}
						}
					}

				}
				// The listener consumes every event, so the view never handles the touch itself.
				return true;
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Refresh the app.
		LightScheduleView lightScheduleView = (LightScheduleView) findViewById(R.id.lightSchedule);
		// Redraws with whatever EditSingleDay saved while this screen was in the background.
		lightScheduleView.invalidate();
		
		SharedPreferences sp = getSharedPreferences("entrainPrefs", MODE_PRIVATE);
        String myFormat = "MMMM dd"; 
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
        
        // Repeats the onCreate message logic because EditSingleDay updates lastEdit on every save.
        textViewLastEdit.setText("You last edited your lighting history on " + sdf.format(new Date(sp.getLong("lastEdit", 0)) ) + ". The more accurately you report your lighting history, the better our recommendations will be.");
        
        if ( sp.getLong("lastEdit", 0) == 0) {
        	textViewLastEdit.setText("You haven't yet edited your lighting history. The more accurately you report your lighting history, the better our recommendations will be.");
        }
		

	}
	

	
	private void getDefault() {
		// Also load in a default timezone if needed.
		TimeZone appTimeZone = TimeZone.getDefault();
		// Whole hours, with DST savings only while in effect and half hours truncated: Los Angeles
		// gives -7 in summer and +5:30 gives 5.
		timeZoneShift = (int) (appTimeZone.getOffset(System.currentTimeMillis()) / 3.6e6);
		timeZoneName = appTimeZone.getID();
		// Keeps only the part after the last slash, with underscores as spaces, so
		// America/New_York shows as New York.
		timeZoneLocale = timeZoneName.replaceAll(".*/", "").replaceAll("_", " ");
		timeZoneOffset = appTimeZone.getDisplayName(appTimeZone.inDaylightTime(new Date()),
				TimeZone.SHORT);
		
		// Format = Los Angeles: PST-08:00
		if ( timeZoneName.length() < 4 ) {
			timeZoneString = timeZoneName;
		}
		else {
				timeZoneString = timeZoneLocale + ": " + timeZoneOffset;
		}
		LabelViewPlus timeZoneView = (LabelViewPlus) findViewById(R.id.timeZoneEditLight);
		timeZoneView.setText(timeZoneString);
		return;
	}

	
	public void loadTimeZones (View v) {
		Intent intent = new Intent(this, TimeZoneView.class);
	    // Any RESULT_OK is acted on, since the request code is not compared.
	    startActivityForResult(intent, 1);
	}
	
	
    /** Called when we returned from TimeZoneView. */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	    super.onActivityResult(requestCode, resultCode, data);

	    if (resultCode == RESULT_OK) {
		    LabelViewPlus timeZoneView = (LabelViewPlus) findViewById(R.id.timeZoneEditLight);
	        // Without a tzShift extra the shift becomes 1.
	        timeZoneShift = data.getIntExtra("tzShift", 1);		// In hours.
	        timeZoneLocale = data.getStringExtra("localeString"); // Usually a city.
	        timeZoneOffset = data.getStringExtra("offsetString");  // Includes DST if active, a distance from GMT
	        timeZoneName = data.getStringExtra("idString");		// The ID value, such as America/Los_Angeles or Etc/GMT+8.

	        // For Etc IDs only the locale string is shown, because the ID already carries the
	        // offset.
	        if ( timeZoneName.contains("Etc")) {
	        	timeZoneString = timeZoneLocale;
	        }
	        else {
	        	timeZoneString = timeZoneLocale + ": " + timeZoneOffset;
	        }
			
			timeZoneView.setText(timeZoneString);
	        
			// timeZoneName is also the value the tap handler passes to EditSingleDay, so later
			// edits use this zone.
			myView.setTimeZone(timeZoneName);
	        myView.invalidate();

	        
	    }
	}



}
