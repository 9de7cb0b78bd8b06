/*
 * Shows a bottom-sheet grid of vehicle actions and sends each tap to a screen or action for one
 * vehicle record. Three static menu lists hold the choices; createWindow picks one from its type
 * argument and the isOwnCar flag, shows it through MenuAdapter in a GridView, and on a click
 * switches on the item's action code rather than its grid position. The flag is read only inside
 * createWindow, so setOwnCar must be called before it. The dialog closes after any item tap or a
 * tap on the close icon.
 */
package com.tordalia.app.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.BottomSheetDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixmerio.xfinder4company.R;
import com.tordalia.app.activity.ControlCarActivity;
import com.tordalia.app.activity.DetectionActivity;
import com.tordalia.app.activity.LocationCarInfoSildeActivity;
import com.tordalia.app.activity.MessageGridActivity;
import com.tordalia.app.activity.NewDispatchActivity;
import com.tordalia.app.application.MyApplication;
import com.tordalia.app.bean.VmgVehicleDriverInfoBean;
import com.tordalia.app.util.ActivityUtil;
import com.tordalia.app.util.AndroidUtils;
import com.tordalia.roadlens.Constants;
import com.tordalia.roadlens.entity.CarUnit;
import com.tordalia.roadlens.fragment.BaseFragment;
import com.tordalia.roadlens.manager.SPManager;

import java.util.ArrayList;
import java.util.List;

import xcoding.commons.ui.ToastManager;

public class MoreMenuPop {

	/**
	 * Action codes that the click switch matches on. They are not grid positions: in the own-car
	 * menu, position 2 holds CAR_GUIJI (3).
	 */
	public static final int CAR_XIANGQING = 0;
	public static final int CAR_ZHUIZONG = 1;
	public static final int CAR_PAIFA = 2;
	public static final int CAR_GUIJI = 3;
	public static final int CAR_LAINXISIJI = 4;
	public static final int CAR_BAOJING = 5;
	public static final int CAR_XIANGCE = 6;
	public static final int CAR_CHEKUANG = 7;
	public static final int CAR_KONGCHE = 8;

	/**
	 * Fleet-car menu with all nine actions in code order, so here and only here a position equals
	 * its code.
	 */
	static List<MoreMenuItem> CAR_MENU = new ArrayList<MoreMenuPop.MoreMenuItem>();
	static {
		CAR_MENU.add(new MoreMenuItem(R.drawable.cheliangxiangq, "车辆详情", CAR_XIANGQING));
		CAR_MENU.add(new MoreMenuItem(R.drawable.cheliangzhui, "车辆追踪", CAR_ZHUIZONG));
		CAR_MENU.add(new MoreMenuItem(R.drawable.paifarenwu, "派发任务", CAR_PAIFA));
		CAR_MENU.add(new MoreMenuItem(R.drawable.xingcheguiji, "行车轨迹", CAR_GUIJI));
		CAR_MENU.add(new MoreMenuItem(R.drawable.lianxisiji, "联系司机", CAR_LAINXISIJI));
		CAR_MENU.add(new MoreMenuItem(R.drawable.chakanbaojing, "查看报警", CAR_BAOJING));
		CAR_MENU.add(new MoreMenuItem(R.drawable.yunxiangce, "云相册", CAR_XIANGCE));
		CAR_MENU.add(new MoreMenuItem(R.drawable.chekuangjiance, "车况检测", CAR_CHEKUANG));
		CAR_MENU.add(new MoreMenuItem(R.drawable.yuanchengkc, "远程控车", CAR_KONGCHE));
	}
	
