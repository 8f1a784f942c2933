/*
 * Stand-in for the Android support library's AppCompatActivity (android.support.v7.app, not
 * served): a platform android.app.Activity. getSupportActionBar() wraps the platform's action bar
 * in a v7 ActionBar (null when the platform has none); setSupportActionBar(Toolbar) makes the
 * Toolbar the action bar through Activity.setActionBar, unless the window already has its own
 * (decor) action bar, which then stays in use.
 */
package android.support.v7.app;

import android.app.Activity;
import android.support.v7.widget.Toolbar;
import android.view.Window;

public class AppCompatActivity extends Activity {

    private ActionBar supportActionBar;

    public ActionBar getSupportActionBar() {
        android.app.ActionBar platform = getActionBar();
        if (platform == null) {
            supportActionBar = null;
            return null;
        }
        if (supportActionBar == null || supportActionBar.getPlatformActionBar() != platform) {
            supportActionBar = new ActionBar(platform);
        }
        return supportActionBar;
    }

    public void setSupportActionBar(Toolbar toolbar) {
        Window window = getWindow();
        window.getDecorView();
        if (window.hasFeature(Window.FEATURE_ACTION_BAR)) {
            // The library throws IllegalStateException here rather than keeping the window's bar.
            return;
        }
        setActionBar(toolbar);
    }
}
