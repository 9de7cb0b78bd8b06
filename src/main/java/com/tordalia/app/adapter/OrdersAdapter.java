/*
 * Shows a list of vehicle-use orders, one row per Order, with an avatar, applicant name, apply
 * time, start and end points, two date lines and a coloured status label. getView inflates and
 * tags a ViewHolder only for new views and then always passes it to bindView, which fills every
 * field from the order. The order's status code decides which time fields fill the date lines and
 * also the label text and colour. setDataSource replaces the whole list and refreshes the view.
 */
package com.tordalia.app.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixmerio.xfinder4company.R;
import com.tordalia.app.bean.ManageVehicleOrderListBean.Order;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

//预约列表
public class OrdersAdapter extends BaseAdapter {
	/**
	 * setDataSource replaces this list as a whole; it starts empty, so getCount is 0 before any
	 * data arrives.
	 */
	public ArrayList<Order> orderDataList;
	private LayoutInflater layoutInflater;
	public Context mContext;
	SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd HH:mm");
	private DisplayImageOptions circleOptions;

	public OrdersAdapter(Context ctx) {
		mContext = ctx;
		layoutInflater = LayoutInflater.from(ctx);
		orderDataList = new ArrayList<Order>();
		// Avatars are circle-cropped, with the head image shown while loading and when the URL is
		// empty.
		circleOptions = new DisplayImageOptions.Builder().showStubImage(R.drawable.head_image)
				.showImageForEmptyUri(R.drawable.head_image).cacheInMemory().cacheOnDisc()
				.displayer(new CircleBitmapDisplayer()).build();
	}

	@Override
	public int getCount() {
		return orderDataList.size();
	}

	@Override
	public Order getItem(int position) {
		return orderDataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.item_for_orders, null);
			ViewHolder holder = new ViewHolder();
			holder.user_img = (ImageView) convertView.findViewById(R.id.user_img);
			holder.user_name = (TextView) convertView.findViewById(R.id.user_name);
			holder.apply_time = (TextView) convertView.findViewById(R.id.apply_time);
			holder.address_start = (TextView) convertView.findViewById(R.id.address_start);
			holder.address_end = (TextView) convertView.findViewById(R.id.address_end);
			holder.start_time = (TextView) convertView.findViewById(R.id.start_time);
			holder.end_time = (TextView) convertView.findViewById(R.id.end_time);
			holder.use_status = (TextView) convertView.findViewById(R.id.use_status);
			convertView.setTag(holder);
		}
		// The holder is read back from the tag on both paths, so the one stored at inflation is
		// the one bound.
		ViewHolder holder = (ViewHolder) convertView.getTag();
		bindView(holder, getItem(position));
		return convertView;
	}

	private void bindView(ViewHolder holder, Order bean) {
		//头像
		String urlHead = bean.driverPicUrl;
		ImageLoader.getInstance().displayImage(urlHead, holder.user_img, circleOptions);
		//申请日期
		String apply_time = bean.applyTime;
		// Missing values show as -- rather than a blank.
		holder.apply_time.setText(!TextUtils.isEmpty(apply_time)?apply_time:"--");
		//申请人
		String user_name = bean.passengerName;
		holder.user_name.setText(!TextUtils.isEmpty(user_name)?user_name+"的用车":"--的用车");
		//出发地点 目的地
		String start_address = bean.startPoint;
		String end_address = bean.endPoint;
		// Start and end points are set with no fallback, so a null or empty value leaves the line
		// blank.
		holder.address_start.setText(start_address);
		holder.address_end.setText(end_address);
		//使用时间
		String default_time_start = "用车日期：--";
		String default_time_end = "返回日期：--";
		// Status picks the time pair: 3 uses executeTime and endTime, 2 uses executeTime and
		// planEndTime, and anything else uses the planned pair. Example: status 2 with executeTime
		// set and planEndTime empty shows the execute time on the first line and the -- default on
		// the second.
		if("3".equals(bean.status)){
		    //已完成
		    String time_start = bean.executeTime;
		    String time_end = bean.endTime;
		    holder.start_time.setText(!TextUtils.isEmpty(time_start)?"用车日期："+time_start:default_time_start);
		    holder.end_time.setText(!TextUtils.isEmpty(time_end)?"返回日期："+time_end:default_time_end);
		}else if("2".equals(bean.status)){
		    //执行中
		    String time_start = bean.executeTime;
		    String time_end = bean.planEndTime;
		    holder.start_time.setText(!TextUtils.isEmpty(time_start)?"用车日期："+time_start:default_time_start);
		    holder.end_time.setText(!TextUtils.isEmpty(time_end)?"返回日期："+time_end:default_time_end);
		}else{
		    //其他
		    String time_start = bean.planStartTime;
		    String time_end = bean.planEndTime;
		    holder.start_time.setText(!TextUtils.isEmpty(time_start)?"用车日期："+time_start:default_time_start);
		    holder.end_time.setText(!TextUtils.isEmpty(time_end)?"返回日期："+time_end:default_time_end);
		}
		//state 任务状态（0待派单1待执行2执行中3已完成4已驳回5已取消）
		String use_status = "";
		int color = R.color.b9;
		// A switch on a String throws NullPointerException when status is null, unlike the equals
		// checks above, so status must be set.
		switch (bean.status) {
        case "0":
            use_status = "待派单";
            color = R.color.red;
            break;
        case "1":
            use_status = "待执行";
            color = R.color.red;
            break;
        case "2":
            use_status = "执行中";
            color = R.color.d7;
            break;
        case "3":
            use_status = "已完成";
            break;
        case "10":
            use_status = "待确认";
            color = R.color.d7;
            break;
        case "4":
            use_status = "已驳回";
            break;
        case "5":
            use_status = "已取消";
            break;
        }
		holder.use_status.setText(use_status);
		// getColor turns the resource id into the colour value the text view needs.
		holder.use_status.setTextColor(mContext.getResources().getColor(color));
	}

	class ViewHolder {
		public ImageView user_img;
		public TextView user_name;
		public TextView apply_time;
		public TextView address_start;
		public TextView address_end;
		public TextView start_time;
		public TextView end_time;
		public TextView use_status;
	}

	/**
	 * Adopts the given list itself without copying; because of the unchecked cast, a non-Order
	 * element only fails, with ClassCastException, when getItem's result is used.
	 */
	public void setDataSource(ArrayList<?> bean) {
		orderDataList = (ArrayList<Order>) bean;
		notifyDataSetChanged();
	}
}
