/*
 * Binds the chart container of ActivityReportPageView from the StatisticLineView id into
 * mLineChart, failing if the view is absent, and clears that field on reset.
 */
package com.lanreza.ui.view;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.aiqidi.nemo.R;

public class ActivityReportPageView$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final com.lanreza.ui.view.ActivityReportPageView target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.StatisticLineView, "field 'mLineChart'");
        target.mLineChart = (android.widget.LinearLayout) view;
    }

    public static void reset(com.lanreza.ui.view.ActivityReportPageView target) {
        target.mLineChart = null;
    }
}
