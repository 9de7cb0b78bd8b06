/*
 * Shows one object's trip segments and daily totals for a single day inside a planned period, and
 * lets the user page day by day through that period. onCreate reads objId and the plan start and
 * end timestamps from the intent and reduces them to dates. It then calls initView, initData and
 * setListener in that order, because the later two use the views found by initView. Each day
 * change calls trackSegmentListWithTimeFromNet, and the reply arrives in uiSuccess or uiError,
 * which fill in the totals and replace the adapter's list. Tapping a row opens
 * ShowTraceSegActivity for that segment's time range.
 */
package com.tordalia.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixmerio.xfinder4company.R;
import com.tordalia.app.adapter.RecordHistoryTracesAdapter;
import com.tordalia.app.base.BaseActivity;
import com.tordalia.app.bean.TrackSegmentListWithTimeBean;
import com.tordalia.app.fragment.RealRecordTraceDataFragment;
import com.tordalia.app.net.PackagePostData;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;
import com.tordalia.app.util.TimeUtils;
import com.tordalia.app.view.MyFootView;
import com.tordalia.oxygen.net.NetMessageInfo;
import com.tordalia.oxygen.widget.OFDatePicker;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

/**
 * 实时记录跟踪数据
 *
 */
@Deprecated
public class RealRecordTraceDataActivity extends BaseActivity implements View.OnClickListener {
	private RecordHistoryTracesAdapter traceAdapter;
	private OFDatePicker mCurDatePicker;
	private LinearLayout btn_curDay;
	private View btn_preDay;
	private View btn_nextDay;
	private ImageView vCarLogo;
	private TextView vDayOid;
	private TextView vDayKilo;
	private TextView vAverageOil;
	private ListView vListView;
	private ArrayList<TrackSegmentListWithTimeBean.SegBean> traceListDatas;
	private MyFootView footView;
	public String type;
	private ImageView mCarLogo;
	private TextView txt_curDay;// 显示当前时间
	/**
	 * today is the day on screen; lastDay and nextDay are shifted in step with it so they stay one
	 * day before and one day after.
	 */
	private String today, lastDay, nextDay;
	private String objId = "";
	/**
	 * Full plan timestamps as received in the intent; they are used as query bounds on the first
	 * and last plan days.
	 */
	private String planStartTime="";
	private String planEndTime="";
	/**
	 * Date-only forms of the plan bounds; they limit how far the previous and next buttons can
	 * page.
	 */
	private String startTime="";
	private String endTime="";
	private View  trackLayout;
	/**
	 * Appended to a yyyy-MM-dd string to make a whole-day range: day D is queried from "D
	 * 00:00:00" to "D 23:59:59".
	 */
	public static final String TIME_START_MIN = " 00:00:00";
	public static final String TIME_END_MIN = " 23:59:59";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_for_record_trace_data);
		if (getIntent() != null && getIntent().getStringExtra("objId")!=null) {
			objId = getIntent().getStringExtra("objId");
		}
		if (getIntent() != null && getIntent().getStringExtra("planStartTime")!=null) {
			planStartTime = getIntent().getStringExtra("planStartTime");
		}
		if (getIntent() != null && getIntent().getStringExtra("planEndTime")!=null) {
			planEndTime = getIntent().getStringExtra("planEndTime");
		}
		 // parse reads only the leading date and ignores any trailing time, so format(parse(x))
		 // keeps just the yyyy-MM-dd part of x. If parsing fails, the exception is only printed
		 // and the fields keep their earlier values.
		 SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		try {
			startTime = dateFormat.format(dateFormat.parse(planStartTime));
			today = dateFormat.format(dateFormat.parse(planEndTime));
			endTime = dateFormat.format(dateFormat.parse(planEndTime));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		initView();
		initData();
		setListener();
	}

	private void initView() {
		vListView = (ListView) this.findViewById(R.id.real_trace_data_listview);
		btn_preDay = this.findViewById(R.id.pre_day);
		btn_nextDay = this.findViewById(R.id.last_day);
		txt_curDay = (TextView) this.findViewById(R.id.date);
		btn_curDay = (LinearLayout) this.findViewById(R.id.curMonth);
		trackLayout = this.findViewById(R.id.track_layout);
		vCarLogo = (ImageView) this.findViewById(R.id.car_logo);
		vDayOid = (TextView) this.findViewById(R.id.trace_oil_count_text);
		vDayKilo = (TextView) this.findViewById(R.id.trace_run_kilo_text);
		vAverageOil = (TextView) this.findViewById(R.id.trace_avager_oil_text);

		footView = new MyFootView(this);
		// The footer is added before initData sets the adapter and is not selectable, so its taps
		// never reach onItemClick.
		vListView.addFooterView(footView, null, false);
	}

	private void setListener() {
		btn_preDay.setOnClickListener(this);
		btn_nextDay.setOnClickListener(this);
		btn_curDay.setOnClickListener(this);
		trackLayout.setOnClickListener(this);
		vListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position indexes traceListDatas directly; this matches because the adapter is
				// given that same list.
				gotoTrack(traceListDatas.get(position).startTime, traceListDatas.get(position).endTime);
			}
		});

	}

	private void gotoTrack(String startTime,String endTime) {
		Intent intent = new Intent();
		intent.putExtra("startTime", startTime);
		intent.putExtra("endTime", endTime);
		intent.putExtra("objId", objId);
		intent.setClass(RealRecordTraceDataActivity.this, ShowTraceSegActivity.class);
		startActivity(intent);
	}

	private void initData() {
		mCurDatePicker = new OFDatePicker(this, 0);
		traceAdapter = new RecordHistoryTracesAdapter(this);
		vListView.setAdapter(traceAdapter);
		traceListDatas = new ArrayList<TrackSegmentListWithTimeBean.SegBean>();
		// The adapter starts empty; uiSuccess or uiError later replaces its list.
		traceAdapter.setDataResource(traceListDatas);

		// "--" placeholders stay until a reply supplies the values.
		vDayOid.setText(String.format(getResources().getString(R.string.current_oil_add), "--"));
		vDayKilo.setText(String.format(getResources().getString(R.string.current_kilo_add), "--"));
		vAverageOil.setText(String.format(getResources().getString(R.string.current_average_oil_add), "--"));

		txt_curDay.setText(today);

		// As the day buttons use it, true steps back one day and false steps forward one day.
		lastDay = TimeUtils.getNextOrPrevDay(today, true);
		nextDay = TimeUtils.getNextOrPrevDay(today, false);
		// 规划时间在同一天内则取整个规划时间，跨天则取最后一天零点到规划结束时间
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		try {
			// Both dates are compared as midnight milliseconds. For example, with a plan from D1
			// 10:00 to D3 18:00, the dates differ, so the request covers D3 00:00:00 to the plan
			// end.
			if(dateFormat.parse(startTime).getTime() == dateFormat.parse(endTime).getTime()){
				trackSegmentListWithTimeFromNet(planStartTime,planEndTime);
			}else{
				trackSegmentListWithTimeFromNet(today+TIME_START_MIN,planEndTime);
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
		showCarLogo();
	}

	private void showCarLogo() {
		// While loading, or when the URI is empty, R.drawable.complex is shown, drawn as a circle
		// and cached in memory and on disk.
		DisplayImageOptions options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.complex) // 加载中
				.showImageForEmptyUri(R.drawable.complex) // 没有图是显示
				.cacheInMemory(true).cacheOnDisk(true).displayer(new CircleBitmapDisplayer()).build();
		ImageLoader.getInstance().displayImage("", vCarLogo, options);
	}

	/**
	 * This builds a RealRecordTraceDataFragment with type stored under "recordTraceType". It
	 * touches no state of this activity.
	 */
	public static RealRecordTraceDataFragment getInstance(String type) {
		RealRecordTraceDataFragment fragment = new RealRecordTraceDataFragment();
		Bundle bundle = new Bundle();
		bundle.putString("recordTraceType", type);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public void onClick(View v) {
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		switch (v.getId()) {
		case R.id.pre_day:
			try {
				// Paging back stops once the shown day reaches the plan start date, and a toast is
				// shown instead.
				if (dateFormat.parse(today).getTime() <= dateFormat.parse(startTime).getTime()) {
					Toast.makeText(this, R.string.date_out, Toast.LENGTH_LONG).show();
				} else {
					// All three day strings move together so that lastDay and nextDay keep
					// bracketing today.
					lastDay = TimeUtils.getNextOrPrevDay(lastDay, true);
					today = TimeUtils.getNextOrPrevDay(today, true);
					nextDay = TimeUtils.getNextOrPrevDay(nextDay, true);
					txt_curDay.setText(today);
					// 到达规划开始那天时从规划开始时间查询
					if(dateFormat.parse(today).getTime() == dateFormat.parse(startTime).getTime()){
						trackSegmentListWithTimeFromNet(planStartTime,today+ TIME_END_MIN);
					}else{
						// Days between the plan's first and last days are queried in full.
						trackSegmentListWithTimeFromNet(today+ TIME_START_MIN,today+ TIME_END_MIN);
					}
				}
			} catch (ParseException e) {
				e.printStackTrace();
			}
			break;
		case R.id.last_day:
			try {
				// Paging forward stops at the plan end date. For example, with a plan from D1 to
				// D3 and today at D2, one tap moves to D3 and queries D3 00:00:00 up to
				// planEndTime.
				if (dateFormat.parse(today).getTime() >= dateFormat.parse(endTime).getTime()) {
					Toast.makeText(this, R.string.date_out, Toast.LENGTH_LONG).show();
				} else {
					lastDay = TimeUtils.getNextOrPrevDay(lastDay, false);
					today = TimeUtils.getNextOrPrevDay(today, false);
					nextDay = TimeUtils.getNextOrPrevDay(nextDay, false);
					txt_curDay.setText(today);
					// 到达规划结束那天时查询到规划结束时间
					if(dateFormat.parse(today).getTime() == dateFormat.parse(endTime).getTime()){
						trackSegmentListWithTimeFromNet(today+ TIME_START_MIN,planEndTime);
					}else{
						trackSegmentListWithTimeFromNet(today+ TIME_START_MIN,today+ TIME_END_MIN);
					}
				}
			} catch (ParseException e) {
				e.printStackTrace();
			}
				
		default:
			break;
		}
	}

	/**
	 * Posts under the thread name "trackSegmentListWithTime", shows a loading state in the footer
	 * and resets the three totals to "--", so the previous day's figures are not shown while the
	 * reply is pending.
	 */
	public void trackSegmentListWithTimeFromNet(String beginTime,String finishTime) {
		String postData = PackagePostData.trackSegmentListWithTimeFromNet(objId, "", beginTime, finishTime);
		footView.showGetingProgress();
		netPost("trackSegmentListWithTime", postData, TrackSegmentListWithTimeBean.class);
		vDayOid.setText(String.format(getResources().getString(R.string.current_oil_add), "--"));
		vDayKilo.setText(String.format(getResources().getString(R.string.current_kilo_add), "--"));
		vAverageOil.setText(String.format(getResources().getString(R.string.current_average_oil_add), "--"));
	}

	@Override
	public void uiSuccess(NetMessageInfo netMessageInfo) {
		// Only this request is posted by this activity, so the reply is cast to
		// TrackSegmentListWithTimeBean.
		TrackSegmentListWithTimeBean bean = (TrackSegmentListWithTimeBean) netMessageInfo.responsebean;
		if (bean != null && bean.detail != null) {
			// Each total is updated only when its field is non-null; otherwise the "--" set at
			// request time stays.
			if (bean.detail.totalFuelAge != null) {
				vDayOid.setText(String.format(getResources().getString(R.string.current_oil_add), bean.detail.totalFuelAge));
			}
			if (bean.detail.totalMileAge != null) {
				vDayKilo.setText(String.format(getResources().getString(R.string.current_kilo_add), bean.detail.totalMileAge));
			}
			if (bean.detail.averageFuel != null) {
				vAverageOil.setText(String.format(getResources().getString(R.string.current_average_oil_add), bean.detail.averageFuel));
			}
			// A null segList keeps the previous list. A non-null one becomes both the adapter data
			// and the list that row clicks index.
			if(bean.detail.segList != null){
				traceListDatas = (ArrayList<TrackSegmentListWithTimeBean.SegBean>) bean.detail.segList;
				traceAdapter.setDataResource(traceListDatas);
			}
			// An empty list shows the no_message text in the footer, and any other result clears
			// the footer text. The track layout is hidden in both cases.
			if (bean.detail.segList != null && bean.detail.segList.size() == 0) {
				footView.showGetOverText(getResources().getString(R.string.no_message));
				trackLayout.setVisibility(View.GONE);
			} else {
				footView.showGetOverText("");
				trackLayout.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void uiError(NetMessageInfo errorMessageInfo) {
		// The footer shows the server's resultNote, or nothing when there is no bean. The list
		// becomes the error's segList if it has one; otherwise the adapter is cleared.
		TrackSegmentListWithTimeBean bean = (TrackSegmentListWithTimeBean) errorMessageInfo.responsebean;
		footView.showGetOverText(bean != null ? bean.resultNote : "");
		traceListDatas = (bean != null && bean.detail != null) ? (ArrayList<TrackSegmentListWithTimeBean.SegBean>) bean.detail.segList : null;
		if (traceListDatas == null) {
			traceAdapter.clear();
		} else {
			traceAdapter.setDataResource(traceListDatas);
		}
		trackLayout.setVisibility(View.GONE);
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
