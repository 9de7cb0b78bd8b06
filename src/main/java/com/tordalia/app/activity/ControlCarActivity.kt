/*
 * Runs the remote vehicle-control screen for the vehicle passed in the intent: it loads the
 * device's lock status and offers an advanced popup where the user requests a verification code
 * and confirms a lock or unlock. Each request goes through netPost under a thread name, and
 * uiSuccess dispatches the reply by that name. A confirmation re-queries the status with a flag
 * set. If the status is unchanged, the status reply sends the control command. The command reply
 * shows a dialog and refreshes the status again. mLockStatus carries the last known state between
 * these replies.
 */
package com.tordalia.app.activity

import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.support.v4.view.MenuItemCompat
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView

import com.ixmerio.xfinder4company.R
import com.tordalia.app.application.MyApplication
import com.tordalia.app.base.BaseActivity
import com.tordalia.app.bean.DeviceLockMsgBean
import com.tordalia.app.bean.DeviceLockResultBean
import com.tordalia.app.bean.DeviceLockStatusBean
import com.tordalia.app.bean.LockApplyCmdBean
import com.tordalia.app.bean.VmgVehicleDriverInfoBean
import com.tordalia.app.dialog.LocaCarDialog
import com.tordalia.app.net.PackagePostData
import com.tordalia.app.util.CarLockCountDown
import com.tordalia.app.util.Utils
import com.tordalia.app.view.SendValidateButton
import com.tordalia.oxygen.net.NetMessageInfo

class ControlCarActivity : BaseActivity() {
    /**
     * Dialog created for the last control command reply; a later lock-result reply dismisses it
     * before showing its own dialog.
     */
    var cardialog: LocaCarDialog? = null

    /**
     * Inflated once, on first use; every vXxx view below is looked up inside it, so they belong to
     * the popup rather than the activity layout.
     */
    val popView: View by lazy {
        LayoutInflater.from(this)
            .inflate(R.layout.lock_car_poplayout, null, false)
    }

    val vCountBtn: SendValidateButton by lazy { popView.findViewById(R.id.svb_code) as SendValidateButton }
    val vRefresh: View by lazy { popView.findViewById(R.id.vRefresh) as View }
    val vLockBtn: TextView by lazy { popView.findViewById(R.id.lock_btn) as TextView }
    val vLockEdittext: EditText by lazy { popView.findViewById(R.id.lock_edittext) as EditText }
    val vStatus: TextView by lazy { popView.findViewById(R.id.car_status) as TextView }
    var mLockPopupWindow: PopupWindow? = null
    /**
     * The non-null cast throws if the extra is missing or of another type, so the activity cannot
     * run without it.
     */
    val carData: VmgVehicleDriverInfoBean.Detail by lazy { intent.getSerializableExtra("KEY_SERIAL_DATA") as VmgVehicleDriverInfoBean.Detail }
    val myphone: String by lazy { MyApplication.getPref().mobile }
    val myUserId: String by lazy { MyApplication.getPref().userId }
    /**
     * Last lockStatus seen from the server, "-1" until the first status reply; only "1" is treated
     * as locked when choosing between lock and unlock.
     */
    var mLockStatus = "-1"
    /**
     * Captured in onCreateOptionsMenu so the status reply can add the advanced item later.
     */
    var myMenu: Menu? = null

    override fun onDestroy() {
        super.onDestroy()
        // Stops any running code countdown so it does not outlive the screen.
        vCountBtn.stopTickWork()
    }

    private fun netLockDetail(controlId: String) {
        netPost(
            "getDeviceLockResult",
            PackagePostData.getDeviceLockResult(controlId),
            DeviceLockResultBean::class.java
        )
    }

    /**
     * The dolock flag is passed to netPost and read back from msg.object in uiSuccess, which is
     * how a status reply knows whether to send a command.
     */
    private fun checkStatus(dolock: Boolean = false) {
        showProgressHUD("getDeviceLockStatus")
        netPost(
            "getDeviceLockStatus",
            PackagePostData.getDeviceLockStatus(
                carData.deviceId,
                carData.vehicleId,
                MyApplication.getPref().userId
            ),
            DeviceLockStatusBean::class.java,
            dolock
        )
    }

