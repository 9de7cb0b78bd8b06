/*
 * Shows one vehicle order and lets the user act on it according to its status. onCreate reads the
 * order passed in the intent and posts a "vehicleOrderInfo" request. uiSuccess then receives the
 * reply and fills the views from the returned detail. setButtonLayout labels the two buttons for
 * that status, and the click listeners choose an action by comparing the button's current text.
 * Rejecting, dispatching and cancelling each post a request whose success handler shows a toast
 * and reloads the detail, so the screen and buttons refresh after every change.
 */
package com.tordalia.app.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixmerio.xfinder4company.R;
import com.tordalia.app.base.BaseActivity;
import com.tordalia.app.bean.IdleDriverListBean;
import com.tordalia.app.bean.ManageVehicleOrderInfoBean;
import com.tordalia.app.bean.ManageVehicleOrderListBean;
import com.tordalia.app.bean.OFBaseBean;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.app.util.AndroidUtils;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;
import com.tordalia.app.util.Utils;
import com.tordalia.oxygen.net.NetMessageInfo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.ParseException;
import java.text.SimpleDateFormat;

public class OrderDetailActivity extends BaseActivity{

	private ImageView       user_img;  //头像
	private TextView        user_name; //姓名
	private TextView        use_status;
	
	private TextView        apply_name;
	private TextView        apply_phone;
	private TextView        start_address;
	private TextView        end_address;
	private TextView        start_time;
	private TextView        end_time;
	private TextView        apply_subject;
	
	private TextView        driver_name;
	private TextView        driver_phone;
	private LinearLayout    driver_layout;
	
	private LinearLayout    button_layout;
	private Button          button_left;
	private Button          button_right;
	
