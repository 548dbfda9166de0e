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
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/* this class extends View so that you can draw upon it.
 * we override the onDraw method so that we can draw 
 * upon it whatever we want.
 */

public class RasterView extends View{

	Paint paint = new Paint();
	TimeZone tz = TimeZone.getDefault();
	int type=0;
	TimeMethods tm = new TimeMethods();
	DateFormat dateFormat = new SimpleDateFormat("EE M/d", Locale.US);
	Date endDate;
	Date fromDate;


	public RasterView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setParams(long fD, long eD, int t){

		type=t;
		// onDraw needs both dates, so this must be called before the view is drawn.
		endDate = new Date(eD);
		fromDate = new Date(fD);
		
	}

	@Override
	public void onDraw(Canvas canvas) {

		paint.setColor(Color.BLACK);
		paint.setStrokeWidth(3);
		int xbuff = 5;
		int ybuff = 20;





		//setting up desired window size... for simplicity may choose not to do this


		WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE); 
		Display display = wm.getDefaultDisplay(); 
		int width;
		int height;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {Point size = new Point();
		display.getSize(size);
		width = size.x;
		height = size.y;} else {width = display.getWidth();
		height = display.getHeight();}

		int bottom=height-40;
		int xstep=60;
		int dayBuff=100;
		double calHeightFull = width-xbuff*2-dayBuff-xstep;




		//here is where we determine how many days we are drawing...


		int dayCount = (int) ((endDate.getTime() - fromDate.getTime()) / (1000.0*60*60*24));



