/*
 * Draws a horizontal bar of tickCount evenly spaced ticks with two draggable thumbs, and reports
 * the tick indexes they rest on to an OnRangeSeekBarChangeListener. Settings come from XML
 * attributes or setters, and each setter rebuilds the TickMarks, Thumb or ConnectingLine objects
 * it affects. onSizeChanged builds all of them once the size is known, and onDraw paints them plus
 * two "HH:00" labels. Touches flow through pressThumbAt, dragThumb and endDrag, which move one
 * thumb, keep leftThumb left of rightThumb and snap to a tick on release. Settings and indexes
 * survive recreation through a Bundle.
 */
package com.quaritia.android.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.quaritia.android.R;

public class RangeSeekBar extends View {

    private static final int DEFAULT_TICK_COUNT = 3;
    private static final float DEFAULT_TICK_HEIGHT_DP = 24f;
    private static final float DEFAULT_BAR_WEIGHT = 2f;
    private static final int DEFAULT_BAR_COLOR = 0xFFCCCCCC;
    private static final float DEFAULT_CONNECTING_LINE_WEIGHT = 4f;
    /**
     * Both the normal and the pressed state default to the same drawable.
     */
    private static final int DEFAULT_THUMB_IMAGE_NORMAL = R.drawable.scrubber_control_focused_holo;
    private static final int DEFAULT_THUMB_IMAGE_PRESSED = R.drawable.scrubber_control_focused_holo;
    private static final int DEFAULT_CONNECTING_LINE_COLOR = 0xFF33B5E5;
    private static final float DEFAULT_THUMB_RADIUS_DP = -1;
    private static final int DEFAULT_THUMB_COLOR_NORMAL = 0xFFFFFFFF;
    private static final int DEFAULT_THUMB_COLOR_PRESSED = 0xFFFFFFFF;

    /**
     * Receives the new index pair when leftIndex or rightIndex changes; it may be null, and every
     * call site checks for that before calling it.
     */
    private OnRangeSeekBarChangeListener listener;

    /**
     * Built in onSizeChanged and rebuilt by the setters; onDraw and the touch handlers use these
     * without null checks, so they must exist before the first draw or touch.
     */
    private TickMarks tickMarks;
    private Thumb leftThumb;
    private Thumb rightThumb;
    private ConnectingLine connectingLine;

    private int tickCount = DEFAULT_TICK_COUNT;
    /**
     * Indexes of the ticks under the left and right thumbs, each in 0..tickCount-1; with the
     * default three ticks the range starts as 0..2.
     */
    private int leftIndex = 0;
    private int rightIndex = tickCount - 1;
    private float tickHeightDp = DEFAULT_TICK_HEIGHT_DP;
    private float barWeight = DEFAULT_BAR_WEIGHT;
    private int barColor = DEFAULT_BAR_COLOR;
    private float connectingLineWeight = DEFAULT_CONNECTING_LINE_WEIGHT;
    private int thumbImageNormal = DEFAULT_THUMB_IMAGE_NORMAL;
    private int thumbImagePressed = DEFAULT_THUMB_IMAGE_PRESSED;
    private int connectingLineColor = DEFAULT_CONNECTING_LINE_COLOR;
    private float thumbRadiusDp = DEFAULT_THUMB_RADIUS_DP;
    private int thumbColorNormal = DEFAULT_THUMB_COLOR_NORMAL;
    private int thumbColorPressed = DEFAULT_THUMB_COLOR_PRESSED;
    /**
     * True until the user presses a thumb or setThumbIndexes runs; while it holds, setTickCount
     * resets the range to span every tick.
     */
    private boolean firstSetTickCount = true;

    /**
     * Width used when the parent sets no width limit, and the height cap under AT_MOST; see
     * onMeasure.
     */
    private  int DEFAULT_WIDTH = 500;
    private  int DEFAULT_HEIGHT = 200;
    private final static String LOG_TAG = "RangeSeekBar";

