/*
 * Shows orders with a given status as a paged pull-to-refresh list. onStart requests page 0 each
 * time the fragment starts, pulling down asks for page 0 again, and reaching the last row asks for
 * the next page while more pages exist. uiSuccess takes the page number and page count from the
 * response and clears the list on page 0. It then appends the page to orderArrayList, hands the
 * list to the adapter and sets the footer's text or hides it. uiFinish ends the refresh animation
 * and steps pageNo back after a failed request.
 */
package com.tordalia.app.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ixmerio.xfinder4company.R;
import com.tordalia.app.activity.OrderDetailActivity;
import com.tordalia.app.adapter.OrdersAdapter;
import com.tordalia.app.application.MyApplication;
import com.tordalia.app.base.BaseFragment;
import com.tordalia.app.bean.ManageVehicleOrderListBean;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.app.view.MyFootView;
import com.tordalia.oxygen.net.NetMessageInfo;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;

public class OrdersFragment extends BaseFragment {
	private OrdersAdapter ordersAdapter;
	private PullToRefreshListView pListview;
	private MyFootView mFootView;

	private String mStatus = "";

	private int pageNo = 0;
	private int totalPages = 0;
	private ArrayList<ManageVehicleOrderListBean.Order> orderArrayList = new ArrayList<ManageVehicleOrderListBean.Order>();

	/**Creates a new instance of this fragment.*/
	public static OrdersFragment newInstance(String status) {
		OrdersFragment fragment = new OrdersFragment();
		Bundle args = new Bundle();
		args.putString("status", status);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_for_order, container, false);
		initView(view);
		return view;
	}

	private void initView(View view) {
		pListview = (PullToRefreshListView) view.findViewById(R.id.pListview);
		mFootView = (MyFootView) view.findViewById(R.id.container_footView);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The status is read before setListener and onStart, because both pass mStatus to every
		// request.
		mStatus = getArguments().getString("status");
		initData();
		setListener();
	}

	public void vehicleOrderList(int pageno, String status) {
		netPost("vehicleOrderList", PackagePostData.vehicleOrderList(pageno, MyApplication.getPref().corpId, MyApplication.getPref().deptId,
				status), ManageVehicleOrderListBean.class);
	}

	private void initData() {
		ordersAdapter = new OrdersAdapter(getActivity());
		pListview.setAdapter(ordersAdapter);
	}

	private void setListener() {
		pListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				// Opens the detail screen with the tapped order passed under "order".
				ManageVehicleOrderListBean.Order order = (ManageVehicleOrderListBean.Order) parent.getAdapter().getItem(position);
				Intent intent = new Intent(getActivity(), OrderDetailActivity.class);
				intent.putExtra("order", order);
				startActivity(intent);
			}
		});
		//下拉刷新
		pListview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				pageNo = 0;
				vehicleOrderList(pageNo, mStatus);
			}
		});
		//上拉加载更多
		pListview.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
			@Override
			public void onLastItemVisible() {
				// Loads the next page only while pageNo is below the last index; with 3 pages,
				// pageNo goes from 0 to 1 to 2 and then stops.
				if (pageNo < totalPages -1) {
					mFootView.showGetingProgress();
					pageNo++;
					vehicleOrderList(pageNo, mStatus);
				}
			}
		});

	}

	@Override
	public void onStart() {
		super.onStart();
		vehicleOrderList(0, mStatus);
	}

	@Override
	public void uiSuccess(NetMessageInfo netMessageInfo) {
		super.uiSuccess(netMessageInfo);
		if ("vehicleOrderList".equals(netMessageInfo.threadName)) {
			ManageVehicleOrderListBean bean = (ManageVehicleOrderListBean) netMessageInfo.responsebean;
			totalPages = bean.pages;
			// pageNo follows the page the server answered, so later scroll requests continue from
			// it.
			this.pageNo = bean.pageNo;
			if(bean.pageNo==0){
				this.orderArrayList.clear();
			}
			orderArrayList.addAll(bean.detail.orderList);
			ordersAdapter.setDataSource(orderArrayList);

			// The last page of a non-empty result hides the footer, an empty page shows the
			// no-data text, and anything else shows the more-data hint. For example, pages 3,
			// pageNo 2 and totalRecordNum 25 give 2 + 1 == 3, so the footer is hidden.
			if ((bean.pageNo+1) == totalPages && bean.totalRecordNum != 0) {
				mFootView.setVisibility(View.GONE);
			} else if (bean != null && bean.detail.orderList.size() == 0) {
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
	}

	@Override
	public void uiFinish(NetMessageInfo netMessageInfo) {
		if ("vehicleOrderList".equals(netMessageInfo.threadName)) {
			pListview.onRefreshComplete();
			// A later page that failed is asked for again on the next scroll.
			if (netMessageInfo.netStatus != NetMessageInfo.NET_STATUS_SUCCESS && pageNo > 0) {
				pageNo--;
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
		// Hides the footer, including any progress shown by a scroll load, before the base class
		// handles the error.
		mFootView.setVisibility(View.GONE);
		super.uiError(netMessageInfo);
	}
}
