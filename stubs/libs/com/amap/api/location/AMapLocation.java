/*
 * Stand-in for the AMap location SDK's AMapLocation (com.amap.api.location, not served): a
 * platform Location with the position the location client reports, and its error code (0 for a
 * fix, 12 for none for want of a location permission).
 */
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {

    private int errorCode;

    public AMapLocation(String provider) {
        super(provider);
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }
}
