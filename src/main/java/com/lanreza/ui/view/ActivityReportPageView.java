/*
 * Shows an AnalysisResult as a two-series bar chart on one page. The chart is created in the
 * constructor, and onFinishInflate adds its view to the injected container. setAnalysisResult then
 * passes the x range, each series' y range and data, and the x labels to the chart before
 * redrawing it. The position field only stores a value for the caller.
 */
package com.lanreza.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Pair;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.aiqidi.nemo.R;
import com.lanreza.analysis.AnalysisMode;
import com.lanreza.analysis.AnalysisResult;
import com.valdato.ui.chart.TwoAxisBarChart;

import java.util.concurrent.CopyOnWriteArrayList;

public class ActivityReportPageView extends RelativeLayout {
    private int mPosition;
    private TwoAxisBarChart mTwoAxisBarChart;
    private AnalysisResult mAnalysisResult;
    /**
     * Upper y bound used for a series whose reported minimum and maximum are both zero.
     */
    public static int MIN_MAX_Y = 10;

    public ActivityReportPageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTwoAxisBarChart = new TwoAxisBarChart(context);
    }

    @InjectView(R.id.StatisticLineView)
    LinearLayout mLineChart;

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ButterKnife.inject(this);
        // Must follow inject, because mLineChart is null until then. The chart fills the whole
        // container.
        mLineChart.addView(mTwoAxisBarChart.getView(), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    public void setPosition(int position) {
        this.mPosition = position;
    }
    public int getPosition() {
        return mPosition;
    }

    public void setAnalysisResult(AnalysisResult result, boolean useImperial) {
        mAnalysisResult = result;
        mTwoAxisBarChart.setXAxisRange(result.getMinX(), result.getMaxX());
        // The chart's two series, indexes 0 and 1, are handled the same way.
        for (int i=0; i<2; i++) {
            Pair<Float, Float> minMaxPair = mAnalysisResult.getYMaxMin(i);
            if (minMaxPair != null) {
                // An all-zero series gets a fixed range from 0 to MIN_MAX_Y (10) so its axis still
                // has a span. Any other pair, or none at all, lets the chart pick its own range.
                if (minMaxPair.first == 0 && minMaxPair.second == 0) {
                    mTwoAxisBarChart.setYAxisRange(i, 0.0, MIN_MAX_Y);
                } else
                    mTwoAxisBarChart.setAutoYRange(i);
            } else {
                mTwoAxisBarChart.setAutoYRange(i);
            }
            // An empty series still receives one point, at the minimum x with infinite y and mode
            // NONE, so the chart is always given data for both series.
            if (result.getData(i).size() == 0) {
                CopyOnWriteArrayList<Pair<Float, Float>> pseudoData = new CopyOnWriteArrayList<>();
                pseudoData.add(Pair.create(result.getMinX(), Float.POSITIVE_INFINITY));    //Data out of range will not be displayed
                mTwoAxisBarChart.setData(i, pseudoData, AnalysisMode.NONE, useImperial);
            } else {
                mTwoAxisBarChart.setData(i, result.getData(i), result.getMode(i), useImperial);
            }
        }
        mTwoAxisBarChart.setXLabelsAt(result.getLabels());
        // Redraws only after every range, data set and label has been set.
        mTwoAxisBarChart.updateView();
    }

    public AnalysisResult getAnalysisResult() {
        return mAnalysisResult;
    }
}
