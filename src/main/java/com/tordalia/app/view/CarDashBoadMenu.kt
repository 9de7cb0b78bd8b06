/*
 * Overlay panel that shows one vehicle detail record as text fields and four animated circular
 * gauges. updateData makes the panel visible, picks a mileage source, and fills each field with
 * its value or a placeholder. A gauge is animated only when its value parses as a number, each
 * against a fixed maximum. The close icon hides the panel again.
 */
package com.tordalia.app.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.ixmerio.xfinder4company.R
import com.tordalia.app.bean.VehicleDynamicInfoBean

class CarDashBoadMenu @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :

        FrameLayout(context, attrs, defStyleAttr) {

    init {
        LayoutInflater.from(context).inflate(R.layout.dashboard_menu, this)

        findViewById<ImageView>(R.id.closeImg).setOnClickListener {
            visibility = View.GONE
        }
        rootView.setOnClickListener {
            //禁止穿透
        }
    }

    companion object {
        /**
         * Passed as the second argument of every gauge's setProgressNum call.
         */
        const val time = 3000
    }


    fun updateData(data: VehicleDynamicInfoBean.Detail) {
        visibility = View.VISIBLE
        //车仪表里程优先级：1、取车仪表里程  2、车总的里程  3、显示--km
        //当车仪表里程等于空或0 取车总的里程
        var mileage = data.dashboardDistance
        if (!TextUtils.isEmpty(mileage)) {
            // Only the first space-separated token is parsed. "0 km" gives 0, so total distance is
            // used instead; "12.5 km" is kept; "abc km" parses to null and is kept as it stands.
            if (mileage.split(" ")[0].toFloatOrNull()?.takeIf { it <= 0 } != null) {
                mileage = data.distanceTotal
            }
        } else {
            mileage = data.distanceTotal
        }
        // The placeholder applies only when both mileage sources are empty.
        mileage = if (TextUtils.isEmpty(mileage)) "--Km" else mileage
        findViewById<TextView>(R.id.drive_mileage).text = mileage
        findViewById<TextView>(R.id.drive_oil).text = data.fuleConsumption ?: "--L/100Km"
        findViewById<TextView>(R.id.drive_voltage).text = "${data.storageBatteryVoltage}/${data.storageBatteryVoltageDesc}"
        findViewById<TextView>(R.id.updateTime).text = data.posTime ?: "--"

        findViewById<TextView>(R.id.rpmText).text = "" + data.engineRpm
        findViewById<TextView>(R.id.speedText).text = data.speed ?: "--"
        findViewById<TextView>(R.id.temperatureText).text = if (TextUtils.isEmpty(data.engineCoolliquidTemp)) "--℃" else data.engineCoolliquidTemp
        findViewById<TextView>(R.id.oilText).text = data.remainOilPercent ?: "--%"


        // A non-numeric rpm leaves this gauge as it was, while the text above still shows the raw
        // value.
        data.engineRpm.toFloatOrNull()?.let {
            findViewById<CircleBarView>(R.id.rpmView).setMaxNum(8000f)
            findViewById<CircleBarView>(R.id.rpmView).setProgressNum(it, time)
        }

        data.speed?.toFloatOrNull()?.let {
            findViewById<CircleBarView>(R.id.speedView).setMaxNum(140f)
            findViewById<CircleBarView>(R.id.speedView).setProgressNum(it, time)
        }
        data.engineCoolliquidTemp.toFloatOrNull()?.let {
            findViewById<CircleBarView>(R.id.temperatureView).setMaxNum(130f)
            findViewById<CircleBarView>(R.id.temperatureView).setProgressNum(it, time)
        }

        data.remainOilPercent?.let {
            // Text before the first percent sign is parsed, so "45%" fills 45 of 100.
            it.split("%")[0].toFloatOrNull()?.let {
                findViewById<CircleBarView>(R.id.oilView).setMaxNum(100f)
                findViewById<CircleBarView>(R.id.oilView).setProgressNum(it, time)
            }
        }

    }


}
