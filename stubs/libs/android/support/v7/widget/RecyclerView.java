/*
 * Stand-in for the Android support library's RecyclerView (android.support.v7.widget, not
 * served): a plain vertical list. It is a vertical LinearLayout that, whenever the adapter is set
 * or reports a change (notifyDataSetChanged or a notifyItem* call), drops its rows and creates
 * and binds one ViewHolder per item, in order (all items, no recycling), each row as tall as it
 * needs. It scrolls its rows (scrollBy/scrollTo, scrollToPosition) within their total height and
 * tells its OnScrollListener of each scroll through onScrolled.
 */
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

public class RecyclerView extends LinearLayout {

    public static final int NO_POSITION = -1;

    public abstract static class ViewHolder {
        public final View itemView;
        int position = NO_POSITION;

        public ViewHolder(View itemView) {
            if (itemView == null) {
                throw new IllegalArgumentException("itemView may not be null");
            }
            this.itemView = itemView;
        }

        /**
         * In this stub the index is set when the row is built and is not cleared when rebuild
         * drops the row, so a kept holder still reports its old index. The library answers
         * NO_POSITION for a holder whose item was removed, or whose data set changed, until the
         * next layout.
         */
        public final int getAdapterPosition() {
            return position;
        }
    }

    public abstract static class Adapter<VH extends ViewHolder> {
        private final List<RecyclerView> attached = new ArrayList<>();

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public abstract int getItemCount();

        public int getItemViewType(int position) {
            return 0;
        }

        public final void notifyDataSetChanged() {
            for (RecyclerView view : new ArrayList<>(attached)) {
                view.rebuild();
            }
        }

        public final void notifyItemChanged(int position) {
            notifyDataSetChanged();
        }

        public final void notifyItemInserted(int position) {
            notifyDataSetChanged();
        }

        public final void notifyItemRemoved(int position) {
            notifyDataSetChanged();
        }

        public final void notifyItemRangeInserted(int positionStart, int itemCount) {
            notifyDataSetChanged();
        }

        public final void notifyItemRangeChanged(int positionStart, int itemCount) {
            notifyDataSetChanged();
        }

        final void attach(RecyclerView view) {
            if (!attached.contains(view)) {
                attached.add(view);
            }
        }

        final void detach(RecyclerView view) {
            attached.remove(view);
        }
    }

    public abstract static class LayoutManager {
        RecyclerView recyclerView;

        /** The number of items in the adapter of the RecyclerView this manager is set on. */
        public int getItemCount() {
            if (recyclerView == null || recyclerView.adapter == null) {
                return 0;
            }
            return recyclerView.adapter.getItemCount();
        }
    }

    public abstract static class OnScrollListener {
        /**
         * This stub never calls onScrollStateChanged, since it has no dragging or flinging of its
         * own; the library reports dragging, settling and idle states here.
         */
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        }

        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        }
    }

    private Adapter adapter;
    private LayoutManager layoutManager;
    private OnScrollListener scrollListener;
    private int pendingScrollPosition = NO_POSITION;

    public RecyclerView(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public RecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
    }

    public void setLayoutManager(LayoutManager layout) {
        if (layoutManager != null) {
            layoutManager.recyclerView = null;
        }
        layoutManager = layout;
        if (layout != null) {
            layout.recyclerView = this;
        }
    }

    public LayoutManager getLayoutManager() {
        return layoutManager;
    }

    public void setAdapter(Adapter adapter) {
        if (this.adapter != null) {
            this.adapter.detach(this);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.attach(this);
        }
        rebuild();
    }

    public Adapter getAdapter() {
        return adapter;
    }

    /** Sets the one scroll listener (the library's old API). */
    @Deprecated
    public void setOnScrollListener(OnScrollListener listener) {
        scrollListener = listener;
    }

    @SuppressWarnings("unchecked")
    void rebuild() {
        removeAllViews();
        if (adapter == null) {
            return;
        }
        int count = adapter.getItemCount();
        for (int i = 0; i < count; i++) {
            int type = adapter.getItemViewType(i);
            ViewHolder holder = adapter.onCreateViewHolder(this, type);
            holder.position = i;
            // The library throws IllegalStateException when a newly created holder's itemView
            // already has a parent (as from inflating with attachToRoot true); this stub instead
            // takes the view out of that parent and adds it.
            if (holder.itemView.getParent() instanceof ViewGroup) {
                ((ViewGroup) holder.itemView.getParent()).removeView(holder.itemView);
            }
            addView(holder.itemView);
            adapter.onBindViewHolder(holder, i);
        }
        if (getScrollY() > maxScrollY()) {
            scrollTo(0, maxScrollY());
        }
    }

    /** Scrolls so that the row of {@code position} is at the top (as far as the rows reach). */
    public void scrollToPosition(int position) {
        if (position < 0 || position >= getChildCount()) {
            return;
        }
        if (isLaidOut()) {
            scrollTo(0, getChildAt(position).getTop() - getPaddingTop());
        } else {
            pendingScrollPosition = position;
        }
    }

    /** Rows take their own heights (the list scrolls them rather than squeezing them). */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        setMeasuredDimension(getMeasuredWidth(), resolveSize(getMeasuredHeight(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (pendingScrollPosition != NO_POSITION) {
            int position = pendingScrollPosition;
            pendingScrollPosition = NO_POSITION;
            scrollToPosition(position);
        } else if (getScrollY() > maxScrollY()) {
            scrollTo(0, maxScrollY());
        }
    }

    private int contentHeight() {
        int bottom = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                ViewGroup.LayoutParams lp = child.getLayoutParams();
                int margin = lp instanceof MarginLayoutParams
                        ? ((MarginLayoutParams) lp).bottomMargin : 0;
                bottom = Math.max(bottom, child.getBottom() + margin);
            }
        }
        return bottom + getPaddingBottom();
    }

    private int maxScrollY() {
        return Math.max(0, contentHeight() - getHeight());
    }

    @Override
    public void scrollTo(int x, int y) {
        int clamped = Math.max(0, Math.min(y, maxScrollY()));
        super.scrollTo(0, clamped);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollListener != null) {
            scrollListener.onScrolled(this, l - oldl, t - oldt);
        }
    }

    @Override
    protected int computeVerticalScrollRange() {
        return Math.max(contentHeight(), getHeight());
    }

    /** Index of the last row showing within the list's height (after scrolling). */
    int lastVisiblePosition() {
        int last = NO_POSITION;
        int visibleBottom = getScrollY() + getHeight();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE && child.getTop() < visibleBottom
                    && child.getBottom() > getScrollY()) {
                last = i;
            }
        }
        return last;
    }
}
