/*
 * A bottom info panel that shows one map object at a time, either a vehicle through setVehicleData
 * or a person through setPersonData, and reuses the same inflated views for both. Each setter
 * fills the text and images, decides which of the seven menu buttons are visible, and binds new
 * click handlers that capture that call's data. The panel slides in and out through animateView.
 * The curAni field lets only one slide animation run at a time, and the result is reported to
 * PanelCallBack when the animation ends. While live video is available, a ValueAnimator moves a
 * small point around a circle. Set isOwnCar and callBack before calling setVehicleData, because
 * the menu layout reads isOwnCar at bind time.
 */
package com.tordalia.app.view

import android.app.Activity
import android.animation.ValueAnimator
import android.content.Context
import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.support.constraint.ConstraintLayout
import android.support.design.widget.BottomSheetDialog
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.WindowManager
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView

import com.ixmerio.xfinder4company.R
import com.tordalia.app.activity.DetectionActivity
import com.tordalia.app.activity.LocationCarInfoSildeActivity
import com.tordalia.app.activity.NewDispatchActivity
import com.tordalia.app.application.MyApplication
import com.tordalia.app.bean.VmgMapVehiclePositionBean
import com.tordalia.app.bean.VmgUserInfoBean
import com.tordalia.app.bean.VmgVehicleDriverInfoBean
import com.tordalia.app.util.AndroidUtils
import com.tordalia.app.util.TimeUtils
import com.tordalia.app.util.Utils
import com.tordalia.oxygen.widget.OFAlertDialog
import com.nostra13.universalimageloader.core.DisplayImageOptions
import com.nostra13.universalimageloader.core.ImageLoader
import xcoding.commons.ui.ToastManager

