/*
 * Stand-in for the Android support library's LinearLayoutManager (android.support.v7.widget, not
 * served): the vertical layout of the RecyclerView stand-in, which lays its rows out itself. It
 * answers the position of the last row in view and the item count.
 */
package android.support.v7.widget;

import android.content.Context;

public class LinearLayoutManager extends RecyclerView.LayoutManager {

    private boolean smoothScrollbarEnabled = true;

    public LinearLayoutManager(Context context) {
    }

    public void setSmoothScrollbarEnabled(boolean enabled) {
        // Unread here; the library sizes scrollbars by it.
        smoothScrollbarEnabled = enabled;
    }

    /** The last row (wholly or partly) within the list's height, or RecyclerView.NO_POSITION. */
    public int findLastVisibleItemPosition() {
        return recyclerView == null ? RecyclerView.NO_POSITION : recyclerView.lastVisiblePosition();
    }
}
