/*
 * Lets the user fill in a ride record for a track segment passed in through the intent. Two rows
 * open ReplenishDriverActivity, one to pick the driver and one the approver, and each choice
 * returns through onActivityResult into vDriveData or vApproveData. On submit, checkData validates
 * the typed passenger name and phone plus both choices. addReplacementOrder then posts them with
 * the segment's locations, coordinates, times and mileage. A success reply on that thread shows a
 * toast and closes the screen.
 */
package com.tordalia.app.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

import com.ixmerio.xfinder4company.R
import com.tordalia.app.base.BaseActivity
import com.tordalia.app.bean.AddReplacementOrderBean
import com.tordalia.app.bean.DriversForReplacementBean
import com.tordalia.app.bean.TrackSegmentListWithTimeBean
import com.tordalia.app.net.PackagePostData
import com.tordalia.oxygen.net.NetMessageInfo
import com.tordalia.oxygen.widget.StateButton
import com.tordalia.roadlens.Utilities

import java.io.Serializable

class ReplenishBillActivity : BaseActivity() {
    companion object {
        /**
         * Starts this screen from any Context; the segment is stored under the same extra key that
         * mSeg later reads and casts back.
         */
        fun instance(context: Context, segBean: TrackSegmentListWithTimeBean.SegBean) {
            val intent = Intent(context,ReplenishBillActivity::class.java)
            intent.putExtra("KEY_SERIAL_DATA",segBean as Serializable)
            context.startActivity(intent)
        }
    }

    /**
     * Read lazily on first use; if the extra is absent or of another type, the cast throws at that
     * moment.
     */
    val mSeg by lazy { intent.getSerializableExtra("KEY_SERIAL_DATA") as TrackSegmentListWithTimeBean.SegBean }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_replenish_bill)
        setTitles("用车单据补填")
        init()
    }

    var vDriveData: DriversForReplacementBean.ReplaceDriver? = null
    var vApproveData: DriversForReplacementBean.ReplaceDriver? = null
    fun init() {
        findViewById<StateButton>(R.id.vSubmit).setOnClickListener {
            checkData()
        }
        findViewById<LinearLayout>(R.id.vDriveLayout).setOnClickListener {
            // Index 0 marks a driver pick; the approver row below passes 1.
            ReplenishDriverActivity.goChooseDriverActivity(this,mSeg.vehicleId,0)
        }
        findViewById<LinearLayout>(R.id.vApproveLayout).setOnClickListener {
            ReplenishDriverActivity.goChooseDriverActivity(this,mSeg.vehicleId,1)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            if (data !=null ){
                // A missing index defaults to 0, so such a result is treated as a driver choice;
                // any non-zero value fills the approver.
                val vIndex = data.getIntExtra("KEY_SERIAL_DATA2", 0)
                val driverData = data.getSerializableExtra("KEY_SERIAL_DATA") as DriversForReplacementBean.ReplaceDriver
                if (vIndex == 0) {//drive
                    vDriveData = driverData
                    val vTextView = findViewById<TextView>(R.id.vDrive)
                    vTextView.text = driverData.userName
                } else {
                    vApproveData = driverData
                    val vTextView = findViewById<TextView>(R.id.vApprove)
                    vTextView.text = driverData.userName
                }
            }
        }

    }

    fun checkData(){
        val phone = findViewById<EditText>(R.id.vUseCarPhone).text.toString()
        val person = findViewById<EditText>(R.id.vUseCarPerson).text.toString()

        // Checks run in order and stop at the first failure with a toast: name, then phone
        // presence, then a phone length of exactly 11 characters, so a 10-digit entry is rejected.
        if (person.isNullOrEmpty()) {
            ToastMsg("请输入用车人!")
            return
        } else if (phone.isNullOrEmpty()) {
            ToastMsg("请输入用车人电话!")
            return
        } else if (phone.length != 11) {
            ToastMsg("请输入正确的手机号!")
            return
        }

        // The driver and approver choices are checked only after the text fields pass, and the
        // approver only once a driver is chosen.
        if (vDriveData == null){
            ToastMsg("请选择司机!")
            return
        }
        if (vApproveData == null){
            ToastMsg("请选择审批人")
            return
        }

        // Both ids come from choices already checked as non-null above; the approver's id is
        // passed as auditid.
        addReplacementOrder(mSeg,vApproveData?.userId,mSeg.vehicleId,vDriveData?.userId,person,phone)
    }

    override fun onPause() {
        super.onPause()
        Utilities.hideSoftkeyboard(this)
    }

    override fun onStop() {
        super.onStop()
    }

    override fun uiSuccess(msg: NetMessageInfo?) {
        when(msg?.threadName){
            "addReplacementOrder" -> {
                ToastMsg("补单成功")
                finish()
            }
        }
    }

    ////addReplacementOrder
    private fun addReplacementOrder(segBean: TrackSegmentListWithTimeBean.SegBean, auditid: String?, vehicleId: String, driverId: String?,passName: String,passMobile: String) {
        // Coordinates are converted to strings with toString, while names, times and mileage are
        // passed as the segment holds them.
        val postdata = PackagePostData.addReplacementOrder(passName,passMobile,segBean.startLocation,segBean.endLocation,driverId,auditid,vehicleId,segBean.startLng.toString(),segBean.startLat.toString(),segBean.endLng.toString(),segBean.endLat.toString(),segBean.startTime,segBean.endTime,segBean.mileAge)
        showProgressHUD("")
        netPost("addReplacementOrder", postdata, AddReplacementOrderBean::class.java)
    }
}
