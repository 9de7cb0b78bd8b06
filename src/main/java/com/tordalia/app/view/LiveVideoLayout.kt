/*
 * Hosts a camera video player that switches between a small 16:9 card in portrait and a
 * full-screen view in landscape. It also carries camera pickers, photo and record commands, and a
 * timeout prompt. updateData loads a camera list into two adapters and plays the first entry.
 * Every later choice goes through playVideo, which stops the current PlayControl, picks
 * ttVideoview for "Live" cameras or plVideoView otherwise, and starts it once curdata is set.
 * Player callbacks swap the loading, retry and tip overlays on the main thread. For live streams,
 * tipHandler shows a tip after 290 seconds and closes the player 10 seconds later unless the user
 * confirms.
 */
package com.tordalia.app.view

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.app.Activity
import android.arch.lifecycle.Lifecycle
import android.arch.lifecycle.LifecycleObserver
import android.arch.lifecycle.OnLifecycleEvent
import android.content.Context
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Handler
import android.os.Looper
import android.support.constraint.ConstraintLayout
import android.support.v4.app.FragmentActivity
import android.support.v7.widget.LinearLayoutManager
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.RelativeLayout

import com.ixmerio.xfinder4company.R
import com.tordalia.app.PlavVideo.PlayCallBack
import com.tordalia.app.PlavVideo.PlayControl
import com.tordalia.app.adapter.LiveChooseVideoAdapter
import com.tordalia.app.application.MyApplication
import com.tordalia.app.bean.VmgVehicleDriverInfoBean
import com.tordalia.app.util.AndroidUtils
import com.tordalia.app.util.Utils
import com.tordalia.oxygen.utils.Logs
import com.tordalia.roadlens.RoadLensManager
import com.tordalia.roadlens.callback.RoadlensCmdCallBack
import com.tordalia.roadlens.entity.CameraNumEntity
import com.tordalia.roadlens.view.MyItemDecoration

import kotlinx.android.synthetic.main.small_live_view_layout.view.*

import xcoding.commons.ui.ToastManager

/**
 * Implements PlayCallBack so both player views report loading and errors here, LifecycleObserver
 * so host lifecycle events stop and restart playback, and OnClickListener for the photo, record
 * and screenshot buttons.
 */
class LiveVideoLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr), PlayCallBack, LifecycleObserver, View.OnClickListener {
    private var ani: ObjectAnimator? = null
    init {
        // Inflates with a null root and then adds the result, so the inflated tree becomes a child
        // of this FrameLayout; the synthetic view lookups in init() need that child attached
        // first. Kotlin runs initializers in source order, so this block runs before tipHandler,
        // animateHandler and the other properties below are set. init() must therefore only
        // register listeners that read them later.
        LayoutInflater.from(context).inflate(R.layout.small_live_view_layout, null, false).apply {
            addView(this)
        }
        init()
    }

    private var lifecycle : Lifecycle?=null
    fun getLifecycle(): Lifecycle? = lifecycle
    fun setLifecycle(lifecycle: Lifecycle?) {
        this.lifecycle = lifecycle
    }

