/*
 * Draws one half-day of twelve hourly rows, each with an hour label, a light-level cell and an
 * asleep/awake cell, and lets the user tap or drag across cells to change them. setParams picks
 * the date, the half of the day and the time zone, then loadData reads each hour's digits from the
 * "globalLD" and "globalSW" preference strings. Touch events go through checkIntersection, which
 * cycles a cell at most once per gesture, until resetDidChange clears the per-cell flags on
 * release. Rows after the current hour are locked and greyed out. getLight and getSleep expose the
 * edited arrays.
 */
package edu.umich.entrain;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class SingleDayView extends View
{
	Paint paint = new Paint();
	/**
	 * Left and top margins, in pixels, shared by the drawing and hit-testing code.
	 */
	int xbuff = 5;
	int ybuff = 10;
	
	int x1,x2,y1,y2;
	boolean allowAll=true;
	/**
	 * With allowAll false, rows 0 to thresh can be edited; a thresh of -1 locks every row.
	 */
	int thresh = 0;

	public SingleDayView(Context context, AttributeSet attrs) {
		super(context,attrs);

		//get screen size and calibrate the size to that
		int width;
		int height;
		// Display.getSize exists from API 13; older devices use getWidth and getHeight instead.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
			Point size = new Point();
			// display is a field initializer, and those run before the constructor body, so it is
			// already set here.
			display.getSize(size);
			width = size.x;
			height = size.y;
			// Example: a 1080×1920 screen gives calWidth 464 and calHeight 1536, so each of the 12
			// rows is 128 px tall.
			calWidth = (int)(width*.43);
			calHeight = (int)(height*.8);
		} else {//beneath version 13
			width = display.getWidth();
			height = display.getHeight();
			calWidth = (int)(width*.43);
			calHeight = (int)(height*.8);
		}
				
		// The layout runs from left to right: hour labels, then the light column starting at
		// textShift, then the sleep column starting at shift+calWidth. With calWidth 464,
		// sleepWidth is 185 and shift is 278.
		sleepWidth = (int)(calWidth*.4);
		shift = (int)(calWidth*.6);
		textShift = (int)(calWidth*.6);

		//get preferences
		SharedPreferences sp = getContext().getSharedPreferences("entrainPrefs", Context.MODE_PRIVATE);
		boolean ampmSwitchState = sp.getBoolean("ampmSwitchState", true);

		// All 24 labels are kept; onDraw shows the morning or afternoon half according to
		// afternoon.
		if (ampmSwitchState) {
			hours = new String[] {"12:00 am", "1:00 am", "2:00 am", "3:00 am", "4:00 am", "5:00 am", "6:00 am", "7:00 am", "8:00 am", "9:00 am", "10:00 am", "11:00 am",
					"12:00 pm", "1:00 pm", "2:00 pm", "3:00 pm", "4:00 pm", "5:00 pm", "6:00 pm", "7:00 pm", "8:00 pm", "9:00 pm", "10:00 pm", "11:00 pm"};			
		} else {
			hours = new String[] {"0:00", "01:00", "02:00", "03:00", "04:00", "05:00", "06:00", "07:00", "08:00", "09:00", "10:00", "11:00",
					"12:00", "13:00", "14:00", "15:00", "16:00", "17:00", "18:00", "19:00", "20:00", "21:00", "22:00", "23:00"};			
		}

	}//end single day view

	public void setParams(int date, int afternoonFlag, String zoneName) {
		whichDate = date;
		afternoon = afternoonFlag;
		// The lock is reset before loadData, which only ever turns it on, so it is recomputed from
		// scratch for each new date.
		allowAll = true;
		timeZoneName = zoneName;
		// TimeZone.getTimeZone falls back to GMT for an ID it does not recognise.
		tz = TimeZone.getTimeZone(timeZoneName);
		loadData();
	}

	@Override
	public boolean onTouchEvent(MotionEvent touchevent) 
	{
		switch (touchevent.getAction())
		{
		// when user first touches the screen we get x and y coordinate
		case MotionEvent.ACTION_DOWN:
		{
			xs = new ArrayList<Integer>();
			ys = new ArrayList<Integer>();
			x1 = (int)touchevent.getX();
			y1 = (int)touchevent.getY();
			xs.add(x1);
			ys.add(y1);
			break;
		}
		case MotionEvent.ACTION_UP:
		{
			// Releasing applies the last point and then clears the change flags, so the next
			// gesture can change the same cells again.
			x1 = (int)touchevent.getX();
			y1 = (int)touchevent.getY();
			checkIntersection(x1,y1);
			resetDidChange();
			break;
		}

		case MotionEvent.ACTION_MOVE:
		{
			// A drag hits the same cell many times, and the change flags stop it from cycling more
			// than once per gesture.
			x1 = (int)touchevent.getX();
			y1 = (int)touchevent.getY();
			checkIntersection(x1,y1);
			break;
		}
		}
		return true;
	}


	private void checkIntersection(int touchX, int touchY) {
		int count = 0;
		for (int i=0; i<lightHours.length; i++) {
			// These rectangles must match the light cells drawn in onDraw, or taps would land on
			// the wrong row.
			int x = xbuff + textShift;
			int y = ybuff+calHeight/12*i;
			count++;
			Rect rect = new Rect(x,y,x+calWidth,y+calHeight/12);
			if (rect.contains(touchX, touchY)) {
				if (lightDidChange[i]==0) {	
					// Locked rows, those after thresh, ignore touches.
					if (allowAll || (i<=thresh)) {
						// Light levels cycle 0→1→2→3→4→0.
						lightHours[i] = (lightHours[i]+1)%5;
						lightDidChange[i]=1;					
						invalidate();
					}
				}
			}
		}

		for (int i=0; i<sleepHours.length; i++) {
			int x = xbuff + shift + calWidth;
			int y = ybuff+calHeight/12*i;
			count++;
			Rect rect = new Rect(x,y,x+sleepWidth,y+calHeight/12);
			if (rect.contains(touchX, touchY)) {
				if (sleepDidChange[i]==0) {	
					if (allowAll || (i<=thresh)) {
						// Sleep cells toggle between 0 (asleep) and 1 (awake).
						sleepHours[i] = (sleepHours[i]+1)%2;
						sleepDidChange[i]=1;
						invalidate();
					}
				}
			}
		}
	}

	private void resetDidChange() {
		// The loop length comes from lightHours but clears both flag arrays, since all four arrays
		// have 12 entries.
		for (int i=0; i<lightHours.length; i++) {
			sleepDidChange[i]=0;
			lightDidChange[i]=0;
		}			
	}

	public void loadData() {
		SharedPreferences sp = getContext().getSharedPreferences("entrainPrefs", Context.MODE_PRIVATE);

		TimeMethods timeMethods = new TimeMethods();
		// Hour index used to address the global preference strings, one character per hour.
		int indexZero = timeMethods.getCurrentHourGlobal(getContext());			

		// Whole-hour offset now, with the zone's DST savings only while in effect. For example,
		// -5 h raw plus 1 h in summer gives -4.
		int tzShift = tz.getOffset(System.currentTimeMillis())/(1000*60*60);
		int trueZero = indexZero+tzShift;
		// Example: indexZero 500 with tzShift -4 gives 496, rounded down to the multiple of 24 at
		// 480, then 484, the index of the current local midnight.
		trueZero = trueZero-trueZero%24;
		trueZero = trueZero-tzShift;

		String globalLDString = sp.getString("globalLD","0");
		String globalSWString = sp.getString("globalSW","0");

		int startPoint;
		// whichDate 13 is the current local day and each step away moves 24 hours; afternoon 1
		// starts at noon. With trueZero 484, date 13 and afternoon 1 give 496.
		startPoint = (whichDate-13)*24+trueZero+afternoon*12;

		boolean checkYet = false;
		lightHours = new int[12];
		for (int i=0; i<12; i++) {
			// Each character is one hour's digit: light levels 0–4 and sleep states 0/1.
			lightHours[i] = Character.getNumericValue(globalLDString.charAt(i+startPoint));
			// The first row later than the current hour locks itself and every row after it.
			// Example: startPoint 496 and indexZero 500 make row 5 (index 501) the first future
			// row, so thresh is 4.
			if (indexZero < (i+startPoint) && checkYet==false) {
				checkYet = true;
				allowAll = false;
				thresh = i-1;
			}
		}
		sleepHours = new int[12];
		for (int i=0; i<12; i++) {
			sleepHours[i] = Character.getNumericValue(globalSWString.charAt(i+startPoint));
		}
		// Fresh flag arrays, so no cell of the new day counts as changed yet.
		lightDidChange = new int[12];
		for (int i=0; i<12; i++) {
			lightDidChange[i]=0;
		}
		sleepDidChange = new int[12];
		for (int i=0; i<12; i++) {
			sleepDidChange[i]=0;
		}
	}

	int afternoon;
	int sleepWidth;
	int shift;
	int textShift;

	int calWidth=0;
	int calHeight=0;
	/**
	 * Built before the constructor body runs, so the constructor can size itself from the display.
	 */
	WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
	Display display = wm.getDefaultDisplay();
	List<Integer> xs;
	List<Integer> ys;

	int lightHours[] = new int[12];
	int sleepHours[] = new int[12];
	int lightDidChange[] = new int[12];
	int sleepDidChange[] = new int[12];

	int whichDate;
	String hours[];

	DateFormat dateFormat = new SimpleDateFormat("EE M/d", Locale.US);

	/**
	 * Replaced by the zone that setParams receives; the default is used only if loadData runs
	 * first.
	 */
	TimeZone tz = TimeZone.getDefault();
	String timeZoneName;


	@Override
	public void onDraw(Canvas canvas)
	{
		paint.setColor(Color.BLACK);
		paint.setStrokeWidth(3);

		// Hour labels, one per row, taken from the morning or afternoon half of hours.
		for (int i=0; i<12; i++) {
			float x = xbuff;
			float y = ybuff+calHeight*i/12;

			Calendar cal = Calendar.getInstance();
			cal.add(Calendar.DATE, i-13);

			paint.setColor(Color.BLACK);
			paint.setTextSize(34);	                         
			Typeface tf = Typeface.createFromAsset(getContext().getAssets(), "fonts/DINBold.ttf");//DIN 1451 font
			paint.setTypeface(tf);

			paint.setStyle(Style.FILL);			
			// The sample string is longer than any hour label, so each label fits the width left
			// of the light column.
			setTextSizeForWidth(paint, textShift-20,"012:99 am");
			canvas.drawText(hours[i+afternoon*12], x+5, y+calHeight/24, paint);	
		}//end for

		int count=0;

		//draw the lighting stuff
		for (int i=0; i<lightHours.length; i++) {
			int x = xbuff + textShift;
			int y = ybuff+calHeight/12*i;
			count++;

			Typeface tf = Typeface.createFromAsset(getContext().getAssets(), "fonts/Dosis-Bold.ttf");
			paint.setTypeface(tf);
			paint.setStyle(Style.FILL);
			setTextSizeForWidth(paint, calWidth-20,"BBBright OutdoorOO");

			// Level 0 is black with white text; levels 1–4 are progressively deeper yellows with
			// black text.
			switch (lightHours[i]) {
			case 0:
				paint.setColor(Color.BLACK);
				canvas.drawRect(x,y,x+calWidth,y+calHeight/12,paint);
				paint.setStyle(Style.STROKE);
				paint.setColor(Color.DKGRAY);
				canvas.drawRect(x,y,x+calWidth,y+calHeight/12,paint);
				paint.setStyle(Style.FILL);
				paint.setColor(Color.WHITE);
				canvas.drawText("Darkness", x+10, y+calHeight/18, paint);
				break;
			case 1:
				paint.setStyle(Style.FILL);
				paint.setColor(Color.argb(255, 255, 255, 204));
				canvas.drawRect(x,y,x+calWidth,y+calHeight/12,paint);
				paint.setStyle(Style.STROKE);
				paint.setColor(Color.DKGRAY);
				canvas.drawRect(x,y,x+calWidth,y+calHeight/12,paint);
				paint.setStyle(Style.FILL);
				paint.setColor(Color.BLACK);
				canvas.drawText("Low Indoor", x+10, y+calHeight/18, paint);
				break;
			case 2:
				paint.setStyle(Style.FILL);
				paint.setColor(Color.argb(255, 255,255,153));
				canvas.drawRect(x,y,x+calWidth,y+calHeight/12,paint);
				paint.setStyle(Style.STROKE);
				paint.setColor(Color.DKGRAY);
				canvas.drawRect(x,y,x+calWidth,y+calHeight/12,paint);
				paint.setStyle(Style.FILL);
				paint.setColor(Color.BLACK);
				canvas.drawText("Bright Indoor", x+10, y+calHeight/18, paint);
				break;
			case 3:
				paint.setStyle(Style.FILL);
				paint.setColor(Color.argb(255,255,255,102));
				canvas.drawRect(x,y,x+calWidth,y+calHeight/12,paint);
				paint.setStyle(Style.STROKE);
				paint.setColor(Color.DKGRAY);
				canvas.drawRect(x,y,x+calWidth,y+calHeight/12,paint);
				paint.setStyle(Style.FILL);
				paint.setColor(Color.BLACK);
				canvas.drawText("Low Outdoor", x+10, y+calHeight/18, paint);
				break;
			case 4:
				paint.setStyle(Style.FILL);
				paint.setColor(Color.argb(255, 255,255,0));
				canvas.drawRect(x,y,x+calWidth,y+calHeight/12,paint);					
				paint.setStyle(Style.STROKE);
				paint.setColor(Color.DKGRAY);
				canvas.drawRect(x,y,x+calWidth,y+calHeight/12,paint);
				paint.setStyle(Style.FILL);
				paint.setColor(Color.BLACK);
				canvas.drawText("Bright Outdoor", x+10, y+calHeight/18, paint);
				break;
			}

			// Locked rows get a translucent grey overlay, matching the rows that checkIntersection
			// ignores.
			if (allowAll==false) {
				if (i>thresh) {
					paint.setStyle(Style.FILL);
					paint.setColor(Color.argb(140, 170, 170, 170));
					canvas.drawRect(x,y,x+calWidth,y+calHeight/12,paint);
				}
			}
		}

		//draw the thing with sleep data
		int hourCount=12;
		for (int i=0; i<sleepHours.length; i++) {
			int x = xbuff + shift + calWidth;
			int y = ybuff+calHeight/hourCount*i;
			Rect rect = new Rect(x,y,x+sleepWidth,y+calHeight/12);
			setTextSizeForWidth(paint, sleepWidth-10,"AAsleepP");

			// 0 is drawn as dark blue "Asleep" and 1 as lighter blue "Awake".
			switch (sleepHours[i]) {
			case 0: 
				paint.setStyle(Style.FILL);
				paint.setColor(Color.argb(255, 25, 25, 112));
				canvas.drawRect(rect,paint);
				paint.setStyle(Style.STROKE);
				paint.setColor(Color.DKGRAY);
				canvas.drawRect(rect,paint);
				paint.setStyle(Style.FILL);
				paint.setColor(Color.WHITE);
				canvas.drawText("Asleep", x+5, y+calHeight/18, paint);
				break;
			case 1:
				paint.setStyle(Style.FILL);
				paint.setColor(Color.argb(255, 100, 100, 200));
				canvas.drawRect(rect,paint);
				paint.setStyle(Style.STROKE);
				paint.setColor(Color.DKGRAY);
				canvas.drawRect(rect,paint);
				paint.setStyle(Style.FILL);
				paint.setColor(Color.WHITE);
				canvas.drawText("Awake", x+5, y+calHeight/18, paint);
				break;
			}

			if (allowAll==false) {
				if (i>thresh) {
					paint.setStyle(Style.FILL);
					paint.setColor(Color.argb(140, 170, 170, 170));
					canvas.drawRect(rect, paint);
				}
			}
		}
	}

	public int[] getLight() {
		// Returns the live array, so it reflects every tap made so far and any change a caller
		// makes shows on the next draw.
		return lightHours;
	}

	public int[] getSleep() {
		return sleepHours;
	}

	private static void setTextSizeForWidth(Paint paint, float desiredWidth, String text) {
		//scale the text size so the text fills the desired width
		final float testTextSize = 48f;
		paint.setTextSize(testTextSize);
		Rect bounds = new Rect();
		paint.getTextBounds(text, 0, text.length(), bounds);
		// The text size is scaled in proportion to the measured width. Example: a string 300 px
		// wide at size 48 with a desired width of 150 gets size 24.
		float desiredTextSize = testTextSize * desiredWidth / bounds.width();
		paint.setTextSize(desiredTextSize);
	}

}
