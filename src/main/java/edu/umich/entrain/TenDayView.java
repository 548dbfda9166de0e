package edu.umich.entrain;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class TenDayView extends View {
	Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
	TimeMethods tm;
	int indexZero, tzShift;
	
	int screendp;
	int heightdp;
	Path p;
	Context c;
	
	SimpleDateFormat sdf;
	
	/** Interface to the view. Creates necessary global variables */
	public TenDayView(Context context, AttributeSet atts) {
		super(context, atts);
		tm=new TimeMethods();
		p = new Path();
		c=context;
		indexZero=tm.getCurrentHourGlobal(c);
		sdf = new SimpleDateFormat("EEEE  M/d", Locale.US);
		
		screendp = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2500, getResources().getDisplayMetrics());
		heightdp = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 70, getResources().getDisplayMetrics());
		
		//Enable drawing cache
		this.setDrawingCacheEnabled(true);
		getDefault();
	}
	
	/**
	 * Overrides the shift taken from the device zone in getDefault; the value is in whole hours.
	 */
	public void setTimeZone( int timeZoneShift) {
		tzShift = timeZoneShift;
	}
	private void getDefault() {
		TimeZone rightNow = TimeZone.getDefault();
		// 3.6e6 ms is one hour, and the cast truncates. DST counts only while daylight time is in
		// effect now. Example: -5 h raw plus 1 h in summer gives -4.
		tzShift = (int)(rightNow.getOffset(System.currentTimeMillis()) / 3.6e6);
	}
	private static void setTextSizeForWidth( Paint paint, float desiredWidth, String text) {		 
	    // Pick a reasonably large value for the test.
	    final float testTextSize = 48f;
	    paint.setTextSize(testTextSize);
	    Rect bounds = new Rect();
	    paint.getTextBounds(text, 0, text.length(), bounds);
	    // Calculate the desired size as a proportion of our testTextSize.
	    float desiredTextSize = testTextSize * desiredWidth / bounds.width();
	    // Set the paint for that size.
	    paint.setTextSize(desiredTextSize);
	}
	@Override
	public void onDraw(Canvas canvas) {
		paint.setColor(Color.BLACK);
		paint.setStrokeWidth(3);
		paint.setStyle(Paint.Style.FILL);

		paint.setColor(Color.argb(153, 255, 127, 0));		
		canvas.drawPath(p, paint);
		
		//Current hour of the day, shifted by the time zone
		indexZero=tm.getCurrentHourGlobal(c);
		indexZero=indexZero%24;
		// +24 keeps the sum non-negative before the modulo. Example: hour 3 with shift -5 gives
		// (3-5+24)%24 = 22.
		indexZero=(indexZero+tzShift+24)%24;
		
		//calc a global width
		int calWidth=screendp;
		// 10 days of 24 hours share screendp, so each day block is 24*hourWidth wide.
		int hourWidth=(int)(screendp/240.0);
		int calHeight=heightdp;
		int xbuff=10, ybuff=50;
		// Partial block for the hours left in today: (24-indexZero) hours from the left edge.
		Rect partRect = new Rect(xbuff,ybuff,(24-indexZero)*hourWidth + xbuff,ybuff+calHeight);
		canvas.drawRect(partRect, paint);
		for(int j=0; j<10; j++) {
			// Each full day block starts after today's partial block.
			int x=(int)(xbuff + (j*(calWidth)/10.0) + ((24-indexZero)*hourWidth));
			Rect rectangle;
		    rectangle = new Rect(x, ybuff, calWidth/10 + x, ybuff + calHeight);
			//Even calendares are drawn in the light color
			if(j%2==0) paint.setColor(Color.argb(153, 255, 204, 0));
			else paint.setColor(Color.argb(153, 255, 127, 0));
			canvas.drawRect(rectangle, paint);
			//Text
			paint.setColor(Color.BLACK);
			paint.setTextSize(24);
			Typeface tf = Typeface.createFromAsset(getContext().getAssets(), "fonts/Dosis-Light.ttf");

			paint.setTypeface(tf);
			// Sizes the text so this wide sample string fills one day's width, which fits every
			// label.
			setTextSizeForWidth( paint, calWidth/10, "WWEDNESDAY, 12/122");
			// Labels run from 4 days back (j=0) to 5 days ahead. The int product stays within
			// range for j in 0..9 (at most ±432,000,000 ms).
			Date date=new Date(System.currentTimeMillis()+(86400)*(j-4)*1000);
			String weekDay = sdf.format(date);
			Rect bounds = new Rect();
			paint.getTextBounds(weekDay, 0, weekDay.length(), bounds);
			int width = bounds.width();
			//No text on the last calendar
			if (j!=9)
				canvas.drawText(weekDay, x+20, calHeight/2+ybuff, paint);
		}
	}
}
