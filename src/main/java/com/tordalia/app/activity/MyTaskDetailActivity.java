/*
 * Shows one vehicle order to its driver and lets the driver act on it: dial a contact, navigate to
 * either end of the trip, accept, start or finish the order, collect a passenger signature and
 * open the track. onCreate reads the "orderId" extra and binds views, and onResume then requests
 * the order details. uiSuccess routes each reply by the name given to netPost; the details reply
 * stores vehicleOrderBean and calls initData, which switches layouts by the status string. Each
 * action request is answered by fetching the details again, so the screen redraws from server
 * state, and most handlers return early while vehicleOrderBean is still null.
 */
package com.tordalia.app.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.maps.model.LatLng;
import com.ixmerio.xfinder4company.R;
import com.tordalia.app.base.BaseActivity;
import com.tordalia.app.bean.DriverTaskEvent;
import com.tordalia.app.bean.OFBaseBean;
import com.tordalia.app.bean.VehicleOrderInfoBean;
import com.tordalia.app.bean.VehicleOrderListBean;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.app.util.AndroidUtils;
import com.tordalia.oxygen.net.BaseBean;
import com.tordalia.oxygen.net.NetMessageInfo;
import com.tordalia.oxygen.widget.OFAlertDialog;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.greenrobot.event.EventBus;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class MyTaskDetailActivity extends BaseActivity implements OnClickListener {
	private TextView applicant;
	/**
	 * Set by the track click from the order's status and signature before toCheckVehicleTrack is
	 * called.
	 */
	private Boolean isFlag=false;
	private TextView telephone;
	private TextView subject;
	private TextView startPoint;
	private TextView endPoint;
	private TextView scheduleTime;
	private TextView scheduleTimeText;
	private TextView carCode;
	private TextView driver;
	private TextView carStatus;
	private ImageView autograph;
	private TextView contectApplicant;
	private TextView startPerform;
	private TextView confirm;
	private TextView checkTrack;
	private ImageView checkSignature;
	private LinearLayout pagerLayout;
	private LinearLayout specialLayout;
	private LinearLayout autographLayout;
	private View autgraphView;
	private LinearLayout passengerlayout;
	private TextView passengerTextView;
	/**
	 * Display text for the status; it keeps its last value across refreshes when the status code
	 * has no case in initData.
	 */
	private String status;
	private String orderId;
	private Animation animationsmall_big;
	private Animation animationbig_small;
	/**
	 * Latest details reply; its detail member is copied into vehicleOrderBean, which every other
	 * method reads.
	 */
	private VehicleOrderInfoBean vehicleOrderInfoBean;
	private VehicleOrderListBean.VehicleOrderBean vehicleOrderBean;
	private View endNavi;
	private View startNavi;
	/**
	 * Shared by the start and end navigation views; the view id picks which coordinate pair and
	 * place name are used.
	 */
	OnClickListener naviClick = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			if (vehicleOrderBean ==null) {
				return;
			}
			
			String latitude = null;
			String longitude  = null;
			String poiname = "";
			if (v.getId() == R.id.end_navi) {
				latitude = vehicleOrderBean.endLatitude;
				longitude = vehicleOrderBean.endLongitude;
				poiname = vehicleOrderBean.endPoint;
			}else if (v.getId() == R.id.start_navi) {
				latitude = vehicleOrderBean.startLatitude;
				longitude = vehicleOrderBean.startLongitude;
				poiname = vehicleOrderBean.startPoint;
			}
			
			// Empty or null coordinates, or a click from any other view id (both left null), end
			// here without navigating.
			if (TextUtils.isEmpty(latitude) || TextUtils.isEmpty(longitude)) {
				return;
			}
			
			try {
				double destLatitude = Double.parseDouble(latitude);
				double destLongitude = Double.parseDouble(longitude);
				
				// Only strictly positive values go on, so "0" or "-33.8" returns without
				// navigating; a non-numeric string throws NumberFormatException, which the catch
				// below absorbs.
				if (!(destLatitude > 0 && destLongitude > 0)) {
					return;
				}
				
				LatLng locationLatLng = new LatLng(destLatitude, destLongitude);
				
				AndroidUtils.gotoNavi(MyTaskDetailActivity.this, null, "", null, poiname, locationLatLng);
				
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};
	
	/**
	 * Runs after onCreate and again on every return to this screen, for example back from the
	 * signature or track screens, so the details are refetched each time.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		if (!"".equals(orderId) && orderId!=null) {
			getOrderInfo();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.vehicle_task_detail);
		setTitle(R.string.my_task_detail);
		// May be null when the launching intent has no "orderId" extra; onResume then skips the
		// fetch.
		orderId = getIntent().getStringExtra("orderId");
		initView();
		setListener();	

	}

	private void initView() {
		applicant = (TextView) findViewById(R.id.applicant);
		telephone = (TextView) findViewById(R.id.telephone);
		subject = (TextView) findViewById(R.id.apply_subject);
		startPoint = (TextView) findViewById(R.id.start_point);
		endPoint = (TextView) findViewById(R.id.end_point);
		scheduleTimeText = (TextView) findViewById(R.id.car_schedule_text);
		scheduleTime = (TextView) findViewById(R.id.car_schedule);
		carCode = (TextView) findViewById(R.id.car_code);
		driver = (TextView) findViewById(R.id.driver);
		carStatus = (TextView) findViewById(R.id.status);
		autograph = (ImageView) findViewById(R.id.autograph);
		autographLayout = (LinearLayout) findViewById(R.id.autograph_layout);
		autgraphView = findViewById(R.id.autograph_view);
		contectApplicant = (TextView) findViewById(R.id.contect_applicant);
		startPerform = (TextView) findViewById(R.id.start_perform);
		confirm = (TextView) findViewById(R.id.confirm);
		checkTrack = (TextView) findViewById(R.id.check_track);
		checkSignature = (ImageView) findViewById(R.id.check_signature);
		pagerLayout = (LinearLayout) findViewById(R.id.pagerLayout);
		specialLayout = (LinearLayout) findViewById(R.id.special_layout);
		passengerlayout = (LinearLayout) findViewById(R.id.passenger_autograph_layout);
		passengerTextView = (TextView) findViewById(R.id.passenger_autograph);
		endNavi = findViewById(R.id.end_navi);
		startNavi = findViewById(R.id.start_navi);
		animationsmall_big = AnimationUtils.loadAnimation(this, R.anim.small_big);
		animationbig_small = AnimationUtils.loadAnimation(this, R.anim.big_small);
		
		// Navigation views get the shared naviClick; setListener routes the other clickable views
		// to this activity's onClick.
		endNavi.setOnClickListener(naviClick);
		startNavi.setOnClickListener(naviClick);
		
	}

	private void setListener() {
		contectApplicant.setOnClickListener(this);
		startPerform.setOnClickListener(this);
		confirm.setOnClickListener(this);
		checkTrack.setOnClickListener(this);
		pagerLayout.setOnClickListener(this);
		passengerTextView.setOnClickListener(this);
	}

	/**
	 * Called only from uiSuccess after a details reply. Status "1" or "10" shows specialLayout
	 * (contact and start buttons), "2" shows the complete button, "3" shows the signature areas;
	 * any other status leaves visibilities as they were.
	 */
	private void initData() {
		if(vehicleOrderBean==null){
			return;
		}
		if ("1".equals(vehicleOrderBean.status)||"10".equals(vehicleOrderBean.status)) {
			specialLayout.setVisibility(View.VISIBLE);
			confirm.setVisibility(View.GONE);
			passengerlayout.setVisibility(View.GONE);
			autographLayout.setVisibility(View.GONE);
			autgraphView.setVisibility(View.GONE);
			
		} else if ("2".equals(vehicleOrderBean.status)) {
			specialLayout.setVisibility(View.GONE);
			confirm.setVisibility(View.VISIBLE);
			passengerlayout.setVisibility(View.GONE);
			autographLayout.setVisibility(View.GONE);
			autgraphView.setVisibility(View.GONE);
		} else if ("3".equals(vehicleOrderBean.status)) {
			specialLayout.setVisibility(View.GONE);
			confirm.setVisibility(View.GONE);
			passengerlayout.setVisibility(View.VISIBLE);
			// The prompt to collect a passenger signature appears only while the order has no
			// signature URL.
			if ("".equals(vehicleOrderBean.eSignatureUrl)||vehicleOrderBean.eSignatureUrl==null) {
				passengerTextView.setVisibility(View.VISIBLE);
			}else{
				passengerTextView.setVisibility(View.GONE);
			}
			autographLayout.setVisibility(View.VISIBLE);
			autgraphView.setVisibility(View.VISIBLE);
		}
		applicant.setText(vehicleOrderBean.passengerName);
		telephone.setText(vehicleOrderBean.passengerMobile);
		subject.setText(vehicleOrderBean.applySubject);
		startPoint.setText(vehicleOrderBean.startPoint);
		endPoint.setText(vehicleOrderBean.endPoint);
		
		// For "10" the contact button will dial contactPhone and the start button accepts the
		// order; for "1" it dials passengerMobile and starts execution, matching the branches in
		// onClick.
		if ("10".equals(vehicleOrderBean.status)) {
			contectApplicant.setText("联系管理员");
			startPerform.setText("确认接单");
		} else if ("1".equals(vehicleOrderBean.status)) {
			contectApplicant.setText("联系申请人");
			startPerform.setText("开始执行");
		}

		// Completed orders show actual start and end, parsed with seconds and redisplayed to the
		// minute. A parse failure is printed and the old schedule text stays.
		if ("3".equals(vehicleOrderBean.status)) {
			scheduleTimeText.setText(getString(R.string.car_schedule));
			SimpleDateFormat formater = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			SimpleDateFormat formater1 = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			try {
				java.util.Date date = formater.parse(vehicleOrderBean.executeTime);
				Date enddate = formater.parse(vehicleOrderBean.endTime);
				scheduleTime.setText(formater1.format(date) + "至" + formater1.format(enddate));
			} catch (ParseException e) {
				e.printStackTrace();
			}
		} else if ("2".equals(vehicleOrderBean.status)) {
			scheduleTimeText.setText(getString(R.string.car_schedule));
			SimpleDateFormat formater = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			SimpleDateFormat formater1 = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			try {
				java.util.Date date = formater.parse(vehicleOrderBean.executeTime);
				scheduleTime.setText(formater1.format(date) + "至" + vehicleOrderBean.planEndTime);
			} catch (ParseException e) {
				e.printStackTrace();
			}

		} else {
			// Every other status shows the planned start and end strings unchanged.
			scheduleTimeText.setText(getString(R.string.forecast_car_schedule));
			scheduleTime.setText(vehicleOrderBean.planStartTime + "至" + vehicleOrderBean.planEndTime);
		}
		carCode.setText(vehicleOrderBean.licensePlateNo);
		driver.setText(vehicleOrderBean.driverName);
		// 0.待审批 1.待执行 2.执行中 3.已完成 4.审批拒绝 10 待接单
		switch (Integer.parseInt(vehicleOrderBean.status)) {

		case 10:
			status = getString(R.string.prepare_sure);
			break;

		case 0:
			status = getString(R.string.prepare_to_approval);
			break;
		case 1:
			status = getString(R.string.prepare_to_execute);
			break;
		case 2:
			status = getString(R.string.executing);
			break;

		case 5:
			status = getString(R.string.is_cancel_state);
			break;
		case 3:
			status = getString(R.string.is_over);
			break;
		case 4:
			status = getString(R.string.is_reject);
			break;
		default:
			break;
		}
		carStatus.setText(status);
		// Both the signature image and the check image load only when a URL is present; otherwise
		// they keep their current image.
		if(vehicleOrderBean.eSignatureUrl!=null&&!"".equals(vehicleOrderBean.eSignatureUrl)){
			ImageLoader.getInstance().displayImage(vehicleOrderBean.eSignatureUrl, autograph);
			ImageLoader.getInstance().displayImage(vehicleOrderBean.eSignatureUrl, checkSignature);
		}
	}
	
	/**
	 * Success triggers a details refetch in uiSuccess; the reply body is parsed as BaseBean.
	 */
	private void confirmVehicleOrder(String orderId){
		netPost("confirmVehicleOrder", PackagePostData.confirmVehicleOrder(orderId), BaseBean.class);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.pagerLayout:
			// Hides the photo pager with the shrink animation; detailScenePhoto shows it again
			// with the grow animation.
			pagerLayout.startAnimation(animationbig_small);
			pagerLayout.setVisibility(View.GONE);
			break;
		case R.id.contect_applicant:
			if (vehicleOrderBean == null) {
				break;
			}
			String telph = "";
			// The same status split as initData: "10" dials contactPhone, anything else dials
			// passengerMobile. ACTION_DIAL only opens the dialer with the number filled in;
			// nothing is placed automatically.
			if ("10".equals(vehicleOrderBean.status)) {
				telph = vehicleOrderBean.contactPhone;
			}else{
				telph=vehicleOrderBean.passengerMobile;
			}
			if (!TextUtils.isEmpty(telph)) {
				Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + telph));
				startActivity(intent);
			}
			break;
		case R.id.start_perform:
			if (vehicleOrderBean == null) {
				break;
			}
			// Status "10" means the order still needs accepting, so the button confirms it instead
			// of starting it.
			if (vehicleOrderBean.status.equalsIgnoreCase("10")) {
				confirmVehicleOrder(orderId);
			}else{
				// planStartTime is parsed to the minute; if it carries another layout,
				// ParseException skips both dialogs and nothing happens.
				SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
				Date date;
				try {
					date = simpleDateFormat.parse(vehicleOrderBean.planStartTime);
					Date currentDate = new Date();
					long currentTime = currentDate.getTime();
					long time = date.getTime();
					// Starting before the planned start shows a different warning message, but
					// both dialogs' positive buttons run the same executeOrder.
					if (currentTime < time) {
						final OFAlertDialog dialog1 = new OFAlertDialog(this);
						dialog1.setTitles(R.string.warn_title);
						dialog1.setMessage(R.string.not_time_confirm_execute_task);
						dialog1.setPositiveButtonListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								dialog1.dismiss();
								executeOrder(orderId);
							}
						});
						dialog1.setNegativeButtonListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								dialog1.dismiss();
							}
						});
						dialog1.show();
					}else{
						final OFAlertDialog dialog = new OFAlertDialog(this);
						dialog.setTitles(R.string.warn_title);
						dialog.setMessage(R.string.confirm_execute_task);
						dialog.setPositiveButtonListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								dialog.dismiss();
								executeOrder(orderId);
							}
						});
						dialog.setNegativeButtonListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								dialog.dismiss();
							}
						});
						dialog.show();
					}
				} catch (ParseException e) {
					e.printStackTrace();
				}
			}
			break;
		case R.id.confirm:
			// Asks for confirmation before sending the completion request for the order id held in
			// the loaded bean.
			final OFAlertDialog dialog2 = new OFAlertDialog(this);
			dialog2.setTitles(R.string.warn_title);
			dialog2.setMessage(R.string.is_or_not_complete_task);
			dialog2.setPositiveButton(R.string.yes,  new OnClickListener() {

				@Override
				public void onClick(View v) {
					dialog2.dismiss();
					completeOrder(vehicleOrderBean.orderId);
				}
			});
			dialog2.setNegativeButton(R.string.no, new OnClickListener() {

				@Override
				public void onClick(View v) {
					dialog2.dismiss();
				}
			});
			dialog2.show();
			break;
			
		case R.id.passenger_autograph:
			Intent passengerAutograph = new Intent(MyTaskDetailActivity.this,AutographActivity.class);
			// Request code 1000 is the one onActivityResult checks to pick up the returned
			// signature URL.
			startActivityForResult(passengerAutograph, 1000);
			break;
		case R.id.check_track:
			if (vehicleOrderBean == null) {
				break;
			}
			// True when the order is completed with an empty signature URL, or whenever the URL is
			// null regardless of status.
			if(("3".equals(vehicleOrderBean.status)&&"".equals(vehicleOrderBean.eSignatureUrl))||(vehicleOrderBean.eSignatureUrl==null)){
				isFlag=true;
			}else{
				isFlag=false;
			}
			toCheckVehicleTrack(isFlag);
			break;

		default:
			break;
		}
	}
	
	/**
	 * Request name "vehicleOrderInfo" is the key uiSuccess uses to recognise the reply and redraw
	 * through initData.
	 */
	private void getOrderInfo(){
		netPost("vehicleOrderInfo", PackagePostData.vehicleOrderInfoFromNet(orderId), VehicleOrderInfoBean.class);
	}
	
	/**
	 * Request names here and in completeOrder are matched in uiSuccess, which refetches details
	 * and posts DriverTaskEvent.
	 */
	private void executeOrder(String orderId) {
		netPost("driverExecuteVehicleOrder", PackagePostData.driverExecuteVehicleOrderFromNet(orderId), VehicleOrderInfoBean.class);
	}
	
	private void completeOrder(String orderId) {
		netPost("driverCompleteVehicleOrder", PackagePostData.driverCompleteVehicleOrderFromNet(orderId), VehicleOrderInfoBean.class);
	}

	/**
	 * Public and taking a View, the signature used for click handlers declared in layouts; it
	 * shows the photo pager with the grow animation.
	 */
	public void detailScenePhoto(View v) {
		pagerLayout.startAnimation(animationsmall_big);
		pagerLayout.setVisibility(View.VISIBLE);
	}

	public void toCheckVehicleTrack(Boolean isFlag ) {
		// Passes the order's object id and its actual start and end times as the range for the
		// track screen.
		Intent intent = new Intent(this, ShowTraceSegActivity.class);
		intent.putExtra("objId", vehicleOrderBean.objId);
		intent.putExtra("startTime", vehicleOrderBean.executeTime);
		intent.putExtra("endTime", vehicleOrderBean.endTime);
		startActivity(intent);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a successful result from the signature screen with data is used; its
		// "eSignatureUrl" extra is uploaded against the loaded order.
		if (resultCode==RESULT_OK && requestCode==1000 && data!=null) {
			String eSignatureUrl = data.getStringExtra("eSignatureUrl");
			toUploadOrderEsignature(vehicleOrderBean.orderId, eSignatureUrl);
		}
	}
	
	/**
	 * Success answer triggers a refetch, which then hides the signature prompt once the URL is
	 * set.
	 */
	private void toUploadOrderEsignature(String orderId,String eSignatureUrl){
		netPost("uploadOrderEsignature", PackagePostData.uploadOrderEsignatureFormNet(orderId, eSignatureUrl), OFBaseBean.class);
	}
	
	@Override
	public void uiSuccess(NetMessageInfo responseInfo) {
		super.uiSuccess(responseInfo);
		if ("vehicleOrderInfo".equals(responseInfo.threadName)) {
			vehicleOrderInfoBean = (VehicleOrderInfoBean) responseInfo.responsebean;
			vehicleOrderBean = vehicleOrderInfoBean.detail;
			initData();
		}else if ("driverExecuteVehicleOrder".equals(responseInfo.threadName)) {
			getOrderInfo();
			EventBus.getDefault().post(new DriverTaskEvent());
		}else if ("driverCompleteVehicleOrder".equals(responseInfo.threadName)) {
			getOrderInfo();
			EventBus.getDefault().post(new DriverTaskEvent());
		}else if ("uploadOrderEsignature".equals(responseInfo.threadName)) {
			getOrderInfo();
		}else if("confirmVehicleOrder".equalsIgnoreCase(responseInfo.threadName)){
			getOrderInfo();
		}
	}

}
