/*
 * Shows message types, each row holding the type's name, its icon set as the image background, and
 * an unread marker that appears only when the unread count is above zero. The list from the
 * constructor is kept by reference and may be null, in which case no rows are shown.
 */
package com.tordalia.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixmerio.xfinder4company.R;
import com.tordalia.app.bean.CarMessageType;

import java.util.List;

public class CarMessageAllTypeAdapter extends BaseAdapter {
	private Context mContext;
	private LayoutInflater inflater;
	private List<CarMessageType> datas;

	public CarMessageAllTypeAdapter(Context context,
			List<CarMessageType> typeList) {
		mContext = context;
		inflater = LayoutInflater.from(mContext);
		datas = typeList;
	}

	@Override
	public int getCount() {
		return datas == null ? 0 : datas.size();
	}

	@Override
	public CarMessageType getItem(int position) {
		return datas == null ? null : datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_message_type, parent, false);
			holder.tvName = (TextView) convertView.findViewById(R.id.tv_message_type);
			holder.img = (ImageView) convertView.findViewById(R.id.img_message);
			holder.tipNum = (View) convertView.findViewById(R.id.tipNum);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// getView runs only for positions below getCount, so datas is not null here.
		CarMessageType type = datas.get(position);
		if (type != null) {
			holder.tvName.setText(type.name);
			// Both branches set visibility because a recycled row may still show another type's
			// marker.
			if (type.unread > 0) {
				holder.tipNum.setVisibility(View.VISIBLE);
			} else {
				holder.tipNum.setVisibility(View.GONE);
			}
			holder.img.setBackgroundResource(type.drawableid);
		}
		return convertView;
	}
	
	class ViewHolder {
		TextView tvName;
		ImageView img;
		View tipNum;
	}
}
