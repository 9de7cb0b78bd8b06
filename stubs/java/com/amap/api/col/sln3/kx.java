// Stand-in for an internal class of the AMap navigation SDK (obfuscated name com.amap.api.col.sln3.kx):
// the route page. Its field I is the start/end input widget (the code finds it by reflection), and
// f() gives the chosen end: the one the page was opened with, or the first place that a POI search
// (the AMap search stand-in) finds for the end the user types. No route is calculated (that is AMap's
// navigation engine).
package com.amap.api.col.sln3;

import android.content.Context;
import android.view.KeyEvent;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Poi;
import com.amap.api.navi.AmapNaviParams;
import com.amap.api.navi.model.NaviPoi;
import com.amap.api.navi.view.PoiInputSearchWidget;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.ServerStandIn;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;

public class kx extends kr {

    private final PoiInputSearchWidget I;
    private final Context context;
    private NaviPoi end;

    public kx(Context context, AmapNaviParams params) {
        super(new PoiInputSearchWidget(context));
        this.context = context;
        I = (PoiInputSearchWidget) getView();
        Poi start = params == null ? null : params.getStart();
        I.setStartName(start != null && start.getCoordinate() != null ? start.getName() : "我的位置");
        Poi given = params == null ? null : params.getEnd();
        if (given != null && given.getCoordinate() != null) {
            end = new NaviPoi(given.getName(), given.getCoordinate(), given.getPoiid());
            I.getEndInput().setText(given.getName());
        }
        I.getEndInput().setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                searchEnd(v.getText().toString().trim());
                return true;
            }
        });
    }

    /** The chosen end, or null while there is none. */
    public NaviPoi f() {
        return end;
    }

    private void searchEnd(String keyword) {
        end = null;
        if (keyword.isEmpty()) {
            return;
        }
        PoiSearch search = new PoiSearch(context, new PoiSearch.Query(keyword, "", ""));
        search.setOnPoiSearchListener(new PoiSearch.OnPoiSearchListener() {
            @Override
            public void onPoiSearched(PoiResult result, int rCode) {
                if (rCode == ServerStandIn.CODE_SUCCESS && result != null && !result.getPois().isEmpty()) {
                    PoiItem item = result.getPois().get(0);
                    end = new NaviPoi(item.getTitle(), new LatLng(item.getLatLonPoint().getLatitude(),
                            item.getLatLonPoint().getLongitude()), item.getPoiId());
                    I.getEndInput().setText(item.getTitle());
                } else {
                    Toast.makeText(context, "未找到该地点", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onPoiItemSearched(PoiItem item, int rCode) {
            }
        });
        search.searchPOIAsyn();
    }
}
