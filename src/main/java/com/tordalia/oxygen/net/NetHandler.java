/*
 * Carries the start, success, failure and finish events of a network request from any thread to
 * the main looper, each as a Message whose what names the event and whose obj is the
 * NetMessageInfo. handleMessage sets netStatus on the info and calls the matching
 * NetWorkHelpInterf callback. Start messages are queued but reach no callback.
 */
package com.tordalia.oxygen.net;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Hands the results of a NetWorkThread to the main thread and on to a NetWorkHelpInterf.
 */
public class NetHandler extends Handler {
    private static final int MSG_START = 0;
    private static final int MSG_SUCCESS = 1;
    private static final int MSG_FAILURE = 2;
    private static final int MSG_FINISH = 3;

    private NetWorkHelpInterf mInterface;

    public NetHandler(NetWorkHelpInterf netInterface) {
        // Binding to the main looper makes every callback run on the UI thread, whatever thread
        // sent the message.
        super(Looper.getMainLooper());
        this.mInterface = netInterface;
    }

    public void sendStartMessage(NetMessageInfo info) {
        obtainMessage(MSG_START, info).sendToTarget();
    }

    public void sendSuccessMessage(NetMessageInfo info) {
        obtainMessage(MSG_SUCCESS, info).sendToTarget();
    }

    public void sendFailureMessage(NetMessageInfo info) {
        obtainMessage(MSG_FAILURE, info).sendToTarget();
    }

    public void sendFinishMessage(NetMessageInfo info) {
        obtainMessage(MSG_FINISH, info).sendToTarget();
    }

    /**
     * Same split as NetWorkHelp: a parsed bean with result != 0 goes to uiError.
     */
    @Override
    public void handleMessage(Message msg) {
        NetMessageInfo info = (NetMessageInfo) msg.obj;
        switch (msg.what) {
        case MSG_SUCCESS:
            // A parsed reply with a non-zero result, e.g. result 3, counts as a server error even
            // though the transport worked. A null responsebean counts as success.
            if (info.responsebean != null && info.responsebean.result != 0) {
                info.netStatus = NetMessageInfo.NET_STATUS_ERROR;
                mInterface.uiError(info);
            } else {
                info.netStatus = NetMessageInfo.NET_STATUS_SUCCESS;
                mInterface.uiSuccess(info);
            }
            break;
        case MSG_FAILURE:
            info.netStatus = NetMessageInfo.NET_STATUS_FAIL;
            mInterface.uiFailure(info);
            break;
        case MSG_FINISH:
            mInterface.uiFinish(info);
            break;
        default:
            break;
        }
    }
}