	/**
	 * Own-car menu of six entries; it leaves out dispatch, driver contact and alarms.
	 */
	static List<MoreMenuItem> MYCAR_MENU = new ArrayList<MoreMenuPop.MoreMenuItem>();
	static {
		MYCAR_MENU.add(new MoreMenuItem(R.drawable.cheliangxiangq, "车辆详情", CAR_XIANGQING));
		MYCAR_MENU.add(new MoreMenuItem(R.drawable.cheliangzhui, "车辆追踪", CAR_ZHUIZONG));
		MYCAR_MENU.add(new MoreMenuItem(R.drawable.xingcheguiji, "行车轨迹", CAR_GUIJI));
		MYCAR_MENU.add(new MoreMenuItem(R.drawable.yunxiangce, "云相册", CAR_XIANGCE));
		MYCAR_MENU.add(new MoreMenuItem(R.drawable.chekuangjiance, "车况检测", CAR_CHEKUANG));
		MYCAR_MENU.add(new MoreMenuItem(R.drawable.yuanchengkc, "远程控车", CAR_KONGCHE));
	}
	
	/**
	 * Motorcycle menu of codes 0 to 5; it leaves out the album, condition check and remote
	 * control.
	 */
	static List<MoreMenuItem> MOTO_MENU = new ArrayList<MoreMenuPop.MoreMenuItem>();
	static {
		MOTO_MENU.add(new MoreMenuItem(R.drawable.cheliangxiangq, "车辆详情", CAR_XIANGQING));
		MOTO_MENU.add(new MoreMenuItem(R.drawable.cheliangzhui, "车辆追踪", CAR_ZHUIZONG));
		MOTO_MENU.add(new MoreMenuItem(R.drawable.paifarenwu, "派发任务", CAR_PAIFA));
		MOTO_MENU.add(new MoreMenuItem(R.drawable.xingcheguiji, "行车轨迹", CAR_GUIJI));
		MOTO_MENU.add(new MoreMenuItem(R.drawable.lianxisiji, "联系司机", CAR_LAINXISIJI));
		MOTO_MENU.add(new MoreMenuItem(R.drawable.chakanbaojing, "查看报警", CAR_BAOJING));
	}
	 /**
	  * Read only while createWindow picks the menu, so changing it has no effect on a dialog
	  * already shown.
	  */
	 boolean isOwnCar=false;

	public void setOwnCar(boolean isOwnCar) {
		this.isOwnCar = isOwnCar;
	}

