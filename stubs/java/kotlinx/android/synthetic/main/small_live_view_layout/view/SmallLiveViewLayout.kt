// Stand-in for the Kotlin Android Extensions synthetic views of layout small_live_view_layout
// (package kotlinx.android.synthetic.main.small_live_view_layout.view), which only the Gradle
// plugin made: each property finds the view of that id under the View it is read on. Types are
// the ones LiveVideoLayout's calls need.
package kotlinx.android.synthetic.main.small_live_view_layout.view

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.CompoundButton
import android.widget.TextView

import com.ixmerio.xfinder4company.R
import com.tordalia.app.PlavVideo.DNPlayerView
import com.tordalia.app.PlavVideo.TTXPlayerView

/**
 * Each getter throws NullPointerException as soon as no view with this id is found under the
 * receiver. The plugin's synthetic properties pass the lookup result on unchecked, so a missing
 * view there fails only where the result is used.
 */
val View.progressLayout: View get() = findViewById<View>(R.id.progressLayout)!!
val View.retryLayout: View get() = findViewById<View>(R.id.retryLayout)!!
val View.progress_Bar: View get() = findViewById<View>(R.id.progress_Bar)!!
val View.tipLayout: View get() = findViewById<View>(R.id.tipLayout)!!
val View.vErrorText: TextView get() = findViewById<TextView>(R.id.vErrorText)!!
val View.vErrorFresh: TextView get() = findViewById<TextView>(R.id.vErrorFresh)!!
val View.vErrorFinish: TextView get() = findViewById<TextView>(R.id.vErrorFinish)!!
val View.vTipTitle: TextView get() = findViewById<TextView>(R.id.vTipTitle)!!
val View.vTipContent: TextView get() = findViewById<TextView>(R.id.vTipContent)!!
val View.vSure: TextView get() = findViewById<TextView>(R.id.vSure)!!
val View.vFinish: TextView get() = findViewById<TextView>(R.id.vFinish)!!
val View.checkBox: CompoundButton get() = findViewById<CompoundButton>(R.id.checkBox)!!
val View.vTipBtnLayout: View get() = findViewById<View>(R.id.vTipBtnLayout)!!
val View.screenfull: View get() = findViewById<View>(R.id.screenfull)!!
val View.fullscreensmall: View get() = findViewById<View>(R.id.fullscreensmall)!!
val View.fullscreenMenu: View get() = findViewById<View>(R.id.fullscreenMenu)!!
val View.img_back: View get() = findViewById<View>(R.id.img_back)!!
val View.close: View get() = findViewById<View>(R.id.close)!!
val View.screenphoto: View get() = findViewById<View>(R.id.screenphoto)!!
val View.fullscreenphoto: View get() = findViewById<View>(R.id.fullscreenphoto)!!
val View.screenrecorder: View get() = findViewById<View>(R.id.screenrecorder)!!
val View.fullScreenrecorder: View get() = findViewById<View>(R.id.fullScreenrecorder)!!
val View.screenshort: View get() = findViewById<View>(R.id.screenshort)!!
val View.plVideoView: DNPlayerView get() = findViewById<DNPlayerView>(R.id.plVideoView)!!
val View.ttVideoview: TTXPlayerView get() = findViewById<TTXPlayerView>(R.id.ttVideoview)!!
val View.videoRecycleView: RecyclerView get() = findViewById<RecyclerView>(R.id.videoRecycleView)!!
val View.fullvideoRecycleView: RecyclerView get() = findViewById<RecyclerView>(R.id.fullvideoRecycleView)!!
val View.demoData: View get() = findViewById<View>(R.id.demoData)!!
val View.fulldemoData: View get() = findViewById<View>(R.id.fulldemoData)!!
val View.refreshLayout: View get() = findViewById<View>(R.id.refreshLayout)!!
val View.videoSpeedText: TextView get() = findViewById<TextView>(R.id.videoSpeedText)!!
val View.fullTopBar: View get() = findViewById<View>(R.id.fullTopBar)!!
val View.full_menu_layout: View get() = findViewById<View>(R.id.full_menu_layout)!!
val View.smallMenu_layout: View get() = findViewById<View>(R.id.smallMenu_layout)!!
val View.holder: View get() = findViewById<View>(R.id.holder)!!