    private var tipPop : PopupWindow?=null
    fun getTipPop(): PopupWindow? = tipPop
    fun setTipPop(tipPop: PopupWindow?) {
        this.tipPop = tipPop
    }
    companion object{
        private  const val FINISH_PAGE = 4
        private  const val SHOW_TIPS = 2
        /**
         * 290 * 1000 = 290000 ms, so the tip appears 290 seconds after live playback starts or
         * after the tip is confirmed.
         */
        private  const val TIMEOUT_DURATION = 290*1000
        /**
         * Held in the companion object, so the choice made with checkBox applies to every
         * instance; false stops sendShowTips from scheduling anything.
         */
        var SHOULD_TIP = true
    }
    // Shows the timeout tip, then closes the player if the tip is left unanswered
    private val tipHandler = Handler(Looper.getMainLooper(), Handler.Callback { msg ->
        when (msg?.what) {
            // Shows the tip and immediately arms FINISH_PAGE, so the player closes 10 seconds
            // later unless vSure cancels it.
            SHOW_TIPS -> {
                showTipLayout()
                sendFinishPage()
            }
            FINISH_PAGE->{
                // In landscape the player returns to portrait, stops and hides at once; in
                // portrait animateView fades it out and stops playback when the fade ends.
                if (Utils.getScreenIsH(context)){
                    changeOrig(false)
                    playControl?.stopAv()
                    visibility = View.GONE
                }else{
                    animateView(false)
                }
            }
        }
        // Returning true marks the message as handled, so Handler.handleMessage is not called.
        true
    })
    /**
     * Restarts the tip countdown. Both pending messages are removed first, so repeated calls never
     * stack timers and only the last call's 290-second delay counts.
     */
    fun sendShowTips(){
        if (SHOULD_TIP){
            tipHandler.removeMessages(SHOW_TIPS)
            tipHandler.removeMessages(FINISH_PAGE)
            tipHandler.sendEmptyMessageDelayed(SHOW_TIPS, TIMEOUT_DURATION.toLong())
        }
    }
    /**
     * 10 * 1000 ms gives the user 10 seconds to answer the tip; clearing first keeps a single
     * pending close.
     */
    private fun sendFinishPage(){
        tipHandler.removeMessages(FINISH_PAGE)
        tipHandler.sendEmptyMessageDelayed(FINISH_PAGE, 10*1000)
    }
    /**
     * Assigned in init(); both adapters must exist before notifyAllAdapter or updateData run.
     */
    lateinit var cameraAdapter: LiveChooseVideoAdapter
    lateinit var fullcameraAdapter: LiveChooseVideoAdapter

    /**
     * Shows the retry panel over the video with the message, hides the spinner and the tip, and
     * stops the pulsing progress animation.
     */
    fun showRetryLayout(error:String){
        progressLayout.visibility = View.VISIBLE
        retryLayout.visibility = View.VISIBLE
        progress_Bar.visibility = View.GONE
        tipLayout.visibility = View.GONE
        cancelProgress()
        vErrorText.text = error
    }

