/*
 * Draws a filled curve of sleep model output around the current hour. The constructor asks
 * TimeMethods for the current hour index and fills data from Models over the indices from 120
 * below to 120 above it. onDraw rescales that array in place to the range -1 to 1 and traces every
 * tenth point as a closed path filled with a vertical gradient. It also draws a dot at the curve's
 * horizontal middle.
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

public class FatigueView extends View {

	Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG);

	double[] data;

	/**
	 * Drawing width: 2500 dp converted to pixels for this display. The curve's x positions run
	 * from 0 to this value.
	 */
	int screendp = (int) TypedValue.applyDimension(
			TypedValue.COMPLEX_UNIT_DIP, 2500, getResources()
					.getDisplayMetrics());

	LinearGradient lg;
	Path p2;
	static int numPoints = 2400;
	static int numPointsT = 240;

	int indexZero;

	public FatigueView(Context context, AttributeSet attrs) {
		super(context, attrs);

		TimeMethods tm = new TimeMethods();

		// The gradient runs from y 0 to y 250, the baseline the path closes on, going from mostly
		// transparent at the top to opaque at the bottom.
		lg = new LinearGradient(0, 0, 0, 250, Color.argb(51, 106, 90, 205),
				Color.argb(255, 106, 90, 205), Shader.TileMode.CLAMP);

		p2 = new Path();
		indexZero = tm.getCurrentHourGlobal(getContext());
		data = new double[numPoints];
		data = getActual(data);
	}

	@Override
	public void onDraw(Canvas canvas) {
		paint.setStrokeWidth(3);
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(Color.GREEN);

		int i;
		double dmin = 20;
		for (i = 0; i < numPoints; i++) {
			if (data[i] < dmin) {
				dmin = data[i];
			}
		}

		// Subtracting the minimum and then dividing by the maximum maps the values into -1..1. For
		// 2, 4 and 6, the minimum 2 gives 0, 2, 4; dividing by the maximum 4 gives 0, 0.5, 1;
		// times 2 minus 1 gives -1, 0, 1. data is overwritten, so a later draw starts from the
		// rescaled values.
		for (i = 0; i < numPoints; i++) {
			data[i] = data[i] - dmin;
		}

		double dmax = 0;
		for (i = 0; i < numPoints; i++) {
			if (data[i] > dmax) {
				dmax = data[i];
			}
		}

		// Scale the data into the range [-1, 1]
		if (dmax > 0) {
			for (i = 0; i < numPoints; i++) {
				data[i] = data[i] / dmax * 2 - 1;
			}
		}

		double kStepXT = ((double) screendp) / numPoints;

		paint.setColor(Color.BLACK);
		paint.setStrokeWidth(3);
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(Color.GREEN);

		p2.reset();
		p2.moveTo(0, 250);
		int pnt;
		int indh;
		// Negative because canvas y grows downward. After the +100 offset, a value of 1 lands at y
		// 20 and a value of -1 at y 180, both above the 250 baseline.
		int scaleBy = -80;

		for (i = 0; i < numPoints; i = i + 10) {
			// i steps by 10, giving 240 vertices. The offset is the hour of day times ten, so
			// indexZero 30 gives offset 60, and i = 0 reads data[60]. The result wraps within the
			// first 240 entries.
			indh = (i + indexZero % 24 * 10) % numPointsT;
			pnt = (int) (data[indh] * scaleBy);

			p2.lineTo((int) (i * kStepXT), pnt + 100);

			// i reaches 1200 halfway through the loop, so the dot sits at half of screendp.
			if (i == numPoints / 2) {
				canvas.drawCircle((int) (i * kStepXT), pnt + 100, 10, paint); // indicator
																				// on
																				// curve
			}

		}

		// Dropping to the baseline and returning to x 0 closes the shape, so the fill covers the
		// area under the curve.
		p2.lineTo(screendp, 250);

		p2.lineTo(0, 250);

		paint.setShader(lg);

		canvas.drawPath(p2, paint);

	}

	private double[] getActual(double data[]) {

		TimeMethods tm = new TimeMethods();
		int indexZero;
		indexZero = tm.getCurrentHourGlobal(getContext());

		Models m = new Models(getContext());

		return m.getSleepOutputFromIndices(data, indexZero - 120,
				indexZero + 120);
	}

}
