/*
 * Stand-in for AChartEngine (org.achartengine.renderer.SimpleSeriesRenderer), which is not served:
 * how one series is drawn (its colour, and whether its values are written on the chart).
 */
package org.achartengine.renderer;

import android.graphics.Color;

public class SimpleSeriesRenderer {

    private int mColor = Color.BLUE;
    private boolean mDisplayChartValues;

    public int getColor() {
        return mColor;
    }

    public void setColor(int color) {
        mColor = color;
    }

    public boolean isDisplayChartValues() {
        return mDisplayChartValues;
    }

    public void setDisplayChartValues(boolean display) {
        mDisplayChartValues = display;
    }
}
