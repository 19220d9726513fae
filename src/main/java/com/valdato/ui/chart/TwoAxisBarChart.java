/*
 * Draws two bar series that share an x range but have their own y scales, index 0 on the left axis
 * and index 1 on the right, both labelled in engineering notation. The constructor builds the
 * renderer, dataset and view once. setXAxisRange and setXLabelsAt lay out x, and setData swaps one
 * series and derives its y range unless setYAxisRange has pinned that index. isAutoSetYRange is
 * the per-index switch that setYAxisRange clears and setAutoYRange sets again. setData does not
 * repaint, so callers follow it with updateView.
 */
package com.valdato.ui.chart;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Paint;
import android.util.Pair;

import com.aiqidi.nemo.R;
import com.lanreza.analysis.AnalysisMode;
import com.lanreza.util.AnalysisDataUtil;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.chart.BarChart;
import org.achartengine.chart.PointStyle;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;

import timber.log.Timber;

public class TwoAxisBarChart extends AbstractChart {

    private XYMultipleSeriesRenderer mRenderer;
    private XYMultipleSeriesDataset mDataset;

    private GraphicalView mChartView;

    /**
     * One flag per y scale: true lets setData compute the range from the data, and false keeps the
     * range given to setYAxisRange.
     */
    private boolean[] isAutoSetYRange = new boolean[]{true, true};

    public TwoAxisBarChart(Context context) {

        Resources res = context.getResources();

        String[] titles = {"", ""};
        PointStyle styles[] = {
                PointStyle.POINT, PointStyle.POINT
        };
        int[] colors = new int[]{
                res.getColor(R.color.nemo_color_A),
                res.getColor(R.color.nemo_color_I)
        };
        mRenderer = new XYMultipleSeriesRenderer(titles.length);

        mRenderer.setLabelsTextSize(15f);

        float lineWidth[] = {
                res.getDimension(R.dimen.trend_chart_line_width),
                res.getDimension(R.dimen.trend_chart_line_width),
        };

        setRenderer(mRenderer, colors, styles, lineWidth);
        mRenderer.setMargins(new int[]{
                (int) res.getDimension(R.dimen.trend_chart_top_margin),
                (int) res.getDimension(R.dimen.trend_chart_left_margin),
                (int) res.getDimension(R.dimen.trend_chart_bottom_margin),
                (int) res.getDimension(R.dimen.trend_chart_right_margin)
        });

        mRenderer.setLabelsTextSize(res.getDimension(R.dimen.trend_chart_x_label_size));
        mRenderer.setAxesColor(res.getColor(R.color.nemo_color_C));
        mRenderer.setBackgroundColor(res.getColor(R.color.nemo_color_T));
        mRenderer.setMarginsColor(res.getColor(R.color.nemo_color_G));
        mRenderer.setShowLegend(false);
        mRenderer.setXLabels(0);
        // Five automatic labels per y scale, while x labels come only from setXLabelsAt.
        mRenderer.setYLabels(5);
        mRenderer.setXLabelsAlign(Paint.Align.CENTER);
        mRenderer.setShowCustomTextGrid(true);
        mRenderer.setPanEnabled(false);
        mRenderer.setZoomEnabled(false, false);
        mRenderer.setXLabelsColor(res.getColor(R.color.nemo_color_B));
        mRenderer.setYLabelsColor(0, colors[0]);
        mRenderer.setYLabelsColor(1, colors[1]);
        mRenderer.setBarSpacing(0.2);


        // Scale 0 gets the left axis and scale 1 the right, each labelled in its own series
        // colour.
        mRenderer.setYAxisAlign(Paint.Align.LEFT, 0);
        mRenderer.setYLabelsAlign(Paint.Align.CENTER, 0);

        // NumberFormat.getInstance with Locale.US returns a DecimalFormat, so the cast holds, and
        // the decimal separator is always a dot. The pattern ##0.#E0 keeps exponents in multiples
        // of three, for example 1500 prints as 1.5E3.
        DecimalFormat decimalFormat = (DecimalFormat) NumberFormat.getInstance(Locale.US);
        decimalFormat.applyPattern("##0.#E0");
        mRenderer.setYLabelFormat(decimalFormat, 0);

        mRenderer.setYAxisAlign(Paint.Align.RIGHT, 1);
        mRenderer.setYLabelsAlign(Paint.Align.CENTER, 1);
        mRenderer.setYLabelFormat(decimalFormat, 1);

        mRenderer.setYLabelsPadding(res.getDimension(R.dimen.trend_y_label_padding));
        mRenderer.setYLabelsVerticalPadding(res.getDimension(R.dimen.trend_y_label_vertical_padding));

        mDataset = new XYMultipleSeriesDataset();

        for (int i = 0; i < titles.length; i++) {
            mDataset.addSeries(new XYSeries(""));
        }

        mChartView = ChartFactory.getBarChartView(context, mDataset, mRenderer, BarChart.Type.DEFAULT);
    }


