/*
 * Keeps the device id, Wi-Fi SSID and password, video sound flag, video plan mode and login
 * credentials in one private SharedPreferences file named "SPManager". Each setter writes with
 * commit(), which blocks until the write finishes. Getters return "" , false or 1 for keys never
 * stored. Credentials are also cached in a static Auth: initAuth writes both the file and the
 * cache, and getAuth reads the file only while the cache is empty.
 */
package com.tordalia.roadlens.manager;

import android.content.Context;
import android.content.SharedPreferences;

public final class SPManager {

    /**
     * Credential cache; null until the first getAuth or initAuth in this process.
     */
    static Auth auth;

    private SPManager() {
    }

    public static final String SP_NAME = "SPManager";

    private final static int SP_MODE = android.content.Context.MODE_PRIVATE;

    public static final String SP_KEY_USERID_ID = "SP_KEY_USERID_ID";

    private static SharedPreferences getSharedPreferences(Context context, String name) {
        return context.getSharedPreferences(name, SP_MODE);
    }

    public static final String SP_KEY_DEVICE_ID = "SP_KEY_DEVICE_ID";

    public static void setDeviceId(Context context, String deviceId) {
        getSharedPreferences(context, SP_NAME).edit().putString(SP_KEY_DEVICE_ID, deviceId).commit();
    }

    public static String getDeviceId(Context context) {
        // Returns "" when never set or after delDeviceId.
        return getSharedPreferences(context, SP_NAME).getString(SP_KEY_DEVICE_ID, "");
    }

    public static void delDeviceId(Context context) {
        getSharedPreferences(context, SP_NAME).edit().remove(SP_KEY_DEVICE_ID).commit();
    }

    public static final String SP_KEY_SSID = "SP_KEY_SSID";

    public static void setWifiSsid(Context context, String ssid) {
        getSharedPreferences(context, SP_NAME).edit().putString(SP_KEY_SSID, ssid).commit();
    }

    public static final String SP_KEY_PWD = "SP_KEY_PWD";

    public static void setWifiPwd(Context context, String pwd) {
        getSharedPreferences(context, SP_NAME).edit().putString(SP_KEY_PWD, pwd).commit();
    }

    public static final String SP_KEY_SOUND = "SP_KEY_SOUND";

    /**
     * The stored boolean is the isClose argument, so true means sound closed; getVideoSound
     * returns false when unset.
     */
    public static void setVideoSound(Context context, boolean isClose) {
        getSharedPreferences(context, SP_NAME).edit().putBoolean(SP_KEY_SOUND, isClose).commit();
    }

    public static final String SP_KEY_VIDEO_PLAN = "SP_KEY_VIDEO_PLAN";

    public static void setVideoPlan(Context context, int mode) {
        getSharedPreferences(context, SP_NAME).edit().putInt(SP_KEY_VIDEO_PLAN, mode).commit();
    }

    public static String getSsid(Context context) {
        return getSharedPreferences(context, SP_NAME).getString(SP_KEY_SSID, "");
    }

    public static String getPwd(Context context) {
        return getSharedPreferences(context, SP_NAME).getString(SP_KEY_PWD, "");
    }

    public static boolean getVideoSound(Context context) {
        return getSharedPreferences(context, SP_NAME).getBoolean(SP_KEY_SOUND, false);
    }

    public static int getVideoPlan(Context context) {
        // Falls back to mode 1 when no plan has been saved.
        return getSharedPreferences(context, SP_NAME).getInt(SP_KEY_VIDEO_PLAN, 1);
    }

    /**
     * Reads the file only on the first call. After that the same instance is returned, so
     * preference edits made outside initAuth are not seen. Missing keys give empty strings.
     */
    public static Auth getAuth(Context context) {
        if (auth == null) {
            SharedPreferences sp = getSharedPreferences(context, SP_NAME);
            auth = new Auth(sp.getString("userName", ""), sp.getString("password", ""), sp.getString("appName", ""));
        }
        return auth;
    }

    /**
     * Replacing the cache right after the commit lets the next getAuth return the new values
     * without reading the file again.
     */
    public static void initAuth(Context context, String userName, String password, String appName) {
        getSharedPreferences(context, SP_NAME).edit().putString("userName", userName).putString("password", password)
                .putString("appName", appName).commit();
        auth = new Auth(userName, password, appName);
    }

    /**
     * Plain credential holder. Because getAuth hands out the shared cached instance, changing its
     * public fields changes them for every caller.
     */
    public static class Auth {
        public String userName;
        public String password;
        public String appName;

        public Auth(String userName, String password, String appName) {
            this.userName = userName;
            this.password = password;
            this.appName = appName;
        }
    }
}
