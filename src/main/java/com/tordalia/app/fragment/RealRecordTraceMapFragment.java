/*
 * Shows one object's recorded track on an AMap map for a time window. getInstance stores the
 * window, object id, alarm type and total mileage in the arguments, and onAttach reads them back
 * into fields. Once the map has loaded, a marker view adapter is installed and a segTrackData
 * request is posted. uiSuccess then builds a Path from the returned points, draws it, adds alarm
 * marks and start and end flags, and zooms to the points. reloadRealRecordTraceMap clears the map
 * and repeats the request for a new window, and marker clicks move the open info window between
 * flags.
 */
package com.tordalia.app.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.ixmerio.xfinder4company.R;
import com.tordalia.app.activity.FenceListActivity;
import com.tordalia.app.bean.SegTrackDataBean;
import com.tordalia.app.bean.TrackSegmentListWithTimeBean;
import com.tordalia.app.map.AMapFragment;
import com.tordalia.app.map.MarkViewAdapter;
import com.tordalia.app.map.Markable;
import com.tordalia.app.map.Path;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.oxygen.net.NetMessageInfo;

public class RealRecordTraceMapFragment extends AMapFragment {

	/**
	 * Request filters sent with each segTrackData call; only objId, beginTime, endTime and
	 * alarmType are read from the arguments in onAttach, and the others keep their empty strings
	 * unless a caller assigns them.
	 */
	public String objId = "";
	public String beginTime = "";
	public String endTime = "";
	public String alarmType = "";
	public String gidKey = "";
	public String gidStatus = "";
	public String useGid = "";
	public String compressType = "";
	public String showZeroLngLat = "";
	/**
	 * Preformatted total mileage text from the arguments, shown only by onActivityCreated.
	 */
	private String totalMile = "";

	public TrackSegmentListWithTimeBean.SegBean segBean;

	/**
	 * Rebuilt on each segTrackData success; TourMarkViewAdapter compares marks against its start
	 * and end marks by identity.
	 */
	private Path mPath;
	private ImageView vEleFenceImage;
	/**
	 * Times of the first and last returned points, used as the snippets of the start and end
	 * flags.
	 */
	private String mRealBeginTime, mRealEndTime;

