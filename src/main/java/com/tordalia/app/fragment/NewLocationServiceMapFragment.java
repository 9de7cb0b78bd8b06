/*
 * Shows a department's vehicles or people as markers on an AMap map and lets the user open
 * details, dashboard data, live camera video or a voice message for one of them. Arguments from
 * getInstance are read in onAttach. onActivityCreated then builds the tab strip through
 * initIndicator, which calls getVehicleOrPerson to post a count request and a position request and
 * to restart a 15-second count poll. Every reply comes back to uiSuccess, keyed by its request
 * name, and tab labels and markers change only while the reply's type still matches
 * curVehicleType. Tapping a marker fills CarPanel, whose callbacks start voice recording, camera
 * video or the dashboard.
 */
package com.tordalia.app.fragment;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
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
import android.view.WindowManager;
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
import com.tordalia.app.application.MyApplication;
import com.tordalia.app.bean.CameraVideoBean;
import com.tordalia.app.bean.CorpDeptDriverLocationBean;
import com.tordalia.app.bean.CorpDeptVehicleListV1Bean;
import com.tordalia.app.bean.CorpDeptVehicleListV2Bean;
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
import com.tordalia.roadlens.util.DensityUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import xcoding.commons.ui.BaseLoaderCallbacks;
import xcoding.commons.ui.LoaderResult;

/**
 * The fragment is its own click listener for the locate and navigate buttons, and its own
 * checked-change listener, which redraws markers from the filtered points list.
 */
