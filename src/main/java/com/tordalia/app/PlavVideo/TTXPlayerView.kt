/*
 * Plays a device camera through a RealPlay engine (a MyPlayer) that renders into this VideoView.
 * Constructing the view calls NetClient.Initialize. init parses the live server address into
 * serverUrl and port, then binds this view and a play listener to mRealPlay1. setUrlData points
 * NetClient at that server and selects the device and channel, so it depends on init running
 * first. startAv shows loading, and onBeginPlay hides it again on the main thread.
 */
package com.tordalia.app.PlavVideo

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.util.Log

import com.babelstar.gviewer.NetClient
import com.tordalia.roadlens.entity.CameraNumEntity
import com.tordalia.roadlens.video.MyPlayer

import net.babelstar.common.play.RealPlay
import net.babelstar.common.play.VideoView

import xcoding.commons.ui.ToastManager

class TTXPlayerView(context: Context, attrs: AttributeSet? = null) : VideoView(context, attrs),PlayControl{
    companion object {
        const val TAG = "TTXPlayerView"
    }
    var serverUrl:String?=null
    var port=0
    init {
        NetClient.Initialize()
    }
    val mainHandler = Handler(Looper.getMainLooper())
    /**
     * All start, stop and snapshot calls go through this engine instance.
     */
    val mRealPlay1: RealPlay = MyPlayer(context)
    override lateinit var playCallBack: PlayCallBack
    public override fun setUrlData(url: CameraNumEntity.CameraListBean) {
        // This uses the address that init parsed. If init found no usable address, serverUrl stays
        // null and port stays 0.
        NetClient.SetDirSvr(serverUrl,serverUrl,port,0)
        Log.d(TAG, "setUrlData: $serverUrl+:$port" )
        // The device id is prefixed with "0" for both the first and second arguments; for example,
        // deviceId "123" becomes "0123". The channel name is fixed to "ch1".
        mRealPlay1.setViewInfo("0"+url.deviceId, "0"+url.deviceId, url.cameraChannelId, "ch1")
    }

    public override fun init(initdata: CameraNumEntity.CameraNumBean) {
      // This expects "host:port": "host:6605" gives serverUrl "host" and port 6605. Any other
      // number of colon-separated parts leaves both fields unchanged, and a non-numeric port keeps
      // the previous port.
      initdata.camerasLiveServerURL?.run {
          val url = this.split(":")
          if (url.size==2){
              serverUrl = url[0]
              port = url[1].toIntOrNull()?:port
          }
      }
        mRealPlay1.setVideoView(this)
        mRealPlay1.setPlayerListener(object :RealPlay.PlayListener{
            override fun onBeginPlay() {
                //在出现画面时关闭加载动画
                Log.d(TAG, "onBeginPlay" )
                // The listener's calling thread is not fixed here, so hideLoading is posted to the
                // main looper for the host's UI.
                mainHandler.post {
                    playCallBack.hideLoading()
                }
            }

            override fun onPtzCtrl(videoView: VideoView, i: Int) {
                Log.d(TAG, "onPtzCtrl:$i" )
            }

            override fun onDbClick(videoView: VideoView, i: Int) {
                Log.d(TAG, "onDbClick:$i" )
            }

            override fun onClick(videoView: VideoView, i: Int) {

            }

            override fun onMoveLeft(videoView: VideoView, i: Int) {
                Log.d(TAG, "onMoveLeft:$i" )
            }

            override fun onMoveRight(videoView: VideoView, i: Int) {
                Log.d(TAG, "onMoveRight:$i")
            }

        })
    }

    public override fun startAv() {
        playCallBack.showLoading()
        mRealPlay1.setVideoBmpExtend(true)
        mRealPlay1.StartAV(false,true)
    }

    public override fun stopAv() {
        mRealPlay1.StopAV()
    }

    public override fun screenShoot() {
        mRealPlay1.savePngFile()
        // The toast tells the user where snapshots are stored, which is under
        // RealPlay.SNAPSHOT_PATH.
        ToastManager.showShort(context, "截图存放在${RealPlay.SNAPSHOT_PATH}文件下")
    }

    public override fun photoGraph() {

    }

    public override fun shooting() {

    }

    public override fun destroy() {

    }

}
