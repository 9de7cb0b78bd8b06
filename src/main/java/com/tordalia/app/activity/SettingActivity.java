/*
 * Settings menu: each row opens another screen, places a call, opens the mini program or asks to
 * confirm logout. initData shows the unread message count from the local message database and runs
 * again when a sticky MessageAEvent arrives. Logout posts signout under the thread name
 * "vehicleProperty". On success it opens login, clears the temporary fields in MyApplication and
 * finishes all stacked activities.
 */
package com.tordalia.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixmerio.xfinder4company.R;
import com.tordalia.app.application.MyApplication;
import com.tordalia.app.base.BaseActivity;
import com.tordalia.app.bean.MessageAEvent;
import com.tordalia.app.bean.OFBaseBean;
import com.tordalia.app.db.MessageDBHelper;
import com.tordalia.app.manager.ActivityStackManager;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.app.util.AndroidUtils;
import com.tordalia.app.util.Utils;
import com.tordalia.oxygen.net.NetMessageInfo;
import com.tordalia.oxygen.widget.OFAlertDialog;

import de.greenrobot.event.EventBus;

public class SettingActivity extends BaseActivity implements View.OnClickListener {
	private RelativeLayout vNotifyMessage, vManageUser, vChangeUser, vSharePush, vBuyDevice, vHelp, vMiniProgram, vAbout, vServiceRule, vComplaintProposals;
	private TextView messageCount;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		initView();
		initData();
		setListener();
		EventBus.getDefault().registerSticky(this);
	}

	public void onEventMainThread(MessageAEvent event) {
		initData();
    }

	private void initView() {
		vNotifyMessage = (RelativeLayout) findViewById(R.id.set_notify_message);
		vManageUser = (RelativeLayout) findViewById(R.id.set_manage_user);
		vChangeUser = (RelativeLayout) findViewById(R.id.set_change_user);
		vSharePush = (RelativeLayout) findViewById(R.id.set_share_push);
		vBuyDevice = (RelativeLayout) findViewById(R.id.set_buy_device);
		vHelp = (RelativeLayout) findViewById(R.id.set_help);
		vMiniProgram = (RelativeLayout) findViewById(R.id.miniProgram);
		vAbout = (RelativeLayout) findViewById(R.id.set_about);
		vServiceRule = (RelativeLayout) findViewById(R.id.set_service_rule);
		vComplaintProposals = (RelativeLayout) findViewById(R.id.set_complaint_proposals);
		messageCount = (TextView) findViewById(R.id.messagecount);

	}

	private void initData() {
		setTitles(R.string.setting);
		int unReadCount = queryHasUnreadMsg();
		// A count of -1 hides the badge; any other value, including 0, is shown. The text comes
		// from a second query rather than from unReadCount.
		if(unReadCount != -1){
			messageCount.setText(""+queryHasUnreadMsg());
			messageCount.setVisibility(View.VISIBLE);
		}else{
			messageCount.setVisibility(View.GONE);
		}
	}

	private void setListener() {
		vNotifyMessage.setOnClickListener(this);
		vMiniProgram.setOnClickListener(this);
		vManageUser.setOnClickListener(this);
		vChangeUser.setOnClickListener(this);
		vSharePush.setOnClickListener(this);
		vBuyDevice.setOnClickListener(this);
		vHelp.setOnClickListener(this);
		vAbout.setOnClickListener(this);
		vServiceRule.setOnClickListener(this);
		vComplaintProposals.setOnClickListener(this);
		findViewById(R.id.connect_kefu).setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.connect_kefu:
			AndroidUtils.startDial(this, "4000000000");
			break; 
		case R.id.miniProgram:
			Utils.gotoMIniProgram(this);
			break;
		case R.id.set_help:
			Intent i = new Intent(this, HelpActivity.class);
			startActivity(i);
			break;
		case R.id.set_manage_user:
			Intent intent = new Intent(this, ModifUserInfoActivity.class);
			startActivity(intent);
			break;
		case R.id.set_notify_message:
			// intent is declared in an earlier case, and switch cases share one scope, so later
			// cases assign it anew.
			intent = new Intent();
			intent.setClass(getApplicationContext(), SetNotifyMessageActivity.class);
			startActivityForResult(intent, 0);
			break;
		case R.id.set_buy_device:
			intent = new Intent(this, WebViewActivity.class);
			// The category extra is the only difference between the buy-device and service-rule
			// entries (2 here, 1 there).
			intent.putExtra("category", 2);
			startActivity(intent);
			break;
		case R.id.set_service_rule:
			intent = new Intent(this, WebViewActivity.class);
			intent.putExtra("category", 1);
			startActivity(intent);
			break;
		case R.id.set_complaint_proposals:
			Intent feedbackIntent = new Intent(this, FeedBackActivity.class);
			startActivity(feedbackIntent);
			break;
		case R.id.set_share_push:
		// Share and About both open ShareAPPActivity.
		case R.id.set_about:
			Intent shareAPPIntent = new Intent(this, ShareAPPActivity.class);

			startActivity(shareAPPIntent);
			break;
		case R.id.set_change_user:
			final OFAlertDialog dialog = new OFAlertDialog(this);
			dialog.setTitles(R.string.warn_title);
			dialog.setMessage(R.string.tip_logout);
			// Logout happens only after the positive button is pressed; the dialog is dismissed
			// before the request goes out.
			dialog.setPositiveButtonListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					signout();
				}
			});
			dialog.show();
			break;
		default:
			break;
		}
	}

	/**
	 * 判断是否有未读消息
	 */
	public int queryHasUnreadMsg() {
		int count = -1;
		// Opens the database helper for a single query and closes it again, once per call.
		MessageDBHelper msgDB = new MessageDBHelper();
		msgDB.open(this);
		count = msgDB.queryHasUnread();
		msgDB.close();
		return count;
	}

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

	private void signout() {
		showProgressHUD("");
		// Thread name "vehicleProperty" is what uiSuccess matches to finish the logout.
		netPost("vehicleProperty", PackagePostData.signout(MyApplication.getPref().userId), OFBaseBean.class);
	}

	@Override
	public void uiSuccess(NetMessageInfo netMessageInfo) {
		if (netMessageInfo.threadName.equalsIgnoreCase("vehicleProperty")) {
			Intent intent = new Intent(this, LoginActivity.class);
			startActivity(intent);
			// Reset to empty so values from this session do not carry into the next login.
			MyApplication.tempDeptId = "";
			MyApplication.tempObjId = "";
			MyApplication.tempTitle = "";
			ActivityStackManager.getActivityManager();
			ActivityStackManager.finishAllActivity();
		}
	}

	
}
