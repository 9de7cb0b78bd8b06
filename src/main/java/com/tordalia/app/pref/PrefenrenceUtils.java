/*
 * Saves objects as JSON strings in a named SharedPreferences file and reads them back into a given
 * class. The hex variants fix the file to "hexagon_prefen" and prefix the key with the current
 * user's id, so each user's stored objects stay apart.
 */
package com.tordalia.app.pref;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.tordalia.app.application.MyApplication;
import com.tordalia.oxygen.utils.JSONBeanUtil;

public class PrefenrenceUtils {
    /**
     * Same result as PrefenrenceKeys.getKeyBindUser: user id plus key, or the key alone when
     * MyApplication.getPref() returns null.
     */
    public static String getKeyBindUser(final String s) {
        if (MyApplication.getPref() != null) {
            return MyApplication.getPref().userId + s;
        }
        return s;
    }
    
    public static void saveHexBeanToJson(Context context, String key, Object obj) {
        saveBeanToJson(context, "hexagon_prefen", getKeyBindUser(key), obj);
    }

    public static <T> T getHexBeanFromPreKey(Context context, String key, Class<T> cls) {
        return getBeanFromPreKey(context, "hexagon_prefen", getKeyBindUser(key), cls);
    }

    public static void saveBeanToJson(Context context, String prefrenceName, String key, Object obj) {
        SharedPreferences.Editor edit = context.getSharedPreferences(prefrenceName, 0).edit();
        edit.putString(key, JSONBeanUtil.getJsonFromObject(obj));
        // commit writes synchronously on the calling thread before returning.
        edit.commit();
    }
    
    public static <T> T getBeanFromPreKey(Context context, String prefrenceName, String key, Class<T> cls) {
        String string = context.getSharedPreferences(prefrenceName, 0).getString(key, "");
        // A missing key reads as "", which TextUtils.isEmpty treats like null, so both cases
        // return null without parsing.
        if (!TextUtils.isEmpty(string)) {
            return JSONBeanUtil.getObjectFromJson(string, cls);
        }
        return null;
    }
}
