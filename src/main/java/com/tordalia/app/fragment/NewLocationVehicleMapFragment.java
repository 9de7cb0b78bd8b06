/*
 * Shows one vehicle or person on an AMap map and opens its detail panel, with voice messages, live
 * video, a dashboard and a navigation entry. getInstance stores the target id, object type and
 * own-car flag as arguments, and onAttach reads them back. onActivityCreated calls initData, which
 * sends a user-info or vehicle-driver-info request. Each netPost label comes back as
 * msgInfo.threadName in uiSuccess, which places the marker and fills CarPanel. CarPanel's
 * callbacks then start voice recording, sent on a single worker thread, live video through a
 * loader, or a dashboard request, and they share the last vehicle detail in curClickCar.
 */
package com.tordalia.app.fragment;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.BottomSheetDialog;
import android.support.design.widget.TabLayout;
import android.support.v4.content.Loader;
import android.text.TextUtils;
import android.util.Base64;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.Poi;
import com.amap.api.navi.AmapNaviPage;
import com.amap.api.navi.AmapNaviParams;
import com.amap.api.navi.AmapNaviType;
import com.amap.api.navi.INaviInfoCallback;
import com.amap.api.navi.model.AMapNaviLocation;
import com.ixmerio.xfinder4company.R;
import com.tordalia.app.PlavVideo.RemoteLiveSocket;
import com.tordalia.app.activity.NaviActivity;
import com.tordalia.app.bean.CameraVideoBean;
import com.tordalia.app.bean.CorpDeptDriverLocationBean;
import com.tordalia.app.bean.CorpDeptVehicleListV1Bean;
import com.tordalia.app.bean.InterPOIListBean;
import com.tordalia.app.bean.VehicleDynamicInfoBean;
import com.tordalia.app.bean.VmgMapUserCountBean;
import com.tordalia.app.bean.VmgMapUserPositionBean;
import com.tordalia.app.bean.VmgMapVehicleCountBean;
import com.tordalia.app.bean.VmgMapVehiclePositionBean;
import com.tordalia.app.bean.VmgUserInfoBean;
import com.tordalia.app.bean.VmgVehicleDriverInfoBean;
import com.tordalia.app.map.AMapFragment;
import com.tordalia.app.map.InfoViewAdapter;
import com.tordalia.app.map.Markable;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.app.util.AndroidUtils;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;
import com.tordalia.app.util.Utils;
import com.tordalia.app.view.CarDashBoadMenu;
import com.tordalia.app.view.CarPanel;
import com.tordalia.app.view.LiveVideoLayout;
import com.tordalia.app.voice.RecordVoiceView;
import com.tordalia.app.voice.view.SingleRecordVoiceView;
import com.tordalia.oxygen.net.NetMessageInfo;
import com.tordalia.oxygen.utils.Logs;
import com.tordalia.roadlens.entity.CameraNumEntity;
import com.tordalia.roadlens.loader.CheckCameraNumLoader;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import xcoding.commons.ui.BaseLoaderCallbacks;
import xcoding.commons.ui.LoaderResult;

/**
 * Map fragment for one tracked object; AMapFragment supplies the map, netPost, markers and
 * progress HUD that the methods here call.
 */
public class NewLocationVehicleMapFragment extends AMapFragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener{


    /*
     * 数据模型
     * */
    private final static int VEHICLE_TYPE_CAR=1;
    private final static int VEHICLE_TYPE_MOTO=4;
    private final static int VEHICLE_TYPE_PERSON=5;
    private final static int VEHICLE_TYPE_DRIVER=-1;
    private final static int VEHICLE_TYPE_ALL=0;
    /**
     * Holds the three concrete object types, car, moto and person; the all and driver values are
     * kept out of it.
     */
    static int[] DATALIST={VEHICLE_TYPE_CAR,VEHICLE_TYPE_MOTO,VEHICLE_TYPE_PERSON};
    /**
     * Parallel to CAR_PARASM: tab position k shows CAR_TITLES[k] plus a count and requests status
     * CAR_PARASM[k], so the two arrays must stay the same length and order.
     */
    final static String[] CAR_TITLES={"全部","在线","离线"};
    final static String[] CAR_PARASM={"all","online","offline"};
    /**
     * Parallel to PERSON_TITLES with four entries, which is why updateTabBar adds a fourth tab
     * when switching to person mode.
     */
    final static String[] PERSON_PARASM={"ALL","ADMIN","DRIVER","OTHER"};
    final static String[] PERSON_TITLES={"全部","管理员","司机","其他人员"};

    private boolean  bindStatus=false;

    private String licensePlateNo;// 车牌号
    private String serviceId;

    private InfoViewAdapter myInfoViewAdapter;

    private String deviceSn;
    /**
     * Source list for getGroupCheckPoint; while it is null, that method returns an empty list.
     */
    private ArrayList<CorpDeptVehicleListV1Bean.VehicleBean2> points=null;
    private boolean itemCheck=false;
    /**
     * Set from the fragment arguments, where it chooses the initData branch, and overwritten by
     * the objType of each vehicle-detail response.
     */
    private int mObjType= VEHICLE_TYPE_CAR;
    /**
     * 位置更新控件
     */
    private ImageButton vLocationImage;
    private ImageButton map_zoomin;
    private ImageButton map_zoomout;

