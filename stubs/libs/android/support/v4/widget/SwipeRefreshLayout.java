/*
 * Stand-in for the Android support library's SwipeRefreshLayout (android.support.v4.widget, not
 * served): a FrameLayout around one scrolling child. It keeps the refreshing state
 * (setRefreshing/isRefreshing; no spinner is drawn) and, like the library, starts a refresh when
 * the user pulls down: a touch that goes down, moves at least 64dp further down while the child
 * can't scroll up, and goes up sets refreshing and calls OnRefreshListener.onRefresh().
 * setRefreshing(true) from code does not call the listener, as in the library.
 */
package android.support.v4.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class SwipeRefreshLayout extends FrameLayout {

    public interface OnRefreshListener {
        void onRefresh();
    }

    private static final float PULL_DISTANCE_DP = 64f;

    private OnRefreshListener listener;
    private boolean refreshing;
    private float downY;
    private boolean tracking;
    private boolean dragging;

    public SwipeRefreshLayout(Context context) {
        super(context);
    }

    public SwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    public void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    /**
     * This stub counts any visible child that can scroll up, whereas the library checks only its
     * one target child (the first child that is not its spinner).
     */
    private boolean canChildScrollUp() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == VISIBLE && child.canScrollVertically(-1)) {
                return true;
            }
        }
        return false;
    }

    private int touchSlop() {
        return ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    private float pullDistance() {
        return PULL_DISTANCE_DP * getResources().getDisplayMetrics().density;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!isEnabled() || refreshing || canChildScrollUp()) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                tracking = true;
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (tracking && ev.getY() - downY > touchSlop()) {
                    dragging = true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                tracking = false;
                dragging = false;
                break;
            default:
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!isEnabled() || refreshing) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (canChildScrollUp()) {
                    return false;
                }
                downY = ev.getY();
                tracking = true;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (tracking && ev.getY() - downY > touchSlop()) {
                    dragging = true;
                }
                return tracking;
            case MotionEvent.ACTION_UP:
                boolean pulled = tracking && ev.getY() - downY >= pullDistance();
                tracking = false;
                dragging = false;
                if (pulled) {
                    refreshing = true;
                    if (listener != null) {
                        listener.onRefresh();
                    }
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                tracking = false;
                dragging = false;
                return true;
            default:
                return tracking;
        }
    }
}
