package edu.umich.entrain;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView whose myCustomFont attribute names a font file under assets.
 */
public class LabelViewPlus extends TextView {

	public LabelViewPlus(Context context, AttributeSet attrs) {
		super(context, attrs);
		TextViewPlus.setCustomFont(this, attrs, R.styleable.LabelViewPlus, R.styleable.LabelViewPlus_myCustomFont);
	}
}
