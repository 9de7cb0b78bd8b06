// Stand-in for Umeng push (com.umeng.message.PushAgent). No Umeng push server can be reached: the
// agent makes its own device token from the package name, and pushes arrive in process through
// PushAgent.deliver(deviceToken, message), which whatever plays the push server calls. As the SDK
// does, a message goes to the message handler on the main thread, and a tap on the notification it
// shows comes back (a broadcast PendingIntent) to the notification click handler.
package com.umeng.message;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.umeng.message.entity.UMessage;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class PushAgent {
    private static final String ACTION_NOTIFICATION_CLICK = "com.umeng.message.action.NOTIFICATION_CLICK";
    private static final String EXTRA_MESSAGE = "umeng_message";
    private static final int DEVICE_TOKEN_LENGTH = 44;

    private static volatile PushAgent sInstance;
    private static int sRequestCode;

    private final Context mContext;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private volatile String mRegistrationId = "";
    private volatile UHandler mMessageHandler = new UmengMessageHandler();
    private volatile UHandler mNotificationClickHandler = new UmengNotificationClickHandler();
    private int mMuteDurationSeconds;
    private String mResourcePackageName;

    private PushAgent(Context context) {
        mContext = context;
        IntentFilter filter = new IntentFilter(ACTION_NOTIFICATION_CLICK);
        BroadcastReceiver clickReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                try {
                    UMessage msg = new UMessage(new JSONObject(intent.getStringExtra(EXTRA_MESSAGE)));
                    mNotificationClickHandler.handleMessage(mContext, msg);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
        if (Build.VERSION.SDK_INT >= 33) {
            context.registerReceiver(clickReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(clickReceiver, filter);
        }
    }

    /**
     * One agent per application; a new application (a new process) gets a new agent.
     */
    public static synchronized PushAgent getInstance(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (sInstance == null || sInstance.mContext != app) {
            sInstance = new PushAgent(app);
        }
        return sInstance;
    }

    /**
     * Hands msg to the message handler of the agent registered under deviceToken, on the main
     * thread. Returns false when no agent in this process holds that token.
     */
    public static boolean deliver(String deviceToken, final UMessage msg) {
        final PushAgent agent = sInstance;
        if (agent == null || deviceToken == null || deviceToken.isEmpty()
                || !deviceToken.equals(agent.mRegistrationId)) {
            return false;
        }
        agent.mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                agent.mMessageHandler.handleMessage(agent.mContext, msg);
            }
        });
        return true;
    }

    /**
     * The intent a shown notification fires when tapped: it carries the message back to the
     * notification click handler.
     */
    static PendingIntent notificationClickIntent(Context context, UMessage msg) {
        Intent intent = new Intent(ACTION_NOTIFICATION_CLICK);
        intent.setPackage(context.getPackageName());
        intent.putExtra(EXTRA_MESSAGE, msg.getRaw().toString());
        return PendingIntent.getBroadcast(context, ++sRequestCode, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    /**
     * Gives the callback this device's token on the main thread, as the SDK does once its server
     * answers. The token is fixed for the package.
     */
    public void register(final IUmengRegisterCallback callback) {
        final String token = makeDeviceToken(mContext.getPackageName());
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                mRegistrationId = token;
                callback.onSuccess(token);
            }
        });
    }

    private static String makeDeviceToken(String packageName) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256")
                    .digest(("umeng-push:" + packageName).getBytes(StandardCharsets.UTF_8));
            StringBuilder token = new StringBuilder();
            for (byte b : digest) {
                token.append(String.format("%02x", b & 0xff));
            }
            return token.substring(0, DEVICE_TOKEN_LENGTH);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The device token, or "" before registration has finished.
     */
    public String getRegistrationId() {
        return mRegistrationId;
    }

    public void onAppStart() {
    }

    public void setMessageHandler(UHandler handler) {
        mMessageHandler = handler;
    }

    public void setNotificationClickHandler(UHandler handler) {
        mNotificationClickHandler = handler;
    }

    public void setMuteDurationSeconds(int seconds) {
        mMuteDurationSeconds = seconds;
    }

    public void setResourcePackageName(String packageName) {
        mResourcePackageName = packageName;
    }
}
