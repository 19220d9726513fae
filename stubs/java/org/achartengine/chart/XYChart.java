// Stand-in for AChartEngine's XYChart (not served): draws the frame of an x/y chart (margins,
// background, axes, labels and text grid) and has its subclass draw each series, scaled by the
// axis ranges of the series' scale (or by its data where a range is not set).
package org.achartengine.chart;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Align;

import java.text.NumberFormat;
import java.util.Map;

import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

public abstract class XYChart {
    protected final XYMultipleSeriesDataset mDataset;
    protected final XYMultipleSeriesRenderer mRenderer;
    private double[] mXMin, mXMax, mYMin, mYMax;
    private float mLeft, mTop, mRight, mBottom;

    protected XYChart(XYMultipleSeriesDataset dataset, XYMultipleSeriesRenderer renderer) {
        mDataset = dataset;
        mRenderer = renderer;
    }

    /**
     * Unlike AChartEngine's draw, this one takes no x and y offset and fills the canvas from its
     * corner. It also draws no chart or axis titles and no legend.
     */
    public void draw(Canvas canvas, int width, int height, Paint paint) {
        XYMultipleSeriesRenderer r = mRenderer;
        int[] margins = r.getMargins();
        mTop = margins[0];
        mLeft = margins[1];
        mBottom = height - margins[2];
        mRight = width - margins[3];
        computeRanges();

        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(r.getMarginsColor());
        canvas.drawRect(0, 0, width, height, paint);
        paint.setColor(r.getBackgroundColor());
        canvas.drawRect(mLeft, mTop, mRight, mBottom, paint);

        paint.setTextSize(r.getLabelsTextSize());
        paint.setStrokeWidth(1);
        float labelY = mBottom + r.getLabelsTextSize() + 4;
        paint.setTextAlign(r.getXLabelsAlign());
        for (Map.Entry<Double, String> label : r.getXTextLabels().entrySet()) {
            float x = toX(0, label.getKey());
            if (x < mLeft - 1 || x > mRight + 1) {
                continue;
            }
            if (r.isShowCustomTextGrid()) {
                paint.setColor(r.getAxesColor());
                canvas.drawLine(x, mTop, x, mBottom, paint);
            }
            paint.setColor(r.getXLabelsColor());
            canvas.drawText(label.getValue(), x, labelY, paint);
        }
        for (int i = 0; i < r.getXLabels(); i++) {
            // Numeric labels here are spaced exactly evenly from the range minimum to its maximum.
            // For example, 5 labels over 0 to 10 fall at 0, 2.5, 5, 7.5 and 10. AChartEngine picks
            // rounded steps instead, so its label count is only approximate.
            double value = mXMin[0] + (r.getXLabels() == 1 ? 0 : i * (mXMax[0] - mXMin[0]) / (r.getXLabels() - 1));
            paint.setColor(r.getXLabelsColor());
            canvas.drawText(format(null, value), toX(0, value), labelY, paint);
        }

        for (int scale = 0; scale < r.getScalesCount(); scale++) {
            boolean right = r.getYAxisAlign(scale) == Align.RIGHT;
            float axisX = right ? mRight : mLeft;
            if (r.isShowAxes()) {
                paint.setColor(r.getAxesColor());
                canvas.drawLine(axisX, mTop, axisX, mBottom, paint);
            }
            paint.setColor(r.getYLabelsColor(scale));
            paint.setTextAlign(r.getYLabelsAlign(scale));
            float labelX = right ? axisX + r.getYLabelsPadding() : axisX - r.getYLabelsPadding();
            for (int i = 0; i < r.getYLabels(); i++) {
                double value = mYMin[scale] + (r.getYLabels() == 1 ? 0 : i * (mYMax[scale] - mYMin[scale]) / (r.getYLabels() - 1));
                canvas.drawText(format(r.getYLabelFormat(scale), value), labelX,
                        toY(scale, value) - r.getYLabelsVerticalPadding(), paint);
            }
        }
        if (r.isShowAxes()) {
            paint.setColor(r.getAxesColor());
            canvas.drawLine(mLeft, mBottom, mRight, mBottom, paint);
        }

        canvas.save();
        canvas.clipRect(mLeft, mTop, mRight, mBottom);
        int count = mDataset.getSeriesCount();
        for (int i = 0; i < count; i++) {
            XYSeries series = mDataset.getSeriesAt(i);
            // Here a series with no renderer at its index is drawn with a default
            // XYSeriesRenderer. AChartEngine reads the renderer by index and has no such fallback.
            XYSeriesRenderer seriesRenderer = i < r.getSeriesRendererCount() ? r.getSeriesRendererAt(i) : new XYSeriesRenderer();
            paint.setColor(seriesRenderer.getColor());
            paint.setStrokeWidth(seriesRenderer.getLineWidth());
            drawSeries(canvas, paint, series, i, count);
        }
        canvas.restore();
    }

    /**
     * Draws one series; index and count place it among the chart's series.
     */
    protected abstract void drawSeries(Canvas canvas, Paint paint, XYSeries series, int index, int count);

    protected float toX(int scale, double x) {
        return (float) (mLeft + (x - mXMin[scale]) * (mRight - mLeft) / (mXMax[scale] - mXMin[scale]));
    }

    protected float toY(int scale, double y) {
        return (float) (mBottom - (y - mYMin[scale]) * (mBottom - mTop) / (mYMax[scale] - mYMin[scale]));
    }

    protected float getPlotWidth() {
        return mRight - mLeft;
    }

    protected float getPlotBottom() {
        return mBottom;
    }

    private void computeRanges() {
        int scales = mRenderer.getScalesCount();
        mXMin = new double[scales];
        mXMax = new double[scales];
        mYMin = new double[scales];
        mYMax = new double[scales];
        for (int scale = 0; scale < scales; scale++) {
            double xMin = Double.MAX_VALUE, xMax = -Double.MAX_VALUE, yMin = Double.MAX_VALUE, yMax = -Double.MAX_VALUE;
            for (int i = 0; i < mDataset.getSeriesCount(); i++) {
                XYSeries series = mDataset.getSeriesAt(i);
                if (series.getScaleNumber() != scale) {
                    continue;
                }
                for (int k = 0; k < series.getItemCount(); k++) {
                    xMin = Math.min(xMin, series.getX(k));
                    xMax = Math.max(xMax, series.getX(k));
                    yMin = Math.min(yMin, series.getY(k));
                    yMax = Math.max(yMax, series.getY(k));
                }
            }
            mXMin[scale] = pick(mRenderer.getXAxisMin(scale), xMin, 0);
            mXMax[scale] = pick(mRenderer.getXAxisMax(scale), xMax, mXMin[scale] + 1);
            mYMin[scale] = pick(mRenderer.getYAxisMin(scale), yMin, 0);
            mYMax[scale] = pick(mRenderer.getYAxisMax(scale), yMax, mYMin[scale] + 1);
            if (mXMax[scale] <= mXMin[scale]) {
                mXMax[scale] = mXMin[scale] + 1;
            }
            if (mYMax[scale] <= mYMin[scale]) {
                mYMax[scale] = mYMin[scale] + 1;
            }
        }
    }

    /** The set value, else the data's value, else the fallback when there is no data. */
    private static double pick(double set, double data, double fallback) {
        if (!Double.isNaN(set)) {
            return set;
        }
        return Math.abs(data) == Double.MAX_VALUE ? fallback : data;
    }

    private static String format(NumberFormat format, double value) {
        if (format != null) {
            return format.format(value);
        }
        return value == Math.rint(value) ? Long.toString((long) value) : Double.toString(value);
    }
}
