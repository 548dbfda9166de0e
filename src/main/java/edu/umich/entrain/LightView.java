/*
 * Draws a filled curve of modelled light levels across a wide strip, shaded with a vertical yellow
 * gradient. The constructor fetches numPoints values from Models for the span from 120 hours
 * before to 120 hours after the current global hour. onDraw then builds a closed path over those
 * values from a baseline at y = 150.
 */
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

public class LightView extends View {
	Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
	Path p;
	LinearGradient lg;
	static int numPoints = 2400;
	/**
	 * 2500dp converted to pixels; the full width of the curve.
	 */
	int screendp = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,2500, getResources().getDisplayMetrics());

	double[] data = new double[numPoints];

	public LightView(Context context, AttributeSet attrs) {
		super(context, attrs);

		TimeMethods tm = new TimeMethods();
		int indexZero = tm.getCurrentHourGlobal(getContext());
		setDrawingCacheEnabled(true);
		Models m = new Models(getContext());
		data = m.getLightFromIndices(data, indexZero - 30*4, indexZero + 30*4);
		p = new Path();
		lg = new LinearGradient(0, 0, 0, 250,  Color.argb(178, 255, 255, 127), Color.argb(255, 255, 255, 127), Shader.TileMode.CLAMP);
	}

	@Override
	public void onDraw(Canvas canvas) {
		
		paint.setColor(Color.BLACK);

		
		paint.setStrokeWidth(3);
		
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(Color.GREEN);
		
		int firstPoint = 150;
		
		// Starts the path afresh, or each redraw would append another copy of the curve.
		p.reset();
		p.moveTo(0, firstPoint);
		
		// Pixels between samples: the converted 2500dp width spread over 2400 points.
		double kStepXT = (double) screendp / numPoints;
		
		for (int i = 0; i < numPoints; i++) {
			// Higher values rise above the baseline; a value of 1 is drawn at y = 115.
			p.lineTo((int) (i * kStepXT), (int) (150 - (35 * data[i])));
		}
		
		// Draw the bottom side of the path, forming the rectangle
		p.lineTo(screendp, firstPoint);

		// Finish shape
		p.lineTo(0, firstPoint);

		paint.setShader(lg);
		
		canvas.drawPath(p, paint);
	}
}
