// Stand-in for AChartEngine's PointStyle (not served): how the points of a series are marked;
// POINT leaves them unmarked on the line.
package org.achartengine.chart;

public enum PointStyle {
    /**
     * AChartEngine also has CIRCLE, SQUARE and other marker styles.
     */
    POINT
}