		for (int row = 0;row<2;row++){

			int calHeight = (int)(calHeightFull/2);
			// Integer division, so any leftover pixels stay at the end of each half.
			int calHeightSquares = calHeight/24;

			int count = 0;
			

			// Day labels are drawn only on the first pass.
			if (row!=1){
				//for rectangles in the left hand bar 
				for (int index=0;index<dayCount;index++){
					int x = xbuff+xstep*index;
					int y = ybuff+(int)(calHeightFull)/2*row;
					// Rect takes left, top, right, bottom, so y is horizontal here: days run down
					// the screen and hours run across.
					Rect dayRect = new Rect(y,x,dayBuff+y,xstep+x);

					//alternate the background color of the day labels
					if (index%2==0){
						paint.setColor(Color.argb(255, 229, 255, 204) ); 

					} else {
						paint.setColor(Color.argb(255, 178, 255, 127)); 

					}

					paint.setStyle(Paint.Style.FILL);
					canvas.drawRect(dayRect,paint);
					paint.setColor(Color.DKGRAY);
					paint.setStyle(Paint.Style.STROKE);

					canvas.drawRect(dayRect,paint);

					dateFormat.setTimeZone(tz);
					Calendar cal = Calendar.getInstance();
					cal.setTime(endDate);
					// Labels count forward from endDate minus dayCount.
					cal.add(Calendar.DATE, -dayCount+index);

					paint.setStyle(Paint.Style.FILL);  
					paint.setColor(Color.BLACK);
					
					Typeface tf = Typeface.createFromAsset(getContext().getAssets(),"fonts/DINBold.ttf");
					paint.setTypeface(tf);
					setTextSizeForWidth(paint, dayBuff, "Wed  12/12");
					canvas.drawText(dateFormat.format(cal.getTime()), y+5, x+20, paint);





				}}


			int indexZero = tm.getIndexOfDate(fromDate, getContext());
			// Whole hours from UTC at the first drawn day, with DST savings only if in effect
			// then, and truncated, so a half-hour zone loses its half hour.
			int tzShift=(int)(tz.getOffset(fromDate.getTime())/(1000.0*60*60));
			int trueZero=indexZero+tzShift;
			// Moves trueZero back to the start of its local day. For indexZero=100 and tzShift=-5,
			// 95 drops to 72, and 72+5 gives 77.
			trueZero = trueZero-trueZero%24-tzShift;

			//go through all hour boxes and draw each one with its color

			//retrieve string of planned days 

			SharedPreferences sp;
			sp = getContext().getSharedPreferences("entrainPrefs", Context.MODE_PRIVATE);
			String global;
			if (type==0){
				global = sp.getString("globalLD", "");
			} else {
				global = sp.getString("globalSW", "");
			}




			int dayOffset = 0;
			// Reads dayCount*24 hours from the stored string, plus 24 more on the second pass, so
			// the string must be at least that long or charAt throws.
			for (int index=trueZero; index<trueZero+(dayCount-dayOffset)*24; index++){


				int day=count/24;
				int x = xbuff+xstep*day;
				int y = 120+calHeightSquares*(count%24)+(int)(calHeightFull/2)*row;


				count++;

				paint.setColor(Color.DKGRAY);
				Rect rectangle = new Rect(y,x,calHeightSquares+y,xstep+x);


				if (type==0){
					// The second pass reads one day later, so each line shows two consecutive days
					// side by side. A non-digit character gives -1 and leaves its cell undrawn.
					switch (Character.getNumericValue(global.charAt(index+row*24))){
					//darkness - note that dark days need to be saved...
					case 0: paint.setStyle(Paint.Style.FILL);  
					paint.setColor(Color.BLACK);
					canvas.drawRect(rectangle,paint);
					paint.setStyle(Paint.Style.STROKE);  
					paint.setColor(Color.DKGRAY);
					canvas.drawRect(rectangle,paint);

					break;
					case 1:
						paint.setStyle(Paint.Style.FILL);  
						paint.setColor(Color.argb(255, 255, 255, 204));
						canvas.drawRect(rectangle,paint);
						paint.setStyle(Paint.Style.STROKE);  
						paint.setColor(Color.DKGRAY);
						canvas.drawRect(rectangle,paint);
						break;

					case 2:
						paint.setStyle(Paint.Style.FILL);  
						paint.setColor(Color.argb(255, 255, 255, 153));
						canvas.drawRect(rectangle,paint);
						paint.setStyle(Paint.Style.STROKE);  
						paint.setColor(Color.DKGRAY);
						canvas.drawRect(rectangle,paint);
						break;

					case 3:
						paint.setStyle(Paint.Style.FILL);  
						paint.setColor(Color.argb(255, 255, 255, 102));
						canvas.drawRect(rectangle,paint);
						paint.setStyle(Paint.Style.STROKE);  
						paint.setColor(Color.DKGRAY);
						canvas.drawRect(rectangle,paint);
						break;

					case 4:
						paint.setStyle(Paint.Style.FILL);  
						paint.setColor(Color.argb(255, 255, 255, 0));
						canvas.drawRect(rectangle,paint);
						paint.setStyle(Paint.Style.STROKE);  
						paint.setColor(Color.DKGRAY);
						canvas.drawRect(rectangle,paint);
						break;
					}} else {
						switch (Character.getNumericValue(global.charAt(index+row*24))){
						case 0: paint.setStyle(Paint.Style.FILL);  
						paint.setColor(Color.argb(255, 50, 50, 155));
						canvas.drawRect(rectangle,paint);
						paint.setStyle(Paint.Style.STROKE);  
						paint.setColor(Color.DKGRAY);
						canvas.drawRect(rectangle,paint);		
						break;
						case 1: paint.setStyle(Paint.Style.FILL);  
						paint.setColor(Color.argb(255, 220, 220, 255));
						canvas.drawRect(rectangle,paint);
						paint.setStyle(Paint.Style.STROKE);  
						paint.setColor(Color.DKGRAY);
						canvas.drawRect(rectangle,paint);	

						}
					}
					//grey out hours that lie in the future
					if (index+row*24>tm.getCurrentHourGlobal(getContext())){
						paint.setColor(Color.argb(122, 122, 122,122));
						paint.setStyle(Paint.Style.FILL);  
						canvas.drawRect(rectangle,paint);
					}

			}}



	}


	private static void setTextSizeForWidth(Paint paint, float desiredWidth, 
			String text) {

		// Pick a reasonably large value for the test.
		final float testTextSize = 48f;
		paint.setTextSize(testTextSize);
		Rect bounds = new Rect();
		paint.getTextBounds(text, 0, text.length(), bounds);
		// Scales the size by the width ratio. A width of 240 at size 48 with a target of 100 gives
		// 20.
		float desiredTextSize = testTextSize * desiredWidth / bounds.width();
		paint.setTextSize(desiredTextSize);

	}

	public void setTimeZone(String tzs){
		// An unknown ID yields GMT.
		tz = TimeZone.getTimeZone(tzs);

	}

}
