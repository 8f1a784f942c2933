/*
 * A FrameLayout subclass that only forwards both constructors; this class defines no sliding
 * behaviour.
 */
package com.quaritia.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A panel that slides over the screen.
 */
public class SlidingFrameLayout extends FrameLayout {

	public SlidingFrameLayout(Context context) {
		super(context);
	}

	public SlidingFrameLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