    private LinearLayout realtime;
    private LinearLayout vehicleLocus;
    private LinearLayout vehicleRecord;
    private LinearLayout vehicleReport;

    private CorpDeptVehicleListV1Bean.VehicleBean mCheckedCar;


    private String corpId;
    private String deptId;
    private String driverName;
    private String mDeptId;
    private String onlineStatus;
    private List<CorpDeptDriverLocationBean.Driver> driverList;
    private String mVehicleId;


    private CorpDeptDriverLocationBean.Driver mCheckedDriver;

    DisplayImageOptions circleOptions=null;

    private ListView listView;
    private View groupListInfoView;
    private int itemHeight;
    private View groupListViewArea;

    private String idName;
    private LatLng mLeftBottomPos;
    private LatLng mRightTopPos;
    private View mInfoArea;
    private View mInfoFlag;
    private TextView mInfoTitle;
    private ImageButton  service_car_navi;

    /**
     * Latest count responses, read by updateTabBar to label the tabs.
     */
    VmgMapVehicleCountBean vehivleCount;
    VmgMapUserCountBean personCount;
     View carNumTip=null;
    View holderView;
    private CheckBox roadlensCheck;
    private boolean initCall;
    private String hiddenNoContractVec;
    private RadioButton vMenuCar;
    private RadioButton vMenuMoto;
    private RadioButton vMenuPerson;



    private RadioGroup vRadioGroup;

    private String isBind;
    private View dashboardBtn;
    private CarDashBoadMenu carDashBoadMenu;
    private LiveVideoLayout vLiveView;

    /**
     * Current type filter: 0 keeps every type in getGroupCheckPoint, 5 switches getVehicleOrPerson
     * and updateTabBar to person mode, and any other value is sent as the vehicle type.
     */
    private int curVehicleType=VEHICLE_TYPE_CAR;


    List<View> viewCache=new ArrayList<>();

