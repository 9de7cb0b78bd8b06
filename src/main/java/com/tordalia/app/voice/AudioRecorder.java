/*
 * Keeps one process-wide recorder. startRecord configures and starts it, writing through the file
 * descriptor of a RandomAccessFile, and stopRecord stops it, releases it and closes the file.
 * While a clip runs, a task on the main looper reads the peak amplitude every 200 ms and passes it
 * to the listener given at start. Both calls are synchronized, and each start first stops any
 * earlier clip, so at most one MediaRecorder and one open file exist at a time.
 */
package com.tordalia.app.voice;

import android.content.Context;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * Records one clip at a time to a file through MediaRecorder and reports the volume
 * (0..32767) to the main thread while recording.
 */
public class AudioRecorder {
    private static final String TAG = "AudioRecorder";
    /**
     * Milliseconds between volume readings.
     */
    private static final int VOLUME_INTERVAL = 200;
    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    private static AudioRecorder instance;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private MediaRecorder mRecorder;
    private RandomAccessFile mOutput;
    private OnVolumeListener mVolumeListener;

    private final Runnable mVolumeTask = new Runnable() {
        @Override
        public void run() {
            // Ends the chain of readings once the recorder has gone.
            if (mRecorder == null) {
                return;
            }
            if (mVolumeListener != null) {
                // getMaxAmplitude returns the peak since its previous call, so each value covers
                // the last interval.
                mVolumeListener.OnVolumeChange(mRecorder.getMaxAmplitude());
            }
            mHandler.postDelayed(this, VOLUME_INTERVAL);
        }
    };

    private AudioRecorder(Context context) {
    }

    public static synchronized AudioRecorder getInstance(Context context) {
        if (instance == null) {
            // Only the application context is passed on, so the caller's context isn't kept by the
            // singleton.
            instance = new AudioRecorder(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Stops any clip still running, then starts writing a new one to outputFile. False when the
     * recorder can't start.
     */
    public synchronized boolean startRecord(int audioSource, int outputFormat, int audioEncoder, int samplingRate,
            int bitRate, File outputFile, OnVolumeListener listener) {
        // Stops and releases any earlier recorder, so the old file is closed before a new one is
        // opened.
        stopRecord();
        mRecorder = new MediaRecorder();
        try {
            // the clip's file exists from the start; the recorder writes into it
            mOutput = new RandomAccessFile(outputFile, "rw");
            // Truncates earlier content so an old clip doesn't trail after the new one.
            mOutput.setLength(0);
            // MediaRecorder needs the source set before the output format, and the format before
            // the encoder; all settings come before prepare and start. Out-of-order calls throw
            // IllegalStateException.
            mRecorder.setAudioSource(audioSource);
            mRecorder.setOutputFormat(outputFormat);
            mRecorder.setAudioSamplingRate(samplingRate);
            mRecorder.setAudioEncodingBitRate(bitRate);
            mRecorder.setAudioEncoder(audioEncoder);
            mRecorder.setOutputFile(mOutput.getFD());
            mRecorder.prepare();
            mRecorder.start();
        } catch (IOException | RuntimeException e) {
            Log.w(TAG, "startRecord fail: " + e.getMessage());
            // Releases the native recorder and closes the file, leaving the state as if no
            // recording had started.
            mRecorder.release();
            mRecorder = null;
            closeOutput();
            return false;
        }
        // The listener and polling are set only after a successful start.
        mVolumeListener = listener;
        mHandler.postDelayed(mVolumeTask, VOLUME_INTERVAL);
        return true;
    }

    public synchronized void stopRecord() {
        // Stops polling and drops the listener even when no recorder exists.
        mHandler.removeCallbacks(mVolumeTask);
        mVolumeListener = null;
        if (mRecorder == null) {
            return;
        }
        try {
            mRecorder.stop();
        } catch (RuntimeException e) {
            // stop throws when nothing was recorded yet; the clip is unusable then.
            Log.w(TAG, "stopRecord fail: " + e.getMessage());
        }
        // Release runs whether or not stop succeeded, freeing the native resources.
        mRecorder.release();
        mRecorder = null;
        closeOutput();
    }

    private void closeOutput() {
        try {
            if (mOutput != null) {
                mOutput.close();
            }
        } catch (IOException e) {
            Log.w(TAG, "close fail: " + e.getMessage());
        }
        // Cleared even when close failed, so a later closeOutput doesn't try again.
        mOutput = null;
    }

    public interface OnVolumeListener {
        void OnVolumeChange(int value);
    }
}
