/*
 * Receives the end of a playback and the player's error codes from MediaPlayerUtil.
 */
package com.tordalia.app.voice;

import android.media.MediaPlayer;

public interface MediaCallBack {
	void onPlayComplete();

	void onError(MediaPlayer mp, int what, int extra);
}
