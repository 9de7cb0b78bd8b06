// Stand-in for the AMap navigation SDK's AmapRouteActivity (com.amap.api.navi), the route-planning
// screen. Route calculation and turn-by-turn guidance (AMap's navigation engine, renderer and
// servers) are not rebuilt: the screen shows the route page (start, end input) opened with the
// AmapNaviPage params, keeps its pages on a stack (pageStackLength, routePage: the code reads both by
// reflection) and gives the chosen end through getSearchResult().f().
package com.amap.api.navi;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.amap.api.col.sln3.kr;
import com.amap.api.col.sln3.kx;

import java.util.ArrayList;
import java.util.List;

public class AmapRouteActivity extends Activity {

    protected Context context;

    private final List<kr> pages = new ArrayList<kr>();
    private int pageStackLength;
    private kx routePage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        routePage = new kx(this, AmapNaviPage.getInstance().getParams());
        newScr(routePage);
    }

    @Override
    protected void onResume() {
        super.onResume();
        showScr();
    }

    /** Puts a page on top of the stack and shows it. */
    public void newScr(kr page) {
        pages.add(page);
        pageStackLength = pages.size();
        showScr();
    }

    /** Shows the top page. */
    public void showScr() {
        View view = pages.get(pages.size() - 1).getView();
        if (view.getParent() == null) {
            setContentView(view);
        }
    }

    @Override
    public void onBackPressed() {
        if (pages.size() > 1) {
            pages.remove(pages.size() - 1);
            pageStackLength = pages.size();
            showScr();
        } else {
            super.onBackPressed();
        }
    }

    /** The route page, whose f() is the chosen end. */
    public kx getSearchResult() {
        return routePage;
    }
}
