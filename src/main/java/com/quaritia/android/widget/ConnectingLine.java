package com.quaritia.android.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * The line of the {@link RangeSeekBar} between its two thumbs, which marks the chosen range.
 */
class ConnectingLine {

	private final Paint paint;
	private final float y;

	ConnectingLine(Context context, float y, float weight, int color) {
		this.y = y;
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(color);
		paint.setStrokeWidth(weight);
		// Round caps make the line end in half circles under the thumbs.
		paint.setStrokeCap(Paint.Cap.ROUND);
	}

	void draw(Canvas canvas, Thumb leftThumb, Thumb rightThumb) {
		// Drawn at a fixed y between the thumbs' x; their order is not checked.
		canvas.drawLine(leftThumb.getX(), y, rightThumb.getX(), y, paint);
	}
}
