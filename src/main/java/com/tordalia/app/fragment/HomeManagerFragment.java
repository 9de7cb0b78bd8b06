/*
 * Runs the home screen of the app: a looping banner carousel, a set of shortcut tiles that open
 * other screens, an editable title, and continuous location reporting to the server. Banner data
 * arrives through netPost requests whose results come back in uiSuccess, matched by the request
 * name. Admins can tap the custom banner to pick a photo from the camera or the gallery;
 * onActivityResult sends it to a crop screen and then reloads the banners. The location client
 * starts in onActivityCreated, uploads a fix on every successful update, and is stopped and
 * destroyed in onDestroy.
 */
package com.tordalia.app.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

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
import com.tordalia.app.activity.ClipPictureActivity;
import com.tordalia.app.activity.DetailComprehensiveSticActivity;
import com.tordalia.app.activity.FenceListActivity;
import com.tordalia.app.activity.LocationServiceMapActivity;
import com.tordalia.app.activity.MessageGridActivity;
import com.tordalia.app.activity.NaviActivity;
import com.tordalia.app.activity.OrdersManagerActivity;
import com.tordalia.app.activity.SettingActivity;
import com.tordalia.app.activity.WebViewActivity;
import com.tordalia.app.application.Constants;
import com.tordalia.app.application.MyApplication;
import com.tordalia.app.base.BaseFragment;
import com.tordalia.app.bean.CmsHomePage4ztBean;
import com.tordalia.app.bean.GetSelectMobilePhoneBean;
import com.tordalia.app.bean.OFBaseBean;
import com.tordalia.app.dialog.EditDialog;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.app.util.SystemCameraUtil;
import com.tordalia.app.util.Utils;
import com.tordalia.app.util.easypermissions.EasyPermissions;
import com.tordalia.app.view.AspectRatioImageView;
import com.tordalia.app.view.LoopViewPager;
import com.tordalia.oxygen.net.NetMessageInfo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import xthird.slidingpanel.SlidingPanel;

