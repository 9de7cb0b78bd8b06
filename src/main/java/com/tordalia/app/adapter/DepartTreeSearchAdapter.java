/*
 * Binds a list of SubDept items to rows that show each item's lpno and a toggle, and writes the
 * toggle's checked state back into the item through setStatus. The list is given at construction
 * or replaced through setDataSources, which also refreshes the list view. With no list the adapter
 * reports zero rows. When the modle flag is true, bindView hides the toggle in the row it binds;
 * the flag is set in the constructor or through setModle.
 */
package com.tordalia.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.ixmerio.xfinder4company.R;
import com.tordalia.app.bean.SubDept;

import java.util.List;

public class DepartTreeSearchAdapter extends BaseAdapter {
	private List<SubDept> efenceLists;
	private LayoutInflater mInflater;
	private Context context;
	private int currentItem;
	private boolean modle;
	

		public boolean isModle() {
		return modle;
	}

	public void setModle(boolean modle) {
		this.modle = modle;
	}

		public DepartTreeSearchAdapter(Context context) {
			mInflater = LayoutInflater.from(context);
			this.context = context;
		}
		public DepartTreeSearchAdapter(Context context, List<SubDept> efenceLists, boolean modle) {
			mInflater = LayoutInflater.from(context);
			this.efenceLists = efenceLists;
			this.context = context;
			this.modle = modle;
		}

		@Override
		public int getCount() {
			if (efenceLists!=null) {
				return efenceLists.size();
			}
			return 0;
		}

		@Override
		public Object getItem(int position) {
			// A null list or a negative position yields null, but a position at or past the list
			// size still reaches List.get and throws.
			if (efenceLists!=null&&position>-1) {
				return efenceLists.get(position);
			}
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = mInflater
						.inflate(R.layout.item_efence_monitor_car, null);
				Holder holder = new Holder();
				holder.vCarName = (TextView) convertView
						.findViewById(R.id.item_efence_monitor_car_name);
				holder.vCheck = (ToggleButton) convertView
						.findViewById(R.id.item_fence_monitor_car_icon);
				convertView.setTag(holder);
			}
			// A recycled row keeps its Holder in the view tag, so bindView reads the widgets from
			// the tag instead of looking them up again.
			bindView(convertView, position);
			return convertView;
		}

		private void bindView(View view, final int position) {
			final Holder holder = (Holder) view.getTag();
			holder.vCarName.setText(efenceLists.get(position).lpno);
			if (modle) {
				holder.vCheck.setVisibility(View.GONE);//普通模式隐藏监控按钮
			}
			// Each bind installs a new listener that captures this row's position, which replaces
			// the listener left on a recycled view. A check change therefore updates the item now
			// shown in the row.
			holder.vCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				
				@Override
				public void onCheckedChanged(CompoundButton buttonView,
						boolean isChecked) {
					efenceLists.get(position).setStatus(isChecked);
				}
			});
			
		}

		class Holder {
			TextView vCarName;
			ToggleButton vCheck;
		}

		public void clear() {
			// The current list is emptied in place and the list view is not notified, so rows
			// already on screen stay until the next refresh.
			efenceLists.clear();
		}

		public void setDataSources(List<SubDept> efenceLists) {
			this.efenceLists = efenceLists;
			notifyDataSetChanged();
		}

	}
