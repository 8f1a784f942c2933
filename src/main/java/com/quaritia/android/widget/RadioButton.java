package com.quaritia.android.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A check mark in a list row: it shows the row's state and leaves the taps to the row.
 */
public class RadioButton extends android.widget.RadioButton {

	public RadioButton(Context context) {
		this(context, null);
	}

	public RadioButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Neither clickable nor focusable, so it takes no touches or focus from the row; its
		// checked state has to be set in code.
		setClickable(false);
		setFocusable(false);
	}
}
