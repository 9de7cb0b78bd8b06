/*
 * Handles a tap on a push notification delivered through the Umeng SDK: onMessage logs the body
 * and hands it to parse, which reads msgType from the body's "extra" object. Type "27" opens
 * MyTaskModuleActivity, any other value opens MessageListActivity, and the type is passed along as
 * an extra.
 */
package com.tordalia.app.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.umeng.message.UmengNotifyClickActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class CarMessageActivity extends UmengNotifyClickActivity {
	private static String TAG = CarMessageActivity.class.getName();
	private String msgType ;

	@Override
	public void onMessage(Intent intent) {
		super.onMessage(intent);

		String body = intent.getStringExtra("body");
		Log.i(TAG, body);

		parse(body);
	}

	private JSONObject parse(String body) {
		JSONObject json = null ;
		// An empty body returns before any screen is opened, and this activity is not finished.
		if (TextUtils.isEmpty(body)) {
			return null;
		}
		try {
			// The body must hold an "extra" object with a msgType. Any JSONException is
			// logged, and this activity then finishes.
			json = new JSONObject(body).getJSONObject("extra");
			msgType = (String)json.get("msgType");
			Intent intent ;
			if( msgType.equals("27")){
				intent = new Intent(this, MyTaskModuleActivity.class);
			}else{
				// 跳转到消息列表页
				intent = new Intent(this, MessageListActivity.class);
			}
			// Opens the target in a new task and clears any copies above it, so the notification
			// does not stack screens.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("msgType", msgType);
			startActivity(intent);
			CarMessageActivity.this.finish();
		} catch (JSONException e) {
			e.printStackTrace();
			CarMessageActivity.this.finish();
		}
		return json;
	}
}
