/*
 * Plays a camera's stream through the inherited texture video player, behind the PlayControl
 * interface. init must run before startAv: it applies the AVOptions from AVOptionUtil and sets up
 * the info and error listeners, and both listeners report to playCallBack. setUrlData supplies the
 * stream path. startAv shows loading, and loading stays up until the first rendered frame or an
 * error hides it.
 */
package com.tordalia.app.PlavVideo

import android.content.Context
import android.util.AttributeSet

import com.tordalia.app.util.AVOptionUtil
import com.tordalia.roadlens.entity.CameraNumEntity
import com.pili.pldroid.player.AVOptions
import com.pili.pldroid.player.PLOnErrorListener
import com.pili.pldroid.player.PLOnInfoListener
import com.pili.pldroid.player.widget.PLVideoTextureView

class DNPlayerView(context: Context, attrs: AttributeSet? = null) : PLVideoTextureView(context, attrs),PlayControl{
    /**
     * This is lateinit, so it must be assigned before startAv or any listener callback runs;
     * reading it earlier throws UninitializedPropertyAccessException.
     */
    override lateinit var playCallBack: PlayCallBack
    val avOption: AVOptions = AVOptionUtil.getInstance()
    public override fun setUrlData(url: CameraNumEntity.CameraListBean) {
        setVideoPath(url.playURL)
    }

    public override fun init(initdata: CameraNumEntity.CameraNumBean) {
        setAVOptions(avOption)
        setOnInfoListener(object : PLOnInfoListener {
            override fun onInfo(what: Int, extra: Int) {
                when (what) {
                    PLOnInfoListener.MEDIA_INFO_VIDEO_RENDERING_START -> {
                        // Other info codes fall through untouched, so this is the only place that
                        // ends loading on success.
                        playCallBack.hideLoading()

                    }
                }
            }
        })

        // Hides loading and returns false for every error, so no error text ever reaches playCallBack.showError.
        setOnErrorListener(PLOnErrorListener {
            playCallBack.hideLoading()
            false
        })
        // 2: stretch the video to fill the view
        setDisplayAspectRatio(2)
        // Playback loops and is muted by setting both channel volumes to zero.
        setLooping(true)
        setVolume(0f, 0f)
    }

    public override fun stopAv() {
        stopPlayback()
    }

    public override fun startAv() {
        // The loading shown here is cleared by the info or error listener set in init, so init
        // must have run first.
        playCallBack.showLoading()
        start()
    }

    public override fun screenShoot() {

    }

    public override fun photoGraph() {

    }

    public override fun shooting() {

    }

    public override fun destroy() {

    }
}
