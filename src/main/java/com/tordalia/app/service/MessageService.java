/*
 * Fetches the server's message list on each service start and, for each message, stores it locally
 * and posts a system notification. onStart runs the task on a new thread. The task sends a query
 * keyed by the device IMEI, parses the JSON reply and, per message, calls saveMessge and then
 * showNotification. Tapping a notification broadcasts the message's full JSON to the click
 * receiver. Notification ids come from a counter shared through MyApplication.
 */
package com.tordalia.app.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.ixmerio.xfinder4company.R;
import com.tordalia.app.application.Constants;
import com.tordalia.app.application.MyApplication;
import com.tordalia.app.bean.MessageAEvent;
import com.tordalia.app.db.MessageDBHelper;
import com.tordalia.app.db.MessageInfo;
import com.tordalia.app.net.OFHttpWork;
import com.tordalia.app.util.TimeUtils;
import com.tordalia.app.util.Utils;
import com.tordalia.oxygen.utils.Logs;

import de.greenrobot.event.EventBus;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *@类描述:消息服务,负责查询消息列表
 */
public class MessageService extends Service {

	/**
	 * The binder only defers to the default onTransact, so bound clients get a handle but no
	 * custom calls.
	 */
	private final IBinder mBinder = new Binder() {
		@Override
		protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
			return super.onTransact(code, data, reply, flags);
		}
	};
	private static final String TAG = "MessageService";

	@Override
	public IBinder onBind(Intent intent) {
		return mBinder;
	}

	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	public void onStart(Intent intent, int startId) {
		// Each start spawns its own thread for the network call, so repeated starts can run
		// overlapping queries.
		new Thread(task).start();
		super.onStart(intent, startId);
	}

	private Runnable task = new Runnable() {
		public void run() {
			// 查询消息列表，pushId 为 IMEI
				String path =
						MyApplication.APP_URL + "?q=msgList&appName=" + Constants.APPNAME + "&pushId="
								+ Utils.getIMEI(getBaseContext());
				Logs.d(TAG, path);
				String response[] = OFHttpWork.postResponse(path, "");
				// The reply body in response[1] is parsed only when response[0] equals "0"; any
				// other status is logged nowhere and dropped.
				if (response[0].equals("0")) {
					Logs.d(TAG,response[1]);
					try {
						JSONObject json = new JSONObject(response[1]);
						if (json.has("result")) {
							// Only result "0" leads to processing the list; a missing or other
							// result silently does nothing.
							if (json.getString("result").equals("0")) {
								JSONArray msgList = json.getJSONArray("msgList");
								for (int i = 0; i < msgList.length(); i++) {
									JSONObject msgJson = msgList.getJSONObject(i);
									String title = "";
									if (msgJson.has("msg")) {
										title = msgJson.getString("msg");
									}
									String user = "";
									if (msgJson.has("username")) {
										user = msgJson.getString("username");
									}
									// A message's own username overrides the logged-in user, and
									// the chosen name is lowercased before saving, so "Bob" is
									// stored as "bob" and a missing username falls back to the
									// preference name.
									String currentUser = MyApplication.getPref().userName;
									if (!"".equals(user)) {
										currentUser = user;
									}
									saveMessge(getBaseContext(), msgJson, currentUser.toLowerCase());
									// Notifications are posted for every message, including the
									// types that saveMessge skips.
									showNotification(msgJson.toString(), title);
								}
							}
						}

					} catch (JSONException e) {
						e.printStackTrace();
					}
			}
		}
	};

	private void showNotification(String msg, String title) {
		NotificationManager mNotificationManager = (NotificationManager) getBaseContext().getSystemService(
				Context.NOTIFICATION_SERVICE);
		Notification.Builder mBuilder = new Notification.Builder(this);

		// 点击通知时发出的广播
		Intent notificationIntent = new Intent("com.tordalia.xfinder4company.click");
		notificationIntent.putExtra("msg", msg);
		notificationIntent.setPackage(getPackageName());
		final int requestCode;
		final int notifyId;
		// Two increments under one lock give each notification two distinct numbers (counter 4
		// gives requestCode 5 and notifyId 6). A unique requestCode keeps each PendingIntent
		// separate, so FLAG_UPDATE_CURRENT cannot overwrite the msg extra of an earlier
		// notification.
		synchronized (MessageService.class) {
			requestCode = ++MyApplication.notificationNum;
			notifyId = ++MyApplication.notificationNum;
		}
		PendingIntent contentIntent = PendingIntent.getBroadcast(getBaseContext(), requestCode, notificationIntent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		// 设置通知栏显示内容
		mBuilder.setContentTitle("消息提醒");
		mBuilder.setContentText(title);
		mBuilder.setSmallIcon(R.drawable.on_off_car_icon);
		mBuilder.setColor(android.graphics.Color.TRANSPARENT);
		mBuilder.setContentIntent(contentIntent);
		Notification notification = mBuilder.getNotification();
		// Auto-cancel removes the notification when tapped; DEFAULT_ALL adds the system sound,
		// vibration and lights.
		notification.flags |= Notification.FLAG_AUTO_CANCEL;
		notification.defaults |= Notification.DEFAULT_ALL;
		mNotificationManager.notify(notifyId, notification);
		// The event is posted sticky, so a subscriber that registers later still receives the last
		// one.
		EventBus.getDefault().postSticky(new MessageAEvent());
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	/**
	 * A DB helper is opened for each message and closed in finally even when parsing fails. A
	 * missing msgType throws before the insert, so that message is not stored. isread 0 marks the
	 * message unread, and localtime is the device's receive time.
	 */
	private void saveMessge(Context context, JSONObject msgJson, String user) {
		MessageDBHelper messageDAO = new MessageDBHelper();
		messageDAO.open(context);
		MessageInfo bean = new MessageInfo();
		try {
			bean.isread = 0;
			bean.msgtype = msgJson.getInt("msgType");
			bean.msgbody = msgJson.toString();
			bean.localtime = TimeUtils.getNowTime("MM-dd HH:mm");
			bean.user = user;
			// Types 27 and 19 are never stored; the click receiver routes these two to their own
			// screens instead.
			if (bean.msgtype != 27 && bean.msgtype != 19) {
			messageDAO.insert(bean);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} finally {
			messageDAO.close();
		}
	}
}
