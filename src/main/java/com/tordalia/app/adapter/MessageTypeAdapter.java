/*
 * Lists message types; each row shows a title and an on/off toggle whose state is kept in the
 * item's switchflag as 1 or 0. The toggle's listener is attached once, when a row view is
 * inflated, and finds its item through the position stored in the toggle's tag, which getView
 * rewrites on every bind. After updating switchflag, it calls the registered SwitchClickListener,
 * if any, with that position.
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

import java.util.ArrayList;

public class MessageTypeAdapter extends BaseAdapter {
	LayoutInflater inflater;
	private ArrayList<MessageType> mMessageTypes;

	public static class MessageType {
		public String msgType;
		public int titleResId;
		public int unreadmsg;
		/**
		 * 1 means the toggle is on; any other value shows it off.
		 */
		public int switchflag = 0;

		public MessageType(String msgType, int titleResId) {
			this.msgType = msgType;
			this.titleResId = titleResId;
		}
	}

	public MessageTypeAdapter(Context context, ArrayList<MessageType> types) {
		this.inflater = LayoutInflater.from(context);
		this.mMessageTypes = types;
	}

	@Override
	public int getCount() {
		return mMessageTypes.size();
	}

	@Override
	public MessageType getItem(int position) {
		return mMessageTypes.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public interface SwitchClickListener {
		void onSwitch(int position);
	}

	public SwitchClickListener mSwitchClickListener;
	

	public void setOnSwitchClickListener(SwitchClickListener listener) {
		this.mSwitchClickListener = listener;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.messagetypeitem, null);
			holder = new ViewHolder();
			holder.txt_title = (TextView) convertView.findViewById(R.id.msgtype_title);
			holder.btn_unread = (TextView) convertView.findViewById(R.id.msgtype_num);
			holder.indicatorlayout = convertView.findViewById(R.id.indicatorlayout);
			holder.tb_toggle = (ToggleButton) convertView.findViewById(R.id.my_toogle);
			holder.tb_toggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					// The tag, not a captured position, identifies the row, because a recycled
					// view moves between positions.
					Integer pos = (Integer) buttonView.getTag();
					MessageType item = mMessageTypes.get(pos);
					if (item != null) {
						item.switchflag = isChecked ? 1 : 0;
					}
					if (mSwitchClickListener != null)
						mSwitchClickListener.onSwitch(pos);
				}
			});
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		MessageType item = getItem(position);
		// Every row hides the indicator layout and shows the toggle, resetting whatever a recycled
		// view last had.
		holder.indicatorlayout.setVisibility(View.GONE);
		holder.tb_toggle.setVisibility(View.VISIBLE);

		holder.txt_title.setText(item.titleResId);
		boolean flag = (1 == item.switchflag);

		// The tag is set before setChecked, so if setChecked fires the change listener, the
		// listener reads and writes this row's item.
		holder.tb_toggle.setTag(position);
		holder.tb_toggle.setChecked(flag);
		return convertView;
	}

	class ViewHolder {
		public TextView txt_title;
		public TextView btn_unread;
		public View indicatorlayout;
		public ToggleButton tb_toggle;
	}
}
