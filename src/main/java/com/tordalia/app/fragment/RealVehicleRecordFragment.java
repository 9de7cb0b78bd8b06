/*
 * Shows a vehicle's record: plate, second name, brand and model, department, current mileage,
 * maintenance interval, insurance due date and inspection date. The object id comes from the host
 * activity in onAttach, onActivityCreated posts one vehiclePropertyV1 request, and uiSuccess
 * writes the returned detail into the text views. Each empty value is replaced by the no_know_null
 * placeholder string, so after a response that carries a detail no field is left blank.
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
import com.tordalia.app.bean.VehiclePropertyBean;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.app.util.AndroidUtils;
import com.tordalia.oxygen.net.NetMessageInfo;

public class RealVehicleRecordFragment extends BaseFragment {

	private String lpno;
	private String otherName;
	private TextView vCarCode;
	private TextView vCarOtherName;
	private TextView vBrandAndType;
	private TextView vBelongDepartment;
	private TextView vCurrentKile;
	private TextView vIntervalMileage;
	private TextView vInsureDate;
	private TextView vinspectionDate;
	private String objId;
	private LocationCarInfoSildeActivity locationActivity;

	@Override
	public void onAttach(Activity activity) {
		// The host must be LocationCarInfoSildeActivity; the object id is read from it before the
		// view is created.
		locationActivity = (LocationCarInfoSildeActivity) activity;
		objId = locationActivity.getObjId();
		super.onAttach(activity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated without a parent, so the layout root's own layout params are not applied.
		View view = inflater.inflate(R.layout.fragment_vehicle_record, null);
		initView(view);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Requests the record for the host's object id with an empty id type.
		vehiclePropertyV1FromNet(objId, "");
	}

	private void initView(View view) {
		vCarCode = (TextView) view.findViewById(R.id.car_record_car_code);
		vCarOtherName = (TextView) view.findViewById(R.id.car_record_car_other_name);
		vBrandAndType = (TextView) view.findViewById(R.id.car_record_brand_and_type);
		vBelongDepartment = (TextView) view.findViewById(R.id.car_record_belong_department);
		vCurrentKile = (TextView) view.findViewById(R.id.car_record_current_kile);
		vIntervalMileage = (TextView) view.findViewById(R.id.car_record_maintenance_interval_mileage);
		vInsureDate = (TextView) view.findViewById(R.id.car_record_insure_date);
		vinspectionDate = (TextView) view.findViewById(R.id.car_record_inspection_date);
	}

	public void vehiclePropertyV1FromNet(String objId, String idType) {
		showProgressHUD("vehiclePropertyV1");
		netPost("vehiclePropertyV1", PackagePostData.vehiclePropertyV1FromNet(objId, idType),
				VehiclePropertyBean.class);
	}

	@Override
	public void uiSuccess(NetMessageInfo msg) {
		// A response without detail leaves the views unchanged; the base handler still runs.
		VehiclePropertyBean detailBean = (VehiclePropertyBean) msg.responsebean;
		if (detailBean != null && detailBean.detail != null) {
			setDataToView(detailBean);
		}
		super.uiSuccess(msg);
	}

	/**
	 * Apart from brand and product, every field follows one rule: an empty value per
	 * AndroidUtils.isStringEmpty shows no_know_null, otherwise the raw text is shown.
	 */
	private void setDataToView(VehiclePropertyBean detailBean) {
		if (AndroidUtils.isStringEmpty(detailBean.detail.lpno)) {
			vCarCode.setText(getResources().getString(R.string.no_know_null));
		} else {
			vCarCode.setText(detailBean.detail.lpno);
		}
		if (AndroidUtils.isStringEmpty(detailBean.detail.idName)) {
			vCarOtherName.setText(getResources().getString(R.string.no_know_null));
		} else {
			vCarOtherName.setText(detailBean.detail.idName);
		}
		// The placeholder is used only when brand and product are both empty. Otherwise both are
		// joined with one space, e.g. "A" and "B" give "A B". If only one of them is empty, the
		// placeholder stands in for it.
		if (AndroidUtils.isStringEmpty(detailBean.detail.brandName)
				&& AndroidUtils.isStringEmpty(detailBean.detail.productName)) {
			vBrandAndType.setText(getResources().getString(R.string.no_know_null));
		} else {
			String unknown = getResources().getString(R.string.no_know_null);
			vBrandAndType.setText((AndroidUtils.isStringEmpty(detailBean.detail.brandName) ? unknown
					: detailBean.detail.brandName) + " "
					+ (AndroidUtils.isStringEmpty(detailBean.detail.productName) ? unknown
							: detailBean.detail.productName));
		}
		if (AndroidUtils.isStringEmpty(detailBean.detail.deptName)) {
			vBelongDepartment.setText(getResources().getString(R.string.no_know_null));
		} else {
			vBelongDepartment.setText(detailBean.detail.deptName);
		}
		// Mileage and date values are shown exactly as received, with no unit or formatting added.
		if (AndroidUtils.isStringEmpty(detailBean.detail.currentMiles)) {
			vCurrentKile.setText(getResources().getString(R.string.no_know_null));
		} else {
			vCurrentKile.setText(detailBean.detail.currentMiles);
		}
		if (AndroidUtils.isStringEmpty(detailBean.detail.maintainMile)) {
			vIntervalMileage.setText(getResources().getString(R.string.no_know_null));
		} else {
			vIntervalMileage.setText(detailBean.detail.maintainMile);
		}

		if (AndroidUtils.isStringEmpty(detailBean.detail.insuraceDueTime)) {
			vInsureDate.setText(getResources().getString(R.string.no_know_null));
		} else {
			vInsureDate.setText(detailBean.detail.insuraceDueTime);
		}

		if (AndroidUtils.isStringEmpty(detailBean.detail.vehicleAuditTime)) {
			vinspectionDate.setText(getResources().getString(R.string.no_know_null));
		} else {
			vinspectionDate.setText(detailBean.detail.vehicleAuditTime);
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
