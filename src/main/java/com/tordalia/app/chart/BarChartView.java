/*
 * Abstract base for a single-series bar chart built with AChartEngine: subclasses supply the
 * title, axis limits, point count and values, and execute turns them into a view. execute must run
 * first because it stores the context and xCount that getRenderer reads for the bar colour and the
 * X labels. It then passes getDataSet and getRenderer to ChartFactory. Only getValues feeds the
 * plotted series.
 */
package com.tordalia.app.chart;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import com.ixmerio.xfinder4company.R;

import java.util.ArrayList;
import java.util.List;

import org.achartengine.ChartFactory;
import org.achartengine.chart.BarChart;
import org.achartengine.model.CategorySeries;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.SimpleSeriesRenderer;
import org.achartengine.renderer.XYMultipleSeriesRenderer;

/**
 * 柱状图
 * </p>
 */
public abstract class BarChartView extends AbstractChart {

    /**
     * Set by execute; getRenderer resolves the bar colour resource through it.
     */
    public Context context;
    /**
     * Number of X positions, taken from getCount; it sets how many text labels getRenderer adds.
     */
    public int xCount;

    /**
     * 执行绘图
     * 
     * @param context 上下文环境
     * @return
     */
    public View execute(Context context) {
        this.context = context;
        xCount = getCount();

        getTitle();

        List<double[]> dates = new ArrayList<double[]>();
        List<double[]> values = new ArrayList<double[]>();

        dates.add(getDates());
        dates.add(getMaxDates());
        dates.add(getMinDates());

        values.add(getValues());
        values.add(getMaxValues());
        values.add(getMinValues());

        // The default bar type draws the one series as plain bars.
        return ChartFactory.getBarChartView(context, getDataSet(), getRenderer(), BarChart.Type.DEFAULT);
    }

    public XYMultipleSeriesDataset getDataSet() {
        XYMultipleSeriesDataset dataSet = new XYMultipleSeriesDataset();
        CategorySeries categorySeries = new CategorySeries("");

        double[] values = getValues();

        // CategorySeries.toXYSeries numbers entries from 1, so value i lands at x = i + 1,
        // matching the text labels added at 1 to xCount.
        for (int i = 0; i < values.length; i++) {

            categorySeries.add(values[i]);
        }

        dataSet.addSeries(categorySeries.toXYSeries());

        return dataSet;
    }

    public XYMultipleSeriesRenderer getRenderer() {

        XYMultipleSeriesRenderer renderer = new XYMultipleSeriesRenderer();
        renderer.setAxesColor(Color.WHITE);// 设置轴颜色
        renderer.setLabelsColor(Color.WHITE);// 设置标签颜色
        renderer.setChartTitle(getTitle());// 设置标题
        // Starting at 0.5 leaves half a slot before the first bar at x = 1.
        renderer.setXAxisMin(0.5);// x轴左起起点位置
        renderer.setXAxisMax(getXMax());// x轴右端最大值

        renderer.setYAxisMin(0.0d);
        // Adds 10 percent headroom above getYMax: a YMax of 50 gives an axis top of 55.
        renderer.setYAxisMax(getYMax() / 10.0 * 11.0);// y轴最大值

        // Labels every step-th position to keep about ten labels: an xCount of 25 gives step 2, so
        // only even positions get text; with 10 or fewer, every position is labelled.
        int step = 1;
        if (xCount > 10) {
            step = xCount / 10;
        }

        for (int i = 1; i < xCount + 1; i++) {
            // No more than 31 labels are added, whatever xCount is.
            if (i > 31) {
                break;
            }
            // Positions that are not on the step get an empty string, so they stay blank.
            renderer.addXTextLabel(i, "" + (i % step == 0 ? i : ""));
        }

        renderer.setZoomButtonsVisible(false);
        renderer.setZoomEnabled(false);
        // 开启抗锯齿
        renderer.setAntialiasing(true);
        renderer.setShowGridX(true);
        renderer.setAxesColor(Color.BLACK);
        renderer.setLabelsTextSize(12);
        renderer.setLabelsColor(Color.BLACK);
        renderer.setApplyBackgroundColor(true);
        renderer.setBackgroundColor(Color.WHITE);
        renderer.setMarginsColor(Color.WHITE);

        SimpleSeriesRenderer r = new SimpleSeriesRenderer();
        r.setColor(context.getResources().getColor(R.color.bar_chart_color));
        renderer.addSeriesRenderer(r);

        // Prints each bar's value above it.
        renderer.getSeriesRendererAt(0).setDisplayChartValues(true);

        // Zero automatic X labels leaves only the text labels added above.
        renderer.setXLabels(0);
        renderer.setYLabels(6);// 设置y轴到数值
        renderer.setXLabelsAlign(Paint.Align.LEFT);
        renderer.setYLabelsAlign(Paint.Align.LEFT);
        renderer.setPanEnabled(false, false);
        renderer.setBarSpacing(0.5);
        renderer.setAxisTitleTextSize(20);

        return renderer;
    }

    public abstract String getTitle();

    public abstract String getxName();

    public abstract String getYName();

    public abstract double getXMin();

    public abstract double getXMax();

    public abstract double getYMin();

    public abstract double getYMax();

    public abstract int getCount();

    public abstract String getCurrentDate();

    /**
     * 图表日期数据 显示
     * @return
     */
    public abstract double[] getDates();

    /**
     * 最高点日期
     * @return
     */
    public abstract double[] getMaxDates();

    /**
     * 最低点日期
     * @return
     */
    public abstract double[] getMinDates();

    /**
     * 图表显示的数据
     * @return
     */
    public abstract double[] getValues();

    /**
     * 最高点
     * 
     * @return
     */
    public abstract double[] getMaxValues();

    /**
     * 最低点
     * 
     * @return
     */
    public abstract double[] getMinValues();

    /**
     * 获取当前图表名称
     * 
     * @return
     */
    @Override
    public String getName() {
        return "BarChartView";
    }

    /**
     * 获取当前图表描述
     * 
     * @return
     */
    @Override
    public String getDesc() {
        return "";
    }

}
