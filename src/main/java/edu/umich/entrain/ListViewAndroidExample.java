/*
 * Main menu. On creation it sends first-time users to the FirstTime screen, then shows a
 * full-screen list of eight features with icons, and each row opens its own activity. Rows are
 * matched to screens only by position, so the labels, the drawable array and the position checks
 * in the click listener must stay in the same order.
 */
package edu.umich.entrain;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Arrays;
import java.util.List;

public class ListViewAndroidExample extends Activity {
	 
	@Override
	 public void onResume() {
	     super.onResume();
 
	}
	
    ListView listView;    
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
      super.onCreate(savedInstanceState);
      requestWindowFeature(Window.FEATURE_NO_TITLE);
      this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,     
      WindowManager.LayoutParams.FLAG_FULLSCREEN);
      setContentView(R.layout.activity_list_view_android_example);
      
      
      SharedPreferences settings = getSharedPreferences("entrainPrefs", MODE_PRIVATE);
		  // Any value other than 1, including the default -1 for a missing key, starts the
		  // first-time screen on top. This activity still finishes building its menu underneath.
		  if(settings.getInt("didFirstLaunch", -1) != 1){
			  Intent intent = new Intent(this, FirstTime.class);
			  this.startActivity(intent);
		  }
		  
      
      
      listView = (ListView) findViewById(R.id.list);
      // Removes the divider line between rows.
      listView.setDivider(null);
      
      TextView header = (TextView) findViewById(R.id.header);

      // Loads the header font from the app's assets.
      Typeface font = Typeface.createFromAsset(getAssets(), "fonts/Lobster.ttf");

      header.setTypeface(font);
      header.setTextSize(52);
      header.setGravity(Gravity.CENTER);
      header.setBackgroundColor(Color.argb(100, 255, 255, 255));
      
      // Defined Array values to show in ListView
      String[] values = new String[] { "Schedule a Trip",
    		  				"See Your Schedule", 
    		  				"Edit Light History", 
    		  				"Submit Your Data", 
    		  				"Graph Your Clock", 
    		  				"Jetlag Diary", 
    		  				"Update Settings", 
    		  				"Extras"};
      
      
      List<String> stringValues = Arrays.asList(values);
      // The drawables pair with the labels by index, so the eighth label gets the eighth icon.
      CustomListAdapter listAdapter = new 
                         CustomListAdapter(this, R.layout.main_table_item, stringValues, new int[] {R.drawable.globe2, R.drawable.calendar2, R.drawable.compose2, R.drawable.share2, R.drawable.bar2, R.drawable.list2, R.drawable.gear2, R.drawable.sign2});
      listView.setAdapter(listAdapter);
      listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, final View view,
                                int position, long id) {
          // Connect the ListView items to the activities
         
          if (position == 0) {
              // Position 0 is the first label, Schedule a Trip, and the checks below follow the
              // label order. Positions are distinct, so a tap on any of the eight rows starts
              // exactly one activity.
              Intent intent = new Intent(ListViewAndroidExample.this.getBaseContext(),ScheduleTravel.class);
              ListViewAndroidExample.this.startActivity(intent);
          }

          if (position == 1) {
              // The See Your Schedule row opens CheckLightHistory.
              Intent intent = new Intent(ListViewAndroidExample.this.getBaseContext(),CheckLightHistory.class);
              ListViewAndroidExample.this.startActivity(intent);
          }

          if (position == 2) {
              // The Edit Light History row opens EditLightHistory.
              Intent intent = new Intent(ListViewAndroidExample.this.getBaseContext(),EditLightHistory.class);
              ListViewAndroidExample.this.startActivity(intent);
          }


          if (position == 3) {
              Intent intent = new Intent(ListViewAndroidExample.this.getBaseContext(),SubmitYourData.class);
              ListViewAndroidExample.this.startActivity(intent);
          }
          
          if (position == 4) {
              Intent intent = new Intent(ListViewAndroidExample.this.getBaseContext(),GraphYourClock.class);
              ListViewAndroidExample.this.startActivity(intent);
          }
          
          if (position == 5) {
              // The Jetlag Diary row opens the calendar screen.
              Intent intent = new Intent(ListViewAndroidExample.this.getBaseContext(),JetlagDiary.class);
              ListViewAndroidExample.this.startActivity(intent);
          }

          if (position == 6) {
              // The Update Settings row opens the Settings activity.
              Intent intent = new Intent(ListViewAndroidExample.this.getBaseContext(),Settings.class);
              ListViewAndroidExample.this.startActivity(intent);
          }
          if (position == 7) {
              Intent intent = new Intent(ListViewAndroidExample.this.getBaseContext(),Extras.class);
              ListViewAndroidExample.this.startActivity(intent);
          }
          
          
        }

      });
    }
  }
