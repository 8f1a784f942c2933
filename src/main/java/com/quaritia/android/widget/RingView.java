package com.quaritia.android.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

/**
 * The progress ring of a flight's status: a grey ring with an arc over the part of the flight
 * done (progress 0 to 100), green for a planned, flying or arrived flight (state 1 or 2), red for
 * a delayed or cancelled one (state 11). Its size follows the screen size it is given.
 */
public class RingView extends View {

	private static final int COLOR_TRACK = 0xFFDDDDDD;
	private static final int COLOR_OK = 0xFF4CAF50;
	private static final int COLOR_ALERT = 0xFFE53935;

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF bounds = new RectF();
	private int diameter = 200;
	private int state;
	private float progress;

	public RingView(Context context) {
		super(context);
		paint.setStyle(Paint.Style.STROKE);
	}

	/**
	 * The ring takes a third of the screen's smaller side.
	 */
	public void setScreenSize(int height, int width) {
		// At least 1 pixel, e.g. 1080x1920 gives 360.
		diameter = Math.max(1, Math.min(height, width) / 3);
		requestLayout();
	}

	public void setState(int state) {
		this.state = state;
		invalidate();
	}

	public int getState() {
		return state;
	}

	public void setProgress(float progress) {
		// Kept within 0 to 100.
		this.progress = Math.max(0, Math.min(100, progress));
		invalidate();
	}

	public float getProgress() {
		return progress;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Ignores the parent's limits; the size comes only from setScreenSize, and is 200 until it
		// is called.
		setMeasuredDimension(diameter, diameter);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// e.g. a diameter of 360 gives a 30 stroke.
		float stroke = diameter / 12f;
		paint.setStrokeWidth(stroke);
		// Inset so the stroke stays inside the view.
		bounds.set(stroke, stroke, diameter - stroke, diameter - stroke);
		paint.setColor(COLOR_TRACK);
		canvas.drawArc(bounds, 0, 360, false, paint);
		// Only state 11 is red; every other state is green.
		paint.setColor(state == 11 ? COLOR_ALERT : COLOR_OK);
		// progress * 3.6 turns 0 to 100 into degrees, clockwise from 12 o'clock; e.g. 25 gives 90.
		canvas.drawArc(bounds, -90, progress * 3.6f, false, paint);
		paint.setColor(Color.TRANSPARENT);
	}
}
