/*
 * Draws the letters in equal rows down the view and maps the y position of a touch to the row
 * under it. The listener hears a position only when it differs from the last one reported in the
 * current gesture. Any action other than down or move resets that memory.
 */
package com.quaritia.android.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

/**
 * A column of index letters beside a list; touching or sliding over it tells the listener the
 * position of the letter under the finger.
 */
public class ListIndexView extends View {

	public interface IndexTouchListener {
		void onIndexTouched(int position);
	}

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private ArrayList<String> letters = new ArrayList<>();
	private IndexTouchListener listener;
	private int touched = -1;

	public ListIndexView(Context context) {
		this(context, null);
	}

	public ListIndexView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 11, getResources().getDisplayMetrics()));
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setColor(Color.DKGRAY);
	}

	public void setIndexLetters(ArrayList<String> letters) {
		this.letters = letters == null ? new ArrayList<String>() : letters;
		invalidate();
	}

	public void setOnTouchIndexListener(IndexTouchListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (letters.isEmpty()) {
			return;
		}
		float rowHeight = (float) getHeight() / letters.size();
		for (int i = 0; i < letters.size(); i++) {
			// The baseline is moved down by half of ascent plus descent, so each letter is centred
			// vertically in its row.
			canvas.drawText(letters.get(i), getWidth() / 2f, rowHeight * i + rowHeight / 2 - (paint.ascent() + paint.descent()) / 2, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (letters.isEmpty()) {
			return false;
		}
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_MOVE:
				// Example: with 26 letters on a 520 px view, y 130 gives 130 / 520 * 26 = 6.5,
				// which is truncated to row 6.
				int position = (int) (event.getY() / getHeight() * letters.size());
				// Clamped because a finger can slide above or below the view, which would give a
				// negative or too large row.
				position = Math.max(0, Math.min(letters.size() - 1, position));
				if (position != touched) {
					touched = position;
					if (listener != null) {
						listener.onIndexTouched(position);
					}
				}
				return true;
			default:
				touched = -1;
				return true;
		}
	}
}
