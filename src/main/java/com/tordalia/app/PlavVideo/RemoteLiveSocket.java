/*
 * Keeps one process-wide OkHttp WebSocket connection for live-stream commands and sends live,
 * voice and shutdown requests over it. Registered callbacks are kept in a list and copied into
 * each new RemoteLiveSocketListener, so they survive reconnects. retry schedules RunScoket again
 * on the main thread after a delay, unless closeSocket has turned retrying off. Requests go out
 * only while isConnected is true, which setConnected updates; otherwise they are just logged.
 */
package com.tordalia.app.PlavVideo;

import android.os.Handler;
import android.os.Looper;

import com.tordalia.app.application.Constants;
import com.tordalia.app.application.MyApplication;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.oxygen.utils.Logs;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.WebSocket;

public class RemoteLiveSocket {

    public static final String TAG = "RemoteLiveSocket";
    public static final long RETRY_INTERVAL = 5000;

    /**
     * Kept apart from the current listener so the callbacks can be attached again whenever a new
     * connection is made.
     */
    List<RemoteLiveSocketListener.RomoteLiveCallBack> socketListeners = new ArrayList<>();

    private static RemoteLiveSocket instance;
    private String url;
    boolean isRetry = true;
    String curCameraId = "0";// 摄像头index
    /**
     * pingInterval makes OkHttp ping every 30 seconds to keep the connection alive and to notice
     * when it fails.
     */
    OkHttpClient client = new OkHttpClient.Builder()
            .readTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(30, TimeUnit.SECONDS)
            .connectTimeout(30, TimeUnit.SECONDS)
            .pingInterval(30, TimeUnit.SECONDS)
            .build();

    WebSocket mWebSocket;
    RemoteLiveSocketListener webSocketListener;
    Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * 上次发送的视频cid
     */
    String videoCid;
    /**
     * 上次发送音频cid
     */
    String voiceCid;
    /**
     * 上次发送的设备id
     */
    String did;


    boolean isConnected;


    public void clearData() {
        videoCid = null;
        did = null;
        voiceCid = null;
    }

    public String getCurCameraId() {
        return curCameraId;
    }

    public void addCallBackListener() {
    }

    /**
     * Created on the first call; every caller then shares this instance.
     */
    public static RemoteLiveSocket getInstance() {
        if (instance == null) {
            instance = new RemoteLiveSocket();
        }
        return instance;
    }

    public void RunScoket(String url) {
        this.url = url;
        // closeSocket clears socketListeners, so the callbacks are copied first and put back
        // afterwards.
        List<RemoteLiveSocketListener.RomoteLiveCallBack> callBacks = new ArrayList<>(socketListeners);
        closeSocket();
        socketListeners = callBacks;
        // url 中带有 userToken，不写入日志
        Logs.d(TAG, "OkhttpSocket connect");
        Request request = new Request.Builder().url(url).build();
        webSocketListener = new RemoteLiveSocketListener(this);
        for (RemoteLiveSocketListener.RomoteLiveCallBack socketListener : socketListeners) {
            webSocketListener.addCallBack(socketListener);
        }
        mWebSocket = client.newWebSocket(request, webSocketListener);
        // closeSocket turned retrying off, so it is turned back on for the new connection.
        isRetry = true;
    }

    public void addSocketCallBack(RemoteLiveSocketListener.RomoteLiveCallBack callBack) {
        // Duplicates are ignored in the saved list. The callback is also added to the live
        // listener so it hears the current connection.
        if (!socketListeners.contains(callBack)) {
            socketListeners.add(callBack);
        }
        if (webSocketListener != null) {
            webSocketListener.addCallBack(callBack);
        }
    }

    public void removeSocketCallBack(RemoteLiveSocketListener.RomoteLiveCallBack callBack) {
        socketListeners.remove(callBack);
        if (webSocketListener != null) {
            webSocketListener.removeCallBack(callBack);
        }
    }

    private boolean socketIsConnect() {
        return isConnected && mWebSocket != null && webSocketListener != null;
    }

    public void iWantLive(String did, String cameraId) {
        if (socketIsConnect()) {
            this.did = did;
            // The listener's curSSrc is reset to -1 before each new request, and createLiveParams
            // stores the fresh cid in videoCid.
            webSocketListener.curSSrc = -1;
            String msg = createLiveParams(cameraId);
            mWebSocket.send(msg);
            Logs.d(TAG, "iWantMyyLive:" + msg);
        } else {
            Logs.d(TAG, "socket 没连上，" + isConnected);
        }
    }

    public void sendVoiceToDevice(final String did, String audio) {
        if (socketIsConnect()) {

            String voice = PackagePostData.sendVoiceToDevice(createCid(), did, audio);
            mWebSocket.send(voice);
            Logs.d(TAG, "sendVoiceToDevice:" + voice);
        } else {
            Logs.d(TAG, "socket 没连上，" + isConnected);
        }
    }

    public void shutdownLiveTask(String cid) {
        if (socketIsConnect()) {
            String shutDownLive = PackagePostData.shutdownLiveTask(cid);
            mWebSocket.send(shutDownLive);
            Logs.d(TAG, "shutdownLiveTask:" + shutDownLive);
        } else {
            Logs.d(TAG, "shutdownLiveTask socket 没连上，" + isConnected);
        }
    }

    protected String createLiveParams(String cameraId) {
        videoCid = createCid();
        return PackagePostData.socketRemoteLive(videoCid, did, cameraId);
    }


    private String createCid() {
        // A random UUID with the dashes removed, which leaves 32 hexadecimal characters.
        return UUID.randomUUID().toString().replace("-", "");
    }

    public void closeSocket() {
        isRetry = false;
        // Removing the posted callbacks cancels any reconnect that retry has scheduled.
        mHandler.removeCallbacksAndMessages(null);
        if (mWebSocket != null) {
            socketListeners.clear();
            // Code 1000 is the WebSocket normal-closure status.
            mWebSocket.close(1000, null);
            webSocketListener = null;
            mWebSocket = null;
        }
    }

    public void retry(long delay) {
        // Every call of the shared client is cancelled before the delayed reconnect.
        client.dispatcher().cancelAll();
        if (isRetry) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    RunScoket(url);
                }
            }, delay);
        }
    }

    public static String createUrl(String userId, String userToken, String client) {
        String url = MyApplication.SOCKET_ROOT_URL + "/websocket/app/cmd" +
                "?appName=" + Constants.APPNAME +
                "&userId=" + userId +
                "&userToken=" + userToken +
                "&initSendAllData=0&" +
                "clientId=" + client;
        return url;
    }


    public boolean isConnected() {
        return isConnected;
    }

    /**
     * Stores the socket together with the flag, so later sends use the socket this call reports.
     */
    public void setConnected(boolean connected, WebSocket mWebSocket) {
        isConnected = connected;
        this.mWebSocket = mWebSocket;
    }
}
