/*
 * Decodes an H.264 (video/avc) stream onto a Surface with MediaCodec in asynchronous mode. Callers
 * push encoded frames with onFrame into a bounded queue. The codec's callbacks run on a dedicated
 * HandlerThread: each free input buffer takes one frame from the queue, and each output buffer is
 * rendered straight to the surface. The order of calls is construct, then configure or
 * startDecoder, then feed frames, and finally release. stopDecoder resets the codec, so a restart
 * goes through configure again. Rendered-frame notices reach an optional FrameCallBack on the main
 * thread.
 */
package com.tordalia.app.PlavVideo;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.util.Log;
import android.view.Surface;

import com.tordalia.oxygen.utils.Logs;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.concurrent.ArrayBlockingQueue;

public class MyyVideoDecoder {
    private Surface mSurface;
    private MediaCodec mMediaCodec;
    private MediaFormat mMediaFormat;
    private int mViewWidth;
    private int mViewHeight;
    private static final String TAG = "VideoEncoder";
    private static final String MIME_TYPE = "video/avc";
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    private static final int CONFIGURE_FLAG_DECODE = 0;

    /**
     * Set by release and read on the decoder thread, so a restart that onError posted after
     * release does nothing.
     */
    private volatile boolean close = false;
    private boolean isStartDecoder = false;

    /**
     * Codec callbacks and restarts run on this thread. It is started in the constructor and quit
     * in release.
     */
    private HandlerThread mVideoDecoderHandlerThread = new HandlerThread("VideoDecoder");
    private Handler mVideoDecoderHandler;

    /**
     * Holds at most 8 pending frames. onFrame uses offer, so a frame that arrives while the queue
     * is full is dropped instead of blocking the caller.
     */
    private final ArrayBlockingQueue<byte[]> mOutputDatasQueue = new ArrayBlockingQueue<>(8);

    public Surface getmSurface() {
        return mSurface;
    }

    public void onFrame(byte[] buf) {
        mOutputDatasQueue.offer(buf);
    }

    public void clearFrame() {
        mOutputDatasQueue.clear();
    }


    private FrameCallBack frameCallBack;

    public interface FrameCallBack {
        void onFrameRendered(MediaCodec codec, long presentationTimeUs, long nanoTime);
    }

