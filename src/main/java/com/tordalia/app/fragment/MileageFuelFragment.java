/*
 * Shows one month of per-day distance, fuel and transport-time figures as three charts. getData
 * clears the three chart containers, shows a progress indicator and posts a distanceOilStic
 * request for currentMonth. uiSuccess turns each returned row into a StatisticData with values
 * rounded to two decimals and builds three bar chart views. uiError, or any row with an empty
 * date, falls back to getNoData, which builds three charts from an empty list. The chart fields
 * hold the views last added, so onActivityCreated can detach them before a reload, and
 * getChangeData reruns the whole request.
 */
package com.tordalia.app.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.ixmerio.xfinder4company.R;
import com.tordalia.app.application.MyApplication;
import com.tordalia.app.base.BaseDateFragment;
import com.tordalia.app.bean.DistanceOilSticBean;
import com.tordalia.app.chart.HKMFuelLineChart;
import com.tordalia.app.chart.MileageFuelBarChart;
import com.tordalia.app.chart.MileageFuelChart;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.oxygen.net.NetMessageInfo;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class MileageFuelFragment extends BaseDateFragment {

	private ArrayList<StatisticData> datas;
	private View fuelChart, mileageChart, timeChart;
	private LinearLayout fuelChartContainer, mileageChartContainer, timeChartContainer;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.mileagefuel, null);
		fuelChartContainer = (LinearLayout) view.findViewById(R.id.fuelChartContainer);
		mileageChartContainer = (LinearLayout) view.findViewById(R.id.mileageChartContainer);
		timeChartContainer = (LinearLayout) view.findViewById(R.id.timeChartContainer);
		return view;
	}

	/**
	 * Builds the fragment with the month stored under the "showMonth" argument key.
	 */
	public static MileageFuelFragment instance(String currentDate) {
		MileageFuelFragment mileageFuelFragment = new MileageFuelFragment();
		Bundle bundle = new Bundle();
		bundle.putString("showMonth", currentDate);
		mileageFuelFragment.setArguments(bundle);
		return mileageFuelFragment;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// initDate runs before getData, which builds its request from currentMonth, deptId and
		// vehicleId.
		initDate();
		// Detaches chart views left from an earlier build before new data is requested.
		if(fuelChartContainer!=null){
			fuelChartContainer.removeView(fuelChart);
		}
		if(mileageChartContainer!=null){
			mileageChartContainer.removeView(mileageChart);
		}
		if(timeChartContainer!=null){
			timeChartContainer.removeView(timeChart);
		}
		getData();
	}

	public void getData() {
		showProgressHUD("distanceOilStic");
		fuelChartContainer.removeAllViews();
		mileageChartContainer.removeAllViews();
		timeChartContainer.removeAllViews();

		// Start and end are both currentMonth, so the request covers one month; the answer arrives
		// in uiSuccess or uiError as a DistanceOilSticBean.
		netPost("distanceOilStic",
				PackagePostData.distanceOilStic(MyApplication.getPref().corpId, "", "", deptId, "", "2",currentMonth, currentMonth,vehicleId), DistanceOilSticBean.class);
	}

	@Override
	public void uiSuccess(NetMessageInfo netMessageInfo) {
		// Each row's day date is parsed with this pattern; text that fails to parse leaves
		// data.time null, and the row is still added.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		DistanceOilSticBean distanceOilSticBean = (DistanceOilSticBean) netMessageInfo.responsebean;
		ArrayList<DistanceOilSticBean.DistanceOilStic> list = distanceOilSticBean.detail.dataList;
		datas = new ArrayList<StatisticData>();

		for (DistanceOilSticBean.DistanceOilStic distanceOilStic : list) {
			StatisticData data = new StatisticData();
			try {
				// One empty date abandons the whole response: getNoData draws empty charts and the
				// rows already converted are dropped.
				if (TextUtils.isEmpty(distanceOilStic.objValue)) {
					getNoData();
					return;
				}
				data.time = format.parse(distanceOilStic.objValue);
			} catch (ParseException e) {
				e.printStackTrace();
			}
			// Each value is rounded on its own, and a missing or unformattable value is stored as
			// 0 instead of failing the row.
			try {
				data.distance = getFormatNumber(distanceOilStic.getDayDistance());
			} catch (Exception e) {
				data.distance = 0;
			}
			try {
				data.fuel = getFormatNumber(distanceOilStic.getDayFuel());
			} catch (Exception e) {
				data.fuel = 0;
			}
			try {
				data.transTime = getFormatNumber(distanceOilStic.getTransTime());
			} catch (Exception e) {
				data.transTime = 0;
			}
			datas.add(data);
		}

		try {
			// All three charts get the same rows and the first day of currentMonth; the last
			// argument 0, 1 and 2 matches the fuel, mileage and time containers the views are
			// added to below.
			fuelChart = new MileageFuelBarChart(getActivity(), datas, format.parse(currentMonth + "-01"), 0).getView();
			mileageChart = new MileageFuelBarChart(getActivity(), datas, format.parse(currentMonth + "-01"), 1).getView();
			timeChart = new MileageFuelBarChart(getActivity(), datas, format.parse(currentMonth + "-01"), 2).getView();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		fuelChartContainer.addView(fuelChart, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		mileageChartContainer.addView(mileageChart, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		timeChartContainer.addView(timeChart, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
	}

	/**
	 * Rounds to two decimals by formatting and reparsing, so 3.14159 becomes "3.14" and then 3.14.
	 * Locale.US symbols keep '.' as the separator, so Double.parseDouble reads the text back in
	 * any device locale. A null argument makes format throw, and the callers in uiSuccess catch
	 * that.
	 */
	public Double getFormatNumber(Double data) {
		DecimalFormat decimalFormat = new DecimalFormat("0.00", new DecimalFormatSymbols(Locale.US));
		return Double.parseDouble(decimalFormat.format(data));
	}

	@Override
	public void uiError(NetMessageInfo netMessageInfo) {
		super.uiError(netMessageInfo);
		getNoData();
	}

	public void getNoData() {
		// The pattern holds only year and month, so parsing currentMonth + "-01" reads the month
		// and stops before "-01", still giving the first day of that month.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM");
		new HKMFuelLineChart();
		datas = new ArrayList<StatisticData>();
		try {
			fuelChart = new MileageFuelChart(getActivity(), datas, format.parse(currentMonth + "-01"), 0).getView();
			mileageChart = new MileageFuelChart(getActivity(), datas, format.parse(currentMonth + "-01"), 1).getView();
			timeChart = new MileageFuelChart(getActivity(), datas, format.parse(currentMonth + "-01"), 2).getView();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		fuelChartContainer.addView(fuelChart, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		mileageChartContainer.addView(mileageChart, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		timeChartContainer.addView(timeChart, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
	}
	

	
	@Override
	public void uiFailure(NetMessageInfo netMessageInfo) {
		super.uiFailure(netMessageInfo);
	}

	@Override
	public void getChangeData() {
		getData();
		
	}

	/**
	 * One day's figures from the response; time stays null when its date text fails to parse.
	 */
	public static class StatisticData {
		public double distance, fuel, transTime;
		public Date time;
	}

	
	
}
