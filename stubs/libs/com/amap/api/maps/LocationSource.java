/*
 * Stand-in for the AMap map SDK's LocationSource (com.amap.api.maps, not served): what gives the
 * map the device's position; the map activates it when its location layer is enabled.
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
