/*
 * Stand-in for the xcoding commons library (xcoding.commons.telephony.TelephonyMgr), which is not
 * served: facts about the device.
 */
package xcoding.commons.telephony;

import android.os.Build;

public class TelephonyMgr {

    private TelephonyMgr() {
    }

    public static int getSDKVersion() {
        return Build.VERSION.SDK_INT;
    }
}
