/*
 * Draws a vertical chain of region-selection rows. Each row has a marker circle in a left column,
 * filled for data rows and outlined for step rows, with lines linking the markers and a label to
 * the right. addData trims and appends rows and highlights the new last row, but it does not
 * refresh; only reset does, so callers call refresh after adding. A tap is mapped to a row by its
 * y position, highlighted red and passed to clickCallBack. getRealChooseData collects the chosen
 * area entries.
 */
package com.tordalia.app.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.support.v4.content.ContextCompat
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import com.ixmerio.xfinder4company.R
import com.tordalia.app.bean.StandardAreaListBean

open class ChooseRegionStepView constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {

    /**
     * Row height in pixels; it sets the measured height, maps taps to rows and places every circle
     * and label.
     */
    val defaultItemHeight: Int
    val defaultTextSize: Float
    /**
     * Width of the marker column: circles and lines are centred at half of it, and labels start at
     * it.
     */
    val defaultImageWith: Float
    /**
     * Passed to drawCircle as the radius, so the marker is twice this across.
     */
    val defaultcricleWith: Float
    val defaultTextColor: Int
    //点位坐标用于做点击
    var pointX = 0f
    var pointY = 0f
    /**
     * Row drawn in red; -1 means none.
     */
    var pointIndex = -1
    /**
     * Must be assigned before a tap lands on a row, or the lateinit access throws.
     */
    lateinit var clickCallBack: ClickCallBack
    val textPaint: Paint
    val imagePaint: Paint

    val dataList: MutableList<com.tordalia.app.view.DrawInfo> = arrayListOf()

    companion object {
        const val TYPE_DATA = 0
        const val TYPE_STEP = 1

    }

    init {
        var typedArray = context.obtainStyledAttributes(attrs, R.styleable.ChooseRegionStepView)

        defaultItemHeight = typedArray.getDimensionPixelOffset(R.styleable.ChooseRegionStepView_item_height, context.resources.getDimensionPixelOffset(R.dimen.address_height))
        defaultTextSize = typedArray.getDimension(R.styleable.ChooseRegionStepView_textSize, context.resources.getDimension(R.dimen.default_text))
        //圆饼的+连接线
        defaultImageWith = typedArray.getDimension(R.styleable.ChooseRegionStepView_image_width, context.resources.getDimension(R.dimen.address_height))

        defaultcricleWith = typedArray.getDimension(R.styleable.ChooseRegionStepView_cricle_width, context.resources.getDimension(R.dimen.default_cricle_width))

        defaultTextColor = ContextCompat.getColor(context, R.color.main_title_text_color)
        typedArray.recycle()
        textPaint = Paint(Paint.ANTI_ALIAS_FLAG)
        textPaint.color = defaultTextColor
        textPaint.textSize = defaultTextSize

        imagePaint = Paint(Paint.ANTI_ALIAS_FLAG)
        imagePaint.color = Color.RED

    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {

        event?.let {
            when (it.actionMasked) {
                MotionEvent.ACTION_DOWN -> {
                    pointX = it.x
                    pointY = it.y
                }
                MotionEvent.ACTION_UP -> {
                    pointX = it.x
                    pointY = it.y
                    // With a row height of 100, a release at y 250 gives index 2. A release just
                    // above the view, say at y -50, also truncates to 0, which is why negative y
                    // is rejected.
                    val index = (pointY / defaultItemHeight).toInt()
                    if (pointY >= 0 && index < dataList.size) {
                        pointIndex = index
                        clickCallBack.clickItem(dataList[pointIndex])
                        invalidate()
                    }
                }

            }
        }

        // Claiming the down event is what makes the matching up event arrive here.
        return true
    }


    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Height is always rows times row height, for example 4 × 100 = 400 px, so a list change
        // needs requestLayout to resize the view.
        setMeasuredDimension(widthMeasureSpec, MeasureSpec.makeMeasureSpec(dataList.size * defaultItemHeight, MeasureSpec.EXACTLY))
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)

