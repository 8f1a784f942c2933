/*
 * Stand-in for the AMap search SDK's GeocodeSearch (com.amap.api.services.geocoder, not served).
 * Reverse geocoding works on the points of interest of stubs/amap/pois.json: the area (province,
 * city, district) is the nearest point's; the formatted address is province, city (left out when
 * it is the province, a municipality), district and, when the nearest point lies within the
 * query's radius, its street address; the points within the radius come nearest first. The
 * result goes to the listener on the main looper with code 1000 (1901 for a query without point).
 */
package com.amap.api.services.geocoder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiData;
import com.amap.api.services.core.PoiItem;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class GeocodeSearch {

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int rCode);

        void onGeocodeSearched(GeocodeResult result, int rCode);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGeocodeSearchListener listener;

    /**
     * The context is ignored; the stub sets up nothing with it.
     */
    public GeocodeSearch(Context context) {
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    public void getFromLocationAsyn(RegeocodeQuery query) {
        // The address is worked out here on the caller's thread before the post, unlike in the
        // SDK, which searches off the caller's thread; only the callback waits for the main
        // looper.
        final RegeocodeResult result = query.getPoint() == null ? null
                : new RegeocodeResult(query, locate(query.getPoint(), query.getRadius()));
        final int code = result == null ? AMapException.CODE_AMAP_CLIENT_INVALID_PARAMETER
                : AMapException.CODE_AMAP_SUCCESS;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onRegeocodeSearched(result, code);
                }
            }
        });
    }

    private static RegeocodeAddress locate(LatLonPoint point, float radius) {
        List<JsonObject> pois = new ArrayList<>();
        for (JsonElement element : PoiData.all()) {
            pois.add(element.getAsJsonObject());
        }
        pois.sort(Comparator.comparingDouble(poi -> distance(point, poi)));
        ArrayList<PoiItem> near = new ArrayList<>();
        for (JsonObject poi : pois) {
            if (distance(point, poi) <= radius) {
                near.add(PoiData.toItem(poi));
            }
        }
        if (pois.isEmpty()) {
            return new RegeocodeAddress("", "", "", "", near);
        }
        JsonObject nearest = pois.get(0);
        String province = PoiData.text(nearest, "province");
        String city = PoiData.text(nearest, "city").equals(province) ? "" : PoiData.text(nearest, "city");
        String district = PoiData.text(nearest, "district");
        String street = near.isEmpty() ? "" : PoiData.text(nearest, "address");
        return new RegeocodeAddress(province + city + district + street, province, city, district, near);
    }

    /** Metres between the point and the point of interest (haversine). */
    private static double distance(LatLonPoint point, JsonObject poi) {
        double lat1 = Math.toRadians(point.getLatitude());
        double lat2 = Math.toRadians(poi.get("lat").getAsDouble());
        double dLat = lat2 - lat1;
        double dLng = Math.toRadians(poi.get("lng").getAsDouble() - point.getLongitude());
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }
}
