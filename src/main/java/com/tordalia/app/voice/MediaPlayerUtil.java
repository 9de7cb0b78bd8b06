/*
 * Plays one audio source at a time, with a new MediaPlayer for each call. startPlayer releases any
 * earlier player and builds a new one from the PlayConfig's source type. It applies volume, stream
 * type and looping, then prepares synchronously and starts. Completion and error events go to the
 * MediaCallBack. stopPlay detaches the listeners, then stops, resets and releases the player held
 * in mPlayer.
 */
package com.tordalia.app.voice;

import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.util.Log;

import com.tordalia.oxygen.utils.Logs;

import java.io.IOException;

public class MediaPlayerUtil {
	private String TAG= "MediaPlayerUtil";
	
	public void startPlayer(PlayConfig playConfig,final MediaCallBack callBack) {
		// Stopping first keeps at most one player in mPlayer, and the old player's listeners are
		// removed so its callback stays silent.
		stopPlay();
		try {
			mPlayer = createMediaPlayer(playConfig);
			mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					if (callBack != null) {
						callBack.onPlayComplete();
					}
				}
			});
			mPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
				@Override
				public boolean onError(MediaPlayer mp, int what, int extra) {
					if (callBack != null) {
						callBack.onError(mp, what, extra);
					}
					// Returning false makes MediaPlayer call the completion listener after an
					// error, so onPlayComplete can follow onError.
					return false;
				}
			});
			mPlayer.setOnInfoListener(new MediaPlayer.OnInfoListener() {
				@Override
				public boolean onInfo(MediaPlayer mp, int what, int extra) {
					return false;
				}
			});

			mPlayer.setVolume(playConfig.mLeftVolume, playConfig.mRightVolume);
			mPlayer.setAudioStreamType(playConfig.mStreamType);
			mPlayer.setLooping(playConfig.mLooping);

			// prepare() blocks the calling thread until the source is ready, which can take a
			// while for a network url.
			mPlayer.prepare();
			mPlayer.start();
		} catch (IOException e) {
			e.printStackTrace();
			// If createMediaPlayer itself threw, mPlayer is still null here, because stopPlay
			// cleared it. The caller then gets an IO error followed by a completion.
			if (callBack != null) {
				callBack.onError(mPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO);
				callBack.onPlayComplete();
			}
		}
	}

	/**
	 * Returns a new MediaPlayer instance associated with the given config.
	 * Types: 1 = file, 2 = raw resource, 3 = network url, 4 = uri.
	 */
	private MediaPlayer createMediaPlayer(PlayConfig config) throws IOException {
		MediaPlayer mp = new MediaPlayer();
		switch (config.mType) {
		default:
			// An unknown type releases the new player before throwing, and startPlayer does not
			// catch the IllegalArgumentException.
			mp.release();
			throw new IllegalArgumentException("Unknown type: " + config.mType);

		case 2:
			Log.d(TAG, "MediaPlayer to start play: " + config.mAudioResource);
			// The raw resource is opened as a descriptor so mp stays unprepared like the other types.
			AssetFileDescriptor afd = config.mContext.getResources().openRawResourceFd(config.mAudioResource);
			mp.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
			// The descriptor is closed right after setDataSource, which keeps its own reference to
			// the data.
			afd.close();
			break;

		case 1:
			Log.d(TAG, "MediaPlayer to start play file: " + config.mAudioFile.getName());
			mp.setDataSource(config.mAudioFile.getAbsolutePath());
			break;

		case 3:
			Log.d(TAG, "MediaPlayer to start play: " + config.mUrl);
			mp.setDataSource(config.mUrl);
			break;
			
		case 4:
			Log.d(TAG, "MediaPlayer to start play uri: " + config.mUri);
			mp.setDataSource(config.mContext, config.mUri);
			break;
		}
		return mp;
	}

	MediaPlayer mPlayer;

	public synchronized boolean stopPlay() {
		if (mPlayer == null) {
			return false;
		}

		mPlayer.setOnCompletionListener(null);
		mPlayer.setOnErrorListener(null);

		try {
			// stop() throws IllegalStateException in states such as idle. The catch lets release
			// still run.
			mPlayer.stop();
			mPlayer.reset();
		} catch (IllegalStateException e) {
			Logs.w(TAG, "stopPlay fail, IllegalStateException: " + e.getMessage());
		}
		mPlayer.release();
		mPlayer = null;
		return true;
	}
}
