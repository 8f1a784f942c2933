/*
 * Stand-in for the AMap search SDK's PoiSearch (com.amap.api.services.poisearch, not served). It
 * searches the points of interest of stubs/amap/pois.json: those whose title or address holds the
 * keyword, of the query's type (when given) and in its city (city name, city code or area code;
 * "" is the whole country), one page (pageNum from 0) of pageSize, in the file's order. The result
 * goes to the listener on the main looper with code 1000, or 1901 when keyword and type are both
 * empty.
 */
package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

public class PoiSearch {

    /** The points of interest, one JSON object each. */
    public static final String DATA_FILE = "stubs/amap/pois.json";

    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int rCode);

        void onPoiItemSearched(PoiItem item, int rCode);
    }

    public static class Query {
        private final String queryString;
        private final String category;
        private final String city;
        private int pageSize = 20;
        private int pageNum;

        public Query(String query, String ctgr, String city) {
            this.queryString = query;
            this.category = ctgr;
            this.city = city;
        }

        public String getQueryString() {
            return queryString;
        }

        public String getCategory() {
            return category;
        }

        public String getCity() {
            return city;
        }

        public void setPageSize(int size) {
            this.pageSize = size;
        }

        public int getPageSize() {
            return pageSize;
        }

        public void setPageNum(int pageNum) {
            this.pageNum = pageNum;
        }

        public int getPageNum() {
            return pageNum;
        }
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private Query query;
    private OnPoiSearchListener listener;

    public PoiSearch(Context context, Query query) {
        this.query = query;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    public void setQuery(Query query) {
        this.query = query;
    }

    public void searchPOIAsyn() {
        final Query asked = query;
        final PoiResult result;
        final int code;
        if (isEmpty(asked.getQueryString()) && isEmpty(asked.getCategory())) {
            result = null;
            code = AMapException.CODE_AMAP_CLIENT_INVALID_PARAMETER;
        } else {
            result = search(asked);
            code = AMapException.CODE_AMAP_SUCCESS;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onPoiSearched(result, code);
                }
            }
        });
    }

    private static PoiResult search(Query query) {
        ArrayList<PoiItem> found = new ArrayList<>();
        for (JsonElement element : readPois()) {
            JsonObject poi = element.getAsJsonObject();
            if (matches(poi, query)) {
                found.add(toItem(poi));
            }
        }
        int size = Math.max(1, query.getPageSize());
        int from = Math.max(0, query.getPageNum()) * size;
        ArrayList<PoiItem> page = new ArrayList<>();
        for (int i = from; i < Math.min(found.size(), from + size); i++) {
            page.add(found.get(i));
        }
        return new PoiResult(query, page, (found.size() + size - 1) / size);
    }

    private static boolean matches(JsonObject poi, Query query) {
        String keyword = query.getQueryString();
        if (!isEmpty(keyword) && !text(poi, "title").contains(keyword) && !text(poi, "address").contains(keyword)) {
            return false;
        }
        if (!isEmpty(query.getCategory()) && !text(poi, "type").contains(query.getCategory())) {
            return false;
        }
        String city = query.getCity();
        return isEmpty(city) || city.equals(text(poi, "city")) || city.equals(text(poi, "cityCode"))
                || city.equals(text(poi, "adCode"));
    }

    private static PoiItem toItem(JsonObject poi) {
        PoiItem item = new PoiItem(text(poi, "id"),
                new LatLonPoint(poi.get("lat").getAsDouble(), poi.get("lng").getAsDouble()),
                text(poi, "title"), text(poi, "address"));
        item.setProvinceName(text(poi, "province"));
        item.setCityName(text(poi, "city"));
        item.setCityCode(text(poi, "cityCode"));
        item.setAdName(text(poi, "district"));
        item.setAdCode(text(poi, "adCode"));
        return item;
    }

    private static Iterable<JsonElement> readPois() {
        try (InputStreamReader reader = new InputStreamReader(new FileInputStream(DATA_FILE), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(reader).getAsJsonArray();
        } catch (IOException e) {
            throw new IllegalStateException("no POI data at " + DATA_FILE, e);
        }
    }

    private static String text(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    private static boolean isEmpty(String text) {
        return text == null || text.isEmpty();
    }
}