    /**
     * Text sizes follow orientation: larger in landscape full screen, smaller in the portrait
     * card. Called from onConfigurationChanged.
     */
    fun changeRetryLayoutParams(){
        if (Utils.getScreenIsH(context)){
            vErrorText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22f)
            vErrorFresh.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
            vErrorFinish.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
        }else{
            vErrorText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
            vErrorFresh.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
            vErrorFinish.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
        }
    }

    /**
     * Follows the same orientation rule as changeRetryLayoutParams, and also widens the vertical
     * gaps from dimen_10 to dimen_20/dimen_30 in landscape.
     */
    fun changeTipLayoutParams(){
        if (Utils.getScreenIsH(context)){
            vTipTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22f)
            vTipContent.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20f)
            vSure.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
            vFinish.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)

            vTipContent.setMarginTop(context.resources.getDimensionPixelOffset(R.dimen.dimen_20))
            checkBox.setMarginTop(context.resources.getDimensionPixelOffset(R.dimen.dimen_30))
            vTipBtnLayout.setMarginTop(context.resources.getDimensionPixelOffset(R.dimen.dimen_30))
        }else{
            vTipTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
            vTipContent.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
            vSure.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
            vFinish.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)

            vTipContent.setMarginTop(context.resources.getDimensionPixelOffset(R.dimen.dimen_10))
            checkBox.setMarginTop(context.resources.getDimensionPixelOffset(R.dimen.dimen_10))
            vTipBtnLayout.setMarginTop(context.resources.getDimensionPixelOffset(R.dimen.dimen_10))
        }
    }

    /**
     * Shown by the SHOW_TIPS message; cancels the progress animation because the spinner is
     * hidden.
     */
    private fun showTipLayout(){
        progressLayout.visibility = View.VISIBLE
        retryLayout.visibility = View.GONE
        progress_Bar.visibility = View.GONE
        tipLayout.visibility = View.VISIBLE
        cancelProgress()
    }



    /**
     * Casts to LinearLayout.LayoutParams, so the target must sit in a LinearLayout or a
     * ClassCastException is thrown; reassigning layoutParams requests a new layout pass.
     */
    private fun View.setMarginTop(margin:Int){
        val lp = this.layoutParams as LinearLayout.LayoutParams
        lp.topMargin = margin
        this.layoutParams = lp
    }

    /**
     * Posted through mainHandler so the overlay changes run on the main thread whatever thread the
     * player calls from; shows the spinner and starts its pulse.
     */
    override fun showLoading() {
        mainHandler.post{
            progressLayout.visibility = View.VISIBLE
            retryLayout.visibility = View.GONE
            tipLayout.visibility = View.GONE
            startProgress()
        }
    }


    /**
     * Clears every overlay once video is playing and stops the pulse animator.
     */
    override fun hideLoading() {
        mainHandler.post{
            progressLayout.visibility = View.GONE
            retryLayout.visibility = View.GONE
            tipLayout.visibility = View.GONE
            cancelProgress()
        }
    }

    /**
     * Posted to the main thread, then replaces the spinner with the retry panel and its message.
     */
    override fun showError(error: String) {
        mainHandler.post{
            showRetryLayout(error)
        }
    }

    /**
     * Rebuilds the view's size for the new orientation, and the new RelativeLayout.LayoutParams
     * assume the parent is a RelativeLayout. In portrait the view takes full width and wrapped
     * height, with dimen_12 margins on every side, sits below tabLayout and has no elevation. In
     * landscape it fills the parent and is lifted by dimen_4 of translationZ so it draws above its
     * siblings. The inner views and overlay text sizes are then switched to match.
     */
    override fun onConfigurationChanged(newConfig: Configuration?) {
        super.onConfigurationChanged(newConfig)
        newConfig?.let { newCfg->
            val layoutParams: RelativeLayout.LayoutParams = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            if (newCfg.orientation == Configuration.ORIENTATION_PORTRAIT) {
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
                val margin = context.resources.getDimensionPixelOffset(R.dimen.dimen_12)
                layoutParams.setMargins(margin, margin, margin, margin)
                layoutParams.addRule(RelativeLayout.BELOW, R.id.tabLayout)
                translationZ = 0F
                setLayoutParams(layoutParams)
                configView(false)
            } else {
                translationZ = context.resources.getDimension(R.dimen.dimen_4)
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
                layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
                setLayoutParams(layoutParams)
                configView(true)
            }
            changeRetryLayoutParams()
            changeTipLayoutParams()
        }

    }

    fun getAni(): ObjectAnimator? {
        return ani
    }

    fun setAni(ani: ObjectAnimator?) {
        this.ani = ani
    }

    /**
     * Points at whichever player view playVideo last chose; null until the first playVideo call.
     */
    private var playControl: PlayControl? = null
    fun getPlayControl(): PlayControl? = playControl
    fun setPlayControl(playControl: PlayControl?) {
        this.playControl = playControl
    }
    /**
     * Camera group from updateData; playback only starts while it is non-null, because
     * PlayControl.init takes it.
     */
    private var curdata: CameraNumEntity.CameraNumBean?=null
    fun getCurdata(): CameraNumEntity.CameraNumBean? = curdata
    fun setCurdata(curdata: CameraNumEntity.CameraNumBean?) {
        this.curdata = curdata
    }
    /**
     * Last camera passed to playVideo. It is replayed by vSure, vErrorFresh and onActivityResume,
     * and used by the photo and record buttons.
     */
    private var curPlayData: CameraNumEntity.CameraListBean?=null
    fun getCurPlayData(): CameraNumEntity.CameraListBean? {
        return curPlayData
    }

    fun setCurPlayData(curPlayData: CameraNumEntity.CameraListBean?) {
        this.curPlayData = curPlayData
    }

    private var carDetailData: VmgVehicleDriverInfoBean.Detail?=null
    /**
     * Only cameras whose playType is "Live" (ignoring case) get a command: "1" requests a photo
     * and "2" a recording, sent for the current user, device and channel. The outcome comes back
     * through the callback as a short toast. The context must be a FragmentActivity or the cast
     * throws. Other play types only show a toast and send nothing.
     */
    private fun photoOrRecorder(cameraData:CameraNumEntity.CameraListBean, context: Context, photo: Boolean){
        if (cameraData.playType.equals("Live", true)) {
            RoadLensManager.getInstance(context).sendCameraCmd(MyApplication.getPref().userId
                    , cameraData.deviceId
                    , if (photo) "1" else "2"
                    , "" + cameraData.cameraChannelId.toString()
                    , object : RoadlensCmdCallBack {
                override fun sendSuccess(`object`: Any) {
                    if (photo) {
                        ToastManager.showShort(context, "拍照指令下发成功")
                    } else {
                        ToastManager.showShort(context, "摄像指令下发成功")
                    }
                }

                override fun sendFailture(msg: String) {
                    ToastManager.showShort(context, "指令下发失败")
                }

            }, context as FragmentActivity)
        } else {
            ToastManager.showShort(context, "演示账号无权限")
        }
    }
    /**
     * Marks exactly one camera as playing. Every shouldPlay flag in both adapters is cleared, the
     * entry at position is set in each, and both lists redraw. Both adapters receive the same
     * cameraList in updateData, so a position means the same camera in each; an index past the end
     * throws.
     */
    fun notifyAllAdapter(position:Int) {

        fullcameraAdapter.data.forEach { play ->
            play.shouldPlay = false
        }
        cameraAdapter.data.forEach { play ->
            play.shouldPlay = false
        }
        cameraAdapter.data.get(position).shouldPlay = true
        fullcameraAdapter.data.get(position).shouldPlay = true
        cameraAdapter.notifyDataSetChanged()
        fullcameraAdapter.notifyDataSetChanged()
    }

    /**
     * Wires the tip and retry panels. vSure cancels the pending close, restarts the 290-second
     * countdown and replays the current camera, while vErrorFresh only replays. Both finish
     * buttons close the player like FINISH_PAGE does: landscape returns to portrait and stops at
     * once, portrait fades out through animateView.
     */
    fun initTipBar(){
        // The checked state is written straight to the shared SHOULD_TIP flag. It is read on the
        // next sendShowTips call, so a tip already pending still fires.
        checkBox.setOnCheckedChangeListener { buttonView, isChecked ->
            SHOULD_TIP = isChecked
        }
        vSure.setOnClickListener {
            tipHandler.removeMessages(FINISH_PAGE)
            sendShowTips()
            curPlayData?.let{data->
                playVideo(data)
            }
        }
        vErrorFresh.setOnClickListener {
            curPlayData?.let{data->
                playVideo(data)
            }
        }
        vFinish.setOnClickListener {
            if (Utils.getScreenIsH(context)){
                changeOrig(false)
                visibility = View.GONE
                playControl?.stopAv()
            }else{
                animateView(false)
            }
        }
        vErrorFinish.setOnClickListener {
            if (Utils.getScreenIsH(context)){
                changeOrig(false)
                visibility = View.GONE
                playControl?.stopAv()
            }else{
                animateView(false)
            }
        }
    }

    /**
     * Connects the buttons and both camera pickers. screenfull, fullscreensmall and img_back only
     * request an orientation; the layout itself is switched in onConfigurationChanged. close
     * always fades out through animateView, whatever the orientation.
     */
    private fun init(){
        screenfull.setOnClickListener {
            changeOrig(true)
        }
        fullscreensmall.setOnClickListener {
            changeOrig(false)
        }

        fullscreenMenu.setOnClickListener {
            animateFullRecycleView(true)
        }
        img_back.setOnClickListener {
            changeOrig(false)
        }
        close.setOnClickListener {
            animateView(false)
        }
        screenphoto.setOnClickListener(this)
        fullscreenphoto.setOnClickListener(this)
        screenrecorder.setOnClickListener(this)
        fullScreenrecorder.setOnClickListener(this)
        screenshort.setOnClickListener(this)
        // Both player views report to this layout, whichever one is active.
        plVideoView.playCallBack = this
        ttVideoview.playCallBack = this

        // Starts with an empty list; updateData fills it.
        videoRecycleView.adapter = LiveChooseVideoAdapter(ArrayList<CameraNumEntity.CameraListBean>()).also {
            cameraAdapter = it
        }
        videoRecycleView.layoutManager = LinearLayoutManager(videoRecycleView.getContext(), LinearLayoutManager.HORIZONTAL, false)
        videoRecycleView.addItemDecoration(MyItemDecoration(0, 0, AndroidUtils.dip2px(videoRecycleView.getContext(), 10f), 0))
        // Position 0 is always playable; any later camera whose playType is not "Live" only gets a
        // toast, and nothing else changes.
        cameraAdapter.setOnItemClickListener { _, _, position ->
            if (position > 0) {
                if (!cameraAdapter.getData().get(position).playType.equals("Live", true)) {
                    ToastManager.showShort(videoRecycleView.getContext(), "您没有查看该摄像头的权限哦")
                    return@setOnItemClickListener
                }
            }
            notifyAllAdapter(position)
            playVideo(cameraAdapter.data.get(position))
        }

        fullvideoRecycleView.adapter = LiveChooseVideoAdapter(ArrayList<CameraNumEntity.CameraListBean>()).also {
            fullcameraAdapter = it
        }
        // Vertical list shown over the full-screen video.
        fullvideoRecycleView.layoutManager = LinearLayoutManager(fullvideoRecycleView.getContext())
        fullvideoRecycleView.addItemDecoration(MyItemDecoration(0, 0, 0, AndroidUtils.dip2px(fullvideoRecycleView.getContext(), 10f)))
        // Follows the same permission rule as the small picker; after starting playback it
        // schedules the list to slide away after 4 seconds.
        fullcameraAdapter.setOnItemClickListener { _, _, position ->
            if (position > 0) {
                if (!fullcameraAdapter.data.get(position).playType.equals("Live", true)) {
                    ToastManager.showShort(fullvideoRecycleView.getContext(), "您没有查看该摄像头的权限哦")
                    return@setOnItemClickListener
                }
            }
            notifyAllAdapter(position)
            playVideo(cameraAdapter.data.get(position))
            hideFullMenu()
        }
        initTipBar()
    }
    /**
     * Only requests an orientation; the context must be an Activity or the cast throws.
     */
    fun changeOrig(isFull:Boolean){
        if (isFull){
            (context as Activity).requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        }else{
            (context as Activity).requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
    }
    fun getCarDetailData(): VmgVehicleDriverInfoBean.Detail? = carDetailData
    fun setCarDetailData(carDetailData: VmgVehicleDriverInfoBean.Detail?) {
        this.carDetailData = carDetailData
    }
    /**
     * Stores the vehicle detail used for the speed label and the camera group, and gives the same
     * list to both pickers. It then flags the first camera and plays it; an empty list leaves
     * playback untouched.
     */
    fun updateData(data: CameraNumEntity,carDetail:VmgVehicleDriverInfoBean.Detail) {
        this.carDetailData = carDetail
        curdata = data.detail
        cameraAdapter.setNewData(data.detail.cameraList)
        fullcameraAdapter.setNewData(data.detail.cameraList)
        if (!data.detail.cameraList.isEmpty()) {
            data.detail.cameraList.get(0).shouldPlay = true
            data.detail.cameraList.get(0)
                    .let { playVideo(it) }
        }
    }
    /**
     * Replays the first camera whose shouldPlay flag is set; with no curdata or no flagged camera,
     * nothing happens.
     */
    fun update(){
        curdata?.cameraList?.apply {
            for (temp in this){
                if (temp.shouldPlay){
                    playVideo(temp)
                    break
                }
            }
        }
    }
    /**
     * Drops pending tip, close and menu-hide messages so none runs after the view leaves the
     * window, and stops the progress pulse.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        animateHandler.removeCallbacksAndMessages(null)
        tipHandler.removeCallbacksAndMessages(null)
        cancelProgress()
    }
    /**
     * Central entry point for playback. The previous player is stopped before playControl is
     * reassigned, so only one view plays at a time. Live cameras use ttVideoview, show the speed
     * label from carDetailData and restart the tip countdown. Other types use plVideoView, show
     * the demo labels and never start the countdown.
     */
    internal fun playVideo(playBean: CameraNumEntity.CameraListBean) {
            curPlayData = playBean
            playControl?.stopAv()
            if (playBean.playType.equals("Live", true)) {
                playControl = ttVideoview
                plVideoView.visibility = View.GONE
                ttVideoview.visibility = View.VISIBLE
                demoData.visibility = View.GONE
                fulldemoData.visibility = View.GONE
                refreshLayout.visibility = View.GONE
                videoSpeedText.visibility = View.GONE

                videoSpeedText.visibility = View.VISIBLE
                videoSpeedText.text = carDetailData?.posSpeed + "km/h"
                sendShowTips()
            } else {
                playControl = plVideoView
                plVideoView.visibility = View.VISIBLE
                ttVideoview.visibility = View.GONE
                demoData.visibility = View.VISIBLE
                fulldemoData.visibility = View.VISIBLE
                refreshLayout.visibility = View.GONE
                videoSpeedText.visibility = View.GONE
            }
            
            // Init, URL and start happen only while curdata is set; otherwise the chosen view is
            // shown but stays idle.
            playControl?.let { play ->
                curdata?.let { data ->
                    play.init(data)
                    play.setUrlData(playBean)
                    play.startAv()
                }
            }





    }
    /**
     * Slide-in and slide-out animations for the full-screen picker, loaded once on first use.
     */
    private var comeAni : Animation? = null
    private var outAni :Animation?=null
    fun getComeAni(): Animation? {
        return comeAni
    }
    fun setComeAni(comeAni: Animation?) {
        this.comeAni = comeAni
    }

    fun getOutAni(): Animation? {
        return outAni
    }

    fun setOutAni(outAni: Animation?) {
        this.outAni = outAni
    }
    /**
     * Non-null while animateView's show or hide animation runs; cleared in onAnimationEnd.
     */
    private var curAni:Animation?=null
    fun getCurAni(): Animation? {
        return curAni
    }
    fun setCurAni(curAni: Animation?) {
        this.curAni = curAni
    }
    /**
     * Showing slides the full-screen picker in and schedules its auto-hide. Hiding slides it out
     * and sets GONE only when the animation ends, so the list stays drawn while it moves. Each
     * call returns early when the list is already in the requested state.
     */
    private fun animateFullRecycleView(show:Boolean){
        if (comeAni == null){
            comeAni = AnimationUtils.loadAnimation(context, R.anim.design_bottom_sheet_slide_in)
        }
        if (outAni == null){
            outAni = AnimationUtils.loadAnimation(context, R.anim.design_bottom_sheet_slide_out)
        }
        if (show){
            if (fullvideoRecycleView.visibility == View.VISIBLE){
                return
            }
            fullvideoRecycleView.visibility = View.VISIBLE
            fullvideoRecycleView.startAnimation(comeAni)
            hideFullMenu()
        }else{
            if (fullvideoRecycleView.visibility == View.GONE){
                return
            }
            outAni?.let { animation ->
                animation.setAnimationListener(object : Animation.AnimationListener{
                    override fun onAnimationRepeat(animation: Animation) {
                    }

                    override fun onAnimationEnd(animation: Animation) {
                        fullvideoRecycleView.visibility = View.GONE
                    }
                    override fun onAnimationStart(animation: Animation) {
                    }
                })
            }
            fullvideoRecycleView.startAnimation(outAni)
        }
    }
    /**
     * Shows the view with cycle_7 or hides it with a fade. While curAni is non-null, further calls
     * are ignored, so a close tapped during the show animation is dropped. Hiding sets GONE and
     * stops playback only at the end of the fade, and requests that match the current visibility
     * return at once.
     */
    fun animateView(show: Boolean){
        if (curAni != null){
            return
        }
        if (show){
            if (visibility == View.VISIBLE){
                return
            }
            visibility = View.VISIBLE
            curAni = AnimationUtils.loadAnimation(context, R.anim.cycle_7)
            curAni?.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationRepeat(animation: Animation?) {
                }

                override fun onAnimationEnd(animation: Animation?) {
                    curAni = null
                }
                override fun onAnimationStart(animation: Animation?) {
                }
            })
            startAnimation(curAni)
        }else{
            if (visibility == View.GONE) {
                return
            }
            curAni = AnimationUtils.loadAnimation(context, R.anim.abc_fade_out)
            curAni?.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationRepeat(animation: Animation?) {
                }

                override fun onAnimationEnd(animation: Animation?) {
                    visibility = View.GONE
                    playControl?.stopAv()
                    curAni = null
                }
                override fun onAnimationStart(animation: Animation?) {
                }
            })
            startAnimation(curAni)
        }
    }
    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    fun onActivityCreate() {
    }
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onActivityResume() {
        // Restarts the last camera when the player, camera group and current camera are all known,
        // undoing the stop done in onActivityStop.
        playControl?.let{play->
            curdata?.apply {
                curPlayData?.apply {
                    play.init(curdata!!)
                    play.setUrlData(curPlayData!!)
                    play.startAv()
                }
            }
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onActivityStop(){
        // Stops playback whenever the observed lifecycle reaches ON_STOP; playControl and
        // curPlayData are kept for resume.
        playControl?.stopAv()
    }
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onActivityDestroy() {
    }


    /**
     * Switches holder between the full-screen and card layouts. ConstraintLayout sizes of 0 mean
     * match constraints, and 0 as a constraint target is the parent id. In full screen it is
     * pinned to all four parent edges and the picker is shown, then auto-hidden. As a card it is
     * pinned left, right and top, and "H,16:9" derives height from width, e.g. 1080 px wide gives
     * about 608 px high; pending menu-hide tasks are cancelled.
     */
    fun configView(isFull:Boolean){
        val lp = ConstraintLayout.LayoutParams(0, 0)
        if (isFull){
            fullTopBar.visibility = View.VISIBLE
            full_menu_layout.visibility = View.VISIBLE
            smallMenu_layout.visibility = View.GONE
            fullvideoRecycleView.visibility = View.VISIBLE
            lp.leftToLeft = 0
            lp.rightToRight = 0
            lp.topToTop  = 0
            lp.bottomToBottom = 0
            hideFullMenu()
        }else{
            fullTopBar.visibility = View.GONE
            full_menu_layout.visibility = View.GONE
            smallMenu_layout.visibility = View.VISIBLE
            fullvideoRecycleView.visibility = View.GONE
            lp.leftToLeft = 0
            lp.rightToRight = 0
            lp.topToTop = 0
            lp.dimensionRatio = "H,16:9"
            animateHandler.removeCallbacksAndMessages(null)
        }
        holder.layoutParams = lp
    }
    /**
     * Created lazily on first use and bound to the main looper, so posts from any thread run on
     * the UI thread.
     */
    val mainHandler: Handler by lazy { Handler(Looper.getMainLooper()) }
    private var animator : ObjectAnimator?=null
    fun getAnimator(): ObjectAnimator? {
        return animator
    }

    fun setAnimator(animator: ObjectAnimator?) {
        this.animator = animator
    }
    /**
     * Cancels and drops the pulse animator; does nothing when none exists.
     */
    private fun cancelProgress(){
        if (animator!=null){
            animator?.cancel()
            animator = null
        }
    }
    /**
     * Cancels any previous animator first so only one pulse runs. Alpha goes 0 → 1 → 0 every 3000
     * ms and repeats until cancelProgress.
     */
    private fun startProgress(){
        cancelProgress()
        progress_Bar.visibility = View.VISIBLE
        animator = ObjectAnimator.ofFloat(progress_Bar, "alpha",0f, 1f,0f)
        animator?.setDuration(3000)
        animator?.repeatCount = ValueAnimator.INFINITE
        animator?.start()
    }
    /**
     * Bound to the looper of the thread that builds the view; used only for the picker auto-hide.
     */
    private var animateHandler = Handler()
    fun getAnimateHandler(): Handler {
        return animateHandler
    }

    fun setAnimateHandler(animateHandler: Handler) {
        this.animateHandler = animateHandler
    }

    /**
     * Resets the auto-hide timer: any pending task is removed, then the full-screen picker slides
     * out 4000 ms later.
     */
    private fun hideFullMenu() {
        animateHandler.removeCallbacksAndMessages(null)
        animateHandler.postDelayed({
            animateFullRecycleView(false)
        }, 4000)
    }

    /**
     * The screenshot button calls the active player directly. The photo and record buttons from
     * both layouts send device commands for the current camera, and do nothing before any camera
     * has played.
     */
    override fun onClick(v: View?) {
        Logs.d("LiveVideoLayout","live click")
        when(v?.id){
            R.id.screenshort->{
                playControl?.screenShoot()
            }
            R.id.screenrecorder,R.id.fullScreenrecorder->{
                curPlayData?.let { data->
                    photoOrRecorder(data, context, false)
                }
            }
            R.id.screenphoto,R.id.fullscreenphoto->{
                curPlayData?.let { data->
                    photoOrRecorder(data, context, true)
                }
            }
        }
    }


}
