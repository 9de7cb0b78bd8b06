/*
 * Binds each camera entry to a list row whose label is numbered by its position, and shows the
 * label selected while the entry's shouldPlay flag is set.
 */
package com.tordalia.app.adapter

import android.widget.TextView
import com.ixmerio.xfinder4company.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.tordalia.roadlens.entity.CameraNumEntity

class LiveChooseVideoAdapter(datLists: List<CameraNumEntity.CameraListBean>) : BaseQuickAdapter<CameraNumEntity.CameraListBean, BaseViewHolder>(R.layout.live_camera_item_layout, datLists) {


    override fun convert(helper: BaseViewHolder?, item: CameraNumEntity.CameraListBean?) {
        helper?.let {
            val tv_camera_name = it.getView<TextView>(R.id.camera_name)
            // indexOf returns the first equal entry, so the first row reads Camera1 and equal
            // entries share one number.
            tv_camera_name.text = "Camera" + (data.indexOf(item) + 1)
            item?.let {
                if (item.shouldPlay) {
                    tv_camera_name.isSelected = true
                } else {
                    tv_camera_name.isSelected = false
                }
            }


        }


    }
}
