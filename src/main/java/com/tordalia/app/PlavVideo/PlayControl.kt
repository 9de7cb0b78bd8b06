/*
 * Common contract for the player views, so a host can configure, start and stop any of them the
 * same way and receive reports through playCallBack.
 */
package com.tordalia.app.PlavVideo

import com.tordalia.roadlens.entity.CameraNumEntity

interface PlayControl {
    fun setUrlData(url: CameraNumEntity.CameraListBean)
    fun init(initdata: CameraNumEntity.CameraNumBean)
    fun startAv()
    fun stopAv()
    fun screenShoot()
    fun photoGraph()
    fun shooting()
    fun destroy()
    var playCallBack: PlayCallBack
}
