/*
 * Stand-in for AMap's MyLocationStyle (com.amap.api.maps.model; the AMap SDK can't be had here):
 * how the map draws the user's own position.
 */
package com.amap.api.maps.model;

public final class MyLocationStyle {

    BitmapDescriptor icon;
    int strokeColor;
    int radiusFillColor;

    public MyLocationStyle myLocationIcon(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }

    public MyLocationStyle strokeColor(int color) {
        this.strokeColor = color;
        return this;
    }

    public MyLocationStyle radiusFillColor(int color) {
        this.radiusFillColor = color;
        return this;
    }
}
