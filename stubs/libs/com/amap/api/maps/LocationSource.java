/*
 * Stand-in for the AMap map SDK's LocationSource (com.amap.api.maps; the AMap SDK can't be had
 * here): what gives the map the device's position. The map activates it when its location layer
 * is enabled and deactivates it when the layer is disabled or the map view is destroyed.
 */
package com.amap.api.maps;

import android.location.Location;

public interface LocationSource {

    interface OnLocationChangedListener {
        void onLocationChanged(Location location);
    }

    void activate(OnLocationChangedListener listener);

    void deactivate();
}