public class HomeManagerFragment extends BaseFragment implements View.OnClickListener,
      EasyPermissions.PermissionCallbacks {

   /**
    * Request code for the camera flow; addBg, onActivityResult and the permission callbacks all
    * pass it to cameraUtil, so these values must stay equal.
    */
   public static final int CAMERA_WITH_DATA = 101;
   /**
    * Folder on external storage where gallery images that cannot be resolved to a path are saved
    * before cropping.
    */
   public static final File PHOTO_DIR = new File(Environment.getExternalStorageDirectory()
         + "/DCIM/Camera");
   /**
    * Smallest vertical scale of a carousel page; the page transformer scales from 1.0 at the
    * centre down to this value one page away.
    */
   private final float MIN_SCALE_Y = 0.9f;
   /**
    * Image options for the banners: cached in memory and on disk, drawn with corners rounded by
    * 10.
    */
   public DisplayImageOptions mBrandImgOptions = new DisplayImageOptions.Builder().cacheInMemory(true)
         .cacheOnDisk(true).displayer(new RoundedBitmapDisplayer(10)).build();
   SlidingPanel mSlidingPanel = null;
   View hideView = null;
   String mobilePhone = null;

   public AMapLocationClient mLocationClient = null;
   public AMapLocationClientOption mLocationOption = null;

   private LoopViewPager mViewPager;

   private TextView title_name;
   private TextView inText;
   /**
    * Backing list for the carousel; the adapter holds this same list object, so uiSuccess clears
    * and refills it before it builds a new adapter.
    */
   private ArrayList<CmsHomePage4ztBean.NewInfo> mNewInfoList = new ArrayList<CmsHomePage4ztBean.NewInfo>();
   private NewsPagerAdapter mNewsPagerAdapter;
   private View setting;

   /**
    * Marks the extra banner built from the server's customBanner field, so the adapter can tell it
    * apart from news items and open the photo picker for it instead of a web page.
    */
   private final String coustom_bandr_id = "1";// 该id用id参数做标识
   private ImageView title_img;
   private EditDialog editDialog;
   private String mCityName;
   private String mCityId;
   /**
    * Format for the occurTime field sent with each location upload, such as "2024-…" style
    * year-month-day, then hour:minute:second.
    */
   SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
   /**
    * Last fix from the location listener, stored as boxed doubles and turned into text for the
    * upload.
    */
   private Double longitude = 0d;
   private Double latitude = 0d;
   /**
    * Sent as the direction of each location upload; nothing shown here assigns it, so it keeps its
    * default of 0.
    */
   int direction;

   private Handler mapHandler = new Handler();

   /**
    * Title the user entered; kept until the updateCorpAppTitle reply, when it is written to the
    * title view.
    */
   private String title;

   @Override
   public void onAttach(Activity activity) {
      super.onAttach(activity);
   }

   /**
    * Restarts the carousel auto scroll when the fragment comes back; mViewPager is set in
    * onCreateView, which runs before any onResume.
    */
   @Override
   public void onResume() {
      super.onResume();
      mViewPager.startAutoScroll();
   }

   /**
    * Stops auto scrolling while the fragment is not visible.
    */
   @Override
   public void onPause() {
      super.onPause();
      mViewPager.stopAutoScroll();
   }

   /**
    * Inflates the layout and wires it up; initView must run before setListener because setListener
    * uses the views that initView finds.
    */
   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      View view = inflater.inflate(R.layout.fragment_home_manager, null);
      initView(view);
      setListener();
      return view;
   }

   /**
    * Creates the camera helper before any photo flow can use it, then requests the banners and
    * starts location updates.
    */
   @Override
   public void onActivityCreated(Bundle savedInstanceState) {
      super.onActivityCreated(savedInstanceState);
      cameraUtil = new SystemCameraUtil(getActivity(), this);
      getNews();
      location();
   }

   /**
    * Starts repeating high accuracy location updates; each result goes to mLocationListener, which
    * uploads the position.
    */
   private void location() {
      mLocationClient = new AMapLocationClient(getActivity());
      mLocationClient.setLocationListener(mLocationListener);

      mLocationOption = new AMapLocationClientOption();
      mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
      // With single-shot mode off and an interval of 4000 ms, a fix, and so an upload, is
      // delivered about every 4 seconds while the fragment lives.
      mLocationOption.setOnceLocation(false);// 设置是否单次定位
      mLocationOption.setInterval(4000);// 设置定位间隔
      mLocationOption.setOnceLocationLatest(true);// 设置是否返回最新的定位结果
      mLocationOption.setNeedAddress(true);// 设置是否返回逆地理地址信息
      mLocationOption.setMockEnable(false);
      // Cache is turned off, so each update is a fresh fix rather than a stored one.
      mLocationOption.setLocationCacheEnable(false);// 是否使用定位缓存
      mLocationClient.setLocationOption(mLocationOption);
      mLocationClient.startLocation();
   }

   /**
    * Sends one position report; its reply is named "uploadDriverLocation", which uiSuccess does
    * not handle.
    */
   private void uploadDriverLocation(String userId, String longitude, String latiude, String direction, String occurTime) {
      String postData = PackagePostData.uploadDriverLocation(userId, longitude, latiude, direction,
            occurTime);
      netPost("uploadDriverLocation", postData, OFBaseBean.class);
   }

   /**
    * Requests a phone number; uiSuccess stores the reply's mobilePhone in the mobilePhone field.
    */
   private void getSelectMobilePhone() {
      netPost("getSelectMobilePhone", PackagePostData.getSelectMobilePhone(), GetSelectMobilePhoneBean.class);
   }

   /**
    * Routes every tile, the title text, the title icon and the settings view to onClick, which
    * tells them apart by view id.
    */
   public void setListener() {
      vCarSearchLinear.setOnClickListener(this);
      vLocationServiceLinear.setOnClickListener(this);
      vSettingLinear.setOnClickListener(this);
      vMessageWarnLinear.setOnClickListener(this);
      vTotalFeeLinear.setOnClickListener(this);
      vElecFence.setOnClickListener(this);
      vGodNavi.setOnClickListener(this);
      title_name.setOnClickListener(this);
      title_img.setOnClickListener(this);
      setting.setOnClickListener(this);

      // Applies the shared focus-change styling from Constants to each clickable tile, passing
      // false for every one.
      Constants.setButtonFocusChanged(vCarSearchLinear, false);
      Constants.setButtonFocusChanged(vLocationServiceLinear, false);
      Constants.setButtonFocusChanged(vSettingLinear, false);
      Constants.setButtonFocusChanged(vMessageWarnLinear, false);
      Constants.setButtonFocusChanged(vTotalFeeLinear, false);
      Constants.setButtonFocusChanged(vElecFence, false);
      Constants.setButtonFocusChanged(vGodNavi, false);
      Constants.setButtonFocusChanged(setting, false);

   }

   /**
    * Finds all views, sets up the carousel look, fills the user name and title, and builds the
    * title edit dialog.
    */
   public void initView(View view) {
      mViewPager = (LoopViewPager) view.findViewById(R.id.view_pager_advertising);
      mViewPager.setClipToPadding(false);
      // Side padding of 50 with clipping off lets the neighbouring pages show at both edges, with
      // 20 between pages.
      mViewPager.setPadding(50, 0, 50, 0);
      mViewPager.setPageMargin(20);
      // Keeps up to 10 pages on each side alive so the scaled neighbours do not have to be rebuilt
      // while scrolling.
      mViewPager.setOffscreenPageLimit(10);
      // Scales each page's height by its distance from the centre, so the centred page is full
      // height and its neighbours are shorter.
      mViewPager.setPageTransformer(false, new ViewPager.PageTransformer() {
         public void transformPage(View page, float position) {
            if (position < -1) { // [-Infinity,-1)
               // This page is way off-screen to the left.
               page.setScaleY(MIN_SCALE_Y);
            } else if (position <= 1) { // [-1,1]
               // Both branches scale linearly from 1.0 at position 0 to MIN_SCALE_Y at ±1; for
               // example position -0.5 gives 0.5 × 0.1 + 0.9 = 0.95, and 0.25 gives 0.75 × 0.1 +
               // 0.9 = 0.975.
               if (position < 0) {
                  float scaleFactor = ((1 + position) * (1 - MIN_SCALE_Y) + MIN_SCALE_Y);
                  page.setScaleY(scaleFactor);
               } else {
                  float scaleFactor = ((1 - position) * (1 - MIN_SCALE_Y) + MIN_SCALE_Y);
                  page.setScaleY(scaleFactor);
               }
            } else { // (1,+Infinity]
               // This page is way off-screen to the right.
               page.setScaleY(MIN_SCALE_Y);
            }
         }
      });
      vElecFence = (LinearLayout) view.findViewById(R.id.home_elec_fence);
      vGodNavi = view.findViewById(R.id.home_god_navi);
      vTotalFeeLinear = (LinearLayout) view.findViewById(R.id.home_total_fee_statistics);
      vMessageWarnLinear = (LinearLayout) view.findViewById(R.id.home_message_warn);
      vCarSearchLinear = (LinearLayout) view.findViewById(R.id.home_linear_car_search);
      vLocationServiceLinear = (LinearLayout) view.findViewById(R.id.home_linear_location_service);
      vSettingLinear = (LinearLayout) view.findViewById(R.id.home_linear_setting);
      title_name = (TextView) view.findViewById(R.id.title_name);
      setting = view.findViewById(R.id.setting);
      inText = (TextView) view.findViewById(R.id.id_text);

      // Shows the stored real name, and uses the stored app title when one is set, otherwise a
      // fixed default title.
      inText.setText(MyApplication.getPref().realName);
      if (!TextUtils.isEmpty(MyApplication.getPref().appTopTitle)) {
         title_name.setText(MyApplication.getPref().appTopTitle);
      } else {
         title_name.setText("车掌柜");
      }
      title_img = (ImageView) view.findViewById(R.id.title_img);

      // The dialog is built once and reused; both the title text and the title icon open it from
      // onClick.
      editDialog = new EditDialog(getActivity());
      editDialog.setEditOnclickListener(new EditDialog.EditOnclickListener() {

         @Override
         public void onEditClick(String editstr) {
            // Empty input is rejected with a toast, and the dialog stays open.
            if (TextUtils.isEmpty(editstr)) {
               Toast.makeText(getActivity(), "请输入修改的标题", Toast.LENGTH_SHORT).show();
               return;
            }
            // Length is checked on the untrimmed text, so surrounding spaces count; 11 characters
            // are refused, while exactly 10 is accepted.
            if (editstr.length() > 10) {
               Toast.makeText(getActivity(), "标题长度不能超过10个字", Toast.LENGTH_SHORT).show();
               return;
            }
            editDialog.dismiss();
            // The trimmed text is kept in title so the view can be updated only after the server
            // confirms the change.
            title = editstr.trim();
            updateCorpAppTitle(MyApplication.getPref().corpId, editstr.trim());
         }
      });

   }

   /**
    * Stops auto scroll while the new banner list loads; uiSuccess restarts it after setting the
    * new adapter.
    */
   private void getNews() {
      mViewPager.stopAutoScroll();
      netPost("cmsHomePage4zt",
            PackagePostData.cmsCarouselFigureV1(MyApplication.getPref().operatorCorpId,
                  MyApplication.getPref().operatorDeptId, MyApplication.getPref().userId),
            CmsHomePage4ztBean.class);
   }

   /**
    * Sends the new title for the company and shows a progress indicator for that request.
    */
   private void updateCorpAppTitle(String corpId, String corpApptTitle) {
      String postData = PackagePostData.updateCorpAppTitle(corpId, corpApptTitle);
      showProgressHUD("", "updateCorpAppTitle");
      netPost("updateCorpAppTitle", postData, OFBaseBean.class);
   }

   /**
    * Dispatches network results by request name, which is the first argument each netPost call was
    * given.
    */
   @Override
   public void uiSuccess(NetMessageInfo param) {
      if ("cmsHomePage4zt".equals(param.threadName)) {
         CmsHomePage4ztBean responsebean = (CmsHomePage4ztBean) param.responsebean;

         // Empties the shared list so that a reload, such as after a crop, replaces the banners
         // instead of adding to them.
         if (mNewInfoList != null && mNewInfoList.size() > 0) {
            mNewInfoList.clear();
         }
         if (mNewInfoList == null) {
            mNewInfoList = new ArrayList<CmsHomePage4ztBean.NewInfo>();
         }
         // News items come first; a customBanner URL, if the server sends one, is appended as the
         // last page, tagged with coustom_bandr_id.
         if (responsebean.detail.dataList != null && responsebean.detail.dataList.size() > 0) {
            mNewInfoList.addAll(responsebean.detail.dataList);
         }
         if (!TextUtils.isEmpty(responsebean.detail.customBanner)) {
            CmsHomePage4ztBean.NewInfo info = new CmsHomePage4ztBean.NewInfo();
            info.largeImgUrl = responsebean.detail.customBanner;
            info.infoId = coustom_bandr_id;
            mNewInfoList.add(info);
         }
         // A new adapter is built on every load, and scrolling resumes at one page every 5000 ms.
         mNewsPagerAdapter = new NewsPagerAdapter(mNewInfoList, getActivity());
         mViewPager.setAdapter(mNewsPagerAdapter);
         mViewPager.startAutoScroll(5000);

      }else if ("getSelectMobilePhone".equals(param.threadName)) {
         GetSelectMobilePhoneBean responsebean = (GetSelectMobilePhoneBean) param.responsebean;
         mobilePhone = responsebean.detail.mobilePhone;
      } else if ("updateCorpAppTitle".equals(param.threadName)) {
         title_name.setText(title);
         Toast.makeText(getActivity(), "修改成功！", Toast.LENGTH_SHORT).show();
      }
   }

   /**
    * The error, failure and finish results go straight to the base class.
    */
   @Override
   public void uiError(NetMessageInfo param) {
      super.uiError(param);
   }

   @Override
   public void uiFailure(NetMessageInfo param) {
      super.uiFailure(param);
   }

   @Override
   public void uiFinish(NetMessageInfo param) {
      super.uiFinish(param);
   }

   /**
    * The Intent is created up front and is used only by the cases that start an activity by class.
    */
   @Override
   public void onClick(View v) {
      Intent intent = new Intent();
      switch (v.getId()) {
         case R.id.home_message_warn:
            MessageGridActivity.instance(getActivity(), "");
            break;
         case R.id.home_total_fee_statistics:
            intent.putExtra("statisticsnum", "four");
            intent.setClass(getActivity(), DetailComprehensiveSticActivity.class);
            startActivity(intent);
            break;
         case R.id.home_linear_car_search:
            // Passes the given identifier to Utils.gotoMIniProgram; what that opens is decided
            // there.
            Utils.gotoMIniProgram(getActivity(),"gh_a9a1b6c67be1");
            break;
         case R.id.home_linear_location_service:
            intent.setClass(getActivity(), LocationServiceMapActivity.class);
            startActivity(intent);
            break;
         case R.id.home_linear_setting:
            intent.setClass(getActivity(), OrdersManagerActivity.class);
            startActivity(intent);
            break;
         case R.id.setting:
            intent.setClass(getActivity(), SettingActivity.class);
            startActivity(intent);
            break;
         case R.id.home_elec_fence:
            intent.setClass(getActivity(), FenceListActivity.class);
            startActivity(intent);
            break;
         // Opens the route planning page in driving mode with empty start and end points and
         // built-in voice, shown in NaviActivity, with naviInfoCallback receiving its events.
         case R.id.home_god_navi:
            AmapNaviParams naviParams = new AmapNaviParams(new Poi("", null, ""), null, new Poi("", null, ""),
                  AmapNaviType.DRIVER);
            naviParams.setUseInnerVoice(true);
            AmapNaviPage.getInstance().showRouteActivity(getContext(), naviParams, naviInfoCallback, NaviActivity.class);
            break;
         case R.id.title_name:
            editDialog.show();
            break;
         case R.id.title_img:
            editDialog.show();
            break;
      }
   }

   /**
    * Maps a numeric weather code in text form to a drawable id; text that is not a number returns
    * the transparent colour resource instead.
    */
   public int getWeatherImageNameHL(String typeString) {
      int type;
      try {
         type = Integer.parseInt(typeString);
      } catch (NumberFormatException e) {
         return R.color.trans;
      }
      // Starts at the snow icon, so codes 19 and 20 keep it, while any code not listed falls to
      // default and gets the overcast icon.
      int imgId = R.drawable.cxz_weather_snow;// 雪
      switch (type) {
         case 0:
            imgId = R.drawable.cxz_weather_sunny; // 晴天
            break;
         case 1:
            imgId = R.drawable.cxz_weather_cloudy;// 多云
            break;
         case 2:
            imgId = R.drawable.cxz_weather_yin; // 阴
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
            imgId = R.drawable.cxz_weather_light_rain;// 小雨
            break;
         case 4:
            imgId = R.drawable.cxz_weather_rainstorm;// 暴雨
            break;
         case 5:
            imgId = R.drawable.cxz_weather_thunderstorm; // 雷阵雨
            break;
         case 10:
         case 11:
            imgId = R.drawable.cxz_weather_moderate_rain; // 中雨
            break;
         case 12:
            imgId = R.drawable.cxz_weather_heavy_rain;// 大雨
            break;
         case 13:
         case 14:
         case 15:
         case 16:
         case 17:
            imgId = R.drawable.cxz_weather_zsnow;
            break;
         case 19:
         case 20:
            // 保留默认的雪图标
            break;
         case 26:
         case 27:
         case 28:
            imgId = R.drawable.cxz_weather_dsnow;
            break;
         default:
            imgId = R.drawable.cxz_weather_yin; // 阴
            break;
      }
      return imgId;
   }

   /**
    * Location callback: on success it records the city and coordinates app-wide and uploads the
    * position; on failure it only logs.
    */
   private class MyAMapLocationListener implements AMapLocationListener {

      @Override
      public void onLocationChanged(AMapLocation amapLocation) {
         if (amapLocation != null) {
            if (amapLocation.getErrorCode() == 0) {
               // If the fix has no city code or city name, the values stored in preferences are
               // used instead, so the app-wide city is not blanked.
               mCityId = TextUtils.isEmpty(amapLocation.getCityCode()) ? MyApplication.getPref().cityId
                     : amapLocation.getCityCode();
               mCityName = TextUtils.isEmpty(amapLocation.getCity()) ? MyApplication.getPref().cityName
                     : amapLocation.getCity();
               // Publishes the city and the map centre on MyApplication for other screens,
               // overwriting them on every successful fix.
               MyApplication.Loc.cityCode = mCityId;
               MyApplication.Loc.cityName = mCityName;
               longitude = amapLocation.getLongitude();
               latitude = amapLocation.getLatitude();
               MyApplication.mDefaultCenter = new LatLng(amapLocation.getLatitude(), amapLocation.getLongitude());
               // Timestamp is the device time at the moment the callback runs, formatted with the
               // shared formatter.
               Date date = new Date(System.currentTimeMillis());
               HomeManagerFragment.this.uploadDriverLocation(MyApplication.getPref().userId,
                     "" + String.valueOf(longitude), "" + String.valueOf(latitude), "" + direction,
                     formatter.format(date));
            } else {
               // 显示错误信息ErrCode是错误码，errInfo是错误信息，详见错误码表。
               Log.e("AmapError",
                     "location Error, ErrCode:" + amapLocation.getErrorCode()
                           + ", errInfo:" + amapLocation.getErrorInfo());
            }
         }
      }
   }

   public AMapLocationListener mLocationListener = new MyAMapLocationListener();
   /**
    * Passed to cameraUtil as the second argument of every rcCamera call, alongside the request
    * code.
    */
   public static final int RC_SETTINGS_BACKGROUND = 0X7e;
   private SystemCameraUtil cameraUtil;

   /**
    * Receives navigation page events; every handler is empty, so those events are ignored.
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
      public void onArriveDestination(boolean successArrived) {

      }

      @Override
      public void onStartNavi(int type) {
      }

      @Override
      public void onCalculateRouteSuccess(int[] ids) {

      }

      @Override
      public void onCalculateRouteFailure(int error) {

      }

      @Override
      public void onStopSpeaking() {

      }

      @Override
      public void onReCalculateRoute(int type) {

      }

      @Override
      public void onExitPage(int type) {

      }

      @Override
      public void onStrategyChanged(int type) {

      }

      // Returns null for both custom views, so no custom view is supplied to the navigation page.
      @Override
      public View getCustomNaviView() {
         return null;
      }

      @Override
      public View getCustomNaviBottomView() {
         return null;
      }

      @Override
      public void onArrivedWayPoint(int type) {

      }

      @Override
      public void onMapTypeChanged(int type) {

      }
   };

   /**
    * Stops updates and releases the location client before the fragment goes away; the null check
    * covers a fragment destroyed before location() ran.
    */
   @Override
   public void onDestroy() {
      if (mLocationClient != null) {
         mLocationClient.stopLocation();
         mLocationClient.onDestroy();
      }
      super.onDestroy();
   }

   private LinearLayout vCarSearchLinear;
   private LinearLayout vLocationServiceLinear;
   private LinearLayout vSettingLinear;
   private LinearLayout vMessageWarnLinear;
   private LinearLayout vTotalFeeLinear;
   private LinearLayout vElecFence;
   private View vGodNavi;

   /**
    * Pager adapter over the banner list; each page is a fixed-ratio image that opens either the
    * photo picker or a news page.
    */
   public class NewsPagerAdapter extends PagerAdapter {

      private ArrayList<CmsHomePage4ztBean.NewInfo> newInfos;
      private Context context;

      public NewsPagerAdapter(ArrayList<CmsHomePage4ztBean.NewInfo> newInfos, Context context) {
         this.newInfos = newInfos;
         this.context = context;
      }

      /**
       * A null list counts as zero pages.
       */
      @Override
      public int getCount() {
         return (newInfos != null) ? newInfos.size() : 0;
      }

      /**
       * Builds one page: an image at ratio 2.29, plus an overlay icon shown only on the custom
       * banner and only for admins.
       */
      @Override
      public Object instantiateItem(ViewGroup container, final int position) {
         LayoutInflater inflater = LayoutInflater.from(context);
         View view = inflater.inflate(R.layout.item_for_news_pager, null);
         final AspectRatioImageView picView = (AspectRatioImageView) view.findViewById(R.id.new_pic);
         ImageView imageViewOpen = (ImageView) view.findViewById(R.id.imageViewOpen);
         // Width is 2.29 times the height; the crop size of 229 by 100 set in onActivityResult
         // gives the same ratio.
         picView.setAspectRatio(2.29F); // 根据banner图片大小设置
         picView.setScaleType(ImageView.ScaleType.CENTER_CROP);
         if (newInfos.get(position).infoId.equals(coustom_bandr_id)) {
            if (Utils.isAdminV3()) {
               imageViewOpen.setVisibility(View.VISIBLE);
            } else {
               imageViewOpen.setVisibility(View.GONE);
            }
         } else {
            imageViewOpen.setVisibility(View.GONE);
         }
         // Loads the image asynchronously with the shared rounded options.
         ImageLoader.getInstance().displayImage(newInfos.get(position).largeImgUrl, picView, mBrandImgOptions);
         picView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               // Tapping the custom banner opens the photo source dialog for admins and does
               // nothing for others; any other banner logs an analytics event and opens its news
               // item.
               if (newInfos.get(position).infoId.equals(coustom_bandr_id)) {
                  if (Utils.isAdminV3()) {
                     addBg();
                  }
               } else {
                  MobclickAgent.onEvent(getActivity(), "eventid_banner");
                  Intent intent = new Intent(getActivity(), WebViewActivity.class);
                  // WebViewActivity gets the news id, its type id as menuId, and category 3.
                  intent.putExtra("newsId", newInfos.get(position).infoId);
                  intent.putExtra("menuId", newInfos.get(position).infoTypeId);
                  intent.putExtra("category", 3);
                  startActivity(intent);
                  MobclickAgent.onEvent(getActivity(), "eventid_adClick", "GoToNews");
               }
            }
         });
         container.addView(view);
         return view;
      }

      /**
       * The page object is the view itself, so it can be removed directly.
       */
      @Override
      public void destroyItem(ViewGroup container, int position, Object object) {
         container.removeView((View) object);
      }

      /**
       * Matches by identity, because instantiateItem returns the page view as its key.
       */
      @Override
      public boolean isViewFromObject(View arg0, Object arg1) {
         return arg0 == arg1;
      }
   }

   /**
    * Offers the camera or the album as the source of a new custom banner image.
    */
   private void addBg() {
      AlertDialog dialog = new AlertDialog.Builder(getActivity()).setItems(new String[] {
            getString(com.tordalia.roadlens.R.string.camera), getString(R.string.album) },
         new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
               // Item 0 goes through cameraUtil, which also handles the camera permission; item 1
               // opens the gallery picker with request code 100, handled in onActivityResult.
               if (which == 0) {
                  cameraUtil.rcCamera(CAMERA_WITH_DATA, RC_SETTINGS_BACKGROUND);
               } else {
                  Intent pickIntent = new Intent(Intent.ACTION_PICK);
                  pickIntent.setType("image/*");
                  startActivityForResult(pickIntent, 100);
               }

            }
         }).create();
      // The dialog is created just above, so the check always passes and it is shown.
      if (!dialog.isShowing()) {
         dialog.show();
      }

   }

   /**
    * Target file for a saved gallery image, set before the crop screen is opened with its path.
    */
   private File sdcardTempFile;

   /**
    * Starts the system camera writing to a new time-named file in PHOTO_DIR, with result code
    * CAMERA_WITH_DATA.
    */
   private void toTakePhoto() {
      sdcardTempFile = new File(PHOTO_DIR, getPhotoFileName());
      Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
      Log.i("gp", Uri.fromFile(sdcardTempFile).toString());
      intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(sdcardTempFile));
      startActivityForResult(intent, CAMERA_WITH_DATA);
   }

   /**
    * Builds a name from "IMG_", the date as yyyyMMdd, "_", the time as HHmmss, and ".jpg".
    */
   private String getPhotoFileName() {
      Date date = new Date(System.currentTimeMillis());
      SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");
      return dateFormat.format(date) + ".jpg";
   }

   /**
    * Handles camera and gallery results by sending the image to the crop screen, and reloads the
    * banners when a crop returns.
    */
   @Override
   public void onActivityResult(int requestCode, int resultCode, Intent data) {
      super.onActivityResult(requestCode, resultCode, data);
      // Camera results are passed to cameraUtil, which calls back with the captured file or asks
      // to retry after the settings screen.
      if (requestCode == CAMERA_WITH_DATA && resultCode == Activity.RESULT_OK) {

         cameraUtil.onActivityResult(requestCode, resultCode, data, new SystemCameraUtil.CameraCallBack() {
            @Override
            public void onPicToken(File tokenFile) {
               String filePath = tokenFile.getPath();
               // Crop area of 229 by 100 is set as shared static values before the crop screen
               // starts, matching the 2.29 banner ratio.
               Constants.clipViewWeight = 229;
               Constants.clipViewHeight = 100;
               Intent intent = new Intent(getActivity(), ClipPictureActivity.class);
               intent.putExtra("path", filePath);
               // Camera crops use request code 998, gallery crops 999; both are handled at the end
               // of this method.
               startActivityForResult(intent, 998);
            }

            // Retries the camera after the settings screen, using the same codes as addBg.
            @Override
            public void onSettingBack(int requestType) {
               cameraUtil.rcCamera(CAMERA_WITH_DATA, RC_SETTINGS_BACKGROUND);
            }

         });

      } else if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
         // A missing result leaves without cropping.
         if (data == null) {
            return;
         }
         Uri uri = data.getData();

         // First tries to resolve the picked image to a file path through the DATA column of the
         // content resolver.
         String[] proj = { MediaStore.Images.Media.DATA };
         Cursor cursor = getActivity().getContentResolver().query(uri, proj, null, null, null);
         if (cursor != null) {
            int column_index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
            // A missing column or an empty cursor yields null, which ends the flow without
            // cropping.
            String imagePath = column_index >= 0 && cursor.moveToFirst() ? cursor.getString(column_index) : null;
            cursor.close();
            if (imagePath == null) {
               return;
            }
            Constants.clipViewWeight = 229;
            Constants.clipViewHeight = 100;
            Intent intent = new Intent(getActivity(), ClipPictureActivity.class);
            intent.putExtra("path", imagePath);
            startActivityForResult(intent, 999);
         } else {

            // 无法查询路径时，将图片内容另存为本地文件再裁剪
            boolean saved = false;
            // When no cursor comes back, the image is decoded from its stream and written to a new
            // file in PHOTO_DIR so the crop screen has a path.
            InputStream is = null;
            try {
               BitmapFactory.Options opts = new BitmapFactory.Options();
               // RGB_565 uses 2 bytes per pixel instead of 4, halving the decoded bitmap's memory.
               opts.inPreferredConfig = Bitmap.Config.RGB_565;
               opts.inPurgeable = true;
               opts.inInputShareable = true;
               is = getActivity().getContentResolver().openInputStream(uri);
               sdcardTempFile = new File(PHOTO_DIR, getPhotoFileName());

               // Creates the empty file before decoding; a failure here, such as a missing folder,
               // lands in the outer catch and leaves saved false.
               sdcardTempFile.createNewFile();

               Bitmap bitmap = BitmapFactory.decodeStream(is, null, opts);
               FileOutputStream raw = null;

               try {
                  raw = new FileOutputStream(sdcardTempFile);
                  // PNG at quality 100; saved becomes true only if the write returned true and the
                  // stream was flushed and closed without an exception.
                  boolean compressed = bitmap.compress(Bitmap.CompressFormat.PNG, 100, raw);

                  raw.flush();
                  raw.close();
                  saved = compressed;

               } catch (FileNotFoundException ex) {
                  Log.i(ImageLoader.TAG, ex.toString());
               } finally {
                  if (raw != null) {
                     raw.close();
                  }
               }

            } catch (Exception e) {
               e.printStackTrace();
            } finally {
               try {
                  if (is != null) {
                     is.close();
                  }
               } catch (IOException e) {
                  e.printStackTrace();
               }
            }
            // Nothing is cropped unless the file was written.
            if (!saved) {
               return;
            }
            String imagePath = sdcardTempFile.getPath();
            Constants.clipViewWeight = 229;
            Constants.clipViewHeight = 100;
            Intent intent = new Intent(getActivity(), ClipPictureActivity.class);
            intent.putExtra("path", imagePath);
            startActivityForResult(intent, 999);
         }
      } else if (requestCode == 998 && resultCode == 10000 && data != null) {
         // A crop is counted as done only with result code 10000 and a non-null Intent; either
         // crop then reloads the banners so the new custom banner shows.
         getNews();
      } else if (requestCode == 999 && resultCode == 10000 && data != null) {
         getNews();
      }
   }

   /**
    * Passes permission results to EasyPermissions, which calls back onPermissionsGranted or
    * onPermissionsDenied below.
    */
   @Override
   public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
      super.onRequestPermissionsResult(requestCode, permissions, grantResults);
      EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);

   }

   /**
    * Once granted, the camera request is retried through cameraUtil with the same request code.
    */
   @Override
   public void onPermissionsGranted(int requestCode, List<String> perms) {
      cameraUtil.rcCamera(requestCode, RC_SETTINGS_BACKGROUND);
   }

   /**
    * Denial handling is left to cameraUtil.
    */
   @Override
   public void onPermissionsDenied(int requestCode, List<String> perms) {
      cameraUtil.onPermissionsDenied(requestCode, perms);

   }
}