    private fun loanApplyCommand(verifyCode: String, lock: Boolean) {
        // An empty code is rejected with a toast before any progress HUD or request.
        if (TextUtils.isEmpty(verifyCode)) {
            this.ToastMsg("请填写正确的验证码")
            return
        }
        showProgressHUD("loanApplyCommand")
        netPost(
            "loanApplyCommand",
            PackagePostData.loanApplyCommand(
                verifyCode,
                myphone,
                carData.vehicleId,
                carData.deviceId,
                myUserId,
                lock
            ),
            LockApplyCmdBean::class.java
        )
    }

    private fun getDeviceLockMsg() {
        showProgressHUD("getDeviceLockMsg")
        netPost(
            "getDeviceLockMsg",
            PackagePostData.getDeviceLockMsg(carData.deviceId, myphone),
            DeviceLockMsgBean::class.java
        )
    }

    override fun uiError(msg: NetMessageInfo?) {
        super.uiError(msg)
        dissmisProgressHUD()
    }

    /**
     * Status replies skip the base finish handling; their HUD is dismissed in uiSuccess instead.
     */
    override fun uiFinish(msg: NetMessageInfo?) {
        if ("getDeviceLockStatus" != msg?.threadName) {
            super.uiFinish(msg)
        }
    }

    override fun uiSuccess(msg: NetMessageInfo?) {
        when (msg?.threadName) {
            "getDeviceLockResult" -> {
                // Refreshes the status so the popup reflects the result before the result dialog
                // is shown.
                checkStatus()
                cardialog?.dismiss()
                val bean = msg!!.responsebean as DeviceLockResultBean
                val dialog = LocaCarDialog(this)
                dialog.setOnDismissListener {
                    vCountBtn.stopTickWork()
                    vLockEdittext.setText("")
                }
                dialog.updateData(bean.detail)
                dialog.show()
            }
            "getDeviceLockStatus" -> {
                dissmisProgressHUD()
                // Cast back from the flag given to checkStatus; default calls pass false, and only
                // the lock button passes true.
                val dolock = msg!!.`object` as Boolean
                val bean = msg.responsebean as DeviceLockStatusBean
                val detail = bean.detail
                updatePop(detail)

                // 请求锁止/解锁且状态未变时发送控车指令
                if (dolock && mLockStatus == bean.detail.lockStatus) {
                    loanApplyCommand(vLockEdittext.text.toString(), mLockStatus != "1")
                }

                // Must follow the comparison above, otherwise the check would always compare the
                // reply with itself.
                mLockStatus = bean.detail.lockStatus

                //如果是部门管理员 则显示高级按钮
                if (null != myMenu && myMenu!!.size() == 0 && bean.detail.controlType == "1" && Utils.isDeptAdminManager(
                        bean.detail.roleId
                )
                ) {
                    myMenu?.let {
                        MenuItemCompat.setShowAsAction(
                            it.add(
                                0,
                                R.id.action_save,
                                0,
                                R.string.advanceOption
                            ), MenuItemCompat.SHOW_AS_ACTION_ALWAYS
                        )
                    }
                }
            }
            "getDeviceLockMsg" -> {
                // The countdown starts only after the code request succeeds, so a failed request
                // leaves the button ready.
                vCountBtn.startTickWork()
            }
            "loanApplyCommand" -> {
                val bean = msg!!.responsebean as LockApplyCmdBean
                // Re-queries the status so the popup shows the new lock state after the command.
                checkStatus()
                cardialog = LocaCarDialog(this)
                cardialog?.updateData(bean.detail.applyTime, carData.lpno)
                // Closing the dialog resets the countdown and clears the entered code, so the next
                // command needs a fresh code.
                cardialog?.setOnDismissListener {
                    vCountBtn.stopTickWork()
                    vLockEdittext.setText("")
                }
                cardialog?.show()
            }
        }
    }


