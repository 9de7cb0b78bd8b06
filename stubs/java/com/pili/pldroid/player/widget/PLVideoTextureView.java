// Stand-in for PLDroidPlayer (com.pili.pldroid.player.widget.PLVideoTextureView), a native video
// player that can't run here. It decodes nothing: it keeps the path and settings it is given and
// reports the states a player goes through, on the main thread. start() with a path reports the
// first frame rendered (PLOnInfoListener.MEDIA_INFO_VIDEO_RENDERING_START); start() with no path
// reports an open error; stopPlayback() stops, and drops a report not yet made.
package com.pili.pldroid.player.widget;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.pili.pldroid.player.AVOptions;
import com.pili.pldroid.player.PLOnErrorListener;
import com.pili.pldroid.player.PLOnInfoListener;

public class PLVideoTextureView extends FrameLayout {
    /** The error code for a stream that can't be opened. */
    private static final int ERROR_CODE_OPEN_FAILED = -2;

    private String mVideoPath;
    private AVOptions mAVOptions;
    private PLOnInfoListener mOnInfoListener;
    private PLOnErrorListener mOnErrorListener;
    private int mDisplayAspectRatio;
    private boolean mLooping;
    private float mLeftVolume = 1f;
    private float mRightVolume = 1f;
    private boolean mPlaying;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    private final Runnable mReportStart = new Runnable() {
        @Override
        public void run() {
            if (TextUtils.isEmpty(mVideoPath)) {
                mPlaying = false;
                if (mOnErrorListener != null) {
                    mOnErrorListener.onError(ERROR_CODE_OPEN_FAILED);
                }
            } else if (mOnInfoListener != null) {
                mOnInfoListener.onInfo(PLOnInfoListener.MEDIA_INFO_VIDEO_RENDERING_START, 0);
            }
        }
    };

    public PLVideoTextureView(Context context) {
        this(context, null);
    }

    public PLVideoTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
    }

    public void setVideoPath(String path) {
        mVideoPath = path;
    }

    public void setAVOptions(AVOptions options) {
        mAVOptions = options;
    }

    public void setOnInfoListener(PLOnInfoListener listener) {
        mOnInfoListener = listener;
    }

    public void setOnErrorListener(PLOnErrorListener listener) {
        mOnErrorListener = listener;
    }

    public void setDisplayAspectRatio(int ratio) {
        mDisplayAspectRatio = ratio;
    }

    public void setLooping(boolean looping) {
        mLooping = looping;
    }

    public void setVolume(float leftVolume, float rightVolume) {
        mLeftVolume = leftVolume;
        mRightVolume = rightVolume;
    }

    public void start() {
        mPlaying = true;
        mMainHandler.removeCallbacks(mReportStart);
        mMainHandler.post(mReportStart);
    }

    public void stopPlayback() {
        mPlaying = false;
        mMainHandler.removeCallbacks(mReportStart);
    }
}
