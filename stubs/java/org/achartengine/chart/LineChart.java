/*
 * Stand-in for AChartEngine's line chart (org.achartengine.chart), which is not served: joins each
 * series' points with lines in the series colour and marks every point with its point style.
 */
package org.achartengine.chart;

import android.graphics.Canvas;
import android.graphics.Paint;

import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.SimpleSeriesRenderer;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

public class LineChart extends XYChart {

    public LineChart(XYMultipleSeriesDataset dataset, XYMultipleSeriesRenderer renderer) {
        super(dataset, renderer);
    }

    @Override
    protected void drawSeries(Canvas canvas, Paint paint, XYSeries series, SimpleSeriesRenderer renderer,
            int seriesIndex, int seriesCount) {
        paint.setColor(renderer.getColor());
        // Stroke width is fixed at 2 pixels here. AChartEngine's LineChart takes the series
        // renderer's line width instead.
        paint.setStrokeWidth(2);
        for (int i = 1; i < series.getItemCount(); i++) {
            canvas.drawLine(toScreenX(series.getX(i - 1)), toScreenY(series.getY(i - 1)),
                    toScreenX(series.getX(i)), toScreenY(series.getY(i)), paint);
        }
        if (renderer instanceof XYSeriesRenderer && ((XYSeriesRenderer) renderer).getPointStyle() != null) {
            paint.setStyle(((XYSeriesRenderer) renderer).isFillPoints() ? Paint.Style.FILL : Paint.Style.STROKE);
            for (int i = 0; i < series.getItemCount(); i++) {
                canvas.drawCircle(toScreenX(series.getX(i)), toScreenY(series.getY(i)), mRenderer.getPointSize(), paint);
            }
            paint.setStyle(Paint.Style.FILL);
        }
        if (renderer.isDisplayChartValues()) {
            paint.setTextSize(mRenderer.getLabelsTextSize());
            paint.setTextAlign(Paint.Align.CENTER);
            for (int i = 0; i < series.getItemCount(); i++) {
                canvas.drawText(format(series.getY(i)), toScreenX(series.getX(i)),
                        toScreenY(series.getY(i)) - mRenderer.getPointSize() - 2, paint);
            }
        }
    }
}
