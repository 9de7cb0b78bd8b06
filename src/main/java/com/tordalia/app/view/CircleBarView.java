package com.tordalia.app.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The dashboard ring gauge: DashRpmView's arc with the maximum set apart from the value and the
 * animation time given per update.
 */
public class CircleBarView extends DashRpmView {
    private float maxNum = 100;

    public CircleBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMaxNum(float maxNum) {
        this.maxNum = maxNum;
    }

    public void setProgressNum(float progressNum, int time) {
        defaultTimeDuation = time;
        setProgrss(progressNum, maxNum);
    }
}
