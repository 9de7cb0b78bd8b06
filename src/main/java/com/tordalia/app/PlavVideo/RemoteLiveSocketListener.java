/*
 * Handles the WebSocket for remote live video: parses JSON text messages by their "wsCmd" field,
 * splits binary messages into a stream id and frame payload, and relays results to the registered
 * callbacks. It shares state with the RemoteLiveSocket that owns it. It reads that socket's
 * videoCid to accept only results for the requested channel, and sets its connected flag on open,
 * failure and close. curSSrc is set when an appApplyLiveResult message is parsed, and it decides
 * which binary frames are passed on. Callback loops are posted to a main-looper Handler, so
 * callbacks run on the main thread.
 */
package com.tordalia.app.PlavVideo;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.tordalia.oxygen.utils.JSONBeanUtil;
import com.tordalia.oxygen.utils.Logs;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import okio.ByteString;

import org.json.JSONException;
import org.json.JSONObject;

public class RemoteLiveSocketListener extends WebSocketListener {

    private RemoteLiveSocket okhttpSocket;

    private final static String TAG = "RemoteLiveSocketListener";
    /**
     * Delay in milliseconds for the timeout message: 1000 * 30 = 30000, that is 30 seconds.
     */
    private final long TIME_OUT_TIME = 1000 * 30;
    /**
     * The "what" code that marks the timeout message; removeTimeOutMsg also uses it to cancel that
     * message.
     */
    private final int TIME_OUT_MSG = 128;

    public interface RomoteLiveCallBack {
        void onRecieveLiveVideo(AppApplyLiveResult result);
        void onOpen(WebSocket webSocket);
        void onFailure(WebSocket webSocket, Throwable e);
        void onLiveStop(LiveStopEvent result);
        void onFrame(byte[] realFrame, int ssrc);
    }
    
    /**
     * Bound to the main looper, so every posted callback loop and the timeout message run on the
     * main thread.
     */
    Handler mHandler;
    
    public RemoteLiveSocketListener(RemoteLiveSocket okhttpSocket) {
        super();
        this.okhttpSocket = okhttpSocket;
        mHandler = new Handler(Looper.getMainLooper()){
            public void handleMessage(android.os.Message msg) {
                super.handleMessage(msg);
                if(msg.what == TIME_OUT_MSG){
                    String cid = (String)msg.obj;
                }
            };
        };
    }
    
    /**
     * Removes any pending timeout first, so at most one is queued. The message carries the cid,
     * and a matching appApplyLiveResult cancels it.
     */
    public void sendTimeOutMsg(String cid){
        removeTimeOutMsg();
        Message msg = mHandler.obtainMessage(TIME_OUT_MSG, cid);
        mHandler.sendMessageDelayed(msg, TIME_OUT_TIME);
    }

    /**
     * addCallBack refuses an entry that equals one already present, so each callback is notified
     * at most once per event.
     */
    List<RomoteLiveCallBack> callBacks = new ArrayList<RomoteLiveCallBack>();

    public void addCallBack(RomoteLiveCallBack callBack) {
        if (!callBacks.contains(callBack)) {
            callBacks.add(callBack);
        }
    }

    public void removeCallBack(RomoteLiveCallBack callBack) {
        if (callBacks.contains(callBack)) {
            callBacks.remove(callBack);
        }
    }

    @Override
    public void onOpen(final WebSocket webSocket, Response response) {
        super.onOpen(webSocket, response);
        postTask(new Runnable() {
            
            @Override
            public void run() {
                // Sets the socket's connected state before the callbacks run, so they already see
                // the socket as connected.
                okhttpSocket.setConnected(true, webSocket);
                for (RomoteLiveCallBack callBack : callBacks) {
                    callBack.onOpen(webSocket);
                }
            }
        });
        Log.d(TAG, "onOpen:" + "response :" + (null != response ? response.toString() : ""));
    }

    @Override
    public void onMessage(WebSocket webSocket, String text) {
        super.onMessage(webSocket, text);
        Log.d(TAG, "onMessage:" + text);
        parseData(text);
    }

    /**
     * Passes the event on only when its cid is non-empty and equals the socket's videoCid,
     * ignoring case; any other stop event is dropped.
     */
    private void parseLiveStopEvent(final String text) {
        final LiveStopEvent result = JSONBeanUtil.getObjectFromJson(text, LiveStopEvent.class);
        if (null != result && !TextUtils.isEmpty(result.params.cid) && result.params.cid.equalsIgnoreCase(okhttpSocket.videoCid)) {
            postTask(new Runnable() {
                @Override
                public void run() {
                    for (RomoteLiveCallBack callBack : callBacks) {
                        callBack.onLiveStop(result);
                    }
                }
            });
        }
    }
    
