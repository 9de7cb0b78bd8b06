// Stand-in for the AMap navigation SDK's INaviInfoCallback (com.amap.api.navi): the events of the
// navigation page, as the code implements them. The stand-in has no route engine, so it raises none.
package com.amap.api.navi;

import android.view.View;

import com.amap.api.navi.model.AMapNaviLocation;

public interface INaviInfoCallback {
    void onInitNaviFailure();

    void onGetNavigationText(String text);

    void onLocationChange(AMapNaviLocation location);

    void onArriveDestination(boolean isEmulator);

    void onArrivedWayPoint(int index);

    void onStartNavi(int type);

    void onCalculateRouteSuccess(int[] routeIds);

    void onCalculateRouteFailure(int errorCode);

    void onStopSpeaking();

    void onStrategyChanged(int strategy);

    View getCustomNaviBottomView();

    View getCustomNaviView();

    void onExitPage(int pageType);

    void onMapTypeChanged(int mapType);

    void onReCalculateRoute(int type);
}
