// Stand-in for PLDroidPlayer (com.pili.pldroid.player.AVOptions): the player options, a map of
// named integer and string values.
package com.pili.pldroid.player;

import java.util.HashMap;
import java.util.Map;

public class AVOptions {
    public static final String KEY_PREFER_FORMAT = "prefer-format";
    public static final String KEY_CACHE_DIR = "cache-dir";
    public static final String KEY_LIVE_STREAMING = "live-streaming";
    public static final String KEY_MEDIACODEC = "mediacodec";
    public static final String KEY_LOG_LEVEL = "log-level";

    private final Map<String, Object> mOptions = new HashMap<String, Object>();

    public void setInteger(String key, int value) {
        mOptions.put(key, value);
    }

    public void setString(String key, String value) {
        mOptions.put(key, value);
    }
}
