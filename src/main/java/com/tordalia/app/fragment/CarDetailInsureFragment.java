/*
 * Shows the detail of an insurance, inspection or maintenance cost alarm for a vehicle. onAttach
 * reads the list item and the detail type from the arguments, and initView uses both to choose
 * which rows and labels appear. onActivityCreated then posts the alarmCostInfo request. uiSuccess
 * stores the response and, when it is not null, setData fills car code, department, dates, fees
 * and mileage. setInsureVisible swaps between the insurance/inspection row set and the
 * mileage-based row set.
 */
package com.tordalia.app.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixmerio.xfinder4company.R;
import com.tordalia.app.application.MyApplication;
import com.tordalia.app.base.BaseFragment;
import com.tordalia.app.bean.AlarmCostInfoBean;
import com.tordalia.app.bean.InsuranceAuditAlarmListBean;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.app.util.AndroidUtils;
import com.tordalia.oxygen.net.NetMessageInfo;

public class CarDetailInsureFragment extends BaseFragment {
	/**
	 * List item from "dataDetail"; supplies feeType, vehicleId and the recUid used as the request
	 * id.
	 */
	private InsuranceAuditAlarmListBean.InsurancDataBean insurancDataBean;
	private TextView vCarCode, vDepartment, vInsureToTime, vLastFee,
			vLastProtectFee, vDealPeople, vCurrentKilo, vNextKilo, vCurrentCost,vCheckInsure;
	/**
	 * Value 2 hides the last-fee and operator rows in initView; any other value instead picks the
	 * current-cost label.
	 */
	private int detail_type;
	private AlarmCostInfoBean costInfoBean;
	private LinearLayout vInsrueCheckTimeLinear, vCheckLastKiloLinear,
			vInsrueLastFeeLinear, vCheckNextTimeLinear, vCheckLastFeeLinear,vOperationLinear;
	private String objId, alarmTime, feeType, startTime,
			endTime;
	private View viewDriverLine,operationLine,currentFeeLine;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		Bundle arguments = getArguments();
		insurancDataBean = (InsuranceAuditAlarmListBean.InsurancDataBean) arguments
				.getSerializable("dataDetail");
		// feeType is read here because initView compares it with equals before any response
		// arrives, so the list item must carry a non-null feeType.
		feeType = insurancDataBean.feeType;
		detail_type = arguments.getInt("detail_type");
		objId = insurancDataBean.vehicleId;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_car_detail_insure, null);
		initView(view);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		alarmCostInfoFromNet();
	}

	private void initView(View view) {
		vCarCode = (TextView) view.findViewById(R.id.insure_car_code);
		vDepartment = (TextView) view.findViewById(R.id.insure_department);
		vInsureToTime = (TextView) view.findViewById(R.id.insure_check_time);
		vLastFee = (TextView) view.findViewById(R.id.insure_last_fee);
		vLastProtectFee = (TextView) view
				.findViewById(R.id.insure_last_insure_fee);
		vDealPeople = (TextView) view.findViewById(R.id.insure_deal_people);
		vCurrentKilo = (TextView) view.findViewById(R.id.insure_last_kilo);
		vNextKilo = (TextView) view
				.findViewById(R.id.insure_next_insure_kilo_time);
		vCurrentCost = (TextView) view.findViewById(R.id.current_cost_fee);
		vInsrueCheckTimeLinear = (LinearLayout) view
				.findViewById(R.id.insrue_check_time_linear);
		vCheckLastKiloLinear = (LinearLayout) view
				.findViewById(R.id.check_last_kilo_linear);
		vInsrueLastFeeLinear = (LinearLayout) view
				.findViewById(R.id.insrue_last_fee_linear);
		vCheckNextTimeLinear = (LinearLayout) view
				.findViewById(R.id.check_next_time_linear);
		vCheckLastFeeLinear = (LinearLayout) view
				.findViewById(R.id.check_last_fee_linear);
		vOperationLinear=(LinearLayout) view.findViewById(R.id.operator_linear);
		currentFeeLine=view.findViewById(R.id.current_fee_linear_line);
		operationLine=view.findViewById(R.id.operator_linear_line);
		viewDriverLine = view.findViewById(R.id.check_last_fee_linear_line);
		vCheckInsure = (TextView) view
				.findViewById(R.id.time_to_check_insure);
		// Fee types "8" and "9" use the insurance/inspection rows, with "9" labelled
		// insurance_to_time and "8" check_to_time. For example, "10" shows the mileage rows
		// instead.
		if (feeType.equals("8")||feeType.equals("9")) {
			setInsureVisible(true);
			if(feeType.equals("9"))vCheckInsure.setText(getResources().getString(R.string.insurance_to_time));
			else vCheckInsure.setText(getResources().getString(R.string.check_to_time));
		} else {
			setInsureVisible(false);
		}
		// For detail type 2 the last-fee and operator rows are hidden, and for types "8"/"9" the
		// current-fee divider is hidden as well.
		if (detail_type == 2) {
			vInsrueLastFeeLinear.setVisibility(View.GONE);
			vOperationLinear.setVisibility(View.GONE);
			operationLine.setVisibility(View.GONE);
			if(feeType.equals("8")||feeType.equals("9")){
				currentFeeLine.setVisibility(View.GONE);
			}
		} else {
			// Label choice: "10" gives the keep-fee text, "8" the check-fee text, and every other
			// type, "9" included, the insure-fee text.
			if(feeType.equals("10")) vCurrentCost.setText(getResources().getString(R.string.current_keep_fee));
			else if (feeType.equals("8")) vCurrentCost.setText(getResources()
					.getString(R.string.current_check_fee));
			else {
				vCurrentCost.setText(getResources().getString(
						R.string.current_insure_fee));
			}

		}
	}

	public static CarDetailInsureFragment getInstance(
			InsuranceAuditAlarmListBean.InsurancDataBean insurancDataBean, int detauType) {
		CarDetailInsureFragment fragment = new CarDetailInsureFragment();
		Bundle bundle = new Bundle();
		bundle.putSerializable("dataDetail", insurancDataBean);
		bundle.putInt("detail_type", detauType);
		fragment.setArguments(bundle);
		return fragment;
	}

	public void alarmCostInfoFromNet() {
		showProgressHUD("alarmCostInfo");
		// Unlike the other detail screens, the record is requested by the item's recUid, together
		// with the corp and dept ids from the app preferences.
		netPost("alarmCostInfo", PackagePostData.alarmCostInfoFromNet(
				insurancDataBean.recUid, MyApplication.getPref().corpId,
				MyApplication.getPref().deptId), AlarmCostInfoBean.class);
	}

	public void setData(AlarmCostInfoBean bean) {
		vCarCode.setText(bean.detail.lpno);
		if (!AndroidUtils.isStringEmpty(bean.detail.deptName))
			vDepartment.setText(bean.detail.deptName);
		else
			vDepartment.setText(bean.detail.corpName);
		alarmTime = bean.detail.alarmTime;
		vInsureToTime.setText(bean.detail.nextInsuranceTime);
		// Both the last fee and the last protect fee show the same cost value through the fee_add
		// format.
		vLastFee.setText(String.format(
				getResources().getString(R.string.fee_add), bean.detail.cost));
		vDealPeople.setText(bean.detail.processer);
		// Current and next mileage are formatted through the kilo_add string resource.
		vCurrentKilo.setText(String.format(
				getResources().getString(R.string.kilo_add),
				bean.detail.currentMiles));
		vNextKilo.setText(String.format(
				getResources().getString(R.string.kilo_add),
				bean.detail.nextMaintainMileage));
		vLastProtectFee.setText(String.format(
				getResources().getString(R.string.fee_add), bean.detail.cost));
	}

	@Override
	public void uiSuccess(NetMessageInfo netMessageInfo) {
		AlarmCostInfoBean bean = (AlarmCostInfoBean) netMessageInfo.responsebean;
		costInfoBean = bean;
		// The bean is stored even when null, but setData is called only with a non-null bean,
		// since setData dereferences it without a check.
		if (bean != null) {
			setData(bean);
		}
		super.uiSuccess(netMessageInfo);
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

	/**
	 * The two row sets are mutually exclusive: true shows the check-time and last-fee rows and
	 * hides the mileage rows and their divider, and false does the reverse.
	 */
	public void setInsureVisible(boolean isInsure) {
		if (isInsure) {
			vInsrueCheckTimeLinear.setVisibility(View.VISIBLE);
			vInsrueLastFeeLinear.setVisibility(View.VISIBLE);
			vCheckLastKiloLinear.setVisibility(View.GONE);
			vCheckNextTimeLinear.setVisibility(View.GONE);
			vCheckLastFeeLinear.setVisibility(View.GONE);
			viewDriverLine.setVisibility(View.GONE);
		} else {
			vInsrueCheckTimeLinear.setVisibility(View.GONE);
			vInsrueLastFeeLinear.setVisibility(View.GONE);
			vCheckLastKiloLinear.setVisibility(View.VISIBLE);
			vCheckNextTimeLinear.setVisibility(View.VISIBLE);
			vCheckLastFeeLinear.setVisibility(View.VISIBLE);
			viewDriverLine.setVisibility(View.VISIBLE);
		}
	}
}
