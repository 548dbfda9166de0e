package edu.umich.entrain;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView whose customFont attribute names a font file under assets, such as
 * "fonts/Dosis-Bold.ttf". Without the attribute it keeps the default face.
 */
public class TextViewPlus extends TextView {

	public TextViewPlus(Context context, AttributeSet attrs) {
		super(context, attrs);
		setCustomFont(this, attrs, R.styleable.TextViewPlus, R.styleable.TextViewPlus_customFont);
	}

	// Shared by LabelViewPlus and ButtonPlus, which read their own styleable.
	static void setCustomFont(TextView view, AttributeSet attrs, int[] styleable, int index) {
		TypedArray a = view.getContext().obtainStyledAttributes(attrs, styleable);
		String font = a.getString(index);
		a.recycle();
		if (font != null) {
			view.setTypeface(Typeface.createFromAsset(view.getContext().getAssets(), font));
		}
	}
}
