/*
 * Shows a grid of per-type summary counts for the current department, vehicle and month, and opens
 * a bar chart for a tapped type. getInstance stores an optional date, which onAttach reads.
 * onActivityCreated then sets up the date, adapter and click handler, builds three fixed leading
 * entries and posts the summary request. uiSuccess rebuilds the grid from those entries followed
 * by the server's list, and getChangeData repeats the request.
 */
package com.tordalia.app.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;

import com.ixmerio.xfinder4company.R;
import com.tordalia.app.activity.BarSingleChartActivity;
import com.tordalia.app.activity.DepartmentChartEngineActivity;
import com.tordalia.app.adapter.AbnormalCarGridViewAdapter;
import com.tordalia.app.application.MyApplication;
import com.tordalia.app.base.BaseDateFragment;
import com.tordalia.app.bean.NmlsTransSummaryBean;
import com.tordalia.app.bean.NmlsTransSummaryBean.NmlsTransSummary;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.app.util.AndroidUtils;
import com.tordalia.oxygen.net.NetMessageInfo;

import java.util.ArrayList;

public class AbnormalCarFragment extends BaseDateFragment {
	private String mTitle;
	private GridView gridView;
	private String mShowDate;

	private AbnormalCarGridViewAdapter abnormalCarGridViewAdapter;
	private ArrayList<NmlsTransSummary> OilPartList;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The title comes from a DepartmentChartEngineActivity host, else from the host's own title.
		View view = inflater.inflate(R.layout.fragment_abnormalcar, null);
		gridView = (GridView) view.findViewById(R.id.myGrid);
		mTitle = getActivity() instanceof DepartmentChartEngineActivity ? ((DepartmentChartEngineActivity) getActivity()).getTitles() : String.valueOf(getActivity().getTitle());
		return view;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// getArguments is non-null only when the fragment was made through getInstance. showTime
		// may be null or empty, in which case onActivityCreated skips it.
		mShowDate = getArguments().getString("showTime");
	}

	public static AbnormalCarFragment getInstance(String showTime) {
		AbnormalCarFragment chartMainEngineFragment = new AbnormalCarFragment();
		Bundle bundle = new Bundle();
		bundle.putString("showTime", showTime);
		chartMainEngineFragment.setArguments(bundle);
		return chartMainEngineFragment;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// A passed showTime is applied after initDate, so it replaces whatever initDate set.
		initDate();
		if (!AndroidUtils.isStringEmpty(mShowDate)) {
			setShowDate(mShowDate);
		}
		// The adapter must exist before getData runs, because uiSuccess writes into it.
		abnormalCarGridViewAdapter = new AbnormalCarGridViewAdapter(getActivity());
		gridView.setAdapter(abnormalCarGridViewAdapter);
		gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		gridView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The chart screen gets the tapped entry's type id, including the fixed 1001 to
				// 1003 entries, plus the current department, vehicle, title and month.
				NmlsTransSummary nmlsTransSummary = (NmlsTransSummary) parent.getAdapter().getItem(position);
				Intent intent = new Intent(getActivity(), BarSingleChartActivity.class);
				intent.putExtra("typeId", nmlsTransSummary.nmlsTransTypeId);
				intent.putExtra("deptId", deptId);
				intent.putExtra("vehicleId", vehicleId);
				intent.putExtra("tempTitle", mTitle);
				intent.putExtra("currentMonth", currentMonth);
				startActivity(intent);
			}
		});
		initOilData();
		getData();
	}

	/**
	 * Builds the three entries that always lead the grid, each with count "0", an empty time and a
	 * fixed type id and name. The same objects are added again on every response.
	 */
	private void initOilData() {
		OilPartList = new ArrayList<NmlsTransSummary>();

		NmlsTransSummary nmlsTransSummary = new NmlsTransSummary();
		nmlsTransSummary.nmlsTransCount = "0";
		nmlsTransSummary.nmlsTransTime = "";
		nmlsTransSummary.nmlsTransTypeId = "1001";
		nmlsTransSummary.nmlsTransTypeName = getActivity().getResources().getString(R.string.mile);

		NmlsTransSummary nmlsTransSummary2 = new NmlsTransSummary();
		nmlsTransSummary2.nmlsTransCount = "0";
		nmlsTransSummary2.nmlsTransTime = "";
		nmlsTransSummary2.nmlsTransTypeId = "1002";
		nmlsTransSummary2.nmlsTransTypeName = getActivity().getResources().getString(R.string.use_car_time);

		NmlsTransSummary nmlsTransSummary3 = new NmlsTransSummary();
		nmlsTransSummary3.nmlsTransCount = "0";
		nmlsTransSummary3.nmlsTransTime = "";
		nmlsTransSummary3.nmlsTransTypeId = "1003";
		nmlsTransSummary3.nmlsTransTypeName = getActivity().getResources().getString(R.string.cost_oil_count);

		OilPartList.add(nmlsTransSummary);
		OilPartList.add(nmlsTransSummary2);
		OilPartList.add(nmlsTransSummary3);
	}

	public void getData() {
		showProgressHUD("nmlsTransSummary");
		// Both month arguments are currentMonth, so the request covers a single month. The same
		// key names both the progress indicator and the request.
		netPost("nmlsTransSummary", PackagePostData.nmlsTransSummary(MyApplication.getPref().corpId, "", "",
				deptId, vehicleId, "", "2", "1", currentMonth, currentMonth), NmlsTransSummaryBean.class);
	}

	@Override
	public void uiSuccess(NetMessageInfo netMessageInfo) {
		// Clearing first keeps repeated responses from stacking. For example, a reply with two
		// summaries leaves five cells: the three fixed entries, then the two in server order.
		abnormalCarGridViewAdapter.getData().clear();
		ArrayList<NmlsTransSummary> detailList = ((NmlsTransSummaryBean) netMessageInfo.responsebean).detail.summaryList;
		abnormalCarGridViewAdapter.getData().addAll(OilPartList);

		for (NmlsTransSummary nmlsTransSummary : detailList) {
			abnormalCarGridViewAdapter.getData().add(nmlsTransSummary);
		}
		abnormalCarGridViewAdapter.notifyDataSetChanged();

	}

	@Override
	public void getChangeData() {
		getData();
	}

}
