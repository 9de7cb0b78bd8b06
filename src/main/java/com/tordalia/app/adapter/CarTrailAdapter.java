/*
 * Lists the driving segments of a track, one row per SegBean. Each row shows start and end clock
 * times, start and end addresses and mileage, plus the stop before the next segment on every row
 * but the last. The list is held by reference; setDataResource swaps it in or empties it, and
 * getView reads the following item to work out the stop time. handleAddress shortens the end
 * address by dropping the region prefix it shares with the start address.
 */
package com.tordalia.app.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixmerio.xfinder4company.R;
import com.tordalia.app.bean.TrackSegmentListWithTimeBean;
import com.tordalia.app.bean.TrackSegmentListWithTimeBean.SegBean;
import com.tordalia.app.util.TimeUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class CarTrailAdapter extends BaseAdapter {

	LayoutInflater inflater;
	public ArrayList<SegBean> data;
	Context context;

	public CarTrailAdapter(Context context) {
		this.inflater = LayoutInflater.from(context);
		this.context = context;
		data = new ArrayList<TrackSegmentListWithTimeBean.SegBean>();
	}

	public CarTrailAdapter(Context context, ArrayList<SegBean> data) {
		this.inflater = LayoutInflater.from(context);
		this.data = data;
		this.context = context;
		new ArrayList<SegBean>();
	}

	/**
	 * 传入空数据时清空当前列表
	 */
	public void setDataResource(ArrayList<SegBean> data) {
		// A null or empty argument empties the currently held list in place, so if that list came
		// from an earlier call, the caller's list is emptied as well.
		if (data == null || data.size() == 0) {
			this.data.clear();
		} else {
			this.data = data;
		}
		notifyDataSetChanged();
	}
	public ArrayList<SegBean> getData(){
		return data;
	}
	public void clear(){
		data.clear();
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public SegBean getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewhHolder holder;
		if (convertView == null) {
			holder = new ViewhHolder();
			convertView = inflater.inflate(R.layout.item_car_trail, null);
			holder.txt_starttime = (TextView) convertView
					.findViewById(R.id.starttime);
			holder.txt_startaddress = (TextView) convertView
					.findViewById(R.id.startaddress);
			holder.txt_endtime = (TextView) convertView
					.findViewById(R.id.endtime);
			holder.txtendaddress = (TextView) convertView
					.findViewById(R.id.endaddress);
			holder.txt_mile = (TextView) convertView.findViewById(R.id.mile);
			holder.txt_staytime = (TextView) convertView
					.findViewById(R.id.staytime);
			convertView.setTag(holder);
		} else {
			holder = (ViewhHolder) convertView.getTag();
		}
		SegBean bean = getItem(position);
		String[] strings = handleAddress(bean.startLocation, bean.endLocation);
		holder.txt_starttime.setText(String.format(context.getResources()
				.getString(R.string.qidian), getTime(bean.startTime)));
		holder.txt_startaddress.setText(strings[0]);
		holder.txt_endtime.setText(String.format(context.getResources()
				.getString(R.string.zhongdian), getTime(bean.endTime)));
		holder.txtendaddress.setText(strings[1]);
		holder.txt_mile.setText(bean.mileAge + "Km");
		// With three rows, positions 0 and 1 show a stop time and position 2 hides it; a one-row
		// list hides it. Visibility is set both ways because rows are recycled.
		if (getCount() > 1 && position < getCount() - 1) {
			holder.txt_staytime.setVisibility(View.VISIBLE);
			// 停留时长：下一段起始时间与本段结束时间之差
			String stopTimeTemp = TimeUtils.timeGap(getItem(position + 1).startTime, bean.endTime);
			holder.txt_staytime.setText(context.getString(R.string.remain) + stopTimeTemp);
		} else {
			holder.txt_staytime.setVisibility(View.GONE);
		}
		return convertView;
	}

	private class ViewhHolder {
		public TextView txt_starttime, txt_startaddress, txt_endtime,
				txtendaddress, txt_mile, txt_staytime;
	}

	/**
	 * Parses a yyyy-MM-dd HH:mm:ss value and keeps hour and minute, so a value ending in 08:05:30
	 * becomes 08:05. Input that fails to parse gives null.
	 */
	private String getTime(String longtime) {
		try {
			SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm:ss");
			Date date = simpleDateFormat.parse(longtime);
			SimpleDateFormat SimpleDateFormat2 = new SimpleDateFormat("HH:mm");
			return SimpleDateFormat2.format(date);
		} catch (ParseException e) {
			e.printStackTrace();
			return null;
		}

	}

	public String[] handleAddress(String address, String address2) {
		// If either address is null or empty, both come back unchanged, and the 中国 prefix is not
		// stripped.
		if ((TextUtils.isEmpty(address) || TextUtils.isEmpty(address2))) {
			return new String[] { address, address2 };
		}
		String[] addressOut = new String[] { "", "" };
		if (address.startsWith("中国")) {
			addressOut[0] = address.substring(2);
		} else {
			addressOut[0] = address;
		}
		int length = Math.min(address.length(), address2.length());
		int len = 0;
		int j = 0;
		// len becomes the index of the first differing character; for identical addresses it
		// covers every character but the last.
		if (!address.equals(address2)) {
			// 若前 length 个字符全部相同，则 len 保持为 0
			for (j = 0; j < length; j++) {
				String a1 = address.substring(j, j + 1);
				String a2 = address2.substring(j, j + 1);
				if (!a1.equals(a2)) {
					len = j;
					break;
				}
			}
		} else {
			len = length - 1;
		}
		// sub is the prefix the two addresses share. The end address is cut after the first 区 in
		// sub, or failing that 县, then 市, then 省. For X省Y市A区1号 and X省Y市B区2号, the first difference
		// is at index 4, so sub is X省Y市; it has no 区 or 县, 市 sits at index 3, and the end address
		// becomes B区2号.
		String sub = address.substring(0, len);
		int i = sub.indexOf("省");
		int j1 = sub.indexOf("市");
		int j2 = -1;
		if (sub.indexOf("区") == -1) {
			j2 = sub.indexOf("县");
		} else {
			j2 = sub.indexOf("区");
		}
		if (j2 != -1 && j2 <= sub.length() - 1) {
			addressOut[1] = address2.substring(j2 + 1);
			return addressOut;
		} else if (j1 != -1 && j1 <= sub.length() - 1) {
			addressOut[1] = address2.substring(j1 + 1);
			return addressOut;
		} else if (i != -1 && i <= sub.length() - 1) {
			addressOut[1] = address2.substring(i + 1);
			return addressOut;
		} else {
			// With no marker in sub, a two-character shared prefix is dropped from the end
			// address; otherwise the end address is kept whole, as when one address begins the
			// other and sub is empty.
			if (sub.length() == 2) {
				addressOut[1] = address2.substring(2);
				return addressOut;
			} else {
				addressOut[1] = address2;
				return addressOut;
			}
		}

	}
}
