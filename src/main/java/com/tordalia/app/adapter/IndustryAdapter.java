/*
 * Fills a simple list with the description of each industry type, one TextView row per item.
 * setData replaces the list and refreshes the view; until then, or after setData(null), the count
 * is zero.
 */
package com.tordalia.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixmerio.xfinder4company.R;
import com.tordalia.app.bean.GetFreeExpeIndustryTypeBean;

import java.util.List;

public class IndustryAdapter extends BaseAdapter {

	private Context mContext;
	
	private List<GetFreeExpeIndustryTypeBean.IndustryType> datas;
	
	private LayoutInflater inflater;
	
	public IndustryAdapter(Context context){
		mContext = context;
		inflater = LayoutInflater.from(mContext);
	}

	public void setData(List<GetFreeExpeIndustryTypeBean.IndustryType> assets) {
		this.datas = assets;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return datas == null ? 0 : datas.size();
	}

	@Override
	public GetFreeExpeIndustryTypeBean.IndustryType getItem(int position) {
		// A null list gives null, but an out-of-range position on a non-null list still throws
		// from List.get.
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
			// Passing the parent with false applies the row layout's parameters while leaving the
			// list view to attach the row itself.
			convertView = inflater.inflate(R.layout.dialog_listitem, parent, false);
			holder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		GetFreeExpeIndustryTypeBean.IndustryType adBean = datas.get(position);
		holder.tvName.setText(adBean.industryTypeDesc);
		return convertView;
	}
	
	class ViewHolder {
		TextView tvName;
	}

}
