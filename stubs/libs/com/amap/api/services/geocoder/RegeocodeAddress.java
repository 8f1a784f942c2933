/*
 * Stand-in for the AMap search SDK's RegeocodeAddress (com.amap.api.services.geocoder, not
 * served): the formatted address of a point, its province, city ("" in a municipality, as in the
 * SDK), district, and the points of interest near it.
 */
package com.amap.api.services.geocoder;

import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;

public class RegeocodeAddress {

    private final String formatAddress;
    private final String province;
    private final String city;
    private final String district;
    private final ArrayList<PoiItem> pois;

    public RegeocodeAddress(String formatAddress, String province, String city, String district,
            ArrayList<PoiItem> pois) {
        this.formatAddress = formatAddress;
        this.province = province;
        this.city = city;
        this.district = district;
        this.pois = pois;
    }

    public String getFormatAddress() {
        return formatAddress;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public ArrayList<PoiItem> getPois() {
        return pois;
    }
}
