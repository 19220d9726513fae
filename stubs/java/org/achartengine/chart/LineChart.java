// Stand-in for AChartEngine's line and cubic line charts (not served): each series is a line
// through its points in x order. The callers ask for no smoothing, so the segments are straight.
package org.achartengine.chart;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;

public class LineChart extends XYChart {
    public LineChart(XYMultipleSeriesDataset dataset, XYMultipleSeriesRenderer renderer) {
        super(dataset, renderer);
    }

    @Override
    protected void drawSeries(Canvas canvas, Paint paint, XYSeries series, int index, int count) {
        int scale = series.getScaleNumber();
        int items = series.getItemCount();
        if (items == 1) {
            canvas.drawCircle(toX(scale, series.getX(0)), toY(scale, series.getY(0)), paint.getStrokeWidth(), paint);
            return;
        }
        Path path = new Path();
        for (int i = 0; i < items; i++) {
            float x = toX(scale, series.getX(i));
            float y = toY(scale, series.getY(i));
            if (i == 0) {
                path.moveTo(x, y);
            } else {
                path.lineTo(x, y);
            }
        }
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawPath(path, paint);
        paint.setStyle(Paint.Style.FILL);
    }
}
