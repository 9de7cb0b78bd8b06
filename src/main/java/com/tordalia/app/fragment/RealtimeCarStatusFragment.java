/*
 * Shows live vehicle readings for the object chosen in the host activity. onCreateView takes the
 * object id, onActivityCreated posts one realTimeDetect request, and uiSuccess writes distance,
 * fuel consumption and outside temperature into text views and feeds speed, oil, battery voltage
 * and engine speed into the DashBoardView gauges. Values are shown as received except speed, which
 * is turned into a float.
 */
package com.tordalia.app.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixmerio.xfinder4company.R;
import com.tordalia.app.activity.LocationCarInfoSildeActivity;
import com.tordalia.app.base.BaseFragment;
import com.tordalia.app.bean.RealTimeDetectBean;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.app.view.DashBoardView;
import com.tordalia.oxygen.net.NetMessageInfo;

public class RealtimeCarStatusFragment extends BaseFragment {

	private TextView vDriveMileage;

	private TextView vAverageFuelConsumption;
	private TextView vFuelConsumption;
	private TextView vTemperatureOutsideCar;
	private LocationCarInfoSildeActivity acivity;
	private String objId;
	private DashBoardView dashBoarView;

	@Override
	public void onAttach(Activity activity) {
		acivity = (LocationCarInfoSildeActivity) activity;
		super.onAttach(activity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_real_time_condition, null);
		// The host was stored in onAttach, which runs before this, so the id is available here.
		objId = acivity.getObjId();
		initView(view);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		getRealTimeDetectFromNet(objId);
	}

	private void initView(View view) {
		vDriveMileage = (TextView) view.findViewById(R.id.drive_mileage);
		vAverageFuelConsumption = (TextView) view.findViewById(R.id.average_fuel_consumption);
		vFuelConsumption = (TextView) view.findViewById(R.id.fuel_consumption);
		vTemperatureOutsideCar = (TextView) view.findViewById(R.id.temperature_outside_car);
		dashBoarView = (DashBoardView) view.findViewById(R.id.dash_borad_view);
	}

	public void getRealTimeDetectFromNet(String objId) {
		// Unlike the record fragments, no progress HUD is shown for this request.
		netPost("realTimeDetect", PackagePostData.realTimeDetectFromNet(objId), RealTimeDetectBean.class);
	}

	@Override
	public void uiSuccess(NetMessageInfo msg) {
		RealTimeDetectBean realtime = (RealTimeDetectBean) msg.responsebean;
		// A null response or detail leaves every view unchanged.
		if (realtime != null && realtime.detail != null) {
			vDriveMileage.setText(realtime.detail.vehicleTotalDistance);
			vAverageFuelConsumption.setText(realtime.detail.fuelConsumption);
			vFuelConsumption.setText(realtime.detail.totalFuelConsumption);
			vTemperatureOutsideCar.setText(realtime.detail.outsideAirTemp);
			/**
			 * 仪表盘数据
			 */
			if ("--".equals(realtime.detail.vehicleSpeed)) {
				dashBoarView.dashSpeed(0.0f);
			} else {
				dashBoarView.dashSpeed(Float.valueOf(realtime.detail.vehicleSpeed));
			}
			// The remaining gauge values are passed on without conversion.
			dashBoarView.setCurrentOil(realtime.detail.fuelPressure);
			dashBoarView.dashBatteryVoltage(realtime.detail.storageBatteryVoltage);
			dashBoarView.dashEngineSpeed(realtime.detail.engineRpm);
		}
	}

	@Override
	public void uiError(NetMessageInfo msg) {
		super.uiError(msg);
	}

	@Override
	public void uiFailure(NetMessageInfo msg) {
		super.uiFailure(msg);
	}

	@Override
	public void uiFinish(NetMessageInfo msg) {
		super.uiFinish(msg);
	}

}
