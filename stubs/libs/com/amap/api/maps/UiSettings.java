/*
 * Stand-in for AMap's UiSettings (com.amap.api.maps; the AMap SDK can't be had here): which of the
 * map's own controls show. The stand-in map draws none of them; it keeps the settings.
 */
package com.amap.api.maps;

public final class UiSettings {

    boolean zoomControlsEnabled = true;
    boolean myLocationButtonEnabled;

    public void setZoomControlsEnabled(boolean enabled) {
        zoomControlsEnabled = enabled;
    }

    public void setMyLocationButtonEnabled(boolean enabled) {
        myLocationButtonEnabled = enabled;
    }
}