        drawText(canvas)
        drawImage(canvas)

    }

    private fun drawImage(canvas: Canvas?) {

        dataList.size.let {
            for (index in 0 until it) {
                // The paint is shared, and the line drawing below leaves it in stroke mode, so the
                // style is set again for every circle.
                if (dataList[index].type == TYPE_DATA) {
                    imagePaint.style = Paint.Style.FILL
                } else {
                    imagePaint.style = Paint.Style.STROKE
                    imagePaint.strokeWidth = 3f
                }
                canvas?.drawCircle(defaultImageWith / 2, defaultItemHeight / 2f + index * defaultItemHeight, defaultcricleWith, imagePaint)

                if (index < dataList.size - 1) {
                    imagePaint.style = Paint.Style.STROKE
                    imagePaint.strokeWidth = 3f
                    // The line runs from half a radius below this centre to just above the next
                    // one; with height 100 and radius 10, row 0's line spans y 55 to 142.
                    canvas?.drawLine(defaultImageWith / 2, (defaultItemHeight / 2f + index * defaultItemHeight + (defaultcricleWith / 2)), defaultImageWith / 2, (defaultItemHeight / 2f + ((index + 1) * defaultItemHeight) - (defaultcricleWith / 2 + imagePaint.strokeWidth)), imagePaint)
                }
            }

        }
    }

    private fun drawText(canvas: Canvas?) {
        var startY = 0f
        dataList.size.let {
            for (index in 0 until it) {
                // The baseline is the integer half of the row height plus the font descent; with
                // height 100, descent 5 and index 1 it is 50 + 5 + 100 = 155.
                startY = defaultItemHeight / 2 + textPaint.fontMetrics.descent + index * defaultItemHeight

                if (index == pointIndex) {
                    textPaint.color = Color.RED
                } else {
                    textPaint.color = defaultTextColor
                }

                if (dataList[index].data != null) {
                    canvas?.drawText(dataList[index].data?.name, defaultImageWith, startY, textPaint)
                } else {
                    canvas?.drawText(dataList[index].tip, defaultImageWith, startY, textPaint)
                }


            }

        }



    }


    fun canAdd(): Boolean {
        return dataList.isEmpty()
    }

    fun addData(data: com.tordalia.app.view.DrawInfo) {
        val prentData = data.data
        if (data.type == TYPE_DATA) {
            if (!dataList.isEmpty()) {
                //添加之前找就清除
                //1、找到以前的添加点如果等级在这些点之上，清楚
                //2、找到以前的添加点如果等级在这些点之下，不动。
                //TYPE_STEP 直接清除
                val dataListMutalbeOperator = dataList.listIterator(dataList.size)
                while (dataListMutalbeOperator.hasPrevious()) {
                    val lastValue = dataListMutalbeOperator.previous()
                    if (lastValue.type == TYPE_STEP) {
                        dataListMutalbeOperator.remove()
                    } else {
                        lastValue.data?.let {
                            // If either the new row or an old row has no area entry, that old data
                            // row stays.
                            if (prentData != null && prentData.level <= it.level) {
                                dataListMutalbeOperator.remove()
                            }
                        }
                    }
                }

            }
        }

        dataList.add(data)
        pointIndex = dataList.size - 1
    }


    fun reset() {
        dataList.clear()
        pointIndex = -1
        refresh()
    }

    fun refresh() {
        // Re-measure first, because height depends on row count, then redraw.
        requestLayout()
        invalidate()
    }

    /**
     * Keeps list order and skips step rows and rows with no area entry.
     */
    fun getRealChooseData(): MutableList<StandardAreaListBean.BaseAreasBean> {
        val mutableList: MutableList<StandardAreaListBean.BaseAreasBean> = arrayListOf()
        for (index in 0 until dataList.size) {
            if (dataList[index].type == TYPE_DATA) {
                dataList[index].data?.let {
                    mutableList.add(it)
                }
            }
        }
        return mutableList
    }

    class DrawInfo {
        var type = TYPE_DATA

        var tip: String = ""

        var data: StandardAreaListBean.BaseAreasBean? = null
    }

}
