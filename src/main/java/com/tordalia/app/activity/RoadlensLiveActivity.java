/*
 * Shows a live view for one vehicle or person passed in through the intent. gotoLive stores the
 * serialized bean under KEY, and onCreate reads it back, sets the title, fills the info panel and
 * then embeds a RoadLensLiveFragment built from a CarUnit. The panel's click handlers all read the
 * same vehicleBean and the bindStatus flag set in initView, and most of them open
 * LocationCarInfoSildeActivity with a carInfoNum extra that depends on that flag. carunit is
 * created only in initLiveFragment, so the photo handlers and the menu item rely on onCreate
 * having finished. Rotating to landscape hides the action bar, and returning to portrait shows it
 * again.
 */
package com.tordalia.app.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixmerio.xfinder4company.R;
import com.tordalia.app.application.MyApplication;
import com.tordalia.app.base.BaseActivity;
import com.tordalia.app.bean.CorpDeptVehicleListV1Bean;
import com.tordalia.app.util.AndroidUtils;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;
import com.tordalia.roadlens.Constants;
import com.tordalia.roadlens.entity.CarUnit;
import com.tordalia.roadlens.fragment.BaseFragment;
import com.tordalia.roadlens.fragment.RoadLensLiveFragment;
import com.tordalia.roadlens.manager.SPManager;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class RoadlensLiveActivity extends BaseActivity implements RoadLensLiveFragment.ChangeScreenCallBack{
	/**
	 * Extra name under which gotoLive stores the bean and onCreate reads it back.
	 */
	private  static final String KEY="KEY";
	CorpDeptVehicleListV1Bean.VehicleBean2 vehicleBean;
	RoadLensLiveFragment mFragment;
	ViewGroup mFragmentLayout;
	CarUnit carunit;
	/**
	 * True when the bean's isOBD is anything other than "0". initView sets it, and the click
	 * handlers read it to choose carInfoNum or to refuse the condition screen.
	 */
	private boolean bindStatus = false;
	DisplayImageOptions circleOptions = null;

	private boolean curIsLand = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//保持屏幕常亮
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.activity_roadlens_live);
		// Reads the bean that gotoLive put under KEY; setData and initView dereference it
		// directly, so the extra has to be present.
		vehicleBean = (CorpDeptVehicleListV1Bean.VehicleBean2) getIntent().getSerializableExtra(KEY);

		// The placeholder drawable covers both loading and an empty URL, images are cached in
		// memory and on disk, and they are drawn as a circle; initView uses these options for the
		// vehicle picture.
		circleOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.complex).showImageForEmptyUri(R.drawable.complex)
				.cacheInMemory(true).cacheOnDisk(true).displayer(new CircleBitmapDisplayer()).build();
		mFragmentLayout = (ViewGroup) findViewById(R.id.roadlens_fragment);
		// Order matters: setData and initView only read the bean, while initLiveFragment builds
		// carunit, which the photo handlers and the menu item pass on when tapped.
		setData();
		initView();
		initLiveFragment();
	}

	public void screenChange(boolean isFull) {
		// Full screen means landscape here, so hiding the action bar gives the live view the whole
		// height; portrait brings it back.
		if (isFull) {
			getSupportActionBar().hide();
		} else {
			getSupportActionBar().show();
		}
	}

	/**
	 * 重写配置改变的回调函数，实现横竖屏切换时，界面元素控制
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// Any orientation other than portrait, including undefined, counts as landscape.
		if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
			curIsLand = false;
		} else {
			curIsLand = true;
		}
		screenChange(curIsLand);
		super.onConfigurationChanged(newConfig);
	}

	private void setData(){
		// Type 1 is titled by its plate number, and every other type by its driver name.
		setTitle(vehicleBean.objType==1? vehicleBean.lpno:vehicleBean.driverName);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch(item.getItemId()){
			// Opens the photo list for the same carunit as the two photo rows in the panel.
			case R.id.cloud_photos:
				BaseFragment.startVerticalActivity(this, getString(R.string.action_bar_picture_title), Constants.TYPE_FRAGMENT_PHOTO,
						carunit);
				break;
		}
		return super.onOptionsItemSelected(item);
	}

	private void initView() {
		TextView userCarLopnName = (TextView) findViewById(R.id.user_car_lopn_name);
		TextView infoWindowDriverName = (TextView) findViewById(R.id.info_window_driver_name);
		TextView infoWindowJobName = (TextView) findViewById(R.id.info_window_job_name);
		ImageView userCarLopnIcon = (ImageView) findViewById(R.id.user_car_lopn_icon);

		final LinearLayout vCarCondition = (LinearLayout) findViewById(R.id.info_window_car_condition);
		LinearLayout infoWindowTracingRecord = (LinearLayout) findViewById(R.id.info_window_tracing_record);
		LinearLayout infoWindowStopPark = (LinearLayout) findViewById(R.id.info_window_stop_park);
		LinearLayout infoWindowCarTrace = (LinearLayout) findViewById(R.id.info_window_car_trace);
		LinearLayout carRecord = (LinearLayout) findViewById(R.id.info_window_car_record);
		LinearLayout personPathRecord = (LinearLayout) findViewById(R.id.person_path_record);
		LinearLayout personTrace = (LinearLayout) findViewById(R.id.person_trace);
		LinearLayout personCondition = (LinearLayout) findViewById(R.id.person_condition);
		LinearLayout infoCloudPhoto = (LinearLayout) findViewById(R.id.info_cloud_photo);
		LinearLayout mCloudPhoto = (LinearLayout) findViewById(R.id.cloud_photo);

		String onlineStatus = "";
		// Maps onlineStatus to a label: -1 unknown, 0 offline, 1 online, and any other value, such
		// as 2, the running label.
		if (vehicleBean.onlineStatus == -1) {
			onlineStatus = this.getResources().getString(R.string.no_know);
		} else if (vehicleBean.onlineStatus == 0) {
			onlineStatus = this.getResources().getString(R.string.off_line);
		} else if (vehicleBean.onlineStatus == 1) {
			onlineStatus = this.getResources().getString(R.string.on_line);
		} else {
			onlineStatus = this.getResources().getString(R.string.on_line_running);
		}
		
		// Only the exact string "0" hides the condition row and clears bindStatus; a null or any
		// other value shows the row and sets bindStatus true, so the row's visibility and the flag
		// always agree.
		if("0".equals(vehicleBean.isOBD)){
			vCarCondition.setVisibility(View.INVISIBLE);
			bindStatus = false;
		}else{
			vCarCondition.setVisibility(View.VISIBLE);
			bindStatus = true;
		}

		String driverName = "";
		// The driver line always goes through the driver_add format, with the no_knowed text
		// filling in when the name is null or empty.
		if(AndroidUtils.isStringEmpty(vehicleBean.driverName)){
			driverName = String.format(getResources().getString(R.string.driver_add), getResources().getString(R.string.no_knowed));
		}else {
			driverName = String.format(getResources().getString(R.string.driver_add), vehicleBean.driverName);
		}

		// Persons get a fixed icon and show the driver text in the main name field while the
		// separate driver line is hidden. Other types load the image URL, built as the application
		// base URL plus the bean's picture path, into a circular icon and show the plate.
		if(vehicleBean.objType == 5){//人员
			userCarLopnIcon.setImageResource(R.drawable.icon_userpeople);
			userCarLopnName.setText(driverName);
			infoWindowDriverName.setVisibility(View.GONE);
		}else {
			String url = MyApplication.getApplicationImageBaseUrl()+ vehicleBean.picture;
			ImageLoader.getInstance().displayImage(url, userCarLopnIcon, circleOptions);
			userCarLopnName.setText(vehicleBean.lpno );
			infoWindowDriverName.setText(driverName);
		}

		infoWindowJobName.setText(String.format(getResources().getString(R.string.job_receive_add), onlineStatus));

		// Vehicle and person layouts share listeners, so each pair of rows opens the same screen.
		vCarCondition.setOnClickListener(carConditionClick);
		personCondition.setOnClickListener(carConditionClick);
		infoWindowTracingRecord.setOnClickListener(traceRecorderClick);
		personPathRecord.setOnClickListener(traceRecorderClick);
		infoWindowStopPark.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Without a bound device (bindDevice not 1), only a warning toast is shown. The
				// visibility check mirrors bindStatus: a hidden condition row sends carInfoNum 1
				// and a visible one sends 2.
				if(vehicleBean.bindDevice==1){
					Intent intent = new Intent();
					if(vCarCondition.getVisibility()==View.INVISIBLE){
						intent.putExtra("carInfoNum", 1);					
					}else{
						intent.putExtra("carInfoNum", 2);
					}
					
					intent.putExtra("objId", vehicleBean.objId);
					intent.putExtra("mBrandName", vehicleBean.lpno);
					intent.putExtra("bindDevice", bindStatus);
					intent.setClass(RoadlensLiveActivity.this, LocationCarInfoSildeActivity.class);
					startActivity(intent);
				}else{
					Toast.makeText(RoadlensLiveActivity.this, R.string.no_bind_warn, Toast.LENGTH_SHORT).show();
				}
				
			}
		});

		//图片
		infoCloudPhoto.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				BaseFragment.startVerticalActivity(RoadlensLiveActivity.this, getString(R.string.action_bar_picture_title), Constants.TYPE_FRAGMENT_PHOTO,
						carunit);
			}
		});

		//图片
		mCloudPhoto.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				BaseFragment.startVerticalActivity(RoadlensLiveActivity.this, getString(R.string.action_bar_picture_title), Constants.TYPE_FRAGMENT_PHOTO,
						carunit);
			}
		});
		
		infoWindowCarTrace.setOnClickListener(carTraceClick);
		personTrace.setOnClickListener(carTraceClick);
		carRecord.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Same pattern as the stop row, but with carInfoNum 3 without OBD and 4 with it.
				if(vehicleBean.bindDevice==1){
					Intent intent = new Intent();
					if(bindStatus == false){
						intent.putExtra("carInfoNum", 3);					
					}else{
						intent.putExtra("carInfoNum", 4);
					}
					intent.putExtra("objId", vehicleBean.objId);
					intent.putExtra("mBrandName", vehicleBean.lpno);
					intent.putExtra("bindDevice", bindStatus);
					intent.setClass(RoadlensLiveActivity.this, LocationCarInfoSildeActivity.class);
					startActivity(intent);
				}else{
					Toast.makeText(RoadlensLiveActivity.this, R.string.no_bind_warn, Toast.LENGTH_SHORT).show();
				}

			}
		});

	}

	/**
	 * 跟踪历史点击事件
	 */
	private OnClickListener traceRecorderClick = new OnClickListener() {

		@Override
		public void onClick(View v) {
			// carInfoNum is 0 without OBD and 1 with it. Each handler uses a pair offset by one in
			// the same way; for example, car trace uses 2 and 3.
			if(vehicleBean.bindDevice==1){
				Intent intent = new Intent();
				if(bindStatus == false){
					intent.putExtra("carInfoNum", 0);					
				}else{
					intent.putExtra("carInfoNum", 1);
				}
				intent.putExtra("objId", vehicleBean.objId);
				intent.putExtra("mBrandName", vehicleBean.lpno);
				intent.putExtra("bindDevice", bindStatus);

				intent.setClass(RoadlensLiveActivity.this, LocationCarInfoSildeActivity.class);
				startActivity(intent);
			}else{
				Toast.makeText(RoadlensLiveActivity.this, R.string.no_bind_warn, Toast.LENGTH_SHORT).show();
			}

		}
	};

	/**
	 * 跟踪轨迹点击事件
	 */
	private OnClickListener carTraceClick = new OnClickListener() {

		@Override
		public void onClick(View v) {
			// Sends 2 without OBD and 3 with it, and only for a bound device.
			if(vehicleBean.bindDevice==1){
				Intent intent = new Intent();
				if(bindStatus == false){
					intent.putExtra("carInfoNum", 2);					
				}else{
					intent.putExtra("carInfoNum", 3);
				}
				intent.putExtra("objId", vehicleBean.objId);
				intent.putExtra("mBrandName", vehicleBean.lpno);
				intent.putExtra("bindDevice", bindStatus);

				intent.setClass(RoadlensLiveActivity.this, LocationCarInfoSildeActivity.class);
				startActivity(intent);
			}else{
				Toast.makeText(RoadlensLiveActivity.this, R.string.no_bind_warn, Toast.LENGTH_SHORT).show();
			}
		}
	};

	/**
	 * 车况点击事件
	 */
	private OnClickListener carConditionClick = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// This handler checks only bindStatus, not bindDevice, and always sends carInfoNum 0.
			if(bindStatus == false){
				Toast.makeText(RoadlensLiveActivity.this, "暂无车况", Toast.LENGTH_SHORT).show();					
			}else{				
				Intent intent = new Intent();
				intent.putExtra("carInfoNum", 0);
				intent.putExtra("objId", vehicleBean.objId);
				intent.putExtra("mBrandName", vehicleBean.lpno);
				intent.putExtra("bindDevice", bindStatus);

				intent.setClass(RoadlensLiveActivity.this, LocationCarInfoSildeActivity.class);
				startActivity(intent);
			}

		}
	};

	private void initLiveFragment(){
		if (vehicleBean == null) {
			vehicleBean = new CorpDeptVehicleListV1Bean.VehicleBean2();
		}
		carunit = new CarUnit();
		// A cid that fails to convert, for example a non-numeric value, becomes 0 instead of
		// ending the screen with an exception.
		try {
			carunit.cid = Long.valueOf(vehicleBean.cid);
		} catch (Exception e) {
			carunit.cid = 0L;
		}
		carunit.deviceId = vehicleBean.deviceId;
		carunit.objId = vehicleBean.objId;
		carunit.userId = MyApplication.getPref().userId;
		mFragment = new RoadLensLiveFragment();

		// The fragment receives the CarUnit before it is attached, and replace swaps out whatever
		// currently occupies roadlens_fragment.
		mFragment.setSerializable(carunit);
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		transaction.replace(R.id.roadlens_fragment,mFragment);
		// commitAllowingStateLoss lets this commit run even after the state has been saved, at the
		// cost that the change may be lost if the activity is restored.
		transaction.commitAllowingStateLoss();
		// Persists the device id through SPManager once the fragment transaction is scheduled.
		SPManager.setDeviceId(this,carunit.deviceId);
	}

	@Override
	public void changeScreen(boolean isFull) {
		
	}


	/**
	 * Entry point: packs the bean under KEY and starts this activity from the given context. The
	 * bean must be non-null, because onCreate reads it straight back and dereferences it.
	 */
	public static void gotoLive(Activity context, CorpDeptVehicleListV1Bean.VehicleBean2 vehicleBean){
		Intent mIntent = new Intent(context,RoadlensLiveActivity.class);
		mIntent.putExtra(KEY,vehicleBean);
		context.startActivity(mIntent);
	}

	@Override
	public void finish() {
		super.finish();
	}

}
