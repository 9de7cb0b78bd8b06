/*
 * Shows a device lock result with no layout of its own. On creation it posts a getDeviceLockResult
 * request for the id passed in the intent. On success it opens a dialog holding the returned
 * detail and closes itself once that dialog is dismissed. On error or failure it closes at once.
 */
package com.tordalia.app.activity

import android.os.Bundle

import com.tordalia.app.base.BaseActivity
import com.tordalia.app.bean.DeviceLockResultBean
import com.tordalia.app.dialog.LocaCarDialog
import com.tordalia.app.net.PackagePostData
import com.tordalia.oxygen.net.NetMessageInfo

class LockCarTempActivity: BaseActivity() {

    val controlId by lazy { intent.getStringExtra("KEY_SERIAL_DATA") }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        netLockDetail()
    }

    private fun netLockDetail() {
        netPost("getDeviceLockResult", PackagePostData.getDeviceLockResult(controlId), DeviceLockResultBean::class.java)
    }

    override fun uiSuccess(msg: NetMessageInfo?) {
        when (msg?.threadName) {
            "getDeviceLockResult" -> {
                val bean: DeviceLockResultBean = msg.responsebean as DeviceLockResultBean
                val locaCarDialog = LocaCarDialog(this)
                locaCarDialog.updateData(bean.detail)
                // Tying finish to the dialog's dismissal keeps this screen open only as long as
                // the dialog is.
                locaCarDialog.setOnDismissListener {
                    finish()
                }
                locaCarDialog.show()
            }
        }
    }

    override fun uiError(msg: NetMessageInfo?) {
        super.uiError(msg)
        finish()
    }

    override fun uiFailure(msg: NetMessageInfo?) {
        super.uiFailure(msg)
        finish()
    }
}