    /**
     * Subset of allVehicle whose objType is 2, rebuilt by filterRoadlensCar and shown instead of
     * allVehicle while roadlensCheck is checked.
     */
    List<VmgMapVehiclePositionBean.ListBean> roadlensVehicle= new ArrayList<>();
    /**
     * handleMessage only passes the message on to the base Handler.
     */
    private Handler hideMenuhandler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };

    private CarPanel vCarPanel;
    private boolean isOwnCar=false;
    /**
     * Scope value added to every count and position request payload.
     */
    String paramsScope="sub";
    TabLayout tabLayout;
    /**
     * The tab position is passed straight through as an index into CAR_PARASM or PERSON_PARASM;
     * for example, position 2 in car mode requests "offline".
     */
    TabLayout.OnTabSelectedListener onTabSelectedListener =new TabLayout.OnTabSelectedListener(){

        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            Logs.d("tag","select"+tab.getPosition());
            getVehicleOrPerson(tab.getPosition());

        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {

        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {


        }
    };


    /*
     * 事件监听器
     * */


    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        // Any toggle of a compound button wired to this listener rebuilds the markers from points,
        // filtered by the current type.
        showMarker(getGroupCheckPoint());

    }


    /**
     * Builds a new list instead of filtering points in place. For example, points with objTypes
     * [1, 4, 1] and curVehicleType 1 give two entries, and curVehicleType 0 copies all three.
     */
    private ArrayList<CorpDeptVehicleListV1Bean.VehicleBean2> getGroupCheckPoint() {
        ArrayList<CorpDeptVehicleListV1Bean.VehicleBean2> newPoints = new ArrayList<CorpDeptVehicleListV1Bean.VehicleBean2>();
        if (points != null) {
            for (CorpDeptVehicleListV1Bean.VehicleBean2 corpDevice : points) {
                if(curVehicleType==0||corpDevice.objType==curVehicleType) {
                    newPoints.add(corpDevice);
                }
            }
        }
        return newPoints;
    }




    @Override
    public void onDestroyView() {
        viewCache.clear();
        // Undoes the addObserver in initView, so the live view stops getting lifecycle events once
        // this view is gone.
        getLifecycle().removeObserver(vLiveView);
        super.onDestroyView();
        // Resets the filter so a recreated view starts in car mode.
        curVehicleType=VEHICLE_TYPE_CAR;
    }

    @Override
    public boolean onMarkerClick(Marker marker) {

        // Markers without an attached object skip the detail request but are still centered below.
        if(marker.getObject()!=null) {
            Markable object = (Markable) marker.getObject();

            // Remembered so onMapClick can later hide this marker's info window.
            focusMark=object;

            if (object instanceof VmgMapVehiclePositionBean.ListBean) {
                vmgVehicleDriverInfo((VmgMapVehiclePositionBean.ListBean) object);
            } else
            if(object instanceof VmgMapUserPositionBean.ListBean){
                vmgUserInfo((VmgMapUserPositionBean.ListBean) object);
            }
        }
        centerMarkerTo(marker);

        // Returns true to report the click as handled.
        return true;
    }



    public void vmgMapVehicleCount(int objType,String deptId) {
        String vmgMapVehicleCount = PackagePostData.vmgMapVehicleCount(objType,deptId, paramsScope);
        // Attaches curVehicleType as the request's extra object, which may differ from the objType
        // placed in the payload.
        netPost("vmgMapVehicleCount", vmgMapVehicleCount, VmgMapVehicleCountBean.class,curVehicleType);
    }


    public void vmgMapVehiclePosition(int objType,String status,String deptId) {
        String vmgMapVehiclePosition;
        vmgMapVehiclePosition = PackagePostData.vmgMapVehiclePosition(objType,status,deptId,paramsScope);
        netPost("vmgMapVehiclePosition", vmgMapVehiclePosition, VmgMapVehiclePositionBean.class);
    }

    public void vmgMapUserCount(String deptId) {
        String  vmgMapUserCount=PackagePostData.vmgMapUserCount(deptId,paramsScope);
        netPost("vmgMapUserCount", vmgMapUserCount, VmgMapUserCountBean.class);
    }

    public void vmgMapUserPosition(String status,String deptId) {
        String  vmgMapUserPosition=PackagePostData.vmgMapUserPosition(status,deptId,paramsScope);
        netPost("vmgMapUserPosition", vmgMapUserPosition, VmgMapUserPositionBean.class);
    }




    public void vmgVehicleDriverInfo(VmgMapVehiclePositionBean.ListBean item) {
        // The item is attached as the request object; uiSuccess reads it back from msgInfo.object
        // and fills in its position and status, so a null item would fail there.
        String vmgVehicleDriverInfoBean = PackagePostData.vmgVehicleDriverInfo(item.vehicleId);
        showProgressHUD("vmgVehicleDriverInfo");
        netPost("vmgVehicleDriverInfo", vmgVehicleDriverInfoBean, VmgVehicleDriverInfoBean.class,item);
    }

    /**
     * Same pattern as vmgVehicleDriverInfo, but only the userId goes into the payload and a
     * VmgUserInfoBean is expected back.
     */
    public void vmgUserInfo(VmgMapUserPositionBean.ListBean item) {
        String vmgVehicleDriverInfoBean = PackagePostData.vmgUserInfo(item.userId);
        showProgressHUD("vmgUserInfo");
        netPost("vmgUserInfo", vmgVehicleDriverInfoBean, VmgUserInfoBean.class,item);
    }


    /**
     * The response fills carDashBoadMenu and hides the live video view in uiSuccess.
     */
    public void vehicleDynamicInfo(String vehicleId) {
        String vehicleDynamicInfo = PackagePostData.vehicleDynamicInfo(vehicleId);
        showProgressHUD("vehicleDynamicInfo");
        netPost("vehicleDynamicInfo", vehicleDynamicInfo, VehicleDynamicInfoBean.class);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the voice-upload executor; tasks already queued by sendDpe still run, but new
        // submissions after this point are rejected.
        workThread.shutdown();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Requires arguments set through getInstance; getArguments returns null for a fragment
        // made any other way.
        mVehicleId = getArguments().getString("vehicleId");
        mObjType = getArguments().getInt("objType");
        isOwnCar=getArguments().getBoolean("isOwnCar");
    }

    @Override
    protected View onCreateMapContainer(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent; the view is returned to AMapFragment as the map container.
        View view = inflater.inflate(R.layout.fragment_vehicle_map, null);
        initView(view);
        return view;
    }

    /**
     * Arguments go into a Bundle rather than fields, so the framework restores them when it
     * recreates the fragment.
     */
    public static NewLocationVehicleMapFragment getInstance(String vehicleId, int objType,boolean isOwnCar) {
        NewLocationVehicleMapFragment locationVehicleMapFragment = new NewLocationVehicleMapFragment();
        Bundle arguments = new Bundle();
        arguments.putString("vehicleId", vehicleId);
        arguments.putInt("objType", objType);
        arguments.putBoolean("isOwnCar", isOwnCar);
        locationVehicleMapFragment.setArguments(arguments);
        return locationVehicleMapFragment;
    }

    public static NewLocationVehicleMapFragment getInstance(String vehicleId, int objType) {
        // Defaults isOwnCar to false.
        return getInstance(vehicleId,objType,false);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    // 列表中与该点重合（含自身）的点不少于两个即视为重合
    public boolean isTheSamePoint(int index, CorpDeptVehicleListV1Bean.VehicleBean item,
            List<CorpDeptVehicleListV1Bean.VehicleBean> list) {
        // Uses a box of 0.0002 degrees on each axis. For example, an item at (30.0000, 120.0000)
        // against itself and (30.0001, 120.0001) counts 2 and returns true; against itself alone
        // it counts 1 and returns false.
        int count = 0;
        for (int k = 0; k < list.size(); k++) {
            if ((item.latitude == list.get(k).latitude && item.longitude == list.get(k).longitude)
                    || (Math.abs(item.latitude - list.get(k).latitude) < 0.0002
                    && Math.abs(item.longitude - list.get(k).longitude) < 0.0002)) {
                count++;
            }
        }
        return count >= 2;
    }

    /**
     * A single thread runs voice uploads one at a time, in the order they were sent, away from the
     * UI thread.
     */
    ExecutorService workThread= Executors.newSingleThreadExecutor();
    private void initView(View view) {
        vLocationImage = (ImageButton) view.findViewById(R.id.service_location_image);
        map_zoomin = (ImageButton) view.findViewById(R.id.map_zoomin);
        map_zoomout = (ImageButton) view.findViewById(R.id.map_zoomout);
        holderView=view.findViewById(R.id.holdView);

        vLiveView=(LiveVideoLayout) view.findViewById(R.id.live_view);

        dashboardBtn=view.findViewById(R.id.dashboardBtn);

        carDashBoadMenu=(CarDashBoadMenu) view.findViewById(R.id.dashboardView);

        vCarPanel=(CarPanel) view.findViewById(R.id.carPanel);

        // Ties vLiveView to this fragment's lifecycle; onDestroyView removes it again.
        getLifecycle().addObserver(vLiveView);


        // Called last because the listeners use the buttons assigned above.
        setListener();


    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Builds the group list view and the circular avatar image options before initData, so
        // they exist before any response arrives.
        groupListInfoView = getLayoutInflater(savedInstanceState).inflate(R.layout.car_group_info_view, null);
        itemHeight = getResources().getDimensionPixelSize(R.dimen.group_list_item_height);
        groupListViewArea = groupListInfoView.findViewById(R.id.groupListViewArea);
        circleOptions=new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.complex)
        .showImageForEmptyUri(R.drawable.complex).cacheInMemory(true)
        .cacheOnDisk(true).displayer(new CircleBitmapDisplayer()).build();
        // Runs after the view is built, so the detail response can update vCarPanel and
        // dashboardBtn.
        initData();
    }

    private void getVehicleOrPerson(int i ){
        // Person mode requests user counts and positions; every other type requests vehicle counts
        // and positions with the tab's status string.
        if (curVehicleType==5){
            vmgMapUserCount(mDeptId);
            vmgMapUserPosition(PERSON_PARASM[i],mDeptId);
        }else {
            vmgMapVehicleCount(curVehicleType,mDeptId);
            vmgMapVehiclePosition(curVehicleType,CAR_PARASM[i],mDeptId);
            // The roadlens checkbox is offered only on the all and online tabs and is hidden on
            // the offline tab.
            if (i==0 || i==1){
                roadlensCheck.setVisibility(View.VISIBLE);

            }else {
                roadlensCheck.setVisibility(View.GONE);

            }

        }
    }

    /**
     * Inflates a custom tab view; updateTabBar later finds its tabtext view again to rewrite the
     * label with a count.
     */
    private View tab_icon(String text){
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.tab_layout,null);
        TextView tv = (TextView) view.findViewById(R.id.tabtext);
        tv.setText(text);
    return view;}

    private void initData() {
        // Builds a bean holding only the id, plus the type for vehicles, and lets the detail
        // response supply the position.
        if (mObjType==VEHICLE_TYPE_PERSON){
            VmgMapUserPositionBean.ListBean bean=new VmgMapUserPositionBean.ListBean();
            bean.userId=mVehicleId;
            vmgUserInfo(bean);


        }else {
            VmgMapVehiclePositionBean.ListBean item=new VmgMapVehiclePositionBean.ListBean();
            item.objType=mObjType;
            item.vehicleId=mVehicleId;
            vmgVehicleDriverInfo(item);
        }
    }


    private void setListener() {

        vLocationImage.setOnClickListener(this);


        map_zoomin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each zoom button moves the camera by one zoom level with animation.
                getAMap().animateCamera(CameraUpdateFactory.zoomIn());
            }
        });
        map_zoomout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getAMap().animateCamera(CameraUpdateFactory.zoomOut());
            }
        });
        dashboardBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Does nothing until a vehicle-detail response has set curClickCar.
                if (curClickCar!=null) {
                    vehicleDynamicInfo(curClickCar.vehicleId);
                }
            }
        });
    }



    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.service_location_image:
                // Recenters the map on the device's own location.
                centerToMyLocation();
                break;
            case R.id.service_car_navi:

                // Opens the AMap route page in driver mode with built-in voice and NaviActivity as
                // host; the start and end Poi have empty names and no coordinates.
                AmapNaviParams naviParams = new AmapNaviParams(new Poi("", null, ""), null, new Poi("", null, ""),
                        AmapNaviType.DRIVER);
                naviParams.setUseInnerVoice(true);
                AmapNaviPage.getInstance().showRouteActivity(this.getContext(), naviParams, naviInfoCallback,
                        NaviActivity.class);

            default:
                break;
        }
    }
    /**
     * Every navigation callback here does nothing, and the two custom-view getters return null.
     */
    INaviInfoCallback naviInfoCallback = new INaviInfoCallback() {
        @Override
        public void onInitNaviFailure() {

        }

        @Override
        public void onGetNavigationText(String s) {

        }

        @Override
        public void onLocationChange(AMapNaviLocation aMapNaviLocation) {

        }

        @Override
        public void onArriveDestination(boolean b) {
        }

        @Override
        public void onStartNavi(int i) {
        }

        @Override
        public void onCalculateRouteSuccess(int[] ints) {

        }

        @Override
        public void onCalculateRouteFailure(int i) {

        }

        @Override
        public void onStopSpeaking() {
        }

        @Override
        public void onReCalculateRoute(int i) {
        }

        @Override
        public void onExitPage(int i) {
        }

        @Override
        public void onStrategyChanged(int i) {
        }

        @Override
        public View getCustomNaviBottomView() {
            return null;
        }

        @Override
        public View getCustomNaviView() {
            return null;
        }

        @Override
        public void onArrivedWayPoint(int wayID) {

        }

        @Override
        public void onMapTypeChanged(int mapType) {

        }
    };


    private void dismissVoiceWindow() {
        // Closes the recorder popup if it is open, then brings the live video back only when
        // onSendVoice hid it for recording.
        if (voiceWindow!=null&&voiceWindow.isShowing()) {
            voiceWindow.dismiss();
        }
        if (shouldShowVideo){
            // Cleared first, so a second dismiss, from the close button after the record callback,
            // does not restore the video twice.
            shouldShowVideo=false;
            vLiveView.update();
            vLiveView.animateView(true);
        }
    }

    /**
     * Set by panelCallBack.onSendVoice when it hides a visible live view, and consumed by
     * dismissVoiceWindow.
     */
    boolean shouldShowVideo=false;



    private void sendDpe(File file, String deviceId){
        // File reading, encoding and sending run on workThread, off the UI thread.
        workThread.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // Sizes the buffer to the whole file, cast to int, and encodes it as Base64
                    // with the DEFAULT flags, which wrap lines, before turning it into a String.
                    byte[] bytes=new byte[(int) file.length()];
                    FileInputStream fis=new FileInputStream(file);
                    try {
                        fis.read(bytes);
                    } finally {
                        fis.close();
                    }
                    bytes= Base64.encode(bytes,Base64.DEFAULT);
                    String voice=new String(bytes);
                    RemoteLiveSocket.getInstance().sendVoiceToDevice(deviceId,voice);
                    // The recording is deleted only after sendVoiceToDevice returns; if any step
                    // throws, the trace is printed and the file stays.
                    file.delete();
                    Logs.d("tagtag","send to device success");
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });

    }

    PopupWindow voiceWindow;
    private void sendCarVoice(){

        // Closes any earlier recorder popup, so at most one stays open.
        if(voiceWindow!=null&&voiceWindow.isShowing()){
            voiceWindow.dismiss();
        }
        final SingleRecordVoiceView singleRecordVoiceView=new SingleRecordVoiceView(getActivity());
        singleRecordVoiceView.setPremissionCallBack(new RecordVoiceView.PremissionCallBack() {
            @Override
            public void grantpremission() {
                // Asks for the recorder's permissions with request code 291.
                requestPermissions(RecordVoiceView.mPermissions, 291);
            }
        });
        singleRecordVoiceView.setRecordMsgCallBack(new SingleRecordVoiceView.recordMsgCallBack() {
            @Override
            public void onRecordFileCreate(File file) {
                if (file.exists()) {
                    // Sends to the device of the last vehicle-detail response; onSendVoice can
                    // only be reached through a panel whose callback is set in the vehicle-detail
                    // branch of uiSuccess, which also sets curClickCar.
                    sendDpe(file, curClickCar.deviceId);
                }
                // The popup closes even when no file exists, and the live video comes back if it
                // was hidden.
                dismissVoiceWindow();

            }

        });
        voiceWindow=new PopupWindow(singleRecordVoiceView, ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable, with a background drawable so the popup can be dismissed by outside touches
        // or back; it is centered on the activity's decor view.
        voiceWindow.setFocusable(true);
        voiceWindow.setBackgroundDrawable(new BitmapDrawable());
        voiceWindow.showAtLocation(getActivity().getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        View closeImg=singleRecordVoiceView.findViewById(R.id.close_img);
        closeImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissVoiceWindow();
            }
        });
    }

    private void checkCameraNum(String vehicleId) {
        // The response reaches the roadlens branch of uiSuccess, which only casts the bean.
        String cameras = PackagePostData.roadlensQueryVehicleComboCameras(vehicleId);
        showProgressHUD("roadlensQueryVehicleComboCameras");
        netPost("roadlensQueryVehicleComboCameras", cameras, CameraVideoBean.class);
    }

    /**
     * Detail of the last vehicle-detail response, shared by the dashboard button, voice sending
     * and live video.
     */
    private VmgVehicleDriverInfoBean.Detail curClickCar;
    private void checkCameraNumVideo(final String vehicle,final VmgVehicleDriverInfoBean.Detail clickCar) {
        showProgressHUD("num");
        // restartLoader with id 1 drops any earlier loader with that id, so each call queries the
        // given vehicle instead of returning the previous result.
        getLoaderManager().restartLoader(1,null,new BaseLoaderCallbacks<CameraNumEntity>(){

            @Override
            public Loader<LoaderResult<CameraNumEntity>> onCreateLoader(int id, Bundle args) {


                return new CheckCameraNumLoader(getActivity(),vehicle);
            }

            @Override
            protected void onLoadSuccess(Loader<LoaderResult<CameraNumEntity>> loader, CameraNumEntity data, boolean onCache) {
                dissmisProgressHUD();
                // Live video and the dashboard menu are shown one at a time: success here hides
                // the menu, and the vehicleDynamicInfo response hides the video.
                vLiveView.updateData(data,clickCar);
                vLiveView.animateView(true);
                carDashBoadMenu.setVisibility(View.GONE);
            }

            @Override
            protected void onLoadFailure(Loader<LoaderResult<CameraNumEntity>> loader, Exception e, boolean onCache) {
                // On failure the HUD is hidden and the views are left as they were.
                dissmisProgressHUD();

            }
        });

    }


    public void interPOIListFromNet() {
        showProgressHUD("InterPOIList");
        // Requests the POI list for corpId with "0"; uiSuccess has no branch for "InterPOIList",
        // so only super.uiSuccess sees the response.
        String jsonString = PackagePostData.interPOIListFromNet(corpId, "0");
        netPost("InterPOIList", jsonString, InterPOIListBean.class);
    }


    public void corpDeptDriverLocation(String corpId, String deptId) {
        String jsonString = PackagePostData.corpDeptDriverLocation(corpId, deptId);
        netPost("corpDeptDriverLocation", jsonString, CorpDeptDriverLocationBean.class);
    }


    private View setDriverInforWindow(Markable item) {
        // The cast expects a Driver marker object; a null item returns null with no window.
        CorpDeptDriverLocationBean.Driver selectedDriver = (CorpDeptDriverLocationBean.Driver) item;
        if (selectedDriver == null) {
            return null;
        }
        View infoWindow = LayoutInflater.from(getActivity()).inflate(
                R.layout.info_window_driver, null);
        TextView user_name = (TextView) infoWindow
                .findViewById(R.id.username);
        TextView user_phone = (TextView) infoWindow
                .findViewById(R.id.user_phone);
        ImageView user_img = (ImageView) infoWindow
                .findViewById(R.id.user_img);
        ImageView phone_img = (ImageView) infoWindow
                .findViewById(R.id.phone_btn);
        user_name.setText(selectedDriver.userName);
        user_phone.setText(selectedDriver.phone);
        user_img.setImageResource(R.drawable.icon_userpeople);
        phone_img.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Dials only when the driver has a phone number; an empty number does nothing.
                if (!TextUtils.isEmpty(selectedDriver.phone)) {
                    AndroidUtils.startDial(getActivity(), selectedDriver.phone);
                }
            }
        });
        return infoWindow;
    }



    private void updateTabBar(){
        if(curVehicleType==VEHICLE_TYPE_PERSON){
            carNumTip.setVisibility(View.GONE);
            if (personCount != null) {
                // Person mode needs four tabs; when the count differs, one blank tab is added
                // (three become four), and its label is set in the loop below.
                if(tabLayout.getTabCount()!=PERSON_TITLES.length){
                    tabLayout.addTab(tabLayout.newTab().setCustomView(tab_icon("")));
                }
                 // Counts are in the same order as PERSON_TITLES; for example, driverCount 5
                 // labels the third tab "司机5".
                 int[] vehicleNum = new int[]  {personCount.detail.totalCount, personCount.detail.adminCount,personCount.detail.driverCount,personCount.detail.otherCount};
                 for (int k = 0; k < PERSON_TITLES.length; k++) {
                         if (tabLayout.getTabAt(k)!=null) {
                             TextView tv=(TextView) tabLayout.getTabAt(k).getCustomView().findViewById(R.id.tabtext);
                             tv.setText(PERSON_TITLES[k] + vehicleNum[k]);
                         }
                 }
            }
        }else {
            if (vehivleCount != null) {
                // Car mode needs three tabs, so the fourth tab left by person mode is removed.
                if(tabLayout.getTabCount()!=CAR_TITLES.length){
                    tabLayout.removeTabAt(tabLayout.getTabCount()-1);
                }
                int[] vehicleNum = new int[]  {vehivleCount.detail.totalCount, vehivleCount.detail.onlineCount,vehivleCount.detail.offlineCount};
                for (int k = 0; k < CAR_TITLES.length; k++) {
                    if (tabLayout.getTabAt(k)!=null) {
                        TextView tv=(TextView) tabLayout.getTabAt(k).getCustomView().findViewById(R.id.tabtext);
                        tv.setText(CAR_TITLES[k] + vehicleNum[k]);
                    }
                }
            }
            // Shows the hint in car mode when some vehicles are offline without a position or are
            // unbound.
            if(curVehicleType==VEHICLE_TYPE_CAR&&((vehivleCount.detail.offlineWithoutPositionCount>0)||(vehivleCount.detail.unBindCount>0))){
                carNumTip.setVisibility(View.VISIBLE);
            }else{
                carNumTip.setVisibility(View.GONE);
            }
        }

    }

    private void filterRoadlensCar(){
        // While allVehicle is null, the previous roadlens subset is left unchanged.
        if (allVehicle!=null){
            roadlensVehicle.clear();
            for (VmgMapVehiclePositionBean.ListBean item:allVehicle){
                if (item.objType==2){
                    roadlensVehicle.add(item);
                }
            }
        }
    }

    private void showBottomDialog(View view){
        final BottomSheetDialog dialog = new BottomSheetDialog(getActivity(),R.style.notitleDialog);
        // Back and outside touches are turned off for the dialog itself; the click handler below
        // puts outside-tap closing back.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(view);

        try {
            // After setContentView the view's parent is the sheet container, which is made
            // transparent; its parent holds the touch_outside view, whose click cancels the
            // dialog.
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent!=null){
                (parent).setBackgroundResource(android.R.color.transparent);
                parent=(ViewGroup) parent.getParent();
                View touchOutside=parent.findViewById(R.id.touch_outside);
                touchOutside.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                            dialog.cancel();
                    }
                });
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        dialog.show();
    }


    /**
     * Latest vehicle position list, the source for filterRoadlensCar.
     */
    List<VmgMapVehiclePositionBean.ListBean> allVehicle;
    @Override
    public void uiSuccess(NetMessageInfo msgInfo) {
        // Dispatches on the netPost label, ignoring case; every branch falls through to
        // super.uiSuccess at the end.
        if ("vmgMapUserPosition".equalsIgnoreCase(msgInfo.threadName)){
            VmgMapUserPositionBean positionBean=(VmgMapUserPositionBean) msgInfo.responsebean;
            List<VmgMapUserPositionBean.ListBean> list = positionBean.detail.list;
            // An empty result clears the current markers and recenters on the device instead of
            // showing an empty map.
            if (list==null||list.isEmpty()){
                removeCurData();
                centerToMyLocation();
            }else {
                showMarker(list);
            }
        }else if ("vmgMapVehiclePosition".equalsIgnoreCase(msgInfo.threadName)) {
            VmgMapVehiclePositionBean vmgBean = (VmgMapVehiclePositionBean) msgInfo.responsebean;
             allVehicle = vmgBean.detail.list;
            filterRoadlensCar();
            List<VmgMapVehiclePositionBean.ListBean> itemList;
            // The roadlens checkbox chooses between the subset with objType 2 and the full list.
            if(roadlensCheck.isChecked()){
                itemList=roadlensVehicle;
            }else {
                itemList=allVehicle;
            }
            if (itemList==null||itemList.isEmpty()){
                removeCurData();
                centerToMyLocation();
            }else {
                showMarker(itemList);
            }
        } else if ("vmgVehicleDriverInfo".equalsIgnoreCase(msgInfo.threadName)) {
            VmgMapVehiclePositionBean.ListBean item=(VmgMapVehiclePositionBean.ListBean) msgInfo.object;
            VmgVehicleDriverInfoBean vmgVehicleDriverInfoBean = (VmgVehicleDriverInfoBean) msgInfo.responsebean;

            item.latitude=vmgVehicleDriverInfoBean.detail.latitude;
            item.longitude=vmgVehicleDriverInfoBean.detail.longitude;
            this.mObjType=vmgVehicleDriverInfoBean.detail.objType;
            item.objType=vmgVehicleDriverInfoBean.detail.objType;
            // onlineStatus and isLive are parsed only when onlineStatus is non-empty. Both are
            // assigned after both parses succeed; for example, onlineStatus "1" with isLive ""
            // throws, leaving onlineStatus -1 and isLive 0.
            if (!TextUtils.isEmpty(vmgVehicleDriverInfoBean.detail.onlineStatus)) {
                try {
                    int sts = Integer.parseInt(vmgVehicleDriverInfoBean.detail.onlineStatus);
                    int live=Integer.parseInt(vmgVehicleDriverInfoBean.detail.isLive);
                    item.onlineStatus=sts;
                    item.isLive=live;
                }catch (Exception e){
                    item.onlineStatus=-1;
                    item.isLive=0;
                }

            }
            curClickCar=vmgVehicleDriverInfoBean.detail;



            // Without coordinates no marker is placed and the map recenters on the device.
            if (TextUtils.isEmpty(item.latitude)||TextUtils.isEmpty(item.longitude)){
                centerToMyLocation();
            }else {
                List<VmgMapVehiclePositionBean.ListBean> points=new ArrayList<>();
                points.add(item);
                showMarker(points);
            }
            vCarPanel.setOwnCar(isOwnCar);
            // The callback is set only in this vehicle branch, so the panel's voice, video and
            // dashboard actions follow a vehicle detail that has set curClickCar.
            vCarPanel.setCallBack(panelCallBack);
            vCarPanel.setVehicleData(vmgVehicleDriverInfoBean.detail,item);
            vCarPanel.animateView(true);
            // The dashboard button is shown for objType 1 (car) and 2 and hidden for other types.
            if (vmgVehicleDriverInfoBean.detail.objType==VEHICLE_TYPE_CAR||vmgVehicleDriverInfoBean.detail.objType==2){
                dashboardBtn.setVisibility(View.VISIBLE);
            }else {
                dashboardBtn.setVisibility(View.GONE);
            }
            // In demo mode, a vehicle whose onlineStatus is "2" opens live video without a tap.
            if (Utils.isDemo()){
                if ("2".equalsIgnoreCase(vmgVehicleDriverInfoBean.detail.onlineStatus)){
                    checkCameraNumVideo(curClickCar.vehicleId,curClickCar);
                }
            }

        }else if ("vmgUserInfo".equalsIgnoreCase(msgInfo.threadName)) {
            VmgMapUserPositionBean.ListBean item=(VmgMapUserPositionBean.ListBean) msgInfo.object;
            VmgUserInfoBean vmgVehicleDriverInfoBean = (VmgUserInfoBean) msgInfo.responsebean;
            item.latitude=vmgVehicleDriverInfoBean.detail.latitude;
            item.longitude=vmgVehicleDriverInfoBean.detail.longitude;
            if (TextUtils.isEmpty(item.latitude)||TextUtils.isEmpty(item.longitude)){
                centerToMyLocation();
            }else {
                List<VmgMapUserPositionBean.ListBean> points=new ArrayList<>();
                points.add(item);
                showMarker(points);
            }
            // Person detail fills the panel and hides the dashboard button; the panel callback is
            // not set here.
            vCarPanel.setPersonData(vmgVehicleDriverInfoBean.detail);
            vCarPanel.animateView(true);
            dashboardBtn.setVisibility(View.GONE);

        } else if ("vehicleDynamicInfo".equalsIgnoreCase(msgInfo.threadName)) {
            VehicleDynamicInfoBean vehicleDynamicInfo = (VehicleDynamicInfoBean) msgInfo.responsebean;
            carDashBoadMenu.updateData(vehicleDynamicInfo.detail);
            carDashBoadMenu.setVisibility(View.VISIBLE);
            vLiveView.animateView(false);

        }else
            if ("roadlensQueryVehicleComboCameras".equalsIgnoreCase(msgInfo.threadName)) {
           CameraVideoBean cameras = (CameraVideoBean) msgInfo.responsebean;

        }
        super.uiSuccess(msgInfo);
    }

    private void showPop(View view) {
        // A full-width popup dropped below holderView that closes on outside taps.
        PopupWindow popWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popWindow.setFocusable(true);
        popWindow.setBackgroundDrawable(new BitmapDrawable());
        popWindow.setOutsideTouchable(true);// 设置窗外点击否则取消
        popWindow.showAsDropDown(holderView,0,0);// 以某个控件的x和y的偏移量位置开始显示窗口
    }




    @Override
    public void uiError(NetMessageInfo msgInfo) {
        super.uiError(msgInfo);
    }

    @Override
    public void uiFailure(NetMessageInfo msgInfo) {
        super.uiFailure(msgInfo);
    }

    @Override
    public void onMapLoaded() {
        // Adds the device's own location marker once the map is ready.
        addMyLocation();
    }

    @Override
    public void onMapClick(LatLng latLng) {
        mCheckedCar=null;
        // Hides only the info window of the last clicked marker, and only when it is showing.
        if (focusMark != null && focusMark.getMarker() != null && focusMark.getMarker().isInfoWindowShown()) {
            focusMark.getMarker().hideInfoWindow();
        }
    }


    CarPanel.PanelCallBack panelCallBack =new CarPanel.PanelCallBack() {
        @Override
        public void onSendVoice() {
            // A visible live view is hidden and stopped and marked in shouldShowVideo, so
            // dismissVoiceWindow can bring it back after recording.
            if(vLiveView.getVisibility()==View.VISIBLE){
                shouldShowVideo=true;
                vLiveView.setVisibility(View.GONE);
                vLiveView.onActivityStop();
            }
            sendCarVoice();
        }

        @Override
        public void onPanelVisibleChange(boolean visible) {
            if (!visible){
                // Hiding the panel also hides the dashboard button; showing the panel leaves the
                // button as it is.
                dashboardBtn.setVisibility(View.GONE);
            }
        }

        @Override
        public void liveTvmenuClick(String vehicleId) {
            // Uses the panel's vehicleId for the camera query and passes curClickCar along to the
            // live view.
            checkCameraNumVideo(vehicleId,curClickCar);
        }

        @Override
        public void dashBoadrmenuClick(String vehicleId) {
            vehicleDynamicInfo(vehicleId);
        }
    };


}
