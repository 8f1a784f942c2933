/*
 * Stand-in for the AMap location SDK's AMapLocationListener (com.amap.api.location, not served):
 * what the location client reports each fix to.
 */
package com.amap.api.location;

public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
