/*
 * Stand-in for the AMap map SDK's MyLocationStyle (com.amap.api.maps.model, not served): how the
 * map shows the device's position.
 */
package com.amap.api.maps.model;

/**
 * Nothing here reads this style, though the SDK draws it.
 */
public final class MyLocationStyle {

    private BitmapDescriptor myLocationIcon;
    private int strokeColor;
    private int radiusFillColor;

    public MyLocationStyle myLocationIcon(BitmapDescriptor icon) {
        this.myLocationIcon = icon;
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
