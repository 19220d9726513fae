// Stand-in for AChartEngine's BarChart (not served): a bar from the bottom of the plot to each
// point; at one x the bars of the several series stand side by side.
package org.achartengine.chart;

import android.graphics.Canvas;
import android.graphics.Paint;

import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;

public class BarChart extends XYChart {
    public enum Type {
        /**
         * AChartEngine also has STACKED; only DEFAULT exists in this stub.
         */
        DEFAULT
    }

    public BarChart(XYMultipleSeriesDataset dataset, XYMultipleSeriesRenderer renderer, Type type) {
        super(dataset, renderer);
    }

    @Override
    protected void drawSeries(Canvas canvas, Paint paint, XYSeries series, int index, int count) {
        int scale = series.getScaleNumber();
        int items = series.getItemCount();
        // A bar group takes the smallest gap between two x values, less the spacing.
        float step = getPlotWidth() / Math.max(1, items);
        for (int i = 1; i < items; i++) {
            step = Math.min(step, Math.abs(toX(scale, series.getX(i)) - toX(scale, series.getX(i - 1))));
        }
        float group = (float) (step / (1 + mRenderer.getBarSpacing()));
        float bar = group / count;
        paint.setStyle(Paint.Style.FILL);
        for (int i = 0; i < items; i++) {
            float left = toX(scale, series.getX(i)) - group / 2 + index * bar;
            canvas.drawRect(left, toY(scale, series.getY(i)), left + bar, getPlotBottom(), paint);
        }
    }
}
