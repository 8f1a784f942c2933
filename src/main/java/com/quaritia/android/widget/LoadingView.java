package com.quaritia.android.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Shows how a load stands: an open ring while loading (state 0), a closed green ring when done
 * (1), a closed red ring on an error (2).
 */
public class LoadingView extends View {

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF ring = new RectF();
	private int state;

	public LoadingView(Context context) {
		this(context, null);
	}

	public LoadingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setStyle(Paint.Style.STROKE);
		// 4dp, converted from the screen density.
		paint.setStrokeWidth(4 * context.getResources().getDisplayMetrics().density);
	}

	public void setViewState(int state) {
		this.state = state;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float inset = paint.getStrokeWidth();
		// Inset by a stroke width, so the stroke, drawn centred on the arc, is not clipped.
		ring.set(inset, inset, getWidth() - inset, getHeight() - inset);
		// Any state besides 1 and 2 gets the loading colour.
		paint.setColor(state == 1 ? Color.rgb(67, 160, 71) : state == 2 ? Color.rgb(229, 57, 53) : Color.rgb(30, 90, 168));
		// -90 starts at 12 o'clock; the open ring leaves a quarter gap, and any state but 0 draws
		// a closed ring.
		canvas.drawArc(ring, -90, state == 0 ? 270 : 360, false, paint);
	}
}
