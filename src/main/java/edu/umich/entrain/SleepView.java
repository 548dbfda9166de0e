package edu.umich.entrain;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

public class SleepView extends View {
	/**
	 * 60*10*4 = 2400 samples: the length of data and the number of x steps spread across screendp.
	 */
	static int numPoints=60*10*4;
	Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
	Paint paint2 = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
	/**
	 * 2500 dp converted to pixels: at density 2.0 this is 5000 px. getResources() is usable here
	 * because field initializers run after the View constructor.
	 */
	int screendp = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2500, getResources().getDisplayMetrics());
	double[] data;
	Path p, p2;
	/**
	 * Both gradients run from y=0 to y=250 and fade from alpha 127 to 255. CLAMP holds the end
	 * colours beyond that range.
	 */
	LinearGradient lg1 = new LinearGradient( 0,0,0,250, Color.argb(127, 204, 224, 255), Color.argb(255, 204, 224, 255), Shader.TileMode.CLAMP);
	LinearGradient lg2 = new LinearGradient( 0,0,0,250, Color.argb(127, 25, 25, 102), Color.argb(255, 25, 25, 102), Shader.TileMode.CLAMP);
	/** Interface to the view. Creates necessary global variables and initializes the data arrays with calculated values. */
	public SleepView(Context context, AttributeSet atts) {
		super(context, atts);
		TimeMethods tm=new TimeMethods();

		//Fill discrete data from model;
		data=new double[numPoints];
		//Current hour index relative to day zero
		int indexZero=tm.getCurrentHourGlobal(getContext());

		Models m=new Models(getContext());
		
		//Sleep values from 120 hours before to 120 hours after the current index
		data=m.getSleepFromIndices(data, indexZero-120, indexZero+120);

		p=new Path();
		p2=new Path();
	}
	
	@Override
	public void onDraw(Canvas canvas) {
		for (int j=0; j<2; j++) {
			// Pixels per sample; at 5000 px wide, 5000/2400 is about 2.08.
			double kStepXT=(double)screendp/numPoints;
			paint.setStyle(Paint.Style.FILL);
			if (j==0) {
				p.reset();
				p.moveTo(0,150);
				
				//Give the path upper boundary line
				for (int i=0; i<numPoints; i++){
					// A value of 0 sits on the y=150 baseline and 1 reaches y=0.
					p.lineTo((int)((i)*(kStepXT)), (int)(150-150*data[i]));
				}
				p.lineTo(screendp, 150);
				//Close the path
				p.lineTo(0,150);
			} else {
				p2.reset();
				p2.moveTo(0,150);
				for (int i=0; i<numPoints; i++){
					// Mirror of the first curve: 0 maps to y=0 and 1 maps to the y=150 baseline.
					p2.lineTo((int)((i)*(kStepXT)), (int)(150*data[i]));
				}
				p2.lineTo(screendp, 150);
			}
			if (j==0) {
				paint.setShader(lg1);
				canvas.drawPath(p, paint);
			} else {
				paint2.setShader(lg2);
				canvas.drawPath(p2, paint2);
			}
		}
		
	}
}
