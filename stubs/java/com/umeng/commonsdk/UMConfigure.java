// Stand-in for the Umeng common SDK set-up (com.umeng.commonsdk.UMConfigure): no Umeng server is
// reached, so initialisation has nothing to do.
package com.umeng.commonsdk;

import android.content.Context;

public class UMConfigure {

    public static void preInit(Context context, String appkey, String channel) {
    }

    public static void init(Context context, String appkey, String channel, int deviceType, String pushSecret) {
    }
}
