/*
 * Holds one WebSocket connection to the chat-room server, reached through the instance that
 * getinstance creates on first use. RunScoket closes any current socket and opens a new one with a
 * fresh MyyWebSocketListener. That listener reports back through setConnected and retry. retry
 * cancels the client's calls and reruns RunScoket with the saved url after a delay on the main
 * looper. sendVoice only sends while connected, and createUrl builds the connection url from
 * stored preferences and the given token.
 */
package com.tordalia.app.voice;

import android.os.Handler;
import android.os.Looper;

import com.tordalia.app.application.Constants;
import com.tordalia.app.application.MyApplication;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.oxygen.utils.Logs;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.WebSocket;

public class OkhttpSocket {

	/**
	 * Delay in milliseconds (2 s) before reconnecting after a failure.
	 */
	public static final long RETRY_INTERVAL = 2 * 1000l;

	private static OkhttpSocket instance;

	OkHttpClient client;
	WebSocket mWebSocket;
	String cid;
	String did;
	MyyWebSocketListener webSocketListener;

	boolean isConnected;

	private String url;
	MyyWebSocketListener.MyyWebScoketCallBack socketListener;
	Handler mHandler;

	public OkhttpSocket() {
		// The 10 s ping interval lets OkHttp notice a dead connection and report it through
		// onFailure.
		client = new OkHttpClient.Builder().readTimeout(10, TimeUnit.SECONDS).writeTimeout(10, TimeUnit.SECONDS).connectTimeout(30, TimeUnit.SECONDS)
				.pingInterval(10, TimeUnit.SECONDS).build();
		mHandler = new Handler(Looper.getMainLooper());
	}

	public static OkhttpSocket getinstance() {
		if (instance == null) {
			instance = new OkhttpSocket();
		}
		return instance;
	}

	public void RunScoket(String url, MyyWebSocketListener.MyyWebScoketCallBack socketListener) {
		this.url = url;
		// closeSocket can clear socketListener, so the new callback is stored only after it.
		closeSocket();
		this.socketListener = socketListener;
		// the url carries the user token, keep it out of the log
		Logs.d("MyyWebSocket", "OkhttpSocket url =" + (url != null ? url.replaceAll("userToken=[^&]*", "userToken=***") : null));
		Request request = new Request.Builder().url(url).build();
		webSocketListener = new MyyWebSocketListener(this);
		webSocketListener.setCallBack(socketListener);
		mWebSocket = client.newWebSocket(request, webSocketListener);
	}

	public void closeSocket() {
		// Dropping all Handler work cancels any pending retry, so a deliberate close is not undone
		// by a reconnect.
		mHandler.removeCallbacksAndMessages(null);
		if (mWebSocket != null) {
			webSocketListener = null;
			socketListener = null;
			// Code 1000 is a normal closure.
			mWebSocket.close(1000, null);
			mWebSocket = null;
		}
	}

	public void retry(long delayed) {
		// cancelAll stops every call on this client, not just the socket.
		client.dispatcher().cancelAll();
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// After a failure, setConnected has already nulled mWebSocket. closeSocket inside
				// RunScoket therefore skips clearing socketListener, and the same callback is
				// reused.
				RunScoket(url, socketListener);
			}
		}, delayed);

	}

	public void addCallBackListener() {

	}

	public void sendVoice(SendVoiceBean bean) {
		// Without an open socket the voice is logged and dropped, not queued.
		if (!isConnected || mWebSocket == null) {
			Logs.d("MyyWebSocket", "socket 没连上，" + isConnected);
			return;
		}
		did = did;
		String message = PackagePostData.postVoice(bean.sendTime, bean.voiceStream, bean.targetType, bean.corpId, bean.deptId);
		mWebSocket.send(message);
		// the message carries the user's password in its auth block, keep it out of the log
		Logs.d("MyyWebSocket", "postvoice:" + bean.sendTime);
	}

	private void sendMsg(String data) {
		if (mWebSocket != null) {
			Logs.d("MyyWebSocket", "send data:" + data);
			mWebSocket.send(data);
		}
	}

	public static String createUrl(String userToken) {
		String url = MyApplication.SOCKET_ROOT_URL + "/websocket/chatroom/app?appName=" + Constants.APPNAME + "&userId=" + MyApplication.getPref().userId
				+ "&userToken=" + userToken + "&privilege=" + MyApplication.getPref().roleId + "&pushId=" + MyApplication.mDeviceToken;
		return url;
	}

	public boolean isConnected() {
		return isConnected;
	}

	public void setConnected(boolean isConnected, WebSocket webSocket) {
		this.isConnected = isConnected;
		// On a drop, webSocket is null, which also makes a later closeSocket skip this connection.
		this.mWebSocket = webSocket;
	}

	public void clearData() {
		cid = null;
		did = null;
	}
}
