/*
 * Shows the map route-planning screen with a floating button that sends the chosen destination
 * onward, either to a group of vehicles or straight to the current user's mirror device. onCreate
 * adds the button as a separate window and posts a login-status check. The reply sets isOnline,
 * which, with the user's role and the screen's page depth, decides whether the button is visible.
 * Each network reply comes back through the uiSuccess, uiError and uiFailure callbacks, keyed by
 * the thread name given to netPost. On each resume, reflection hides the add button inside the
 * search widget.
 */
package com.tordalia.app.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.amap.api.col.sln3.kr;
import com.amap.api.col.sln3.kx;
import com.amap.api.navi.AmapRouteActivity;
import com.amap.api.navi.model.NaviPoi;
import com.amap.api.navi.view.PoiInputSearchWidget;
import com.ixmerio.xfinder4company.R;
import com.tordalia.app.application.MyApplication;
import com.tordalia.app.bean.CheckDriverMirrorLoginStatusBean;
import com.tordalia.app.bean.NavigateTaskMapVehicle;
import com.tordalia.app.bean.OFBaseBean;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.app.util.Utils;
import com.tordalia.oxygen.net.NetMessageInfo;
import com.tordalia.oxygen.net.NetWorkHelp;
import com.tordalia.oxygen.net.NetWorkHelpInterf;
import com.tordalia.oxygen.utils.Logs;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import xcoding.commons.ui.ToastManager;

public class NaviActivity extends AmapRouteActivity implements NetWorkHelpInterf {

    /**
     * Destination saved when a manager clicks the button, then read by sendNaviateToTSP after the
     * vehicle list returns; it must be set before that result arrives.
     */
    private NaviPoi poi;

    private static final String TAG = "xuxu";

    TextView view;

    NetWorkHelp mNetHelp;

    /**
     * Stays false until a login-status reply carries "1"; for non-manager users the button shows
     * only while this is true.
     */
    boolean isOnline = false;

