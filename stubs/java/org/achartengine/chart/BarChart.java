/*
 * Stand-in for AChartEngine's bar chart (org.achartengine.chart.BarChart), which is not served:
 * one bar per point in the series colour, rising from the X axis; the series of one category
 * stand side by side, narrowed by the renderer's bar spacing, with their values above them when
 * the series renderer asks for it.
 */
package org.achartengine.chart;

import android.graphics.Canvas;
import android.graphics.Paint;

import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.SimpleSeriesRenderer;
import org.achartengine.renderer.XYMultipleSeriesRenderer;

public class BarChart extends XYChart {

    public enum Type {
        DEFAULT
    }

    private final Type mType;

    public BarChart(XYMultipleSeriesDataset dataset, XYMultipleSeriesRenderer renderer, Type type) {
        super(dataset, renderer);
        mType = type;
    }

    @Override
    protected void drawSeries(Canvas canvas, Paint paint, XYSeries series, SimpleSeriesRenderer renderer,
            int seriesIndex, int seriesCount) {
        // One X unit holds one category; the bars of all series share it.
        float unit = toScreenX(mMinX + 1) - toScreenX(mMinX);
        float groupWidth = (float) (unit / (1 + mRenderer.getBarSpacing()));
        float barWidth = groupWidth / seriesCount;
        float base = toScreenY(Math.max(mMinY, Math.min(0, mMaxY)));
        paint.setTextSize(mRenderer.getLabelsTextSize());
        paint.setTextAlign(Paint.Align.CENTER);
        for (int i = 0; i < series.getItemCount(); i++) {
            float left = toScreenX(series.getX(i)) - groupWidth / 2 + seriesIndex * barWidth;
            float top = toScreenY(series.getY(i));
            paint.setColor(renderer.getColor());
            canvas.drawRect(left, Math.min(top, base), left + barWidth, Math.max(top, base), paint);
            if (renderer.isDisplayChartValues()) {
                canvas.drawText(format(series.getY(i)), left + barWidth / 2, Math.min(top, base) - 3, paint);
            }
        }
    }
}
