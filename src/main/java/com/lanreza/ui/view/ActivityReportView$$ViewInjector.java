/*
 * Binds widgets found by resource id in a source into an ActivityReportView's fields, and sends
 * clicks on the six period tabs to its onClickTab; reset clears those same fields. inject looks up
 * each id through the ButterKnife finder and casts the result to the field's type. For tabs it
 * also attaches a click listener in the same step. So inject must run before any field is used,
 * and reset undoes all thirteen assignments.
 */
package com.lanreza.ui.view;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.aiqidi.nemo.R;

/**
 * A class that knows how to inject or reset views for any {@link com.lanreza.ui.view.ActivityReportView}
 * that is annotated with View annotations. NOTE: This class should never be invoked directly but
 * is used internally to inject/reset views for subclasses of {@link com.lanreza.ui.view.ActivityReportView}.
 *
 */
public class ActivityReportView$$ViewInjector {
  /**
   * Each findRequiredView call throws when the id is absent from source, so a layout missing any
   * one of these ids stops injection partway and leaves later fields unset.
   */
  public static void inject(final ButterKnife.Finder finder, final ActivityReportView target, Object source) {
    View view;
    // The quoted string only names the field, and for tabs the handler method too, so that a
    // lookup failure can say which binding failed.
    view = finder.findRequiredView(source, R.id.period_tabs, "field 'mPeriodTabs'");
    target.mPeriodTabs = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.trend_indicator, "field 'mIndicator'");
    target.mIndicator = (IndicatorView) view;
    view = finder.findRequiredView(source, R.id.day_tab, "field 'mDayTabView' and method 'onClickTab'");
    target.mDayTabView = (TextView) view;
    // The listener casts its argument back to TextView, which holds because it is registered only
    // on the view just cast to TextView. Each tab gets its own listener, but all of them call the
    // same onClickTab, which tells tabs apart by identity.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          
          target.onClickTab(
            (TextView) p0
          );
          
        }
      });
    view = finder.findRequiredView(source, R.id.week_tab, "field 'mWeekTabView' and method 'onClickTab'");
    target.mWeekTabView = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          
          target.onClickTab(
            (TextView) p0
          );
          
        }
      });
    view = finder.findRequiredView(source, R.id.month_tab, "field 'mMonthTabView' and method 'onClickTab'");
    target.mMonthTabView = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          
          target.onClickTab(
            (TextView) p0
          );
          
        }
      });
    view = finder.findRequiredView(source, R.id.three_months_tab, "field 'mThreeMonthsTabView' and method 'onClickTab'");
    target.mThreeMonthsTabView = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          
          target.onClickTab(
            (TextView) p0
          );
          
        }
      });
    view = finder.findRequiredView(source, R.id.six_months_tab, "field 'mSixMonthsTabView' and method 'onClickTab'");
    target.mSixMonthsTabView = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          
          target.onClickTab(
            (TextView) p0
          );
          
        }
      });
    view = finder.findRequiredView(source, R.id.year_tab, "field 'mYearTabView' and method 'onClickTab'");
    target.mYearTabView = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          
          target.onClickTab(
            (TextView) p0
          );
          
        }
      });
    // The pager, spinners and unit labels get no listeners here; the view wires the pager and
    // spinners itself after injection.
    view = finder.findRequiredView(source, R.id.activity_pager, "field 'mViewPager'");
    target.mViewPager = (ViewPager) view;
    view = finder.findRequiredView(source, R.id.first_trend_mode, "field 'mFirstMode'");
    target.mFirstMode = (Spinner) view;
    view = finder.findRequiredView(source, R.id.second_trend_mode, "field 'mSecondMode'");
    target.mSecondMode = (Spinner) view;
    // The layout must declare both unit labels as AutoResizeTextView, or these casts throw
    // ClassCastException.
    view = finder.findRequiredView(source, R.id.LeftUnit, "field 'mLeftUnit'");
    target.mLeftUnit = (AutoResizeTextView) view;
    view = finder.findRequiredView(source, R.id.RightUnit, "field 'mRightUnit'");
    target.mRightUnit = (AutoResizeTextView) view;
  }

  /**
   * Drops every reference that inject set, including the tab views whose listeners still point at
   * target, so the fields read null until inject runs again.
   */
  public static void reset(ActivityReportView target) {
    target.mPeriodTabs = null;
    target.mIndicator = null;
    target.mDayTabView = null;
    target.mWeekTabView = null;
    target.mMonthTabView = null;
    target.mThreeMonthsTabView = null;
    target.mSixMonthsTabView = null;
    target.mYearTabView = null;
    target.mViewPager = null;
    target.mFirstMode = null;
    target.mSecondMode = null;
    target.mLeftUnit = null;
    target.mRightUnit = null;
  }
}
