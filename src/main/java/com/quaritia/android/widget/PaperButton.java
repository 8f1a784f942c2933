/*
 * A TextView that is marked clickable when created; its setColor replaces the whole background
 * with a flat colour.
 */
package com.quaritia.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A flat button with its text.
 */
public class PaperButton extends TextView {

	public PaperButton(Context context) {
		this(context, null);
	}

	public PaperButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		setClickable(true);
	}

	/**
	 * The button's colour.
	 */
	public void setColor(int color) {
		setBackgroundColor(color);
	}
}
