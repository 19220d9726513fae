package com.valdato.ui.chart;

import org.achartengine.chart.PointStyle;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

/**
 * Base of the app's charts: sets up one series renderer per colour.
 */
public abstract class AbstractChart {

    /**
     * Adds a series renderer for each colour, with the point style and line width at the same
     * index.
     */
    protected void setRenderer(XYMultipleSeriesRenderer renderer, int[] colors, PointStyle[] styles, float[] lineWidth) {
        // colors sets the series count; styles and lineWidth need at least as many entries, or the
        // loop throws after some renderers are already added.
        for (int i = 0; i < colors.length; i++) {
            XYSeriesRenderer seriesRenderer = new XYSeriesRenderer();
            seriesRenderer.setColor(colors[i]);
            seriesRenderer.setPointStyle(styles[i]);
            seriesRenderer.setLineWidth(lineWidth[i]);
            renderer.addSeriesRenderer(seriesRenderer);
        }
    }
}
