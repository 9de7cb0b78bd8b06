/*
 * Shows the details of one other-fee record. The factory puts the record into the arguments, and
 * onAttach reads it back. onActivityCreated then posts a cost-info request keyed by the record's
 * recUid and the stored corp and dept ids. uiSuccess hands the parsed reply to setData, which
 * fills the six text views bound in initView.
 */
package com.tordalia.app.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixmerio.xfinder4company.R;
import com.tordalia.app.application.MyApplication;
import com.tordalia.app.base.BaseFragment;
import com.tordalia.app.bean.AlarmCostInfoBean;
import com.tordalia.app.bean.OtherCarCostListBean;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.app.util.AndroidUtils;
import com.tordalia.oxygen.net.NetMessageInfo;

public class CarDetailOtherFeeFragment extends BaseFragment{
	private TextView vCarCode,vTime,vDepartment,vPersonInCharge,vDescrible,vCost;
	private String objId;
	/**
	 * Record handed in through the arguments; only its recUid is used to build the request.
	 */
	private OtherCarCostListBean.OtherFee otherFeeDataBean;
	private AlarmCostInfoBean detailBean;
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// getArguments is read without a null check, so the fragment must be built through
		// getInstance.
		otherFeeDataBean = (OtherCarCostListBean.OtherFee) getArguments().getSerializable("dataDetail");
		objId = otherFeeDataBean.vehicleId;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_car_detail_other_fee, null);
		initView(view);
		return view;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The request is sent only after onCreateView has bound the text views, so setData on the
		// reply finds them set.
		alarmCostInfoFromNet();
	}
	
	private void initView(View view)
	{
		vCarCode=(TextView) view.findViewById(R.id.fault_car_code);
		vTime=(TextView) view.findViewById(R.id.fault_time_text);
		vDepartment=(TextView) view.findViewById(R.id.fault_department);
		vPersonInCharge=(TextView) view.findViewById(R.id.responsbility_people);
		vDescrible=(TextView) view.findViewById(R.id.cost_reason_text);
		vCost=(TextView) view.findViewById(R.id.cost_no_add_text);
	}
	
	public static CarDetailOtherFeeFragment getInstance(OtherCarCostListBean.OtherFee dataBean)
	{
		CarDetailOtherFeeFragment fragment=new CarDetailOtherFeeFragment();
		Bundle bundle=new Bundle();
		bundle.putSerializable("dataDetail", dataBean);
		fragment.setArguments(bundle);
		return fragment;
	}
	
	public void alarmCostInfoFromNet()
	{
		showProgressHUD("alarmCostInfo");
		// The reply comes back through uiSuccess, parsed as AlarmCostInfoBean.
		netPost("alarmCostInfo", PackagePostData.alarmCostInfoFromNet(otherFeeDataBean.recUid, MyApplication.getPref().corpId, MyApplication.getPref().deptId), AlarmCostInfoBean.class);
	}
	
	public void setData(AlarmCostInfoBean detailBean)
	{
		vCarCode.setText(detailBean.detail.lpno);
		vTime.setText(detailBean.detail.processTime);
		// The department falls back to the corporation name. For example, an empty deptName with a
		// corpName set shows the corpName.
		if(!AndroidUtils.isStringEmpty(detailBean.detail.deptName))
		{
			vDepartment.setText(detailBean.detail.deptName);
		}else {
			vDepartment.setText(detailBean.detail.corpName);
		}
		vPersonInCharge.setText(detailBean.detail.personInCharge);
		vDescrible.setText(detailBean.detail.costReason);
		// The cost is substituted into the category_value string resource.
		vCost.setText(String.format(getResources().getString(R.string.category_value), detailBean.detail.cost));
	}
	
	@Override
	public void uiSuccess(NetMessageInfo netMessageInfo) {
		super.uiSuccess(netMessageInfo);
		// This is the only request this fragment posts, so every success is taken as cost info
		// without checking threadName.
		detailBean=(AlarmCostInfoBean) netMessageInfo.responsebean;
		setData(detailBean);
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
}
