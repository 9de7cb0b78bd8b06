/*
 * Shows one level of areas in a RecyclerView, and tapping an item records it as a step in
 * ChooseRegionStepView. When the tapped item has sub-areas, the list is replaced with them.
 * Sub-area lists are kept per level, so a step click arriving through clickItem can show again the
 * list that step was chosen from. setCityData fills the top level and must come before any
 * drill-down; reset clears the steps and returns to that level. The sure button passes the step
 * view's chosen data to chooseRegionCallback.
 */
package com.tordalia.app.view

import android.content.Context
import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.ixmerio.xfinder4company.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.tordalia.app.bean.StandardAreaListBean
import com.tordalia.oxygen.widget.StateButton
import com.tordalia.roadlens.util.DensityUtil

class ChooseRegionView(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs), ClickCallBack {

    /**
     * Binds each area to choose_simple_item and marks it as chosen when its areaCode matches the
     * data of any step in the step view.
     */
    inner class ItemAdapter(data: List<StandardAreaListBean.BaseAreasBean>) :
            BaseQuickAdapter<StandardAreaListBean.BaseAreasBean, BaseViewHolder>(R.layout.choose_simple_item, data) {
        override fun convert(helper: BaseViewHolder?, item: StandardAreaListBean.BaseAreasBean?) {
            if (helper != null) {
                helper.setText(R.id.simple_text, item?.name)
                val choose_img = helper.getView<ImageView>(R.id.chooseImg)
                val simple_text = helper.getView<TextView>(R.id.simple_text)
                // Rows are reused, so the check image and text colour are first set back to the
                // unchosen look; without this a recycled row could keep an old highlight.
                choose_img.visibility = View.GONE
                simple_text.setTextColor(ContextCompat.getColor(simple_text.context, R.color.main_text_color))
                // The step view is looked up on every bind, which works because init inflates the
                // layout before the adapter gets any rows.
                val stepView = findViewById<ChooseRegionStepView>(R.id.chooseStepView)
                val dataList = stepView.dataList
                // Highlight the item if it is one of the chosen steps
                for (data in dataList) {
                    // Steps with null data are skipped, and a match on areaCode alone is enough,
                    // so areas sharing a code would all be highlighted.
                    if (data.data != null && data.data!!.areaCode == item?.areaCode) {
                        val choose_img = helper.getView<ImageView>(R.id.chooseImg)
                        choose_img.visibility = View.VISIBLE
                        simple_text.setTextColor(ContextCompat.getColor(simple_text.context, R.color.main_select_text_color))
                    }
                }
            }
        }
    }

    /**
     * The top-level list. setCityData refills it and hands it to the adapter again, since the
     * adapter may hold a sub-area list by then.
     */
    val areaData = mutableListOf<StandardAreaListBean.BaseAreasBean>()

    /**
     * Kotlin runs property initializers and init blocks in declaration order, so this adapter
     * already exists when init sets its click listener.
     */
    val itemadapter = ItemAdapter(areaData)

    // Area lists per level, shown again when the matching step is clicked
    var cachecityData: List<StandardAreaListBean.BaseAreasBean>? = null
    var cacheregionData: List<StandardAreaListBean.BaseAreasBean>? =
            null
    /**
     * Set by setCityData to the same list object as areaData, so a later setCityData changes this
     * cache in place.
     */
    var cacheprovinceData: List<StandardAreaListBean.BaseAreasBean>? =
            null
    var chooseRegionCallback: ChooseRegionCallback? = null
    var curData: StandardAreaListBean.BaseAreasBean? = null

    val minHeight: Int

