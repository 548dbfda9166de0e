/*
 * Draws two filled curves across one wide strip: a target daily profile built from the stored wake
 * and bed times, and an actual series for a window around the current hour. The constructor fills
 * both arrays once, and onDraw rebuilds both paths from them on each draw. The target curve
 * repeats its single day, starting at the current hour of day.
 */
package edu.umich.entrain;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

public class TargetView extends View {
	static int numPoints=2400;
	static int numPointsT = 240;
	Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
	int screendp;
	double data[], data2[];
	int indexZero;
	LinearGradient linearGradient, linearGradient2;
	Path p, p2;
	boolean drawnFlag;
	/** Interface to the view. Creates necessary global variables and initializes the data arrays with calculated values. */
	public TargetView(Context context, AttributeSet atts) {
		super(context, atts);
		TimeMethods tm=new TimeMethods();
		
		// 2500 dp converted to pixels gives the full strip width; kStepXT = screendp/2400 spreads
		// the 2400 point slots evenly across it.
		screendp = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2500, getResources().getDisplayMetrics());
		
		//Enable drawing cache
		this.setDrawingCacheEnabled(true);
		this.buildDrawingCache();
		drawnFlag=false;
		
		linearGradient = new LinearGradient( 0,0,0,250, Color.argb(51, 0, 127, 127), Color.argb(255, 0, 127, 127), Shader.TileMode.CLAMP);
		linearGradient2 = new LinearGradient( 0,0,0,250, Color.argb(51, 0, 204, 0), Color.argb(255, 0, 204, 0), Shader.TileMode.CLAMP);
		
		p2 = new Path();
		p = new Path();
		
		indexZero=tm.getCurrentHourGlobal(getContext());

		// 240 target points, read in onDraw as ten per hour of one day that wraps around.
		data = new double[numPointsT];
		data = getTarget(data);
		
		data2 = new double[numPoints];
		data2 = getActual(data2);		
	}

	
	@Override
	public void onDraw(Canvas canvas) {
		double kStepXT=(double)screendp/numPoints;
		
		paint.setColor(Color.BLACK);
		paint.setStrokeWidth(3);
		paint.setStyle(Paint.Style.FILL);

		paint.setColor(Color.GREEN);
		
		int firstPoint=250;
		
		p.reset();
		p.moveTo(0, firstPoint);
		int scaleBy=-80;
		for (int i=0; i<numPoints; i+=10){
			// Aligns the daily profile to the current hour of day. For indexZero 50, 50%24 = 2, so
			// the offset is 20; at i = 230 the sum 250 wraps to index 10.
			int ind=(indexZero%24)*10+i;
			ind=ind%numPointsT;
			// The negative scale flips the axis: a value of 1 lands at y = 20 and 0 at y = 100.
			// The path then closes down to y = 250, filling the area beneath.
			int pnt=(int)((data[ind]) * scaleBy);
			p.lineTo((int)(i*(kStepXT)), 100 + pnt);
		}
		p.lineTo(screendp,firstPoint);
		p.lineTo(0,firstPoint);
		paint.setShader(linearGradient);
		canvas.drawPath(p, paint);
		
		firstPoint=250;
		p2.reset();
		p2.moveTo(0, firstPoint);
		for (int i=0; i<numPoints; i+=10){
			int pnt=(int)((data2[i]) * scaleBy);
			p2.lineTo((int)(i*(kStepXT)), 100 + pnt);
			
			// 1200 is the middle of the window requested as 120 hours either side of the current
			// hour. The marker is drawn with paint, which still holds the first curve's shader.
			if(i==numPoints/2) {
 				canvas.drawCircle((int)(i*(kStepXT)), pnt + 100, 10, paint);
			}
		}
		p2.lineTo(screendp,firstPoint);
		p2.lineTo(0,firstPoint);
		paint.setShader(linearGradient2);
		canvas.drawPath(p2, paint);
		
	}
	
	private double[] getTarget(double[] d) {
		SharedPreferences sp=getContext().getSharedPreferences("entrainPrefs", Context.MODE_PRIVATE);
		int wake=sp.getInt("wakeUpTimeNew", 0);
		int sleep=sp.getInt("bedTimeNew", 0);
		Models m=new Models(getContext());
		return m.getCircadianOutputFromSchedule(d, wake, sleep, 0);
	}
	private double[] getActual(double[] d) {
		TimeMethods tm=new TimeMethods();
		//Current hour index relative to day zero
		int indexZero=tm.getCurrentHourGlobal(getContext());

		Models m=new Models(getContext());
		return m.getCircadianOutputFromIndices(d, indexZero-120, indexZero+120, 0);
	}
}
