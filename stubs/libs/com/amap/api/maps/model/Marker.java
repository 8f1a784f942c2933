/*
 * Stand-in for AMap's Marker (com.amap.api.maps.model; the AMap SDK can't be had here): a marker
 * on the map. Its picture is a view of the map view; showInfoWindow opens the window the map's
 * InfoWindowAdapter gives (or a default one with its title and snippet) above it.
 */
package com.amap.api.maps.model;

public final class Marker {

    /** What a marker asks of the map that holds it. */
    public interface Host {
        void showInfoWindow(Marker marker);

        void remove(Marker marker);
    }

    private final Host host;
    private final MarkerOptions options;

    public Marker(Host host, MarkerOptions options) {
        this.host = host;
        this.options = options;
    }

    public LatLng getPosition() {
        return options.position;
    }

    public String getTitle() {
        return options.title;
    }

    public String getSnippet() {
        return options.snippet;
    }

    public BitmapDescriptor getIcon() {
        return options.icon;
    }

    public float getAnchorU() {
        return options.anchorU;
    }

    public float getAnchorV() {
        return options.anchorV;
    }

    public void showInfoWindow() {
        host.showInfoWindow(this);
    }

    public void remove() {
        host.remove(this);
    }
}
