/*
 * Stand-in for the Android support library's MenuItemCompat (android.support.v4.view, not
 * served). setOnActionExpandListener hands on to the platform's
 * MenuItem.setOnActionExpandListener.
 */
package android.support.v4.view;

import android.view.MenuItem;

public final class MenuItemCompat {

    public interface OnActionExpandListener {
        boolean onMenuItemActionExpand(MenuItem item);

        boolean onMenuItemActionCollapse(MenuItem item);
    }

    private MenuItemCompat() {
    }

    public static MenuItem setOnActionExpandListener(MenuItem item,
            final OnActionExpandListener listener) {
        return item.setOnActionExpandListener(listener == null ? null
                : new MenuItem.OnActionExpandListener() {
                    @Override
                    public boolean onMenuItemActionExpand(MenuItem menuItem) {
                        return listener.onMenuItemActionExpand(menuItem);
                    }

                    @Override
                    public boolean onMenuItemActionCollapse(MenuItem menuItem) {
                        return listener.onMenuItemActionCollapse(menuItem);
                    }
                });
    }
}
