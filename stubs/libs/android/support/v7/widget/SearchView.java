/*
 * Stand-in for the Android support library's v7 SearchView (android.support.v7.widget, not
 * served): the platform's android.widget.SearchView under the support name (its
 * OnQueryTextListener is the platform's).
 */
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * This extends the platform SearchView, which the support library's SearchView does not.
 */
public class SearchView extends android.widget.SearchView {

    public SearchView(Context context) {
        super(context);
    }

    public SearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SearchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
