/*
 * Binds a list of MatchVehicle entries to rows showing a name, status text, plate number, one line
 * of extra info and a logo image. Rows reuse views through the Item holder kept in each view's
 * tag. The list has no setter: callers fill the list returned by getData and then refresh the
 * adapter. The logo URL is built from the application's init preferences on each bind and loaded
 * through the shared static ImageLoader.
 */
package com.tordalia.app.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixmerio.xfinder4company.R;
import com.tordalia.app.application.MyApplication;
import com.tordalia.app.bean.MatchVehicleBean.MatchVehicle;
import com.tordalia.app.util.TimeUtils;
import com.tordalia.app.util.Utils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;
import java.util.Date;

/**
 * 车辆列表
 * */
public class MatchVehicleListAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	/**
	 * These are static, so the loader and both option sets are shared by every instance of this
	 * adapter.
	 */
	protected static ImageLoader imageLoader = ImageLoader.getInstance();
	protected static DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory().cacheOnDisc().build();
	protected static DisplayImageOptions motoOptions = new DisplayImageOptions.Builder().showStubImage(R.drawable.car_logo).showImageForEmptyUri(R.drawable.car_logo).cacheInMemory()
			.cacheOnDisc().displayer(new RoundedBitmapDisplayer(0)).build();
	Context context;
	ArrayList<MatchVehicle> mFeeds = new ArrayList<MatchVehicle>();
	ListView listView;
	private Context mContext;
	
	/**
	 * Returns the live backing list, not a copy; changes to it show only after
	 * notifyDataSetChanged.
	 */
	public ArrayList<MatchVehicle> getData() {
		return mFeeds;
	}

	public MatchVehicleListAdapter(Context context) {
		mInflater = LayoutInflater.from(context);
		mContext = context;
	}

	public int getCount() {
		return mFeeds.size();
	}

	public Object getItem(int position) {
		return mFeeds.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * A null entry skips all inflation and binding, and the view passed in is returned as it came.
	 */
	public View getView(int position, View convertView, ViewGroup arg2) {
		if (mFeeds != null) {
			Item item = null;

			MatchVehicle feedMatchVehicle = mFeeds.get(position);
			if (feedMatchVehicle != null) {
				if (convertView == null) {
					convertView = mInflater.inflate(R.layout.matchvehicle_row, null);
					item = new Item();

					item.tv_lpno = (TextView) convertView.findViewById(R.id.lpno);
					item.tv_status = (TextView) convertView.findViewById(R.id.status_context);
					item.corpnametext = (TextView) convertView.findViewById(R.id.corpnametext);
					item.newinfo = (TextView) convertView.findViewById(R.id.newinfo);
					item.photoframe = (FrameLayout) convertView.findViewById(R.id.photoframe);
					// The image view is looked up inside photoframe rather than in the whole row.
					item.iv = (ImageView) item.photoframe.findViewById(R.id.photo);
					convertView.setTag(item);
				} else {
					item = (Item) convertView.getTag();
				}
				String carlpno = feedMatchVehicle.lpno;
				String idName = feedMatchVehicle.idName;
				// Null and empty idName are both normalized to an empty string before display.
				if (idName == null || "".equals(idName)) {
					idName = "";
				}
				item.tv_lpno.setText(idName);

				// Utils.getPosStatValue turns the raw onlineStatus into display text.
				String onlineStatus = Utils.getPosStatValue(feedMatchVehicle.onlineStatus);
				item.tv_status.setText(onlineStatus);

				// 车牌
				item.corpnametext.setText(feedMatchVehicle.lpno);
				// Unbind time takes priority over distance; the final branch clears the text so a
				// recycled row does not keep an earlier vehicle's info.
				if(!TextUtils.isEmpty(feedMatchVehicle.unbindTime)){
					Date date = TimeUtils.formateDateTime2(feedMatchVehicle.unbindTime);
					// The deprecated Date getters return the year counted from 1900 and the month
					// counted from zero, and those raw values are what formatTimeMinute2 receives.
					String baoxiuxiutime = TimeUtils.formatTimeMinute2(date.getYear(), date.getMonth(), date.getDate(), date.getHours(), date.getMinutes());
					item.newinfo.setText("解绑时间："+baoxiuxiutime);
				}else if(!TextUtils.isEmpty(feedMatchVehicle.distance)){
					// Distance is shown as received, followed by the metre unit.
					item.newinfo.setText("距离："+feedMatchVehicle.distance+"米");
				}else{
					item.newinfo.setText("");
				}
				// The parts are joined with no separator added, and under Java string
				// concatenation a null part becomes the text null.
				String headpicSmallUrl = MyApplication.getInitPref().vecIconDomain + MyApplication.getInitPref().vecIconPath + feedMatchVehicle.logoPath;
					imageLoader.displayImage(headpicSmallUrl, item.iv, options);
			}
		}
		return convertView;
	}

	class Item {
		TextView tv_lpno;
		TextView tv_status;
		TextView corpnametext;
		TextView newinfo;
		FrameLayout photoframe;
		ImageView iv;
	}
}
