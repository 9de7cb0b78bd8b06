// Stand-in for the Xiaomi vendor push channel of Umeng push (org.android.agoo.xiaomi): no Xiaomi
// push service here, so registering only records the app id it was given; pushes come through
// PushAgent.
package org.android.agoo.xiaomi;

import android.content.Context;

public class MiPushRegistar {
    private static String sAppId;

    public static void register(Context context, String appId, String appKey) {
        sAppId = appId;
    }

    public static String getAppId() {
        return sAppId;
    }
}
