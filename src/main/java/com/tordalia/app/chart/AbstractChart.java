package com.tordalia.app.chart;

import android.content.Context;
import android.graphics.Color;

import java.util.List;

import org.achartengine.chart.PointStyle;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

/**
 * Helpers shared by the charts: the dataset and renderer from plain arrays, the axes and the
 * app's default look.
 */
public abstract class AbstractChart implements IChart {

    /**
     * One series per title, made of the x and y values at the same index of the lists.
     */
    protected XYMultipleSeriesDataset buildDataset(String[] titles, List<double[]> xValues, List<double[]> yValues) {
        XYMultipleSeriesDataset dataset = new XYMultipleSeriesDataset();
        for (int i = 0; i < titles.length; i++) {
            XYSeries series = new XYSeries(titles[i]);
            double[] xV = xValues.get(i);
            double[] yV = yValues.get(i);
            for (int k = 0; k < xV.length; k++) {
                series.add(xV[k], yV[k]);
            }
            dataset.addSeries(series);
        }
        return dataset;
    }

    /**
     * One series renderer per colour, drawn with the point style at the same index.
     */
    protected XYMultipleSeriesRenderer buildRenderer(int[] colors, PointStyle[] styles) {
        XYMultipleSeriesRenderer renderer = new XYMultipleSeriesRenderer();
        for (int i = 0; i < colors.length; i++) {
            XYSeriesRenderer r = new XYSeriesRenderer();
            r.setColor(colors[i]);
            r.setPointStyle(styles[i]);
            renderer.addSeriesRenderer(r);
        }
        return renderer;
    }

    protected void setChartSettings(XYMultipleSeriesRenderer renderer, String title, String xTitle, String yTitle, double xMin,
            double xMax, double yMin, double yMax, int axesColor, int labelsColor) {
        renderer.setChartTitle(title);
        renderer.setXTitle(xTitle);
        renderer.setYTitle(yTitle);
        renderer.setXAxisMin(xMin);
        renderer.setXAxisMax(xMax);
        renderer.setYAxisMin(yMin);
        renderer.setYAxisMax(yMax);
        renderer.setAxesColor(axesColor);
        renderer.setLabelsColor(labelsColor);
    }

    /**
     * The app's look: text sized for the screen density, margins for the axis titles, a white
     * background with a grid, and a chart that stays still (no zoom, no pan).
     */
    protected void setDefalutRenderer(XYMultipleSeriesRenderer renderer, Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        renderer.setChartTitleTextSize(16 * density);
        renderer.setAxisTitleTextSize(12 * density);
        renderer.setLabelsTextSize(10 * density);
        renderer.setLegendTextSize(12 * density);
        renderer.setMargins(new int[] { (int) (30 * density), (int) (40 * density), (int) (20 * density), (int) (20 * density) });
        renderer.setApplyBackgroundColor(true);
        renderer.setBackgroundColor(Color.WHITE);
        renderer.setMarginsColor(Color.WHITE);
        renderer.setShowGridX(true);
        renderer.setAntialiasing(true);
        renderer.setZoomButtonsVisible(false);
        renderer.setZoomEnabled(false);
        renderer.setPanEnabled(false, false);
    }
}
