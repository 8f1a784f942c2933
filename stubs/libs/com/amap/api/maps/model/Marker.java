/*
 * Stand-in for the AMap map SDK's Marker (com.amap.api.maps.model, not served): a marker on the
 * map; remove() takes it off.
 */
package com.amap.api.maps.model;

public final class Marker {

    /** What a marker is on: the map that removes it. */
    public interface Owner {
        void remove(Marker marker);
    }

    private final Owner owner;
    private final MarkerOptions options;
    private boolean infoWindowShown;

    public Marker(Owner owner, MarkerOptions options) {
        this.owner = owner;
        this.options = options;
    }

    public LatLng getPosition() {
        return options.getPosition();
    }

    public String getTitle() {
        return options.getTitle();
    }

    public BitmapDescriptor getIcon() {
        return options.getIcon();
    }

    public void showInfoWindow() {
        infoWindowShown = true;
    }

    public boolean isInfoWindowShown() {
        return infoWindowShown;
    }

    public void remove() {
        owner.remove(this);
    }
}
