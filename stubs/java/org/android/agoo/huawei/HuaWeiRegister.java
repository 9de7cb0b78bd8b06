// Stand-in for the Huawei vendor push channel of Umeng push (org.android.agoo.huawei): no Huawei
// push service here, so registering does nothing; pushes come through PushAgent.
package org.android.agoo.huawei;

import android.app.Application;

public class HuaWeiRegister {

    public static void register(Application application) {
    }
}
