/*
 * Lists idle vehicles for search and binds the driver to one after confirmation. Tapping a row
 * shows a confirm dialog, and confirming records the vehicle and the current time in fields before
 * posting the bind request. When the bind succeeds, the binding is saved to preferences, an event
 * is posted and the host activity finishes. Other responses feed the vehicle list to the base
 * class.
 */
package com.tordalia.app.fragment;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.AdapterView;

import com.ixmerio.xfinder4company.R;
import com.tordalia.app.application.MyApplication;
import com.tordalia.app.base.BaseVehicleFragment;
import com.tordalia.app.bean.ChangeStatusAEvent;
import com.tordalia.app.bean.MatchVehicleBean;
import com.tordalia.app.bean.MatchVehicleBean.MatchVehicle;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.app.pref.UserPrefenrence;
import com.tordalia.app.util.TimeUtils;
import com.tordalia.oxygen.net.NetMessageInfo;
import com.tordalia.oxygen.widget.OFAlertDialog;

import de.greenrobot.event.EventBus;

public class BaseBindFragment extends BaseVehicleFragment {
	private OFAlertDialog dialog;
	public String selectedObjId;
	public String selectedLpno;
	public String selectedTime;
	public String name;

	@Override
	public void showDialog(AdapterView<?> parent, View view, int position, long id) {
		final MatchVehicle m = (MatchVehicle) parent.getAdapter().getItem(position);
		String s = getResources().getString(R.string.note_match_vehicle);
		dialog = new OFAlertDialog(getActivity());
		dialog.setTitles(R.string.warn_title);
		String lpno = m.lpno;
		String name = m.idName;
		// A null or empty idName falls back to the plate number only in the message; the bind
		// request still receives m.idName.
		if (name == null || "".equals(name)) {
			name = lpno;
		}
		dialog.setMessage(String.format(s, name));
		dialog.setPositiveButtonListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				getBindDriverVehicle(m.objId, m.lpno,m.idName);
			}
		});
		dialog.show();
	}

	private void getBindDriverVehicle(String objId,String lpno,String name) {
		showProgressHUD("bindDriverVehicle");
		// The selection is stored before posting because uiSuccess reads these fields to save the
		// binding.
		selectedObjId = objId;
		selectedLpno = lpno;
		this.name = name;
		selectedTime = TimeUtils.formatTime1(TimeUtils.getNowYear(), TimeUtils.getNowMonth(), TimeUtils.getNowDay(), TimeUtils.getNowHour(), TimeUtils.getNowMin());
		netPost("bindDriverVehicle", PackagePostData.bindDriverVehicle(objId, lpno,selectedTime), MatchVehicleBean.class);
	}

	@Override
	protected void search() {
		super.search();
		// The request is posted under the "vehiclePosition" thread name, which uiSuccess treats as
		// a list page rather than a bind.
		netPost("vehiclePosition", PackagePostData.idleVehicleList(MyApplication.getPref().corpId, "", searchText, "", pageNo), MatchVehicleBean.class);
	}

	@Override
	public void uiSuccess(NetMessageInfo netMessageInfo) {
		if ("bindDriverVehicle".equals(netMessageInfo.threadName)) {
			// The event is posted first, then the bound vehicle is saved with commit, so it is
			// written before the activity finishes.
			EventBus.getDefault().post(new ChangeStatusAEvent(1));
			SharedPreferences sp = UserPrefenrence.getSharedPreferences(getActivity()); // 存储绑定的车辆信息
			SharedPreferences.Editor editor = sp.edit();
			editor.putString("bindObjId", selectedObjId);
			editor.putString("bindLpno", selectedLpno);
			editor.putString("bindTime", selectedTime);
			editor.putString("bindIdName", name);
			editor.commit();
			getActivity().finish();
			return;
		}
		super.uiSuccess(netMessageInfo, ((MatchVehicleBean) netMessageInfo.responsebean).detail.vehicleList);
	}

	@Override
	public void uiError(NetMessageInfo netMessageInfo) {
		super.uiError(netMessageInfo);
		hideProgressDialog();
	}

	@Override
	public void uiFailure(NetMessageInfo netMessageInfo) {
		// Hides the progress indicator and steps back from a failed later list page; the base class
		// failure handling is not called.
		hideProgressDialog();
		// pageNo stays at zero or above. For example, a failed page 2 leaves pageNo at 1, while a
		// failed bind leaves it unchanged.
		if (pageNo > 0 && !"bindDriverVehicle".equals(netMessageInfo.threadName)) {
			pageNo--;
		}
	}

	@Override
	public void uiFinish(NetMessageInfo netMessageInfo) {
		super.uiFinish(netMessageInfo);
	}
}
