package com.quaritia.android.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;

/**
 * A layout that shows its content through a circle: reveal grows the circle from a point until it
 * covers the layout, hide shrinks it back to the point; each tells its listener when it starts and
 * ends. setContentShown shows or hides all of it at once.
 */
public class RevealLayout extends FrameLayout {

	private final Path clip = new Path();
	private float centerX;
	private float centerY;
	/**
	 * -1 draws everything, 0 draws nothing, and above 0 clips to the circle.
	 */
	private float radius = -1;

	public RevealLayout(Context context) {
		super(context);
	}

	public RevealLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setContentShown(boolean shown) {
		// Jumps straight to the end state without animation.
		radius = shown ? -1 : 0;
		invalidate();
	}

	public boolean isContentShown() {
		// A running reveal or hide counts as shown, since only 0 means hidden.
		return radius != 0;
	}

	public void reveal(int x, int y, int duration, Animation.AnimationListener listener) {
		// The point is in the layout's own coordinates.
		animateRadius(x, y, 0, maxRadius(x, y), duration, listener, true);
	}

	public void hide(int x, int y, int duration, Animation.AnimationListener listener) {
		animateRadius(x, y, maxRadius(x, y), 0, duration, listener, false);
	}

	private float maxRadius(int x, int y) {
		// Measures to the farthest corner so the circle covers the whole layout; e.g. (100,50) in
		// 400x300 gives hypot(300,250), about 390.5.
		float dx = Math.max(x, getWidth() - x);
		float dy = Math.max(y, getHeight() - y);
		return (float) Math.hypot(dx, dy);
	}

	private void animateRadius(int x, int y, float from, float to, int duration,
			final Animation.AnimationListener listener, final boolean shownAtEnd) {
		centerX = x;
		centerY = y;
		// The listener speaks of view animations; it is handed one that stands for this reveal.
		final Animation animation = new AlphaAnimation(1, 1);
		// Same duration as the real animation, for listeners that read it.
		animation.setDuration(duration);
		ValueAnimator animator = ValueAnimator.ofFloat(from, to);
		animator.setDuration(duration);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator valueAnimator) {
				radius = (Float) valueAnimator.getAnimatedValue();
				invalidate();
			}
		});
		animator.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationStart(Animator a) {
				if (listener != null) {
					listener.onAnimationStart(animation);
				}
			}

			@Override
			public void onAnimationEnd(Animator a) {
				// Ends on -1 or 0 rather than the last radius, so a shown layout draws without
				// clipping.
				radius = shownAtEnd ? -1 : 0;
				invalidate();
				if (listener != null) {
					listener.onAnimationEnd(animation);
				}
			}
		});
		animator.start();
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		// Negative: the whole content, without clipping.
		if (radius < 0) {
			super.dispatchDraw(canvas);
			return;
		}
		// 0: nothing is drawn at all.
		if (radius == 0) {
			return;
		}
		// save and restore keep the clip to the children's drawing.
		canvas.save();
		clip.reset();
		clip.addCircle(centerX, centerY, radius, Path.Direction.CW);
		canvas.clipPath(clip);
		super.dispatchDraw(canvas);
		canvas.restore();
	}
}