    /**
     * 跟onOutputBufferAvailable几乎同时调用这.
     */
    private void frameRender(MediaCodec codec, long presentationTimeUs, long nanoTime) {
        Logs.d(TAG, "onFrameRendered:" + presentationTimeUs + "--" + nanoTime);
        // Moves to the main thread so FrameCallBack implementations can touch views. The callback
        // field is read when the task runs, so a callback set in the meantime still receives the
        // frame.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (frameCallBack != null) {
                    frameCallBack.onFrameRendered(codec, presentationTimeUs, nanoTime);
                }
            }
        });
    }

    private MediaCodec.Callback mCallback = new MediaCodec.Callback() {
        @Override
        public void onInputBufferAvailable(MediaCodec codec, int index) {
            try {
                ByteBuffer inputBuffer = codec.getInputBuffer(index);
                inputBuffer.clear();
                // When no frame is waiting, the buffer goes back with length 0 so the codec can
                // offer the slot again. Every frame is queued with timestamp 0 and no flags.
                int length = 0;
                byte[] poll = mOutputDatasQueue.poll();
                if (poll != null) {
                    length = poll.length;
                    inputBuffer.put(poll);
                }
                codec.queueInputBuffer(index, 0, length, 0, 0);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        @Override
        public void onOutputBufferAvailable(MediaCodec codec, int index, MediaCodec.BufferInfo info) {
            try {
                ByteBuffer outputBuffer = mMediaCodec.getOutputBuffer(index);
                MediaFormat outputFormat = mMediaCodec.getOutputFormat(index);

                if (mMediaFormat == outputFormat && outputBuffer != null && info.size > 0) {
                    byte[] buffer = new byte[outputBuffer.remaining()];
                    outputBuffer.get(buffer);
                }
                MediaFormat format = mMediaCodec.getOutputFormat();
                Log.d(TAG, "onOutputBufferAvailable: width:" + format.getInteger(MediaFormat.KEY_WIDTH) + "-height:" + format.getInteger(MediaFormat.KEY_HEIGHT));
                // Passing true renders the buffer to the configured surface and hands it back to
                // the codec.
                mMediaCodec.releaseOutputBuffer(index, true);
                // OnFrameRenderedListener only exists from API 23, so on older versions each
                // released output buffer is reported as a rendered frame with a null codec and
                // zero times.
                if (Build.VERSION.SDK_INT < 23) {
                    frameRender(null, 0, 0);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        @Override
        public void onError(MediaCodec codec, MediaCodec.CodecException e) {
            Log.d(TAG, "------> onError");
            // Stop and reset the failed codec, then configure and start it again, unless it was
            // stopped or released meanwhile.
            mVideoDecoderHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (!close && isStartDecoder) {
                        stopDecoder();
                        startDecoder();
                    }
                }
            });
        }

        @Override
        public void onOutputFormatChanged(MediaCodec codec, MediaFormat format) {
            Log.d(TAG, "------> onOutputFormatChanged");
        }
    };

    public MyyVideoDecoder(Surface targetSurface, int width, int height) {
        // If creating the decoder fails, the constructor returns with mMediaCodec null and the
        // handler thread not started, and startDecoder then does nothing.
        try {
            //创建解码MediaCodec
            mMediaCodec = MediaCodec.createDecoderByType(MIME_TYPE);
        } catch (IOException e) {
            Log.e(TAG, Log.getStackTraceString(e));
            mMediaCodec = null;
            return;
        }

        this.mViewWidth = width;
        this.mViewHeight = height;
        this.mSurface = targetSurface;
        // The handler must exist before configure, which passes it to setCallback.
        mVideoDecoderHandlerThread.start();
        mVideoDecoderHandler = new Handler(mVideoDecoderHandlerThread.getLooper());

        //根据宽高配置解码MediaFormat
        mMediaFormat = MediaFormat.createVideoFormat(MIME_TYPE, mViewWidth, mViewHeight);

        //解码器的format配置
        mMediaFormat.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Flexible);
        // 1024 * 300 gives 307200 bits per second.
        mMediaFormat.setInteger(MediaFormat.KEY_BIT_RATE, 1024 * 300);// 码率
        mMediaFormat.setInteger(MediaFormat.KEY_FRAME_RATE, 25);
        mMediaFormat.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 1);//关键帧间隔1s
    }

    public void configure(Surface surface) {
        try {
            // A running codec is stopped and reset first, since MediaCodec accepts configure only
            // in the uninitialized state.
            if (isStartDecoder) {
                stopDecoder();
            }
            mSurface = surface;
            if (Build.VERSION.SDK_INT >= 23) {
                // The callback has to be set before configure for MediaCodec to run
                // asynchronously.
                mMediaCodec.setCallback(mCallback, mVideoDecoderHandler);
                mMediaCodec.setOnFrameRenderedListener(new MediaCodec.OnFrameRenderedListener() {
                    @Override
                    public void onFrameRendered(MediaCodec codec, final long presentationTimeUs, final long nanoTime) {
                        frameRender(codec, presentationTimeUs, nanoTime);
                    }
                }, mVideoDecoderHandler);
            } else {
                mMediaCodec.setCallback(mCallback);
            }
            //解码器配置
            mMediaCodec.configure(mMediaFormat, mSurface, null,
                    CONFIGURE_FLAG_DECODE);
            // Because of this call, configure alone leaves the decoder running.
            start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void startDecoder() {
        try {
            if (mMediaCodec != null && mSurface != null && !isStartDecoder) {
                // configure already starts the codec, so the following start() finds
                // isStartDecoder true and does nothing.
                configure(mSurface);
                start();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 抛异常直接reset()
     */
    public void start() {
        try {
            if (!isStartDecoder) {
                mMediaCodec.start();
                isStartDecoder = true;
            }
        } catch (Exception e) {
            // After a failed start, isStartDecoder stays false and the codec is reset, so it needs
            // configure before it can start again.
            mMediaCodec.reset();
            e.printStackTrace();
        }

    }

    public boolean isStartDecoder() {
        return isStartDecoder;
    }

    public void stopDecoder() {
        try {
            if (mMediaCodec != null && isStartDecoder) {
                mMediaCodec.stop();
                isStartDecoder = false;
                // reset returns the codec to the uninitialized state, which is why startDecoder
                // calls configure before start.
                mMediaCodec.reset();
            }
        } catch (Exception e) {
            // Even when stop throws, the codec is marked stopped and reset, so a later
            // startDecoder can configure it again.
            isStartDecoder = false;
            mMediaCodec.reset();
        }
    }

    public void release() {
        // close is set first so a pending onError restart won't run. quitSafely lets tasks that
        // are already due on the decoder thread finish before the looper stops.
        close = true;
        if (mMediaCodec != null) {
            mMediaCodec.release();
            mMediaCodec = null;
        }
        mVideoDecoderHandlerThread.quitSafely();
    }

    public void setFrameCallBack(FrameCallBack frameCallBack) {
        this.frameCallBack = frameCallBack;
    }
}
