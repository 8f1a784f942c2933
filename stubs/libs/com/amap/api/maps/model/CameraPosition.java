/*
 * Stand-in for AMap's CameraPosition (com.amap.api.maps.model; the AMap SDK can't be had here):
 * where the map looks (its centre) and how near (zoom level 3 to 20).
 */
package com.amap.api.maps.model;

public final class CameraPosition {

    public final LatLng target;
    public final float zoom;

    public CameraPosition(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
