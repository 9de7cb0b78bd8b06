// Stand-in for the Huawei vendor push channel of Umeng push (org.android.agoo.huawei): no Huawei
// push service here, so registering only records that it was asked; pushes come through PushAgent.
package org.android.agoo.huawei;

import android.app.Application;

public class HuaWeiRegister {
    private static boolean sRegistered;

    public static void register(Application application) {
        sRegistered = true;
    }

    public static boolean isRegistered() {
        return sRegistered;
    }
}
