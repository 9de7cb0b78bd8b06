/*
 * One step for the step view: a type, an area that may be null, and a tip.
 */
package com.tordalia.app.view

import com.tordalia.app.bean.StandardAreaListBean

data class DrawInfo(val type:Int,val data: StandardAreaListBean.BaseAreasBean?,val tip:String = "")
