/*
 * A Button that reads TextViewPlus's customFont attribute from its layout and, when the attribute
 * is set, uses that asset font.
 */
package edu.umich.entrain;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * Button that takes TextViewPlus's customFont attribute.
 */
public class ButtonPlus extends Button {

	public ButtonPlus(Context context, AttributeSet attrs) {
		super(context, attrs);
		TextViewPlus.setCustomFont(this, attrs, R.styleable.TextViewPlus, R.styleable.TextViewPlus_customFont);
	}
}