    private List<NavigateTaskMapVehicle.DetailEntity.VehicleListEntity> carSendObjects;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This activity is passed as the callback, so every reply for a netPost here lands in
        // uiSuccess, uiError or uiFailure.
        mNetHelp = new NetWorkHelp(this, this);
        view = new TextView(this);
        view.setText("发送导航到视镜");
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        view.setBackground(getDrawable(R.drawable.navi_menu_bg));
        view.setPadding(30, 10, 30, 10);
        // FLAG_NOT_FOCUSABLE keeps the button's window from taking key focus, and it also lets
        // touches outside the button reach the route screen beneath.
        WindowManager.LayoutParams params =
                new WindowManager.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT,
                        WindowManager.LayoutParams.TYPE_APPLICATION, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                        PixelFormat.RGBA_8888);

        //        Gravity.TOP 和 android:layout_alignParentTop="true" 一样的效果, 靠顶部.
        params.gravity = Gravity.TOP | Gravity.START;
        // Offsets are pixel distances from the top and start edges, matching the TOP|START gravity
        // above.
        params.y = getResources().getDimensionPixelOffset(com.tordalia.roadlens.R.dimen.navi_icon_margintop);
        params.x = getResources().getDimensionPixelOffset(com.tordalia.roadlens.R.dimen.video_menu_gap);
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // The button lives in its own window, not in the activity layout, so onDestroy must remove
        // it explicitly.
        wm.addView(view, params);
        // Visibility is not settled until this reply arrives and calls setBtnShow.
        netOnline();

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Managers pick target vehicles first; other users send the destination at once
                // with their own user id.
                if (Utils.getRightIsMananger()){
                    // With no selected result, nothing is sent and a toast asks for a destination.
                    if (getSearchResult() != null && getSearchResult().f() != null){
                        poi = getSearchResult().f();
                        Intent intent = new Intent(NaviActivity.this, SearchCarListActivity.class);
                        // Request code 100 is the one onActivityResult waits for.
                        startActivityForResult(intent, 100);
                    }else{
                        ToastManager.showShort(NaviActivity.this, "请输入终点");
                    }
                }else {
                    if (getSearchResult() != null && getSearchResult().f() != null) {
                        NaviPoi startPoi = getSearchResult().f();
                        String locationName = startPoi.getName();
                        String lng = "" + startPoi.getCoordinate().longitude;
                        String lat = "" + startPoi.getCoordinate().latitude;
                        sendMirrorNavigation(locationName, lng, lat);
                    } else {
                        ToastManager.showShort(NaviActivity.this, "请输入终点");
                    }
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or other result sends nothing; the saved poi simply waits for the next
        // click.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            carSendObjects = (List<NavigateTaskMapVehicle.DetailEntity.VehicleListEntity>) data.getSerializableExtra("searchList");
            sendNaviateToTSP();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the add button is hidden again each time the screen comes back.
        reflexAddBtn();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (view != null) {
            // Removed synchronously so the extra window is gone before the activity is torn down.
            getWindowManager().removeViewImmediate(view);
        }
    }

    private void netOnline() {
        // The thread name here is the key uiSuccess matches to update isOnline.
        final String postData = PackagePostData.checkDriverMirrorLoginStatus(MyApplication.getPref().userId);
        mNetHelp.netPost("checkDriverMirrorLoginStatus", MyApplication.APP_URL, postData, CheckDriverMirrorLoginStatusBean.class);
    }

    private void sendMirrorNavigation(String locationName, String lng, String lat) {
        // The progress HUD is dismissed in uiSuccess or showSendFailed under the same thread name.
        mNetHelp.showProgressHUD("", "sendMirrorNavigation");
        final String postData = PackagePostData.sendMirrorNavigation(MyApplication.getPref().userId,
                locationName, lng, lat);
        mNetHelp.netPost("sendMirrorNavigation", MyApplication.APP_URL, postData, OFBaseBean.class);
    }

    /**
     * 发送导航
     */
    private void sendNaviateToTSP() {
        // Both lists are built in step, so index i in each comes from the same vehicle entry; a
        // null or empty selection still sends the request, with two empty lists.
        List<String> vehicleIdList = new ArrayList<>();
        List<String> userIds = new ArrayList<>();
        if (carSendObjects != null && carSendObjects.size() > 0) {
            for (NavigateTaskMapVehicle.DetailEntity.VehicleListEntity listEntity : carSendObjects) {
                vehicleIdList.add(listEntity.vehicleId);
                userIds.add(listEntity.userId);
            }
        }
        // Reads the poi saved at click time; the coordinates go out as decimal strings through
        // String.valueOf.
        String locationName = poi.getName();
        double longitude = poi.getCoordinate().longitude;
        double latitude = poi.getCoordinate().latitude;
        mNetHelp.showProgressHUD(null, "navigateVehicle");
        final String postData =
                PackagePostData.startVehicleNavigateTaskGroup(locationName, String.valueOf(longitude), String.valueOf(latitude),
                        MyApplication.getPref().userId, userIds, vehicleIdList);
        mNetHelp.netPost("navigateVehicle", MyApplication.APP_URL, postData, OFBaseBean.class);
    }

    @Override
    public void newScr(kr father) {
        super.newScr(father);
    }

    /**
     * 获取当前界面展示状态
     * 规划路径界面pageStackLength=1
     *
     * @return boolean  true  规划路径界面
     */
    public boolean getPageStackValue() {
        boolean isRoutePage = false;
        try {
            // Reads the superclass's private pageStackLength by reflection; a value of 1 marks the
            // route-planning page. Any reflection failure is printed and returns false, which
            // hides the button.
            Class<?> clazz = Class.forName("com.amap.api.navi.AmapRouteActivity");
            Field pageStackLength = clazz.getDeclaredField("pageStackLength");
            pageStackLength.setAccessible(true);
            int stackLength = (int) pageStackLength.get(this);
            isRoutePage = stackLength == 1 ? true : false;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isRoutePage;
    }

    @Override
    public void showScr() {
        // Called whenever the superclass shows a screen, so the button follows the page depth as
        // the user moves in and out of planning.
        super.showScr();
        Logs.d(TAG, "showScr: 2222");
        setBtnShow();
    }

    /**
     * Example: a non-manager on the planning page (depth 1) before the login reply gets GONE; once
     * isOnline turns true, the next call shows the button. Managers ignore isOnline.
     */
    private void setBtnShow() {
        if (view == null) {
            return;
        }
        if (Utils.getRightIsMananger()){
            if (getPageStackValue()) {
                view.setVisibility(View.VISIBLE);
            }else {
                view.setVisibility(View.GONE);
            }
        }else {
            if (getPageStackValue() && isOnline) {
                view.setVisibility(View.VISIBLE);
            } else {
                view.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void uiSuccess(NetMessageInfo netMessageInfo) {
        if ("checkDriverMirrorLoginStatus".equals(netMessageInfo.threadName)) {
            CheckDriverMirrorLoginStatusBean bean = (CheckDriverMirrorLoginStatusBean) netMessageInfo.responsebean;
            // Any login value other than "1" counts as offline.
            isOnline = "1".equals(bean.detail.login);
            setBtnShow();
        } else if ("sendMirrorNavigation".equals(netMessageInfo.threadName)) {
            mNetHelp.dismissHud();
            ToastManager.showShort(NaviActivity.this, "发送导航信息成功");
        } else if ("navigateVehicle".equals(netMessageInfo.threadName)) {
            mNetHelp.dismissHud();
            ToastManager.showShort(NaviActivity.this, "发送导航信息成功");
        }
    }

    /**
     * 反射方法，获取其中的"按键"
     */
    private void reflexAddBtn() {
        // Walks routePage, then its field "I" (a PoiInputSearchWidget), then mAddBtn, and hides
        // and disables that view. If any step fails, the exception is printed and the button is
        // left as it was.
        try {
            //获取 AmapRouteActivity 的Class对象
            Class<?> clazz = Class.forName("com.amap.api.navi.AmapRouteActivity");
            //获取routePage属性
            Field routePage = clazz.getDeclaredField("routePage");
            //获取可以访问私有属性
            routePage.setAccessible(true);
            //获取routePage真实对象
            kx page = (kx) routePage.get(this);

            //获取kx对象的相应属性
            Field searchWidget = page.getClass().getDeclaredField("I");
            //设置访问权限
            searchWidget.setAccessible(true);
            //获取PoiInputSearchWidget的真实对象
            PoiInputSearchWidget widget = (PoiInputSearchWidget) searchWidget.get(page);

            //获取PoiInputSearchWidget属性
            Field addBtn = widget.getClass().getDeclaredField("mAddBtn");
            //获取访问权限
            addBtn.setAccessible(true);
            //获取addBtn控件
            View btn = (View) addBtn.get(widget);
            //隐藏按键
            btn.setVisibility(View.GONE);
            //设置按键点击事件无效
            btn.setClickable(false);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void uiError(NetMessageInfo netMessageInfo) {
        // Errors and failures share one handler, so both give the same toast.
        showSendFailed(netMessageInfo);
    }

    @Override
    public void uiFailure(NetMessageInfo netMessageInfo) {
        showSendFailed(netMessageInfo);
    }

    private void showSendFailed(NetMessageInfo netMessageInfo) {
        // A failed login check is not reported here, so isOnline keeps its last value.
        if ("sendMirrorNavigation".equals(netMessageInfo.threadName)
                || "navigateVehicle".equals(netMessageInfo.threadName)) {
            mNetHelp.dismissHud();
            ToastManager.showShort(NaviActivity.this, "发送导航信息失败");
        }
    }

    @Override
    public void InterruptNet(String threadName) {

    }

    @Override
    public void uiFinish(NetMessageInfo netMessageInfo) {

    }
}
