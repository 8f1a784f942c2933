/*
 * Stand-in for the AMap map SDK's Marker (com.amap.api.maps.model; the AMap SDK can't be had
 * here): a marker on the map. Its picture is a view of the map view; showInfoWindow opens the
 * window the map's InfoWindowAdapter gives (or a default one with its title and snippet) above it;
 * remove() takes it off the map.
 */
package com.amap.api.maps.model;

public final class Marker {

    /** What a marker asks of the map that holds it (the stand-in's link to its AMap). */
    public interface Host {
        void showInfoWindow(Marker marker);

        boolean isInfoWindowShown(Marker marker);

        void remove(Marker marker);
    }

    private final Host host;
    private final MarkerOptions options;

    public Marker(Host host, MarkerOptions options) {
        this.host = host;
        this.options = options;
    }

    public LatLng getPosition() {
        return options.getPosition();
    }

    public String getTitle() {
        return options.getTitle();
    }

    public String getSnippet() {
        return options.getSnippet();
    }

    public BitmapDescriptor getIcon() {
        return options.getIcon();
    }

    public float getAnchorU() {
        return options.getAnchorU();
    }

    public float getAnchorV() {
        return options.getAnchorV();
    }

    public void showInfoWindow() {
        host.showInfoWindow(this);
    }

    public boolean isInfoWindowShown() {
        return host.isInfoWindowShown(this);
    }

    public void remove() {
        host.remove(this);
    }
}
