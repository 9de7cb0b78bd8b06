// Stand-in for the AMap search SDK's PoiSearch (com.amap.api.services.poisearch). AMap's POI servers
// can't be reached here: a search asks the app's server stand-in with the cmd "amapPoiSearch" (see
// ServerStandIn) and reports to the listener on the main looper, with the SDK's code 1000 on success
// and another code (and a null result) on failure.
package com.amap.api.services.poisearch;

import android.content.Context;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.ServerStandIn;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

public class PoiSearch {

    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int rCode);

        /**
         * Never called by this stub, which has no search by POI id; in AMap this answers
         * searchPOIIdAsyn.
         */
        void onPoiItemSearched(PoiItem item, int rCode);
    }

    /** A keyword search: keyword, category, city (name or code, "" for all), page number and size. */
    public static class Query {
        private final String query;
        private final String category;
        private final String city;
        private int pageNum;
        private int pageSize = 20;

        public Query(String query, String category, String city) {
            this.query = query;
            this.category = category;
            this.city = city;
        }

        public String getQueryString() {
            return query;
        }

        public String getCategory() {
            return category;
        }

        public String getCity() {
            return city;
        }

        public void setPageNum(int pageNum) {
            this.pageNum = pageNum;
        }

        public int getPageNum() {
            return pageNum;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        public int getPageSize() {
            return pageSize;
        }

        @Override
        public boolean equals(Object o) {
            if (!(o instanceof Query)) {
                return false;
            }
            Query other = (Query) o;
            return same(query, other.query) && same(category, other.category) && same(city, other.city)
                    && pageNum == other.pageNum && pageSize == other.pageSize;
        }

        @Override
        public int hashCode() {
            return (query == null ? 0 : query.hashCode()) * 31 + pageNum;
        }

        private static boolean same(String a, String b) {
            return a == null ? b == null : a.equals(b);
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

    /**
     * Request params: keyword, category, city, pageNum, pageSize.
     * Reply detail: {"pois": [{"poiId","title","snippet","latitude","longitude"}]}.
     */
    public void searchPOIAsyn() {
        JSONObject params = new JSONObject();
        try {
            params.put("keyword", query.getQueryString());
            params.put("category", query.getCategory());
            params.put("city", query.getCity());
            params.put("pageNum", query.getPageNum());
            params.put("pageSize", query.getPageSize());
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        ServerStandIn.ask("amapPoiSearch", params, new ServerStandIn.Answer() {
            @Override
            public void onAnswer(JSONObject detail, int code) {
                if (listener == null) {
                    return;
                }
                PoiResult result = null;
                if (detail != null) {
                    ArrayList<PoiItem> pois = new ArrayList<PoiItem>();
                    JSONArray list = detail.optJSONArray("pois");
                    for (int i = 0; list != null && i < list.length(); i++) {
                        JSONObject poi = list.optJSONObject(i);
                        pois.add(new PoiItem(poi.optString("poiId"),
                                new LatLonPoint(poi.optDouble("latitude"), poi.optDouble("longitude")),
                                poi.optString("title"), poi.optString("snippet")));
                    }
                    result = new PoiResult(query, pois);
                }
                listener.onPoiSearched(result, code);
            }
        });
    }
}
