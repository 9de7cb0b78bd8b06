// Stand-in for the babelstar DVR SDK's live player (net.babelstar.common.play.RealPlay), which
// pulls a dash-cam channel from the video server and decodes it natively. Nothing is pulled or
// decoded here: it keeps the device, channel and view it is given and reports what a player
// reports. StartAV plays once a directory server (NetClient.SetDirSvr), a device and a view are
// set, and then tells the listener onBeginPlay on the main thread; StopAV stops. The view's
// gestures reach the listener with the channel that plays.
package net.babelstar.common.play;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.babelstar.gviewer.NetClient;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class RealPlay {
    public static String SNAPSHOT_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/babelstar/snapshot";
    public static String RECORD_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/babelstar/record";

    public interface PlayListener {

        void onBeginPlay();

        void onPtzCtrl(VideoView view, int channel);

        void onClick(VideoView view, int channel);

        void onDbClick(VideoView view, int channel);

        void onMoveLeft(VideoView view, int channel);

        void onMoveRight(VideoView view, int channel);
    }

    private final Context mContext;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private VideoView mVideoView;
    private PlayListener mPlayListener;
    private String mDevIdno;
    private String mDevName;
    private int mChannel;
    private String mChnName;
    private boolean mVideoBmpExtend;
    private boolean mPlaying;
    private boolean mRecording;

    private final Runnable mBeginPlay = new Runnable() {
        @Override
        public void run() {
            if (mPlaying && mPlayListener != null) {
                mPlayListener.onBeginPlay();
            }
        }
    };

    public RealPlay(Context context) {
        mContext = context;
    }

    public void setVideoView(VideoView view) {
        if (mVideoView != null && mVideoView.mRealPlay == this) {
            mVideoView.mRealPlay = null;
        }
        mVideoView = view;
        if (view != null) {
            view.mRealPlay = this;
        }
    }

    public void setPlayerListener(PlayListener listener) {
        mPlayListener = listener;
    }

    public void setViewInfo(String devIdno, String devName, int channel, String chnName) {
        mDevIdno = devIdno;
        mDevName = devName;
        mChannel = channel;
        mChnName = chnName;
    }

    /**
     * Whether the picture is stretched to fill the view.
     */
    public void setVideoBmpExtend(boolean extend) {
        mVideoBmpExtend = extend;
    }

    public boolean StartAV(boolean sound, boolean video) {
        if (!NetClient.isDirSvrSet() || TextUtils.isEmpty(mDevIdno) || mVideoView == null) {
            return false;
        }
        mPlaying = true;
        mMainHandler.removeCallbacks(mBeginPlay);
        mMainHandler.post(mBeginPlay);
        return true;
    }

    public void StopAV() {
        mMainHandler.removeCallbacks(mBeginPlay);
        if (mRecording) {
            stopRecord();
        }
        mPlaying = false;
    }

    public boolean isRecording() {
        return mRecording;
    }

    public void stopRecord() {
        mRecording = false;
    }

    /**
     * Saves what the view shows as a PNG under SNAPSHOT_PATH; false when nothing plays or the file
     * can't be written.
     */
    public boolean savePngFile() {
        if (!mPlaying || mVideoView == null || mVideoView.getWidth() <= 0 || mVideoView.getHeight() <= 0) {
            return false;
        }
        File dir = new File(SNAPSHOT_PATH);
        if (!dir.isDirectory() && !dir.mkdirs()) {
            return false;
        }
        Bitmap bitmap = Bitmap.createBitmap(mVideoView.getWidth(), mVideoView.getHeight(), Bitmap.Config.ARGB_8888);
        mVideoView.draw(new Canvas(bitmap));
        File file = new File(dir, mDevIdno + "_" + mChannel + "_" + System.currentTimeMillis() + ".png");
        try (OutputStream out = new FileOutputStream(file)) {
            return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            return false;
        } finally {
            bitmap.recycle();
        }
    }

    void onClick(VideoView view) {
        if (mPlayListener != null) {
            mPlayListener.onClick(view, mChannel);
        }
    }

    void onDbClick(VideoView view) {
        if (mPlayListener != null) {
            mPlayListener.onDbClick(view, mChannel);
        }
    }

    void onMove(VideoView view, boolean left) {
        if (mPlayListener == null) {
            return;
        }
        if (left) {
            mPlayListener.onMoveLeft(view, mChannel);
        } else {
            mPlayListener.onMoveRight(view, mChannel);
        }
    }
}