    public RangeSeekBar(Context context) {
        super(context);
    }

    public RangeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadAttributes(context, attrs);
    }

    public RangeSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        loadAttributes(context, attrs);
    }

    /**
     * Packs the superclass state under "instanceState" together with every setting and both
     * indexes. onRestoreInstanceState reads the same keys, so a renamed key must change in both
     * places.
     */
    @Override
    public Parcelable onSaveInstanceState() {
        Bundle bundle = new Bundle();
        bundle.putParcelable("instanceState", super.onSaveInstanceState());
        bundle.putInt("TICK_COUNT", tickCount);
        bundle.putFloat("TICK_HEIGHT_DP", tickHeightDp);
        bundle.putFloat("BAR_WEIGHT", barWeight);
        bundle.putInt("BAR_COLOR", barColor);
        bundle.putFloat("CONNECTING_LINE_WEIGHT", connectingLineWeight);
        bundle.putInt("CONNECTING_LINE_COLOR", connectingLineColor);
        bundle.putInt("THUMB_IMAGE_NORMAL", thumbImageNormal);
        bundle.putInt("THUMB_IMAGE_PRESSED", thumbImagePressed);
        bundle.putFloat("THUMB_RADIUS_DP", thumbRadiusDp);
        bundle.putInt("THUMB_COLOR_NORMAL", thumbColorNormal);
        bundle.putInt("THUMB_COLOR_PRESSED", thumbColorPressed);
        bundle.putInt("LEFT_INDEX", leftIndex);
        bundle.putInt("RIGHT_INDEX", rightIndex);
        bundle.putBoolean("FIRST_SET_TICK_COUNT", firstSetTickCount);
        return bundle;
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // Verify that the incoming state is an instance of our Bundle class.
        if (state instanceof Bundle) {
            Bundle bundle = (Bundle) state;
            tickCount = bundle.getInt("TICK_COUNT");
            tickHeightDp = bundle.getFloat("TICK_HEIGHT_DP");
            barWeight = bundle.getFloat("BAR_WEIGHT");
            barColor = bundle.getInt("BAR_COLOR");
            connectingLineWeight = bundle.getFloat("CONNECTING_LINE_WEIGHT");
            connectingLineColor = bundle.getInt("CONNECTING_LINE_COLOR");
            thumbImageNormal = bundle.getInt("THUMB_IMAGE_NORMAL");
            thumbImagePressed = bundle.getInt("THUMB_IMAGE_PRESSED");
            thumbRadiusDp = bundle.getFloat("THUMB_RADIUS_DP");
            thumbColorNormal = bundle.getInt("THUMB_COLOR_NORMAL");
            thumbColorPressed = bundle.getInt("THUMB_COLOR_PRESSED");
            leftIndex = bundle.getInt("LEFT_INDEX");
            rightIndex = bundle.getInt("RIGHT_INDEX");
            firstSetTickCount = bundle.getBoolean("FIRST_SET_TICK_COUNT");
            // setThumbIndexes checks the restored indexes against the restored tickCount, rebuilds
            // the thumbs and notifies any listener. It also clears firstSetTickCount again right
            // after it was restored.
            setThumbIndexes(leftIndex, rightIndex);
            // The superclass gets back the nested state it produced itself, not the Bundle.
            super.onRestoreInstanceState(bundle.getParcelable("instanceState"));
            return;
        }
        super.onRestoreInstanceState(state);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        int minW = 0;
        int w;
        int minH = 0;
        int h;

        // get width
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        int specWidth = MeasureSpec.getSize(widthMeasureSpec);
        int specHeight = MeasureSpec.getSize(heightMeasureSpec);

        // AT_MOST and EXACTLY both take the full offered width; only UNSPECIFIED falls back to
        // DEFAULT_WIDTH (500).
        if (widthMode == MeasureSpec.AT_MOST || widthMode == MeasureSpec.EXACTLY) {
            minW = specWidth;
            w = minW;
        } else {
            w = DEFAULT_WIDTH;
        }
        // get height
        if (heightMode == MeasureSpec.AT_MOST) {
            minH = specHeight;
            h = Math.min(DEFAULT_HEIGHT, minH);
        } else if (heightMode == MeasureSpec.EXACTLY) {
            h = specHeight;
        } else {
            h = DEFAULT_HEIGHT;
        }
        // Calling this method determines the width and height
        setMeasuredDimension(w, h);

    }

    @Override
    protected void onSizeChanged (int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        Context context = getContext();
        // Everything is centred vertically. The thumbs are built first because their half width
        // sets the bar's side margin.
        float yPos = h / 2f;
        leftThumb = new Thumb(context, yPos, thumbColorNormal, thumbColorPressed,
                thumbRadiusDp, thumbImageNormal, thumbImagePressed);
        rightThumb = new Thumb(context, yPos, thumbColorNormal, thumbColorPressed,
                thumbRadiusDp, thumbImageNormal, thumbImagePressed);

        float marginLeft = leftThumb.getHalfWidth();
        // The bar is inset by half a thumb on each side, so a thumb at either end stays inside the
        // view: w = 500 with half width 10 gives a 480 px bar from x = 10 to x = 490.
        float barLength = w - 2 * marginLeft;
        tickMarks = new TickMarks(context, marginLeft, yPos, barLength, tickCount,
                tickHeightDp, barWeight, barColor);

        int oldLeftIndex = leftIndex;
        int oldRightIndex = rightIndex;

        // Each thumb sits at index / (tickCount - 1) of the bar: with 25 ticks, index 6 lands at 6
        // / 24 * 480 + 10 = 130.
        leftThumb.setX(((float) leftIndex / (tickCount - 1)) * barLength + marginLeft);
        rightThumb.setX(((float) rightIndex / (tickCount - 1)) * barLength + marginLeft);

        // Reading the indexes back from the placed thumbs means any change the new layout causes
        // reaches the listener.
        leftIndex = tickMarks.getNearestTickIndex(leftThumb);
        rightIndex = tickMarks.getNearestTickIndex(rightThumb);

        if (leftIndex != oldLeftIndex || rightIndex != oldRightIndex) {
            if (listener != null) {
                listener.onRangeChanged(this, leftIndex, rightIndex);
            }
        }

        connectingLine = new ConnectingLine(context, yPos, connectingLineWeight, connectingLineColor);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The draw order sets the layering: ticks at the bottom, the line between the thumbs over
        // them, then both thumbs on top.
        tickMarks.draw(canvas);
        connectingLine.draw(canvas, leftThumb, rightThumb);
        leftThumb.draw(canvas);
        rightThumb.draw(canvas);

        Paint paint = new Paint();
        paint.setColor(getResources().getColor(R.color.gray_6));
        paint.setTextSize(getResources().getDimension(R.dimen.smallest_text_size));
        paint.setAntiAlias(true);
        paint.setStrokeWidth(8);

        float margin1 = getResources().getDimension(R.dimen.range_bar_margin);
        float margin2 = getResources().getDimension(R.dimen.range_bar_margin1);

        float leftLabelX;
        float rightLabelX;

        // Label x offsets depend on how far apart the thumbs are, so the labels can be shifted
        // away from each other. When both thumbs share a tick, both labels use range_bar_margin1.
        if(leftIndex==rightIndex){
            leftLabelX = leftThumb.getX() - margin2;
            rightLabelX = rightThumb.getX() - margin2;
        }else if(rightIndex - leftIndex <= 3){
            if(rightIndex==24){
                leftLabelX = leftThumb.getX()-100;
                rightLabelX = rightThumb.getX()-50;
            }else if(leftIndex == 0){
                leftLabelX = leftThumb.getX() - margin1;
                rightLabelX = rightThumb.getX() + 5;
            }else {
                leftLabelX = leftThumb.getX() - 70;
                rightLabelX = rightThumb.getX() - 20;
            }
        }else{
            leftLabelX = leftThumb.getX()-30;
            rightLabelX = rightThumb.getX()-50;
        }

        // Each index is printed as an hour, zero-padded below 10: 7 becomes "07:00" and 13 becomes
        // "13:00". The text baseline sits 5 px above the thumb's y.
        canvas.drawText(leftIndex<10 ? ("0"+leftIndex+":00"):(leftIndex+":00"),leftLabelX,leftThumb.getY() - 5,paint);
        canvas.drawText(rightIndex<10 ? ("0"+rightIndex+":00"):(rightIndex+":00"),rightLabelX,rightThumb.getY() - 5,paint);

    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // A disabled view returns false, so the event goes to other handlers. When enabled, DOWN,
        // MOVE, UP and CANCEL are consumed even if no thumb was hit.
        boolean hasBeenHandled = false;

        if (isEnabled()) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    pressThumbAt(ev.getX(), ev.getY());
                    hasBeenHandled = true;
                    break;
                case MotionEvent.ACTION_MOVE:
                    dragThumb(ev.getX());
                    // Stops a scrolling parent from taking the gesture while a thumb moves; UP and
                    // CANCEL lift that block again.
                    getParent().requestDisallowInterceptTouchEvent(true);
                    hasBeenHandled = true;
                    break;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    getParent().requestDisallowInterceptTouchEvent(false);
                    endDrag();
                    hasBeenHandled = true;
                    break;
            }
        }
        return hasBeenHandled;
    }

    /**
     * Sets the listener to be called when a user changes the slider.
     *
     * @param l The listener to set.
     */
    public void setOnRangeSeekBarChangeListener(OnRangeSeekBarChangeListener l) {
        listener = l;
    }

    /**
     * Counts below 2 are rejected with IllegalArgumentException, because thumb positions divide by
     * tickCount - 1. While firstSetTickCount holds, the range is reset to cover every tick.
     * Otherwise the current indexes are kept unless one no longer fits: rightIndex 20 with a new
     * count of 10 resets the range to 0..9.
     */
    public void setTickCount(int tickCount) {
        if (isValidTickCount(tickCount)) {
            this.tickCount = tickCount;

            if(firstSetTickCount) {
                leftIndex = 0;
                rightIndex = this.tickCount - 1;
                if (listener != null) {
                    listener.onRangeChanged(this, leftIndex, rightIndex);
                }
            }

            if (isIndexOutOfBounds(leftIndex, rightIndex)) {
                leftIndex = 0;
                rightIndex = this.tickCount - 1;
                if (listener != null) {
                    listener.onRangeChanged(this, leftIndex, rightIndex);
                }
            }
            // rebuildTicks runs first and takes its margin from the thumbs already present.
            // rebuildThumbs then places new thumbs using the new count.
            rebuildTicks();
            rebuildThumbs();
        } else {
            Log.e(LOG_TAG, "tickCount less than 2; invalid tickCount.");
            throw new IllegalArgumentException("tickCount less than 2; invalid tickCount.");
        }
    }

    /* Sets the ticks' height. */
    public void setTickHeight(float tickHeight) {
        tickHeightDp = tickHeight;
        rebuildTicks();
    }

    /* Sets the weight of the horizontal bar the ticks lie on. */
    public void setBarWeight(float barWeight) {
        this.barWeight = barWeight;
        rebuildTicks();
    }

    /* Sets the color of the horizontal bar the ticks lie on. */
    public void setBarColor(int barColor) {
        this.barColor = barColor;
        rebuildTicks();
    }

    /* Sets the weight of the line connecting the two thumbs. */
    public void setConnectingLineWeight(float connectingLineWeight) {
        this.connectingLineWeight = connectingLineWeight;
        rebuildConnectingLine();
    }

    /* Sets the color of the line connecting the two thumbs. */
    public void setConnectingLineColor(int connectingLineColor) {
        this.connectingLineColor = connectingLineColor;
        rebuildConnectingLine();
    }

    /* Sets the radius of the thumbs in dp. */
    public void setThumbRadius(float thumbRadiusDp) {
        this.thumbRadiusDp = thumbRadiusDp;
        rebuildThumbs();
    }

    /* Sets the normal image of the thumbs from drawable resource. */
    public void setThumbImageNormal(int thumbImageNormal) {
        this.thumbImageNormal = thumbImageNormal;
        rebuildThumbs();
    }

    /* Sets the pressed image of the thumbs from drawable resource. */
    public void setThumbImagePressed(int thumbImagePressed) {
        this.thumbImagePressed = thumbImagePressed;
        rebuildThumbs();
    }

    /* Sets the normal color of the thumbs. */
    public void setThumbColorNormal(int thumbColorNormal) {
        this.thumbColorNormal = thumbColorNormal;
        rebuildThumbs();
    }

    /* Sets the pressed color of the thumbs. */
    public void setThumbColorPressed(int thumbColorPressed) {
        this.thumbColorPressed = thumbColorPressed;
        rebuildThumbs();
    }

    /**
     * Each index must lie in 0..tickCount-1, or IllegalArgumentException is thrown. A successful
     * call clears firstSetTickCount, so a later setTickCount keeps these indexes. It notifies the
     * listener even when the values are unchanged.
     */
    public void setThumbIndexes(int leftThumbIndex, int rightThumbIndex) {
        if (isIndexOutOfBounds(leftThumbIndex, rightThumbIndex)) {
            Log.e(LOG_TAG, "A thumb index is out of bounds. Check that it " +
                    "is between 0 and mTickCount - 1");
            throw new IllegalArgumentException("A thumb index is out of bounds. Check that it " +
                    "is between 0 and mTickCount - 1");
        } else {
            if (firstSetTickCount) {
                firstSetTickCount = false;
            }
            this.leftIndex = leftThumbIndex;
            this.rightIndex = rightThumbIndex;
            rebuildThumbs();
            if (listener != null) {
                listener.onRangeChanged(this, this.leftIndex, this.rightIndex);
            }
            invalidate();
            requestLayout();
        }
    }

    public int getLeftIndex() {
        return leftIndex;
    }

    public int getRightIndex() {
        return rightIndex;
    }

    /**
     * Fetches RangeSeekBar attributes from XML.
     *
     * @param context The Context the RangeBar is displayed in, through which it can
     *                access the current theme, resources, etc.
     * @param attrs   The attributes of the XML tag that is inflating the RangeBar.
     */
    private void loadAttributes(Context context, AttributeSet attrs) {

        TypedArray a = context.obtainStyledAttributes(
                attrs, R.styleable.RangeBar, 0, 0);
        try {
            // A count below 2 is logged and ignored, which keeps the default three ticks and the
            // 0..2 range.
            int xmlTickCount = a.getInteger(R.styleable.RangeBar_tickCount, DEFAULT_TICK_COUNT);
            if (isValidTickCount(xmlTickCount)) {
                tickCount = xmlTickCount;
                leftIndex = 0;
                rightIndex = this.tickCount - 1;
                if (listener != null) {
                    listener.onRangeChanged(this, leftIndex, rightIndex);
                }
            } else {
                Log.e(LOG_TAG, "tickCount less than 2; invalid tickCount. XML input " +
                        "ignored.");
            }
            // getDimension returns XML values converted to pixels. The tick height and the thumb
            // radius are kept in dp, so theirs are divided back by the density; the weights stay
            // in pixels.
            float density = context.getResources().getDisplayMetrics().density;
            // Example: at density 2 the 24 dp default becomes 48 px, and dividing by 2 gives 24 dp
            // again.
            tickHeightDp = a.getDimension(R.styleable.RangeBar_tickHeight,
                    DEFAULT_TICK_HEIGHT_DP * density) / density;
            barWeight = a.getDimension(R.styleable.RangeBar_barWeight, DEFAULT_BAR_WEIGHT);
            barColor = a.getColor(R.styleable.RangeBar_barColor, DEFAULT_BAR_COLOR);
            connectingLineWeight = a.getDimension(R.styleable.RangeBar_connectingLineWeight,
                    DEFAULT_CONNECTING_LINE_WEIGHT);
            connectingLineColor = a.getColor(R.styleable.RangeBar_connectingLineColor,
                    DEFAULT_CONNECTING_LINE_COLOR);
            thumbRadiusDp = a.getDimension(R.styleable.RangeBar_thumbRadius, DEFAULT_THUMB_RADIUS_DP * density) / density;
            thumbImageNormal = a.getResourceId(R.styleable.RangeBar_thumbImageNormal,
                    DEFAULT_THUMB_IMAGE_NORMAL);
            thumbImagePressed = a.getResourceId(R.styleable.RangeBar_thumbImagePressed,
                    DEFAULT_THUMB_IMAGE_PRESSED);
            thumbColorNormal = a.getColor(R.styleable.RangeBar_thumbColorNormal,
                    DEFAULT_THUMB_COLOR_NORMAL);
            thumbColorPressed = a.getColor(R.styleable.RangeBar_thumbColorPressed,
                    DEFAULT_THUMB_COLOR_PRESSED);
        } finally {
            // recycle sits in finally, so the TypedArray is returned even if reading an attribute
            // throws.
            a.recycle();
        }
    }

    /* Rebuilds the tick marks and invalidates the view. */
    private void rebuildTicks() {
        // Reads the current view size and thumb half width. Before layout these may be zero, and
        // onSizeChanged builds everything again with real sizes.
        tickMarks = new TickMarks(getContext(), getMarginLeft(), getYPos(), getBarLength(),
                tickCount, tickHeightDp, barWeight, barColor);
        invalidate();
    }

    /* Rebuilds the connecting line and invalidates the view. */
    private void rebuildConnectingLine() {
        connectingLine = new ConnectingLine(getContext(), getYPos(), connectingLineWeight,
                connectingLineColor);
        invalidate();
    }

    /* Rebuilds the thumbs and invalidates the view. */
    private void rebuildThumbs() {
        Context context = getContext();
        float yPos = getYPos();
        leftThumb = new Thumb(context, yPos, thumbColorNormal, thumbColorPressed,
                thumbRadiusDp, thumbImageNormal, thumbImagePressed);
        rightThumb = new Thumb(context, yPos, thumbColorNormal, thumbColorPressed,
                thumbRadiusDp, thumbImageNormal, thumbImagePressed);

        // The new leftThumb is already assigned here, so the margin and bar length come from the
        // thumbs just built. The placement uses the same formula as onSizeChanged.
        float marginLeft = getMarginLeft();
        float barLength = getBarLength();
        leftThumb.setX(((float) leftIndex / (tickCount - 1)) * barLength + marginLeft);
        rightThumb.setX(marginLeft + barLength * ((float) rightIndex / (tickCount - 1)));
        invalidate();
    }

    private float getMarginLeft() {
        // Zero until a left thumb exists, so ticks built before the first layout start at the
        // view's left edge.
        return (leftThumb != null) ? leftThumb.getHalfWidth() : 0;
    }

    private float getYPos() {
        // Vertical centre of the view; 0 before the first layout.
        return getHeight() / 2f;
    }

    private float getBarLength() {
        float marginLeft = getMarginLeft();
        return getWidth() - 2 * marginLeft;
    }

    private boolean isIndexOutOfBounds(int left, int right) {
        // Only checks that each index falls within 0..tickCount-1; the order of left and right is
        // not checked.
        return left < 0 || left >= tickCount || right < 0 || right >= tickCount;
    }

    private boolean isValidTickCount(int tickCount) {
        // At least two ticks are needed because positions divide by tickCount - 1; a count of 1
        // would divide by zero.
        return tickCount > 1;
    }

    /**
     * Determines if a press event occurred on either the left or right thumbs.
     * If the event did occur on either thumb, the respective thumb gets pressed.
     *
     * @param x The x-coordinate of the press event.
     * @param y The y-coordinate of the press event.
     */
    private void pressThumbAt(float x, float y) {
        // The left thumb is tested first, so when both target zones contain the touch, as when the
        // thumbs share a tick, the left thumb is the one pressed.
        if (!leftThumb.isPressed() && leftThumb.isInTargetZone(x, y)) {
            pressThumb(leftThumb);
        } else if (!leftThumb.isPressed() && rightThumb.isInTargetZone(x, y)) {
            pressThumb(rightThumb);
        }
    }

    /* Ends the drag event on the active thumb, if one exists. */
    private void endDrag() {
        if (leftThumb.isPressed()) {
            dropThumb(leftThumb);
        } else if (rightThumb.isPressed()) {
            dropThumb(rightThumb);
        }
    }

    /* Drags the appropriate thumb to the specified x position. */
    private void dragThumb(float x) {
        // The pressed thumb follows the finger; if no thumb is pressed nothing moves, but the
        // indexes below are still read back.
        if (leftThumb.isPressed()) {
            moveThumb(leftThumb, x);
        } else if (rightThumb.isPressed()) {
            moveThumb(rightThumb, x);
        }

        // 检查左右thumbs是否交叉，如果有，交换它们
        if (leftThumb.getX() > rightThumb.getX()) {
            // After the swap, the pressed Thumb is referenced as rightThumb, so later move events
            // keep driving it through the else branch, and leftThumb always holds the smaller x.
            Thumb t = leftThumb;
            leftThumb = rightThumb;
            rightThumb = t;
        }

        // 检查索引变化，如果有，处理回调函数
        int oldLeftIndex = leftIndex;
        int oldRightIndex = rightIndex;
        leftIndex = tickMarks.getNearestTickIndex(leftThumb);
        rightIndex = tickMarks.getNearestTickIndex(rightThumb);
        if (leftIndex != oldLeftIndex || rightIndex != oldRightIndex) {
            if (listener != null) {
                listener.onRangeChanged(this, leftIndex, rightIndex);
            }
        }
    }

    /**
     * Sets the desired thumb pressed.
     *
     * @param thumb The desired thumb.
     */
    private void pressThumb(Thumb thumb) {
        // Pressing a thumb marks the range as chosen by the user, so later setTickCount calls keep
        // it instead of resetting to the full range.
        if (firstSetTickCount) {
            firstSetTickCount = false;
        }
        thumb.press();
        invalidate();
    }

    /**
     * Snaps the given thumb to the nearest tick and releases it.
     *
     * @param thumb The desired thumb.
     */
    private void dropThumb(Thumb thumb) {
        // Snapping on release puts the thumb exactly on a tick, so its x again equals index /
        // (tickCount - 1) of the bar plus the margin.
        thumb.setX(tickMarks.getNearestTickCoordinate(thumb));
        thumb.release();
        invalidate();
    }

    /* Places the given thumb to the position represented by the given x value, if it lies on the bar. */
    private void moveThumb(Thumb thumb, float x) {
        // A touch beyond either end of the bar is ignored rather than clamped, so the thumb stays
        // where the last in-range move left it.
        if (x < tickMarks.getLeftX()) {
            return;
        }
        if (x > tickMarks.getRightX()) {
            return;
        }
        thumb.setX(x);
        invalidate();
    }

    /**
     * A callback that notifies clients when the RangeSeekBar has changed values.
     */
    public interface OnRangeSeekBarChangeListener {
        /**
         * Called when the thumb indexes change.
         *
         * @param rangeSeekBar The RangeSeekbar that was set.
         * @param leftIndex   The index of the left thumb.
         * @param rightIndex  The index of the right thumb.
         */
        void onRangeChanged(RangeSeekBar rangeSeekBar, int leftIndex, int rightIndex);
    }

}
