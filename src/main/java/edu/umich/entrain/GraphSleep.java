/*
 * Shows a wide, horizontally scrolling graph screen labelled with the device's time zone, and
 * opens scrolled so the screen's centre sits at the 1250 dp mark of the 2500 dp span. onCreate
 * sets full-screen mode, inflates the layout, labels the zone through getDefault and posts the
 * centring scroll. loadTimeZones opens TimeZoneView for a result, and onActivityResult relabels
 * the screen with the picked zone and hands its hour shift to TenDayView, which is then redrawn.
 * displayExplanation shows a help dialog and closeSleepDrive ends the screen.
 */
package edu.umich.entrain;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.HorizontalScrollView;

import java.util.Date;
import java.util.TimeZone;

/*
 * Activity that allows the user to see their predicted sleep drive
 */
public class GraphSleep extends Activity {

    /**
     * Hour shift and labels of the shown zone: first filled from the device zone by getDefault,
     * then replaced by whatever TimeZoneView returns; only the returned shift is passed to
     * TenDayView.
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
        
        // Comes after requestWindowFeature because Android only accepts window features requested
        // before content is set.
        setContentView(R.layout.graph_sleep);
        // 2500 dp converted to pixels for this screen's density; at density 2.0 this gives 5000.
        final int screendp = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2500, getResources().getDisplayMetrics());
        
        final int sizeWidth;
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        int sizeHeight;
        // Display.getSize exists from API 13 on, so older devices fall back to the deprecated
        // getWidth and getHeight.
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
        // Posting defers the scroll until after the layout pass queued by setContentView, so the
        // scroll view has measured content to scroll within.
        scroll.post(new Runnable() {
                @Override
                public void run() {
                    // Places x = screendp/2 at the screen centre; for example 5000 px of content
                    // on a 1080 px screen gives 2500 - 540 = 1960.
                    int scrollLength = (screendp / 2) - sizeAdjusted;
                    scroll.scrollTo(scrollLength, 0);
                    
                }
        });
    }

    // X button's onClick
    public void closeSleepDrive(View v) {
        finish();
    }
    // Find the current timeZone and set the labels appropriately
    private void getDefault() {
        TimeZone appTimeZone = TimeZone.getDefault();
        // Same rule as the setup screen: the offset now, DST included only while in effect, in
        // whole hours truncated toward zero.
        timeZoneShift = appTimeZone.getOffset(System.currentTimeMillis()) / (1000*60*60);
        timeZoneName = appTimeZone.getID();
        // The greedy pattern strips everything up to the last slash, then underscores become
        // spaces, so America/New_York gives New York.
        timeZoneLocale = timeZoneName.replaceAll(".*/", "").replaceAll("_"," ");
        timeZoneOffset = appTimeZone.getDisplayName(appTimeZone.inDaylightTime(new Date()), TimeZone.SHORT);
        // Short IDs such as UTC or GMT are shown bare; longer ones read like New York: EDT.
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
    
 // Upon completion of TimeZoneView, updates the appropriate variables and redraws
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
         // requestCode is not checked, so any OK result is read as a zone pick; a missing tzShift
         // extra falls back to 1.
         if(resultCode == RESULT_OK){ 
            LabelViewPlus timeZoneView = (LabelViewPlus) findViewById(R.id.timeZonesGraph);
            timeZoneShift = data.getIntExtra("tzShift", 1);
            timeZoneLocale = data.getStringExtra("localeString");
            timeZoneOffset  = data.getStringExtra("offsetString");
            timeZoneName = data.getStringExtra("idString");
            // Etc zones show only the locale text returned by the picker, without the offset.
            if (timeZoneName.contains("Etc")) {
                timeZoneString = timeZoneLocale; 
            }
            else {
                timeZoneString = timeZoneLocale + ": " + timeZoneOffset;
            }
            timeZoneView.setText(timeZoneString);
            TenDayView tenDayView = (TenDayView) findViewById(R.id.tenDayView);
            tenDayView.setTimeZone(timeZoneShift);
            // Forces TenDayView to redraw with the new shift.
            tenDayView.invalidate();
         } 
        
        }
    
    // Display explanation
    public void displayExplanation(View v) {
  
    AlertDialog.Builder dialog = new AlertDialog.Builder(this);
      dialog.setTitle("This is your predicted sleep drive.");
      dialog.setMessage("When it's highest, you're sleepiest. "
          + "Underneath, the light blue shows when we think you're awake and dark blue shows when "
          + "we think you're asleep. You can edit these on the Edit Lighting page.");
      dialog.setPositiveButton(" OK ",
              new DialogInterface.OnClickListener() {
          @Override
   public void onClick(DialogInterface dialog, int id) {
   // The OK button only closes the dialog; nothing else changes.
   dialog.dismiss();
          }
   });
   dialog.show();
}
}
