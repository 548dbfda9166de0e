/*
 * Shows a RasterView of the lighting history for the date range and type passed in the extras, and
 * saves it as an image. exportLighting draws the scroll layout into a bitmap through
 * getBitmapFromView, writes it as a PNG in the public Pictures folder, adds it to the media store
 * and reports the outcome in a toast. The time zone label starts from the device zone in
 * getDefault and can be replaced through TimeZoneView, in which case the chart is redrawn for the
 * chosen ID.
 */
package edu.umich.entrain;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;
import java.util.TimeZone;

public class ExportRaster extends Activity {
	int touchPoint;
	int afternoon;
	RasterView myView;
	LinearLayout scrollLayout;
	int timeZoneShift;
	String mCurrentPhotoPath;
	String timeZoneLocale;
	String timeZoneOffset;
	String timeZoneName; // Not for display.
	String timeZoneString; // What's actually displayed.
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.export_raster);
		
		// getDefault finds its label in the layout, so it runs after setContentView.
		getDefault();
		myView = (RasterView) findViewById(R.id.rasterView);
		scrollLayout = (LinearLayout) findViewById(R.id.scroll_layout);

		// Keys absent from the extras read as 0. The view receives the range and type here, in
		// onCreate, before its first draw.
		Bundle b = getIntent().getExtras();
		long fromDate = b.getLong("fromDate");
		long endDate = b.getLong("endDate");
 		int type = b.getInt ("type");
		myView.setParams(fromDate, endDate, type);
		
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Refresh the app.
		myView = (RasterView) findViewById(R.id.rasterView);
		// The raster is redrawn on every resume.
		myView.invalidate();

	}
	
	public void exportLighting (View v) throws IOException {

		// Captures scrollLayout at its full laid-out size, which can be wider than the screen.
		Bitmap bmp = getBitmapFromView( scrollLayout );
		Context context = getApplicationContext();
		int duration = Toast.LENGTH_SHORT;
		// The file name is fixed, so each export replaces the previous file in the Pictures
		// folder.
		String fileName = "raster2.png";
				
		// mkdirs creates the Pictures folder when it is absent and leaves an existing folder as it
		// is.
		File picturesDirectory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getPath() );
			picturesDirectory.mkdirs();
			

		File outputFile = new File( picturesDirectory, fileName);
		
		// the File to save to
		try {
		     FileOutputStream fos = new FileOutputStream(outputFile);
		    bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);                      
		    // PNG is a lossless format, the compression factor (100) is ignored
		    fos.flush();
	        fos.close();
			// Only a file just written goes to the gallery; a failure here is caught below.
			MediaStore.Images.Media.insertImage(getContentResolver(),
		            outputFile.getAbsolutePath(),"RasterImage.png","Lighting history" );
	        // The success toast is reached only after both the file write and the gallery insert
	        // return. The gallery copy is titled RasterImage.png, while the file on disk stays
	        // raster2.png.
	        CharSequence text = "Raster export successful." ;
			Toast toast = Toast.makeText(context, text, duration);
			toast.show();
		    
		    } 
		
		  catch (FileNotFoundException e) {
		  // Both handlers print the trace and show the same toast. A file that cannot be opened
		  // lands here; other failures, such as the gallery insert, land in the second handler.
		  e.printStackTrace();
          CharSequence text2 = "Could not save raster plot" ;
          Toast toast2 = Toast.makeText(context, text2, duration);
          toast2.show();
		  }
		  
		  catch (Exception e) {
		      e.printStackTrace(); 
		      CharSequence text2 = "Could not save raster plot" ;
		      Toast toast2 = Toast.makeText(context, text2, duration);
		      toast2.show();
		  } 
		  
		

	}	
	
	
	public static Bitmap getBitmapFromView(View view) {
	    // The view must already be laid out, because createBitmap needs a width and height above
	    // zero. ARGB_8888 takes 4 bytes per pixel, so a 3000 by 1200 px layout needs about 14.4
	    // MB.
	    Bitmap returnedBitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(),Bitmap.Config.ARGB_8888);
	    Canvas canvas = new Canvas(returnedBitmap);
	    // Painting the background first, or plain white when there is none, fills the areas the
	    // view itself leaves undrawn.
	    Drawable bgDrawable =view.getBackground();
	    if (bgDrawable!=null) 
	        bgDrawable.draw(canvas);
	    else 
	        canvas.drawColor(Color.WHITE);
	    view.draw(canvas);
	    return returnedBitmap;
	}

	private void getDefault() {
		// Also load in a default timezone if needed.
		TimeZone appTimeZone = TimeZone.getDefault();
		// Whole hours with DST savings only while in effect. Half-hour zones truncate, e.g. 5.5
		// becomes 5.
		timeZoneShift = (int) (appTimeZone.getOffset(System.currentTimeMillis()) / 3.6e6);
		timeZoneName = appTimeZone.getID();
		// Takes the text after the last slash, with underscores as spaces, so Europe/Isle_of_Man
		// gives Isle of Man.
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
		LabelViewPlus timeZoneView = (LabelViewPlus) findViewById(R.id.rasterTimeZoneLabel);
		timeZoneView.setText(timeZoneString);
		return;
	}

	
	public void loadTimeZones (View v) {
		Intent intent = new Intent(this, TimeZoneView.class);
	    // The request code is not compared on return.
	    startActivityForResult(intent, 1);
	}
	
	
    /** Called when we returned from TimeZoneView. */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	    super.onActivityResult(requestCode, resultCode, data);

	    if (resultCode == RESULT_OK) {
	       LabelViewPlus timeZoneView = (LabelViewPlus) findViewById(R.id.rasterTimeZoneLabel);
	        // tzShift defaults to 1 when the extra is missing.
	        timeZoneShift = data.getIntExtra("tzShift", 1);		// In hours.
	        timeZoneLocale = data.getStringExtra("localeString"); // Usually a city.
	        timeZoneOffset = data.getStringExtra("offsetString");  // Includes DST if active, a distance from GMT
	        timeZoneName = data.getStringExtra("idString");		// The ID value, such as America/Los_Angeles or Etc/GMT+8.
	        // Logs the chosen ID at debug level under the tag MYCLASS.
	        Log.d("MYCLASS", timeZoneName );

	        // Construct the displayed string.
	        if ( timeZoneName.contains("Etc")) {
	        	timeZoneString = timeZoneLocale;
	        }
	        else {
	        	timeZoneString = timeZoneLocale + ": " + timeZoneOffset;
	        }
			
			timeZoneView.setText(timeZoneString);
	        
			// The raster view receives the zone ID and redraws in the chosen zone.
			myView.setTimeZone(timeZoneName);
	        myView.invalidate();

	        
	    }
	}


}
