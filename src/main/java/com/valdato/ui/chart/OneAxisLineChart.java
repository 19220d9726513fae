/*
 * Draws one smoothed line over a fixed background and splits its y range into coloured bands
 * around a target value. The constructor sets up a two-series renderer and dataset with axes,
 * legend, panning and zoom turned off, and builds the view once; getView hands that view out.
 * setXLabels fixes the x range from its label list. setData swaps series 0, repaints, sets the y
 * range and returns DataSection bands for the caller to draw. Only series 0 is ever refilled, so
 * series 1 stays empty.
 */
package com.valdato.ui.chart;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Paint;

import com.aiqidi.nemo.R;
import com.lanreza.analysis.DataSection;

import java.util.ArrayList;
import java.util.List;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.chart.PointStyle;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;

public class OneAxisLineChart extends AbstractChart {

    private Context mContext;
    private XYMultipleSeriesRenderer mRenderer;
    private XYMultipleSeriesDataset mDataset;
    private GraphicalView mChartView;
    private int[] colors;

    public OneAxisLineChart(Context context) {
        mContext = context;

        Resources res = mContext.getResources();

        // Two entries fix the number of series and renderers; titles stay blank because the legend
        // is hidden.
        String[] titles = {"", ""};
        PointStyle styles[] = {
                PointStyle.POINT, PointStyle.POINT
        };
        colors = new int[]{
                res.getColor(R.color.nemo_color_A), res.getColor(R.color.nemo_color_I)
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
        mRenderer.setShowAxes(false);
        mRenderer.setBackgroundColor(res.getColor(R.color.nemo_color_G));
        // An alpha of 1 out of 255 leaves the margins almost fully transparent.
        mRenderer.setMarginsColor(Color.argb(1, 0, 0, 0));
        mRenderer.setShowLegend(false);
        // Zero automatic labels on both axes, so x text comes only from setXLabels and the y axis
        // gets none.
        mRenderer.setXLabels(0);
        mRenderer.setYLabels(0);
        mRenderer.setXLabelsAlign(Paint.Align.CENTER);
        mRenderer.setShowCustomTextGrid(false);
        mRenderer.setPanEnabled(false);
        mRenderer.setZoomEnabled(false, false);
        mRenderer.setXLabelsColor(res.getColor(R.color.nemo_color_B));


        mDataset = new XYMultipleSeriesDataset();

        for (int i = 0; i < titles.length; i++) {
            mDataset.addSeries(new XYSeries(""));
        }

        // The view is built once and reused, and later data changes reach it through the shared
        // dataset and renderer.
        mChartView = ChartFactory.getCubeLineChartView(mContext, mDataset,
                mRenderer, 0f);

    }

    /**
     * Puts label i at x = i, so the axis spans 0 to n-1; one label gives min and max both 0, and
     * an empty list gives a max of -1.
     */
    public void setXLabels(List<String> xLabels) {
        mRenderer.clearXTextLabels();
        int xLabelNum = xLabels.size();
        for (int i = 0; i < xLabelNum; i++) {
            mRenderer.addXTextLabel(i, xLabels.get(i));
        }
        mRenderer.setXAxisMin(0);
        mRenderer.setXAxisMax(xLabelNum - 1);
    }

    public GraphicalView getView() {
        return mChartView;
    }

    public List<DataSection> setData(ArrayList<Float> data, int target, String hint) {
        // Replaces series 0 at the same index, so renderer 0 keeps styling it.
        mDataset.removeSeries(0);
        XYSeries series;

        series = new XYSeries("", 0);
        // Because max starts at 0, null or all-negative data counts as a max of 0 in the band
        // logic below.
        float max = 0;
        if (data != null) {
            for (int i = 0; i < data.size(); i++) {
                // Four points per x unit: point i sits at i/4, so nine samples span x 0 to 2, with
                // three samples between each pair of integer label positions.
                series.add(i / 4.0, data.get(i));
                if (data.get(i) > max) {
                    max = data.get(i);
                }
            }
        }

        mDataset.addSeries(0, series);

        mChartView.repaint();

        Resources res = getView().getResources();

        List<DataSection> l = new ArrayList<>();
        // At or below target there are two bands, 0 to target and a top strip up to 1.1 × target
        // that carries the hint; for example target 100 and max 80 give a y axis of 0 to 110.
        if (max <= target) {
            l.add(DataSection.Builder.build().setSection(0, target).setColor(res.getColor(R.color.nemo_color_N)).setSectionName(""));
            l.add(DataSection.Builder.build().setSection(target, 1.1F * target).setColor(res.getColor(R.color.nemo_color_N)).setSectionName(hint));
            setYAxis(0,target*1.1F);
        } else {
            l.add(DataSection.Builder.build().setSection(0, target).setColor(res.getColor(R.color.nemo_color_N)).setSectionName(""));
            l.add(DataSection.Builder.build().setSection(target, max).setColor(res.getColor(R.color.nemo_color_TN)).setSectionName(""));
            l.add(DataSection.Builder.build().setSection(max, 1.1F * max).setColor(res.getColor(R.color.nemo_color_N)).setSectionName(hint));
            setYAxis(0,max*1.1F);
        }

        return l;
    }

    public void setYAxis(double start, double end) {
        mRenderer.setYAxisMin(start);
        mRenderer.setYAxisMax(end);
    }
}