    /**
     * optString returns "" when "wsCmd" is absent, so nothing matches and the message is ignored.
     * Text that is not valid JSON only prints a stack trace.
     */
    private void parseData(String text){
        JSONObject mJSONObject;
        try {
            mJSONObject = new JSONObject(text);
            String wsCmd = mJSONObject.optString("wsCmd");
            if("sendVoiceToDeviceResult".equalsIgnoreCase(wsCmd)){
                //这是语音对讲一呼
            }else if("appApplyLiveResult".equalsIgnoreCase(wsCmd)){
                parseAppApplyLiveResult(text);
            }else if("liveStopEvent".equalsIgnoreCase(wsCmd)){
                parseLiveStopEvent(text);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Stays -1 until an appApplyLiveResult is parsed; dispatchFrame compares each frame's id
     * against this value.
     */
    public volatile int curSSrc = -1;
    private void parseAppApplyLiveResult(String text) {
        final AppApplyLiveResult result = JSONBeanUtil.getObjectFromJson(text, AppApplyLiveResult.class);
        if (null != result) {
            // Updated from every parsed result, even one whose cid does not match the requested
            // channel.
            curSSrc = result.params.ssrc;
        }
        if (null != result && !TextUtils.isEmpty(result.params.cid) && result.params.cid.equalsIgnoreCase(okhttpSocket.videoCid)) {
            // A matching result cancels the pending timeout message.
            removeTimeOutMsg();
            postTask(new Runnable() {

                @Override
                public void run() {
                    for (RomoteLiveCallBack callBack : callBacks) {
                        callBack.onRecieveLiveVideo(result);
                    }
                }
            });
        }
    }

    @Override
    public void onMessage(WebSocket webSocket, ByteString bytes) {
        super.onMessage(webSocket, bytes);
        byte[] data = bytes.toByteArray();
        // Messages of 4 bytes or fewer carry no payload and are ignored.
        if(data.length>4){
            // The first 4 bytes form a big-endian id. For example, bytes 00 00 01 02 give 258.
            // getValue keeps each byte unsigned, so a byte of 0x80 counts as 128 rather than -128,
            // which would otherwise fill the upper bits with ones.
            int ssrc = getValue(data[0])<<24|getValue(data[1])<<16|getValue(data[2])<<8|getValue(data[3]);
            final byte[] realFrame = new byte[data.length-4];
            System.arraycopy(data, 4, realFrame, 0, data.length-4);
            Logs.d(TAG, "curSSrc:"+curSSrc+"--ssrc:"+ssrc+"frame Data:"+data);
            dispatchFrame(ssrc,realFrame);
        }
    }

    /**
     * Only frames whose id equals curSSrc are posted to the callbacks; all others are dropped.
     */
    protected void dispatchFrame(final int ssrc,final byte[] realFrame) {
        if(ssrc == curSSrc){
            postTask(new Runnable() {
                @Override
                public void run() {
                    for (RomoteLiveCallBack callBack : callBacks) {
                        callBack.onFrame(realFrame, ssrc);
                    }
                }
            });
        }
    }    

    @Override
    public void onClosing(WebSocket webSocket, int code, String reason) {
        super.onClosing(webSocket, code, reason);
        Log.d(TAG, "onClosing" + " code:" + code + " reason:" + reason);
    }

    @Override
    public void onFailure(final WebSocket webSocket, final Throwable t, Response response) {
        super.onFailure(webSocket, t, response);
        Log.d(TAG, "onFailure:" + (null != t ? t.toString() : ""));
        // Clears the connected state right away on the calling thread. The callbacks are then
        // notified on the main thread, and a reconnect is requested after 5000 ms.
        okhttpSocket.setConnected(false, null);
        postTask(new Runnable() {
            @Override
            public void run() {
                for (RomoteLiveCallBack callBack : callBacks) {
                    callBack.onFailure(webSocket, t);
                }
            }
        });
        okhttpSocket.retry(5*1000l);
    }

    @Override
    public void onClosed(WebSocket webSocket, int code, String reason) {
        super.onClosed(webSocket, code, reason);
        // Unlike onFailure, this clears the connected state without notifying callbacks or
        // scheduling a retry.
        okhttpSocket.setConnected(false, null);
        Log.d(TAG, "onClosed" + " code:" + code + " reason:" + reason);
    }

    protected void postTask(Runnable task) {
        mHandler.post(task);
    }
    
    private void removeTimeOutMsg(){
        mHandler.removeMessages(TIME_OUT_MSG);
    }
    
    private int getValue(byte b){
        // Masking with 0xff turns a signed byte into 0 to 255, for example -1 becomes 255.
        return b & 0xff;
    }
}
