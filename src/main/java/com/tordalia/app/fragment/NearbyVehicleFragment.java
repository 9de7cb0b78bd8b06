/*
 * Requests the vehicles nearest a fixed map center. After the base class's own work, getData posts
 * driverNearestVehList with the page number, the search text and the coordinates of
 * MyApplication.mDefaultCenter, and it sends nothing when no center is set. Responses are left to
 * the base class's uiSuccess.
 */
package com.tordalia.app.fragment;

import android.os.Bundle;
import android.widget.ListView;

import com.amap.api.maps.model.LatLng;
import com.tordalia.app.adapter.MatchVehicleListAdapter;
import com.tordalia.app.application.MyApplication;
import com.tordalia.app.bean.MatchVehicleBean;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.oxygen.net.NetMessageInfo;

public class NearbyVehicleFragment extends BaseBindFragment {
	private MatchVehicleListAdapter matchVehicleListAdapter;
	private ListView listView;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// initParam from the base class runs once the host activity exists.
		initParam();
	}

	@Override
	protected void getData() {
		super.getData();
		LatLng latLng = MyApplication.mDefaultCenter;
		if(latLng!=null){
			double longitude=latLng.longitude;
			double latitude=latLng.latitude;
			 netPost("driverNearestVehList", PackagePostData.driverNearestVehList(pageNo, latitude, longitude, searchText),
						MatchVehicleBean.class);
		}
	}
	
	@Override
	public void uiSuccess(NetMessageInfo netMessageInfo) {
		super.uiSuccess(netMessageInfo);
		
	}
	
}
