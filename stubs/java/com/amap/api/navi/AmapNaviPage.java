// Stand-in for the AMap navigation SDK's AmapNaviPage (com.amap.api.navi): opens the route page (an
// AmapRouteActivity subclass) with the params it is given. The stand-in has no navigation engine, so
// the callback gets no events.
package com.amap.api.navi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class AmapNaviPage {

    private static final AmapNaviPage INSTANCE = new AmapNaviPage();

    private AmapNaviParams params;

    public static AmapNaviPage getInstance() {
        return INSTANCE;
    }

    public void showRouteActivity(Context context, AmapNaviParams params, INaviInfoCallback callback,
            Class<? extends AmapRouteActivity> activityClass) {
        this.params = params;
        Intent intent = new Intent(context, activityClass);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    AmapNaviParams getParams() {
        return params;
    }
}
