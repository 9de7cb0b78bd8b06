/*
 * Lets a step view report a clicked step to its owner, as ChooseRegionView does.
 */
package com.tordalia.app.view

interface ClickCallBack {
    fun clickItem(data: DrawInfo)
}
