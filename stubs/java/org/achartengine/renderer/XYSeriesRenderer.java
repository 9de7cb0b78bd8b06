/*
 * Stand-in for AChartEngine (org.achartengine.renderer.XYSeriesRenderer), which is not served: a
 * line series' renderer, adding the point style and whether points are filled.
 */
package org.achartengine.renderer;

import org.achartengine.chart.PointStyle;

public class XYSeriesRenderer extends SimpleSeriesRenderer {

    private PointStyle mPointStyle;
    private boolean mFillPoints;

    public PointStyle getPointStyle() {
        return mPointStyle;
    }

    public void setPointStyle(PointStyle style) {
        mPointStyle = style;
    }

    public boolean isFillPoints() {
        return mFillPoints;
    }

    public void setFillPoints(boolean fill) {
        mFillPoints = fill;
    }
}
