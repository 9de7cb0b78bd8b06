/*
 * Fetches one month's combined statistics for the logged-in corp, narrowed by the inherited deptId
 * and vehicleId, and shows them in a list. A header view shows totals and counts, and the rows
 * below it are department and vehicle entries. Setup runs in this order: onViewCreated reads the
 * month, loads the format strings, adds the header and then sets the adapter. Next,
 * onActivityCreated requests the data, and uiSuccess fills the header, rebuilds the rows and
 * refreshes the list. Tapping a row opens a department detail screen or a vehicle chart screen for
 * the same month.
 */
package com.tordalia.app.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ixmerio.xfinder4company.R;
import com.tordalia.app.activity.DetailComprehensiveSticActivity;
import com.tordalia.app.activity.VehicleChartEngineActivity;
import com.tordalia.app.adapter.ComprehensiveSticAdapter;
import com.tordalia.app.application.MyApplication;
import com.tordalia.app.base.BaseDateFragment;
import com.tordalia.app.bean.ComprehensiveSticBean;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.app.util.AndroidUtils;
import com.tordalia.app.util.ParameterData;
import com.tordalia.app.view.SectionedAdapter;
import com.tordalia.oxygen.net.NetMessageInfo;

import java.util.ArrayList;

/**
 * 综合统计的fragment
 */
public class ComprehensiveSticFragment extends BaseDateFragment {
	/**
	 * Holds the totals header at position 0, with the department and vehicle rows after it.
	 */
	private ListView listview;
	/**
	 * These header fields are bound in addMapHeaderView and written in uiSuccess, so they are null
	 * until the header has been added.
	 */
	private TextView totalDeptName,totalMile,totalFuel,totalHKMFuel,totalAccumulativeDriveTime,totalIdlespeedCount,totalSpeedingCount,totalEfenceCountTotal,totalPoweroffCount,totalRepairMaintCountTotal,total_vehicleUseCount;
	private TextView vehicleCount,onlineVehicleCount,offlineVehicleCount,eletricalMotorCount,eletricalMotorOnlineCount,eletricalMotorOfflineCount,driverCount,adminCount,otherPersonnelCount;
	private LinearLayout ll_total;
	/**
	 * Created once in onViewCreated; uiSuccess clears and refills its data list on every response.
	 */
	ComprehensiveSticAdapter comprehensiveSticAdapter;
	/**
	 * Loaded from resources in onViewCreated; each is passed to String.format with a single value.
	 */
	private String formatMile,formatTime,formatLiter,formatOnce,formatMinute;

