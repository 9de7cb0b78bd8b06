/*
 * Shows fault history as a timeline list. The base list adapter obtains its row filler from
 * initItemInflater, which returns a FaultHisListItemInflater. For each row, the filler formats the
 * fault code and message with resource patterns and chooses an icon from the code's first letter.
 * It then loads the previous, current and next report times before it fills the date line.
 */
package com.tordalia.app.adapter;

import android.content.Context;
import android.view.View;

import com.ixmerio.xfinder4company.R;
import com.tordalia.app.bean.FaultListBean;

public class FaultHisListAdapter extends AbstractPathLikeListAdapter<FaultListBean.Fault> {

	public static class FaultHisListItemInflater extends BusinessHisListAdapter.BusinessHisListItemInflater {

		private String codePattern;
		private String descPattern;

		/**
		 * Both patterns are read from resources once here, so binding a row only needs
		 * String.format.
		 */
		public FaultHisListItemInflater(Context context, AbstractPathLikeListAdapter adapter) {
			super(context, adapter);
			codePattern = context.getResources().getText(R.string.fault_his_code_pattern).toString();
			descPattern = context.getResources().getText(R.string.fault_his_desc_pattern).toString();
		}

		@Override
		protected void fillTimeLineData(int position, Object data, BusinessHisListAdapter.BusinessHisListItem itemHolder) {
			FaultListBean.Fault fault = (FaultListBean.Fault) data;
			itemHolder.topicView.setText(String.format(codePattern, fault.tcCode));
			itemHolder.stausView.setImageResource(changeCodeIcon(fault.tcCode));
			itemHolder.contentView.setText(String.format(descPattern, fault.tcMsg));
			// The neighbouring report times are loaded before the date line is filled with this
			// fault's own report time.
			fillThreeTime(position);
			filldateLine(itemHolder, fault.getTcReportTime());
		}

		@Override
		protected void fillThreeTime(int curPosition) {
			FaultHisListAdapter mAdapter = (FaultHisListAdapter) this.mAdapter;
			// Only the first row has no earlier entry, so lastTime is null there. Later rows reuse
			// the existing lastTime object through setTime. For example, with 3 faults the row at
			// position 2 is the last one, so nextTime becomes null. The row at position 1 loads
			// item 2's time only while nextTime is still non-null.
			if (curPosition == 0) {
				lastTime = null;
			} else {
				FaultListBean.Fault last = mAdapter.getItem(curPosition - 1);
				lastTime.setTime(last.getTcReportTime());
			}
			if (curPosition + 1 == mAdapter.getCount()) {
				nextTime = null;
			} else {
				if (nextTime != null) {
					FaultListBean.Fault next = mAdapter.getItem(curPosition + 1);
					nextTime.setTime(next.getTcReportTime());
				}
			}
			FaultListBean.Fault cur = mAdapter.getItem(curPosition);
			curTime.setTime(cur.getTcReportTime());
		}

		@Override
		protected void initOtherHolder(BusinessHisListAdapter.BusinessHisListItem itemHolder, View convertView) {
			// empty
		}

		/**
		 * The match is case-sensitive and uses only the first letter. A code such as "P0300" gets
		 * the ..._power drawable and "U0100" gets ..._signal. Lowercase, empty or other codes get
		 * ..._others, and a null code throws.
		 */
		private int changeCodeIcon(String code) {
			if (code.startsWith("P")) {
				return R.drawable.cxz_condition_index_history_icon_power;

			} else if (code.startsWith("B")) {
				return R.drawable.cxz_condition_index_history_icon_car_body;

			} else if (code.startsWith("C")) {
				return R.drawable.cxz_condition_index_history_icon_car_chasis;

			} else if (code.startsWith("U")) {
				return R.drawable.cxz_condition_index_history_icon_signal;
			} else {
				return R.drawable.cxz_condition_index_history_icon_others;
			}
		}
	}

	/**
	 * The base adapter receives the screen width and the fault_history_item layout that it
	 * inflates for each row.
	 */
	public FaultHisListAdapter(Context context, int screenW) {
		super(context, screenW, R.layout.fault_history_item);
	}

	@Override
	AbstractPathLikeListAdapter.ItemInflater initItemInflater(Context context) {
		return new FaultHisListItemInflater(context, this);
	}
}
