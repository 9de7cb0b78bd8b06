/*
 * Lists the logged-in corp and department's vehicles by posting the inherited searchText and
 * pageNo. initParam runs once the activity exists, and replies go to the parent's uiSuccess
 * unchanged.
 */
package com.tordalia.app.fragment;

import android.os.Bundle;
import android.widget.ListView;

import com.tordalia.app.adapter.MatchVehicleListAdapter;
import com.tordalia.app.application.MyApplication;
import com.tordalia.app.bean.MatchVehicleBean;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.oxygen.net.NetMessageInfo;

public class DepartmentVehicleFragment extends BaseBindFragment{

	/** 车辆部门列表 */
	private ListView listView;
	private MatchVehicleListAdapter matchVehicleListAdapter;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		initParam();
	}

	@Override
	protected void getData() {
		super.getData();
		// The reply is tagged "vehiclePosition", parsed as MatchVehicleBean, and sent with an
		// empty fourth argument.
		netPost("vehiclePosition",
				PackagePostData.idleVehicleList(MyApplication.getPref().corpId,MyApplication.getPref().deptId,
						searchText,"",pageNo),
				MatchVehicleBean.class);
	}

	/**
	 * 成功
	 */
	@Override
	public void uiSuccess(NetMessageInfo msg) {
		super.uiSuccess(msg);
	}

}
