/*
 * Lists the people in an organisation as a paged pull-to-refresh list, and opens the map screen
 * for a person when their row is tapped. It follows the same order as the vehicle list: onAttach
 * reads the arguments from instance(), onCreateView wires the container and adapter, and
 * onActivityCreated requests page 0. uiSuccess handles only "vmgOrgUserList" replies. It clears
 * listdata when the reply is for page 0 and otherwise appends to it, and the adapter holds that
 * same list, so one notifyDataSetChanged redraws the rows.
 */
package com.tordalia.app.fragment;

import android.content.Context;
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
import com.tordalia.app.activity.ShowVehicleMapActivity;
import com.tordalia.app.base.BaseFragment;
import com.tordalia.app.bean.VmgOrgUserListBean;
import com.tordalia.app.bean.VmgOrgVehicleListBean;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.app.util.AndroidUtils;
import com.tordalia.app.view.PullListVeiwContainer;
import com.tordalia.oxygen.net.NetMessageInfo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class OrgannizationPersonFragment extends BaseFragment
{
	
	private int pageNo = 0, totalPages = 0;
	String orgid;// 机构Id
	int type;
	/**
	 * Read with a default of 0, so a bundle without this key gives "direct" requests.
	 */
	private int selectDriect;
	PullListVeiwContainer pullListVeiwContainer;
	private ListView listView;
	SubOrignaAdapter adapter;
	/**
	 * Shared by reference with the adapter; clear and addAll here are what the list displays.
	 */
	List<VmgOrgUserListBean.ListBean> listdata = new ArrayList<VmgOrgUserListBean.ListBean>();
	DisplayImageOptions options;
	
	@Override
	public void onAttach(Context context)
	{
		super.onAttach(context);
		type = getArguments().getInt("car_type");
		orgid = getArguments().getString("orgid");
		selectDriect = getArguments().getInt("selectDriect", 0);
		// Image options built once here are reused for every row's picture.
		options = AndroidUtils.getCricleImageOptions(R.drawable.head_image);
	}
	
	/**
	 * Resets to page 0 for the new organisation, and the page-0 reply then replaces the current
	 * rows.
	 */
	public void updateData(String orgid)
	{
		this.orgid = orgid;
		pageNo = 0;
		getdata(pageNo);
	}
	
	@Override
	public void uiFinish(NetMessageInfo netMsgInfo)
	{
		// Stops the refresh indicator for each finished request, then passes the message to the
		// base class.
		pullListVeiwContainer.onRefreshComplete();
		super.uiFinish(netMsgInfo);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.organnization_fragment_layout, null, false);
		pullListVeiwContainer = (PullListVeiwContainer) view.findViewById(R.id.pullContainer);
		pullListVeiwContainer.setRefreshDataListener(new PullListVeiwContainer.RefreshDataListener()
		{
			@Override
			public void getCurrentPageData(int page)
			{
				// Keeps pageNo in step with the page the container asks for before requesting it.
				pageNo = page;
				getdata(pageNo);
			}
		});
		listView = pullListVeiwContainer.getListView();
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				// Moves the list position back by one to reach the adapter index; position 1 maps
				// to listdata element 0.
				VmgOrgUserListBean.ListBean listBean = adapter.getItem(position - 1);
				// Opens the map with the person's id and name and the type value 5, the same value
				// getdata treats as people.
				ShowVehicleMapActivity.Instance(getActivity(), listBean.userId, listBean.realName, 5);
			}
		});
		adapter = new SubOrignaAdapter(getContext(), listdata);
		listView.setAdapter(adapter);
		return view;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		pullListVeiwContainer.getPullListView().demo();
		// Runs after onCreateView, so the container and adapter already exist when page 0 is
		// requested.
		getdata(0);
	}
	
	private void getdata(int page)
	{
		// 类型 5 为人员
		if (type == 5)
		{
			searchPeopel(page);
		}
		else
		{
			searchCarMoto(page);
		}
	}
	
	private void searchCarMoto(int page)
	{
		String urlStr = PackagePostData.vmgOrgVehicleList(type, orgid, selectDriect == 0L ? "direct" : "sub", 20, page);
		netPost("vmgOrgVehicleList", urlStr, VmgOrgVehicleListBean.class);
	}
	
	private void searchPeopel(int page)
	{
		// Requests 20 people at the given page, scoped "direct" when selectDriect is 0 and "sub"
		// otherwise.
		String urlStr = PackagePostData.vmgOrgUserList(orgid, selectDriect == 0L ? "direct" : "sub", 20, page);
		netPost("vmgOrgUserList", urlStr, VmgOrgUserListBean.class);
	}
	
	@Override
	public void uiSuccess(NetMessageInfo netMsgInfo)
	{
		// The reply is matched to its request by the thread name given to netPost, ignoring case.
		if ("vmgOrgUserList".equalsIgnoreCase(netMsgInfo.threadName))
		{
			VmgOrgUserListBean responsebean = (VmgOrgUserListBean) netMsgInfo.responsebean;
			totalPages = responsebean.pages;
			pullListVeiwContainer.setPages(responsebean.pages);
			// Page 0 drops the earlier rows; a reply for any other page keeps them and appends.
			if (responsebean.pageNo == 0)
			{
				listdata.clear();
			}
			// A null or empty page shows the no-data text and leaves listdata unchanged.
			if (responsebean.detail.list == null || responsebean.detail.list.isEmpty())
			{
				pullListVeiwContainer.showEmpty(getResources().getString(R.string.no_data));
			}
			else
			{
				listdata.addAll(responsebean.detail.list);
				pullListVeiwContainer.hideEmpty();
			}
			// Redraw runs on every matched reply, including an empty one.
			adapter.notifyDataSetChanged();
		}
	}
	
	public static OrgannizationPersonFragment instance(int cartype, String orgid, int selectDriect)
	{
		OrgannizationPersonFragment orgSubFragment = new OrgannizationPersonFragment();
		Bundle bundle = new Bundle();
		bundle.putString("orgid", orgid);
		bundle.putInt("car_type", cartype);
		bundle.putInt("selectDriect", selectDriect);
		orgSubFragment.setArguments(bundle);
		return orgSubFragment;
	}
	
	/**
	 * Caches the row's views on first inflate so recycled rows skip findViewById.
	 */
	class Holder
	{
		public TextView lpno, name;
		public ImageView icon;
		
		public Holder(View view)
		{
			this.icon = (ImageView) view.findViewById(R.id.car_icon);
			this.lpno = (TextView) view.findViewById(R.id.lpno);
			this.name = (TextView) view.findViewById(R.id.car_name);
		}
	}
	
	class SubOrignaAdapter extends BaseAdapter
	{
		
		List<VmgOrgUserListBean.ListBean> datas;
		LayoutInflater inflater;
		
		public SubOrignaAdapter(Context activity, List<VmgOrgUserListBean.ListBean> infolist)
		{
			inflater = LayoutInflater.from(activity);
			datas = infolist;
		}
		
		@Override
		public int getCount()
		{
			return datas.size();
		}
		
		@Override
		public VmgOrgUserListBean.ListBean getItem(int position)
		{
			return datas.get(position);
		}
		
		@Override
		public long getItemId(int position)
		{
			return position;
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			Holder holder;
			// Only a row that is not recycled is inflated and tagged; a recycled row gives its
			// Holder back through getTag.
			if (convertView == null)
			{
				convertView = inflater.inflate(R.layout.sub_orination_item, parent, false);
				holder = new Holder(convertView);
				convertView.setTag(holder);
			}
			else
			{
				holder = (Holder) convertView.getTag();
			}
			VmgOrgUserListBean.ListBean cargroup = getItem(position);
			// Reuses the vehicle row layout: the person's real name goes into the lpno view and
			// the note into the car_name view.
			holder.lpno.setText(cargroup.realName);
			holder.name.setText(cargroup.note);
			ImageLoader.getInstance().displayImage(getItem(position).picUrl, holder.icon, options);
			return convertView;
		}
	}
	
}
