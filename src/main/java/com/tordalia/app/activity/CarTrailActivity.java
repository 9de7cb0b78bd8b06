/*
 * Lists the trip segments of one tracked object between a planned start and end time, and opens
 * the trace of a tapped segment. onCreate runs initView, initData and setListener in that order:
 * initData reads the object id and times from the intent and starts the request, and uiSuccess
 * hands the returned segments to the adapter.
 */
package com.tordalia.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ixmerio.xfinder4company.R;
import com.tordalia.app.adapter.CarTrailAdapter;
import com.tordalia.app.base.BaseActivity;
import com.tordalia.app.bean.TrackSegmentListWithTimeBean;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.oxygen.net.NetMessageInfo;

import java.util.ArrayList;

public class CarTrailActivity extends BaseActivity {
	private CarTrailAdapter carTrailAdapter;
	/**
	 * Defaults to empty strings so that the request is still sent when an extra is missing.
	 */
	public String objId = "";
	public String planStartTime = "";
	public String planEndTime = "";
	// 当前线路列表
	private ArrayList<TrackSegmentListWithTimeBean.SegBean> traceListDatas = new ArrayList<TrackSegmentListWithTimeBean.SegBean>();
	private ListView listView;
	TrackSegmentListWithTimeBean.SegBean item;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_for_car_trail);
		setTitles("行程轨迹");
		initView();
		initData();
		setListener();
	}

	private void initView() {
		listView = (ListView) findViewById(R.id.listView);
		carTrailAdapter = new CarTrailAdapter(CarTrailActivity.this);
		// The adapter gets the empty list first, so the list shows nothing until the reply
		// arrives.
		carTrailAdapter.setDataResource(traceListDatas);
		listView.setAdapter(carTrailAdapter);
	}

	private void initData() {
		if (getIntent() != null) {
			if (getIntent().getStringExtra("objId") != null) {
				objId = getIntent().getStringExtra("objId");
			}
			if (getIntent().getStringExtra("planStartTime") != null) {
				planStartTime = getIntent().getStringExtra("planStartTime");
			}
			if (getIntent().getStringExtra("planEndTime") != null) {
				planEndTime = getIntent().getStringExtra("planEndTime");
			}
		}
		trackSegmentListWithTimeFromNet(objId, planStartTime, planEndTime);  // objId  planStartTime  planEndTime 开始时间，结束时间

	}
	private void setListener() {
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The tapped segment's start and end times, together with objId, are what
				// ShowTraceSegActivity receives.
				item = (TrackSegmentListWithTimeBean.SegBean) parent.getAdapter().getItem(position);
				Intent intent = new Intent();
				intent.putExtra("startTime", item.startTime);
				intent.putExtra("endTime", item.endTime);
				intent.putExtra("objId", objId);
				intent.setClass(CarTrailActivity.this, ShowTraceSegActivity.class);
				startActivity(intent);
			}
		});
	}
	// 分段获取该车、人、物时间段轨迹
	public void trackSegmentListWithTimeFromNet(String recId, String start, String end) {
		// The second argument of the request is always empty here.
		String post = PackagePostData.trackSegmentListWithTimeFromNet(recId, "", start, end);
		// The progress indicator uses the same name as the request it waits on.
		showProgressHUD("trackSegmentListWithTime");
		netPost("trackSegmentListWithTime", post, TrackSegmentListWithTimeBean.class);
	}

	@Override
	public void uiSuccess(NetMessageInfo netMessageInfo) {
		// The base class gets the reply first, before the segments are read.
		super.uiSuccess(netMessageInfo);
		if ("trackSegmentListWithTime".equals(netMessageInfo.threadName)) {
			TrackSegmentListWithTimeBean bean = (TrackSegmentListWithTimeBean) netMessageInfo.responsebean;
			if (bean != null) {
				if (bean.detail != null) {
					// A missing bean, detail or segment list leaves the previous rows on screen.
					if (bean.detail.segList != null) {
						// The cast needs the segment list to be an ArrayList at run time.
						traceListDatas = (ArrayList<TrackSegmentListWithTimeBean.SegBean>) bean.detail.segList;
						carTrailAdapter.setDataResource(traceListDatas);
					}
				}
			}
		}
	}
	@Override
	public void uiFailure(NetMessageInfo netMessageInfo) {
		// Only passes failures to the base class; nothing on this screen changes.
		super.uiFailure(netMessageInfo);
	}

	@Override
	public void uiError(NetMessageInfo netMessageInfo) {
		super.uiError(netMessageInfo);
	}

}
