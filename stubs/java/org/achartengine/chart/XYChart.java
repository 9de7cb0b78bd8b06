/*
 * Stand-in for AChartEngine's XY charts (org.achartengine.chart), which are not served. Draws
 * what the renderer says around the plot: background, chart title, axes, Y labels, the numeric
 * and text X labels, grid lines, axis titles and a legend of the titled series; subclasses draw
 * the series themselves inside the plot.
 */
package org.achartengine.chart;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.SimpleSeriesRenderer;
import org.achartengine.renderer.XYMultipleSeriesRenderer;

import java.text.DecimalFormat;
import java.util.Map;

public abstract class XYChart {

    protected final XYMultipleSeriesDataset mDataset;
    protected final XYMultipleSeriesRenderer mRenderer;

    /** The axis ranges of the last draw: min X, max X, min Y, max Y. */
    protected double mMinX, mMaxX, mMinY, mMaxY;
    /** The plot area of the last draw. */
    protected final Rect mPlot = new Rect();

    protected XYChart(XYMultipleSeriesDataset dataset, XYMultipleSeriesRenderer renderer) {
        mDataset = dataset;
        mRenderer = renderer;
    }

    public XYMultipleSeriesDataset getDataset() {
        return mDataset;
    }

    public XYMultipleSeriesRenderer getRenderer() {
        return mRenderer;
    }

    public void draw(Canvas canvas, int x, int y, int width, int height, Paint paint) {
        XYMultipleSeriesRenderer r = mRenderer;
        paint.setAntiAlias(r.isAntialiasing());
        paint.setStyle(Paint.Style.FILL);
        computeRanges();

        int[] margins = r.getMargins();
        boolean legend = hasTitledSeries();
        int legendHeight = legend ? (int) (r.getLegendTextSize() * 2) : 0;
        int titleHeight = isEmpty(r.getChartTitle()) ? 0 : (int) (r.getChartTitleTextSize() * 1.5f);
        int xTitleHeight = isEmpty(r.getXTitle()) ? 0 : (int) (r.getAxisTitleTextSize() * 1.5f);
        int yTitleWidth = isEmpty(r.getYTitle()) ? 0 : (int) (r.getAxisTitleTextSize() * 1.5f);
        int labelsHeight = (int) (r.getLabelsTextSize() * 1.5f);
        mPlot.set(x + margins[1] + yTitleWidth, y + margins[0] + titleHeight,
                x + width - margins[3], y + height - margins[2] - legendHeight - xTitleHeight - labelsHeight);
        if (mPlot.width() <= 0 || mPlot.height() <= 0) {
            return;
        }

        if (r.isApplyBackgroundColor()) {
            paint.setColor(r.getMarginsColor());
            canvas.drawRect(x, y, x + width, y + height, paint);
            paint.setColor(r.getBackgroundColor());
            canvas.drawRect(mPlot, paint);
        }

        if (titleHeight > 0) {
            paint.setColor(r.getLabelsColor());
            paint.setTextSize(r.getChartTitleTextSize());
            paint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(r.getChartTitle(), x + width / 2f, y + margins[0] + r.getChartTitleTextSize(), paint);
        }

        drawYLabels(canvas, paint);
        drawXLabels(canvas, paint);

        paint.setTextSize(r.getAxisTitleTextSize());
        paint.setColor(r.getLabelsColor());
        paint.setTextAlign(Paint.Align.CENTER);
        if (xTitleHeight > 0) {
            canvas.drawText(r.getXTitle(), mPlot.centerX(), mPlot.bottom + labelsHeight + r.getAxisTitleTextSize(), paint);
        }
        if (yTitleWidth > 0) {
            canvas.save();
            canvas.rotate(-90, x + margins[1] / 2f + r.getAxisTitleTextSize(), mPlot.centerY());
            canvas.drawText(r.getYTitle(), x + margins[1] / 2f + r.getAxisTitleTextSize(), mPlot.centerY(), paint);
            canvas.restore();
        }

        paint.setColor(r.getAxesColor());
        paint.setStrokeWidth(1);
        canvas.drawLine(mPlot.left, mPlot.top, mPlot.left, mPlot.bottom, paint);
        canvas.drawLine(mPlot.left, mPlot.bottom, mPlot.right, mPlot.bottom, paint);

        canvas.save();
        canvas.clipRect(mPlot.left, mPlot.top - r.getLabelsTextSize() * 2, mPlot.right + 1, mPlot.bottom + 1);
        int count = Math.min(mDataset.getSeriesCount(), r.getSeriesRendererCount());
        for (int i = 0; i < count; i++) {
            drawSeries(canvas, paint, mDataset.getSeriesAt(i), r.getSeriesRendererAt(i), i, count);
        }
        canvas.restore();

        if (legend) {
            drawLegend(canvas, paint, x + margins[1], y + height - margins[2] - legendHeight / 4f);
        }
    }

    /** Draws one series inside the plot area. */
    protected abstract void drawSeries(Canvas canvas, Paint paint, XYSeries series, SimpleSeriesRenderer renderer,
            int seriesIndex, int seriesCount);

    protected float toScreenX(double value) {
        return (float) (mPlot.left + (value - mMinX) * mPlot.width() / (mMaxX - mMinX));
    }

    protected float toScreenY(double value) {
        return (float) (mPlot.bottom - (value - mMinY) * mPlot.height() / (mMaxY - mMinY));
    }

