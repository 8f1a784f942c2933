/*
 * Stand-in for the AMap map SDK's BitmapDescriptor (com.amap.api.maps.model, not served): the
 * picture of a marker, a drawable resource or a bitmap.
 */
package com.amap.api.maps.model;

import android.graphics.Bitmap;

public final class BitmapDescriptor {

    private final Bitmap bitmap;
    private final int resourceId;

    BitmapDescriptor(Bitmap bitmap, int resourceId) {
        this.bitmap = bitmap;
        this.resourceId = resourceId;
    }

    /** The bitmap, or null for a descriptor made from a resource. */
    public Bitmap getBitmap() {
        return bitmap;
    }

    int getResourceId() {
        return resourceId;
    }
}
