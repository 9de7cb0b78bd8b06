/*
 * Reads and writes one "mute" flag in the "VoicePreference" shared preferences. It defaults to
 * false, and setMute writes it synchronously through commit.
 */
package com.tordalia.app.voice;

import android.content.Context;
import android.content.SharedPreferences;

public class VoicePreference {
	public static boolean getIsMute(Context context){
		SharedPreferences preferences = context.getSharedPreferences("VoicePreference", 0);
		boolean isMute = preferences.getBoolean("mute", false);
		return isMute;
	}
	
	public static void setMute(Context context,boolean mute){
		SharedPreferences preferences = context.getSharedPreferences("VoicePreference", 0);
		preferences.edit().putBoolean("mute", mute).commit();
	}
}
