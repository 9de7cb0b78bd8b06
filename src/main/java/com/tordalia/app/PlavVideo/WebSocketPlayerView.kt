/*
 * Plays a device camera by decoding frames from the shared RemoteLiveSocket with MyyVideoDecoder
 * onto a TextureView that it creates. setUrlData stores the device and channel, and init does
 * nothing. startAv registers socketCallBack and starts the socket if needed. When the socket is
 * open, switchCamera ends any previous live task, requests the new stream and rebuilds the
 * TextureView. The decoder is configured once the new surface becomes available, and frames are
 * dropped until a start marker arrives. stopAv ends the task, unregisters the callback and stops
 * the decoder.
 */
package com.tordalia.app.PlavVideo

import android.content.Context
import android.graphics.SurfaceTexture
import android.media.MediaCodec
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.Surface
import android.view.TextureView
import android.view.ViewGroup
import android.widget.FrameLayout

import com.tordalia.app.application.MyApplication
import com.tordalia.oxygen.utils.Logs
import com.tordalia.roadlens.entity.CameraNumEntity

import okhttp3.WebSocket

class WebSocketPlayerView(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs), PlayControl {

    var serverUrl:String?=null
    var port=0
    /**
     * Reused across surfaces; configDecorder clears and stops it before reconfiguring it onto the
     * new surface.
     */
    var mDecoder: MyyVideoDecoder?=null
    var vLiveView:TextureView?=null
    var cameraId:String?=null
    var curDeviceId:String?=null
    /**
     * Holds the reply to the latest live request. Its params.tid is what sendStopLive uses to end
     * that task.
     */
    var liveResult:AppApplyLiveResult?=null
    /**
     * Reset by each switchCamera. While false, onFrame discards incoming frames.
     */
    var findIDRFrame=false
    val mainHandler = Handler(Looper.getMainLooper())
    override lateinit var playCallBack: PlayCallBack

    public override fun setUrlData(url: CameraNumEntity.CameraListBean) {
        Logs.d(TAG, "websocksetUrlData: ${url.deviceId}+:${url.cameraChannelId}")
        // Kept as a string so onLiveStop can compare it, ignoring case, with the channel id in
        // stop events.
        cameraId=url.cameraChannelId.toString()
        curDeviceId = url.deviceId
    }

    public override fun init(initdata: CameraNumEntity.CameraNumBean) {
    }

    public override fun startAv() {
        connectRoadlensScoket()
    }

    public override fun stopAv() {
        disconnectLiveStream()
    }

    public override fun screenShoot() {

    }

    public override fun photoGraph() {

    }

    public override fun shooting() {

    }

