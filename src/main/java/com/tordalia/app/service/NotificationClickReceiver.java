/*
 * Handles the broadcast from a tapped message notification. It parses the message JSON carried in
 * the msg extra and opens a screen chosen by msgType. Type 27 opens the task detail with orderId,
 * but only if the message's username matches the logged-in user. Type 19 opens the orders manager,
 * and any other type opens the message detail with msgType and caseId.
 */
package com.tordalia.app.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.tordalia.app.activity.MessageDetailActivity;
import com.tordalia.app.activity.MyTaskDetailActivity;
import com.tordalia.app.activity.OrdersManagerActivity;
import com.tordalia.app.application.MyApplication;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *@类描述:点击通知栏发出的广播
 */
public class NotificationClickReceiver extends BroadcastReceiver {
	private static final String LOG_TAG = "NotificationClickReceiver";
	/**
	 * Matches the action string that MessageService builds for its package-scoped click intent.
	 */
	public static final String ACTION = "com.tordalia.xfinder4company.click";

	@Override
	public void onReceive(Context context, Intent intent) {
		String msg = intent.getStringExtra("msg");
		try {
			// msg is a message's full JSON; a missing msgType throws, and nothing
			// opens.
			JSONObject json = new JSONObject(msg);
			// optString yields "" when absent, so a type 27 message without a username fails the
			// user check below.
			String username = json.optString("username");
			String msgType = json.getString("msgType");
			String caseId = json.optString("caseId");
			// orderId stays null when absent and is then passed as a null extra.
			String orderId = null;
			if (json.has("orderId")) {
				orderId = json.getString("orderId");
			}
			Intent it = null;
			if ("27".equals(msgType)) {
				if(!username.equals(MyApplication.getPref().userName)){
					// The duration value 1 equals Toast.LENGTH_LONG.
					Toast.makeText(context, "这不是您的出车任务！", 1).show();
					return;
				}
				it = new Intent(context, MyTaskDetailActivity.class);
				it.putExtra("orderId", orderId);
			} else if("19".equals(msgType)){
			    it = new Intent(context, OrdersManagerActivity.class);
			}else {
			    it = new Intent(context, MessageDetailActivity.class);
			    it.putExtra("msgType", msgType);
			    it.putExtra("caseId", caseId);
			}
			// NEW_TASK is required to start an activity from a receiver context; CLEAR_TOP reuses
			// an existing instance and removes the activities above it.
			it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			context.startActivity(it);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
