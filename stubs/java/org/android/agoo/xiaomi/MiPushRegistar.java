// Stand-in for the Xiaomi vendor push channel of Umeng push (org.android.agoo.xiaomi): no Xiaomi
// push service here, so registering does nothing; pushes come through PushAgent.
package org.android.agoo.xiaomi;

import android.content.Context;

public class MiPushRegistar {

    public static void register(Context context, String appId, String appKey) {
    }
}
