/*
 * Stand-in for the AMap map SDK's CameraUpdateFactory (com.amap.api.maps; the AMap SDK can't be
 * had here): centre on a point, zoom to a level (3 to 20), both, or show a box of points with
 * padding. Tilt and bearing stay as they are.
 */
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;

public final class CameraUpdateFactory {

    private CameraUpdateFactory() {
    }

    public static CameraUpdate changeLatLng(final LatLng target) {
        return new CameraUpdate() {
            @Override
            CameraPosition apply(CameraPosition from, int width, int height, float density) {
                return new CameraPosition(target, from.zoom, from.tilt, from.bearing);
            }
        };
    }

    public static CameraUpdate zoomTo(final float zoom) {
        return new CameraUpdate() {
            @Override
            CameraPosition apply(CameraPosition from, int width, int height, float density) {
                return new CameraPosition(from.target, AMap.clampZoom(zoom), from.tilt, from.bearing);
            }
        };
    }

    public static CameraUpdate newLatLngZoom(final LatLng target, final float zoom) {
        return new CameraUpdate() {
            @Override
            CameraPosition apply(CameraPosition from, int width, int height, float density) {
                return new CameraPosition(target, AMap.clampZoom(zoom), from.tilt, from.bearing);
            }
        };
    }

    /** Centres on the box and takes the nearest zoom at which it fits inside the padding. */
    public static CameraUpdate newLatLngBounds(final LatLngBounds bounds, final int padding) {
        return new CameraUpdate() {
            @Override
            CameraPosition apply(CameraPosition from, int width, int height, float density) {
                LatLng centre = new LatLng((bounds.southwest.latitude + bounds.northeast.latitude) / 2,
                        (bounds.southwest.longitude + bounds.northeast.longitude) / 2);
                double spanX = bounds.northeast.longitude - bounds.southwest.longitude;
                double spanY = bounds.northeast.latitude - bounds.southwest.latitude;
                double roomX = Math.max(1, width - 2 * padding);
                double roomY = Math.max(1, height - 2 * padding);
                // Fits by whole zoom levels on a linear degree scale, where the SDK fits the box
                // on its Mercator projection.
                float zoom = AMap.MAX_ZOOM;
                while (zoom > AMap.MIN_ZOOM && (spanX * AMap.pixelsPerDegree(zoom, density) > roomX
                        || spanY * AMap.pixelsPerDegree(zoom, density) > roomY)) {
                    zoom -= 1;
                }
                return new CameraPosition(centre, zoom, from.tilt, from.bearing);
            }
        };
    }
}
