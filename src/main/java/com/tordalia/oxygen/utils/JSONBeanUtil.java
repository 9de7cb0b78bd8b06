package com.tordalia.oxygen.utils;

import com.google.gson.Gson;

/**
 * JSON <-> bean through Gson.
 */
public class JSONBeanUtil {
    private static final String TAG = "JSONBeanUtil";
    private static final Gson GSON = new Gson();

    /**
     * null when json is empty or does not fit cls.
     */
    public static <T> T getObjectFromJson(String json, Class<T> cls) {
        try {
            return GSON.fromJson(json, cls);
        } catch (Exception e) {
            Logs.e(TAG, "json to " + cls.getSimpleName() + " error: " + e);
            return null;
        }
    }

    public static String getJsonFromObject(Object obj) {
        return GSON.toJson(obj);
    }
}
