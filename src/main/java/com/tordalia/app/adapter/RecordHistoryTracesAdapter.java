/*
 * Renders a list of trip segments, one row per segment, showing start and end times, start and end
 * addresses, mileage and, for every row except the last, the stay time until the next segment
 * starts. getView binds each row: it reformats times through getTime, trims the end address
 * against the start address through handleAddress, and reads one item ahead to get the stay time.
 * A tap on a row's vReplentish view goes to the TraceCallBack set by setTrackCallBack, along with
 * that row's segment.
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
import com.tordalia.app.bean.TrackSegmentListWithTimeBean.SegBean;
import com.tordalia.app.util.TimeUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class RecordHistoryTracesAdapter extends BaseAdapter {

	TraceCallBack trackCallBack;

	/**
	 * Held by reference. A list passed to the constructor or to setDataResource is the same list
	 * this adapter later reads and clears.
	 */
	public ArrayList<SegBean> data;
	LayoutInflater inflater;
	Context context;

	public RecordHistoryTracesAdapter(Context context) {
		inflater = LayoutInflater.from(context);
		this.context = context;
		this.data = new ArrayList<SegBean>();
	}

	public RecordHistoryTracesAdapter(Context context, ArrayList<SegBean> positionInAcc) {
		inflater = LayoutInflater.from(context);
		this.data = positionInAcc;
		this.context = context;
	}

	public void setTrackCallBack(TraceCallBack trackCallBack) {
		this.trackCallBack = trackCallBack;
	}

	@SuppressWarnings("unchecked")
	public void setDataResource(ArrayList<SegBean> data) {
		// A null or empty argument empties the current list instead of replacing it, so data never
		// becomes null here.
		if (data == null || data.size() == 0) {
			this.data.clear();
		} else {
			this.data = data;
		}
		notifyDataSetChanged();
	}

	public ArrayList<SegBean> getData() {
		return data;
	}

	public void clear() {
		this.data.clear();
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

	private class ViewhHolder {
		public TextView txt_starttime;
		public TextView txtendaddress;
		public TextView txt_startaddress;
		public TextView txt_endtime;
		public TextView txt_mile;
		public TextView txt_staytime;
		public TextView vReplentish;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewhHolder holder;
		View v = null;
		if (convertView == null) {
			v = inflater.inflate(R.layout.item_record_history_traces, null);
			holder = new ViewhHolder();
			holder.txt_starttime = (TextView) v.findViewById(R.id.starttime);
			holder.txt_startaddress = (TextView) v.findViewById(R.id.startaddress);
			holder.txt_endtime = (TextView) v.findViewById(R.id.endtime);
			holder.txtendaddress = (TextView) v.findViewById(R.id.endaddress);
			holder.txt_mile = (TextView) v.findViewById(R.id.mile);
			holder.txt_staytime = (TextView) v.findViewById(R.id.staytime);
			holder.vReplentish = (TextView) v.findViewById(R.id.vReplentish);
			v.setTag(holder);
		} else {
			v = convertView;
			holder = (ViewhHolder) v.getTag();
		}
		final SegBean item = getItem(position);
		String[] handleAddress = handleAddress(item.startLocation, item.endLocation);
		holder.txt_starttime.setText(String.format(this.context.getResources().getString(R.string.start_time_add), getTime(item.startTime)));
		holder.txt_startaddress.setText(handleAddress[0]);
		holder.txt_endtime.setText(String.format(this.context.getResources().getString(R.string.end_time_add), getTime(item.endTime)));
		holder.txtendaddress.setText(handleAddress[1]);
		holder.txt_mile.setText(String.format(this.context.getResources().getString(R.string.running_length_total), item.mileAge + "Km"));
		// The stay time needs the following segment, so it is shown only when one exists. With
		// three items, rows 0 and 1 show it and row 2 hides it.
		if(getCount()>1&&position<getCount()-1){
			holder.txt_staytime.setVisibility(View.VISIBLE);
			SegBean nextitem = getItem(position + 1);
			// The gap runs from this segment's end time to the next segment's start time.
			String timeGap = TimeUtils.timeGap(nextitem.startTime, item.endTime);
			holder.txt_staytime.setText(this.context.getString(R.string.remain)+timeGap);
		}else{
			holder.txt_staytime.setVisibility(View.GONE);
		}
		// The listener is set again on every bind, so a recycled row reports the segment it now
		// shows rather than the one it was created with.
		holder.vReplentish.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(trackCallBack!=null){
					trackCallBack.onReplenshBill(item);
				}
			}
		});
		return v;
	}

	/**
	 * Parses a "yyyy-MM-dd HH:mm:ss" value and keeps only hours and minutes, so a time part of
	 * 08:05:30 gives "08:05". Input that does not parse prints the stack trace and returns null.
	 */
	private String getTime(String timeStr) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date date;
		try {
			date = format.parse(timeStr);
			return new SimpleDateFormat("HH:mm").format(date);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Removes a leading "中国" from the start address. Cuts from the end address the part it shares
	 * with the start address, up to and including the last marker (区 or 县, then 市, then 省) found
	 * in the common prefix. If either address is null or empty, both are returned unchanged.
	 */
	public String[] handleAddress(String startAddress, String endAddress) {
		if (TextUtils.isEmpty(startAddress) || TextUtils.isEmpty(endAddress)) {
			return new String[] { startAddress, endAddress };
		}

		String[] strings = new String[2];
		// 去掉中国
		if (startAddress.startsWith("中国")) {
			strings[0] = startAddress.substring(2);
		} else {
			strings[0] = startAddress;
		}
		int first = 0;
		int endAddressLength = endAddress.length();
		int min = Math.min(startAddress.length(), endAddressLength);
		int end = 0;
		if (!startAddress.equals(endAddress)) {
			// index of the first differing character, or 0 if none differs
			for (int i = first; i < min; i++) {
				if (!startAddress.substring(i, i + 1).equals(endAddress.substring(i, i + 1))) {
					end = i;
					break;
				}
			}
		} else {
			// When the addresses are identical, the prefix is taken as every character except the
			// last.
			end = min - 1;
		}
		// This is the shared prefix. When end stays 0 the prefix is empty, no marker is found, and
		// the end address is kept whole.
		String substring = startAddress.substring(first, end);

		// 拿到省、市、区
		int shengIndex = substring.indexOf("省");
		int shiIndex = substring.indexOf("市");
		int quIndex = substring.indexOf("区");
		if (quIndex == -1) {
			quIndex = substring.indexOf("县");
		}

		// Markers are tried from the finest (区 or 县) to the coarsest (省). For example, start
		// "AB市CD路" and end "AB市EF路" first differ at index 3, giving prefix "AB市" with 市 at 2, so
		// the end address becomes "EF路".
		if (quIndex != -1 && quIndex <= substring.length() - 1) {
			strings[1] = endAddress.substring(quIndex + 1);
			return strings;
		} else if (shiIndex != -1 && shiIndex <= substring.length() - 1) {
			strings[1] = endAddress.substring(shiIndex + 1);
			return strings;
		} else if (shengIndex != -1 && shengIndex <= substring.length() - 1) {
			strings[1] = endAddress.substring(shengIndex + 1);
			return strings;
		}

		// If the prefix has no marker but is exactly two characters long, those two characters are
		// dropped from the end address.
		if (substring.length() == 2) {
			strings[1] = endAddress.substring(2);
			return strings;
		}
		strings[1] = endAddress;

		return strings;

	}
	
	/**
	 * Receives the segment of the row whose vReplentish view was tapped.
	 */
	public interface TraceCallBack {
		void onReplenshBill(SegBean bean);
	}
}
