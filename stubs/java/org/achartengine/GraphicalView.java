// Stand-in for AChartEngine's GraphicalView (not served): the view that draws a chart; repaint
// draws it again from its current data.
package org.achartengine;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import org.achartengine.chart.XYChart;

public class GraphicalView extends View {
    private final XYChart mChart;
    private final Paint mPaint = new Paint();

    public GraphicalView(Context context, XYChart chart) {
        super(context);
        mChart = chart;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        mChart.draw(canvas, getWidth(), getHeight(), mPaint);
    }

    public void repaint() {
        postInvalidate();
    }
}