    public GraphicalView getView() {
        return mChartView;
    }

    /**
     * Both scales get the same x range, so bars of both series line up under the shared x labels.
     */
    public void setXAxisRange(double start, double end) {
        mRenderer.setXAxisMin(start, 0);
        mRenderer.setXAxisMin(start, 1);
        mRenderer.setXAxisMax(end, 0);
        mRenderer.setXAxisMax(end, 1);
    }

    /**
     * Clears all previous labels and places each new one at its float x position, for example
     * (0.5, "Mon") puts its text at x 0.5.
     */
    public void setXLabelsAt(List<Pair<Float, String>> xLabels) {
        mRenderer.clearXTextLabels();
        for (Pair<Float, String> xlabel : xLabels) {
            mRenderer.addXTextLabel(xlabel.first, xlabel.second);
        }
    }

    //index can't be bigger than 1
    public void setData(int index, CopyOnWriteArrayList<Pair<Float, Float>> data, AnalysisMode mode, boolean isImperialUnits) {
        // Removing and re-adding at the same index keeps the series paired with its scale and
        // renderer. Null data still leaves an empty series in place and keeps the old y range.
        mDataset.removeSeries(index);
        XYSeries series;

        series = new XYSeries("", index);
        if (data != null) {
            // A lone point gets a zero-valued companion one x unit to its left; for example (3,
            // 20) becomes (2, 0) and (3, 20), and that zero becomes the minimum when auto-ranging.
            if (data.size() == 1) {
                series.add(data.get(0).first - 1, 0);
            }
            for (Pair<Float, Float> point :
                    data) {
                // Only TOTAL_DISTANCE values are converted to miles when imperial units are on;
                // every other mode plots the raw values.
                if (isImperialUnits && mode == AnalysisMode.TOTAL_DISTANCE) {
                    float mileage = AnalysisDataUtil.getMilesByKM(point.second);
                    series.add(point.first, mileage);
                } else {
                    series.add(point.first, point.second);
                }
            }
            if (isAutoSetYRange[index]) {
                float max = getSeriesMax(series);
                float min = getSeriesMin(series);
                // The max sentinel unchanged means there was no usable positive y value (none at
                // all, or only zeros), so the range falls back to 0..10.
                if (max == Float.MIN_VALUE) {
                    min = 0;
                    max = 10;
                }
                // Both cases add 17% headroom above the max; for example values 10 to 50 give an
                // axis from 8 to 58.5, and the 0–10 fallback gives 0 to 11.7.
                switch (index) {

                    case 0: {
                        mRenderer.setYAxisMax(max * 1.17, index);
                    }
                    break;
                    case 1: {
                        mRenderer.setYAxisMax(max * 1.17, index);
                    }
                    break;
                    default:
                        break;
                }
                mRenderer.setYAxisMin(min * 0.8, index);
            }
        }
        mDataset.addSeries(index, series);
    }

    /**
     * Turns data-driven y ranging back on for that scale, taking effect at the next setData.
     * Indexes of 2 and above are logged and ignored.
     */
    public void setAutoYRange(int index) {
        if (index >= 2) {
            Timber.e("index >= DATA_NUM");
            return;
        }
        isAutoSetYRange[index] = true;
    }

    /**
     * Pins this scale's range and stops setData from changing it until setAutoYRange is called for
     * the same index.
     */
    public void setYAxisRange(int index, double min, double max) {
        isAutoSetYRange[index] = false;
        mRenderer.setYAxisMax(max, index);
        mRenderer.setYAxisMin(min, index);
    }

    /**
     * Needed after setData or after any axis or label change, because none of those methods
     * repaint on their own.
     */
    public void updateView() {
        getView().repaint();
    }

    //如果series中无数据，返回Float.MIN_VALUE
    public static float getSeriesMax(XYSeries series) {
        float max = Float.MIN_VALUE;

        for (int i = 0; i < series.getItemCount(); i++) {
            if (max < series.getY(i) && series.getY(i) != Double.POSITIVE_INFINITY) {
                max = (float) series.getY(i);
            }
        }
        return max;
    }

    //如果series中无数据，返回Float.MAX_VALUE
    public static float getSeriesMin(XYSeries series) {
        float min = Float.MAX_VALUE;

        for (int i = 0; i < series.getItemCount(); i++) {
            if (min > series.getY(i) && series.getY(i) != Double.POSITIVE_INFINITY) {
                min = (float) series.getY(i);
            }
        }
        return min;
    }

}