    public override fun destroy() {

    }
    /**
     * Replaces any previous child with a fresh full-size TextureView. The decoder is not attached
     * until onSurfaceTextureAvailable calls configDecorder.
     */
    private fun initSurface(){
        removeAllViews()
        vLiveView= TextureView(context)
        addView(vLiveView,FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT))
        vLiveView?.run {
            surfaceTextureListener=object : TextureView.SurfaceTextureListener {
                // Kept so this Surface wrapper can be released when the texture is destroyed.
                private var renderSurface: Surface? = null

                override fun onSurfaceTextureSizeChanged(texture: SurfaceTexture, width: Int, height: Int) {
                    Logs.d(TAG, "onSurfaceTextureSizeChanged")
                }

                override fun onSurfaceTextureUpdated(texture: SurfaceTexture) {
                    Logs.d(TAG, "onSurfaceTextureUpdated")
                }

                override fun onSurfaceTextureDestroyed(texture: SurfaceTexture): Boolean {
                    Logs.d(TAG, "onSurfaceTextureDestroyed")
                    renderSurface?.release()
                    renderSurface = null
                    // Returning true lets TextureView release the SurfaceTexture itself.
                    return true
                }

                override fun onSurfaceTextureAvailable(surface: SurfaceTexture, width: Int, height: Int) {
                    val videoRender = Surface(surface)
                    renderSurface = videoRender
                    configDecorder(videoRender)
                    Logs.d(TAG, "onSurfaceTextureAvailable")
                }

            }
        }
    }
    /**
     * Does nothing before a live reply arrives. Clearing liveResult stops a second call from
     * stopping the same task again.
     */
    private fun sendStopLive() {
        liveResult?.run {
            RemoteLiveSocket.getInstance().shutdownLiveTask(this.params.tid)
            liveResult = null
        }
    }
    private fun clearDecoderCallBack(){
            mDecoder?.setFrameCallBack(null)
    }
    /**
     * The order matters. Frames are gated and the frame callback is detached first, so leftover
     * frames neither decode nor hide loading. Then the old task and decoder are stopped before the
     * new request, and the surface is rebuilt last so the decoder attaches to a fresh texture.
     */
    private fun switchCamera(cameraId:String) {
        findIDRFrame = false
        clearDecoderCallBack()
        showProgress(true)
        sendStopLive()
        stopDecoder()
        RemoteLiveSocket.getInstance().iWantLive(curDeviceId,cameraId)
        initSurface()
    }

    private fun  stopDecoder() {
        mDecoder?.run {
            this.setFrameCallBack(null)
            this.stopDecoder()
            this.clearFrame()
        }
    }
    private fun connectRoadlensScoket() {
        showProgress(true)
        // When already connected, the camera switch happens right away. Otherwise onOpen runs
        // switchCamera once the socket opens.
        if (!RemoteLiveSocket.getInstance().isConnected()) {
            val wsUrl = RemoteLiveSocket.createUrl(MyApplication.getPref().userId, "", MyApplication.mDeviceToken)
            RemoteLiveSocket.getInstance().RunScoket(wsUrl)
            RemoteLiveSocket.getInstance().addSocketCallBack(socketCallBack)
        } else {
            RemoteLiveSocket.getInstance().addSocketCallBack(socketCallBack)
            cameraId?.run {
            switchCamera(this)

            }
        }
    }

    private fun configDecorder(videoRender:Surface) {
        mDecoder?.run {
            this.clearFrame()
            this.stopDecoder()
        }?:run { mDecoder=MyyVideoDecoder(videoRender,480,360) }
        mDecoder?.setFrameCallBack(vFrameCallBack)
        mDecoder?.configure(videoRender)
    }
    // Whether the loading indicator is currently shown
    var showProgressView=true
    /**
     * Updates showProgressView as well, so vFrameCallBack can tell whether loading is still shown.
     */
    fun showProgress(show: Boolean){
        if (show){
            this.showProgressView = true
            playCallBack.showLoading()
        }else{
            this.showProgressView = false
            playCallBack.hideLoading()
        }
    }
    private fun disconnectLiveStream() {
        // Set without calling showLoading, so the first rendered frame after the next start still
        // calls hideLoading.
        showProgressView=true
        sendStopLive()
        RemoteLiveSocket.getInstance().removeSocketCallBack(socketCallBack)
        stopDecoder()
    }
    /**
     * Called for each rendered frame. The flag limits hideLoading to the first frame after loading
     * was shown.
     */
    private val vFrameCallBack=object : MyyVideoDecoder.FrameCallBack {
        override fun onFrameRendered(codec: MediaCodec?, presentationTimeUs: Long, nanoTime: Long) {
            if (showProgressView){
                showProgress(false)
            }
        }
    }
    val socketCallBack: RemoteLiveSocketListener.RomoteLiveCallBack = object : RemoteLiveSocketListener.RomoteLiveCallBack {

        override fun onOpen(webSocket: WebSocket?) {
            cameraId?.run {
                switchCamera(this)
            }
        }

        override fun onFailure(webSocket: WebSocket?, t: Throwable?) {
            // Stops decoding and shows loading again; nothing in this callback reconnects.
            mDecoder?.stopDecoder()
            showProgress(true)
        }

        override fun onRecieveLiveVideo(result: AppApplyLiveResult) {
            this@WebSocketPlayerView.liveResult = result
            // Any r other than "0", ignoring case, is reported as an error. The result is still
            // stored above so sendStopLive can end the task.
            if (!result.params.r.equals("0", ignoreCase = true)) {
                playCallBack.showError("当前设备不在线或网络环境不佳,请稍后重试")
            }
        }

        override fun onFrame(frameData: ByteArray, ssrc: Int) {
            // Once the marker frame has been seen, every later frame is passed on without
            // checking.
            if (findIDRFrame) {
                mDecoder?.onFrame(frameData)
            } else {
                // Frames of 4 bytes or fewer are dropped while waiting.
                if(frameData.size>4){
                    // wait for the first SPS NAL unit (0x67) before decoding
                    if (frameData[4].toInt() == 0x67) {
                        findIDRFrame = true
                        mDecoder?.onFrame(frameData)
                    }
                }
            }
        }

        override fun onLiveStop(result: LiveStopEvent) {
            Logs.d("xuxu","curCameraid:${cameraId}--${result.params.cameraChannelId}---r:${result.params.r}")
            // Returns early for stop events on another channel or with r "0". Only a non-zero r
            // for the current cameraId shows the error.
            if (!cameraId.equals(result.params.cameraChannelId, ignoreCase = true) || "0".equals(result.params.r, ignoreCase = true)) {
                return
            }
            playCallBack.showError("当前设备不在线或网络环境不佳,请稍后重试")
        }
    }

    companion object {
        const val TAG = "WebSocketPlayerView"
    }
}
