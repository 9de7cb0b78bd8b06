// Stand-in for the AMap search SDK's GeocodeSearch (com.amap.api.services.geocoder). AMap's geocoding
// servers can't be reached here: a reverse geocode asks the app's server stand-in with the cmd
// "amapRegeocode" (see ServerStandIn) and reports to the listener on the main looper, with the
// SDK's code 1000 on success and another code (and a null result) on failure.
package com.amap.api.services.geocoder;

import android.content.Context;

import com.amap.api.services.core.ServerStandIn;

import org.json.JSONException;
import org.json.JSONObject;

public class GeocodeSearch {

    public static final String AMAP = "autonavi";
    public static final String GPS = "gps";

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int rCode);

        void onGeocodeSearched(GeocodeResult result, int rCode);
    }

    private OnGeocodeSearchListener listener;

    public GeocodeSearch(Context context) {
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    /**
     * Request params: latitude, longitude (numbers), radius (metres), latLonType.
     * Reply detail: {"formatAddress": "..."}.
     */
    public void getFromLocationAsyn(final RegeocodeQuery query) {
        JSONObject params = new JSONObject();
        try {
            params.put("latitude", query.getPoint().getLatitude());
            params.put("longitude", query.getPoint().getLongitude());
            params.put("radius", (double) query.getRadius());
            params.put("latLonType", query.getLatLonType());
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        ServerStandIn.ask("amapRegeocode", params, new ServerStandIn.Answer() {
            @Override
            public void onAnswer(JSONObject detail, int code) {
                if (listener == null) {
                    return;
                }
                RegeocodeResult result = null;
                if (detail != null) {
                    result = new RegeocodeResult(query, new RegeocodeAddress(detail.optString("formatAddress", null)));
                }
                listener.onRegeocodeSearched(result, code);
            }
        });
    }
}
