/*
 * Stand-in for the AMap location SDK's AMapLocation (com.amap.api.location, not served): a
 * platform Location with the position the location client reports.
 */
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {

    public AMapLocation(String provider) {
        super(provider);
    }
}
