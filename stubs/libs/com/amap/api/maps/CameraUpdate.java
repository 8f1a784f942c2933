/*
 * Stand-in for the AMap map SDK's CameraUpdate (com.amap.api.maps; the AMap SDK can't be had
 * here): a change of where the map looks, made by CameraUpdateFactory and applied by
 * AMap.moveCamera/animateCamera.
 */
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;

public abstract class CameraUpdate {

    CameraUpdate() {
    }

    /** The camera after this change, for a map view of the given size in pixels and density. */
    abstract CameraPosition apply(CameraPosition from, int width, int height, float density);
}
