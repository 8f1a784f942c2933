/*
 * Stand-in for the Android support library's ViewPager (android.support.v4.view, not served):
 * a plain pager. It keeps the pages from its PagerAdapter within offscreenPageLimit (at least 1)
 * of the current one, sizes each page to the pager, places the current page in view and the
 * others beside it (off screen), and tells its OnPageChangeListeners when the current page
 * changes. As in the library, pages are made during measure once the pager has been laid out
 * (a pager not yet laid out only records the adapter and the current item). No swiping: the
 * page changes through setCurrentItem (or a TabLayout tab).
 */
package android.support.v4.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public class ViewPager extends ViewGroup {

    public interface OnPageChangeListener {
        void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

        void onPageSelected(int position);

        void onPageScrollStateChanged(int state);
    }

    private static final class ItemInfo {
        Object object;
        int position;
    }

    private static final Comparator<ItemInfo> BY_POSITION = new Comparator<ItemInfo>() {
        @Override
        public int compare(ItemInfo a, ItemInfo b) {
            return a.position - b.position;
        }
    };

    private final ArrayList<ItemInfo> items = new ArrayList<>();
    private final List<OnPageChangeListener> pageChangeListeners = new ArrayList<>();
    private OnPageChangeListener onPageChangeListener;
    private PagerAdapter adapter;
    private int curItem;
    private int offscreenPageLimit = 1;
    private boolean firstLayout = true;
    private boolean populating;

    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            dataSetChanged();
        }

        @Override
        public void onInvalidated() {
            dataSetChanged();
        }
    };

    public ViewPager(Context context) {
        super(context);
    }

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(PagerAdapter newAdapter) {
        if (adapter != null) {
            adapter.unregisterDataSetObserver(observer);
            adapter.startUpdate(this);
            for (ItemInfo ii : items) {
                adapter.destroyItem(this, ii.position, ii.object);
            }
            adapter.finishUpdate(this);
            items.clear();
            curItem = 0;
        }
        adapter = newAdapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
            if (firstLayout) {
                requestLayout();
            } else {
                populate();
                requestLayout();
            }
        }
    }

    public PagerAdapter getAdapter() {
        return adapter;
    }

    public int getCurrentItem() {
        return curItem;
    }

    public void setCurrentItem(int item) {
        setCurrentItem(item, !firstLayout);
    }

    /** Makes {@code item} (clamped to the pages there are) current; smoothScroll is not animated. */
    public void setCurrentItem(int item, boolean smoothScroll) {
        if (adapter == null || adapter.getCount() <= 0) {
            return;
        }
        int count = adapter.getCount();
        if (item < 0) {
            item = 0;
        } else if (item >= count) {
            item = count - 1;
        }
        boolean changed = item != curItem;
        curItem = item;
        if (!firstLayout) {
            populate();
        }
        requestLayout();
        if (changed) {
            dispatchPageSelected(item);
            // Whether or not smoothScroll is set, listeners get one onPageScrolled with offset 0
            // after onPageSelected, and this stub never calls onPageScrollStateChanged. On a
            // smooth scroll the library instead reports settling and idle states and a run of
            // offsets while it animates.
            dispatchPageScrolled(item);
        }
    }

    public void setOffscreenPageLimit(int limit) {
        if (limit < 1) {
            limit = 1;
        }
        if (limit != offscreenPageLimit) {
            offscreenPageLimit = limit;
            if (!firstLayout) {
                populate();
            }
            requestLayout();
        }
    }

    /** Sets the one listener of the old API; listeners added with addOnPageChangeListener stay. */
    @Deprecated
    public void setOnPageChangeListener(OnPageChangeListener listener) {
        onPageChangeListener = listener;
    }

    public void addOnPageChangeListener(OnPageChangeListener listener) {
        // This stub ignores null and any listener already added. The library's
        // addOnPageChangeListener adds the listener again, so a listener added twice there is
        // called twice.
        if (listener != null && !pageChangeListeners.contains(listener)) {
            pageChangeListeners.add(listener);
        }
    }

    private List<OnPageChangeListener> listenersSnapshot() {
        List<OnPageChangeListener> all = new ArrayList<>();
        if (onPageChangeListener != null) {
            all.add(onPageChangeListener);
        }
        all.addAll(pageChangeListeners);
        return all;
    }

    private void dispatchPageSelected(int position) {
        for (OnPageChangeListener l : listenersSnapshot()) {
            l.onPageSelected(position);
        }
    }

    private void dispatchPageScrolled(int position) {
        for (OnPageChangeListener l : listenersSnapshot()) {
            l.onPageScrolled(position, 0f, 0);
        }
    }

    void dataSetChanged() {
        if (adapter == null) {
            return;
        }
        int count = adapter.getCount();
        int newCur = curItem;
        boolean updating = false;
        for (Iterator<ItemInfo> it = items.iterator(); it.hasNext(); ) {
            ItemInfo ii = it.next();
            int newPos = adapter.getItemPosition(ii.object);
            if (newPos == PagerAdapter.POSITION_UNCHANGED) {
                continue;
            }
            if (newPos == PagerAdapter.POSITION_NONE) {
                it.remove();
                if (!updating) {
                    adapter.startUpdate(this);
                    updating = true;
                }
                adapter.destroyItem(this, ii.position, ii.object);
                continue;
            }
            if (ii.position != newPos) {
                if (ii.position == curItem) {
                    newCur = newPos;
                }
                ii.position = newPos;
            }
        }
        if (updating) {
            adapter.finishUpdate(this);
        }
        Collections.sort(items, BY_POSITION);
        if (count <= 0) {
            newCur = 0;
        } else if (newCur >= count) {
            newCur = count - 1;
        } else if (newCur < 0) {
            newCur = 0;
        }
        boolean changed = newCur != curItem && count > 0;
        curItem = newCur;
        if (!firstLayout) {
            populate();
        }
        requestLayout();
        if (changed) {
            dispatchPageSelected(newCur);
        }
    }

    private ItemInfo infoForPosition(int position) {
        for (ItemInfo ii : items) {
            if (ii.position == position) {
                return ii;
            }
        }
        return null;
    }

    private ItemInfo infoForChild(View child) {
        for (ItemInfo ii : items) {
            if (adapter != null && adapter.isViewFromObject(child, ii.object)) {
                return ii;
            }
        }
        return null;
    }

    /** Makes the pages within the offscreen limit of the current one and drops the others. */
    void populate() {
        if (adapter == null || populating) {
            return;
        }
        populating = true;
        try {
            int count = adapter.getCount();
            adapter.startUpdate(this);
            int start = 0;
            int end = -1;
            if (count > 0) {
                if (curItem >= count) {
                    curItem = count - 1;
                }
                start = Math.max(0, curItem - offscreenPageLimit);
                end = Math.min(count - 1, curItem + offscreenPageLimit);
            }
            for (Iterator<ItemInfo> it = items.iterator(); it.hasNext(); ) {
                ItemInfo ii = it.next();
                if (ii.position < start || ii.position > end) {
                    it.remove();
                    adapter.destroyItem(this, ii.position, ii.object);
                }
            }
            for (int p = start; p <= end; p++) {
                if (infoForPosition(p) == null) {
                    ItemInfo ii = new ItemInfo();
                    ii.position = p;
                    ii.object = adapter.instantiateItem(this, p);
                    items.add(ii);
                }
            }
            Collections.sort(items, BY_POSITION);
            ItemInfo current = infoForPosition(curItem);
            if (current != null) {
                adapter.setPrimaryItem(this, curItem, current.object);
            }
            adapter.finishUpdate(this);
        } finally {
            populating = false;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        firstLayout = true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec),
                getDefaultSize(0, heightMeasureSpec));
        populate();
        int width = Math.max(0, getMeasuredWidth() - getPaddingLeft() - getPaddingRight());
        int height = Math.max(0, getMeasuredHeight() - getPaddingTop() - getPaddingBottom());
        int childWidthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        int childHeightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                child.measure(childWidthSpec, childHeightSpec);
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int pageWidth = r - l;
        int left = getPaddingLeft();
        int top = getPaddingTop();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            ItemInfo ii = infoForChild(child);
            // Unlike the library, which places each page at a fixed offset and scrolls the pager
            // to the current one, this stub leaves the scroll at 0 and shifts each page by
            // (position - curItem) pager widths. With a 1080px-wide pager and page 1 current, page
            // 3 goes to paddingLeft + 2160 and page 0 to paddingLeft - 1080.
            int offset = ii == null ? 0 : (ii.position - curItem) * pageWidth;
            child.layout(left + offset, top, left + offset + child.getMeasuredWidth(),
                    top + child.getMeasuredHeight());
        }
        firstLayout = false;
    }
}
