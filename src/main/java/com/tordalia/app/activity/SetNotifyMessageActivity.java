/*
 * Shows one switch per notification type and keeps them in step with the server. getMessageData
 * fills the static mData with type codes (a longer list for managers) and sizes mSwitchStates to
 * match. It then posts "queryUserRemindCfg", whose reply sets each switch and records those values
 * as the baseline in mSwitchStates. Flipping a switch sends only the entries that differ from the
 * baseline as "userRemindCfg", together with a snapshot of all states. Success makes that snapshot
 * the new baseline, and an error restores the baseline. A sticky MessageAEvent reruns initData,
 * which rebuilds the adapter and reloads everything.
 */
package com.tordalia.app.activity;

import android.os.Bundle;
import android.widget.ListView;

import com.ixmerio.xfinder4company.R;
import com.tordalia.app.adapter.MessageTypeAdapter;
import com.tordalia.app.adapter.MessageTypeAdapter.MessageType;
import com.tordalia.app.adapter.MessageTypeAdapter.SwitchClickListener;
import com.tordalia.app.application.MyApplication;
import com.tordalia.app.base.BaseActivity;
import com.tordalia.app.bean.MessageAEvent;
import com.tordalia.app.bean.NotifyMessageBean;
import com.tordalia.app.bean.NotifyMessageBean.NotifyMessage;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.app.util.Utils;
import com.tordalia.oxygen.net.NetMessageInfo;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SetNotifyMessageActivity extends BaseActivity {
	/**
	 * Static, so it is shared by every instance of this screen; getMessageData clears and refills
	 * it on each load.
	 */
	public static ArrayList<MessageType> mData = new ArrayList<MessageType>();

	/**
	 * Indexed by the same positions as mData, and must have the same length.
	 */
	private int[] mSwitchStates;// 开关的初始状态

	private ListView      listView;
	private MessageTypeAdapter mAdapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting_message);
		initView();
		initData();
		setListener();
		// If a MessageAEvent was posted as sticky earlier, registering delivers it at once and
		// initData runs a second time.
		EventBus.getDefault().registerSticky(this);
	}

	public void onEventMainThread(MessageAEvent event) {
		initData();
	}

	private void initView() {
		setTitles(R.string.message_warn);
		listView = (ListView) findViewById(R.id.listview);
	}

	private void initData() {

		// 初始化默认数据为空
        mAdapter = new MessageTypeAdapter(this, mData);
		mAdapter.setOnSwitchClickListener(new SwitchClickListener() {
			@Override
			public void onSwitch(int position) {
				switchMsgRemind();
			}
		});
		listView.setAdapter(mAdapter);
		getData();
	}

	public void getData() {
		// 获取提示信息类型
		getMessageData();
	}

	/**
	 * 获取那些提示信息开启,那些未开启
	 */
	public void getMsgRemind() {
		showProgressHUD("queryUserRemindCfg");
		String promptMsg = PackagePostData.queryUserRemindCfg(MyApplication.getPref().userId);
		netPost("queryUserRemindCfg", promptMsg, NotifyMessageBean.class);
	}

	/**
	 * 根据当前是否改变判断是否需要网络请求
	 * 
	 * @return 改变,false
	 */
	private boolean switchHasChange() {
		// Returns true when every current switchflag equals the baseline, meaning nothing changed
		// and no request is needed. Example: baseline {1,0} with current {1,1} gives false, so an
		// update is sent.
		int[] tempSwithState = new int[mData.size()];
		for (int i = 0; i < mData.size(); i++) {
            tempSwithState[i] = mData.get(i).switchflag;
		}
		return Arrays.equals(mSwitchStates, tempSwithState);
    }

	/**
	 * 开关时网络请求
	 */
	private void switchMsgRemind() {
		if (switchHasChange()) {
			return;
		}

		JSONArray cfglist = new JSONArray();
        MessageType message;
		// Holds every switch, changed or not, and travels with the request so that uiSuccess can
		// adopt it as the baseline.
		int[] sentStates = new int[mData.size()];
		try {
			for (int i = 0; i < mData.size(); i++) {
				message = mData.get(i);
				sentStates[i] = message.switchflag;
				// Only entries that differ from the baseline are sent. The baseline is refreshed by
				// queryUserRemindCfg and, after each successful update, set to the states it sent.
				if (message.switchflag != mSwitchStates[i]) {
					JSONObject object = new JSONObject();
					object.put("serviceId", message.msgType);
                    object.put("isRemind", message.switchflag);
					cfglist.put(object);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		String userRemindCfg = PackagePostData.userRemindCfg(MyApplication.getPref().userId, cfglist);
		netPost("userRemindCfg", userRemindCfg, NotifyMessageBean.class, sentStates);
	}

	@Override
	public void uiSuccess(NetMessageInfo netMessageInfo) {
		if ("queryUserRemindCfg".equals(netMessageInfo.threadName)) {
			dissmisProgressHUD();
			ArrayList<NotifyMessage> cfgList = ((NotifyMessageBean) netMessageInfo.responsebean).detail.cfgList;

            MessageType msgType;
			for (int i = 0; i < mData.size(); i++) {
				msgType = mData.get(i);
                // A type missing from the server's cfgList stays off (0); if several entries
                // match, the last one wins.
                msgType.switchflag = 0;
				for (com.tordalia.app.bean.NotifyMessageBean.NotifyMessage messgae : cfgList) {
					if (msgType.msgType.equals(messgae.serviceId)) {
						msgType.switchflag = messgae.isRemind;
					}
				}

                mSwitchStates[i] = msgType.switchflag;
			}
			mAdapter.notifyDataSetChanged();
        } else if ("userRemindCfg".equals(netMessageInfo.threadName)) {
			// The object passed to netPost comes back here, so the states that were sent become
			// the new baseline.
			mSwitchStates = (int[]) netMessageInfo.object;
        }
	}

	@Override
	public void uiError(NetMessageInfo netMessageInfo) {
		// A failed update restores every switch to the last loaded or saved states.
		if ("userRemindCfg".equals(netMessageInfo.threadName)) {
			for (int i = 0; i < mData.size(); i++) {
				mData.get(i).switchflag = mSwitchStates[i];
			}
			mAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * 获取提示信息类型
	 */
	private void getMessageData() {
		// The string codes are the serviceId values matched against the server's cfgList. Managers
		// get twelve types and other users get five.
		mData.clear();
		if (Utils.getRightIsMananger()) {

            mData.add(new MessageType("17", R.string.dian_huo));
            mData.add(new MessageType("7", R.string.car_crash_msg));
            mData.add(new MessageType("1", R.string.car_trouble_msg));
            mData.add(new MessageType("8", R.string.low_voltage_msg));
            mData.add(new MessageType("24", R.string.area_car_reminder));
            mData.add(new MessageType("13", R.string.out_of_bounds_to_remind));
            mData.add(new MessageType("16", R.string.car_insure_msg));
            mData.add(new MessageType("2", R.string.maintain_msg));
            mData.add(new MessageType("15", R.string.car_yearcheck_msg));
            mData.add(new MessageType("9", R.string.vehicle_dismantling_remind));
            mData.add(new MessageType("20", R.string.no_matching_car_reminder));
            mData.add(new MessageType("10", R.string.tuo_diao_remind));
		} else {
            mData.add(new MessageType("7", R.string.car_crash_msg));
            mData.add(new MessageType("1", R.string.car_trouble_msg));
            mData.add(new MessageType("8", R.string.low_voltage_msg));
            mData.add(new MessageType("9", R.string.vehicle_dismantling_remind));
            mData.add(new MessageType("10", R.string.tuo_diao_remind));
		}

		// A fresh all-zero baseline sized to the new list, so the index loops in uiSuccess and
		// uiError stay in range.
		mSwitchStates = new int[mData.size()];

		getMsgRemind();
	}

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registerSticky call in onCreate.
        EventBus.getDefault().unregister(this);
    }

    private void setListener() {

	}
}
