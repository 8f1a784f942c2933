/*
 * Stand-in for the AMap map SDK's CameraUpdate (com.amap.api.maps, not served): a change of the
 * camera, made by CameraUpdateFactory and applied by AMap.
 */
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;

public final class CameraUpdate {

    private final LatLng target;
    private final Float zoom;
    private final LatLngBounds bounds;
    private final int padding;

    CameraUpdate(LatLng target, Float zoom, LatLngBounds bounds, int padding) {
        this.target = target;
        this.zoom = zoom;
        this.bounds = bounds;
        this.padding = padding;
    }

    /** The camera after this change, on a map view of the given size in pixels. */
    CameraPosition apply(CameraPosition current, int width, int height) {
        if (bounds != null) {
            LatLng center = new LatLng((bounds.southwest.latitude + bounds.northeast.latitude) / 2,
                    (bounds.southwest.longitude + bounds.northeast.longitude) / 2);
            return new CameraPosition(center, fitZoom(width, height), current.tilt, current.bearing);
        }
        return new CameraPosition(target != null ? target : current.target,
                zoom != null ? zoom : current.zoom, current.tilt, current.bearing);
    }

    /** The largest zoom (3 to 19) at which the bounds fit the view less the padding. */
    private float fitZoom(int width, int height) {
        double lngSpan = Math.max(1e-9, (bounds.northeast.longitude - bounds.southwest.longitude) / 360.0);
        double latSpan = Math.max(1e-9, (mercator(bounds.northeast.latitude) - mercator(bounds.southwest.latitude))
                / (2 * Math.PI));
        double zx = Math.log(Math.max(1, width - 2 * padding) / (256 * lngSpan)) / Math.log(2);
        double zy = Math.log(Math.max(1, height - 2 * padding) / (256 * latSpan)) / Math.log(2);
        return (float) Math.max(3, Math.min(19, Math.min(zx, zy)));
    }

    private static double mercator(double latitude) {
        double sin = Math.sin(Math.toRadians(latitude));
        return 0.5 * Math.log((1 + sin) / (1 - sin));
    }
}
