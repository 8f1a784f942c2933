/*
 * Stand-in for the AMap map SDK's BitmapDescriptor (com.amap.api.maps.model; the AMap SDK can't
 * be had here): the picture of a marker, a bitmap or a drawable resource. A resource picture is
 * decoded with the application's resources when it is first asked for, as the SDK decodes it
 * with the context it holds.
 */
package com.amap.api.maps.model;

import android.app.ActivityThread;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public final class BitmapDescriptor {

    private Bitmap bitmap;
    private final int resourceId;

    BitmapDescriptor(Bitmap bitmap, int resourceId) {
        this.bitmap = bitmap;
        this.resourceId = resourceId;
    }

    /** The picture; null for a resource that is no bitmap. */
    public Bitmap getBitmap() {
        if (bitmap == null && resourceId != 0) {
            Application application = ActivityThread.currentApplication();
            if (application != null) {
                bitmap = BitmapFactory.decodeResource(application.getResources(), resourceId);
            }
        }
        return bitmap;
    }
}
