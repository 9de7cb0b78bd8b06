/*
 * Shows a one-month ranking of departments and vehicles as bars, for the type given in the intent.
 * Start-up and every month change (previous button, next button or the picker) go to one of two
 * requests: getOilData for types 1001, 1002 and 1003, and getData for any other type. uiSuccess
 * turns either response into NmlsTransSummaryDetail rows, sorts them largest first, and hands them
 * and their maximum to BarChartAdapter. The shown month is kept both in currentMonth and in the
 * date TextView as yyyy-MM, and the buttons step from the TextView text.
 */
package com.tordalia.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixmerio.xfinder4company.R;
import com.tordalia.app.adapter.BarChartAdapter;
import com.tordalia.app.application.MyApplication;
import com.tordalia.app.base.BaseActivity;
import com.tordalia.app.bean.ComprehensiveSticBean;
import com.tordalia.app.bean.NmlsTransSummaryDetailBean;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.app.util.TimeUtils;
import com.tordalia.oxygen.net.NetMessageInfo;
import com.tordalia.oxygen.widget.OFDatePicker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class BarSingleChartActivity extends BaseActivity {

	public BarChartAdapter	barChartaAdapter;
	/**
	 * Static, so it is shared by every instance of this activity; each onCreate overwrites it from
	 * the typeId extra, and the request choice and axis label both read it.
	 */
	public static String	alarmType;
	private Button			timeLeft;
	private Button			timeRight;
	/**
	 * Month sent in each request, in yyyy-MM form; it starts from the currentMonth extra and is
	 * replaced on every accepted month change.
	 */
	private String			currentMonth;
	private OFDatePicker	timePicker;
	private TextView		date;
	private LinearLayout	curMonth;
	private String			deptsId	= "";
	private String			vehicleId	= "";
	private String			tempTitle	= "";
	/**
	 * Used by both buttons to parse and format yyyy-MM, so stepping back from January yields
	 * December of the year before.
	 */
	private SimpleDateFormat	formater;
	private TextView		textY;
	private String			ids;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.barchart_fragment);
		Intent intent = getIntent();
		alarmType = intent.getStringExtra("typeId");
		deptsId = intent.getStringExtra("deptId");
		vehicleId = intent.getStringExtra("vehicleId");
		tempTitle = intent.getStringExtra("tempTitle");
		currentMonth = intent.getStringExtra("currentMonth");
		// Captured by both button listeners; each click first resets it from the date text, so no
		// earlier step carries over.
		final Calendar calendar = Calendar.getInstance();
		formater = new java.text.SimpleDateFormat("yyyy-MM");
		timeLeft = ((Button) findViewById(R.id.tv_time_left));
		timeLeft.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				try {
					// Steps from the text on screen, not from currentMonth; a ParseException
					// leaves the month unchanged and is only printed.
					calendar.setTime(formater.parse(date.getText().toString()));
					calendar.add(Calendar.MONTH, -1);
					String format = formater.format(calendar.getTime());
					currentMonth = format;
					date.setText(currentMonth);
					setLeftRightText(currentMonth);
					if (alarmType.equals("1001") || alarmType.equals("1002") || alarmType.equals("1003")) {
						getOilData();
					} else {
						getData();
					}
				} catch (ParseException e1) {

					e1.printStackTrace();
				}
			}
		});

		timeRight = ((Button) findViewById(R.id.tv_time_right));
		timeRight.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				try {
					calendar.setTime(formater.parse(date.getText().toString()));
					calendar.add(Calendar.MONTH, 1);
					String format = formater.format(calendar.getTime());
					// Both sides are parsed as yyyy-MM, so they compare the first instant of each
					// month: the current month is accepted and any later month is refused with a
					// toast.
					if (formater.parse(format).getTime() > formater.parse(TimeUtils.formatMonth(TimeUtils.getNowYear(), TimeUtils.getNowMonth(), TimeUtils.getNowDay())).getTime()) {
						Toast.makeText(BarSingleChartActivity.this, getString(R.string.beyond_month), Toast.LENGTH_SHORT).show();
					} else {
						currentMonth = format;
						date.setText(currentMonth);
						setLeftRightText(currentMonth);
						if (alarmType.equals("1001") || alarmType.equals("1002") || alarmType.equals("1003")) {
							getOilData();
						} else {
							getData();
						}
					}
				} catch (ParseException e1) {

					e1.printStackTrace();
				}

			}
		});
		timePicker = new OFDatePicker(this, 1);
		date = (TextView) findViewById(R.id.date);
		textY = (TextView) findViewById(R.id.text_y);
		// The Y-axis label follows the type: 1001, 1002, 1003 and 5 each get their own unit label,
		// and every other type gets the count label.
		if ("1001".equals(alarmType)) {
			textY.setText("统计公里");
		} else if ("1002".equals(alarmType)) {
			textY.setText("统计小时");
		} else if ("1003".equals(alarmType)) {
			textY.setText("统计升");
		} else if("5".equals(alarmType)){
			textY.setText("统计分钟");
		}
        else {
			textY.setText("统计次数");
		}
		curMonth = (LinearLayout) findViewById(R.id.curMonth);
		curMonth.setOnClickListener(new DateClickListener());
		// Must be set before any button is pressed, because the buttons parse this text to find
		// the month to step from.
		date.setText(currentMonth);
		setLeftRightText(currentMonth);
		listView = (ListView) findViewById(R.id.listView);
		barChartaAdapter = new BarChartAdapter(BarSingleChartActivity.this);
		listView.setAdapter(barChartaAdapter);
		// Initial load for the month from the intent, using the same type rule as the buttons and
		// the picker.
		if (alarmType.equals("1001") || alarmType.equals("1002") || alarmType.equals("1003")) {
			getOilData();
		} else {
			getData();
		}
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onResume() {
		super.onResume();
		// Reapplied on each return to the foreground, from the tempTitle extra.
		setTitles(tempTitle);
	}

	private void setLeftRightText(String currentMonth) {
		// Labels each button with the neighbouring month through the month string resource, so the
		// buttons name the months they lead to.
		timeLeft.setText(String.format(getResources().getString(R.string.month), TimeUtils.getNextOrPrevDate(currentMonth, -1)));
		timeRight.setText(String.format(getResources().getString(R.string.month), TimeUtils.getNextOrPrevDate(currentMonth, 1)));
	}

	public void getData() {
		// currentMonth is passed as both range bounds, so the summary covers exactly one month.
		netPost("nmlsTransSummaryDetail", PackagePostData.nmlsTransSummaryDetail(MyApplication.getPref().corpId, deptsId, vehicleId,"", alarmType, currentMonth, currentMonth), NmlsTransSummaryDetailBean.class);
	}

	@Override
	public void uiSuccess(NetMessageInfo msg) {
		// Filled by whichever request answered; for any other threadName it stays empty, and the
		// chart is then cleared.
		List<NmlsTransSummaryDetail> data = new ArrayList<NmlsTransSummaryDetail>();
		if (msg.threadName.equals("nmlsTransSummaryDetail")) {
			NmlsTransSummaryDetailBean responsebean = (NmlsTransSummaryDetailBean) msg.responsebean;
			ArrayList<NmlsTransSummaryDetailBean.DeptDetail> deptList = responsebean.detail.deptList;
			ArrayList<NmlsTransSummaryDetailBean.VehicleDetail> vehicleList = responsebean.detail.vehicleList;
			for (NmlsTransSummaryDetailBean.DeptDetail deptDetail : deptList) {
				NmlsTransSummaryDetail detail = new NmlsTransSummaryDetail();
				detail.id = deptDetail.deptId;
				detail.name = deptDetail.deptName;
				// A row is kept if the field it reads is non-empty. Type 5 reads the time field and
				// every other type reads the count field.
				if ("5".equals(alarmType) ? !TextUtils.isEmpty(deptDetail.nmlsTransTime) : !TextUtils.isEmpty(deptDetail.nmlsTransNum)) {
					if ("5".equals(alarmType)) {
						// Time values may carry a fraction; the cast truncates toward zero, so
						// "12.7" plots as 12.
						detail.nmlsTransNum = (int) Float.parseFloat(deptDetail.nmlsTransTime);
					}else {
						detail.nmlsTransNum = Integer.parseInt(deptDetail.nmlsTransNum);
					}
					data.add(detail);
				}
			}
			for (NmlsTransSummaryDetailBean.VehicleDetail vehicleDetail : vehicleList) {
				NmlsTransSummaryDetail detail = new NmlsTransSummaryDetail();
				detail.id = vehicleDetail.vehicleId;
				detail.name = vehicleDetail.vehicleName;
				if ("5".equals(alarmType) ? !TextUtils.isEmpty(vehicleDetail.nmlsTransTime) : !TextUtils.isEmpty(vehicleDetail.nmlsTransNum)) {
					if ("5".equals(alarmType)) {
						detail.nmlsTransNum = (int) Float.parseFloat(vehicleDetail.nmlsTransTime);
					}else {
						detail.nmlsTransNum = Integer.parseInt(vehicleDetail.nmlsTransNum);
					}
					data.add(detail);
				}
			}
		} else if (msg.threadName.equals("comprehensiveStic")) {
			ComprehensiveSticBean res = (ComprehensiveSticBean) msg.responsebean;
			for (ComprehensiveSticBean.ComprehensiveStic deptStic : res.detail.deptDetail) {
				NmlsTransSummaryDetail detail = new NmlsTransSummaryDetail();
				detail.id = deptStic.deptId;
				detail.name = deptStic.deptName;
				// The field tested follows the type: mile for 1001, accumulativeDriveTime for
				// 1002, fuel for any other; only 1003 then assigns the fuel value.
				if ("1001".equals(alarmType) ? !TextUtils.isEmpty(deptStic.mile) : "1002".equals(alarmType) ? !TextUtils.isEmpty(deptStic.accumulativeDriveTime) : !TextUtils.isEmpty(deptStic.fuel)) {
					if ("1001".equals(alarmType)) {
						detail.nmlsTransNum = (int) Float.parseFloat(deptStic.mile.trim());
					} else if ("1002".equals(alarmType)) {
						detail.nmlsTransNum = (int) Float.parseFloat(deptStic.accumulativeDriveTime);
					} else if ("1003".equals(alarmType)) {
						detail.nmlsTransNum = (int) Float.parseFloat(deptStic.fuel);
					}
					data.add(detail);
				}
			}
			for (ComprehensiveSticBean.VehicleDetailStic vehicleStic : res.detail.vehicleDetail) {
				NmlsTransSummaryDetail detail = new NmlsTransSummaryDetail();
				detail.id = vehicleStic.vehicleId;
				// Vehicles are labelled by plate number rather than by name.
				detail.name = vehicleStic.vehiclePlateNo;
				if ("1001".equals(alarmType) ? !TextUtils.isEmpty(vehicleStic.mile) : "1002".equals(alarmType) ? !TextUtils.isEmpty(vehicleStic.accumulativeDriveTime) : !TextUtils.isEmpty(vehicleStic.fuel)) {
					if ("1001".equals(alarmType)) {
						detail.nmlsTransNum = (int) Float.parseFloat(vehicleStic.mile.trim());
					} else if ("1002".equals(alarmType)) {
						detail.nmlsTransNum = (int) Float.parseFloat(vehicleStic.accumulativeDriveTime);
					} else if ("1003".equals(alarmType)) {
						detail.nmlsTransNum = (int) Float.parseFloat(vehicleStic.fuel);
					}
					data.add(detail);
				}
			}
		}
		// Arguments are swapped to sort in descending order, so values 3, 9, 5 become 9, 5, 3.
		Collections.sort(data, new Comparator<NmlsTransSummaryDetail>() {

			@Override
			public int compare(NmlsTransSummaryDetail lhs, NmlsTransSummaryDetail rhs) {
				return Double.compare(rhs.nmlsTransNum, lhs.nmlsTransNum);
			}
		});
		// Cleared before refilling so that rows from the previous month do not remain.
		barChartaAdapter.getData().clear();

		// Stays 0 when no row was kept, and 0 is then passed to setMaxValue.
		int maxCount = 0;
		for (NmlsTransSummaryDetail alarm : data) {
			if (data.size() != 0) {
				if (alarm != null && alarm.nmlsTransNum > maxCount) {
					maxCount = alarm.nmlsTransNum;
				}
			}
			if (alarm != null)
				barChartaAdapter.getData().add(alarm);
		}
		barChartaAdapter.setMaxValue(maxCount);
		barChartaAdapter.notifyDataSetChanged();
	}

	public ListView	listView;

	public void getOilData() {
		// Progress is shown under the request name; getData shows none.
		showProgressHUD("comprehensiveStic");
		String deptId = deptsId;
		// A department id equal to the company id is sent as an empty department id.
		if(deptId.equals(MyApplication.getPref().corpId)){
			deptId = "";
		}
		netPost("comprehensiveStic",
				PackagePostData.comprehensiveStic(MyApplication.getPref().corpId, deptId, vehicleId, currentMonth),
				ComprehensiveSticBean.class);
	}

	/**
	 * Opens the month picker. A choice that TimeUtils.compareTime reports as later than the
	 * current month only shows a toast; any other choice reloads the chart.
	 */
	private class DateClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			timePicker.showDate(new OFDatePicker.DateCallBack() {

				@Override
				public void onDateSet(String dateStr) {
					if (TimeUtils.compareTime(dateStr, TimeUtils.formatMonth(TimeUtils.getNowYear(), TimeUtils.getNowMonth(), TimeUtils.getNowDay()), 1)) {
						Toast.makeText(BarSingleChartActivity.this, R.string.beyond_month, Toast.LENGTH_SHORT).show();
					} else {
						date.setText(dateStr);
						// Read back from the TextView, so currentMonth and the date text stay
						// identical.
						currentMonth = date.getText().toString();
						setLeftRightText(currentMonth);
						if (alarmType.equals("1001") || alarmType.equals("1002")|| alarmType.equals("1003")) {
							getOilData();
						} else {
							getData();
						}
					}
				}
			});
		}
	}

	/**
	 * One chart row. nmlsTransNum holds whichever value is plotted (count, time, mile, drive time
	 * or fuel), truncated to a whole number; being boxed, it is null until assigned.
	 */
	public static class NmlsTransSummaryDetail {
		public String	id;
		public String	name;
		public Integer	nmlsTransNum;
		public Integer	nmlsTransTime;
	}
}
