package com.tordalia.app.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Poi;
import com.amap.api.navi.AmapNaviPage;
import com.amap.api.navi.AmapNaviParams;
import com.amap.api.navi.AmapNaviType;
import com.amap.api.navi.INaviInfoCallback;
import com.amap.api.navi.model.AMapNaviLocation;
import com.ixmerio.xfinder4company.R;
import com.tordalia.app.activity.BindVehicleTabActivity;
import com.tordalia.app.activity.GetOffVehicleActivity;
import com.tordalia.app.activity.LocationDriverServiceMapActivity;
import com.tordalia.app.activity.LoginLuYanActivity;
import com.tordalia.app.activity.MessageGridActivity;
import com.tordalia.app.activity.MyTaskModuleActivity;
import com.tordalia.app.activity.NaviActivity;
import com.tordalia.app.activity.SettingActivity;
import com.tordalia.app.activity.WebViewActivity;
import com.tordalia.app.application.Constants;
import com.tordalia.app.application.MyApplication;
import com.tordalia.app.base.BaseFragment;
import com.tordalia.app.bean.ChangeStatusAEvent;
import com.tordalia.app.bean.CheckDriverMirrorLoginStatusBean;
import com.tordalia.app.bean.CmsHomePage4ztBean;
import com.tordalia.app.bean.MessageAEvent;
import com.tordalia.app.bean.OFBaseBean;
import com.tordalia.app.camera.QrCodeActivity;
import com.tordalia.app.db.MessageDBHelper;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.app.util.AppSettingsDialog;
import com.tordalia.app.util.Utils;
import com.tordalia.app.util.easypermissions.EasyPermissions;
import com.tordalia.app.view.AspectRatioImageView;
import com.tordalia.app.view.LoopViewPager;
import com.tordalia.oxygen.net.NetMessageInfo;
import com.tordalia.oxygen.widget.OFAlertDialog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class HomeDriverFragment extends BaseFragment implements OnClickListener,EasyPermissions.PermissionCallbacks{

	private LinearLayout vLayoutGetCar;
	private LinearLayout vLayoutNav;
	private LinearLayout vLayoutMyCar;
	private RelativeLayout vLayoutMessageWarn;
	private ImageView vShowCarStatusImage;
	private LinearLayout vLayoutTask;
	public static final int GETON = 0;
	public static final int GETOFF = 1;
	int direction;
	private View vScan;

    private final float MIN_SCALE_Y=0.9f;

	private TextView getOffCar;

	public DisplayImageOptions mBrandImgOptions = new DisplayImageOptions.Builder()
			.cacheInMemory(true).cacheOnDisk(true).displayer(new RoundedBitmapDisplayer(10)).build();
	public AMapLocationClient mLocationClient = null;
	public AMapLocationClientOption mLocationOption = null;
	public AMapLocationListener mLocationListener = new MyAMapLocationListener();
	private String mCityId;
	private String mCityName;
	private TextView title_name;

    private LoopViewPager mViewPager;
	private ArrayList<CmsHomePage4ztBean.NewInfo> mNewInfoList = new ArrayList<CmsHomePage4ztBean.NewInfo>();
	private NewsPagerAdapter mNewsPagerAdapter;
	private final String coustom_bandr_id = "1";

	private TextView messageCount;
	
	private View setting;
	private  Double longitude = 0.0;
	private  Double latitude = 0.0;
	SimpleDateFormat formatter =   new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	private TextView idText;
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
			View mainView = inflater.inflate(R.layout.fragment_home_driver, null);
		messageCount = (TextView) mainView.findViewById(R.id.messagecount);
		// messageCount must be looked up before this call, because getMessageCount shows or hides
		// it.
		getMessageCount();
		// Registration lets the two onEventMainThread handlers receive car status and message
		// events on the main thread.
		EventBus.getDefault().register(this);

		initView(mainView);
		setListener();
		return mainView;
	}
    @Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		getNews();

	}
    
    /**
     * The response updates the bound vehicle fields in prefs. See uiSuccess.
     */
    private void netOnline(){
    	netPost("checkDriverMirrorLoginStatus", PackagePostData.checkDriverMirrorLoginStatus(MyApplication.getPref().userId), CheckDriverMirrorLoginStatusBean.class);
    }

	/**
	 * Location starts and the login status is checked again on every resume, so returning from the
	 * bind or get-off screens refreshes the car status.
	 */
	@Override
	public void onResume() {
		super.onResume();
		mViewPager.startAutoScroll();
		location();
		netOnline();
	}

	@Override
	public void onPause() {
		super.onPause();
		mViewPager.stopAutoScroll();
	}

	/**
	 * Status 1 shows the get-off label with the "on" icon, and 0 shows the get-car label. Any
	 * other status leaves the view unchanged.
	 */
	public void onEventMainThread(ChangeStatusAEvent event){
		int status = event.getStatus();
		if (status == 1) {
			getOffCar.setText(getResources().getString(R.string.get_off_car));
			vShowCarStatusImage.setImageResource(R.drawable.icon_car_member_on);
		}else if (status == 0) {
			getOffCar.setText(getResources().getString(R.string.get_car));
			vShowCarStatusImage.setImageResource(R.drawable.icon_car_member_off);
		}
	}

	public void onEventMainThread(MessageAEvent event){
		getMessageCount();
	}

	public void getMessageCount(){
		// queryHasUnreadMsg returning -1 hides the badge. Any other value, including 0, shows it.
		if (queryHasUnreadMsg()!=-1) {
			showIconMessage();
		} else {
			hideIconMessage();
		}
	}

	public int queryHasUnreadMsg(){
		MessageDBHelper dbHelper = new MessageDBHelper();
		dbHelper.open(getActivity());
		int count = dbHelper.queryHasUnread();
		dbHelper.close();
		return count;
	}

	public void showIconMessage(){
		messageCount.post(new Runnable() {
			@Override
			public void run() {
				messageCount.setVisibility(View.VISIBLE);
				// The count is queried again when the posted runnable runs, so the badge shows the
				// value at display time, not the value that triggered the call.
				messageCount.setText(""+queryHasUnreadMsg());
			}
		});
	}

	public void hideIconMessage(){
		messageCount.setVisibility(View.GONE);
	}

	private void initView(View v) {
		vLayoutGetCar = (LinearLayout) v.findViewById(R.id.home_driver_get_car_layout);
		vLayoutNav = (LinearLayout) v.findViewById(R.id.home_driver_navi);
		vLayoutMyCar = (LinearLayout) v.findViewById(R.id.home_driver_my_car_layout);
		vLayoutMessageWarn = (RelativeLayout) v.findViewById(R.id.home_driver_message_warn_layout);
		vShowCarStatusImage = (ImageView) v.findViewById(R.id.driver_show_car_status_image);
		vLayoutTask = (LinearLayout) v.findViewById(R.id.home_driver_task_layout);
		title_name = (TextView) v.findViewById(R.id.title_name);
		setting = v.findViewById(R.id.setting);
		idText = (TextView) v.findViewById(R.id.id_text);
		setting.setOnClickListener(this);
		vScan = v.findViewById(R.id.scan);
		idText.setText(MyApplication.getPref().realName);
		// The pref title wins when it is non-empty. Otherwise a fixed title is shown.
		if (!TextUtils.isEmpty(MyApplication.getPref().appTopTitle)) {
			title_name.setText(MyApplication.getPref().appTopTitle);
		}else {
			title_name.setText("车掌柜");
		}

        mViewPager = (LoopViewPager) v.findViewById(R.id.view_pager_advertising);
        // With clipToPadding off and 50 px side padding, neighboring banners show at both edges.
        // The page margin of 20 separates them. The offscreen limit of 10 keeps up to 10 pages on
        // each side alive.
        mViewPager.setClipToPadding(false);
        mViewPager.setPadding(50,0,50,0);
        mViewPager.setPageMargin(20);
        mViewPager.setOffscreenPageLimit(10);
        // Pages scale only vertically: 1.0 at the center, 0.9 at one page away and beyond. For
        // position -0.5, scaleY = 0.5, so the scale is 0.9 + 0.5 * 0.1 = 0.95. Both sides meet at
        // 0.9 at ±1, so there is no jump as a page leaves range.
        mViewPager.setPageTransformer(false, new ViewPager.PageTransformer() {
            @Override
            public void transformPage(View page, float position) {
                //缩放
                if (position < -1) { // [-Infinity,-1)
                    // This page is way off-screen to the left.
                    page.setScaleY(MIN_SCALE_Y);
                } else if (position <= 1) { // [-1,1]
                    // Modify the default slide transition to shrink the page as well
                    if (position < 0) {
                        float scaleY = 1 + position;
                        page.setScaleY(MIN_SCALE_Y +scaleY*(1-MIN_SCALE_Y));
                    } else {
                        float scaleY = 1 - position;
                        page.setScaleY(MIN_SCALE_Y +scaleY*(1-MIN_SCALE_Y));
                    }
                } else { // (1,+Infinity]
                    // This page is way off-screen to the right.
                    page.setScaleY(MIN_SCALE_Y);
                }
            }
        });

		Constants.setButtonFocusChanged(vLayoutGetCar, false);
		Constants.setButtonFocusChanged(vLayoutNav, false);
		Constants.setButtonFocusChanged(vLayoutMyCar, false);
		Constants.setButtonFocusChanged(vLayoutMessageWarn, false);

		getOffCar = (TextView) v.findViewById(R.id.get_off_car);
		updateCarStatus();
	}
	
	/**更新状态,上车活下车*/
	private void updateCarStatus(){
		// Utils.isBind() picks both the label and the icon: bound shows get-off and "on", unbound
		// shows get-car and "off".
		if (Utils.isBind()) {
			getOffCar.setText(getResources().getString(R.string.get_off_car));
			vShowCarStatusImage.setImageResource(R.drawable.icon_car_member_on);
		}else {
			getOffCar.setText(getResources().getString(R.string.get_car));
			vShowCarStatusImage.setImageResource(R.drawable.icon_car_member_off);
		}
	}

	/**
	 * This starts continuous high-accuracy fixes every 4000 ms, with mock and cached locations
	 * disabled. Each successful fix uploads the driver position, so uploads follow the same
	 * interval. onStop stops updates.
	 */
	private void location() {
		if (mLocationClient != null) {
			mLocationClient.stopLocation();
			mLocationClient.onDestroy();
		}
		mLocationClient = new AMapLocationClient(getActivity());
		mLocationClient.setLocationListener(mLocationListener);
		mLocationOption = new AMapLocationClientOption();
		mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
		mLocationOption.setOnceLocation(false);
		mLocationOption.setInterval(4000);
		mLocationOption.setOnceLocationLatest(true);
		mLocationOption.setNeedAddress(true);
		mLocationOption.setMockEnable(false);// block off mock locate
		mLocationOption.setLocationCacheEnable(false);// block off cache
		mLocationClient.setLocationOption(mLocationOption);
		mLocationClient.startLocation();
	}

	private class MyAMapLocationListener implements AMapLocationListener{

		@Override
		public void onLocationChanged(AMapLocation aMapLocation) {
			if (aMapLocation != null) {
				// Error code 0 means a valid fix. Other codes are only logged, and the last stored
				// coordinates stay unchanged.
				if (aMapLocation.getErrorCode() == 0) {
					// If the fix carries no city code or name, the values saved in prefs are used.
					mCityId = TextUtils.isEmpty(aMapLocation.getCityCode()) ? MyApplication.getPref().cityId
							: aMapLocation.getCityCode();
					mCityName = TextUtils.isEmpty(aMapLocation.getCity()) ? MyApplication.getPref().cityName
							: aMapLocation.getCity();
							
					longitude = aMapLocation.getLongitude();
					latitude = aMapLocation.getLatitude();
					// The bearing is truncated to whole degrees before upload, e.g. 87.9 becomes
					// 87.
					direction = (int) aMapLocation.getBearing();
					MyApplication.mDefaultCenter = new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude());
					// The timestamp is the device's local time formatted as yyyy-MM-dd HH:mm:ss.
					// Coordinates are sent as their Double string form.
					Date date = new Date(System.currentTimeMillis());
					uploadDriverLocation(MyApplication.getPref().userId, ""+longitude, ""+latitude, ""+direction, formatter.format(date));
				} else {
					
					Log.e("AmapError","location Error, ErrCode:"+ aMapLocation.getErrorCode() + ", errInfo:"+ aMapLocation.getErrorInfo());
				}
			}

		}

	}
	
	@Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
		startScan();
    }

    @Override
    public void onStop(){
    	super.onStop();
		if(mLocationClient != null){
			mLocationClient.stopLocation();
		}

    }
    
    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
    	  // A settings dialog appears only when some permission is permanently denied. A plain
    	  // denial ends silently, and the next tap on scan asks again.
    	  if (EasyPermissions.somePermissionPermanentlyDenied(this.getContext(), perms)) {
              new AppSettingsDialog.Builder(getActivity(),"请打开相机权限")
                  .setTitle("设置")
                  .setPositiveButton("设置")
                  .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                      @Override
                      public void onClick(DialogInterface dialog, int which) {

                      }
                  })
                  .setRequestCode(100)
                  .build()
                  .show();
          }
	}
    
    private void uploadDriverLocation(String userId,String longitude,String latitude,String direction,String time){
        // The response to this upload is ignored in uiSuccess.
        netPost("uploadDriverLocation", PackagePostData.uploadDriverLocation(userId, longitude, latitude, direction,time),
                        OFBaseBean.class);
    }

	private void setListener() {
		vLayoutGetCar.setOnClickListener(this);
		vLayoutNav.setOnClickListener(this);
		vLayoutMyCar.setOnClickListener(this);
		vLayoutMessageWarn.setOnClickListener(this);
		vLayoutTask.setOnClickListener(this);
		vScan.setOnClickListener(this);
	}

	private void getNews() {
        // Auto scroll stops while the banner list is reloaded. uiSuccess restarts it with a 5000
        // ms interval after the new adapter is set.
        mViewPager.stopAutoScroll();
		netPost("cmsHomePage4zt", PackagePostData.cmsCarouselFigureV1(MyApplication.getPref().operatorCorpId, MyApplication.getPref().operatorDeptId, MyApplication.getPref().userId),
				CmsHomePage4ztBean.class);
	}

	@Override
	public void uiSuccess(NetMessageInfo netMessageInfo) {
		if ("cmsHomePage4zt".equals(netMessageInfo.threadName)) {
			CmsHomePage4ztBean bean = (CmsHomePage4ztBean)netMessageInfo.responsebean;
			if (mNewInfoList!=null && mNewInfoList.size()>0) {
				mNewInfoList.clear();
			}

			if (mNewInfoList==null) {
				mNewInfoList = new ArrayList<CmsHomePage4ztBean.NewInfo>();
			}
			
			if (bean.detail.dataList!=null && bean.detail.dataList.size()>0) {
				mNewInfoList.addAll(bean.detail.dataList);
			}

			// The custom banner is appended last and tagged with coustom_bandr_id, so the pager
			// click handler skips it and it never opens WebViewActivity.
			if (!TextUtils.isEmpty(bean.detail.customBanner)) {
				CmsHomePage4ztBean.NewInfo info = new CmsHomePage4ztBean.NewInfo();
				info.largeImgUrl = bean.detail.customBanner;
				info.infoId = coustom_bandr_id;
				mNewInfoList.add(info);
			}

			// A new adapter is built over the refilled list each time, so the pager rebuilds all
			// pages rather than reusing views from the previous list.
			mNewsPagerAdapter = new NewsPagerAdapter(mNewInfoList, getActivity());
			mViewPager.setAdapter(mNewsPagerAdapter); // 广告
            mViewPager.startAutoScroll(5000);
		} else if ("uploadDriverLocation".equals(netMessageInfo.threadName)) {
	
		} else if("checkDriverMirrorLoginStatus".equals(netMessageInfo.threadName)){
			CheckDriverMirrorLoginStatusBean bean = (CheckDriverMirrorLoginStatusBean)netMessageInfo.responsebean;
			// The server's binding fields are copied into prefs before the car status is
			// refreshed, so the label and icon follow the latest server state.
			MyApplication.getPref().bindObjId = bean.detail.bindVehicleId;
			MyApplication.getPref().bindIdName = bean.detail.idName;
			MyApplication.getPref().bindLpno = bean.detail.lpno;
			MyApplication.getPref().bindTime = bean.detail.bindTime;
			updateCarStatus();
		}

	}

    public class NewsPagerAdapter extends PagerAdapter {
        private ArrayList<CmsHomePage4ztBean.NewInfo> newInfos;
        private Context context;

        public  NewsPagerAdapter(ArrayList<CmsHomePage4ztBean.NewInfo> newInfos, Context context) {
            this.newInfos = newInfos;
            this.context = context;
        }

        @Override
        public int getCount() {
            // A null list is treated as zero pages.
            return newInfos == null ? 0 : newInfos.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_for_news_pager, null);
			AspectRatioImageView aspectRatioImageView = (AspectRatioImageView) view.findViewById(R.id.new_pic);
			ImageView openImageView = (ImageView) view.findViewById(R.id.imageViewOpen);
			// Banner images are cropped to a width-to-height ratio of 2.29, e.g. 229 px wide by
			// 100 px high.
			aspectRatioImageView.setAspectRatio(2.29f);
			aspectRatioImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			openImageView.setVisibility(View.GONE);

            ImageLoader.getInstance().displayImage(newInfos.get(position).largeImgUrl, aspectRatioImageView, mBrandImgOptions);
            aspectRatioImageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Every banner except the custom one opens its news item. An item whose infoId
                    // equals coustom_bandr_id does nothing on click.
                    if (!newInfos.get(position).infoId.equals(coustom_bandr_id)) {
                        MobclickAgent.onEvent(getActivity(), "eventid_banner");
						Intent intent = new Intent(getActivity(), WebViewActivity.class);
						intent.putExtra("newsId", newInfos.get(position).infoId);
						intent.putExtra("menuId", newInfos.get(position).infoTypeId);
						intent.putExtra("category", 3);
                        startActivity(intent);
                        MobclickAgent.onEvent(getActivity(), "eventid_adClick","GoToNews");
                    }
                }
            });

            // The inflated view itself is the page key, so isViewFromObject compares identity and
            // destroyItem casts the key back to View.
            container.addView(view);

            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View)object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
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
	public void uiFinish(NetMessageInfo netMessageInfo) {
		super.uiFinish(netMessageInfo);
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		// Views are matched by identity against the fields set in initView. One Intent is reused
		// across all branches.
		if (v == vLayoutGetCar) {
			// The same button opens get-off when bound and binding when unbound, matching the
			// label set in updateCarStatus.
			if (Utils.isBind()) {
				intent.setClass(getActivity(), GetOffVehicleActivity.class);
			}else {
				intent.setClass(getActivity(), BindVehicleTabActivity.class);
			}
			startActivity(intent);
		}else if (v==setting) {
			intent.setClass(getActivity(), SettingActivity.class);
			startActivity(intent);
		} else if (v == vLayoutMyCar) {
			// A bound driver opens the vehicle map for the bound plate. Otherwise a warning dialog
			// with only a dismiss action is shown.
			if (Utils.isBind()) {
				intent.setClass(getActivity(), LocationDriverServiceMapActivity.class);
				intent.putExtra("deptId", MyApplication.getPref().deptId);
				intent.putExtra("vehicleName", MyApplication.getPref().bindLpno);
				startActivity(intent);
			} else {
			
				final OFAlertDialog dialog = new OFAlertDialog(getActivity());
				 dialog.setTitles(R.string.warn_title);
				 dialog.setMessage("暂未匹配车辆，请先匹配车辆");
				 dialog.setNegativeButton(null);
				 dialog.setPositiveButtonListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
				 dialog.show();
			}

		}else if (v==vLayoutMessageWarn) {
			MessageGridActivity.instance(getActivity(),"");
		}else if (v==vLayoutTask) {
			intent.setClass(getActivity(), MyTaskModuleActivity.class);
			startActivity(intent);
		}else if (v==vLayoutNav) {
			// Start and end are passed as empty Poi objects with null coordinates, and the driving
			// type is used. naviInfoCallback handles no events.
			AmapNaviParams naviParams1 = new AmapNaviParams(new Poi("", null, ""), null, new Poi("", null, ""),
					AmapNaviType.DRIVER);
			naviParams1.setUseInnerVoice(true);
			AmapNaviPage.getInstance().showRouteActivity(getContext(), naviParams1, naviInfoCallback, NaviActivity.class);

		}else if (v==vScan) {
			scan();
		}
	}

	private void scan() {
		String perm[] = {Manifest.permission.CAMERA};
		if (EasyPermissions.hasPermissions(getContext(), perm)) {

			startScan();
		} else {
			EasyPermissions.requestPermissions(this, "请打开相机权限", 100, perm);
		}
	}

	private void startScan() {
		Intent intent = new Intent(getActivity(), QrCodeActivity.class);
		startActivityForResult(intent, 10);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode,permissions,grantResults);
		// This forwards the result to EasyPermissions, which calls onPermissionsGranted or
		// onPermissionsDenied on this fragment.
		EasyPermissions.onRequestPermissionsResult(requestCode,permissions,grantResults,this);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 10 is the QR scan started by startScan. The scanned text arrives as
		// "scan_result" and is forwarded under the key "scan".
		if (resultCode == Activity.RESULT_OK && requestCode ==10) {
			Intent i = new Intent(getActivity(), LoginLuYanActivity.class);
			i.putExtra("scan", data.getStringExtra("scan_result"));
			startActivity(i);
		} else if (resultCode == Activity.RESULT_OK && requestCode ==100) {
			startScan();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);

	}
	
	/**
	 * A non-numeric code returns a transparent color resource rather than a drawable. Numeric
	 * codes not listed, such as 2 or 18, fall to the default drawable.
	 */
	public int getWeatherImageNameHL(String weatherCode) {
		int code = 0;
		try {
			code = Integer.parseInt(weatherCode);
		} catch (NumberFormatException e) {
			return R.color.trans;
		}

		int weatherResID = 0;
		switch (code) {
		case 0:
			weatherResID = R.drawable.cxz_weather_sunny;
			break;
		case 1:
			weatherResID = R.drawable.cxz_weather_cloudy;
			break;
		case 3:
		case 6:
		case 7:
		case 8:
		case 9:
		case 21:
		case 22:
		case 23:
		case 24:
		case 25:
			weatherResID = R.drawable.cxz_weather_light_rain;
			break;
		case 4:
			weatherResID = R.drawable.cxz_weather_rainstorm;
			break;
		case 5:
			weatherResID = R.drawable.cxz_weather_thunderstorm;
			break;
		case 10:
		case 11:
			weatherResID = R.drawable.cxz_weather_moderate_rain;
			break;
		case 12:
			weatherResID = R.drawable.cxz_weather_heavy_rain;
			break;
		case 19:
		case 20:
			weatherResID = R.drawable.cxz_weather_snow;
			break;
		case 13:
		case 14:
		case 15:
		case 16:
		case 17:
			weatherResID = R.drawable.cxz_weather_zsnow;
			break;
		case 26:
		case 27:
		case 28:
			weatherResID = R.drawable.cxz_weather_dsnow;
			break;
		default:
			weatherResID = R.drawable.cxz_weather_yin;
			break;
		}
		return weatherResID;
	}
	
	/**
	 * Every callback is a no-op. Returning null from both view getters means no custom views are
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
		public void onLocationChange(AMapNaviLocation location) {

		}

		@Override
		public void onArriveDestination(boolean b) {
		}

		@Override
		public void onArrivedWayPoint(int index) {
		}

		@Override
		public void onStartNavi(int type) {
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
		public void onExitPage(int arg0) {

		}

		@Override
		public void onMapTypeChanged(int arg0) {

		}

		@Override
		public void onReCalculateRoute(int arg0) {

		}

	};
}
