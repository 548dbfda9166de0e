/*
 * Draws a 14-day light history chart: a header row of dates ending today, then one column per day
 * with 24 hour cells colored by the stored light level. The hourly levels come from the globalLD
 * preference string, one digit per hour, indexed by the global hour count from
 * TimeMethods.getCurrentHourGlobal. onDraw cuts out the 336 characters that run from 13 days
 * before the current local day to that day's last hour. Hours later than the current one get a
 * translucent grey overlay. setTimeZone changes the zone used for both the header dates and the
 * day alignment.
 */
package edu.umich.entrain;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

public class LightScheduleView extends View {
	Paint paint = new Paint();
	/**
	 * Zone for the header dates and for aligning columns to local midnight; setTimeZone replaces
	 * it.
	 */
	TimeZone tz = TimeZone.getDefault();
	DateFormat dateFormat = new SimpleDateFormat("EE M/d", Locale.US);

	TimeMethods tm = new TimeMethods();

	public LightScheduleView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void onDraw(Canvas canvas) {

		paint.setColor(Color.BLACK);
		paint.setStrokeWidth(3);

		int xbuff = 5;

		int ybuff = 100;
		
		
		WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		// Chart width is fixed at 900dp converted to pixels rather than the screen width; the
		// height is 40% of the display height.
		int calWidth = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 900, getResources().getDisplayMetrics());
		int height;
		// getSize is available from API 13; older devices fall back to getHeight.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
		    Point size = new Point();
		    display.getSize(size);
		    height = size.y;
		} else {
		    height = display.getHeight();
		}
		int calHeight = (int)(height*.4);

		int dayCount = 14;

		// Day header row
		for (int i = 0; i < dayCount; i++) {

			// Each column is calWidth / dayCount pixels wide, using integer division.
			float x = ((calWidth / dayCount) * i) + xbuff;
			float y = 50;
			Rect dayRect = new Rect((int) x, (int) y,(int) x
					+ (calWidth / dayCount), (int) y + 50);

			if (i % 2 == 0) {
				paint.setColor(Color.argb(255, 204, 229, 255));
			} else {
				paint.setColor(Color.argb(255, 127, 178, 255));
			}

			paint.setStyle(Paint.Style.FILL);
			canvas.drawRect(dayRect, paint);

			paint.setColor(Color.DKGRAY);
			paint.setStyle(Paint.Style.STROKE);
			canvas.drawRect(dayRect, paint);

			paint.setStyle(Paint.Style.FILL);
			
			
			dateFormat.setTimeZone(tz);
			Calendar cal = Calendar.getInstance();
			// Offsetting by i - 13 puts today in the last column (i = 13) and 13 days back in the
			// first.
			cal.add(Calendar.DAY_OF_MONTH, i - 13);

			paint.setColor(Color.BLACK);
			paint.setTextSize(24);
			// The sample string sizes the text so that a label fits the column minus 10px; this
			// replaces the size set just above.
			setTextSizeForWidth(paint, (calWidth / dayCount) - 10, "Wed 12/25");
			Typeface tf =  Typeface.createFromAsset(getContext().getAssets(), "fonts/DINBold.ttf");
			paint.setTypeface(tf);
			canvas.drawText(dateFormat.format(cal.getTime()), x + 5, y + 40,
					paint);
			Log.i("Someclass", dateFormat.format(cal.getTime()));

		}

		int indexZero = tm.getCurrentHourGlobal(getContext());
		
		// Hours from UTC now, with DST savings only while in effect; for example, -5h raw plus 1h
		// DST in summer gives -4.
		int tzShift = (tz.getOffset(System.currentTimeMillis())/3600000);
		
		// Shift by the time zone offset, round down to local midnight, then shift back
		int trueZero = indexZero + tzShift;
		// Worked example: indexZero 1000 and tzShift -4 give 996. Since 996 % 24 is 12, rounding
		// down gives 984, and adding 4 back gives 988, the index of the current local day's first
		// hour.
		trueZero = trueZero - trueZero%24;
		trueZero -= tzShift;
		SharedPreferences sp = getContext().getSharedPreferences("entrainPrefs", Context.MODE_PRIVATE);
		// substring needs trueZero to be at least 312 and the stored string to hold at least
		// trueZero + 24 characters. It yields 13 past days plus today, 14 * 24 = 336 digits.
		String globalLDString = sp.getString("globalLD", "0");
		//only want 24*14 values, 14 rows
		globalLDString = globalLDString.substring(trueZero - 13*24,trueZero+24);
		int [] globalLD = new int [14*24];
		for (int i = 0; i < globalLD.length;i++){
			// Each character is one hour's level, drawn for 0 to 4. getNumericValue returns -1 for
			// a non-digit, which matches no case below, so that cell gets no color and only the
			// grey overlay can apply.
			globalLD[i] = Character.getNumericValue(globalLDString.charAt(i));
		}
		
		int count = 0;
		for (int i = 0; i < globalLD.length; i++) {
			
			// count always equals i, so hour i falls in column i / 24 and row i % 24.
			int day = count / 24;
			
			// x is the day column
			int x = xbuff + ((calWidth / dayCount) * day);

			// y is the hour row
			int y = ybuff + ((calHeight / 24) * (count % 24));


			count++;

			paint.setStyle(Paint.Style.FILL);

			// Each case fills the cell in its color, then outlines it in dark grey; higher levels
			// use less blue and so a deeper yellow.
			switch (globalLD[i]) {
			// Darkness
			case 0:
				paint.setColor(Color.BLACK);
				canvas.drawRect(x, y, (calWidth / dayCount) + x, (calHeight / 24)
						+ y, paint);
				paint.setStyle(Paint.Style.STROKE);
				paint.setColor(Color.DKGRAY);
				canvas.drawRect(x, y, (calWidth / dayCount) + x, (calHeight / 24)
						+ y, paint);
				break;

			// Indoor ambient
			case 1:
				paint.setStyle(Paint.Style.FILL);
				paint.setColor(Color.argb(255, 255, 255, 204));
				canvas.drawRect(x, y, (calWidth / dayCount) + x, (calHeight / 24)
						+ y, paint);
				paint.setStyle(Paint.Style.STROKE);
				paint.setColor(Color.DKGRAY);
				canvas.drawRect(x, y, (calWidth / dayCount) + x, (calHeight / 24)
						+ y, paint);
				break;

			// Outdoor cloudy
			case 2:
				paint.setStyle(Paint.Style.FILL);
				paint.setColor(Color.argb(255, 255, 255, 153));
				canvas.drawRect(x, y, (calWidth / dayCount) + x, (calHeight / 24)
						+ y, paint);
				paint.setStyle(Paint.Style.STROKE);
				paint.setColor(Color.DKGRAY);
				canvas.drawRect(x, y, (calWidth / dayCount) + x, (calHeight / 24)
						+ y, paint);

				break;

			// Outdoor sunny
			case 3:
				paint.setStyle(Paint.Style.FILL);
				paint.setColor(Color.argb(255, 255, 255, 102));
				canvas.drawRect(x, y, (calWidth / dayCount) + x, (calHeight / 24)
						+ y, paint);
				paint.setStyle(Paint.Style.STROKE);
				paint.setColor(Color.DKGRAY);
				canvas.drawRect(x, y, (calWidth / dayCount) + x, (calHeight / 24)
						+ y, paint);
				break;

			// Outdoor bright
			case 4:
				paint.setStyle(Paint.Style.FILL);
				paint.setColor(Color.argb(255, 255, 255, 0));
				canvas.drawRect(x, y, (calWidth / dayCount) + x, (calHeight / 24)
						+ y, paint);
				paint.setStyle(Paint.Style.STROKE);
				paint.setColor(Color.DKGRAY);
				canvas.drawRect(x, y, (calWidth / dayCount) + x, (calHeight / 24)
						+ y, paint);
				break;
			}

			// Grey out hours after the current hour
			if (((i-13*24) + trueZero) > indexZero) {
				// i - 13*24 + trueZero turns the cell position back into a global hour index. With
				// trueZero 988 and indexZero 1000, cell 324 maps to 1000 and stays clear, while
				// cell 325 maps to 1001 and is greyed.
				paint.setStyle(Paint.Style.FILL);
				paint.setColor(Color.argb(140, 170, 170, 170));
				canvas.drawRect(x, y, (calWidth / dayCount) + x, (calHeight / 24)
						+ y, paint);
			}

		}
	}




	/**
	 * Scales the text size so that the text fits the desired width.
	 * 
	 * @param paint
	 *            the paint for the text
	 * @param desiredWidth
	 *            the desired width
	 * @param text
	 *            the text
	 */
	private static void setTextSizeForWidth(Paint paint, float desiredWidth,
			String text) {

		// Pick a reasonably large value for the test. Larger values produce
		// more accurate results, but may cause problems with hardware
		// acceleration.
		final float testTextSize = 48f;
		paint.setTextSize(testTextSize);
		Rect bounds = new Rect();
		paint.getTextBounds(text, 0, text.length(), bounds);
		// Text width scales linearly with size, so the size becomes 48 * desired / measured. If 48
		// measures 200px and 54px is wanted, the size becomes 12.96.
		float desiredTextSize = testTextSize * desiredWidth / bounds.width();
		paint.setTextSize(desiredTextSize);
	}
	
	public void setTimeZone(String tzs){
		// Does not request a redraw; the new zone applies at the next onDraw.
		tz = TimeZone.getTimeZone(tzs);
	}
}
