/*
 * Stand-in for the AMap map SDK's Polyline (com.amap.api.maps.model, not served): a line on the
 * map; remove() takes it off.
 */
package com.amap.api.maps.model;

import java.util.List;

public final class Polyline {

    /** What a line is on: the map that removes it. */
    public interface Owner {
        void remove(Polyline polyline);
    }

    private final Owner owner;
    private final PolylineOptions options;

    public Polyline(Owner owner, PolylineOptions options) {
        this.owner = owner;
        this.options = options;
    }

    public List<LatLng> getPoints() {
        return options.getPoints();
    }

    public int getColor() {
        return options.getColor();
    }

    public void remove() {
        owner.remove(this);
    }
}
