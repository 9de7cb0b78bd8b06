/*
 * Shows vehicle and driver positions on a map for a department or for one bound object, filtered
 * by vehicle type. Once the map loads it posts requests for the vehicle list (by department for
 * managers, by bound object id for others), for driver locations and, from onActivityCreated, for
 * points of interest. uiSuccess tells the replies apart by thread name, keeps vehicles in points
 * and drivers in driverList, and draws markers. The tabs and the two checkboxes re-filter the
 * stored points through getGroupCheckPoint using the shared curVehicleType. The fragment reads
 * "deptId" and "objType" from its arguments, so it must be built through getInstance.
 */
package com.tordalia.app.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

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
import com.tordalia.app.activity.NaviActivity;
import com.tordalia.app.application.MyApplication;
import com.tordalia.app.bean.CorpDeptDriverLocationBean;
import com.tordalia.app.bean.CorpDeptVehicleListV1Bean;
import com.tordalia.app.bean.CorpDeptVehicleListV1Bean.VehicleBean2;
import com.tordalia.app.bean.CorpDeptVehicleListV2Bean;
import com.tordalia.app.bean.InterPOIListBean;
import com.tordalia.app.map.AMapFragment;
import com.tordalia.app.map.InfoViewAdapter;
import com.tordalia.app.map.Markable;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.app.util.AndroidUtils;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;
import com.tordalia.app.util.Utils;
import com.tordalia.app.view.LiveVideoLayout;
import com.tordalia.oxygen.net.NetMessageInfo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

