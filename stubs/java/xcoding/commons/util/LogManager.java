/*
 * Stand-in for the xcoding commons library (xcoding.commons.util.LogManager), which is not served:
 * error logging tagged with the caller's class name.
 */
package xcoding.commons.util;

import android.util.Log;

public class LogManager {

    private LogManager() {
    }

    public static void logE(Class<?> clazz, String msg) {
        Log.e(clazz.getSimpleName(), msg);
    }

    public static void logE(Class<?> clazz, String msg, Throwable tr) {
        Log.e(clazz.getSimpleName(), msg, tr);
    }
}
