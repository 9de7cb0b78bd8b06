/*
 * Shows the detail of one rule-violation alarm: vehicle, time, department, driver, violation type
 * and description. The list item from the arguments provides the vehicle id and the cost-record
 * id. onActivityCreated posts the alarmCostInfo request, and uiSuccess keeps the response and
 * passes it to setData, which fills the views only for a non-null bean. The trace button opens
 * ShowTraceSegActivity with a window around the alarm time, but only after a response has been
 * stored.
 */
package com.tordalia.app.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixmerio.xfinder4company.R;
import com.tordalia.app.activity.ShowTraceSegActivity;
import com.tordalia.app.application.MyApplication;
import com.tordalia.app.base.BaseFragment;
import com.tordalia.app.bean.AlarmCostInfoBean;
import com.tordalia.app.bean.RuleViolationAlarmListBean;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.app.util.AndroidUtils;
import com.tordalia.app.util.TimeUtils;
import com.tordalia.oxygen.net.NetMessageInfo;

public class CarDetailIllegalFragment extends BaseFragment{
	
	private TextView vCarCode,vTime,vDepartment,vDriver,vIllegalType,vIllegalDetail;
	private TextView vDealPerson,vDealTime,vCost;
	private View vDealPersonView,vDealTimeView,vCostView;
	
	/**
	 * Response kept by uiSuccess; while it is null, the trace click listener does nothing.
	 */
	private AlarmCostInfoBean alarmCostInfoBean;
	private String objId,alarmTime,alarmType,department,driver,startTime,endTime;
	/**
	 * Violation list item from the "dataDetail" argument; its vehicleId becomes objId and its
	 * alarmCostId is sent in the request.
	 */
	private RuleViolationAlarmListBean.RuleDataBean ruleDataBean;
	private LinearLayout vDealPersonLayout,vDealTimeLayout,vCostLayout;
	private int detail_type;
	private ImageView vTraceTracing;
	@Override
	public void onAttach(Activity activity) {
		Bundle arguments=getArguments();
		ruleDataBean=(RuleViolationAlarmListBean.RuleDataBean) arguments.getSerializable("dataDetail");
		// Stored with putInt by getInstance; the value 1 shows the handling rows in initView.
		detail_type=arguments.getInt("detail_type");
		objId=ruleDataBean.vehicleId;
		super.onAttach(activity);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view=inflater.inflate(R.layout.fragment_car_detail_illegal, null);
		initView(view);
		return view;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The request starts only after initView has bound every view that setData writes to.
		alarmCostInfoFromNet();
	}
	
	private void initView(View view) {
		vCarCode = (TextView) view.findViewById(R.id.cost_info_car_code);
		vTime = (TextView) view.findViewById(R.id.cost_info_time);
		vDepartment = (TextView) view.findViewById(R.id.cost_info_department);
		vDriver = (TextView) view.findViewById(R.id.cost_info_driver);
		vIllegalType = (TextView) view.findViewById(R.id.cost_info_illegal_detail);
		vIllegalDetail = (TextView) view.findViewById(R.id.describle_detail_text);
		vDealPerson=(TextView) view.findViewById(R.id.deal_people_no_add_text);
		vDealTime=(TextView) view.findViewById(R.id.deal_people_time_text);
		vCost=(TextView) view.findViewById(R.id.cost_no_add_text);
		vDealPersonView=view.findViewById(R.id.deal_people_no_add_text_linear);
		vDealTimeView=view.findViewById(R.id.deal_time_no_add_linear);
		vCostView=view.findViewById(R.id.cost_no_add_text_linear);
		vDealPersonLayout=(LinearLayout) view.findViewById(R.id.deal_people_no_add_text_linearLayout);
		vDealTimeLayout=(LinearLayout) view.findViewById(R.id.deal_time_no_add_linearLayout);
		vCostLayout=(LinearLayout) view.findViewById(R.id.cost_no_add_text_linearLayout);
		vTraceTracing = (ImageView) view.findViewById(R.id.cost_info_trace_tracing);
		vTraceTracing.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(alarmCostInfoBean!=null){
					Intent intent=new Intent();
					// The start and end extras both derive from the alarm time saved in setData,
					// using TimeUtils with flag true and then false.
					intent.putExtra("startTime", TimeUtils.getNextOrPrevHour(alarmTime, true));
					intent.putExtra("endTime", TimeUtils.getNextOrPrevHour(alarmTime, false));
					intent.putExtra("objId", objId);
					intent.putExtra("alarmType", alarmType);
					intent.setClass(getActivity(), ShowTraceSegActivity.class);
					startActivity(intent);
				}
			}
		});
		// With detail type 1 the handling person, time and cost rows and their dividers become
		// visible; other values keep the layout's defaults.
		if(detail_type==1){
			vDealPersonLayout.setVisibility(View.VISIBLE);
			vDealTimeLayout.setVisibility(View.VISIBLE);
			vCostLayout.setVisibility(View.VISIBLE);
			vDealPersonView.setVisibility(View.VISIBLE);
			vDealTimeView.setVisibility(View.VISIBLE);
			vCostView.setVisibility(View.VISIBLE);
		}
	}
	
	public static CarDetailIllegalFragment getInstance(RuleViolationAlarmListBean.RuleDataBean ruleDataBean, int detail_type){
		CarDetailIllegalFragment fragment=new CarDetailIllegalFragment();
		Bundle bundle=new Bundle();
		bundle.putSerializable("dataDetail", ruleDataBean);
		bundle.putInt("detail_type", detail_type);
		fragment.setArguments(bundle);
		return fragment;
	}
	
	public void alarmCostInfoFromNet(){
		showProgressHUD("alarmCostInfo");
		// The request carries the alarm's cost id and the corp and dept ids from the app
		// preferences, under the same tag as the progress indicator.
		netPost("alarmCostInfo", PackagePostData.alarmCostInfoFromNet(ruleDataBean.alarmCostId,MyApplication.getPref().corpId,MyApplication.getPref().deptId), AlarmCostInfoBean.class);
	}
	
	public void setData(AlarmCostInfoBean bean){
		// A null response leaves every view and alarmTime/alarmType unchanged.
		if(bean!=null){
		    vCarCode.setText(bean.detail.lpno);
		    alarmTime=bean.detail.alarmTime;
		    alarmType=bean.detail.feeType;
		    vTime.setText(bean.detail.alarmTime);
		    // Falls back to the company name when the department name is empty.
		    if(!AndroidUtils.isStringEmpty(bean.detail.deptName)) vDepartment.setText(bean.detail.deptName);
		    else vDepartment.setText(bean.detail.corpName);
		    vDriver.setText(bean.detail.driverName);
		    vIllegalType.setText(bean.detail.alarmType);
		    vIllegalDetail.setText(bean.detail.description);
		    vDealPerson.setText(bean.detail.processer);
		    vDealTime.setText(bean.detail.processTime);
		    // The cost is inserted into the fee_add string resource as a format argument.
		    vCost.setText(String.format(getResources().getString(R.string.fee_add), bean.detail.cost));
		}
	}
	
	@Override
	public void uiSuccess(NetMessageInfo netMessageInfo) {
		// The bean may be null; it is stored as-is, so a null response keeps the trace button
		// inert and setData skips filling.
		AlarmCostInfoBean bean=(AlarmCostInfoBean) netMessageInfo.responsebean;
		alarmCostInfoBean=bean;
		setData(bean);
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
