/*
 * Stand-in for the Android support library's ActivityCompat (android.support.v4.app, not
 * served). requestPermissions hands on to the platform's Activity.requestPermissions.
 */
package android.support.v4.app;

import android.app.Activity;
import android.support.v4.content.ContextCompat;

public class ActivityCompat extends ContextCompat {

    protected ActivityCompat() {
    }

    public static void requestPermissions(Activity activity, String[] permissions,
            int requestCode) {
        // Calls the API 23 method directly, with no fallback for older releases as the library
        // has.
        activity.requestPermissions(permissions, requestCode);
    }
}
