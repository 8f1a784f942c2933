/*
 * Models one draggable handle of the range bar: where it sits, whether it is pressed, how large it
 * is and how it is drawn. The constructor decodes both images but switches to image mode only when
 * the radius is negative and both images decoded; otherwise it draws a filled circle. The caller
 * moves it with setX, toggles press and release around a drag, tests touches with isInTargetZone
 * and calls draw each frame. Only x and the pressed flag change after construction.
 */
package com.quaritia.android.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.TypedValue;

/**
 * A thumb of the {@link RangeSeekBar}: a circle of the given radius (dp) in its normal or pressed
 * colour, or, when the radius is negative, the normal or pressed image. Its target zone for a
 * touch is a little wider than it is.
 */
class Thumb {

	/**
	 * Lower bound, in dp, for half the side of the square touch zone, so a small thumb is still
	 * easy to grab.
	 */
	private static final float MINIMUM_TARGET_RADIUS_DP = 24;

	private final float targetRadiusPx;
	private final Bitmap imageNormal;
	private final Bitmap imagePressed;
	private final float halfWidth;
	private final float halfHeight;
	private final boolean useBitmap;
	private final float circleRadiusPx;
	private final Paint paintNormal;
	private final Paint paintPressed;
	private final float y;
	private float x;
	private boolean pressed;

	Thumb(Context context, float y, int colorNormal, int colorPressed, float radiusDp, int imageNormal, int imagePressed) {
		this.imageNormal = BitmapFactory.decodeResource(context.getResources(), imageNormal);
		this.imagePressed = BitmapFactory.decodeResource(context.getResources(), imagePressed);
		// A negative radius alone is not enough; if either image fails to decode, the thumb is
		// drawn as a circle.
		useBitmap = radiusDp < 0 && this.imageNormal != null && this.imagePressed != null;
		circleRadiusPx = radiusDp < 0 ? 0 : TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, radiusDp,
				context.getResources().getDisplayMetrics());
		if (useBitmap) {
			halfWidth = this.imageNormal.getWidth() / 2f;
			halfHeight = this.imageNormal.getHeight() / 2f;
		} else {
			halfWidth = circleRadiusPx;
			halfHeight = circleRadiusPx;
		}
		paintNormal = new Paint(Paint.ANTI_ALIAS_FLAG);
		paintNormal.setColor(colorNormal);
		paintPressed = new Paint(Paint.ANTI_ALIAS_FLAG);
		paintPressed.setColor(colorPressed);
		// The zone is the larger of 24 dp in pixels and the thumb's half width; at density 2 with
		// a 60 px wide image that is max(48, 30) = 48 px.
		targetRadiusPx = Math.max(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, MINIMUM_TARGET_RADIUS_DP,
				context.getResources().getDisplayMetrics()), halfWidth);
		// Starts with the thumb's left edge at x = 0.
		this.x = halfWidth;
		this.y = y;
	}

	float getHalfWidth() {
		return halfWidth;
	}

	float getHalfHeight() {
		return halfHeight;
	}

	void setX(float x) {
		this.x = x;
	}

	float getX() {
		return x;
	}

	float getY() {
		return y;
	}

	boolean isPressed() {
		return pressed;
	}

	void press() {
		pressed = true;
	}

	void release() {
		pressed = false;
	}

	/**
	 * The zone is a square, not a circle: with the thumb at (100, 50) and a 48 px zone, a touch at
	 * (140, 90) hits even though it lies about 56.6 px away.
	 */
	boolean isInTargetZone(float x, float y) {
		return Math.abs(x - this.x) <= targetRadiusPx && Math.abs(y - this.y) <= targetRadiusPx;
	}

	void draw(Canvas canvas) {
		if (useBitmap) {
			Bitmap bitmap = pressed ? imagePressed : imageNormal;
			// drawBitmap places the top-left corner, so half the size is subtracted to centre the
			// image on (x, y).
			canvas.drawBitmap(bitmap, x - halfWidth, y - halfHeight, null);
		} else {
			canvas.drawCircle(x, y, circleRadiusPx, pressed ? paintPressed : paintNormal);
		}
	}
}
