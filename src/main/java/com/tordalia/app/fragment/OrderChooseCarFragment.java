/*
 * Lists vehicles that can be assigned to an order and returns the one the user taps. onAttach
 * reads the arguments set by instance, and getdata posts vehicleResourcesForOrder with the vehicle
 * type and the planned start and end times. uiSuccess merges each page into listdata, which is the
 * same list object the adapter displays, and then notifies the adapter. Pull actions on the list
 * container call getdata with the page they ask for. A row tap puts the chosen item into the host
 * activity's intent as its result and finishes that activity.
 */
package com.tordalia.app.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixmerio.xfinder4company.R;
import com.tordalia.app.application.MyApplication;
import com.tordalia.app.base.BaseFragment;
import com.tordalia.app.bean.IdleDriverListBean;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.app.util.AndroidUtils;
import com.tordalia.app.view.PullListVeiwContainer;
import com.tordalia.oxygen.net.NetMessageInfo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class OrderChooseCarFragment extends BaseFragment {
	DisplayImageOptions options;
	private ListView listView;
	String orgid;
	String planStartTime;
	String planEndTime;
	int type;
	private int pageNo = 0;
	private int totalPages = 0;
	List<IdleDriverListBean.DriverList> listdata = new ArrayList<IdleDriverListBean.DriverList>();
	PullListVeiwContainer pullListVeiwContainer;
	ChooseCarAdapter adapter;

	/**
	 * Replaces orgid, resets paging to the first page and issues the request again.
	 */
	public void updateData(String orgid) {
		this.orgid = orgid;
		pageNo=0;
		getdata(pageNo);
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// Arguments are read here, so the fragment must be created through instance or given the
		// same keys.
		type = getArguments().getInt("car_type");
		orgid = getArguments().getString("orgid");
		planStartTime=getArguments().getString("planStartTime");
		planEndTime=getArguments().getString("planEndTime");
		// Type 4 selects the motorcycle drawable and any other type the car drawable, for the
		// image options every row uses.
		options = AndroidUtils.getCricleImageOptions(type==4?R.drawable.icon_moto:R.drawable.icon_car);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		pullListVeiwContainer.getPullListView().demo();
		// Loads the first page once the views from onCreateView exist.
		getdata(0);
	}
	
	@Override
	public void uiFinish(NetMessageInfo info) {
		// Stops the refresh indicator after every request, whatever its outcome, before the base
		// class handles the finish.
		pullListVeiwContainer.onRefreshComplete();
		super.uiFinish(info);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.organnization_fragment_layout, null, false);
		pullListVeiwContainer = (PullListVeiwContainer) view.findViewById(R.id.pullContainer);
		pullListVeiwContainer.setRefreshDataListener(new PullListVeiwContainer.RefreshDataListener() {
			@Override
			public void getCurrentPageData(int currentPage) {
				pageNo = currentPage;
				getdata(pageNo);
			}
		});
		listView = pullListVeiwContainer.getListView();
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The clicked position is reduced by one, so row 1 maps to listdata index 0. The
				// item goes under KEY_SERIAL_DATA in the activity's own starting intent, which is
				// returned with RESULT_OK.
				IdleDriverListBean.DriverList serializableData = listdata.get(position - 1);
				Intent intent=getActivity().getIntent();
				intent.putExtra("KEY_SERIAL_DATA", serializableData);
				getActivity().setResult(Activity.RESULT_OK, intent);
				getActivity().finish();
			}
		});
		// The adapter keeps a reference to listdata, not a copy, so uiSuccess only has to change
		// listdata and call notifyDataSetChanged.
		adapter = new ChooseCarAdapter(getContext(), listdata);
		listView.setAdapter(adapter);
		return view;
	}

	/**
	 * Caches a row's subviews so a recycled row skips the findViewById lookups.
	 */
	class Holder {
		public ImageView icon;
		public TextView lpno;
		public TextView name;
		public TextView occupy;

		public Holder(View view) {
			icon = (ImageView) view.findViewById(R.id.car_icon);
			lpno=(TextView) view.findViewById(R.id.lpno);
			name = (TextView) view.findViewById(R.id.car_name);
			occupy=(TextView) view.findViewById(R.id.occupy);
		}
	}

	class ChooseCarAdapter extends BaseAdapter {
		LayoutInflater inflater;
		List<IdleDriverListBean.DriverList> datas;

		public ChooseCarAdapter(Context context, List<IdleDriverListBean.DriverList> datas) {
			super();
			this.inflater = LayoutInflater.from(context);
			this.datas = datas;
		}

		@Override
		public int getCount() {
			return datas.size();
		}

		@Override
		public IdleDriverListBean.DriverList getItem(int position) {
			return datas.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Holder holder;
			// A row is inflated only when there is no recycled view; the holder is stored as its
			// tag and read back in both cases.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.order_choose_car_item, parent, false);
				holder = new Holder(convertView);
				convertView.setTag(holder);
			}
			holder = (Holder) convertView.getTag();
			holder.lpno.setText(getItem(position).lpno);
			// Both branches set visibility because a recycled row keeps the state of the item it
			// showed before.
			if(getItem(position).hasOrder==1){
				holder.occupy.setVisibility(View.VISIBLE);
			}else{
				holder.occupy.setVisibility(View.GONE);
			}

			// The logo URL is the application's image base URL followed by the item's brandLogo
			// path.
			ImageLoader.getInstance().displayImage(MyApplication.getApplicationImageBaseUrl() + getItem(position).brandLogo, holder.icon,
					options);
			return convertView;
		}

	}
	
	private void getdata(int pageno) {
		vehicleResourcesForOrder(pageno);
	}
	
	
	private void vehicleResourcesForOrder(int pageno) {
		netPost("vehicleResourcesForOrder", PackagePostData.vehicleResourcesForOrder(type,planStartTime,planEndTime), IdleDriverListBean.class);
	}
	
	
	@Override
	public void uiSuccess(NetMessageInfo netMessageInfo) {
		// Responses for other request names are ignored, and the name comparison ignores case.
		if ("vehicleResourcesForOrder".equalsIgnoreCase(netMessageInfo.threadName)) {
			IdleDriverListBean bean = (IdleDriverListBean) netMessageInfo.responsebean;
			totalPages = bean.pages;
			pullListVeiwContainer.setPages(totalPages);
			// Page 0 replaces the list and later pages append; a page-0 response with 10 rows
			// clears the old rows and leaves exactly 10.
			if (bean.pageNo == 0) {
				listdata.clear();
			}
			if (bean.detail.dataList != null && !bean.detail.dataList.isEmpty()) {
				listdata.addAll(bean.detail.dataList);
				pullListVeiwContainer.hideEmpty();
			} else {
				// An empty page shows the no-data text even if earlier pages filled the list.
				pullListVeiwContainer.showEmpty(getResources().getString(R.string.no_data));
			}
			adapter.notifyDataSetChanged();
		}
	}
	
	
	/**
	 * Stores the arguments that onAttach reads back.
	 */
	public static OrderChooseCarFragment instance(int type,String orgid,String start,String end){
		OrderChooseCarFragment fragment=new OrderChooseCarFragment();
		Bundle bundle=new Bundle();
		bundle.putString("orgid", orgid);
		bundle.putInt("car_type", type);
		bundle.putString("planStartTime",start);
		bundle.putString("planEndTime", end);
		fragment.setArguments(bundle);
		return fragment;
	}
	
	
	
}
