/*
 * Shows a right-aligned radio menu and forwards every checked id to a TopMenuCallBack. Tapping an
 * option makes the first three options visible again. After three seconds, every option except the
 * checked one is hidden, and each tap restarts that wait. animateShow and animateHide only switch
 * the whole group's visibility.
 */
package com.tordalia.app.view

import android.content.Context
import android.os.Handler
import android.util.AttributeSet
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.RadioGroup

import com.ixmerio.xfinder4company.R

@Deprecated(message = "影响动画")
class carTopMenu(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs),
        View.OnClickListener {

    /**
     * Children of the radio group in layout order, filled once from init; showItem and the delayed
     * hide read them by index.
     */
    var cacheView = mutableListOf<View>()

    var callBack: TopMenuCallBack? = null

    /**
     * Created without a looper argument, so it posts to the looper of the thread that builds the
     * view, and the delayed hide runs there.
     */
    var anihandler = Handler()

    init {
        val view = LayoutInflater.from(context).inflate(R.layout.top_menu_layout, null, false)
        val layoutParams = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
        layoutParams.gravity = Gravity.RIGHT
        addView(view, layoutParams)
        cacheView()
        findViewById<RadioGroup>(R.id.radioGroup).setOnCheckedChangeListener(object :
                RadioGroup.OnCheckedChangeListener {
            override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
                Log.d("carTopMenu", "id" + checkedId)
                // Without a callback the check change is only logged.
                callBack?.onTopMenuCheck(checkedId)
            }
        })
    }

    /**
     * Shows the options first and then schedules the hide, so after a tap they stay visible for
     * three seconds.
     */
    override fun onClick(v: View?) {
        showItem()
        hideItem()
    }

    fun setMenuCallBack(callBack: TopMenuCallBack) {
        this.callBack = callBack
    }

    private fun cacheView() {
        val childCount = findViewById<RadioGroup>(R.id.radioGroup).childCount
        for (i in 0 until childCount) {
            findViewById<RadioGroup>(R.id.radioGroup).getChildAt(i).setOnClickListener(this)
            cacheView.add(findViewById<RadioGroup>(R.id.radioGroup).getChildAt(i))
        }
    }

    fun animateShow() {
        val group = findViewById<RadioGroup>(R.id.radioGroup)
        group.visibility = View.VISIBLE
    }

    fun animateHide() {
        val group = findViewById<RadioGroup>(R.id.radioGroup)
        group.visibility = View.GONE
    }

    fun showItem() {
        cacheView[0].visibility = View.VISIBLE
        cacheView[1].visibility = View.VISIBLE
        cacheView[2].visibility = View.VISIBLE
    }

    // After 3 seconds, hide every item except the checked one
    private fun hideItem() {
        // A null token removes every pending runnable and message, so only the latest tap's hide
        // runs.
        anihandler.removeCallbacksAndMessages(null)
        anihandler.postDelayed(object:Runnable{
            override fun run() {
                val size = cacheView.size
                for (i in 0 until size) {
                    val group = findViewById<RadioGroup>(R.id.radioGroup)
                    if (group.checkedRadioButtonId != cacheView[i].id) {
                        cacheView[i].visibility = View.GONE
                    }
                }
            }

        }, 3000)
    }

    interface TopMenuCallBack {
        fun onTopMenuCheck(type: Int)
    }
}
