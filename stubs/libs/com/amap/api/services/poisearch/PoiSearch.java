/*
 * Stand-in for AMap's PoiSearch (com.amap.api.services.poisearch; the AMap SDK can't be had here):
 * keyword search of points of interest. It searches the POIs of the data file stubs/amap/pois.json
 * (read once): a POI matches when its name or address contains the keyword (ignoring case) and,
 * when the query names a city, it lies in that city ("北京" and "北京市" are one city). The
 * matches come in file order, a page (page numbers from 0) of the query's page size.
 * searchPOIAsyn works on its own thread and answers on the main looper with result code 1000, or
 * 1901 for an empty keyword, as the SDK does.
 */
package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Locale;

public class PoiSearch {

    public static final String DATA_FILE = "stubs/amap/pois.json";

    private static JsonArray pois;

    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int resultCode);

        void onPoiItemSearched(PoiItem item, int resultCode);
    }

    public static class Query {
        private final String queryString;
        private final String category;
        private final String city;
        private int pageSize = 20;
        private int pageNum;

        public Query(String queryString, String category, String city) {
            this.queryString = queryString == null ? "" : queryString;
            this.category = category == null ? "" : category;
            this.city = city == null ? "" : city;
        }

        public String getQueryString() {
            return queryString;
        }

        public String getCity() {
            return city;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        public void setPageNum(int pageNum) {
            this.pageNum = pageNum;
        }

        public int getPageSize() {
            return pageSize;
        }

        public int getPageNum() {
            return pageNum;
        }

        @Override
        public boolean equals(Object other) {
            if (!(other instanceof Query)) {
                return false;
            }
            Query query = (Query) other;
            return queryString.equals(query.queryString) && category.equals(query.category)
                    && city.equals(query.city) && pageSize == query.pageSize && pageNum == query.pageNum;
        }

        @Override
        public int hashCode() {
            return ((queryString.hashCode() * 31 + category.hashCode()) * 31 + city.hashCode()) * 31
                    + pageSize * 7 + pageNum;
        }
    }

    private final Query query;
    private OnPoiSearchListener listener;

    public PoiSearch(Context context, Query query) {
        this.query = query;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    public void searchPOIAsyn() {
        final OnPoiSearchListener target = listener;
        new Thread(new Runnable() {
            @Override
            public void run() {
                final PoiResult result = search(query);
                final int code = result == null ? AMapException.CODE_AMAP_CLIENT_INVALID_PARAMETER
                        : AMapException.CODE_AMAP_SUCCESS;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (target != null) {
                            target.onPoiSearched(result, code);
                        }
                    }
                });
            }
        }, "PoiSearch").start();
    }

    private static PoiResult search(Query query) {
        String keyword = query.getQueryString().trim().toLowerCase(Locale.ROOT);
        if (keyword.isEmpty()) {
            return null;
        }
        String city = cityKey(query.getCity());
        ArrayList<PoiItem> matches = new ArrayList<>();
        for (JsonElement element : data()) {
            JsonObject poi = element.getAsJsonObject();
            String name = poi.get("name").getAsString();
            String address = poi.get("address").getAsString();
            String poiCity = poi.get("city").getAsString();
            if (!city.isEmpty() && !cityKey(poiCity).equals(city)) {
                continue;
            }
            if (name.toLowerCase(Locale.ROOT).contains(keyword)
                    || address.toLowerCase(Locale.ROOT).contains(keyword)) {
                PoiItem item = new PoiItem(poi.get("id").getAsString(),
                        new LatLonPoint(poi.get("lat").getAsDouble(), poi.get("lng").getAsDouble()),
                        name, address);
                item.setCityName(poiCity);
                item.setAdCode(poi.get("adCode").getAsString());
                matches.add(item);
            }
        }
        int size = Math.max(1, query.getPageSize());
        int from = Math.min(matches.size(), query.getPageNum() * size);
        int to = Math.min(matches.size(), from + size);
        return new PoiResult(query, new ArrayList<>(matches.subList(from, to)),
                (matches.size() + size - 1) / size);
    }

    private static String cityKey(String city) {
        return city.endsWith("市") ? city.substring(0, city.length() - 1) : city;
    }

    private static synchronized JsonArray data() {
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
}
