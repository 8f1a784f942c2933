/*
 * Stand-in for the AMap map SDK's Polyline (com.amap.api.maps.model, not served): a line on the
 * map; remove() takes it off.
 */
package com.amap.api.maps.model;

import java.util.List;

public final class Polyline {

    /** What a line asks of the map that holds it (the stand-in's link to its AMap). */
    public interface Host {
        void remove(Polyline polyline);
    }

    private final Host host;
    private final PolylineOptions options;

    public Polyline(Host host, PolylineOptions options) {
        this.host = host;
        this.options = options;
    }

    public List<LatLng> getPoints() {
        return options.getPoints();
    }

    public int getColor() {
        return options.getColor();
    }

    public void remove() {
        host.remove(this);
    }
}