class CarPanel @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Non-null while a slide animation runs. animateView returns at once while it is set, so a
     * show or hide request made mid-animation is dropped, not queued.
     */
    var curAni: Animation? = null
    /**
     * Position of the last ACTION_DOWN on the root layout. Only touchY is compared when the finger
     * lifts.
     */
    var touchX: Float = 0.toFloat()
    var touchY: Float = 0.toFloat()
    /**
     * The endless rotation animator for the live indicator. roadlensIconAni cancels the old one
     * and then replaces it.
     */
    var roadlensAni: ValueAnimator? = null
    var toastDialog: BottomSheetDialog? = null
    /**
     * Chooses between the two menu sets for objType 1 and 2, and is passed on to MoreMenuPop when
     * menu4 is clicked.
     */
    var isOwnCar: Boolean = false
    var callBack: PanelCallBack? = null

    /**
     * Built on the first brand-logo load and reused afterwards. Unlike options, it is never
     * reassigned.
     */
    val carBrandOptions: DisplayImageOptions by lazy { AndroidUtils.getImageOptions(R.drawable.defaultbrand) }

    /**
     * Placeholder options for the main image. Each setter reassigns them so the fallback matches
     * the object: car, motorbike or person.
     */
    lateinit var options: DisplayImageOptions


    init {
        // The system touch slop in pixels. A swipe must travel further down than this before it
        // counts as a dismiss gesture.
        val touchConf = ViewConfiguration.get(context).scaledTouchSlop
        // Inflating with this view as root attaches the layout's children directly to the panel,
        // so the findViewById calls below can reach them.
        LayoutInflater.from(context).inflate(R.layout.car_panle_layout, this)
        options = AndroidUtils.getImageOptions(R.drawable.default_car_new)
        // A downward swipe longer than the touch slop hides the panel
        findViewById<RelativeLayout>(R.id.rootLayout).setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View, ev: MotionEvent): Boolean {
                when (ev.actionMasked) {
                    MotionEvent.ACTION_DOWN -> {
                        touchX = ev.x
                        touchY = ev.y
                    }
                    MotionEvent.ACTION_UP -> {
                        // With a slop of 24 px, a touch down at y=100 and up at y=130 gives 30 >
                        // 24, so the panel hides; an up at y=110 does not. An upward swipe gives a
                        // negative difference and never hides.
                        if (ev.y - touchY > touchConf) {
                            animateView(false)
                        }
                    }
                }
                // Returning false lets the layout's own touch handling run as well, so a tap
                // still reaches its click listener.
                return false
            }
        })
        findViewById<RelativeLayout>(R.id.rootLayout).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // A swipe can trigger both this and the touch listener. The second
                // animateView(false) returns early because curAni is already set.
                animateView(false)
            }
        })
        findViewById<ImageView>(R.id.vSendVoice).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Does nothing if no callback has been registered yet.
                if (callBack != null) {
                    callBack!!.onSendVoice()
                }
            }
        })
    }

    /**
     * Binds a vehicle record. Both branches below set all seven menus explicitly, so the layout
     * from a previous call never leaks through. The visible menus are: objType 1/2 not own → 1–4;
     * objType 1/2 own → 2, 4, 5, 6; other types as manager → 1–4; other types otherwise → 2, 5, 7.
     */
    fun setVehicleData(driverData: VmgVehicleDriverInfoBean.Detail, vehicleData: VmgMapVehiclePositionBean.ListBean) {
        if (vehicleData.objType == 2) {
            findViewById<ConstraintLayout>(R.id.aniLayout).visibility = View.VISIBLE
        } else {
            findViewById<ConstraintLayout>(R.id.aniLayout).visibility = View.GONE
        }

        if (vehicleData.objType == 1 || vehicleData.objType == 2) {
            findViewById<ImageView>(R.id.vSendVoice).visibility = View.VISIBLE
            // Cars use the car placeholder; the other branch switches to the motorbike
            // placeholder.
            options = AndroidUtils.getImageOptions(R.drawable.default_car_new)
            if (!isOwnCar) {
                findViewById<FrameLayout>(R.id.menu1).visibility = View.VISIBLE
                findViewById<FrameLayout>(R.id.menu2).visibility = View.VISIBLE
                findViewById<FrameLayout>(R.id.menu3).visibility = View.VISIBLE
                findViewById<FrameLayout>(R.id.menu4).visibility = View.VISIBLE
                findViewById<FrameLayout>(R.id.menu5).visibility = View.GONE
                findViewById<FrameLayout>(R.id.menu6).visibility = View.GONE
                findViewById<FrameLayout>(R.id.menu7).visibility = View.GONE
            } else {
                findViewById<FrameLayout>(R.id.menu1).visibility = View.GONE
                findViewById<FrameLayout>(R.id.menu2).visibility = View.VISIBLE
                findViewById<FrameLayout>(R.id.menu3).visibility = View.GONE
                findViewById<FrameLayout>(R.id.menu4).visibility = View.VISIBLE

                findViewById<FrameLayout>(R.id.menu5).visibility = View.VISIBLE
                findViewById<FrameLayout>(R.id.menu6).visibility = View.VISIBLE
                findViewById<FrameLayout>(R.id.menu7).visibility = View.GONE
            }
        } else {
            findViewById<ImageView>(R.id.vSendVoice).visibility = View.GONE
            // For object types other than 1 and 2, the menu set depends on the manager right
            // rather than on isOwnCar.
            if (Utils.getRightIsMananger()) {
                findViewById<FrameLayout>(R.id.menu1).visibility = View.VISIBLE
                findViewById<FrameLayout>(R.id.menu2).visibility = View.VISIBLE
                findViewById<FrameLayout>(R.id.menu3).visibility = View.VISIBLE
                findViewById<FrameLayout>(R.id.menu4).visibility = View.VISIBLE
                findViewById<FrameLayout>(R.id.menu5).visibility = View.GONE
                findViewById<FrameLayout>(R.id.menu6).visibility = View.GONE
                findViewById<FrameLayout>(R.id.menu7).visibility = View.GONE
            } else {
                findViewById<FrameLayout>(R.id.menu1).visibility = View.GONE
                findViewById<FrameLayout>(R.id.menu2).visibility = View.VISIBLE
                findViewById<FrameLayout>(R.id.menu3).visibility = View.GONE
                findViewById<FrameLayout>(R.id.menu4).visibility = View.GONE
                findViewById<FrameLayout>(R.id.menu5).visibility = View.VISIBLE
                findViewById<FrameLayout>(R.id.menu6).visibility = View.GONE
                findViewById<FrameLayout>(R.id.menu7).visibility = View.VISIBLE
            }
            options = AndroidUtils.getImageOptions(R.drawable.default_moto_new)
        }

        // This decides the live area's final visibility, whatever the objType check above set. For
        // example, isLive 0 in demo mode with onlineStatus 2 shows the area and starts the
        // animation; isLive 0 outside demo mode hides it and cancels the animator.
        if (vehicleData.isLive == 1 || (Utils.isDemo() && (vehicleData.onlineStatus == 1 || vehicleData.onlineStatus == 2))) {
            findViewById<ConstraintLayout>(R.id.aniLayout).visibility = View.VISIBLE
            roadlensIconAni()
        } else {
            destroyroadlensIconAni()
            findViewById<ConstraintLayout>(R.id.aniLayout).visibility = View.GONE
        }
        // The click re-tests the same condition on the captured vehicleData. If that is false at
        // click time, it shows an offline toast instead of calling back. vehicleId must be
        // non-null here, or the !! throws.
        findViewById<ConstraintLayout>(R.id.aniLayout).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (vehicleData.isLive == 1 || (Utils.isDemo() && (vehicleData.onlineStatus == 1 || vehicleData.onlineStatus == 2))) {
                    if (null != callBack) {
                        callBack!!.liveTvmenuClick(vehicleData.vehicleId!!)
                    }
                } else {
                    ToastManager.showShort(context, "当前设备不在线!")
                }
            }
        })
        // Links the driver detail to this position record. The menu5–menu7 handlers read vehicleId
        // and objType through wrapData, and driverData is handed to other screens.
        driverData.wrapData = vehicleData
        // Null fields become empty text so the previous record's text is always overwritten.
        findViewById<TextView>(R.id.lpnoText).text = if (driverData.lpno == null) "" else driverData.lpno
        findViewById<TextView>(R.id.carType).text = driverData.productName.toString()
        findViewById<TextView>(R.id.driveName).text = if (driverData.driverRealName == null) "" else driverData.driverRealName
        findViewById<TextView>(R.id.driveName).visibility = View.VISIBLE
        findViewById<TextView>(R.id.companyType).text = if (driverData.driverBelongOrg == null) "" else driverData.driverBelongOrg
        // isEmpty treats both null and "" as missing and shows the no-position placeholder.
        findViewById<TextView>(R.id.locationText).text = if (TextUtils.isEmpty(driverData.posLocation)) "暂无位置" else driverData.posLocation
        // A null posTime clears the text. Otherwise timeGap2 compares posTime with the current
        // time formatted as yyyy-MM-dd HH:mm:ss.
        findViewById<TextView>(R.id.timeText).text = if (driverData.posTime == null) null else TimeUtils.timeGap2(driverData.posTime!!, TimeUtils.getNowTime("yyyy-MM-dd HH:mm:ss"))
        findViewById<ImageView>(R.id.brandImage).visibility = View.VISIBLE
        // The logo URL is the application image base URL with brandLogo appended.
        ImageLoader.getInstance().displayImage(MyApplication.getApplicationImageBaseUrl() + driverData.brandLogo, findViewById<ImageView>(R.id.brandImage), carBrandOptions)

        ImageLoader.getInstance().displayImage(driverData.productImagUrl, findViewById<ImageView>(R.id.carImage), options)
        // The driver avatar is shown only when a driverId exists, and is loaded with circular
        // options and a person placeholder.
        if (TextUtils.isEmpty(driverData.driverId)) {
            findViewById<ImageView>(R.id.personImage).visibility = View.GONE
        } else {
            findViewById<ImageView>(R.id.personImage).visibility = View.VISIBLE
            val roundOptions = AndroidUtils.getCricleImageOptions(R.drawable.default_person_icon2)
            ImageLoader.getInstance().displayImage(driverData.picUrl, findViewById<ImageView>(R.id.personImage), roundOptions)
        }

        // taskStatus 1 shows the in-task label; any other value shows idle.
        if (driverData.taskStatus == 1) {
            findViewById<TextView>(R.id.driveStatus).text = "任务中"
        } else {
            findViewById<TextView>(R.id.driveStatus).text = "空闲"
        }

        // These listeners are replaced on each call and capture this call's driverData. Clicking
        // dials the driver's phone, or toasts that no driver is assigned when the phone is empty.
        findViewById<FrameLayout>(R.id.menu1).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (!TextUtils.isEmpty(driverData.driverPhone)) {
                    AndroidUtils.startDial(context, driverData.driverPhone)
                } else {
                    ToastManager.showShort(context, "该车辆未指派司机")
                }
            }
        })

        findViewById<FrameLayout>(R.id.menu2).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Opens the detail screen in mode 3, passing brandName where menu5 and menu7 pass
                // lpno. menu7 uses mode 1 and menu5 uses mode 2.
                LocationCarInfoSildeActivity.gotoActivity(context, 3, vehicleData.vehicleId
                        , driverData.brandName, driverData.bindStatus == 1, vehicleData.objType, driverData)
            }
        })
        findViewById<FrameLayout>(R.id.menu3).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                val car = NewDispatchActivity.Car(driverData.vehicleId, driverData.lpno)
                val driver = NewDispatchActivity.Driver(driverData.driverId, driverData.driverRealName)
                // Requires the panel's context to be an Activity; otherwise the cast throws.
                NewDispatchActivity.goNewDispatchActivity(context as Activity, driver, car)
            }
        })
        findViewById<FrameLayout>(R.id.menu4).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                val pop = MoreMenuPop()
                pop.setOwnCar(isOwnCar)
                // Passes window type 1 for objType 1 or 2 and 4 for everything else.
                pop.createWindow(context, if (vehicleData.objType == 1 || vehicleData.objType == 2) 1 else 4, driverData)
            }
        })
        findViewById<FrameLayout>(R.id.menu5).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // wrapData was assigned earlier in this same call, so the !! is non-null as long
                // as the record was bound through here.
                LocationCarInfoSildeActivity.gotoActivity(context, 2, driverData.wrapData!!.vehicleId
                        , driverData.lpno, driverData.bindStatus == 1, driverData.wrapData!!.objType, driverData)
            }
        })
        findViewById<FrameLayout>(R.id.menu6).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                val intent = Intent(context, DetectionActivity::class.java)
                // DetectionActivity receives the vehicle id under the "objId" extra.
                intent.putExtra("objId", driverData.wrapData!!.vehicleId)
                context.startActivity(intent)
            }
        })
        findViewById<FrameLayout>(R.id.menu7).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                LocationCarInfoSildeActivity.gotoActivity(context, 1, driverData.wrapData!!.vehicleId
                        , driverData.lpno, driverData.bindStatus == 1, driverData.wrapData!!.objType, driverData)
            }

        })
    }


    /**
     * Reuses the vehicle layout for a person: the name goes in lpnoText, the organisation in
     * carType, the note in companyType and the photo in carImage. menu1 and menu3 keep whatever
     * visibility the last setVehicleData left; only their listeners are replaced here.
     */
    fun setPersonData(data: VmgUserInfoBean.Detail) {
        findViewById<ImageView>(R.id.vSendVoice).visibility = View.GONE
        findViewById<ConstraintLayout>(R.id.aniLayout).visibility = View.GONE
        findViewById<FrameLayout>(R.id.menu2).visibility = View.GONE
        findViewById<FrameLayout>(R.id.menu4).visibility = View.GONE
        findViewById<FrameLayout>(R.id.menu5).visibility = View.GONE
        findViewById<FrameLayout>(R.id.menu6).visibility = View.GONE
        findViewById<FrameLayout>(R.id.menu7).visibility = View.GONE
        // The avatar, driver name and brand logo are hidden. setVehicleData makes the name and
        // logo visible again, and sets the avatar by driverId.
        findViewById<ImageView>(R.id.personImage).visibility = View.GONE
        findViewById<TextView>(R.id.driveName).visibility = View.GONE
        findViewById<ImageView>(R.id.brandImage).visibility = View.GONE

        // Switches to the person placeholder. The next setVehicleData call resets it.
        options = AndroidUtils.getImageOptions(R.drawable.default_person_icon)
        ImageLoader.getInstance().displayImage(data.picUrl, findViewById<ImageView>(R.id.carImage), options)
        findViewById<TextView>(R.id.lpnoText).text = if (data.realName == null) "" else data.realName
        // The status slot shows a "last position" label instead of a task state.
        findViewById<TextView>(R.id.driveStatus).text = "最后位置"
        findViewById<TextView>(R.id.carType).text = if (data.belongOrgWithParent == null) "" else data.belongOrgWithParent
        findViewById<TextView>(R.id.locationText).text = if (TextUtils.isEmpty(data.posLocation)) "暂无位置" else data.posLocation
        findViewById<TextView>(R.id.companyType).text = if (data.note == null) "" else data.note
        findViewById<TextView>(R.id.timeText).text = if (data.posTime == null) null else TimeUtils.timeGap2(data.posTime!!, TimeUtils.getNowTime("yyyy-MM-dd HH:mm:ss"))
        findViewById<FrameLayout>(R.id.menu1).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (!TextUtils.isEmpty(data.phone)) {
                    AndroidUtils.startDial(context, data.phone)
                } else {
                    ToastManager.showShort(context, "该车辆未指派司机")
                }
            }
        })
        findViewById<FrameLayout>(R.id.menu3).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                val driver = NewDispatchActivity.Driver(data.driverId, data.realName)
                val car = NewDispatchActivity.Car(data.vehicleId, data.lpno)
                // A person already on a task (taskStatus 1) must confirm in a dialog before the
                // dispatch screen opens; otherwise it opens directly.
                if (data.taskStatus == 1) {
                    val dialog = OFAlertDialog(context)
                    dialog.setTitles("提示")
                    dialog.setMessage("该员工在此时段有任务在身，是否继续指派？")
                    dialog.setPositiveButton("确认")
                    dialog.setPositiveButtonListener(object : View.OnClickListener {
                        override fun onClick(v: View) {
                            NewDispatchActivity.goNewDispatchActivity(context as Activity, driver, car)
                        }
                    })
                    dialog.show()
                } else {
                    NewDispatchActivity.goNewDispatchActivity(context as Activity, driver, car)
                }
            }
        })
    }

    /**
     * Cancels any running animator first, so repeated binds do not stack rotations. The value runs
     * from 0 to 360 once every 3000 ms and is written as the point's circleAngle in degrees.
     */
    fun roadlensIconAni() {
        destroyroadlensIconAni()
        roadlensAni = ValueAnimator.ofFloat(0f, 360f)
        roadlensAni?.let {
            it.duration = 3000
            // Moves the point around its circular constraint
            it.addUpdateListener(object : ValueAnimator.AnimatorUpdateListener {
                override fun onAnimationUpdate(valueAnimator: ValueAnimator) {
                    val params = findViewById<ImageView>(R.id.aniPoint).layoutParams as ConstraintLayout.LayoutParams
                    params.circleAngle = valueAnimator.animatedValue as Float
                    // Reassigning layoutParams requests a new layout, which is what applies the
                    // new angle.
                    findViewById<ImageView>(R.id.aniPoint).layoutParams = params
                }

            })
            it.repeatCount = Animation.INFINITE
            it.start()
        }
    }

    /**
     * Cancel stops the updates, but the animator object stays in roadlensAni and the point keeps
     * its last angle.
     */
    fun destroyroadlensIconAni() {
        if (roadlensAni != null && null != roadlensAni) {
            roadlensAni!!.cancel()
        }
    }

    /**
     * Slides the panel in or out. It returns without any callback if an animation is running or
     * the panel is already in the target state. onPanelVisibleChange fires only when the animation
     * ends.
     */
    fun animateView(show: Boolean) {
        if (curAni != null) return
        if (show) {
            if (visibility == View.VISIBLE) return
            // The panel must be visible before panel_in starts, or the slide would not be seen.
            visibility = View.VISIBLE
            val am = AnimationUtils.loadAnimation(context, R.anim.panel_in)
            curAni = am
            am.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation) {

                }

                override fun onAnimationEnd(animation: Animation) {
                    curAni = null

                    callBack?.onPanelVisibleChange(true)
                }

                override fun onAnimationRepeat(animation: Animation) {

                }
            })
            startAnimation(am)
        } else {
            if (visibility == View.GONE) return
            val am = AnimationUtils.loadAnimation(context, R.anim.panel_out)
            am.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation) {
                }

                override fun onAnimationEnd(animation: Animation) {
                    // The panel stays visible during panel_out and becomes GONE only once the
                    // slide has finished.
                    visibility = View.GONE
                    curAni = null
                    callBack?.onPanelVisibleChange(false)
                }

                override fun onAnimationRepeat(animation: Animation) {

                }
            })
            // curAni is set before the animation starts, so any call made meanwhile is ignored.
            curAni = am
            startAnimation(am)
        }
    }

    @Deprecated("弹窗形式")
    fun showBottomDialog(view: View) {
        // Uses this panel itself as the popup content, full width and wrapped height, anchored to
        // the bottom of the given view.
        val pop = PopupWindow(this, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
        pop.isFocusable = true
        // Gives the popup a background, which together with outside-touchable lets a tap outside
        // dismiss it.
        pop.setBackgroundDrawable(BitmapDrawable())
        pop.isOutsideTouchable = true
        pop.animationStyle = R.style.popwin_anim_style
        pop.showAtLocation(view, Gravity.BOTTOM, 0, 0)
    }

    /**
     * The panel calls liveTvmenuClick from the live area, onSendVoice from the voice button, and
     * onPanelVisibleChange after each finished slide.
     */
    interface PanelCallBack {
        fun dashBoadrmenuClick(menuId: String)
        fun liveTvmenuClick(vehicleId: String)
        fun onSendVoice()
        fun onPanelVisibleChange(visible: Boolean)
    }

}