    /**
     * Values print with at most two decimals, so 1/3 gives "0.33" and 2.0 gives "2".
     * AChartEngine's XYChart prints whole values without a decimal point and other values in full,
     * e.g. "0.3333333333333333", unless a number format is set.
     */
    protected static String format(double value) {
        return new DecimalFormat("#.##").format(value);
    }

    /** Limits the renderer leaves unset follow the data; an empty range is widened by one. */
    private void computeRanges() {
        double minX = Double.MAX_VALUE, maxX = -Double.MAX_VALUE;
        double minY = Double.MAX_VALUE, maxY = -Double.MAX_VALUE;
        for (int i = 0; i < mDataset.getSeriesCount(); i++) {
            XYSeries s = mDataset.getSeriesAt(i);
            for (int k = 0; k < s.getItemCount(); k++) {
                minX = Math.min(minX, s.getX(k));
                maxX = Math.max(maxX, s.getX(k));
                minY = Math.min(minY, s.getY(k));
                maxY = Math.max(maxY, s.getY(k));
            }
        }
        if (minX > maxX) {
            minX = 0;
            maxX = 1;
            minY = 0;
            maxY = 1;
        }
        mMinX = Double.isNaN(mRenderer.getXAxisMin()) ? minX : mRenderer.getXAxisMin();
        mMaxX = Double.isNaN(mRenderer.getXAxisMax()) ? maxX : mRenderer.getXAxisMax();
        mMinY = Double.isNaN(mRenderer.getYAxisMin()) ? minY : mRenderer.getYAxisMin();
        mMaxY = Double.isNaN(mRenderer.getYAxisMax()) ? maxY : mRenderer.getYAxisMax();
        if (mMaxX <= mMinX) {
            mMaxX = mMinX + 1;
        }
        if (mMaxY <= mMinY) {
            mMaxY = mMinY + 1;
        }
    }

    private void drawYLabels(Canvas canvas, Paint paint) {
        XYMultipleSeriesRenderer r = mRenderer;
        int count = r.getYLabels();
        if (count <= 0) {
            return;
        }
        paint.setTextSize(r.getLabelsTextSize());
        paint.setTextAlign(Paint.Align.RIGHT);
        float gap = r.getLabelsTextSize() / 3;
        for (int i = 0; i <= count; i++) {
            // Labels split the range evenly into count steps. A Y range of 0 to 7 with 5 labels
            // gives 0, 1.4, 2.8, 4.2, 5.6 and 7. AChartEngine's XYChart instead rounds the step up
            // to 1, 2 or 5 times a power of ten and labels only its multiples inside the range,
            // here 0, 2, 4 and 6.
            double value = mMinY + i * (mMaxY - mMinY) / count;
            float sy = toScreenY(value);
            paint.setColor(r.getLabelsColor());
            canvas.drawText(format(value), mPlot.left - gap, sy + r.getLabelsTextSize() / 3, paint);
            if (r.isShowGridX() && i > 0) {
                paint.setColor(r.getAxesColor() & 0x60FFFFFF);
                canvas.drawLine(mPlot.left, sy, mPlot.right, sy, paint);
            }
        }
    }

    private void drawXLabels(Canvas canvas, Paint paint) {
        XYMultipleSeriesRenderer r = mRenderer;
        paint.setTextSize(r.getLabelsTextSize());
        paint.setTextAlign(r.getXLabelsAlign());
        float baseline = mPlot.bottom + r.getLabelsTextSize() * 1.2f;
        int count = r.getXLabels();
        for (int i = 0; count > 0 && i <= count; i++) {
            // X labels are spaced in the same even way as the Y labels, not at the rounded steps
            // AChartEngine picks.
            double value = mMinX + i * (mMaxX - mMinX) / count;
            drawXLabel(canvas, paint, toScreenX(value), format(value), baseline);
        }
        for (Map.Entry<Double, String> label : r.getXTextLabels().entrySet()) {
            double value = label.getKey();
            if (value >= mMinX && value <= mMaxX) {
                drawXLabel(canvas, paint, toScreenX(value), label.getValue(), baseline);
            }
        }
    }

    private void drawXLabel(Canvas canvas, Paint paint, float sx, String text, float baseline) {
        paint.setColor(mRenderer.getLabelsColor());
        canvas.drawText(text, sx, baseline, paint);
    }

    private void drawLegend(Canvas canvas, Paint paint, float left, float baseline) {
        XYMultipleSeriesRenderer r = mRenderer;
        float size = r.getLegendTextSize();
        paint.setTextSize(size);
        paint.setTextAlign(Paint.Align.LEFT);
        float sx = left;
        int count = Math.min(mDataset.getSeriesCount(), r.getSeriesRendererCount());
        for (int i = 0; i < count; i++) {
            String title = mDataset.getSeriesAt(i).getTitle();
            if (isEmpty(title)) {
                continue;
            }
            paint.setColor(r.getSeriesRendererAt(i).getColor());
            canvas.drawRect(sx, baseline - size * 0.7f, sx + size, baseline, paint);
            sx += size * 1.4f;
            paint.setColor(r.getLabelsColor());
            canvas.drawText(title, sx, baseline, paint);
            sx += paint.measureText(title) + size * 1.5f;
        }
    }

    private boolean hasTitledSeries() {
        for (int i = 0; i < mDataset.getSeriesCount(); i++) {
            if (!isEmpty(mDataset.getSeriesAt(i).getTitle())) {
                return true;
            }
        }
        return false;
    }

    private static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }
}
