/*
 * Builds a new player option set on each call: a preferred format, a cache folder on external
 * storage, on-demand rather than live mode, a codec choice and a log level.
 */
package com.tordalia.app.util;

import android.os.Environment;

import com.pili.pldroid.player.AVOptions;

/**
 *@类描述:配置播放器参数
 */
public class AVOptionUtil {
	/**
	 * The path is computed once, when the class loads.
	 */
	public static final String CACHE_DIR = Environment.getExternalStorageDirectory().getAbsolutePath() + "/ROADEYE";

	public static AVOptions getInstance(){
		AVOptions options = new AVOptions();

		options.setInteger(AVOptions.KEY_PREFER_FORMAT, 2);
		options.setString(AVOptions.KEY_CACHE_DIR, CACHE_DIR);
		
		/*
		 * 1 -> 直播, 0 -> 点播
		 */
		options.setInteger(AVOptions.KEY_LIVE_STREAMING, 0);
		
		options.setInteger(AVOptions.KEY_MEDIACODEC, 2);
		options.setInteger(AVOptions.KEY_LOG_LEVEL, 4);
		return options;
	}
}