    init {
        LayoutInflater.from(context).inflate(R.layout.regionview_layout, this)

        // 225dp converted to pixels for the screen density; resetrecycleViewHeight uses it as the
        // list height once there are more than five rows.
        minHeight = DensityUtil.dp2px(context, 225f)

        itemadapter.onItemClickListener = object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>?, view: View?, position: Int) {
                val itemData = itemadapter.data[position]
                val stepView = findViewById<ChooseRegionStepView>(R.id.chooseStepView)
                // Every tapped item becomes a type 0 step, whether or not it has sub-areas.
                stepView.addData(DrawInfo(0, itemData as StandardAreaListBean.BaseAreasBean))
                // Sub-areas are cached by the tapped item's level: a level-0 item's children go to
                // cachecityData, and a level-1 item's children go to cacheregionData. A level-2
                // item with sub-areas still shows them but caches nothing. An item without
                // sub-areas only adds a step and leaves the list unchanged.
                if (itemData != null && itemData.subAreas.isNotEmpty()) {
                    if (itemData.level == 0) {
                        cachecityData = itemData.subAreas
                    } else if (itemData.level == 1) {
                        cacheregionData = itemData.subAreas
                    }
                    setNewData(itemData.subAreas)
                }
                stepView.refresh()
            }
        }
        val recycleView = findViewById<RecyclerView>(R.id.area_recycle)
        recycleView.adapter = itemadapter
        recycleView.layoutManager = LinearLayoutManager(context)
        val stepView = findViewById<ChooseRegionStepView>(R.id.chooseStepView)
        stepView.clickCallBack = this

        findViewById<StateButton>(R.id.sureBtn).setOnClickListener(object : OnClickListener {
            override fun onClick(v: View?) {
                val realData = getRealData()
                // Nothing is sent when the step view returns null or no callback is set.
                if (realData != null) {
                    chooseRegionCallback?.chooseRegion(realData)
                }
            }
        })
    }

    /**
     * Shows the list the clicked step's area came from: level 0 from the top list, level 1 from
     * cachecityData, level 2 from cacheregionData. Other step types, other levels, or a cache that
     * is still null leave the list as it is.
     */
    override fun clickItem(data: DrawInfo) {
        if (data.type == 0) {
            val areaBean = data.data
            if (areaBean != null) {
                if (areaBean.level == 0) {
                    if (cacheprovinceData != null) {
                        setNewData(cacheprovinceData!!)
                    }
                } else if (areaBean.level == 1) {
                    if (cachecityData != null) {
                        setNewData(cachecityData!!)
                    }
                } else if (areaBean.level == 2) {
                    if (cacheregionData != null) {
                        setNewData(cacheregionData!!)
                    }
                }
            }
        }
    }

    /**
     * All list changes go through here, so the height always follows the new row count.
     */
    fun setNewData(areas: List<StandardAreaListBean.BaseAreasBean>) {
        itemadapter.setNewData(areas)
        resetrecycleViewHeight()
    }

    /**
     * With more than five rows the list is fixed at minHeight and scrolls; with five or fewer it
     * wraps its content. For example, 6 rows give 225dp, while 3 rows take their own height. The
     * params object is changed and then set back, which makes the view lay out again.
     */
    fun resetrecycleViewHeight() {
        val layoutManager = findViewById<RecyclerView>(R.id.area_recycle).layoutParams
        if (itemadapter.data.size > 5) {
            findViewById<RecyclerView>(R.id.area_recycle).layoutParams.height = minHeight
        } else {
            findViewById<RecyclerView>(R.id.area_recycle).layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
        }
        findViewById<RecyclerView>(R.id.area_recycle).layoutParams = layoutManager
    }

    /**
     * Copies areas into areaData rather than keeping the caller's list, and records it as the top
     * level that reset and level-0 steps return to.
     */
    fun setCityData(areas: List<StandardAreaListBean.BaseAreasBean>) {
        areaData.clear()
        areaData.addAll(areas)
        cacheprovinceData = areaData
        setNewData(areaData)
    }

    /**
     * Clears the steps first, then shows the top list only if setCityData has run.
     */
    fun reset() {
        val stepView = findViewById<ChooseRegionStepView>(R.id.chooseStepView)
        stepView.reset()
        if (cacheprovinceData != null) {
            setNewData(cacheprovinceData!!)
        }
    }

    /**
     * The sure button treats a null result as nothing to confirm.
     */
    fun getRealData(): MutableList<StandardAreaListBean.BaseAreasBean>? {
        val stepView = findViewById<ChooseRegionStepView>(R.id.chooseStepView)
        return stepView.getRealChooseData()
    }
}
