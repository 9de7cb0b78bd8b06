/*
 * Single-choice list of vehicles, each row showing lpno and a toggle. Checking a toggle records
 * that vehicle's objId and bean as the current choice and refreshes the list. On the rebind, only
 * the row whose objId matches the choice is checked and the others are unchecked. Callers read the
 * choice through getCurrentChoseBean or getObjId, and can preset it with setObjId before rows
 * bind.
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
import com.tordalia.app.bean.CorpDeptVehicleListV1Bean;

import java.util.List;

public class FenceMonitorCarAdapter extends BaseAdapter {
	private List<CorpDeptVehicleListV1Bean.VehicleBean> efenceLists;
	private LayoutInflater mInflater;
	private Context context;
	private int currentChoseItem;
	private String objId;
	/**
	 * This is set only when a toggle is checked, and setObjId does not change it. So after
	 * setObjId alone it can still be null while objId is set.
	 */
	private CorpDeptVehicleListV1Bean.VehicleBean currentBean;

	public CorpDeptVehicleListV1Bean.VehicleBean getCurrentChoseBean(){
		return currentBean;		
	}
	
		public FenceMonitorCarAdapter(Context context) {
			mInflater = LayoutInflater.from(context);
			this.context = context;
		}
		public FenceMonitorCarAdapter(Context context, List<CorpDeptVehicleListV1Bean.VehicleBean> efenceLists) {
			mInflater = LayoutInflater.from(context);
			this.efenceLists = efenceLists;
			this.context = context;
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
				holder.vToggleButton = (ToggleButton) convertView
						.findViewById(R.id.item_fence_monitor_car_icon);
				convertView.setTag(holder);
			}
			bindView(convertView, position);
			return convertView;
		}
		
		private void bindView(View view, final int position) {
			final Holder holder = (Holder) view.getTag();
			holder.vCarName.setText(efenceLists.get(position).lpno);
			// The old listener is removed before setChecked. Otherwise the programmatic state
			// change on a recycled row would fire the previous row's listener and change the
			// choice.
			holder.vToggleButton.setOnCheckedChangeListener(null);
			// While objId is null, setChecked is not called, and a recycled toggle keeps whatever
			// state it last had.
			if (objId!=null) {
				if (objId.equals(efenceLists.get(position).objId)) {
					holder.vToggleButton.setChecked(true);
			}else {
				holder.vToggleButton.setChecked(false);
			}
			}
			
			holder.vToggleButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					// Unchecking does nothing, so the choice stays until another row is checked.
					// For example, with row A chosen, checking row B sets objId to B's and
					// notifies the list, and the rebind then unchecks A.
					if (isChecked) {
						objId = efenceLists.get(position).objId;
						currentBean = efenceLists.get(position);
						notifyDataSetChanged();
					}					
				}
			});
		}

		class Holder {
			TextView vCarName;
			ToggleButton vToggleButton;
		}

		public void clear() {
			efenceLists.clear();
		}

		public void setDataSources(List<CorpDeptVehicleListV1Bean.VehicleBean> efenceLists) {
			this.efenceLists = efenceLists;
			notifyDataSetChanged();
		}
		public String getObjId() {
			return objId;
		}
		public void setObjId(String objId) {
			this.objId = objId;
		}

	}
