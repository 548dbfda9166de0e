/*
 * Shows the lighting history chart in a horizontally scrolling LightScheduleView, labels it with a
 * time zone, and opens EditSingleDay for whichever half-day cell the user taps. In onCreate,
 * getDefault fills the time zone fields from the device zone. onActivityResult replaces them with
 * the zone picked in TimeZoneView and also pushes that zone ID to the chart. The tap handler hands
 * the same timeZoneName field to EditSingleDay, so a chosen zone carries into editing.
 * showSchedule stamps the confirmation time, recomputes the schedule when ScheduleUpdater asks for
 * it, and moves on to Itinerary.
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

import java.util.Date;
import java.util.TimeZone;

public class CheckLightHistory extends Activity {
	int touchPoint;
	int afternoon;
	LightScheduleView myView;
	int timeZoneShift;
	String timeZoneLocale;
	String timeZoneOffset;
	String timeZoneName; // Not for display.
	String timeZoneString; // What's actually displayed.
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
			// requestWindowFeature has to run before setContentView, or Android rejects the
			// feature request.
			this.requestWindowFeature(Window.FEATURE_NO_TITLE);
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
			setContentView(R.layout.check_light_history);
			
			// getDefault looks up the time zone label in the layout, so it has to run after
			// setContentView has inflated it.
			getDefault();
	        final HorizontalScrollView myScroll = (HorizontalScrollView) findViewById(R.id.horizontal_scroll);
	        // Posting defers the scroll until the scroller has been laid out and has a width. The
	        // oversized target clamps to the right end, where the cell sent as whichDate 13 sits;
	        // EditSingleDay dates that cell as today.
	        myScroll.post(new Runnable() {
	          @Override
	          public void run() {
	            myScroll.scrollTo(myScroll.getWidth() + myScroll.getRight(), 0);
	            
	          }
	        });
		
		myView = (LightScheduleView) findViewById(R.id.lightSchedule);
		
		myView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// here is where the user can edit the hour by lightness
				if (event.getAction() == MotionEvent.ACTION_UP) {
					// Only the finger lift is handled. Its coordinates are truncated to whole
					// pixels and matched against a 14-column by 2-row grid that is rebuilt from
					// the screen size on every lift.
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

					// Worked example: at density 2 the chart is 1800 px wide, so with integer
					// division each column is 1800 / 14 = 128 px. A 1920 px display gives
					// calHeight 768 and rows of 384 px. A lift at (300, 500) falls in column 2 (x
					// 261 to 389, after the 5 px offset) and row 1 (y 484 to 868, after the 100 px
					// offset), so whichDate 2 and afternoon 1 are sent.
					int calHeight = (int) (height * 0.4);
					int dayCount = 14;
					for (int i = 0; i < dayCount; i++) {
						for (int j = 0; j < 2; j++) {
							float x = calWidth / dayCount * i + xbuff;
							float y = calHeight / 2 * j + ybuff;
							Rect rectangle = new Rect((int) x, (int) y,
									(int) (x + calWidth / dayCount),
									(int) (y + calHeight / 2));
							// Neighbouring cells share edges and Rect.contains excludes the right
							// and bottom edges, so a lift matches at most one cell. A lift outside
							// the grid starts nothing.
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
				// Returning true consumes every touch event, including those before the lift.
				return true;
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Refresh the app.
		LightScheduleView lightScheduleView = (LightScheduleView) findViewById(R.id.lightSchedule);
		// Invalidating on resume redraws the chart with anything EditSingleDay saved while this
		// screen was in the background.
		lightScheduleView.invalidate();

	}	
	
	
	
	public void showSchedule(View v) {

		// lastConfirm is written before leaving for Itinerary.
		SharedPreferences sp = getSharedPreferences("entrainPrefs", MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putLong("lastConfirm", System.currentTimeMillis());
		// commit writes synchronously, so the timestamp is stored before the schedule check runs
		// and before Itinerary starts.
		editor.commit();

		// The confirmed history may have left the saved trajectory: recompute, save the new one.
		ScheduleUpdater su = new ScheduleUpdater(getBaseContext());
		if (su.shouldRecomputeSchedule()) {
			su.updateWithOptimal(true);
			su.getTrajectoryForOptimal();
		}

		Intent i = new Intent(this, Itinerary.class);
		startActivity(i);
	}
	
	private void getDefault() {
		// Also load in a default timezone if needed.
		TimeZone appTimeZone = TimeZone.getDefault();
		// Milliseconds to whole hours, with DST only while it is in effect now. Los Angeles in
		// summer gives (-28800000 + 3600000) / 3.6e6 = -7. The cast truncates, so +5:30 becomes 5.
		timeZoneShift = (int) (appTimeZone.getOffset(System.currentTimeMillis()) / 3.6e6);
		timeZoneName = appTimeZone.getID();
		// The greedy pattern drops everything up to the last slash and turns underscores into
		// spaces, so America/Argentina/Buenos_Aires becomes Buenos Aires.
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
		LabelViewPlus timeZoneView = (LabelViewPlus) findViewById(R.id.timeZoneLabelCheckLighting);
		timeZoneView.setText(timeZoneString);
		return;
	}

	
	public void loadTimeZones (View v) {
		Intent intent = new Intent(this, TimeZoneView.class);
	    // Request code 1 is not compared on return; onActivityResult acts on any RESULT_OK.
	    startActivityForResult(intent, 1);
	}
	
	
    /** Called when we returned from TimeZoneView. */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	    super.onActivityResult(requestCode, resultCode, data);

	    if (resultCode == RESULT_OK) {
	       LabelViewPlus timeZoneView = (LabelViewPlus) findViewById(R.id.timeZoneLabelCheckLighting);
	        // tzShift falls back to 1 when the extra is absent.
	        timeZoneShift = data.getIntExtra("tzShift", 1);		// In hours.
	        timeZoneLocale = data.getStringExtra("localeString"); // Usually a city.
	        timeZoneOffset = data.getStringExtra("offsetString");  // Includes DST if active, a distance from GMT
	        timeZoneName = data.getStringExtra("idString");		// The ID value, such as America/Los_Angeles or Etc/GMT+8.
	        // Construct the displayed string.
	        // Format = Los Angeles: PST-08:00
	        
	        if ( timeZoneName.contains("Etc")) {
	        	timeZoneString = timeZoneLocale;
	        }
	        else {
	        	timeZoneString = timeZoneLocale + ": " + timeZoneOffset;
	        }
			
			timeZoneView.setText(timeZoneString);
	        
			// The chart receives the zone ID rather than the hour shift, and is redrawn in the new
			// zone.
			myView.setTimeZone(timeZoneName);
	        myView.invalidate();

	        
	    }
	}


}
