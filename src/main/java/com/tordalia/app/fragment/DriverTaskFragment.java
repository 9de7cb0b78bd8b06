/*
 * Shows a paged, pull-to-refresh list of vehicle orders for one task type and opens an order's
 * detail screen on tap. Every load goes through requestTaskList, which posts
 * "vehicleOrderListForApp"; uiSuccess either replaces the list (response page 0) or appends to it,
 * and then sets the footer text. pageNo and totalPages are shared by the refresh, scroll-to-end,
 * finish and event paths: refresh and DriverTaskEvent reset to page 0, and scrolling to the end
 * moves one page forward. The fragment registers with EventBus in onAttach and unregisters in
 * onDestroy, so events only arrive while it exists.
 */
package com.tordalia.app.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ixmerio.xfinder4company.R;
import com.tordalia.app.activity.MyTaskDetailActivity;
import com.tordalia.app.adapter.VehicleOrderItemAdapter;
import com.tordalia.app.bean.DriverTaskEvent;
import com.tordalia.app.bean.OFBaseBean;
import com.tordalia.app.bean.VehicleOrderListBean;
import com.tordalia.app.bean.VehicleOrderListBean.VehicleOrderBean;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.app.view.MyFootView;
import com.tordalia.oxygen.net.NetMessageInfo;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class DriverTaskFragment extends LazyFragment {

	private PullToRefreshListView pListview;
	/**
	 * Read from the "taskType" argument set by getInstance, and sent as the task-state filter on
	 * every request.
	 */
	private int taskType;
	private MyFootView mFootView;

	/**
	 * Zero-based index of the last page asked for; compared with totalPages to decide whether
	 * another page exists.
	 */
	private int pageNo = 0;
	/**
	 * Page count reported by the server in the last successful response.
	 */
	private int totalPages = 0;

	private VehicleOrderItemAdapter mItemAdapter;
	private ArrayList<VehicleOrderBean> vehicleOrderList;// 订单
	private VehicleOrderBean vehicleOrderBean;
	private VehicleOrderListBean vehicleOrderListBean;

	@Override
	public void onAttach(Activity activity) {
		// The arguments must be set before attach, as getInstance does; without them
		// getArguments() is null.
		taskType = getArguments().getInt("taskType");
		EventBus.getDefault().register(this);
		super.onAttach(activity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_driver_task, container, false);
		initView(view);
		return view;
	}

	private void initView(View view) {
		pListview = (PullToRefreshListView) view.findViewById(R.id.pListview);
		mFootView = (MyFootView) view.findViewById(R.id.container_footView);

	}

	public static DriverTaskFragment getInstance(int taskType) {
		DriverTaskFragment fragment = new DriverTaskFragment();
		Bundle bundle = new Bundle();
		bundle.putInt("taskType", taskType);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initData();
		setListener();
	}

	@Override
	public void fetchData() {
		pListview.demo();// 自动刷新列表
		pageNo = 0;
		requestTaskList(0, String.valueOf(taskType));
	}

	@Override
	public void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	/**
	 * Any DriverTaskEvent posted on the bus reloads the list from the first page, replacing its
	 * contents.
	 */
	public void onEventMainThread(DriverTaskEvent event) {
		pageNo = 0;
		requestTaskList(0, String.valueOf(taskType));
	}

	private void initData() {
		mItemAdapter = new VehicleOrderItemAdapter(getActivity());
		pListview.setAdapter(mItemAdapter);

	}

	public void requestTaskList(int pageNo, String taskState) {
		String json = PackagePostData.vehicleOrderListForAppFromNet(pageNo, taskState);
		netPost("vehicleOrderListForApp", json, VehicleOrderListBean.class);
	}

	private void setListener() {
		pListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The pull-to-refresh header takes adapter position 0, so the data index is one
				// less than the clicked position.
				changeToDetail(taskType, position - 1);
			}
		});
		pListview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				pageNo = 0;
				requestTaskList(pageNo, String.valueOf(taskType));
			}
		});
		pListview.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
			@Override
			public void onLastItemVisible() {
				// Only asks for more while a later page exists: with totalPages 3, pages 0 and 1
				// load the next one, and at page 2 the test 2 < 2 fails.
				if (pageNo < totalPages - 1) {
					mFootView.showGetingProgress();
					pageNo += 1;
					requestTaskList(pageNo, String.valueOf(taskType));
				}
			}
		});

	}

	protected void changeToDetail(int taskType, int position) {
		Intent intent = new Intent();
		vehicleOrderBean = vehicleOrderList.get(position);
		intent.putExtra("orderId", vehicleOrderBean.orderId);
		intent.setClass(getActivity(), MyTaskDetailActivity.class);
		startActivity(intent);
	}

	@Override
	public void uiSuccess(NetMessageInfo netMessageInfo) {
		super.uiSuccess(netMessageInfo);
		if ("vehicleOrderListForApp".equals(netMessageInfo.threadName)) {
			vehicleOrderListBean = (VehicleOrderListBean) netMessageInfo.responsebean;
			totalPages = vehicleOrderListBean.pages;
			// Page 0 means a fresh load, so earlier rows are dropped; any later page is appended
			// to the rows already held.
			if (vehicleOrderListBean.pageNo==0) {
				if (vehicleOrderList == null) {
					vehicleOrderList = new ArrayList<VehicleOrderBean>();
				}
				vehicleOrderList.clear();
			}
			vehicleOrderList.addAll(vehicleOrderListBean.detail.orderList);
			mItemAdapter.setDataSource(vehicleOrderList);
		}
		// The footer is hidden once the last page has arrived with rows; an empty page shows the
		// no-data text; any other case shows the "more data" text.
		if (pageNo + 1 == totalPages && !vehicleOrderListBean.detail.orderList.isEmpty()) {
			mFootView.setVisibility(View.GONE);
		} else if (vehicleOrderListBean != null && vehicleOrderListBean.detail.orderList.size() == 0) {
			if (mFootView.getVisibility() == View.GONE) {
				mFootView.setVisibility(View.VISIBLE);
			}
			mFootView.showGetOverText(getString(R.string.no_message_data));
		} else {
			if (mFootView.getVisibility() == View.GONE) {
				mFootView.setVisibility(View.VISIBLE);
			}
			mFootView.showGetOverText(getString(R.string.smooth_more_data));
		}
	}

	@Override
	public void uiFinish(NetMessageInfo netMessageInfo) {
		if ("vehicleOrderListForApp".equals(netMessageInfo.threadName)) {
			// Stops the refresh indicator whether the request succeeded or not.
			pListview.onRefreshComplete();
			// A later page that failed is asked for again on the next scroll.
			if (netMessageInfo.netStatus != NetMessageInfo.NET_STATUS_SUCCESS && pageNo > 0) {
				pageNo -= 1;
			}
		}
		super.uiFinish(netMessageInfo);
	}

	@Override
	public void uiFailure(NetMessageInfo netMessageInfo) {
		super.uiFailure(netMessageInfo);
	}

	@Override
	public void uiError(NetMessageInfo netMessageInfo) {
		OFBaseBean bean = (OFBaseBean) netMessageInfo.responsebean;
		// Shows the server's result note from the error response in the footer.
		mFootView.showGetOverText(bean.resultNote);
		super.uiError(netMessageInfo);
	}

}
