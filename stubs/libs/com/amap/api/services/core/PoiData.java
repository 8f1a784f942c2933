/*
 * Part of the stand-in for the AMap search SDK (not an SDK class): the points of interest of
 * stubs/amap/pois.json that the POI search and the reverse geocoding both work on.
 */
package com.amap.api.services.core;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

public final class PoiData {

    public static final String DATA_FILE = "stubs/amap/pois.json";

    private static JsonArray pois;

    private PoiData() {
    }

    public static synchronized JsonArray all() {
        if (pois == null) {
            try (InputStreamReader reader = new InputStreamReader(new FileInputStream(DATA_FILE),
                    StandardCharsets.UTF_8)) {
                pois = JsonParser.parseReader(reader).getAsJsonArray();
            } catch (IOException e) {
                throw new IllegalStateException("no POI data at " + DATA_FILE, e);
            }
        }
        return pois;
    }

    /** The POI as the searches give it: its address is city, district and street. */
    public static PoiItem toItem(JsonObject poi) {
        PoiItem item = new PoiItem(text(poi, "id"),
                new LatLonPoint(poi.get("lat").getAsDouble(), poi.get("lng").getAsDouble()),
                text(poi, "title"), text(poi, "city") + text(poi, "district") + text(poi, "address"));
        item.setProvinceName(text(poi, "province"));
        item.setCityName(text(poi, "city"));
        item.setCityCode(text(poi, "cityCode"));
        item.setAdName(text(poi, "district"));
        item.setAdCode(text(poi, "adCode"));
        return item;
    }

    public static String text(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }
}
