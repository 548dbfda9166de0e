/*
 * Shows the body-clock graph in a wide horizontal scroll view, labelled with the device's time
 * zone and opened scrolled so the screen centre sits at the 1250 dp mark. onCreate goes full
 * screen, inflates the layout, fills the zone label via getDefault and posts the centring scroll.
 * loadTimeZones asks TimeZoneView for a zone; on an OK result onActivityResult relabels the
 * screen, gives TenDayView the new hour shift, logs it and redraws. loadSleepDrive opens
 * GraphSleep on top of this screen, and displayExplanation shows a help dialog.
 */
package edu.umich.entrain;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.HorizontalScrollView;

import java.util.Date;
import java.util.TimeZone;

/*
 * Activity that handles the view showing the graph of your body clock
 */
public class GraphYourClock extends Activity {

    /**
     * Set from the device zone in getDefault and overwritten by a picked zone; only the picked
     * shift reaches TenDayView.
     */
    int timeZoneShift;
    String timeZoneName, timeZoneString, timeZoneLocale, timeZoneOffset;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        /* Hide the actionbar and navigation bar */ 
        requestWindowFeature(Window.FEATURE_NO_TITLE); 
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        
        // Placed after requestWindowFeature, which Android only honours before content is set.
        setContentView(R.layout.graph_your_clock);
        // Width of 2500 dp in pixels at this screen's density, for example 7500 at density 3.0.
        final int screendp = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2500, getResources().getDisplayMetrics());

        final int sizeWidth;
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        int sizeHeight;
        // getSize needs API 13; earlier versions use the deprecated getWidth and getHeight
        // instead.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2)
        {
            display.getSize(size);
            sizeWidth = size.x;
            sizeHeight = size.y;
        }
        else
        {
            sizeWidth = display.getWidth();
            sizeHeight = display.getHeight();
        }
        // Half the screen width, taken from the size read above
        final int sizeAdjusted = sizeWidth/2;
        getDefault();
        final HorizontalScrollView scroll = (HorizontalScrollView) findViewById(R.id.horizontal_scroll);
        // Run later on the UI thread, after the layout from setContentView, so the scroll view
        // knows its content width when scrolling.
        scroll.post(new Runnable() {
                @Override
                public void run() {
                    // Half the content width minus half the screen; at 7500 px and a 1440 px
                    // screen this is 3750 - 720 = 3030.
                    int scrollLength = (screendp / 2) - sizeAdjusted;
                    scroll.scrollTo(scrollLength, 0);
                    
                }
        });
    }
    // Find the current timeZone and set the labels appropriately
    private void getDefault() {
        TimeZone appTimeZone = TimeZone.getDefault();
        // The offset now, DST included only while in effect, in whole hours truncated toward zero,
        // so a +5:30 zone gives 5.
        timeZoneShift = appTimeZone.getOffset(System.currentTimeMillis()) / (1000*60*60);
        timeZoneName = appTimeZone.getID();
        // Keeps the text after the last slash with underscores turned into spaces, so
        // Asia/Ho_Chi_Minh becomes Ho Chi Minh.
        timeZoneLocale = timeZoneName.replaceAll(".*/", "").replaceAll("_"," ");
        // The short name of the zone, using the daylight-time name only while daylight time is in
        // effect.
        timeZoneOffset = appTimeZone.getDisplayName(appTimeZone.inDaylightTime(new Date()), TimeZone.SHORT);
        // IDs under four characters such as UTC are shown as they are.
        if (timeZoneName.length() < 4) {
            timeZoneString = timeZoneName;
        }
        else {
            timeZoneString = timeZoneLocale + ": " + timeZoneOffset;
        }
        LabelViewPlus timeZoneView = (LabelViewPlus) findViewById(R.id.timeZonesGraph);
        timeZoneView.setText(timeZoneString);
    }
    
    // To load a clickable view of the world map
    public void loadTimeZones(View v){
        Intent intent = new Intent(this, TimeZoneView.class);
        startActivityForResult(intent, 1);
    }
    
    // To load bottom view of the sleep drive
    public void loadSleepDrive(View v){
        // Started without a result, so returning from GraphSleep leaves this screen's zone and
        // graph untouched.
        Intent intent = new Intent(getBaseContext(), GraphSleep.class);
        startActivity(intent);
    }
 // Upon completion of TimeZoneView, updates the appropriate variables and redraws
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
         // Any OK result counts, whatever the requestCode; without a tzShift extra the shift
         // becomes 1.
         if(resultCode == RESULT_OK){ 
            LabelViewPlus timeZoneView = (LabelViewPlus) findViewById(R.id.timeZonesGraph);
            timeZoneShift = data.getIntExtra("tzShift", 1);
            timeZoneLocale = data.getStringExtra("localeString");
            timeZoneOffset  = data.getStringExtra("offsetString");
            timeZoneName = data.getStringExtra("idString");
            // Etc zones are labelled only with the picker's locale text.
            if (timeZoneName.contains("Etc")) {
                timeZoneString = timeZoneLocale; 
            }
            else {
                timeZoneString = timeZoneLocale + ": " + timeZoneOffset;
            }
            timeZoneView.setText(timeZoneString);
            TenDayView tenDayView = (TenDayView) findViewById(R.id.tenDayView);
            tenDayView.setTimeZone(timeZoneShift);
            // Debug log of the shift handed to TenDayView.
            Log.d("MYTIMESHIFTOK", Integer.toString(timeZoneShift));
            // Schedules a redraw of TenDayView so the new shift appears.
            tenDayView.invalidate();
         } 
        
        }
    // Display explanation
    public void displayExplanation(View v) {
  
    AlertDialog.Builder dialog = new AlertDialog.Builder(this);
      dialog.setTitle("This is one way of looking at your body's daily rhythm");
      dialog.setMessage("The green curve is your body's rhythm and the blue curve is your target timezone rhythm. "
          + "When they're in sync-- that is, if you only see one curve--you're adjusted. "
          + "The lowest point on these curves corresponds to the point in your day "
          + "when your body temperature is lowest. When you're traveling, it feels "
          + "good to fall asleep at this lowest point.");
      dialog.setPositiveButton(" OK ",
              new DialogInterface.OnClickListener() {
          @Override
   public void onClick(DialogInterface dialog, int id) {
   // Dismissing is the OK button's only effect.
   dialog.dismiss();
          }
   });
   dialog.show();
}
}
