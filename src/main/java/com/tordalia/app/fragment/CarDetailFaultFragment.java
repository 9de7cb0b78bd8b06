/*
 * Shows the detail of one fault alarm for a vehicle. The list item passed in the arguments
 * supplies the vehicle id and the cost-record id. Once the activity exists, the fragment posts an
 * alarmCostInfo request, and the response fills the text views. onAttach must read the arguments
 * before onCreateView runs, because initView uses detail_type to decide whether the handling rows
 * (person, time, cost) are shown. The response bean is kept so the trace button can open
 * ShowTraceSegActivity with a window around the alarm time; until a response arrives, the button
 * does nothing.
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
import com.tordalia.app.bean.TroubleRepairAlarmListBean;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.app.util.AndroidUtils;
import com.tordalia.app.util.TimeUtils;
import com.tordalia.oxygen.net.NetMessageInfo;

public class CarDetailFaultFragment extends BaseFragment{
	/**
	 * List item handed in through the "dataDetail" argument; its vehicleId becomes objId and its
	 * alarmCostId keys the network request.
	 */
	private TroubleRepairAlarmListBean.TroubleDataBean troubleDataBean;
	private TextView vCarCode,title,vTime,vDepartment,vWarnType,vDescrible;
	private ImageView vTraceTracing;
	
	private TextView vDealPerson,vDealTime,vCost;
	private View vDealPersonView,vDealTimeView,vCostView,viewLine;
	private LinearLayout vDealPersonLayout,vDealTimeLayout,vCostLayout,vTraceLinear;
	
	/**
	 * Read from "detail_type"; the value 1 reveals the handling rows in initView, and any other
	 * value leaves the layout's own visibility.
	 */
	private int detailType;
	/**
	 * Null until uiSuccess stores the response; the trace click listener checks it, so no trace
	 * screen opens before alarmTime and alarmType are filled.
	 */
	private AlarmCostInfoBean detailBean;
	/**
	 * alarmTime and alarmType are copied from the response in setData and passed as extras to the
	 * trace screen.
	 */
	private String objId,alarmTime,alarmType;
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		Bundle arguments=getArguments();
		troubleDataBean=(com.tordalia.app.bean.TroubleRepairAlarmListBean.TroubleDataBean) arguments.getSerializable("dataDetail");
		detailType=arguments.getInt("detail_type");
		objId=troubleDataBean.vehicleId;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view=inflater.inflate(R.layout.fragment_car_detail_fault, null);
		initView(view);
		// If either the type id or the type equals "3" (case-insensitive), the heading switches to
		// the illegal-detail string; otherwise the layout's title stays.
		if("3".equalsIgnoreCase(troubleDataBean.alarmTypeId)||"3".equalsIgnoreCase(troubleDataBean.alarmType)){
			title.setText(getString(R.string.illegal_detail));
		}
		return view;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The request is sent here, after onCreateView, so every view that setData writes to
		// already exists when the response comes back.
		alarmCostInfoFromNet();
	}

	private void initView(View view) {
		vCarCode = (TextView) view.findViewById(R.id.fault_car_code);
		title=(TextView) view.findViewById(com.google.zxing.R.id.title);
		vTime = (TextView) view.findViewById(R.id.fault_time);
		vDepartment = (TextView) view.findViewById(R.id.fault_department);
		vWarnType = (TextView) view.findViewById(R.id.warn_type_text);
		vDescrible = (TextView) view.findViewById(R.id.describle_detail_text);
		vTraceTracing = (ImageView) view.findViewById(R.id.trace_tracing_text);
		vTraceLinear = (LinearLayout) view.findViewById(R.id.trace_linear);
		viewLine=view.findViewById(R.id.trace_linear_line);
		
		vDealPerson=(TextView) view.findViewById(R.id.deal_people_no_add_text);
		vDealTime=(TextView) view.findViewById(R.id.deal_people_time_text);
		vCost=(TextView) view.findViewById(R.id.cost_no_add_text);
		vDealPersonView=view.findViewById(R.id.deal_people_no_add_text_linear);
		vDealTimeView=view.findViewById(R.id.deal_time_no_add_linear);
		vCostView=view.findViewById(R.id.cost_no_add_text_linear);
		vDealPersonLayout=(LinearLayout) view.findViewById(R.id.deal_people_no_add_text_linearLayout);
		vDealTimeLayout=(LinearLayout) view.findViewById(R.id.deal_time_no_add_linearLayout);
		vCostLayout=(LinearLayout) view.findViewById(R.id.cost_no_add_text_linearLayout);
		
		vTraceTracing.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(detailBean!=null){
					Intent intent=new Intent();
					// Both window bounds come from the same alarm time, through TimeUtils with
					// flag true for the start extra and false for the end extra.
					intent.putExtra("startTime", TimeUtils.getNextOrPrevHour(alarmTime, true));
					intent.putExtra("endTime", TimeUtils.getNextOrPrevHour(alarmTime, false));
					intent.putExtra("objId", objId);
					intent.putExtra("alarmType", alarmType);
					intent.setClass(getActivity(), ShowTraceSegActivity.class);
					startActivity(intent);
				}
			}
		});
		
		// Only detail type 1 makes the handling rows and their dividers visible; nothing here
		// hides them for other types.
		if(detailType==1){
			vDealPersonLayout.setVisibility(View.VISIBLE);
			vDealTimeLayout.setVisibility(View.VISIBLE);
			vCostLayout.setVisibility(View.VISIBLE);
			vDealPersonView.setVisibility(View.VISIBLE);
			vDealTimeView.setVisibility(View.VISIBLE);
			vCostView.setVisibility(View.VISIBLE);
		}
	}
	
	public static CarDetailFaultFragment getInstance(TroubleRepairAlarmListBean.TroubleDataBean troubleDataBean, int detaiType){
		CarDetailFaultFragment fragment=new CarDetailFaultFragment();
		Bundle bundle=new Bundle();
		bundle.putSerializable("dataDetail", troubleDataBean);
		// The int is stored with putSerializable as an Integer, and onAttach reads it back with
		// getInt under the same key.
		bundle.putSerializable("detail_type", detaiType);
		fragment.setArguments(bundle);
		return fragment;
	}
	
	public void alarmCostInfoFromNet(){
		// The tag "alarmCostInfo" names both the progress indicator and the request, which carries
		// the alarm's cost id plus the corp and dept ids from the app preferences.
		showProgressHUD("alarmCostInfo");
		netPost("alarmCostInfo", PackagePostData.alarmCostInfoFromNet(troubleDataBean.alarmCostId,MyApplication.getPref().corpId,MyApplication.getPref().deptId), AlarmCostInfoBean.class);
	}
	
	public void setData(AlarmCostInfoBean bean){
	    vCarCode.setText(bean.detail.lpno);
	    alarmTime=bean.detail.alarmTime;
	    alarmType=bean.detail.feeType;
	    vTime.setText(bean.detail.alarmTime);
	    // When the department name is empty, the company name is shown in the same field; for
	    // example, deptName "" with corpName set displays corpName.
	    if(!AndroidUtils.isStringEmpty(bean.detail.deptName)) vDepartment.setText(bean.detail.deptName);
	    else vDepartment.setText(bean.detail.corpName);
	    vWarnType.setText(bean.detail.alarmType);
	    vDescrible.setText(bean.detail.description);
	    // The trace row and its divider appear only when the response's alarm type text equals the
	    // localized touch_warn string; any other type text hides both, so the trace button cannot
	    // be reached.
	    if(bean.detail.alarmType.equals(getActivity().getResources().getString(R.string.touch_warn))){
	    	vTraceLinear.setVisibility(View.VISIBLE);
	    	viewLine.setVisibility(View.VISIBLE);
	    }else{
	    	vTraceLinear.setVisibility(View.GONE);
	    	viewLine.setVisibility(View.GONE);
	    }
	    
	    vDealPerson.setText(bean.detail.processer);
	    vDealTime.setText(bean.detail.processTime);
	    vCost.setText(String.format(getResources().getString(R.string.fee_add), bean.detail.cost));
	}
	
	@Override
	public void uiSuccess(NetMessageInfo netMessageInfo) {
		super.uiSuccess(netMessageInfo);
		// The response is stored before setData runs, so the trace button becomes usable as soon
		// as the views are filled.
		AlarmCostInfoBean bean=(AlarmCostInfoBean) netMessageInfo.responsebean;
		detailBean=bean;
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
