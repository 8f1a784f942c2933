/*
 * Draws a straight bar with a vertical tick at each evenly spaced stop and snaps a thumb's x to
 * the nearest stop. Geometry is fixed in the constructor; only the thumb passed in varies.
 */
package com.quaritia.android.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.TypedValue;

/**
 * The bar of the {@link RangeSeekBar} with its evenly spaced ticks (tickCount of them, from the
 * left end to the right end); it finds the tick nearest to a thumb.
 */
class TickMarks {

	private final Paint paint;
	private final float leftX;
	private final float rightX;
	private final float y;
	private final int segments;
	private final float tickDistance;
	private final float tickHeight;

	TickMarks(Context context, float x, float y, float length, int tickCount, float tickHeightDp, float barWeight, int barColor) {
		leftX = x;
		rightX = x + length;
		this.y = y;
		// There is one gap fewer than there are ticks, so five ticks give four segments.
		segments = tickCount - 1;
		tickDistance = length / segments;
		tickHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, tickHeightDp,
				context.getResources().getDisplayMetrics());
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(barColor);
		paint.setStrokeWidth(barWeight);
	}

	float getLeftX() {
		return leftX;
	}

	float getRightX() {
		return rightX;
	}

	int getNearestTickIndex(Thumb thumb) {
		// Guards spacing that is zero or negative by falling back to the first tick.
		if (tickDistance <= 0) {
			return 0;
		}
		// With leftX 20 and spacing 50, a thumb at x 96 gives 76 / 50 = 1.52, which rounds to 2;
		// the result is then clamped to 0..segments.
		int index = Math.round((thumb.getX() - leftX) / tickDistance);
		return Math.max(0, Math.min(segments, index));
	}

	float getNearestTickCoordinate(Thumb thumb) {
		// Continuing the example, tick 2 lies at 20 + 2 × 50 = 120.
		return leftX + getNearestTickIndex(thumb) * tickDistance;
	}

	void draw(Canvas canvas) {
		canvas.drawLine(leftX, y, rightX, y, paint);
		for (int i = 0; i <= segments; i++) {
			float x = leftX + i * tickDistance;
			// Each tick is centred vertically on the bar.
			canvas.drawLine(x, y - tickHeight / 2f, x, y + tickHeight / 2f, paint);
		}
	}
}
