/*
 * Draws a line chart of three series supplied by a subclass: the main values plus one-point series
 * for the highest and lowest points. execute styles the renderer, sets axis ranges from the
 * subclass getters and writes day labels on the x axis. It then pairs each x array with its y
 * array by list position and hands both to ChartFactory, which returns the view. The subclass must
 * have its arrays and ranges filled before execute is called.
 */
package com.tordalia.app.chart;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import org.achartengine.ChartFactory;
import org.achartengine.chart.PointStyle;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

public abstract class LineChartView extends AbstractChart {

    @Override
    public String getName() {
        return "LineChartView";
    }

    @Override
    public String getDesc() {
        return "";
    }

    /**
     * Builds the line chart with the value series and its highest and lowest points.
     *
     * @param context
     *            the context
     * @return the chart view
     */
    public View execute(Context context) {
        int length = getCount();
        String title = getTitle();
        // One color and one point style per series, in the same order as the series titles passed
        // to buildDataset: main values, highest point, lowest point.
        int[] colors = new int[] { Color.rgb(79, 126, 185), Color.rgb(255, 102, 0), Color.rgb(74, 161, 2) };
        PointStyle[] styles = new PointStyle[] { PointStyle.CIRCLE, PointStyle.CIRCLE, PointStyle.CIRCLE };
        XYMultipleSeriesRenderer renderer = buildRenderer(colors, styles);
        renderer.setPointSize(3f);
        int length1 = renderer.getSeriesRendererCount();
        for (int i = 0; i < length1; i++) {
            ((XYSeriesRenderer) renderer.getSeriesRendererAt(i)).setFillPoints(true);
        }
        // Zero automatic x labels means only the text labels added below appear on the x axis.
        renderer.setXLabels(0);
        renderer.setYLabels(10);
        setDefalutRenderer(renderer, context);
        // The x maximum passed on is one past getXMax(), leaving one extra unit after the last
        // day.
        setChartSettings(renderer, getTitle(), "", "", getXMin(), (getXMax() + 1), getYMin(), getYMax(), Color.DKGRAY, Color.DKGRAY);

        // label every step-th day on the x axis
        int step = 1;
        if (length > 10) {
            // Above ten positions only every step-th day gets a number, for example length 27
            // gives step 2, so days 2, 4 up to 26 are labeled and the others get empty text.
            // Positions above 31 get no label at all.
            step = length / 10;
        }
        for (int i = 1; i < length + 1; i++) {
            if (i <= 31) {
                renderer.addXTextLabel(i, "" + (i % step == 0 ? i : ""));
            }
        }
        // x and values must stay index-aligned: entry 0 is the main series, entry 1 the highest
        // point and entry 2 the lowest, matching the titles array.
        List<double[]> x = new ArrayList<double[]>();
        List<double[]> values = new ArrayList<double[]>();
        x.add(getDates());
        x.add(getMaxDates());
        x.add(getMinDates());

        values.add(getValues());
        values.add(getMaxValues());
        values.add(getMinValues());
        return ChartFactory.getLineChartView(context, buildDataset(new String[] { title, "最高点", "最低点" }, x, values), renderer);
    }

    /**
     * Each x getter pairs by index with its y getter, for example getDates()[i] is the x of
     * getValues()[i].
     */
    public abstract double[] getDates();

    public abstract double[] getMaxDates();

    public abstract double[] getMinDates();

    public abstract double[] getValues();

    public abstract double[] getMaxValues();

    public abstract double[] getMinValues();

    /**
     * Number of x positions to label in execute, not the number of data points.
     */
    public abstract int getCount();

    public abstract double getXMin();

    public abstract double getXMax();

    public abstract double getYMin();

    public abstract double getYMax();

    public abstract String getTitle();

    public abstract String getCurrentDate();
}
