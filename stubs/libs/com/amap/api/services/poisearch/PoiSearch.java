/*
 * Stand-in for the AMap search SDK's PoiSearch (com.amap.api.services.poisearch; the AMap SDK
 * can't be had here): search of points of interest. It searches the POIs of the data file
 * stubs/amap/pois.json (read once): a POI matches when its title or address (city, district and
 * street) contains the keyword (ignoring case), its type contains the query's type (when given),
 * and it lies in the query's city when one is given ("" is the whole country): a city name
 * ("北京" and "北京市" are one city), city code or area code. The matches come in file order, a
 * page (page numbers from 0) of the query's page size. searchPOIAsyn works on its own thread and
 * answers on the main looper with result code 1000, or 1901 when keyword and type are both empty,
 * as the SDK does.
 */
package com.amap.api.services.poisearch;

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
import java.util.Locale;

public class PoiSearch {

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

        public String getCategory() {
            return category;
        }

        public String getCity() {
            return city;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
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
        final OnPoiSearchListener target = listener;
        new Thread(new Runnable() {
            @Override
            public void run() {
                final PoiResult result = search(asked);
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
        String type = query.getCategory().trim();
        if (keyword.isEmpty() && type.isEmpty()) {
            return null;
        }
        ArrayList<PoiItem> matches = new ArrayList<>();
        for (JsonElement element : PoiData.all()) {
            JsonObject poi = element.getAsJsonObject();
            PoiItem item = PoiData.toItem(poi);
            if (!keyword.isEmpty() && !item.getTitle().toLowerCase(Locale.ROOT).contains(keyword)
                    && !item.getSnippet().toLowerCase(Locale.ROOT).contains(keyword)) {
                continue;
            }
            if (!type.isEmpty() && !PoiData.text(poi, "type").contains(type)) {
                continue;
            }
            if (inCity(poi, query.getCity())) {
                matches.add(item);
            }
        }
        int size = Math.max(1, query.getPageSize());
        int from = Math.min(matches.size(), Math.max(0, query.getPageNum()) * size);
        int to = Math.min(matches.size(), from + size);
        return new PoiResult(query, new ArrayList<>(matches.subList(from, to)),
                (matches.size() + size - 1) / size);
    }

    private static boolean inCity(JsonObject poi, String city) {
        return city.isEmpty() || cityKey(city).equals(cityKey(PoiData.text(poi, "city")))
                || city.equals(PoiData.text(poi, "cityCode")) || city.equals(PoiData.text(poi, "adCode"));
    }

    private static String cityKey(String city) {
        return city.endsWith("市") ? city.substring(0, city.length() - 1) : city;
    }
}