public class NewLocationServiceMapFragment extends AMapFragment implements View.OnClickListener, 
	CompoundButton.OnCheckedChangeListener{
	/**
	 * Both are loaded from the application preferences in initData. corpId feeds
	 * interPOIListFromNet, while the map requests use mDeptId from the fragment arguments instead.
	 */
	private String deptId;
	private String corpId;
	/** 车牌号 */
	private String licensePlateNo;
	/** 司机名称 */
	private String driverName;
	/** 绑定状态 */
	private String isBind;
	/** 是否隐藏 */
	private String hiddenNoContractVec;
	/** 服务Id */
	private String serviceId;
	/** 状态 */
	private String onlineStatus;
	/**
	 * Cleared to an empty string in initData along with the fields above.
	 */
	private String idName;
	private ImageButton vLocationImage;
	private ImageButton service_car_navi;
	private ImageButton map_zoomin;
	private ImageButton map_zoomout;
	/**
	 * Filtered by getGroupCheckPoint. While it is null, that method returns an empty list and no
	 * markers are drawn.
	 */
	private ArrayList<CorpDeptVehicleListV1Bean.VehicleBean2> points = null;
	private String deviceSn;
	private boolean bindStatus = false;
	private RadioGroup vRadioGroup;
	/**
	 * Object type codes sent to the server and compared with each bean's objType. Type 2 is the
	 * road-lens car type, which addTypeMark accepts while the car type is current.
	 */
	private static final int VEHICLE_TYPE_ALL = 0;
	private static final int VEHICLE_TYPE_CAR = 1;
	private static final int VEHICLE_TYPE_MOTO = 4;
	private static final int VEHICLE_TYPE_PERSON = 5;
	private static final int VEHICLE_TYPE_DRIVER = -1;
	/**
	 * Indexed by the radio choice in the order car, moto, person, so curVehicleType only ever
	 * takes the values 1, 4 or 5 from the menu.
	 */
	static int[] DATALIST = new int[] { 
			VEHICLE_TYPE_CAR, 
			VEHICLE_TYPE_MOTO, 
			VEHICLE_TYPE_PERSON };
	/**
	 * Parallel arrays: tab position i selects both its title and the request parameter. For
	 * example, tab 1 shows "在线" and sends "online".
	 */
	final static String[] CAR_TITLES = new String[] { 
			"全部", "在线","离线"};
	final static String[] CAR_PARASM = new String[] { 
			"all", "online", "offline"};
	/**
	 * Parallel to PERSON_TITLES. These four values replace the car arrays when the person type is
	 * current, which is why that tab strip has four tabs.
	 */
	final static String[] PERSON_PARASM = new String[]{
			"ALL","ADMIN","DRIVER","OTHER"
	};
	final static String[] PERSON_TITLES = new String[] { 
		"全部", "管理员","司机","其他人员"};
	private RadioButton vMenuMoto;
	private RadioButton vMenuCar;
	private RadioButton vMenuPerson;
	private CarPanel vCarPanel;
	private boolean initCall;
	private LiveVideoLayout vLiveView;
	private LinearLayout vehicleRecord;
	private LinearLayout vehicleLocus;
	private LinearLayout vehicleReport;
	private LinearLayout realtime;
	private CarDashBoadMenu carDashBoadMenu;
	private CheckBox roadlensCheck;
	private View dashboardBtn;
	private String mDeptId;
	/**
	 * Starts empty and is replaced in onAttach by the "objType" argument, which the two-argument
	 * getInstance sets to "".
	 */
	private String mObjType = "";
	TabLayout tabLayout;
	DisplayImageOptions circleOptions = null;
	View carNumTip = null;
	List<View> viewCache = new ArrayList<>();
	private InfoViewAdapter myInfoViewAdapter;
	private View groupListViewArea;
	private ListView listView;
	private View groupListInfoView;
	private List<CorpDeptDriverLocationBean.Driver> driverList;
	private LatLng mLeftBottomPos;
	private LatLng mRightTopPos;
	private View mInfoFlag;
	private View mInfoArea;
	private TextView mInfoTitle;
	private int itemHeight;
	private boolean itemCheck = false;
	/**
	 * Carries the delayed menu collapse posted by hideMenu. Removing its callbacks cancels any
	 * collapse still pending.
	 */
	private Handler hideMenuhandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
		}
	};

	/**
	 * The first executor is stopped at once. The count timer is then cancelled so no further count
	 * requests fire, and workThread is only shut down, which lets an already queued voice send
	 * finish.
	 */
	@Override
	public void onDestroy() {
		executorService.shutdownNow();
		super.onDestroy();
		stopCycleCount();
		workThread.shutdown();
	}


	@Override
	public void onStop() {
		// Only the current poll task is cancelled here. The timer itself survives, so the next
		// getVehicleOrPerson call schedules a fresh task.
		super.onStop();
		if(countTask!=null){
			countTask.cancel();
		}
	}


	private CorpDeptVehicleListV1Bean.VehicleBean mCheckedCar;
	private CorpDeptDriverLocationBean.Driver mCheckedDriver;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The arguments are assumed non-null, which holds for instances built by getInstance. A
		// "selectDriect" of 0 gives scope "direct", and any other value, including the default 1,
		// gives "sub". paramsScope then goes out with every vmg request.
		mDeptId = getArguments().getString("deptId");
		mObjType = getArguments().getString("objType");
		int selectDirect = getArguments().getInt("selectDriect", 1);
		paramsScope = selectDirect==0?"direct":"sub";
	}

	@Override
	protected View onCreateMapContainer(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_service_map_new, null);
		initView(view);
		return view;
	}

	/**
	 * Delegates with an empty objType.
	 */
	public static NewLocationServiceMapFragment getInstance(String deptId, int selectDriect) { 
		return getInstance(deptId, "", selectDriect);
	}

	public static NewLocationServiceMapFragment getInstance(String deptId, String objType, int selectDriect) {
		NewLocationServiceMapFragment map = new NewLocationServiceMapFragment();
		Bundle bundle = new Bundle();
		bundle.putString("deptId", deptId);
		bundle.putString("objType", objType);
		bundle.putInt("selectDriect", selectDriect);
		map.setArguments(bundle);
		return map;
	}

	/**
	 * Shows the covering view over the map. onResume hides it again, so the cover stays up only
	 * until the fragment next resumes.
	 */
	public void setCover() {
		View cover = findView(R.id.cover);
		cover.setVisibility(View.VISIBLE);
	}

	@Override
	public void onResume() {
		super.onResume();
		View cover = findView(R.id.cover);
		cover.setVisibility(View.GONE);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The views already exist at this point because onCreateMapContainer ran initView.
		// initIndicator comes last because it sends the first count and position requests.
		addMyLocation();
		groupListInfoView = getLayoutInflater(savedInstanceState).inflate(R.layout.car_group_info_view, null);
		itemHeight = getResources().getDimensionPixelSize(R.dimen.group_list_item_height);
		groupListViewArea = groupListInfoView.findViewById(R.id.groupListViewArea);
		circleOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.complex)
				.showImageForEmptyUri(R.drawable.complex).cacheInMemory(true).cacheOnDisk(true)
				.displayer(new CircleBitmapDisplayer()).build();
		initData();
		initIndicator();
	}
	
	boolean shouldShowVideo = false;
	/**
	 * Collapses the type menu three seconds after the latest call, leaving only the button for the
	 * current type. Each call drops any pending collapse first, so repeated taps keep the menu
	 * open. For example, with type 4 only the moto button stays, and with any type other than 1 or
	 * 4 the person button stays.
	 */
	private void hideMenu(){
		hideMenuhandler.removeCallbacksAndMessages(null);
		hideMenuhandler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				if(curVehicleType == VEHICLE_TYPE_CAR){
					vMenuMoto.setVisibility(View.GONE);
					vMenuPerson.setVisibility(View.GONE);
					vMenuCar.setVisibility(View.VISIBLE);
				}else if(curVehicleType == VEHICLE_TYPE_MOTO){
					vMenuMoto.setVisibility(View.VISIBLE);
					vMenuPerson.setVisibility(View.GONE);
					vMenuCar.setVisibility(View.GONE);
				}else{
					vMenuMoto.setVisibility(View.GONE);
					vMenuPerson.setVisibility(View.VISIBLE);
					vMenuCar.setVisibility(View.GONE);
				}
			}
		}, 3000);
	}
	
	/**
	 * Counts entries in cEntities that match cEnity. An entry matches when both coordinates are
	 * equal, or when its latitude or its longitude alone differs by less than 0.0002. Two or more
	 * matches give true. For example, cEnity itself plus (lat+0.0001, a far longitude) gives num =
	 * 2, so the method returns true. objType does not affect the result.
	 */
	public boolean isTheSamePoint(int objType,CorpDeptVehicleListV1Bean.VehicleBean cEnity,List<CorpDeptVehicleListV1Bean.VehicleBean> cEntities){
			int num = 0;
			for(int i=0;i<cEntities.size();i++){
				if((cEnity.latitude==cEntities.get(i).latitude&&cEnity.longitude == cEntities.get(i).longitude)
						||(Math.abs(cEnity.latitude-cEntities.get(i).latitude)<0.0002||Math.abs(cEnity.longitude-cEntities.get(i).longitude)<0.0002)){
					num++;
				}
			}
			if(num>=2)
				return true;
			return false;
	}

	private void initView(View view) {
		vLocationImage = (ImageButton) view.findViewById(R.id.service_location_image);
		service_car_navi = (ImageButton) view.findViewById(R.id.service_car_navi);
		map_zoomin = (ImageButton) view.findViewById(R.id.map_zoomin);
		map_zoomout = (ImageButton) view.findViewById(R.id.map_zoomout);

		vLiveView = (LiveVideoLayout) view.findViewById(R.id.live_view);
		tabLayout = (TabLayout) view.findViewById(R.id.tabLayout);
		vMenuMoto = (RadioButton) view.findViewById(R.id.menuMoto);
		vMenuCar = (RadioButton) view.findViewById(R.id.menuCar);
		vMenuPerson = (RadioButton) view.findViewById(R.id.menuPerson);
		vRadioGroup = (RadioGroup) view.findViewById(R.id.menyRadios);
		roadlensCheck = (CheckBox) view.findViewById(R.id.check_roadlens);
		vCarPanel = (CarPanel) view.findViewById(R.id.carPanel);
		carDashBoadMenu = (CarDashBoadMenu) view.findViewById(R.id.dashboardView);
		dashboardBtn = view.findViewById(R.id.dashboardBtn);
		carNumTip = view.findViewById(R.id.carNumTip);
		
		// vLiveView receives the fragment's lifecycle events. onDestroyView removes it as an
		// observer again.
		getLifecycle().addObserver(vLiveView);
		// Starts the collapse timer, so the menu shrinks to one button three seconds after the
		// view is built.
		hideMenu();
		setListener();
	}

	/**
	 * Starts as the car type and is reset to it in onDestroyView, so a rebuilt view always begins
	 * on cars.
	 */
	private int curVehicleType = 1;


	/**
	 * index is the selected tab position and picks the parameter from the array that matches the
	 * current type. People get one user count request and one user position request. Vehicles get
	 * a count request for curVehicleType and a position request, which the road-lens box may
	 * redirect. The road-lens box is visible only for cars on tab 0 or 1. Every call ends by
	 * restarting the 15-second count poll.
	 */
	private void getVehicleOrPerson(int index) {
		if (curVehicleType == VEHICLE_TYPE_PERSON) {
			vmgMapUserCount(mDeptId);
			vmgMapUserPosition(PERSON_PARASM[index], mDeptId);
		} else {
			vmgMapVehicleCount(curVehicleType, mDeptId);
			int sendtypecow = curVehicleType;
			String objDtat = CAR_PARASM[index];
			
			// When the road-lens box is checked, the car type's "all" and "online" tabs request
			// type 2 with "online" instead. For example, type 1 on tab 0 sends (2,
			// "online") rather than (1, "all"). The reply is tagged 2, which addTypeMark accepts
			// only while the car type is current.
			if (sendtypecow == VEHICLE_TYPE_CAR && index < 2) {
				if (roadlensCheck.isChecked()) {
					sendtypecow = 2;
					objDtat = CAR_PARASM[1];
				}
			}
			vmgMapVehiclePosition(sendtypecow, objDtat, mDeptId);
			if (curVehicleType == VEHICLE_TYPE_CAR && index < 2)
				roadlensCheck.setVisibility(View.VISIBLE);
			else
				roadlensCheck.setVisibility(View.GONE);
		}
		cycleCount();
	}

	/**
	 * Only managers get tabs. Other users see the strip hidden, and no request is sent from here.
	 * Tabs are rebuilt only when their number differs from the title count. For example, car to
	 * moto keeps three tabs and only reselects tab 0, while car to person rebuilds four. The
	 * listener is detached while tab 0 is selected, so the selection does not fire onTabSelected
	 * and the single getVehicleOrPerson(0) call is the only request.
	 */
	private void initIndicator() {
		boolean getRightIsMananger = Utils.getRightIsMananger();
		if (getRightIsMananger) {
			tabLayout.setVisibility(View.VISIBLE);
			tabLayout.removeOnTabSelectedListener(onTabSelectedListener);
			
			String[] currents;
			if (curVehicleType == VEHICLE_TYPE_PERSON) {
				currents = PERSON_TITLES;
			} else {
				currents = CAR_TITLES;
			}
			if (tabLayout.getTabCount() != currents.length) {
				tabLayout.removeAllTabs();

				int length = currents.length;
				for (int i = 0; i < length; i++) {
					String indicatorTitle = currents[i];
					tabLayout.addTab(tabLayout.newTab().setCustomView(tab_icon(indicatorTitle)));
				}
			}
			tabLayout.removeOnTabSelectedListener(onTabSelectedListener);
			tabLayout.getTabAt(0).select();
			getVehicleOrPerson(0);
			tabLayout.addOnTabSelectedListener(onTabSelectedListener);
			
		} else {
			tabLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Inflates the custom tab view. Its tabtext is later overwritten by updateTabBar with the
	 * title plus a count.
	 */
	private View tab_icon(String indicatorTitle) {
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.tab_layout, null);
		TextView tv = (TextView) view.findViewById(R.id.tabtext);
		tv.setText(indicatorTitle);
		return view;
	}

	TabLayout.OnTabSelectedListener onTabSelectedListener = new TabLayout.OnTabSelectedListener() {

		@Override
		public void onTabUnselected(TabLayout.Tab tab) {
		}

		// Closes the detail panel and the dashboard before loading the new tab, so they never show
		// an object from the previous list.
		@Override
		public void onTabSelected(TabLayout.Tab tab) {
			Logs.d("dev", "select" + tab.getPosition());
			vCarPanel.animateView(false);
			carDashBoadMenu.setVisibility(View.GONE);
			getVehicleOrPerson(tab.getPosition());

		}

		@Override
		public void onTabReselected(TabLayout.Tab tab) {
		}
	};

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
	}

	private void setListener() {
		vLocationImage.setOnClickListener(this);
		service_car_navi.setOnClickListener(this);
		// The listener body is empty, so map moves trigger no request here.
		setOnSurroundingChangedListener(new AMapFragment.OnSurroundingChangedListener() {
			
			@Override
			public void changed(LatLng leftBottom, LatLng rightTop) {
			}
		});
		map_zoomin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getAMap().animateCamera(CameraUpdateFactory.zoomIn());
			}
		});
		map_zoomout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getAMap().animateCamera(CameraUpdateFactory.zoomOut());
			}
		});
		
		// Maps the checked button to a type through DATALIST. The road-lens box is shown only for
		// cars. initIndicator then rebuilds or reselects the tabs and requests data for the new
		// type.
		vRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if(checkedId==R.id.menuCar){
					curVehicleType = DATALIST[0];
					roadlensCheck.setVisibility(View.VISIBLE);
				}else if(checkedId==R.id.menuMoto){
					curVehicleType = DATALIST[1];
					roadlensCheck.setVisibility(View.GONE);
				}else{
					curVehicleType = DATALIST[2];
					roadlensCheck.setVisibility(View.GONE);
				}
				initIndicator();
				vCarPanel.animateView(false);
			}
		});
		
		// Checking the box requests road-lens cars (type 2, "online") directly, without a count
		// request or a poll restart. Unchecking re-runs the request for the selected tab, which
		// also restarts the poll.
		roadlensCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
	    	@Override
	    	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
	    		if (isChecked) {
	    			vmgMapVehiclePosition(2,CAR_PARASM[1],
							mDeptId);
	    		} else {
	    			getVehicleOrPerson(tabLayout.getSelectedTabPosition());
	    		}
			}
	    });
		
		// Tapping any type button expands all three and restarts the collapse timer. The actual
		// type change comes from the RadioGroup listener.
		View.OnClickListener listener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				vMenuMoto.setVisibility(View.VISIBLE);
				vMenuPerson.setVisibility(View.VISIBLE);
				vMenuCar.setVisibility(View.VISIBLE);
				hideMenu();
			}
		};
		vMenuPerson.setOnClickListener(listener);
		vMenuMoto.setOnClickListener(listener);
		vMenuCar.setOnClickListener(listener);
		
		// Builds the popup text from the latest counts. Cars and motos always get the unbound
		// part, plus a positionless part when that count is above 0. People get text only when
		// their positionless count is above 0. Empty text means no popup. The popup sits
		// right-aligned and 33dp up over carNumTip.
		carNumTip.setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View v) {
				StringBuilder stringBuilder = new StringBuilder();
				 final TextView textView = (TextView) LayoutInflater.from(getContext()).
				            inflate(R.layout.car_num_tip, null, false);
				if((curVehicleType == VEHICLE_TYPE_CAR||curVehicleType == VEHICLE_TYPE_MOTO) && vehivleCount != null){
					if(vehivleCount.detail.offlineWithoutPositionCount>0){
						stringBuilder.append("无位置").append(vehivleCount.detail.offlineWithoutPositionCount).append(",");
					}
					stringBuilder.append("未绑定设备").append(vehivleCount.detail.unBindCount);
				}else if((curVehicleType == VEHICLE_TYPE_PERSON) && personCount != null){
					if(personCount.detail.totalWithoutPositionCount>0){
						stringBuilder.append("无位置").append(personCount.detail.totalWithoutPositionCount);
					}
				}
				if(!TextUtils.isEmpty(stringBuilder.toString())){
					textView.setText(stringBuilder.toString());
					PopupWindow popupWindow = new PopupWindow(textView,WindowManager.LayoutParams.WRAP_CONTENT,WindowManager.LayoutParams.WRAP_CONTENT);// 创建PopupWindow实例
					popupWindow.setFocusable(true);
					Drawable dw = new BitmapDrawable();
					  
					popupWindow.setBackgroundDrawable(dw);
					popupWindow.showAsDropDown(carNumTip, 0, -DensityUtil.dp2px(getActivity(), 33), Gravity.RIGHT);
				}
			}
		});
		
		// curClickCar is set by the last vmgVehicleDriverInfo reply, so the button does nothing
		// until a vehicle marker has been opened.
		dashboardBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(curClickCar!=null)
					vehicleDynamicInfo(curClickCar.vehicleId);
			}
		});
	}
	
	/**
	 * Asks for POIs with corpId and "0". uiSuccess adds a marker for each returned POI when the
	 * list is non-empty.
	 */
	public void interPOIListFromNet() {
		showProgressHUD("InterPOIList");
		netPost("InterPOIList", PackagePostData.interPOIListFromNet(corpId, "0"), InterPOIListBean.class);
	}

	public void corpDeptVehicleListV1FromNetByDeptId(String dept, boolean isFirst) {
		showProgressHUD("corpDeptVehicleListV1");
		List<String> serviceLabelList = new ArrayList<>();
		// The label list is created empty just above, so the request goes out only when isFirst is
		// true. The visible region and zoom values are read but not sent.
		if (serviceLabelList.size() != 0 || isFirst) {
			LatLng nearLeft = getAMap().getProjection().getVisibleRegion().nearLeft;
			LatLng farRight = getAMap().getProjection().getVisibleRegion().farRight;
			float f = getAMap().getCameraPosition().zoom;
			int zoomLevel = (f > 12) ? 1 : (f == 12) ? 0 : -1;
			netPost("corpDeptVehicleListV1",
					PackagePostData.corpDeptVehicleListNewFromNet(corpId, dept, serviceLabelList
							,mObjType), CorpDeptVehicleListV2Bean.class);
		}
	}

	/**
	 * No progress HUD is shown for this request.
	 */
	public void corpDeptDriverLocation(String dept, String objId) {
			netPost("corpDeptDriverLocation", PackagePostData.corpDeptDriverLocation(dept, objId),
					CorpDeptDriverLocationBean.class);
	}

	/**
	 * Casts the markable to a driver and returns null for a null input. The phone button dials
	 * only when the driver has a non-empty number.
	 */
	private View setDriverInforWindow(Markable markable) {
		final CorpDeptDriverLocationBean.Driver driver = (CorpDeptDriverLocationBean.Driver) markable;
		if (driver == null)
			return null;
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.info_window_driver, null);
		TextView name = (TextView) view.findViewById(R.id.username);
		TextView phone = (TextView) view.findViewById(R.id.user_phone);
		ImageView userImg = (ImageView) view.findViewById(R.id.user_img);
		ImageView phoneBtn = (ImageView) view.findViewById(R.id.phone_btn);
		name.setText(driver.userName);
		phone.setText(driver.phone);
		userImg.setImageResource(R.drawable.icon_userpeople);
		phoneBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!TextUtils.isEmpty(driver.phone))
					AndroidUtils.startDial(getActivity(), driver.phone);
			}
		});
		return view;
	}
	

	/**
	 * A single-thread executor from AndroidUtils, shut down with shutdownNow in onDestroy.
	 */
	ExecutorService executorService = AndroidUtils.createSingleExcuter();

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		showMarker(getGroupCheckPoint());
	}

	/**
	 * Type 0 keeps every point. Any other type keeps only points whose objType equals it. For
	 * example, type 4 keeps only the moto entries.
	 */
	private ArrayList<CorpDeptVehicleListV1Bean.VehicleBean2> getGroupCheckPoint() {
		ArrayList<CorpDeptVehicleListV1Bean.VehicleBean2> markers = new ArrayList<CorpDeptVehicleListV1Bean.VehicleBean2>();
		if (points != null) {
			for (CorpDeptVehicleListV1Bean.VehicleBean2 mark : points) {
					if (curVehicleType != 0 && mark.objType != curVehicleType) {
						continue;
					}
					markers.add(mark);
			}
		}
		return markers;
	}

	/**
	 * Clears the checked car and hides the focused marker's info window only if it is showing.
	 */
	@Override
	public void onMapClick(LatLng latLng) {
		mCheckedCar = null;
		if (focusMark != null && focusMark.getMarker() != null && focusMark.getMarker().isInfoWindowShown()) {
			focusMark.getMarker().hideInfoWindow();
		}
	}

	@Override
	public void onDestroyView() {
		viewCache.clear();
		getLifecycle().removeObserver(vLiveView);
		super.onDestroyView();
		// Reset after the superclass call so the next view starts on the car type, matching the
		// field's initial value.
		curVehicleType = 1;
	}

	/**
	 * 车辆图标点击监听
	 */
	@Override
	public boolean onMarkerClick(Marker marker) {
		if (marker.getObject() == null) {
			return true;
		}
		Markable object2 = (Markable) marker.getObject();
		focusMark = object2;
		if (object2 instanceof VmgMapVehiclePositionBean.ListBean) {
			VmgMapVehiclePositionBean.ListBean object = (VmgMapVehiclePositionBean.ListBean) object2;
			vmgVehicleDriverInfo(object);
		}else if(object2 instanceof VmgMapUserPositionBean.ListBean){
			VmgMapUserPositionBean.ListBean userListBean = (VmgMapUserPositionBean.ListBean) object2;
			vmgUserInfo(userListBean.userId);
		}
		return true;
	}

	/**
	 * Holds the latest count reply even when its type is stale. The carNumTip popup and
	 * updateTabBar read it.
	 */
	VmgMapVehicleCountBean vehivleCount;
	/**
	 * The reply is tagged with curVehicleType at send time, not with the vehicleType argument.
	 * uiSuccess updates the tabs only if the tag still equals curVehicleType. For example, a car
	 * request answered after switching to moto carries tag 1, which is not 4, so the labels stay
	 * unchanged.
	 */
	public void vmgMapVehicleCount(int vehicleType, String deptId){
		netPost("vmgMapVehicleCount", PackagePostData.vmgMapVehicleCount(vehicleType, deptId,paramsScope), VmgMapVehicleCountBean.class,
				curVehicleType);
	}
	

	/**
	 * Set from each position reply and read by filterRoadlensCar.
	 */
	List<VmgMapVehiclePositionBean.ListBean> allVehicle;
	/**
	 * The tag is the type actually sent, which may be 2 for road-lens cars. addTypeMark uses it to
	 * accept or drop the reply.
	 */
	public void vmgMapVehiclePosition(int vehicleType, String param, String deptId) {
		netPost("vmgMapVehiclePosition", PackagePostData.vmgMapVehiclePosition(vehicleType, param, deptId,paramsScope), VmgMapVehiclePositionBean.class,
				vehicleType);
	}
	
	VmgMapUserCountBean personCount;
	/**
	 * Sent untagged. uiSuccess applies the reply to the tabs only while the person type is
	 * current.
	 */
	public void vmgMapUserCount(String deptId) {
		netPost("vmgMapUserCount", PackagePostData.vmgMapUserCount(deptId,paramsScope), VmgMapUserCountBean.class);
	}

	public void vmgMapUserPosition(String param, String deptId) {
		netPost("vmgMapUserPosition", PackagePostData.vmgMapUserPosition(param, deptId,paramsScope), VmgMapUserPositionBean.class);
	}

	
	/**
	 * Detail of the last opened vehicle. The dashboard button, voice sending and the live-video
	 * menu all read it.
	 */
	private VmgVehicleDriverInfoBean.Detail curClickCar;

	/**
	 * The tapped bean travels as the request tag so that the reply can hand CarPanel both the
	 * server detail and the marker's own data.
	 */
	public void vmgVehicleDriverInfo(VmgMapVehiclePositionBean.ListBean bean) {
		String vmgVehicleDriverInfo = PackagePostData.vmgVehicleDriverInfo(bean.vehicleId);
		showProgressHUD("");
		netPost("vmgVehicleDriverInfo", vmgVehicleDriverInfo, VmgVehicleDriverInfoBean.class, bean);
	}
	
	public void vmgUserInfo(String userId){
		String vmgUserInfo = PackagePostData.vmgUserInfo(userId);
		showProgressHUD("vmgUserInfo");
		netPost("vmgUserInfo", vmgUserInfo, VmgUserInfoBean.class);
	} 
	
	public void vehicleDynamicInfo(String vehicleId){
		String vehicleDynamicInfo = PackagePostData.vehicleDynamicInfo(vehicleId);
		showProgressHUD("vehicleDynamicInfo");
		netPost("vehicleDynamicInfo", vehicleDynamicInfo, VehicleDynamicInfoBean.class);
	}
	
	
	
	PopupWindow voiceWindow;
	
	/**
	 * Closes the recorder window if it is open. If onSendVoice had hidden the live video, it is
	 * brought back and the flag is cleared so it is restored only once.
	 */
	private void dismissVoiceWindow(){
		if(voiceWindow!=null&&voiceWindow.isShowing())
			voiceWindow.dismiss();
		if(shouldShowVideo){
			shouldShowVideo = false;
			vLiveView.update();
			vLiveView.animateView(true);
		}
	}
	
	/**
	 * Runs on workThread, so sends happen one at a time in submission order. The whole file is
	 * read into an array sized by its length and Base64-encoded with the DEFAULT flag, which
	 * inserts line breaks. The result goes to the device over RemoteLiveSocket. The file is
	 * deleted only if sending returns without an exception, and the stream is closed in every
	 * case.
	 */
	private void sendDpe(final File file,final String deviceId){
		workThread.execute(new Runnable() {
			@Override
			public void run() {
				FileInputStream fis = null;
				try {
					byte[] byteArray = new byte[(int)file.length()];
					fis = new FileInputStream(file);
					fis.read(byteArray);
					
					byte[] encode = Base64.encode(byteArray, Base64.DEFAULT);
					RemoteLiveSocket.getInstance().sendVoiceToDevice(deviceId,new String(encode));
					file.delete();
					Logs.d("devdev", "send to device success");
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					if (fis != null) {
						try {
							fis.close();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			}
		});
	}
	
	/**
	 * Any open recorder window is closed first, so only one exists at a time. A permission request
	 * uses request code 291. A finished recording is sent to curClickCar's device and the window
	 * is dismissed. The window is centred over the activity's decor view.
	 */
	private void sendCarVoice() {
		if(voiceWindow!=null&&voiceWindow.isShowing())
			voiceWindow.dismiss();
		final SingleRecordVoiceView carVoice = new SingleRecordVoiceView(getActivity());
		carVoice.setPremissionCallBack(new RecordVoiceView.PremissionCallBack() {
			
			@Override
			public void grantpremission() {
				requestPermissions(RecordVoiceView.mPermissions,291); 
			}
		});
		carVoice.setRecordMsgCallBack(new SingleRecordVoiceView.recordMsgCallBack() {
			@Override
			public void onRecordFileCreate(File file) {
				if(file.exists())
					sendDpe(file,curClickCar.deviceId);
				dismissVoiceWindow();
			}
		});
		voiceWindow = new PopupWindow(carVoice, WindowManager.LayoutParams.WRAP_CONTENT,WindowManager.LayoutParams.WRAP_CONTENT);// 创建PopupWindow实例
		voiceWindow.setFocusable(true);
		Drawable dw = new BitmapDrawable();
		voiceWindow.setBackgroundDrawable(dw);
		voiceWindow.showAtLocation(getActivity().getWindow().getDecorView(),Gravity.CENTER, 0, 0);
		
		View close_img = carVoice.findViewById(R.id.close_img);
		close_img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismissVoiceWindow();
			}
		});
	}
	
	/**
	 * Default scope, replaced in onAttach according to the "selectDriect" argument.
	 */
	String paramsScope = "sub";
	/**
	 * Single worker for sendDpe. onDestroy uses shutdown rather than shutdownNow on it, so a
	 * queued send still runs.
	 */
	ExecutorService workThread = Executors.newSingleThreadExecutor();
	/**
	 * Handles CarPanel actions. A voice send hides visible live video and sets shouldShowVideo so
	 * that dismissVoiceWindow can restore it. Panel visibility toggles a window cached in the
	 * application under the activity's toString key, in the opposite direction. A closed panel
	 * also hides the dashboard button.
	 */
	CarPanel.PanelCallBack panelCallBack = new CarPanel.PanelCallBack() {
		@Override
		public void onSendVoice() {
			if(vLiveView.getVisibility()==View.VISIBLE){
				shouldShowVideo = true;
				vLiveView.setVisibility(View.GONE);
				vLiveView.onActivityStop();
			}
			sendCarVoice();
		}
		@Override
		public void onPanelVisibleChange(boolean isShow) {
			View weChatView = MyApplication.getApp(getActivity()).cacheWindow.get(getActivity().toString());
			if(!isShow){
				dashboardBtn.setVisibility(View.GONE);
				if(weChatView!=null)
					weChatView.setVisibility(View.VISIBLE);
			}else{
				if(weChatView!=null)
					weChatView.setVisibility(View.GONE);
			}
		}
		@Override
		public void liveTvmenuClick(String vehicle) {
			checkCameraNumVideo(vehicle,curClickCar);
		}
		
		@Override
		public void dashBoadrmenuClick(String vehiclId) {
			vehicleDynamicInfo(vehiclId);
		}
	};

	@Override
	public void onMapLoaded() {
	}

	/**
	 * Dispatches each reply by its request name. "InterPOIList" is matched exactly and the other
	 * names ignoring case. The superclass handler runs after every branch.
	 */
	@Override
	public void uiSuccess(NetMessageInfo netMessageInfo) {
		if (netMessageInfo.threadName.equals("InterPOIList")) {
			InterPOIListBean interPOIListBean = (InterPOIListBean) netMessageInfo.responsebean;
			if (interPOIListBean != null) {
				ArrayList<InterPOIListBean.PoiListBean> poiList = (ArrayList<InterPOIListBean.PoiListBean>) interPOIListBean.detail.poiList;
				if (poiList.size() > 0) {
					addMarksIconLocation(poiList,getActivity());// 显示maker
				}
			}
		} else if ("vmgMapVehicleCount".equalsIgnoreCase(netMessageInfo.threadName)) {
			vehivleCount = (VmgMapVehicleCountBean) netMessageInfo.responsebean;
			// The Integer tag set by vmgMapVehicleCount. It is unboxed here, so every reply of
			// this name must carry one.
			int sentVehicleType = (Integer) netMessageInfo.object;
			if (curVehicleType == sentVehicleType) {
				updateTabBar();
			}
		} else if ("vmgMapUserCount".equalsIgnoreCase(netMessageInfo.threadName)) {
			personCount = (VmgMapUserCountBean) netMessageInfo.responsebean;
			if (curVehicleType == VEHICLE_TYPE_PERSON) {
				updateTabBar();
			}
		} else if ("vmgMapUserPosition".equalsIgnoreCase(netMessageInfo.threadName)) {
			VmgMapUserPositionBean fromJson = (VmgMapUserPositionBean) netMessageInfo.responsebean;
			List<VmgMapUserPositionBean.ListBean> list = fromJson.detail.list;
			if (list != null && !list.isEmpty()) {
				addTypeMark(list,VEHICLE_TYPE_PERSON);
			}else{
				removeCurData();
				centerToMyLocation();
			}
		} else if ("vmgMapVehiclePosition".equalsIgnoreCase(netMessageInfo.threadName)) {
			VmgMapVehiclePositionBean fromJson = (VmgMapVehiclePositionBean) netMessageInfo.responsebean;
			allVehicle = fromJson.detail.list;
			List<VmgMapVehiclePositionBean.ListBean> list2 = null;
			if (!allVehicle.isEmpty()) {
				int objType = allVehicle.get(0).objType;
				list2 = allVehicle;
			}
			if (list2 != null && !list2.isEmpty()) {
				// The tag is the type sent, so addTypeMark drops the list if the user has moved to
				// another type since the request.
				addTypeMark(list2,(Integer)netMessageInfo.object);
			} else {
				removeCurData();
				centerToMyLocation();
			}
		}else if ("vmgVehicleDriverInfo".equalsIgnoreCase(netMessageInfo.threadName)) {
			VmgMapVehiclePositionBean.ListBean cacheBean = (VmgMapVehiclePositionBean.ListBean) netMessageInfo.object;
			VmgVehicleDriverInfoBean fromJson = (VmgVehicleDriverInfoBean) netMessageInfo.responsebean;
			// Replaced on every driver-info reply, so later actions always target the last opened
			// vehicle.
			curClickCar = fromJson.detail;
			vCarPanel.setCallBack(panelCallBack);
			vCarPanel.setVehicleData(fromJson.detail,cacheBean);
			vCarPanel.animateView(true);
			// Only types 1 and 2, ordinary and road-lens cars, get the dashboard button.
			if(fromJson.detail.objType==1||fromJson.detail.objType==2){
				dashboardBtn.setVisibility(View.VISIBLE);
			}else{
				dashboardBtn.setVisibility(View.GONE);
			}
			// In demo mode, a vehicle whose online status is "1" or "2" opens its camera video
			// straight away.
			if(Utils.isDemo()){
				if("2".equalsIgnoreCase(fromJson.detail.onlineStatus)||"1".equalsIgnoreCase(fromJson.detail.onlineStatus)){
					checkCameraNumVideo(curClickCar.vehicleId,curClickCar);
				}
			}
		}else if ("vmgUserInfo".equalsIgnoreCase(netMessageInfo.threadName)) {
			VmgUserInfoBean fromJson = (VmgUserInfoBean) netMessageInfo.responsebean;
			vCarPanel.setPersonData(fromJson.detail);
			vCarPanel.animateView(true);
			dashboardBtn.setVisibility(View.GONE);
		}else if ("vehicleDynamicInfo".equalsIgnoreCase(netMessageInfo.threadName)) {
			VehicleDynamicInfoBean fromJson = (VehicleDynamicInfoBean) netMessageInfo.responsebean;
			carDashBoadMenu.updateData(fromJson.detail);
			carDashBoadMenu.setVisibility(View.VISIBLE);
			vLiveView.animateView(false);
		}else if("roadlensQueryVehicleComboCameras".equalsIgnoreCase(netMessageInfo.threadName)){
			CameraVideoBean fromJson = (CameraVideoBean) netMessageInfo.responsebean;
		}
		super.uiSuccess(netMessageInfo);
	}

	/**
	 * Relabels the tabs from the latest counts for the current type. The person branch adds one
	 * blank tab when the count is not four, and the vehicle branch removes the last tab when it is
	 * not three, which covers a switch between three and four tabs. Each label is the title
	 * followed by its count; for example, "全部" with a total of 30 becomes "全部30". carNumTip is
	 * shown when there are positionless people, or vehicles that are offline without a position or
	 * unbound.
	 */
	private void updateTabBar() {
		carNumTip.setVisibility(View.GONE);
		if (curVehicleType == VEHICLE_TYPE_PERSON) {
			if(personCount != null){
				if(tabLayout.getTabCount() != PERSON_TITLES.length){
					// Adds a single tab, assuming a switch from three tabs to four.
					tabLayout.addTab(tabLayout.newTab().setCustomView(tab_icon("")));
				}
				int countCurrents[] = new int[]{personCount.detail.totalCount,personCount.detail.adminCount,
						personCount.detail.driverCount,personCount.detail.otherCount};
				for (int i = 0; i < PERSON_TITLES.length; i++) {
					if (tabLayout.getTabAt(i) != null) {
						TextView tv = (TextView) tabLayout.getTabAt(i).getCustomView().findViewById(R.id.tabtext);
						tv.setText(PERSON_TITLES[i] + countCurrents[i]);
					}
				}
				if(personCount.detail.totalWithoutPositionCount>0){
					carNumTip.setVisibility(View.VISIBLE);
				}else {
					carNumTip.setVisibility(View.GONE);
				}
			}
		} else {
			if (vehivleCount != null) {
				if(tabLayout.getTabCount() != CAR_TITLES.length)
					tabLayout.removeTabAt(tabLayout.getTabCount() - 1);
				int countCurrents[] = new int[]{vehivleCount.detail.totalCount,vehivleCount.detail.onlineCount,
						vehivleCount.detail.offlineCount};
				for (int i = 0; i < CAR_TITLES.length; i++) {
					if (tabLayout.getTabAt(i) != null) {
						TextView tv = (TextView) tabLayout.getTabAt(i).getCustomView().findViewById(R.id.tabtext);
						tv.setText(CAR_TITLES[i] + countCurrents[i]);
					}
				}
			}
			if(vehivleCount.detail.offlineWithoutPositionCount>0||vehivleCount.detail.unBindCount>0){
				carNumTip.setVisibility(View.VISIBLE);
			}else {
				carNumTip.setVisibility(View.GONE);
			}
		}
	}
	
	List<VmgMapVehiclePositionBean.ListBean> roadlensVehicle = new ArrayList<>();
	/**
	 * Rebuilds the list from the last position reply, keeping objType 2 entries. When allVehicle
	 * is null, the previous list is kept.
	 */
	private void filterRoadlensCar() {
		if(allVehicle!=null){
			roadlensVehicle = new ArrayList<>();
			for(VmgMapVehiclePositionBean.ListBean item:allVehicle){
				if(item.objType==2){
					roadlensVehicle.add(item);
				}
			}
		}
	}
	
	/**
	 * Back presses and outside taps are switched off, yet the sheet's own touch_outside view is
	 * wired to cancel the dialog. The sheet's parent is made transparent. Any failure while
	 * walking the container views is printed, and the dialog still shows.
	 */
	private void showBottomDialog(View contentView){
	    final BottomSheetDialog dialog = new BottomSheetDialog(getActivity(),R.style.notitleDialog);
	    dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setContentView(contentView);
	    try {
    	    ViewGroup parent = (ViewGroup) contentView.getParent();
    	    if(parent!=null){
    	    	parent.setBackgroundResource(android.R.color.transparent);
    	        ViewGroup pParent = (ViewGroup) parent.getParent();
    	        pParent.findViewById(R.id.touch_outside).setOnClickListener(new View.OnClickListener() {
    	        	@Override
    	        	public void onClick(View view) {
    	        	    dialog.cancel();
    	        	}
    	        });
    	    }
		} catch (Exception e) {
			e.printStackTrace();
		}
	    dialog.show();
	}
	
	/**
	 * Draws markers when the reply's type equals the current type, or when road-lens cars (2)
	 * arrive while cars (1) are current. For example, tag 4 with the current type 1 is dropped.
	 */
	public void addTypeMark(Collection<? extends Markable> dataList,int objtype){
		if(objtype == curVehicleType || (objtype ==2 && curVehicleType == 1)){
			showMarker(dataList);
		}
	}
	
	TimerTask countTask;
	/**
	 * Replaces any earlier poll task. The new task runs 15 s after scheduling and every 15 s after
	 * that on countTimer's thread. It reads curVehicleType each time it runs, so a type switch
	 * changes what it polls.
	 */
	private void cycleCount(){
		if(countTask!=null){
			countTask.cancel();
		}
		countTask = new TimerTask() {
			@Override
			public void run() {
				if(curVehicleType == VEHICLE_TYPE_CAR||curVehicleType == VEHICLE_TYPE_MOTO){
					vmgMapVehicleCount(curVehicleType, mDeptId);
				}else{
					vmgMapUserCount(mDeptId);
				}
			}
		};
		countTimer.schedule(countTask, 15*1000, 15*1000);
	}
	
	/**
	 * After this, countTimer accepts no new tasks. java.util.Timer throws IllegalStateException on
	 * schedule after cancel, so cycleCount must not run after onDestroy.
	 */
	private void stopCycleCount(){
		if(countTask!=null){
			countTask.cancel();
		}
		if(countTimer!=null){
			countTimer.cancel();
		}
	}
	
	/**
	 * One Timer serves the whole fragment. cycleCount only swaps the task on it.
	 */
	Timer countTimer = new Timer();
	
	/**
	 * The popup is full width (-1) and wraps its height (-2), sits below the tabs and closes on an
	 * outside touch.
	 */
	private void showPop(View view) {
		PopupWindow mPop = new PopupWindow(view, -1, -2);// 创建PopupWindow实例
		mPop.setFocusable(true);
		Drawable dw = new BitmapDrawable();
		mPop.setBackgroundDrawable(dw);
		mPop.setOutsideTouchable(true);
		mPop.showAsDropDown(tabLayout, 0, 0);
	}

	/**
	 * The reply reaches the "roadlensQueryVehicleComboCameras" branch of uiSuccess, which only
	 * casts it.
	 */
	private void checkCameraNum(String vehicleNo) {
		String roadlensPackPostData = PackagePostData.roadlensQueryVehicleComboCameras(vehicleNo);
		showProgressHUD("roadlensQueryVehicleComboCameras");
		netPost("roadlensQueryVehicleComboCameras", roadlensPackPostData, CameraVideoBean.class);
	}
	
	/**
	 * restartLoader with id 1 discards any earlier camera lookup, so only the latest vehicle's
	 * result arrives. On success the live view gets the result together with the curClickCar
	 * parameter, which hides the field of the same name, and the dashboard closes. On failure only
	 * the HUD is dismissed.
	 */
	private void checkCameraNumVideo(final String vehicle,final VmgVehicleDriverInfoBean.Detail curClickCar) {
		showProgressHUD("");
		getLoaderManager().restartLoader(1, null, new BaseLoaderCallbacks<CameraNumEntity>() {

			@Override
			public Loader<LoaderResult<CameraNumEntity>> onCreateLoader(int id, Bundle args) {
				return new CheckCameraNumLoader(getActivity(),vehicle);
			}
			
			@Override
			protected void onLoadSuccess(Loader<LoaderResult<CameraNumEntity>> loader, CameraNumEntity s, boolean isExpired) {
				dissmisProgressHUD();
				String posSpeed = curClickCar.posSpeed;
				vLiveView.updateData(s,curClickCar);
				vLiveView.animateView(true);
				carDashBoadMenu.setVisibility(View.GONE);
			}

			@Override
			protected void onLoadFailure(Loader<LoaderResult<CameraNumEntity>> loader, Exception e, boolean isExpired) {
				dissmisProgressHUD();
			}
		});
	}

	/**
	 * Defers to the superclass handling.
	 */
	@Override
	public void uiError(NetMessageInfo netMessageInfo) {
		super.uiError(netMessageInfo);
	}
	@Override
	public void uiFailure(NetMessageInfo netMessageInfo) {
		super.uiFailure(netMessageInfo);
	}


	/**
	 * The locate button recentres on the user. The navigate button opens the AMap route page in
	 * driving mode, with empty start and end POIs, built-in voice and NaviActivity as the page
	 * class.
	 */
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.service_location_image) {
			centerToMyLocation();
		} else if (id == R.id.service_car_navi) {
			AmapNaviParams params = new AmapNaviParams(new Poi("", null, ""), null, new Poi("", null, ""),
                AmapNaviType.DRIVER);
			params.setUseInnerVoice(true);
			AmapNaviPage.getInstance().showRouteActivity(getContext(), params, naviInfoCallback,NaviActivity.class);
		}
	}

	/**
	 * Every navigation event is ignored, and both view getters return null, so no custom views are
	 * supplied.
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
	public void onArrivedWayPoint(int i) {
	
	}
	
	@Override
	public void onMapTypeChanged(int i) {
	
	}
	};
	
	
	/**
	 * Defers to the superclass.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}
}
