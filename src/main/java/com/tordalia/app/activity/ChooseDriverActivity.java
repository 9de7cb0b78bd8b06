/*
 * Shows a paged list of idle drivers for a planned start and end time and returns the driver the
 * user taps to the screen that opened it. goChooseDriverActivity starts it for a result with the
 * two times as extras, and onCreate reads them in initViews before requesting page 0. Each
 * successful response appends to listData, which the adapter shares, and updates the footer's page
 * counters. Tapping the footer text asks for the next page, and a failed request steps the
 * footer's page number back so the same page is asked for again.
 */
package com.tordalia.app.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixmerio.xfinder4company.R;
import com.tordalia.app.application.MyApplication;
import com.tordalia.app.base.BaseActivity;
import com.tordalia.app.bean.IdleDriverListBean;
import com.tordalia.app.bean.IdleDriverListBean.DriverList;
import com.tordalia.app.net.PackagePostData;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;
import com.tordalia.app.view.MyFootView;
import com.tordalia.oxygen.net.NetMessageInfo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class ChooseDriverActivity extends BaseActivity{
	/**
	 * Request code given to startActivityForResult, so the caller can tell this screen's result
	 * apart in onActivityResult.
	 */
	public static final int REQUEST_CODE = 288;
	/**
	 * Intent extra keys; within this class only PlanStartTime and PlanEndTime are read.
	 */
	public static final String PlanStartTime ="planStartTime", PlanEndTime ="planEndTime", DRIVEMOBILE = "driverMobile", VEHICLE_ID = "vehicleId";
	public static final String DRIVERID = "driverId", DRIVERNAME = "driverName"; 
	private ListView vListView;
	private MyFootView vFootView;
	String planStartTime,planEndTime;
	DriversAdapter mAdapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitles(R.string.select_driver);
		setContentView(R.layout.activity_driver_choose);
		// initViews has to run before netList because it fills planStartTime and planEndTime,
		// which the request sends.
		initViews();
		netList(0);
	}
	
	public static void goChooseDriverActivity(Activity context,String planStartTime ,String planEndTime){
		Intent intent = new Intent(context, ChooseDriverActivity.class);
		intent.putExtra(ChooseDriverActivity.PlanStartTime, planStartTime);
		intent.putExtra(ChooseDriverActivity.PlanEndTime, planEndTime);
		context.startActivityForResult(intent, REQUEST_CODE);
	}
	
	/**
	 * The "idleDriverList" tag is what uiSuccess matches on; the corp and dept ids come from the
	 * stored preferences, and the two nulls leave those filters unset.
	 */
	private void netList(int pageNo){
		netPost("idleDriverList", PackagePostData.idleDriverList(pageNo, MyApplication.getPref().corpId, MyApplication.getPref().deptId,null,null,planStartTime,planEndTime), IdleDriverListBean.class);
	}
	
	private void initViews(){
		Intent intent = getIntent();
		planStartTime = intent.getStringExtra(PlanStartTime);
		planEndTime = intent.getStringExtra(PlanEndTime);
		vFootView = new MyFootView(this);
		vListView = (ListView) findViewById(R.id.listview);
		vListView.addFooterView(vFootView);
		// The adapter keeps the same list object as listData, so rows added in uiSuccess appear
		// once notifyDataSetChanged is called.
		mAdapter = new DriversAdapter(listData);
		vListView.setAdapter(mAdapter);
		vFootView.getOverText().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// pageNum is zero-based: with pages = 3, a click at pageNum 0 or 1 asks for the
				// next page, and a click at pageNum 2 does nothing.
				if(vFootView.pageNum<vFootView.pages-1){
					vFootView.pageNum++;
					vFootView.showGetingProgress();
					netList(vFootView.pageNum);
				}
			}
		});
		vListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// A position equal to listData.size() is the footer row, so it is ignored here.
				if (position < listData.size()){
					IdleDriverListBean.DriverList list = listData.get(position);
					Intent it = new Intent();
					// The chosen DriverList is returned whole under "KEY_SERIAL_DATA", so it must
					// be serializable or parcelable for putExtra to accept it.
					it.putExtra("KEY_SERIAL_DATA", list);
					setResult(RESULT_OK, it);
					finish();
				}	
			}
		});
	}
	
	List<DriverList> listData = new ArrayList<DriverList>();
	private class DriversAdapter extends BaseAdapter{
		List<DriverList> adapterData;
		LayoutInflater   inflater;
		int selectPosition = -1;
		public DriversAdapter(List<DriverList> adaterData){
			this.adapterData = adaterData;
			inflater =LayoutInflater.from(getApplicationContext());
		}
		
		@Override
		public int getCount() {
			return adapterData.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Holder holder;
			DriverList vs = adapterData.get(position);
			// Rows are recycled, so a Holder is built only when a row is first inflated and is
			// kept in the view's tag.
			if(convertView == null){
				holder = new Holder();
				convertView = inflater.inflate(R.layout.driver_select_item, parent,false);
				holder.driverName = (TextView) convertView.findViewById(R.id.driver_name);
				holder.telText = (TextView)convertView.findViewById(R.id.telephone);
				holder.imageView = (ImageView)convertView.findViewById(R.id.img_icon);
				holder.checkBox = (CheckBox)convertView.findViewById(com.google.zxing.R.id.checkbox);
				holder.hasOrder = (TextView)convertView.findViewById(R.id.occupy);
				convertView.setTag(holder);
			}else{
				holder = (Holder) convertView.getTag();
			}
			// A driver with hasOrder == 1 shows the occupied label instead of the checkbox; any
			// other value shows the checkbox.
			if(vs.hasOrder == 1){//有订单显示  被选
				holder.hasOrder.setVisibility(View.VISIBLE);
				holder.checkBox.setVisibility(View.GONE);
			}else{
				holder.hasOrder.setVisibility(View.GONE);
				holder.checkBox.setVisibility(View.VISIBLE);
			}
			holder.driverName.setText(vs.driverName);
			holder.telText.setText(vs.driverPhone);
			ImageLoader.getInstance().displayImage(vs.picUrl, holder.imageView,options);
			return convertView;
		}
		
	}
	
	/**
	 * Shared by every row: head_image is shown while a picture loads or when the URL is empty,
	 * images are cached in memory and drawn as circles.
	 */
	DisplayImageOptions options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.head_image).showImageForEmptyUri(R.drawable.head_image)
			.cacheInMemory(true).displayer(new CircleBitmapDisplayer()).build();
	
	static class Holder{
		TextView driverName,hasOrder;
		TextView telText;
		ImageView imageView;
		CheckBox checkBox;
	}
	
	@Override
	public void uiSuccess(NetMessageInfo netMessageInfo) {
		if ("idleDriverList".equalsIgnoreCase(netMessageInfo.threadName)){
			final IdleDriverListBean beanTask = (IdleDriverListBean) netMessageInfo.responsebean;
			// An empty or null page only changes the footer text and leaves pages and pageNum as
			// they were.
			if(beanTask.detail.dataList == null || beanTask.detail.dataList.isEmpty()){
				vFootView.showGetOverText(getString(R.string.no_message_data));
			}else{
				listData.addAll(beanTask.detail.dataList);
				vFootView.pages = beanTask.pages;
				vFootView.pageNum = beanTask.pageNo;
				// With pages = 3 and pageNo = 2, 2 + 1 >= 3 holds, so the footer reports that all
				// data is loaded.
				if(vFootView.pageNum + 1 >= vFootView.pages){
					vFootView.showGetOverText(getResources().getString(R.string.getalldata));
				}else{
					vFootView.showGetOverText("加载更多");
				}
			} 
			mAdapter.notifyDataSetChanged();
		}
	}
	
	private void netFail(){
		vFootView.showGetOverText("加载失败,点击重新加载");
		// The -1 guard keeps pageNum from going lower. For example, if loading page 1 fails,
		// pageNum goes from 1 back to 0, and the next footer click asks for page 1 again.
		if(vFootView.pageNum!=-1){
			vFootView.pageNum--;
		}
	}
	@Override
	public void uiError(NetMessageInfo netMessageInfo) {
		super.uiError(netMessageInfo);
		netFail();
	}
	
	@Override
	public void uiFailure(NetMessageInfo netMessageInfo) {
		super.uiFailure(netMessageInfo);
		netFail();
	}
	
	@Override
	public void uiFinish(NetMessageInfo netMessageInfo) {
		super.uiFinish(netMessageInfo);
	}
}
