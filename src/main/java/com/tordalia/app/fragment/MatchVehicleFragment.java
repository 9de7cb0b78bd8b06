/*
 * Pull-to-refresh list of vehicles the driver has recently used, for choosing one. The base class
 * drives paging and search, and this fragment supplies the request and the reply type; reply
 * handling is left to the base class.
 */
package com.tordalia.app.fragment;

import android.os.Bundle;

import com.tordalia.app.adapter.MatchVehicleListAdapter;
import com.tordalia.app.bean.MatchVehicleBean;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.oxygen.net.NetMessageInfo;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

/**
 * 选择车辆列表
 */

public class MatchVehicleFragment extends BaseBindFragment {
	private PullToRefreshListView listView;
	private MatchVehicleListAdapter matchVehicleListAdapter;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initParam();
	}

	@Override
	protected void getData() {
		super.getData();
		// Each page request sends the current page number and search text, and the reply is parsed
		// as MatchVehicleBean.
		netPost("driverLatestVehList", PackagePostData.driverLatestVehList(pageNo, searchText),MatchVehicleBean.class);
	}

	@Override
	public void uiSuccess(NetMessageInfo response) {
		
		super.uiSuccess(response);
	}

}