@Deprecated
public class LocationServiceMapFragment extends AMapFragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
	private boolean			bindStatus	= false;

	/**
	 * Set in initData from preferences or to empty strings; the POI and vehicle list requests read
	 * corpId, so they rely on initData having run first.
	 */
	private String			corpId;
	private String			deptId;
	private String			licensePlateNo;
	private String			driverName;
	private String			isBind;
	private String			hiddenNoContractVec;
	private String			serviceId;
	private String			deviceSn;
	private String			onlineStatus;
	private String			idName;
	/**
	 * Comes from the "deptId" argument; when it is empty, a manager's vehicle request falls back
	 * to the department id in preferences.
	 */
	private String			mDeptId;

	private int				itemHeight;
	private boolean			initCall;

	private View			groupListInfoView;
	private View			groupListViewArea;
	private View			mInfoArea;
	private View			mInfoFlag;
	private TextView		mInfoTitle;
	private LatLng			mLeftBottomPos;
	private LatLng			mRightTopPos;
	private InfoViewAdapter	myInfoViewAdapter;

	private ListView		listView;
	private LinearLayout	vehicleReport;
	private LinearLayout	vehicleLocus;
	private LinearLayout	vehicleRecord;
	private LinearLayout	realtime;
	private ImageButton		vLocationImage;		// 定位我的位置按钮
	/**
	 * Latest vehicle list from the server with zero-coordinate entries removed; stays null until
	 * the first reply, which getGroupCheckPoint treats as an empty list.
	 */
	private ArrayList<CorpDeptVehicleListV1Bean.VehicleBean2> points						= null;

	private ImageButton		service_car_navi;

	private ImageButton		map_zoomin;

	private ImageButton		map_zoomout;

	private LiveVideoLayout	vLiveView;

	/**
	 * Cleared on every map click; getTypedColor reads its onlineStatus, so it must be non-null
	 * whenever that method runs.
	 */
	private CorpDeptVehicleListV1Bean.VehicleBean	mCheckedCar;
	private CorpDeptDriverLocationBean.Driver		mCheckedDriver;
	private boolean						itemCheck			= false;

	/**
	 * Read from the "objType" argument and passed unchanged into each vehicle list request.
	 */
	private String						mObjType			= "";

	DisplayImageOptions					circleOptions		= null;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// getArguments() must be non-null here; both getInstance overloads set the "deptId" and
		// "objType" keys.
		mDeptId = getArguments().getString("deptId");
		mObjType = getArguments().getString("objType");
	}

	/**
	 * 车辆类型
	 */
	private static final int VEHICLE_TYPE_ALL = 0;
	/**
	 * Car, moto and person values are compared with each vehicle's objType in getGroupCheckPoint.
	 */
	private static final int VEHICLE_TYPE_CAR = 1;
	private static final int VEHICLE_TYPE_MOTO = 4;
	private static final int VEHICLE_TYPE_PERSON = 5;
	/**
	 * Not a server object type: -1 marks the driver tab, so a vehicle reply does not draw vehicle
	 * markers over the drivers.
	 */
	private static final int VEHICLE_TYPE_DRIVER = -1;
	/**
	 * Indexed by tab position for tabs 0 (car) and 1 (moto); position 2 is handled as the driver
	 * tab, so the person entry is never chosen from the tabs.
	 */
	static int[] DATALIST = {VEHICLE_TYPE_CAR, VEHICLE_TYPE_MOTO, VEHICLE_TYPE_PERSON};

	/**
	 * Starts as car to match the first tab and is reset to car in onDestroyView.
	 */
	private int curVehicleType = VEHICLE_TYPE_CAR;

	List<View> viewCache = new ArrayList<>();
	
	/**
	 * Their change listeners are attached only after the first vehicle reply, so toggling them
	 * earlier does not redraw.
	 */
	CheckBox cb_move,cb_static;

	@Override
	protected View onCreateMapContainer(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View mapContainer = inflater.inflate(R.layout.fragment_service_map, null);
		initView(mapContainer);
		return mapContainer;
	}

	/**
	 * Uses an empty objType.
	 */
	public static LocationServiceMapFragment getInstance(String deptId) {
		return getInstance(deptId, "");
	}

	public static LocationServiceMapFragment getInstance(String deptId, String objType) {
		LocationServiceMapFragment fg = new LocationServiceMapFragment();
		Bundle bundle = new Bundle();
		bundle.putString("deptId", deptId);
		bundle.putString("objType", objType);
		fg.setArguments(bundle);
		return fg;
	}

	/**
	 * onResume hides this cover again, so it stays visible only until the fragment next resumes.
	 */
	public void setCover(){
		findView(R.id.cover).setVisibility(View.VISIBLE);
	}
	@Override
	public void onResume() {
		super.onResume();
		findView(R.id.cover).setVisibility(View.GONE);
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		groupListInfoView = getLayoutInflater(savedInstanceState).inflate(R.layout.car_group_info_view, null);// 组列表浮层
		itemHeight = getResources().getDimensionPixelSize(R.dimen.group_list_item_height);
		groupListViewArea = groupListInfoView.findViewById(R.id.groupListViewArea);
		circleOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.complex).showImageForEmptyUri(R.drawable.complex)
				.cacheInMemory(true).cacheOnDisk(true).displayer(new CircleBitmapDisplayer()).build();
		initData();
		cb_move=(CheckBox) findView(getView(), R.id.cb_move);
		cb_static=(CheckBox) findView(getView(), R.id.cb_static);
	}

	/**
	 * Counts the entries of remoteData that have the same latitude and longitude as localVehicle,
	 * or a latitude within 0.0002, or a longitude within 0.0002, and returns true once the count
	 * reaches 2. If localVehicle is itself in remoteData it counts once, so a single other entry
	 * within range makes the result true.
	 */
	public boolean isTheSamePoint(int position, CorpDeptVehicleListV1Bean.VehicleBean localVehicle, List<CorpDeptVehicleListV1Bean.VehicleBean> remoteData) {
		int size = remoteData.size();
		int number = 0;
		for (int i = 0; i < size; i++) {
			if ((localVehicle.latitude == remoteData.get(i).latitude && localVehicle.longitude == remoteData.get(i).longitude)
					|| Math.abs(localVehicle.latitude - remoteData.get(i).latitude) < 0.0002 || (Math
							.abs(localVehicle.longitude - remoteData.get(i).longitude) < 0.0002)) {
				number++;
			}
		}
		if (number >= 2) {
			return true;
		}
		return false;
	}

	@Override
	public void onMapLoaded() {
		super.onMapLoaded();
		// Managers request by the argument department id, or by the preference department id when
		// that is empty; others request by their bound object id. Driver locations always use the
		// preference corp and department ids.
		if (Utils.getRightIsMananger()) {
			if (AndroidUtils.isStringEmpty(mDeptId))
				corpDeptVehicleListV1FromNetByDeptId(MyApplication.getPref().deptId, true);
			else
				corpDeptVehicleListV1FromNetByDeptId(mDeptId, true);
		} else {
			corpDeptVehicleListV1FromNetByObjId(MyApplication.getPref().bindObjId, true);
		}
		corpDeptDriverLocation(MyApplication.getPref().corpId, MyApplication.getPref().deptId);
		addMyLocation();
	}

	private void initView(View view) {
		vLocationImage = (ImageButton) view.findViewById(R.id.service_location_image);
		service_car_navi = (ImageButton) view.findViewById(R.id.service_car_navi);
		map_zoomin = (ImageButton) view.findViewById(R.id.map_zoomin);
		map_zoomout = (ImageButton) view.findViewById(R.id.map_zoomout);
		vLiveView = (LiveVideoLayout) view.findViewById(R.id.live_view);
		boolean isMananger = Utils.getRightIsMananger();
		initIndicator(view);
		setListener();
	}
	/**
	 * Only managers get tabs: position 0 is cars, 1 is motos and 2 is drivers; for everyone else
	 * the tab bar is hidden.
	 */
	private void initIndicator(View view){
		TabLayout tabLayout = (TabLayout) view.findViewById(R.id.tabLayout);
			if (Utils.getRightIsMananger()) {
				tabLayout.setVisibility(View.VISIBLE);
				tabLayout.addTab(tabLayout.newTab().setCustomView(tab_icon("车辆",
				R.drawable.location_menu_car)));
		        tabLayout.addTab(tabLayout.newTab().setCustomView(tab_icon("电摩",R.drawable.location_menu_moto)));
		        tabLayout.addTab(tabLayout.newTab().setCustomView(tab_icon("司机",R.drawable.location_menu_soldier)));
		        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {

					@Override
					public void onTabUnselected(TabLayout.Tab tab) {
					}

					@Override
					public void onTabSelected(TabLayout.Tab tab) {
						// When the driver reply has arrived with no entries a toast is shown;
						// before that reply driverList is null and nothing is redrawn.
						if (tab.getPosition() == 2) {
							curVehicleType = VEHICLE_TYPE_DRIVER;
							if (driverList != null && driverList.isEmpty()) {
								Toast.makeText(getActivity(), "没有司机位置！", Toast.LENGTH_SHORT).show();
							}
							if (driverList != null) {
								showMarker(driverList);
							}
						} else {
							// Positions 0 and 1 map through DATALIST to objType values 1 and 4,
							// then the stored points are re-filtered.
							curVehicleType = DATALIST[tab.getPosition()];
							showMarker(getGroupCheckPoint());
						}
					}

					@Override
					public void onTabReselected(TabLayout.Tab tab) {
					}
				});
			} else {
				tabLayout.setVisibility(View.GONE);
			}
	}
	/**
	 * 自定义tab
	 */
	private View tab_icon(String tabText, int iconId) {
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.tab_layout, null);
		TextView textView = (TextView) view.findViewById(R.id.tabtext);
		textView.setText(tabText);
		ImageView iconView = (ImageView) view.findViewById(R.id.tabicon);
		iconView.setImageResource(iconId);
		return view;
	}
	/**
	 * Clears the filter strings and starts the POI request.
	 */
	private void initData() {
		corpId = MyApplication.getPref().corpId;
		deptId = MyApplication.getPref().deptId;
		licensePlateNo = "";
		driverName = "";
		isBind = "";
		hiddenNoContractVec = "";
		serviceId = "";
		onlineStatus = "";
		idName = "";

		interPOIListFromNet();
	}

	private void setListener() {
		vLocationImage.setOnClickListener(this);
		service_car_navi.setOnClickListener(this);
		setOnSurroundingChangedListener(new com.tordalia.app.map.AMapFragment.OnSurroundingChangedListener() {
			@Override
			public void changed(LatLng leftlatLng, LatLng rightLatLng) {
			}
		});
		map_zoomin.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				getAMap().animateCamera(CameraUpdateFactory.zoomIn());

			}
		});
		map_zoomout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				getAMap().animateCamera(CameraUpdateFactory.zoomOut());

			}
		});
	}
	
	/**
	 * 获取设置的位置数据
	 */
	public void interPOIListFromNet() {
		showProgressHUD("InterPOIList");
		netPost("InterPOIList", PackagePostData.interPOIListFromNet(corpId, "0"), InterPOIListBean.class);
	}

	/**
	 * idNames is always empty here, so the request is sent only when isInit is true, as it is from
	 * onMapLoaded.
	 */
	public void corpDeptVehicleListV1FromNetByDeptId(String deptId, boolean isInit) {
		showProgressHUD("corpDeptVehicleListV1");
		List<String> idNames = new ArrayList<String>();

		if (idNames.size() != 0 || isInit) {
			LatLng leftLatLng = getAMap().getProjection().getVisibleRegion().nearLeft;
			LatLng rightLatLng = getAMap().getProjection().getVisibleRegion().farRight;
			float zoom = getAMap().getCameraPosition().zoom;

			netPost("corpDeptVehicleListV1", PackagePostData.corpDeptVehicleListNewFromNet(corpId, deptId, idNames, mObjType), CorpDeptVehicleListV2Bean.class);
		}
	}

	public void corpDeptVehicleListV1FromNetByObjId(String objId, boolean isInit) {
		showProgressHUD("corpDeptVehicleListV1");
		List<String> idNames = new ArrayList<String>();
		// The object id is added only when it is non-empty.
		if (!AndroidUtils.isStringEmpty(objId)) {
			idNames.add(objId);
		}

		if (idNames.size() != 0 || isInit) {
			LatLng leftLatLng = getAMap().getProjection().getVisibleRegion().nearLeft;
			LatLng rightLatLng = getAMap().getProjection().getVisibleRegion().farRight;
			float zoom = getAMap().getCameraPosition().zoom;

			netPost("corpDeptVehicleListV1", PackagePostData.corpDeptVehicleListNewFromNet(corpId, "", idNames, mObjType), CorpDeptVehicleListV2Bean.class);
		}
	}
	
	/**
	 * Null until the driver reply arrives; uiSuccess nudges overlapping drivers apart before they
	 * are shown.
	 */
	private List<CorpDeptDriverLocationBean.Driver> driverList;
	public void corpDeptDriverLocation(String corpId, String deptId) {
		netPost("corpDeptDriverLocation", PackagePostData.corpDeptDriverLocation(corpId, deptId), CorpDeptDriverLocationBean.class);
	}
	
	/** 司机定位下的一个信息窗 */
	private View setDriverInforWindow(Markable ma) {
		// The marker's object is cast to a driver; a null object gives no info window. The dial
		// button only dials when the phone number is non-empty.
		final CorpDeptDriverLocationBean.Driver driver = (CorpDeptDriverLocationBean.Driver) ma;
		if (driver == null) {
			return null;
		}
		View infoView = LayoutInflater.from(getActivity()).inflate(R.layout.info_window_driver, null);

		TextView usernameTxv = (TextView) infoView.findViewById(R.id.username);
		TextView userPhoneTxv = (TextView) infoView.findViewById(R.id.user_phone);

		ImageView userImgImg = (ImageView) infoView.findViewById(R.id.user_img);

		ImageView phone_btn = (ImageView) infoView.findViewById(R.id.phone_btn);

		usernameTxv.setText(driver.userName);
		userPhoneTxv.setText(driver.phone);
		userImgImg.setImageResource(R.drawable.icon_userpeople);
		
		phone_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(!TextUtils.isEmpty(driver.phone))
					AndroidUtils.startDial(getActivity(), driver.phone);
				
			}
		});
		return infoView;
	}

	/**
	 * Maps onlineStatus 1 to moving, 2 to static, 4 to stopped and 5 to repaired; 6 and any other
	 * value give the offline colour.
	 */
	private int getTypedColor() {
		int tempColor = R.color.car_state_off_line_flag;
		switch (mCheckedCar.onlineStatus) {
		case 1:
			tempColor = R.color.car_state_move_flag;
			break;
		case 2:
			tempColor = R.color.car_state_static_flag;
			break;
		case 4:
			tempColor = R.color.car_state_stop_flag;
			break;
		case 6:
			tempColor = R.color.car_state_off_line_flag;
			break;
		case 5:
			tempColor = R.color.car_state_repaired_flag;
			break;
		}
		return getResources().getColor(tempColor);
	}

	@Override
	public void uiSuccess(NetMessageInfo netMessageInfo) {
		if (netMessageInfo.threadName.equals("InterPOIList")) {
			InterPOIListBean bean = (InterPOIListBean) netMessageInfo.responsebean;
			if (bean != null) {
				ArrayList<InterPOIListBean.PoiListBean> residultList = (ArrayList<InterPOIListBean.PoiListBean>) bean.detail.poiList;
				if (residultList.size() > 0) {
                    addMarksIconLocation(residultList,getActivity());

				}
			}
		}
		
		
		if (!isGrouping()) {
			Object orgObj = netMessageInfo.object;
			if (netMessageInfo.threadName.equals("corpDeptVehicleListV1")) {
				CorpDeptVehicleListV2Bean responsebean = (CorpDeptVehicleListV2Bean)netMessageInfo.responsebean;
				points = (ArrayList<VehicleBean2>) responsebean.detail.vehicleList;
				
				// Removing while looping needs both i and size moved back. For [A(lat 0), B, C], A
				// is removed at i=0, i becomes -1 and then 0 again, size becomes 2, so B is still
				// checked.
				int size = points.size();
				for(int i = 0; i < size; i++){//剔除掉错误经纬度的车辆
					VehicleBean2 vehicleBean = points.get(i);
					if(vehicleBean.latitude == 0 || vehicleBean.longitude == 0){
						points.remove(i);
						i -= 1;
						size -= 1;
					}
				}
				if(points.isEmpty()){
					Toast.makeText(getActivity(), R.string.car_map_dept_res_none, Toast.LENGTH_SHORT).show();
				}
				enableScaleGestures(false);
				if(curVehicleType != VEHICLE_TYPE_DRIVER){
				// A single vehicle is shown whatever the type filter is. Otherwise the filtered
				// list is shown, and if that list is empty the camera centres on the user's
				// location.
				if (points.size() == 1) {
					showMarker(points);
				} else {
					List<VehicleBean2> checkList = getGroupCheckPoint();
					if (!checkList.isEmpty())
						showMarker(checkList);
					else
						centerToMyLocation();
				}
				}
				// Listeners are attached only here, once points exists for getGroupCheckPoint to
				// filter.
				cb_move.setOnCheckedChangeListener(this);
				cb_static.setOnCheckedChangeListener(this);
				
			}
			if ("corpDeptDriverLocation".equals(netMessageInfo.threadName)) {
				CorpDeptDriverLocationBean responsebean = (CorpDeptDriverLocationBean)netMessageInfo.responsebean;
				driverList = responsebean.detail.list;
				// Each driver is compared with every driver, itself included, so changePosition
				// runs at least once per driver. Each match passes a random offset of 0.00006 to
				// 0.00009 per axis with a random sign; for example nextInt(4)=2 gives (6+2)/100000
				// = 0.00008.
				Random random = new Random();
				int size = driverList.size();
				for(int i = 0; i < size; i++){	
					CorpDeptDriverLocationBean.Driver vehicleBean = driverList.get(i);
					for(int j = 0; j < size; j++){
						CorpDeptDriverLocationBean.Driver bean2 = driverList.get(j);
						if (Math.abs(vehicleBean.longitude - bean2.longitude) < 0.0001 && Math.abs(vehicleBean.latitude - bean2.latitude) < 0.0001) {
							double angle1 = (6+random.nextInt(4))/100000.0;
							double angle2 = (6+random.nextInt(4))/100000.0;
							if(random.nextBoolean()){
								angle1 *= -1;
							}
							
							if(random.nextBoolean()){
								angle2 *= -1;
							}	
							vehicleBean.changePosition(angle1, angle2);
						}
					}
				}
			}
		}
		super.uiSuccess(netMessageInfo);
	}
	
	/**
	 * Applies the same random offsets to the vehicle list as uiSuccess does to drivers; points
	 * must already be non-null.
	 */
	private void fixData() {
		Random random = new Random();
		int size = points.size();
		for(int i = 0; i < size; i++){	
			VehicleBean2 vehicleBean = points.get(i);
			for(int j = 0; j < size; j++){
				VehicleBean2 bean2 = points.get(j);
				if (Math.abs(vehicleBean.longitude - bean2.longitude) < 0.0001 && Math.abs(vehicleBean.latitude - bean2.latitude) < 0.0001) {
					double angle1 = (6+random.nextInt(4))/100000.0;
					double angle2 = (6+random.nextInt(4))/100000.0;
					if(random.nextBoolean()){
						angle1 *= -1;
					}
					
					if(random.nextBoolean()){
						angle2 *= -1;
					}	
					vehicleBean.changePosition(angle1, angle2);
				}
			}
		}
	}

	@Override
	public void uiError(NetMessageInfo netMessageInfo) {
		super.uiError(netMessageInfo);
	}

	@Override
	public void uiFailure(NetMessageInfo netMessageInfo) {
		super.uiFailure(netMessageInfo);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.service_car_navi: {
			 {
			        // Opens the route page in driving mode with empty start and end POIs, built-in
			        // voice, NaviActivity as the host activity and naviInfoCallback for events.
			        AmapNaviParams params = new AmapNaviParams(new Poi("", null, ""), null, new Poi("", null, ""), AmapNaviType.DRIVER);
			        params.setUseInnerVoice(true);
			        AmapNaviPage.getInstance().showRouteActivity(getContext(), params, naviInfoCallback,NaviActivity.class);
			    }
			break;
		}
		case R.id.service_location_image: {
			centerToMyLocation();
			break;
		}
		}
	}
	
	@Override
	public void onMapClick(LatLng arg0) {
		// Clears the selected car and hides the info window of the focused marker if it is open.
		mCheckedCar = null;
		if (focusMark != null && (focusMark.getMarker() != null) && focusMark.getMarker().isInfoWindowShown()) {
			focusMark.getMarker().hideInfoWindow();
		}
	}
	
	@Override
	public boolean onMarkerClick(Marker mark) {
		// focusMark changes only for markers that carry an object. Returning true marks the click
		// as handled after the info window is shown and the marker is centred.
		if (mark.getObject() != null) {
			focusMark = (Markable) mark.getObject();
		}
		mark.showInfoWindow();
		centerMarkerTo(mark);
		return true;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Either checkbox redraws from getGroupCheckPoint; the checked state itself is not read
		// here.
		showMarker(getGroupCheckPoint());
	}
    /**
     * 按当前车辆类型筛选的结果
     * @return
     */
	private ArrayList<VehicleBean2> getGroupCheckPoint(){
		
		ArrayList<VehicleBean2> filterPoints = new ArrayList<>();
		if (points != null) {
			for (VehicleBean2 orgVB : points) {
				if (curVehicleType != VEHICLE_TYPE_ALL && orgVB.objType != curVehicleType) {
					continue;// 选出需要的范围外跳过
				}
				filterPoints.add(orgVB);
			}
		}
		return filterPoints;
	}
	
	@Override
	public void onDestroyView() {
		viewCache.clear();
		super.onDestroyView();
		// Resets the filter to cars so that a recreated view matches its first tab.
		curVehicleType = VEHICLE_TYPE_CAR;
	}
	
	/**
	 * Ignores every navigation event and returns null for both custom view hooks.
	 */
	INaviInfoCallback naviInfoCallback = new INaviInfoCallback() {

		@Override
		public void onInitNaviFailure() {

		}

		@Override
		public void onGetNavigationText(String arg0) {

		}

		@Override
		public void onLocationChange(AMapNaviLocation arg0) {

		}

		@Override
		public void onArriveDestination(boolean arg0) {

		}

		@Override
		public void onStartNavi(int arg0) {

		}

		@Override
		public void onCalculateRouteSuccess(int[] arg0) {

		}

		@Override
		public void onCalculateRouteFailure(int arg0) {

		}

		@Override
		public void onStopSpeaking() {

		}

		@Override
		public void onReCalculateRoute(int arg0) {

		}

		@Override
		public void onExitPage(int arg0) {

		}

		@Override
		public void onStrategyChanged(int arg0) {

		}

		@Override
		public View getCustomNaviView() {
			return null;
		}

		@Override
		public View getCustomNaviBottomView() {
			return null;
		}

		@Override
		public void onArrivedWayPoint(int arg0) {

		}

		@Override
		public void onMapTypeChanged(int mapType) {

		}

	};
}