    /**
     * Public entry that fetches the detail of one control operation by its id; the reply is
     * handled under "getDeviceLockResult".
     */
    fun updateDialog(controlId: String) {
        netLockDetail(controlId)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitles("远程控车")
        this.setContentView(R.layout.activity_control_car)
        findViewById<ImageView>(R.id.control_window_open).setOnClickListener(clickList)
        findViewById<ImageView>(R.id.control_unlock).setOnClickListener(clickList)
        findViewById<ImageView>(R.id.control_window_close).setOnClickListener(clickList)
        findViewById<ImageView>(R.id.control_lock).setOnClickListener(clickList)
        findViewById<ImageView>(R.id.degree).setOnClickListener(clickList)

        // Initial load sets mLockStatus and the popup texts before the user can confirm anything.
        checkStatus()
        vRefresh.setOnClickListener {
            checkStatus()
        }

        // The countdown behaviour comes from the CarLockCountDown instance.
        vCountBtn.setCountDownTimerInterface(CarLockCountDown.getInstance())
        vCountBtn?.setmListener(object : SendValidateButton.SendValidateButtonListener {
            override fun onTick() {
            }

            override fun onClickSendValidateButton() {
                if (Utils.isDemo()) {
                    this@ControlCarActivity.ToastMsg("您的账号属于体验账号，不能使用该功能")
                } else {
                    getDeviceLockMsg()
                }
            }
        })
        vLockBtn.setOnClickListener {
            if (Utils.isDemo()) {
                this@ControlCarActivity.ToastMsg("您的账号属于体验账号，不能使用该功能")
            } else {
                // Does not send the command directly; it first re-reads the status, and the reply
                // decides whether to lock or unlock.
                checkStatus(true)
            }
        }

        vLockEdittext.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Keeps the confirm button enabled only while a code is entered; its state before
                // the first edit comes from the layout.
                if (TextUtils.isEmpty(vLockEdittext.text.toString())) {
                    vLockBtn.isEnabled = false
                } else {
                    vLockBtn.isEnabled = true
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

        })

    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        myMenu = menu
        // Demo accounts get the advanced item right away; others get it only when a status reply
        // shows they qualify.
        if (Utils.isDemo()) {
            MenuItemCompat.setShowAsAction(
                menu.add(0, R.id.action_save, 0, R.string.advanceOption),
                MenuItemCompat.SHOW_AS_ACTION_ALWAYS
            )
            return true
        }
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        if (item != null && item.itemId == R.id.action_save) {
            // Opens the popup and refreshes the status so it shows current data.
            createPop()
            checkStatus()
        }


        return super.onOptionsItemSelected(item)
    }

    fun updatePop(data: DeviceLockStatusBean.Detail) {
        if (data.activeStatus.equals("1", true)) {
        } else {
        }
        // Compared ignoring case; any value other than "1" shows the unlocked text and offers
        // locking.
        if (data.lockStatus.equals("1", true)) {
            vStatus.text = "已锁止"
            vLockBtn.text = "确认解锁"
        } else {
            vStatus.text = "未锁止"
            vLockBtn.text = "确认锁止"
        }
    }

    /**
     * 弹出高级菜单
     */
    private fun createPop() {
        // The popup is built only once and reused; its dismiss listener stops the code countdown.
        if (null == mLockPopupWindow) {
            mLockPopupWindow = PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
            mLockPopupWindow?.setBackgroundDrawable(BitmapDrawable())
            mLockPopupWindow?.setOnDismissListener {
                vCountBtn.stopTickWork()
            }
        }

        mLockPopupWindow?.showAsDropDown(findViewById(R.id.holderView))
    }

    /**
     * Shared by all five control icons set in onCreate; each one only shows a toast.
     */
    val clickList = View.OnClickListener { ToastMsg("当前设备暂不支持此功能") }
}
