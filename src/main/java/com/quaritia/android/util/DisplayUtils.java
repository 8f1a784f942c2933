package com.quaritia.android.util;

import android.content.Context;
import android.util.TypedValue;

/**
 * Screen units.
 */
public class DisplayUtils {

	/**
	 * The pixels of dp density-independent pixels on this screen.
	 */
	public static int dpToPx(Context context, float dp) {
		// Rounded to the nearest pixel, e.g. 10dp at density 1.5 gives 15.
		return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics()));
	}
}