	private TextView mileage;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		Bundle b = getArguments();
		if (b != null) {
			beginTime = b.getString("beginTime");
			endTime = b.getString("endTime");
			objId = b.getString("objId");
			alarmType = b.getString("alarmType");
			totalMile = b.getString("totalMile");// 总里程
		}
	}

	@Override
	protected View onCreateMapContainer(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_real_time_tracing, null);
		initView(view);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// A null value passes the first test but fails the second, so the label stays hidden for
		// null, "" and "0.0Km"; a value such as "12.5Km" is formatted into the mileage string and
		// shown.
		if (!"".equals(totalMile) && totalMile != null && !"0.0Km".equals(totalMile)) {
			mileage.setVisibility(View.VISIBLE);
			mileage.setText(String.format(getString(R.string.mileage), totalMile));
		}
		
	}

	/**
	 * Clears every overlay first so the previous track, alarm marks and flags do not stay on
	 * screen, then requests the new window with the stored object and filters; the beginTime and
	 * endTime fields are not updated.
	 */
	public void reloadRealRecordTraceMap(String beginTime, String endTime) {
		getAMap().clear();
		segTrackDataFromNet(objId, beginTime, endTime, alarmType, gidKey, gidStatus, useGid, "0", "0");
	}

	@Override
	public void onMapLoaded() {
		super.onMapLoaded();
		setMarkGroupViewAdapter(new TourMarkViewAdapter());
		segTrackDataFromNet(objId, beginTime, endTime, alarmType, gidKey, gidStatus, useGid, "0", "0");
	}

	/**
	 * 
	 * @param beginTime
	 * @param endTime
	 * @param objId
	 * @param alarmType
	 * @param totalMile
	 *            总里程
	 * @return
	 */
	public static RealRecordTraceMapFragment getInstance(String beginTime, String endTime, String objId, String alarmType, String totalMile) {
		// Keys must match those read in onAttach; endTime, objId and alarmType go in with
		// putSerializable, but they are String objects, so getString still returns them.
		RealRecordTraceMapFragment fragment = new RealRecordTraceMapFragment();
		Bundle b = new Bundle();
		b.putString("beginTime", beginTime);
		b.putSerializable("endTime", endTime);
		b.putSerializable("objId", objId);
		b.putSerializable("alarmType", alarmType);
		b.putString("totalMile", totalMile);// 总里程
		fragment.setArguments(b);
		return fragment;
	}

	public void segTrackDataFromNet(String objid, String beginTime, String endTime, String alarmTypes,
	String gidKey, String gidStatus, String useGid, String compressType, String showZeroLngLat) {
		// The tag "segTrackData" names both the progress HUD and the request, and uiSuccess uses
		// it to pick out this response.
		showProgressHUD("segTrackData");
		netPost("segTrackData", PackagePostData.segTrackDataFromNet(objid, beginTime, endTime, alarmTypes, gidKey,
				gidStatus, useGid, compressType, showZeroLngLat), SegTrackDataBean.class);
	}

	private void initView(View view) {
		vEleFenceImage = (ImageView) view.findViewById(R.id.trace_electric_fence_image);
		vEleFenceImage.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent i = new Intent();
				i.setClass(getActivity(), FenceListActivity.class);
				getActivity().startActivity(i);
			}
		});
		mileage = (TextView) view.findViewById(R.id.mileage);
	}

	private class TourMarkViewAdapter implements MarkViewAdapter {

		@Override
		public View getView(LayoutInflater inflater, Markable target) {
			View tourMarkView = inflater.inflate(R.layout.motorcade_tour_map_flag, null);
			TextView titleView = (TextView) tourMarkView.findViewById(R.id.titleView);
			if (target.title() != null) {
				titleView.setText(target.title());
			}
			if (target == mPath.getStartMark()) {
				titleView.setText(R.string.car_map_start_point);
			} else if (target == mPath.getEndMark()) {
				titleView.setText(R.string.car_map_end_point);
			}
			return tourMarkView;
		}

	}

	@Override
	public boolean onMarkerClick(Marker marker) {

		// Only a Path.Flag that is not already focused moves the focus, hiding the old focus's
		// info window and showing the new one; returning true reports every click as handled here.
		Markable target = (Markable) marker.getObject();
		// 是否需要改变焦点标记
		if (target instanceof Path.Flag && focusMark != target) {
			// 隐藏点击前的焦点标记
			if (focusMark != null && focusMark.getMarker() != null) {
				focusMark.getMarker().hideInfoWindow();
			}
			focusMark = target;
			// 显示点击后的焦点标记
			if (target.getMarker() != null) {
				target.getMarker().showInfoWindow();
			}
		}

		return true;
	}

	@Override
	public void uiSuccess(NetMessageInfo msg) {
		String threadNameString = msg.threadName;
		if (threadNameString.equals("segTrackData")) {
			SegTrackDataBean segTrackDataBean = (SegTrackDataBean) msg.responsebean;
			mPath = new Path("history_loucs");
			mPath.setColor(getResources().getColor(R.color.car_loucs_color));
			// The first point's time becomes the real begin time and the last point's the end,
			// e.g. points at t1, t2, t3 give t1 and t3; a single point sets both to its time.
			for (int i = 0; i < segTrackDataBean.detail.pointList.size(); i++) {
				SegTrackDataBean.PointBean tempPointBean = segTrackDataBean.detail.pointList.get(i);
				if (i == 0) {
					mRealBeginTime = tempPointBean.time;
				}
				if (i + 1 == segTrackDataBean.detail.pointList.size()) {
					mRealEndTime = tempPointBean.time;
				}
				mPath.addPoint(tempPointBean.position());
			}
			track(mPath);

			if (segTrackDataBean.detail.alarmMsgList != null) {
				addMarks(segTrackDataBean.detail.alarmMsgList, getActivity());
			}
			// Flags need at least one point; with an empty list none are added and the two real
			// times keep their earlier values.
			if (segTrackDataBean.detail.pointList.size() > 0) {
				Path.Flag tempMark = new Path.Flag("起点", R.drawable.car_loucs_start,
						mPath.getStartLatLng());
				Marker marker = getAMap().addMarker(
						new MarkerOptions().icon(BitmapDescriptorFactory.fromResource(R.drawable.car_loucs_start))
								.position(tempMark.position()).title(tempMark.ID()).snippet(mRealBeginTime)
								.perspective(true).anchor(0.5f, 1.0f));
				marker.setObject(tempMark);
				tempMark.setMarker(marker);
				// Only the start flag gets its info window opened and is set as the focus mark;
				// the end flag stays closed until clicked.
				marker.showInfoWindow();
				setFocusMark(tempMark);

				Path.Flag endMark = new Path.Flag("终点", R.drawable.car_loucs_end,
						mPath.getEndLatLng());
				Marker endMk = getAMap().addMarker(
						new MarkerOptions().icon(BitmapDescriptorFactory.fromResource(R.drawable.car_loucs_end))
								.position(endMark.position()).title(endMark.ID()).snippet(mRealEndTime)
								.perspective(true).anchor(0.5f, 1.0f));
				endMark.setMarker(endMk);
				endMk.setObject(endMark);
			}
			autoZoomLatLng(mPath.getPointList(), 30);
		}
		// The base handler runs after the track is built, whatever the thread name.
		super.uiSuccess(msg);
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
