/*
 * Stand-in for the Android support library's v7 ActionBar (android.support.v7.app, not served):
 * what AppCompatActivity.getSupportActionBar() returns. Every call hands on to the platform's
 * android.app.ActionBar of the activity (the window's own bar, or the Toolbar set with
 * setSupportActionBar).
 */
package android.support.v7.app;

import android.graphics.drawable.Drawable;
import android.view.ViewGroup;

public class ActionBar {

    /** Layout params of a custom action bar view; our code only reads the size constants. */
    public static class LayoutParams extends ViewGroup.MarginLayoutParams {
        public LayoutParams(int width, int height) {
            super(width, height);
        }
    }

    private final android.app.ActionBar platform;

    ActionBar(android.app.ActionBar platform) {
        this.platform = platform;
    }

    android.app.ActionBar getPlatformActionBar() {
        return platform;
    }

    public void setTitle(CharSequence title) {
        platform.setTitle(title);
    }

    public void setTitle(int resId) {
        platform.setTitle(resId);
    }

    public CharSequence getTitle() {
        return platform.getTitle();
    }

    public void setSubtitle(CharSequence subtitle) {
        platform.setSubtitle(subtitle);
    }

    public CharSequence getSubtitle() {
        return platform.getSubtitle();
    }

    public void setBackgroundDrawable(Drawable drawable) {
        platform.setBackgroundDrawable(drawable);
    }

    public void setDisplayHomeAsUpEnabled(boolean showHomeAsUp) {
        platform.setDisplayHomeAsUpEnabled(showHomeAsUp);
    }

    public void setDisplayShowHomeEnabled(boolean showHome) {
        platform.setDisplayShowHomeEnabled(showHome);
    }
}