	/**
	 * Round avatar options: the head_image drawable shows while loading and for an empty URI, and
	 * the bitmap is cached in memory and on disc.
	 */
	private DisplayImageOptions circleOptions = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.head_image).showImageForEmptyUri(R.drawable.head_image)
				.cacheInMemory().cacheOnDisc()
				.displayer(new CircleBitmapDisplayer()).build();
	
	/**
	 * Same placeholder and caching as circleOptions but without the circle displayer, so the
	 * signature image keeps its full shape.
	 */
	private DisplayImageOptions options = new DisplayImageOptions.Builder().showStubImage(R.drawable.head_image).showImageForEmptyUri(R.drawable.head_image)
			.cacheInMemory().cacheOnDisc().build();
	
	/**
	 * Set only when a "vehicleOrderInfo" reply arrives. The button handlers read bean.detail, so
	 * they rely on a reply having been received first.
	 */
	ManageVehicleOrderInfoBean bean;
	/**
	 * Order passed in by the caller under the "order" extra. It supplies the orderId for every
	 * request and the avatar URL, and may stay null if the extra is absent.
	 */
	ManageVehicleOrderListBean.Order order;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_for_activiy_order_detail);
		// The cast assumes the "order" extra holds a ManageVehicleOrderListBean.Order. A missing
		// extra leaves order null, and the checks below then skip the title and the load.
		if(getIntent()!= null){
			order = (ManageVehicleOrderListBean.Order) getIntent().getSerializableExtra("order");
		}
		if(order!= null){
			// An empty passengerName falls back to "--" inside the same yong_che format string.
			setTitles(!TextUtils.isEmpty(order.passengerName)?getString(R.string.yong_che, order.passengerName):getString(R.string.yong_che, "--"));
		}

		// Views must be bound before initData and setListener run, because the load's result and
		// the listeners both write to these fields.
		initView();
		initData();
		setListener();
	}
	
	private void initView(){
		user_img = (ImageView) findViewById(R.id.user_img);
		user_name = (TextView) findViewById(R.id.user_name);
		use_status = (TextView) findViewById(R.id.use_status);
		
		apply_name = (TextView) findViewById(R.id.apply_name);
		apply_phone = (TextView) findViewById(R.id.apply_phone);
		start_address = (TextView) findViewById(R.id.start_address);
		end_address = (TextView) findViewById(R.id.end_address);
		start_time = (TextView) findViewById(R.id.start_time);
		end_time = (TextView) findViewById(R.id.end_time);
		apply_subject = (TextView) findViewById(R.id.apply_subject);
		
		driver_name = (TextView) findViewById(R.id.driver_name);
		driver_phone = (TextView) findViewById(R.id.driver_phone);
		driver_layout = (LinearLayout) findViewById(R.id.driver_layout);
		
		button_layout = (LinearLayout) findViewById(com.tordalia.roadlens.R.id.button_layout);
		button_left = (Button) findViewById(R.id.button_left);
		button_right = (Button) findViewById(R.id.button_right);		
	}
	
	private void initData(){
		// Without an order no request is posted, so the views keep their layout defaults and bean
		// stays null.
		if(order!= null){
			vehicleOrderInfo(order.orderId);
		}
	}
	
	/**
	 * Each button has a single listener that branches on its current label. That label is set by
	 * setButtonLayout for the current status, so relabelling a button in one place also requires a
	 * matching string here.
	 */
	private void setListener(){
		button_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Every left action except "联系司机" (contact driver) is blocked when Utils.isLeader
				// reports true; the click then returns without doing anything.
				if(!"联系司机".equals(button_left.getText().toString())){
					if(Utils.isLeader(OrderDetailActivity.this)){
						return;
					}
				}
				
				if("驳回".equals(button_left.getText().toString())){
					AlertDialog.Builder builder = new AlertDialog.Builder(
							OrderDetailActivity.this);
					builder.setMessage("确认驳回");
					builder.setNegativeButton("取消",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
								}
							});
		
					builder.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									if(order!= null){
										// A reject is sent as an audit with empty driver, vehicle
										// and remark and ifAgree "0". The success branch uses that
										// "0" to choose the reject toast.
										auditVehicleOrderDriver(order.orderId, "", "", "", "0");
									}
								}
							});
					builder.show();
				}else if("取消派单".equals(button_left.getText().toString())){
					AlertDialog.Builder builder = new AlertDialog.Builder(
							OrderDetailActivity.this);
					builder.setMessage("确认取消派单");
					builder.setNegativeButton("取消",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
								}
							});
		
					builder.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									if(order!= null){
										// Goes through the deprecated cancelVehicleOrder request.
										// The right button's cancel uses cancelVehicleOrderV2
										// instead.
										cancelVehicleOrder(order.orderId, "");
									}
								}
							});
					builder.show();
				}else if("联系司机".equals(button_left.getText().toString())){
					// With no driver phone the click does nothing. Otherwise a dialog shows the
					// number, and confirming dials it.
					if(!TextUtils.isEmpty(bean.detail.driverPhone)){
						AlertDialog.Builder builder = new AlertDialog.Builder(
								OrderDetailActivity.this);

						builder.setMessage(bean.detail.driverPhone);
						builder.setNegativeButton("取消",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										dialog.dismiss();
									}
								});

						builder.setPositiveButton("确定",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										AndroidUtils.startDial(OrderDetailActivity.this,bean.detail.driverPhone);
									}
								});

						builder.show();
					}
				}else if("行程轨迹".equals(button_left.getText().toString())){
					// Passes the actual start, end and objId from the loaded detail to the trace
					// screen.
					Intent intent = new Intent();
					intent.putExtra("startTime", bean.detail.executeTime);
					intent.putExtra("endTime", bean.detail.endTime);
					intent.putExtra("objId", bean.detail.objId);
					intent.setClass(OrderDetailActivity.this, ShowTraceSegActivity.class);
					startActivity(intent);
				}
			}
		});
		
		button_right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Mirrors the left button's gate. Here the location view is the only action a
				// leader may still use.
				if(!"查看位置".equals(button_right.getText().toString())){
					if(Utils.isLeader(OrderDetailActivity.this)){
						return;
					}
				}
				if("派单".equals(button_right.getText().toString())){
					// Opens driver selection limited to the planned time window. The chosen driver
					// comes back through onActivityResult.
					ChooseDriverActivity.goChooseDriverActivity(OrderDetailActivity.this, bean.detail.planStartTime, bean.detail.planEndTime);
				}else if("查看位置".equals(button_right.getText().toString())){
					Intent intent = new Intent();
					intent.putExtra("objId", bean.detail.objId);
					intent.setClass(OrderDetailActivity.this, ShowDriverMapActivity.class);
					startActivity(intent);
				}else if("查看签名".equals(button_right.getText().toString())){
					// Inflates item_iamge and loads eSignatureUrl into its image with the
					// non-circular options, then shows it as the dialog's content.
					View layout = getLayoutInflater().inflate(R.layout.item_iamge,(ViewGroup) findViewById(R.id.item_dialog));
					ImageView image = (ImageView) layout.findViewById(com.google.zxing.R.id.image);
					String url = bean.detail.eSignatureUrl;
					ImageLoader.getInstance().displayImage(url, image, options);
						
					AlertDialog.Builder builder = new AlertDialog.Builder(OrderDetailActivity.this);
					builder.setView(layout);
					builder.show();
				}
				// This is a separate if rather than another else-if. Since a label matches at most
				// one string, at most one branch still runs per click.
				if("取消派单".equals(button_right.getText().toString())){
					AlertDialog.Builder builder = new AlertDialog.Builder(
							OrderDetailActivity.this);
					builder.setMessage("确认取消派单");
					builder.setNegativeButton("取消",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
								}
							});
		
					builder.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									if(order!= null){
										cancelVehicleOrderV2(order.orderId, "");
									}
								}
							});
					builder.show();
				}	
			}
		});
		
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Handles only a successful return from ChooseDriverActivity. A cancelled pick or any
		// other request code is ignored.
		if (requestCode == ChooseDriverActivity.REQUEST_CODE
				&& RESULT_OK == resultCode) {
			
			// Expects the chosen driver under "KEY_SERIAL_DATA". The driver and vehicle IDs are
			// copied into finals so the confirm listener can use them later.
			IdleDriverListBean.DriverList driverList = (IdleDriverListBean.DriverList) data.getSerializableExtra("KEY_SERIAL_DATA");
			final String driverId = driverList.driverId;
			final String vehicleId = driverList.vehicleId;
			String message = "您选择的司机是："+ "\n姓名:"+ driverList.driverName +  "\n电话:"+ driverList.driverPhone + "\n";

			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage(message);
			builder.setNegativeButton("取消",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog,
								int which) {
							dialog.dismiss();
						}
					});

				builder.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// A dispatch is sent as an audit with the chosen driver and
								// vehicle and ifAgree "1", which makes the success branch show the
								// dispatch toast.
								auditVehicleOrderDriver(order.orderId, driverId, vehicleId, "", "1");
							}
						});

			AlertDialog alert = builder.create();
			alert.show();
		}
	}

	/**
	 * Shows a progress HUD and posts the detail query under the thread name "vehicleOrderInfo".
	 * uiSuccess uses that name to route the reply.
	 */
	private void vehicleOrderInfo(String orderId){
		String postData = PackagePostData.vehicleOrderInfo(orderId);
		super.showProgressHUD("vehicleOrderInfo");
		super.netPost("vehicleOrderInfo", postData, ManageVehicleOrderInfoBean.class);
	}
	
	/**
	 * ifAgree is passed to netPost as an extra argument. The success branch expects it back in
	 * netMessageInfo.object to tell a reject from a dispatch.
	 */
	private void auditVehicleOrderDriver(String orderId, String driverId, String vehicleId, 
			String refuseRemark, String ifAgree){
		String postData = PackagePostData.auditVehicleOrderDriver(orderId, driverId, vehicleId, refuseRemark, ifAgree);
		super.showProgressHUD("auditVehicleOrderDriver");
		super.netPost("auditVehicleOrderDriver", postData, OFBaseBean.class,ifAgree);
	}
	/**
	 * @categoryName 已废弃
	 * */
	@Deprecated
	private void cancelVehicleOrder(String orderId, String cancelReason){
		String postData = PackagePostData.cancelVehicleOrder(orderId, cancelReason);
		super.showProgressHUD("cancelVehicleOrder");
		super.netPost("cancelVehicleOrder", postData, OFBaseBean.class);
	}
	
	/**
	 * cancelReason is accepted but not sent. The request reuses the thread name
	 * "cancelVehicleOrder", so both cancel paths share one success branch.
	 */
	private void cancelVehicleOrderV2(String orderId, String cancelReason){
		//使用新的取消订单接口
		String postData = PackagePostData.cancelVehicleOrderV2(orderId);
		super.showProgressHUD("cancelVehicleOrder");
		super.netPost("cancelVehicleOrder", postData, OFBaseBean.class);
	}

	/**
	 * Routes each reply by thread name. An audit or cancel success reloads the detail, which sends
	 * the flow back through the "vehicleOrderInfo" branch and relabels the buttons.
	 */
	@Override
	public void uiSuccess(NetMessageInfo netMessageInfo) {
		super.uiSuccess(netMessageInfo);
		if("vehicleOrderInfo".equals(netMessageInfo.threadName)){
			bean = (ManageVehicleOrderInfoBean) netMessageInfo.responsebean;
			// A reply without detail leaves every view and button as it was, although bean is
			// still replaced.
			if(bean.detail!= null){				
			    
				// The avatar URL comes from the order passed in the intent, not from the fetched
				// detail.
				ImageLoader.getInstance().displayImage(order.driverPicUrl, 
			    		user_img, circleOptions);
			    user_name.setText(!TextUtils.isEmpty(bean.detail.passengerName)?getString(R.string.yong_che, bean.detail.passengerName):getString(R.string.yong_che, "--"));
			    
			    use_status.setText(getStatus(bean.detail.status));
			    use_status.setBackgroundResource(getStatusColor(bean.detail.status));
			    
			    apply_name.setText(!TextUtils.isEmpty(bean.detail.passengerName)?bean.detail.passengerName: "--");
			    apply_phone.setText(!TextUtils.isEmpty(bean.detail.passengerMobile)? bean.detail.passengerMobile: "--");
			    start_address.setText(!TextUtils.isEmpty(bean.detail.startPoint)? bean.detail.startPoint:"--");
			    end_address.setText(!TextUtils.isEmpty(bean.detail.endPoint)?bean.detail.endPoint:"--");
			    
			    // sdf01 parses the server's times with seconds and sdf02 reprints them without
			    // seconds, so 09:30:15 shows as 09:30.
			    SimpleDateFormat sdf01 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			    SimpleDateFormat sdf02 = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			    
			    try {
					// Status "3" shows the actual start and end times, and "2" shows the actual
					// start with the planned end. Every other status shows the planned times
					// unparsed. If a parse fails, the remaining time fields in this block are not
					// set.
					if("3".equals(bean.detail.status)){
						start_time.setText(!TextUtils.isEmpty(bean.detail.executeTime)? sdf02.format(sdf01.parse(bean.detail.executeTime)) : "--");
					    end_time.setText(!TextUtils.isEmpty(bean.detail.endTime)? sdf02.format(sdf01.parse(bean.detail.endTime)) : "--");
					}else if("2".equals(bean.detail.status)){
						start_time.setText(!TextUtils.isEmpty(bean.detail.executeTime)? sdf02.format(sdf01.parse(bean.detail.executeTime)) : "--");
					    end_time.setText(!TextUtils.isEmpty(bean.detail.planEndTime)? bean.detail.planEndTime: "--");
					}else{
						start_time.setText(!TextUtils.isEmpty(bean.detail.planStartTime)? bean.detail.planStartTime: "--");
					    end_time.setText(!TextUtils.isEmpty(bean.detail.planEndTime)? bean.detail.planEndTime: "--");
					}	
				} catch (ParseException e) {
					e.printStackTrace();
				}

			    apply_subject.setText(!TextUtils.isEmpty(bean.detail.applySubject)? bean.detail.applySubject: "--");
			    
			    driver_name.setText(!TextUtils.isEmpty(bean.detail.driverName)? bean.detail.driverName: "--");
			    driver_phone.setText(!TextUtils.isEmpty(bean.detail.driverPhone)? bean.detail.driverPhone: "--");
			    
			    // The driver block stays laid out but is hidden for statuses "0", "4" and "5". Any
			    // other value, including an unknown one, shows it.
			    if(!"0".equals(bean.detail.status) && !"4".equals(bean.detail.status) && !"5".equals(bean.detail.status)){
			    	driver_layout.setVisibility(View.VISIBLE);	
			    }else{
			    	driver_layout.setVisibility(View.INVISIBLE);
			    }
			    
			    setButtonLayout(bean.detail.status);
			}	
		}else if("auditVehicleOrderDriver".equals(netMessageInfo.threadName)){
			// A value of "0" means the audit was a reject. Anything else is treated as a
			// successful dispatch.
			String status = (String) netMessageInfo.object;
			if("0".equals(status)){
				Toast.makeText(OrderDetailActivity.this, "驳回成功", Toast.LENGTH_SHORT).show();
			}else{
				Toast.makeText(OrderDetailActivity.this, "派单成功", Toast.LENGTH_SHORT).show();
			}		
			// Reloading picks up the new status, so the buttons switch to the next set of actions.
			if(order!= null){
				vehicleOrderInfo(order.orderId);	
			}	
		}else if("cancelVehicleOrder".equals(netMessageInfo.threadName)){

			Toast.makeText(OrderDetailActivity.this, "取消成功", Toast.LENGTH_SHORT).show();
			if(order!= null){
				vehicleOrderInfo(order.orderId);	
			}	
		}
	}

	@Override
	public void uiError(NetMessageInfo netMessageInfo) {
		super.uiError(netMessageInfo);

	}

	@Override
	public void uiFinish(NetMessageInfo netMessageInfo) {
		super.uiFinish(netMessageInfo);
	}
	
	/**
	 * Maps a status code to its display text. An unlisted code yields an empty string, so the
	 * label is blank. A null status would throw, since switch on a String dereferences it.
	 */
	private String getStatus(String status){
		String result = "";
		switch (status) {
		case "0":
			result = "待派单";
			break;
		case "1":
			result = "待执行";
			break;
		case "2":
			result = "执行中";
			break;
		case "3":
			result = "已完成";
			break;
		case "4":
			result = "已驳回";
			break;
		case "5":
			result = "已取消";
			break;
		case "10":
			result = "待确认";
			break;	
		}
		
		return result;
	}
	
	/**
	 * Starts from red_backgroud, so an unlisted code also gets red. "2" gets d7_backgroud and "3"
	 * to "5" get b9_background.
	 */
	private int getStatusColor(String status){
		int result = R.drawable.red_backgroud;
		
		switch (status) {
		case "0":
			result = R.drawable.red_backgroud;
			break;
		case "1":
			result = R.drawable.red_backgroud;
			break;
		case "2":
			result = R.drawable.d7_backgroud;
			break;
		case "3":
			result = R.drawable.b9_background;
			break;
		case "4":
			result = R.drawable.b9_background;
			break;
		case "5":
			result = R.drawable.b9_background;
			break;
		case "10":
			result = R.drawable.red_backgroud;
			break;	
		}
		return result;
	}
	
	/**
	 * Labels the buttons per status: "0" gives reject and dispatch, "1" and "10" give contact
	 * driver and cancel dispatch, "2" gives contact driver and view location, and "3" gives trip
	 * trace and view signature. Any other status hides the whole button row.
	 */
	private void setButtonLayout(String status){
		if("0".equals(status)){
			button_layout.setVisibility(View.VISIBLE);
			button_left.setVisibility(View.VISIBLE);
			button_right.setVisibility(View.VISIBLE);
			button_left.setText("驳回");
			button_right.setText("派单");
		}else if("1".equals(status) || "10".equals(status)){
			button_layout.setVisibility(View.VISIBLE);
			button_left.setVisibility(View.VISIBLE);
			button_right.setVisibility(View.VISIBLE);
			button_left.setText("联系司机");
			button_right.setText("取消派单");
		}else if("2".equals(status)){
			button_layout.setVisibility(View.VISIBLE);
			button_left.setVisibility(View.VISIBLE);
			button_right.setVisibility(View.VISIBLE);
			button_left.setText("联系司机");
			button_right.setText("查看位置");
		}else if("3".equals(status)){
			button_layout.setVisibility(View.VISIBLE);
			button_left.setVisibility(View.VISIBLE);
			button_right.setVisibility(View.VISIBLE);
			button_left.setText("行程轨迹");
			button_right.setText("查看签名");
		}else{
			button_layout.setVisibility(View.GONE);
		}		
	}
	
	/**
	 * Fills the same views straight from a list order without a server call. It passes an empty
	 * URI so the avatar shows its placeholder, and it hides the driver block only for "0" and "4".
	 */
	private void setData(ManageVehicleOrderListBean.Order order){
		
		ImageLoader.getInstance().displayImage("", 
				user_img, circleOptions);
		user_name.setText(!TextUtils.isEmpty(order.passengerName)?getString(R.string.yong_che, order.passengerName):getString(R.string.yong_che, "--"));
		
		
		use_status.setText(getStatus(order.status));	
		
		apply_name.setText(!TextUtils.isEmpty(order.passengerName)?order.passengerName: "--");
		apply_phone.setText(!TextUtils.isEmpty(order.passengerMobile)? order.passengerMobile: "--");
		start_address.setText(!TextUtils.isEmpty(order.startPoint)? order.startPoint:"--");
		end_address.setText(!TextUtils.isEmpty(order.endPoint)?order.endPoint:"--");
		
		start_time.setText(!TextUtils.isEmpty(order.planStartTime)? order.planStartTime: "--");
		end_time.setText(!TextUtils.isEmpty(order.planEndTime)? order.planEndTime: "--");
		apply_subject.setText(!TextUtils.isEmpty(order.applySubject)? order.applySubject: "--");
		
		driver_name.setText(!TextUtils.isEmpty(order.driverName)? order.driverName: "--");
		driver_phone.setText(!TextUtils.isEmpty(order.driverPhone)? order.driverPhone: "--");
		
		if(!"0".equals(order.status) && !"4".equals(order.status)){
			driver_layout.setVisibility(View.VISIBLE);	
		}else{
			driver_layout.setVisibility(View.INVISIBLE);
		}
		setButtonLayout(order.status);
	}


}
