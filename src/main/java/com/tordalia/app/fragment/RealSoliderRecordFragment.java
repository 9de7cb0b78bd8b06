/*
 * Shows a person's record for the tracked object: plate, name, sex, birthday, department, phones
 * and vehicle type. onAttach takes the object id from the host activity, onCreateView reads
 * objType from the arguments and binds the views, and onActivityCreated posts one
 * vehiclePropertyV1 request. uiSuccess copies the returned detail into the views, putting a
 * placeholder in place of empty values.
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

public class RealSoliderRecordFragment extends BaseFragment {

	/**
	 * Argument key shared by getInstance and onCreateView.
	 */
	private static final String OBJ_KEY = "objtype";
	private String lpno;
	private String otherName;
	private int objType;
	private TextView vCarCode;
	private TextView vName;
	private TextView vSex;
	private TextView vBrithday;
	private TextView vBelongDepartment;
	private TextView vPhone;
	private String objId;
	private LocationCarInfoSildeActivity locationActivity;
	private TextView vTelephone;
	private TextView vMotoType;
	private TextView secend_name_tv;

	@Override
	public void onAttach(Activity activity) {
		// The host must be LocationCarInfoSildeActivity; the object id is taken from it here,
		// before any view exists.
		locationActivity = (LocationCarInfoSildeActivity) activity;
		objId = locationActivity.getObjId();
		super.onAttach(activity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_soilder_record, null);
		// Requires the arguments Bundle set by getInstance.
		objType = getArguments().getInt(OBJ_KEY);
		initView(view);
		return view;
	}

	public static RealSoliderRecordFragment getInstance(int objType) {
		RealSoliderRecordFragment fragment = new RealSoliderRecordFragment();
		Bundle bundle = new Bundle();
		bundle.putInt(OBJ_KEY, objType);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Requests the record with an empty id type.
		vehiclePropertyV1FromNet(objId, "");
	}

	private void initView(View view) {
		vCarCode = (TextView) view.findViewById(R.id.soilder_car_code);
		vBrithday = (TextView) view.findViewById(R.id.soilder_brithday);
		vName = (TextView) view.findViewById(R.id.soilder_name);
		vSex = (TextView) view.findViewById(R.id.soilder_sex);
		vPhone = (TextView) view.findViewById(R.id.soilder_tel_phone);
		secend_name_tv = (TextView) view.findViewById(R.id.secend_name_tv);
		vBelongDepartment = (TextView) view.findViewById(R.id.soilder_belong_department);
		vMotoType = (TextView) view.findViewById(R.id.moto_type);
		vTelephone = (TextView) view.findViewById(R.id.telephone);

		// Type 5 hides the car-code row and its divider line.
		if (objType == 5) {
			View carLayout = view.findViewById(R.id.car_code_layout);
			carLayout.setVisibility(View.GONE);
			View lineV = view.findViewById(R.id.line);
			lineV.setVisibility(View.GONE);
		}
	}

	public void vehiclePropertyV1FromNet(String objId, String idType) {
		showProgressHUD("vehiclePropertyV1");
		netPost("vehiclePropertyV1", PackagePostData.vehiclePropertyV1FromNet(objId, idType),
				VehiclePropertyBean.class);
	}

	@Override
	public void uiSuccess(NetMessageInfo msg) {
		// Any success is treated as the record response, since this fragment sends only that
		// request; a null bean or detail leaves the views as they were.
		VehiclePropertyBean detailBean = (VehiclePropertyBean) msg.responsebean;
		if (detailBean != null && detailBean.detail != null) {
			setDataToView(detailBean.detail);
		}
		super.uiSuccess(msg);
	}

	/**
	 * Each text field falls back to the no_know_null string when AndroidUtils.isStringEmpty
	 * reports its value empty.
	 */
	private void setDataToView(VehiclePropertyBean.Detail bean) {
		if (AndroidUtils.isStringEmpty(bean.lpno)) {
			vCarCode.setText(getResources().getString(R.string.no_know_null));
		} else {
			vCarCode.setText(bean.lpno);
		}
		if (AndroidUtils.isStringEmpty(bean.realName)) {
			vName.setText(getResources().getString(R.string.no_know_null));
		} else {
			vName.setText(bean.realName);
		}

		if (AndroidUtils.isStringEmpty(bean.deptName)) {
			vBelongDepartment.setText(getResources().getString(R.string.no_know_null));
		} else {
			vBelongDepartment.setText(bean.deptName);
		}
		if (AndroidUtils.isStringEmpty(bean.mobilePhone)) {
			vPhone.setText(getResources().getString(R.string.no_know_null));
		} else {
			vPhone.setText(bean.mobilePhone);
		}

		if (AndroidUtils.isStringEmpty(bean.birthday)) {
			vBrithday.setText(getResources().getString(R.string.no_know_null));
		} else {
			vBrithday.setText(bean.birthday);
		}
		// "0" shows unknown, "1" shows man, and any other value, null or empty included, shows
		// woman.
		if ("0".equals(bean.sex)) {
			vSex.setText(getResources().getString(R.string.no_know));
		} else if ("1".equals(bean.sex)) {
			vSex.setText(getResources().getString(R.string.man));
		} else {
			vSex.setText(getResources().getString(R.string.woman));
		}

		if (AndroidUtils.isStringEmpty(bean.idName)) {
			secend_name_tv.setText(getResources().getString(R.string.no_know_null));
		} else {
			secend_name_tv.setText(bean.idName);
		}
		// Phone and vehicle type get no placeholder: the phone is set as received and the type
		// goes through getMotoType.
		vTelephone.setText(bean.electricMotorcyclePhone);
		vMotoType.setText(getMotoType(bean.electricMotorcycleType));
	}

	private String getMotoType(String type) {
		// "1" and "2" map to fixed labels for electric bike and motorcycle; anything else, null
		// included, gives an empty string.
		if ("1".equalsIgnoreCase(type)) {
			return "电动车";
		} else if ("2".equalsIgnoreCase(type)) {
			return "摩托车";
		}
		return "";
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
