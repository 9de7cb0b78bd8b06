// Stand-in for Umeng share / sign-in (com.umeng.socialize.UMShareAPI): a sign-in service that
// can't be had here. It records the last sign-in request (getLastAuthPlatform) and answers as the
// SDK does when WeChat is not installed: onStart, then onError, on the main thread.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class UMShareAPI {
    /** The action code for a sign-in (authorisation), passed to the listener. */
    private static final int ACTION_AUTH = 0;

    private static UMShareAPI sInstance;

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private SHARE_MEDIA mLastAuthPlatform;

    public static synchronized UMShareAPI get(Context context) {
        if (sInstance == null) {
            sInstance = new UMShareAPI();
        }
        return sInstance;
    }

    public void doOauthVerify(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        mLastAuthPlatform = platform;
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onStart(platform);
                listener.onError(platform, ACTION_AUTH, new IllegalStateException(platform + " client is not installed"));
            }
        });
    }

    /**
     * The platform of the last sign-in asked for, or null.
     */
    public SHARE_MEDIA getLastAuthPlatform() {
        return mLastAuthPlatform;
    }
}