	private ParameterData fragmentListener;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated without a parent, so the root's layout params come from the list rather than
		// the container.
		View view=inflater.inflate(R.layout.comprehensivestic_list,null);
		listview =  (ListView)view.findViewById(R.id.listview);
		return view;
	}

	/**
	 * The month is stored under "showMonth" and read back in onViewCreated, which calls
	 * getArguments() directly and would fail if the fragment were built without this factory.
	 */
	public static ComprehensiveSticFragment instance(String showTime) {
		ComprehensiveSticFragment pager = new ComprehensiveSticFragment();
		Bundle bundle=new Bundle();
		bundle.putString("showMonth", showTime);
		pager.setArguments(bundle);
		return pager;
	}
	
	/**
	 * Builds section header views from a caption; a fresh view is inflated on every call and
	 * convertView is not reused.
	 */
	SectionedAdapter adapter = new SectionedAdapter() {
		@Override
		protected View getHeaderView(String caption, int index, View convertView, ViewGroup parent) {
			ViewHolder holder = new ViewHolder();
			LayoutInflater mInflater = getActivity().getLayoutInflater();
			convertView = mInflater.inflate(R.layout.compreheader, null);
			holder.headerText = (TextView) convertView.findViewById(R.id.header_name);
			holder.headerText.setText(caption);
			return convertView;
		}
	};

	class ViewHolder {
		TextView headerText;
	}
	
	/**
	 * Inflates the header with listview as the parent so layout params resolve, but does not
	 * attach it (false) because addHeaderView adds it; on older Android versions this had to
	 * happen before setAdapter.
	 */
	private void addMapHeaderView() {
		LayoutInflater mInflater = LayoutInflater.from(listview.getContext());
		View mapHeard = mInflater.inflate(R.layout.list_item_header, listview, false);
		vehicleCount = (TextView) mapHeard.findViewById(R.id.vehicleCount);
		onlineVehicleCount = (TextView) mapHeard.findViewById(R.id.onlineVehicleCount);
		offlineVehicleCount = (TextView) mapHeard.findViewById(R.id.offlineVehicleCount);
		eletricalMotorCount = (TextView) mapHeard.findViewById(R.id.eletricalMotorCount);
		eletricalMotorOnlineCount = (TextView) mapHeard.findViewById(R.id.eletricalMotorOnlineCount);
		eletricalMotorOfflineCount = (TextView) mapHeard.findViewById(R.id.eletricalMotorOfflineCount);
		driverCount = (TextView) mapHeard.findViewById(R.id.driverCount);
		adminCount = (TextView) mapHeard.findViewById(R.id.adminCount);
		otherPersonnelCount = (TextView) mapHeard.findViewById(R.id.otherPersonnelCount);
	
		totalDeptName = (TextView) mapHeard.findViewById(R.id.total_deptName);
		totalMile = (TextView) mapHeard.findViewById(R.id.total_mile);
		totalFuel= (TextView) mapHeard.findViewById(R.id.total_fuel);
		totalAccumulativeDriveTime= (TextView) mapHeard.findViewById(R.id.total_accumulativeDriveTime);
		totalIdlespeedCount= (TextView) mapHeard.findViewById(R.id.total_idlespeedCount);
		totalSpeedingCount= (TextView) mapHeard.findViewById(R.id.total_speedingCount);
		totalEfenceCountTotal= (TextView) mapHeard.findViewById(R.id.total_efenceCountTotal);
		totalPoweroffCount= (TextView) mapHeard.findViewById(R.id.total_poweroffCount);
		totalRepairMaintCountTotal= (TextView) mapHeard.findViewById(R.id.total_repairMaintCountTotal);
		totalHKMFuel= (TextView) mapHeard.findViewById(R.id.total_hKMFuel);
		total_vehicleUseCount= (TextView) mapHeard.findViewById(R.id.total_vehicleUseCount);
		
		// The ll_total block is shown or hidden per response in uiSuccess.
		ll_total= (LinearLayout) mapHeard.findViewById(R.id.ll_total);
		listview.addHeaderView(mapHeard);
		// Suppresses the divider drawn under the header.
		listview.setHeaderDividersEnabled(false);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position 0 is the header view
				if(position>0){
					Intent inte = new Intent();
					// Type 1 rows are departments and open the detail screen with mDeptId; any
					// other type is treated as a vehicle and opens the chart screen with
					// mVehicleId. Both screens receive the row's name as the title and the current
					// month.
					if(comprehensiveSticAdapter.getItem(position-1).type==1){
						inte.putExtra("mDeptId", comprehensiveSticAdapter.getItem(position-1).id);
						inte.putExtra("mTitleName", comprehensiveSticAdapter.getItem(position-1).nameOrNo);
						inte.putExtra("showMonth", getShowTime());
						inte.setClass(getActivity(), DetailComprehensiveSticActivity.class);
						startActivity(inte);
					}else{
						inte.putExtra("mVehicleId", comprehensiveSticAdapter.getItem(position-1).id);
						inte.putExtra("mTitleName", comprehensiveSticAdapter.getItem(position-1).nameOrNo);
						inte.putExtra("showMonth", getShowTime());
						inte.setClass(getActivity(), VehicleChartEngineActivity.class);
						startActivity(inte);
					}
					
				}
				
			}
		});
	}

	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view,savedInstanceState);
		
		// currentMonth is inherited and must be set before initDate runs.
		currentMonth=getArguments().getString("showMonth");
		initDate();

		this.formatMile = getResources().getString(R.string.format_mile);
		this.formatTime = getResources().getString(R.string.format_time);
		this.formatLiter = getResources().getString(R.string.format_liter);
		this.formatOnce = getResources().getString(R.string.format_once);
		this.formatMinute = getResources().getString(R.string.format_minute);
		// The header is added before setAdapter so it becomes part of the list's adapter wrapping.
		this.addMapHeaderView();
		comprehensiveSticAdapter = new ComprehensiveSticAdapter(getActivity());
		listview.setAdapter(comprehensiveSticAdapter);

	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The first fetch runs once the host activity exists, after onViewCreated has built the
		// views that uiSuccess writes to.
		getData();
	}
	
	/**
	 * The tag "comprehensiveStic" is used for both the progress indicator and the request. The
	 * body combines the corp id from preferences with the inherited deptId, vehicleId and
	 * currentMonth, and the reply is parsed as ComprehensiveSticBean and handled in uiSuccess.
	 */
	public void getData(){
		showProgressHUD("comprehensiveStic");
		netPost("comprehensiveStic",PackagePostData.comprehensiveStic(MyApplication.getPref().corpId, deptId, vehicleId, currentMonth),
				ComprehensiveSticBean.class);
	}
	
	@Override
	public void uiSuccess(NetMessageInfo msg) {
		ComprehensiveSticBean responsebean=(ComprehensiveSticBean) msg.responsebean;
		// The action bar title is replaced only when this fragment is hosted by
		// DetailComprehensiveSticActivity and the reply carries a corp name.
		if (!TextUtils.isEmpty(responsebean.detail.corpName)&&getActivity() instanceof DetailComprehensiveSticActivity) {
			((DetailComprehensiveSticActivity)getActivity()).getSupportActionBar().setTitle(responsebean.detail.corpName);
		}
		// Clearing first keeps a repeated fetch (for example from getChangeData) from appending
		// duplicate rows.
		comprehensiveSticAdapter.getData().clear();
		
		// If both names are empty the label is "--"; if only deptName is empty it falls back to
		// corpName; otherwise deptName is used. For example, corp "A" with dept "" gives "A".
		String deptNameStr = (AndroidUtils.isStringEmpty(responsebean.detail.corpName) && AndroidUtils.isStringEmpty(responsebean.detail.deptName)) ? "--" : ((TextUtils.isEmpty(responsebean.detail.deptName))? responsebean.detail.corpName : responsebean.detail.deptName); 
		totalDeptName.setText(deptNameStr);
		// An empty value is shown as the format filled with "0".
		totalMile.setText(AndroidUtils.isStringEmpty(responsebean.detail.mile) ?  String.format(formatMile, "0") : String.format(formatMile, responsebean.detail.mile));
		totalFuel.setText(AndroidUtils.isStringEmpty(responsebean.detail.fuel) ? String.format(formatMile, "0") : String.format(formatLiter, responsebean.detail.fuel));
		// A non-empty onlinePercent is shown as received, without a format.
		totalHKMFuel.setText(AndroidUtils.isStringEmpty(responsebean.detail.onlinePercent) ? String.format(formatMile, "0") : responsebean.detail.onlinePercent);
		totalAccumulativeDriveTime.setText(AndroidUtils.isStringEmpty(responsebean.detail.accumulativeDriveTime) ? String.format(formatMile, "0") : String.format(formatTime, responsebean.detail.accumulativeDriveTime));
		totalIdlespeedCount.setText(AndroidUtils.isStringEmpty(responsebean.detail.idlespeedCount) ? String.format(formatMile, "0") : String.format(formatMinute, responsebean.detail.idlespeedTime));
		totalSpeedingCount.setText(AndroidUtils.isStringEmpty(responsebean.detail.speedingCount) ? String.format(formatMile, "0") : String.format(formatOnce, responsebean.detail.unbindDriveCount));
		totalEfenceCountTotal.setText(AndroidUtils.isStringEmpty(responsebean.detail.efenceCount) ? String.format(formatMile, "0") : String.format(formatOnce, responsebean.detail.efenceCount));
		totalPoweroffCount.setText(AndroidUtils.isStringEmpty(responsebean.detail.poweroffCount) ? String.format(formatMile, "0") : String.format(formatOnce, responsebean.detail.poweroffCount));
		totalRepairMaintCountTotal.setText(AndroidUtils.isStringEmpty(responsebean.detail.repairMaintCount) ? String.format(formatMile, "0") : String.format(formatOnce, responsebean.detail.repairMaintCount));
		total_vehicleUseCount.setText(AndroidUtils.isStringEmpty(responsebean.detail.vehicleUseCount) ? String.format(formatMile, "0") : String.format(formatOnce, responsebean.detail.vehicleUseCount));
		// Plain counts are shown as received, or "0" when empty.
		vehicleCount.setText(AndroidUtils.isStringEmpty(responsebean.detail.vehicleCount) ? "0" : responsebean.detail.vehicleCount);
		
		// The online count is moving plus static vehicles; for example, 5 moving and 3 static
		// gives 8. A non-numeric value makes Integer.parseInt throw NumberFormatException.
		int onlineMaxVehicleCount = AndroidUtils.isStringEmpty(responsebean.detail.moveVehicleCount) ? 0 : Integer.parseInt(responsebean.detail.moveVehicleCount);
		int onlineMinVehicleCount = AndroidUtils.isStringEmpty(responsebean.detail.staticVehicleCount) ? 0 : Integer.parseInt(responsebean.detail.staticVehicleCount);
		int onlineVehicleNum = onlineMaxVehicleCount + onlineMinVehicleCount;
		
		onlineVehicleCount.setText(onlineVehicleNum +"");
		offlineVehicleCount.setText(AndroidUtils.isStringEmpty(responsebean.detail.offlineVehicleCount) ? "0" : responsebean.detail.offlineVehicleCount);
		eletricalMotorCount.setText(AndroidUtils.isStringEmpty(responsebean.detail.eletricalMotorCount) ? "0" : responsebean.detail.eletricalMotorCount);
		eletricalMotorOnlineCount.setText(AndroidUtils.isStringEmpty(responsebean.detail.eletricalMotorOnlineCount) ? "0" : responsebean.detail.eletricalMotorOnlineCount);
		eletricalMotorOfflineCount.setText(AndroidUtils.isStringEmpty(responsebean.detail.eletricalMotorOfflineCount) ? "0" : responsebean.detail.eletricalMotorOfflineCount);
		driverCount.setText(AndroidUtils.isStringEmpty(responsebean.detail.driverCount) ? "0" : responsebean.detail.driverCount);
		adminCount.setText(AndroidUtils.isStringEmpty(responsebean.detail.adminCount) ? "0" : responsebean.detail.adminCount);
		otherPersonnelCount.setText(AndroidUtils.isStringEmpty(responsebean.detail.otherPersonnelCount) ? "0" : responsebean.detail.otherPersonnelCount);
		
		ArrayList<ComprehensiveSticBean.ComprehensiveStic> deptDetail=responsebean.detail.deptDetail;
		ArrayList<ComprehensiveSticBean.VehicleDetailStic> vehicleDetail = responsebean.detail.vehicleDetail;
		// The totals block stays visible unless a vehicleId is set and the reply actually contains
		// vehicle rows.
		if ((vehicleId == null) || (vehicleDetail ==null) || (vehicleDetail.size() <= 0)) {
			ll_total.setVisibility(View.VISIBLE);
		}else{
			ll_total.setVisibility(View.GONE);
		}
		
		ArrayList list=new ArrayList<ComprehensiveSticFragment.ComprehensiveInfo>();
		// Department rows come first, with type 1 and id = deptId. They keep onlinePercent and
		// leave isOnline blank. A null deptDetail throws a NullPointerException here.
		for(ComprehensiveSticBean.ComprehensiveStic result:deptDetail){
			ComprehensiveInfo comInfo=new ComprehensiveInfo();
			comInfo.type=1;
			comInfo.id=result.deptId;
			comInfo.hKMFuel=String.format(formatLiter, result.hKMFuel);
			comInfo.onlinePercent=result.onlinePercent;
			comInfo.isOnline="";
			comInfo.nameOrNo=result.deptName;
			comInfo.mile=String.format(formatMile, result.mile);
			comInfo.fuel=String.format(formatLiter, result.fuel);
			comInfo.accumulativeDriveTime=String.format(formatTime, result.accumulativeDriveTime);
			comInfo.unbindDriveCount=String.format(formatOnce, result.unbindDriveCount);
			comInfo.idlespeedCount=String.format(formatOnce, result.idlespeedCount);
			comInfo.idlespeedTime=String.format(formatMinute, result.idlespeedTime);
			comInfo.speedingCount=String.format(formatOnce, result.speedingCount);
			comInfo.efenceCountTotal=String.format(formatOnce, result.efenceCount);
			comInfo.poweroffCount=String.format(formatOnce, result.poweroffCount);
			comInfo.repairMaintCountTotal=String.format(formatOnce, result.repairMaintCount);
			comInfo.alarmCountTotal=String.format(formatOnce, result.alarmCount);
			comInfo.vehicleUseCount=String.format(formatOnce, result.vehicleUseCount);
			list.add(comInfo);
			comprehensiveSticAdapter.getData().add(comInfo);
		}
		// Vehicle rows follow the department rows, with type 2, id = vehicleId and the plate
		// number as the name. They keep isOnline and leave onlinePercent blank.
		for(ComprehensiveSticBean.VehicleDetailStic result:vehicleDetail){
			ComprehensiveInfo comInfo=new ComprehensiveInfo();
			comInfo.type=2;
			comInfo.id=result.vehicleId;
			comInfo.hKMFuel=String.format(formatLiter, result.hKMFuel);
			comInfo.isOnline=result.isOnline;
			comInfo.onlinePercent="";
			comInfo.nameOrNo=result.vehiclePlateNo;
			comInfo.mile=String.format(formatMile, result.mile);
			comInfo.fuel=String.format(formatLiter, result.fuel);
			comInfo.accumulativeDriveTime=String.format(formatTime, result.accumulativeDriveTime);
			comInfo.unbindDriveCount=String.format(formatOnce, result.unbindDriveCount);
			comInfo.idlespeedCount=String.format(formatOnce, result.idlespeedCount);
			comInfo.idlespeedTime=String.format(formatMinute, result.idlespeedTime);
			comInfo.speedingCount=String.format(formatOnce, result.speedingCount);
			comInfo.efenceCountTotal=String.format(formatOnce, result.efenceCount);
			comInfo.poweroffCount=String.format(formatOnce, result.poweroffCount);
			comInfo.repairMaintCountTotal=String.format(formatOnce, result.repairMaintCount);
			comInfo.alarmCountTotal=String.format(formatOnce, result.alarmCount);
			comInfo.vehicleUseCount=String.format(formatOnce, result.vehicleUseCount);
			list.add(comInfo);
			comprehensiveSticAdapter.getData().add(comInfo);
		}
		
		// The list is redrawn once, after both loops have filled the adapter.
		comprehensiveSticAdapter.notifyDataSetChanged();

	}

	/**
	 * Refetches using whatever the inherited month, dept and vehicle fields hold at the moment of
	 * the call.
	 */
	@Override
	public void getChangeData() {
		getData();
	}
	
	/**
	 * Display-ready row model: every value is already formatted text. type 1 marks a department
	 * and 2 a vehicle, and id and nameOrNo hold the department id and name or the vehicle id and
	 * plate.
	 */
	public class ComprehensiveInfo{
		public int type;
		public String nameOrNo;
		public String id;
		public String hKMFuel;
		public String onlinePercent;
		public String isOnline;
		public String mile;
		public String fuel;
		public String accumulativeDriveTime;
		public String unbindDriveCount;
		public String idlespeedCount;
		public String idlespeedTime;
		public String speedingCount;
		public String efenceCountTotal;
		public String poweroffCount;
		public String repairMaintCountTotal;
		public String alarmCountTotal;
		public String vehicleUseCount;
	}
	
	
	/**
	 * The returned month is passed as the "showMonth" extra so the opened screens show the same
	 * month.
	 */
	public String getShowTime(){
		return currentMonth;
	}
}
