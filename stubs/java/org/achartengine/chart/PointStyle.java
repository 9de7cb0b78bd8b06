/*
 * Stand-in for AChartEngine (org.achartengine.chart.PointStyle), which is not served: the shape
 * drawn at each point of a line series.
 */
package org.achartengine.chart;

public enum PointStyle {
    CIRCLE
}
