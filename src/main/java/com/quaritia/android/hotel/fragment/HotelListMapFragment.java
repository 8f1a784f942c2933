package com.quaritia.android.hotel.fragment;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

/**
 * The hotels' map; here only its picture of a view, used for map markers.
 */
public class HotelListMapFragment {

	/**
	 * The view, measured at its own size and laid out, drawn into a bitmap.
	 */
	public static Bitmap viewToBitmap(View view) {
		// UNSPECIFIED lets the view take its content size, and layout must follow measure before
		// drawing.
		int unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		view.measure(unspecified, unspecified);
		view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
		// A zero measured width or height makes createBitmap throw.
		Bitmap bitmap = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		return bitmap;
	}
}