	/**
	 * type 1 selects a car menu and any other value the motorcycle menu; data is read in every
	 * branch, and several branches also read data.wrapData.
	 */
	public void createWindow(final Context context, int type, final VmgVehicleDriverInfoBean.Detail data) {
		final BottomSheetDialog dialog = new BottomSheetDialog(context);
		LayoutInflater inflater = LayoutInflater.from(context);
		// Inflated without a parent because setContentView attaches it to the dialog below.
		View view = inflater.inflate(R.layout.more_menu_layout, null, false);
		GridView gridView = (GridView) view.findViewById(R.id.gridView);
		// type 1 is a car (own or fleet); anything else gets the motorcycle menu
		final List<MoreMenuItem> datas = type == 1 ? isOwnCar?MYCAR_MENU:CAR_MENU : MOTO_MENU;
		gridView.setAdapter(new MenuAdapter(context, datas));
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(
					AdapterView<?> parent,
					View itemView,
					int position,
					long id) {
				// Maps the tapped position to its action code through the same list the adapter
				// shows. For example, own-car position 3 gives CAR_XIANGCE.
				int moreMenuItemType = datas.get(position).type;
				switch (moreMenuItemType) {
				case CAR_XIANGCE:// 云相册
					// The album screen receives a CarUnit built from the record and the logged-in
					// user id. The device id is also stored through SPManager before the screen
					// starts.
					CarUnit carUnit = new CarUnit();
					carUnit.deviceId = data.deviceId;
					carUnit.objId = data.wrapData.vehicleId;
					carUnit.userId = MyApplication.getPref().userId;
					SPManager.setDeviceId(context,carUnit.deviceId);
					BaseFragment.startVerticalActivity(context, context.getString(R.string.action_bar_picture_title), Constants.TYPE_FRAGMENT_PHOTO, carUnit);
					break;
				case CAR_CHEKUANG:// 车况检测
					final Intent intent = new Intent(context, DetectionActivity.class);
					intent.putExtra("objId", data.wrapData.vehicleId);
					context.startActivity(intent);
					break;
				case CAR_KONGCHE:// 远程控车
					Bundle bundle = new Bundle();
					bundle.putSerializable("KEY_SERIAL_DATA", data);
					ActivityUtil.startActivity(context, ControlCarActivity.class,bundle);
					break;
				case CAR_ZHUIZONG:// 车辆追踪
					// Tracking, details and trajectory share one entry point and differ by the
					// mode argument (1, 2 and 3). A bindStatus of 1 becomes true.
					LocationCarInfoSildeActivity.gotoActivity(context,1,data.wrapData.vehicleId,data.lpno,data.bindStatus == 1,data.wrapData.objType,data);
					break;
				case CAR_PAIFA:// 派发任务
					NewDispatchActivity.Car car = new NewDispatchActivity.Car(data.vehicleId, data.lpno);
					NewDispatchActivity.Driver diver = new NewDispatchActivity.Driver(data.driverId,data.driverRealName);
					// Casts the context to Activity, so a non-Activity context fails here with
					// ClassCastException.
					NewDispatchActivity.goNewDispatchActivity((Activity)context, diver, car);
					break;
				case CAR_GUIJI:// 行车轨迹
					LocationCarInfoSildeActivity.gotoActivity(context,3,data.wrapData.vehicleId,data.lpno,data.bindStatus == 1,data.objType,data);
					break;
				case CAR_LAINXISIJI:// 联系司机
					// A null or empty phone number shows a toast instead of opening the dialer.
					if (!TextUtils.isEmpty(data.driverPhone)) {
						AndroidUtils.startDial(context, data.driverPhone);
					} else {
						ToastManager.showShort(context, "该车辆未指派司机");
					}
					break;
				case CAR_BAOJING:// 查看报警
					MessageGridActivity.instance(context, data.vehicleId);
					break;
				case CAR_XIANGQING: // 车辆详情
					LocationCarInfoSildeActivity.gotoActivity(context, 2,
							data.wrapData.vehicleId,data.lpno,data.bindStatus == 1,data.wrapData.objType,data);
					break;
				}
				// Runs after every branch, so the sheet closes whether the action started a screen
				// or only showed a toast.
				dialog.cancel();
			}
		});
		dialog.setContentView(view);
		dialog.show();
		// The close icon sits in the same inflated view and also cancels the sheet without running
		// any action.
		view.findViewById(R.id.close_img).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.cancel();
			}
		});
	}

	/**
	 * One grid cell: an icon resource, a label and the action code that createWindow switches on.
	 */
	public static class MoreMenuItem {
		int drawableId;
		String title;
		int type;

		public MoreMenuItem(int drawableId, String title, int type) {
			super();
			this.drawableId = drawableId;
			this.title = title;
			this.type = type;
		}

	}

	public static class MenuAdapter extends BaseAdapter {
		LayoutInflater inflater;
		List<MoreMenuItem> data;

		public MenuAdapter(Context context, List<MoreMenuItem> data) {
			super();
			this.inflater = LayoutInflater.from(context);
			this.data = data;
		}

		@Override
		public int getCount() {
			return data.size();
		}

		@Override
		public MoreMenuItem getItem(int position) {
			return data.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The position serves as the id, because the lists are fixed and hold no identifiers
			// of their own.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHold viewHold;
			// The first use inflates the cell and stores a holder in its tag. Recycled cells reuse
			// that holder, which avoids repeating findViewById.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.more_menu_item_layout, null);
				viewHold = new ViewHold();
				viewHold.image = (ImageView) convertView.findViewById(R.id.imageView1);
				viewHold.title = (TextView) convertView.findViewById(R.id.title);
				convertView.setTag(viewHold);
			} else {
				viewHold = (ViewHold) convertView.getTag();
			}
			// Both fields are set on every call, because a recycled cell still shows the item it
			// held before.
			viewHold.image.setImageResource(getItem(position).drawableId);
			viewHold.title.setText(getItem(position).title);
			return convertView;
		}

		class ViewHold {
			ImageView image;
			TextView title;
		}
	}
}
