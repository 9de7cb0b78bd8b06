/*
 * Receives OkHttp WebSocket events for the shared OkhttpSocket and turns them into
 * MyyWebScoketCallBack calls, delivered on the main thread through a main-looper Handler. Opening
 * and closing update the socket's connected state, and a failure marks it down and schedules a
 * reconnect. Each text frame is parsed as JSON. A nonzero "r" closes the socket and reports a
 * refusal with "rn", while a voiceBroadcast command with a nonempty voice stream is passed on as a
 * VoiceBroadcastBean. A pending timeout fires onMyyTimeOut after 30 seconds if its cid still
 * matches the socket's.
 */
package com.tordalia.app.voice;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.tordalia.app.bean.VoiceBroadcastBean;
import com.tordalia.oxygen.utils.JSONBeanUtil;
import com.tordalia.oxygen.utils.Logs;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import org.json.JSONException;
import org.json.JSONObject;

public class MyyWebSocketListener extends WebSocketListener {
	private static final String TAG = "MyyWebSocket";
	private OkhttpSocket okhttpSocket;

	MyyWebScoketCallBack callBack;
	Handler mHandler;

	private final long TIME_OUT_TIME = 30 * 1000l;

	private final int TIME_OUT_MSG = 128;

	public MyyWebSocketListener(OkhttpSocket okhttpSocket) {
		this.okhttpSocket = okhttpSocket;
		mHandler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if (msg.what == TIME_OUT_MSG) {
					String cid = (String) msg.obj;
					// A timeout left over from an earlier cid is dropped, because only a cid that
					// still matches the socket's, ignoring case, is reported.
					if (cid.equalsIgnoreCase(okhttpSocket.cid) && callBack != null) {
						Logs.e(TAG, "timeOut :" + cid + "----socket cid" + okhttpSocket.cid);
						callBack.onMyyTimeOut(cid);
					}
				}
			}
		};
	}

	public void sendTimeOutMsg(String cid) {
		// Only one timeout is pending at a time. Sending for cid A and then for B leaves only B's,
		// which fires 30 s after the second call.
		removeTimeOutMsg();
		Message message = mHandler.obtainMessage(TIME_OUT_MSG, cid);
		mHandler.sendMessageDelayed(message, TIME_OUT_TIME);
	}

	public void setCallBack(MyyWebScoketCallBack callBack) {
		this.callBack = callBack;
	}

	@Override
	public void onOpen(WebSocket webSocket, Response response) {
		super.onOpen(webSocket, response);
		okhttpSocket.setConnected(true, webSocket);
		Logs.d(TAG, "onOpen:response :" + (response != null ? response.toString() : ""));
	}

	@Override
	public void onMessage(WebSocket webSocket, String text) {
		super.onMessage(webSocket, text);
		Logs.d(TAG, "onMessage:" + text);
		// Parsing runs on OkHttp's reader thread, and only the callbacks are posted to the main
		// thread.
		parseData(text);
	}

	@Override
	public void onClosing(WebSocket webSocket, int code, String reason) {
		super.onClosing(webSocket, code, reason);
		Logs.d(TAG, "onClosing code:" + code + " reason:" + reason);
	}

	@Override
	public void onFailure(WebSocket webSocket, Throwable t, Response response) {
		super.onFailure(webSocket, t, response);
		Logs.d(TAG, "onFailure:" + (t != null ? t.toString() : ""));
		// Clearing the connection first sets mWebSocket to null. retry then reconnects after
		// RETRY_INTERVAL using the saved url.
		okhttpSocket.setConnected(false, null);
		okhttpSocket.retry(OkhttpSocket.RETRY_INTERVAL);
	}

	@Override
	public void onClosed(WebSocket webSocket, int code, String reason) {
		super.onClosed(webSocket, code, reason);
		// Only the shared socket's current connection marks it down; a replaced socket that closes
		// late leaves the new one alone.
		if (webSocket == okhttpSocket.mWebSocket) {
			okhttpSocket.setConnected(false, null);
		}
		Logs.d(TAG, "onClosed code:" + code + " reason:" + reason);
	}

	private void parseVoiceResult(String json) {
		final VoiceBroadcastBean result = JSONBeanUtil.getObjectFromJson(json, VoiceBroadcastBean.class);
		// Only a broadcast that actually carries voice data is delivered, and any other broadcast
		// is silently ignored.
		if (result != null && !TextUtils.isEmpty(result.params.voiceStream)&& result.params.voiceStream!=null) {
			postTask(new Runnable() {
				
				@Override
				public void run() {
					if (callBack != null) {
						callBack.onVoiceMessage(result);
					}
				}
			});
		}
	}

	private void postTask(Runnable r) {
		mHandler.post(r);
	}

	private void removeTimeOutMsg() {
		mHandler.removeMessages(TIME_OUT_MSG);
	}

	private void parseData(String msg) {
		try {
			JSONObject object = new JSONObject(msg);
			// optInt gives 0 when "r" is missing, so a message without it counts as accepted.
			int r = object.optInt("r");
			if (r != 0) {
				final String note = object.optString("rn");
				postTask(new Runnable() {
					
					@Override
					public void run() {
						// closeSocket runs on the main thread, where the socket's retry runnables
						// also run.
						okhttpSocket.closeSocket();
						if (callBack != null) {
							callBack.onMyyRefused(note);
						}
					}
				});
				return;
			}
			String wsCmd = object.optString("wsCmd");
			if ("voiceBroadcast".equalsIgnoreCase(wsCmd)) {
				parseVoiceResult(msg);
			}
		} catch (JSONException e) {
			// Text that is not a JSON object is printed and dropped.
			e.printStackTrace();
		}
	}

	/**
	 * Of these, this listener calls only onMyyTimeOut, onMyyRefused and onVoiceMessage.
	 */
	public interface MyyWebScoketCallBack {
		void onFailure(WebSocket webSocket, Throwable t);

		void onMyyTimeOut(String cid);

		void onMyyRefused(String note);

		void onOpen(WebSocket webSocket);

		void onMyyError(String cid,String errorMessage);

		void onVoiceMessage(VoiceBroadcastBean bean);
	}

}
