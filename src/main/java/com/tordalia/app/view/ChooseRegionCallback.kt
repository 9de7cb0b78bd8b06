/*
 * Receives the area entries a user has chosen, as one list.
 */
package com.tordalia.app.view

import com.tordalia.app.bean.StandardAreaListBean

interface ChooseRegionCallback {
    fun chooseRegion(dataChoose: List<StandardAreaListBean.BaseAreasBean>)
}
