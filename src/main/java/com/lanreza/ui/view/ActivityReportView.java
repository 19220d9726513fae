/*
 * Shows an activity trend report: a pager whose pages each show one AnalysisResult, six period
 * tabs, two spinners that pick the modes drawn as the left and right series, and an indicator with
 * the values nearest a touch. The presenter receives pager touches and drives the view through
 * public methods such as resetResults and setAnalysisModeItem. The view reports tab clicks, page
 * swipes and spinner picks back to the presenter and logs them with BDILogs. The inner adapter
 * keeps results in the reverse of the order handed in, and mCurrentPage tracks the shown page so
 * that indicator lookups and reloads use the same result. Injection in the constructor must come
 * before the presenter is read, and view binding in onFinishInflate must precede every method that
 * touches widgets.
 */
package com.lanreza.ui.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.RectF;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.aiqidi.nemo.R;
import com.google.common.collect.Lists;
import com.lanreza.analysis.AnalysisDocumentMediator;
import com.lanreza.analysis.AnalysisMode;
import com.lanreza.analysis.AnalysisPeriod;
import com.lanreza.analysis.AnalysisResult;
import com.lanreza.bdilogger.BDILogs;
import com.lanreza.data.util.DocUtil;
import com.lanreza.ui.screen.ActivityReportScreen;
import com.lanreza.util.AnalysisDataUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.inject.Inject;

import mortar.Mortar;

import rx.Scheduler;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

import timber.log.Timber;

/**
 * Acts as the listener for its own pager and for both spinners, so one onItemSelected serves both
 * spinners and tells them apart by the parent argument.
 */
public class ActivityReportView extends RelativeLayout implements ViewPager.OnPageChangeListener,
        AdapterView.OnItemSelectedListener {

    IndicatorView mIndicator;
    LinearLayout mPeriodTabs;

    TextView mDayTabView;
    TextView mWeekTabView;
    TextView mMonthTabView;
    TextView mThreeMonthsTabView;
    TextView mSixMonthsTabView;
    TextView mYearTabView;

    ViewPager mViewPager;
    Spinner mFirstMode;
    Spinner mSecondMode;

    AutoResizeTextView mLeftUnit;
    AutoResizeTextView mRightUnit;

    @Inject ActivityReportScreen.Presenter mPresenter;
    @Inject BDILogs mBDILogs;

    /**
     * Full set of modes offered in both spinners, in display order; each spinner's list is rebuilt
     * from it whenever the other side changes, so the other side's mode can be dropped.
     */
    private final AnalysisMode[] mSupportAnalysisMode = {
            AnalysisMode.NONE,
            AnalysisMode.CALORIES_BURNED,
            AnalysisMode.TOTAL_STEP,
            AnalysisMode.TOTAL_DISTANCE,
            AnalysisMode.ACTIVE_TIME,
            AnalysisMode.WALKING_TIME,
            AnalysisMode.RUNNING_TIME
    };

    private int mFocusedTabColor;
    private int mFocusedTextColor;
    private int mBackgroundTabColor;
    private int mBackGroundTextColor;
    /**
     * Tab views indexed by AnalysisPeriod int value, so a period and its tab convert both ways
     * through list position.
     */
    private ArrayList<TextView> mTabList;
    private ArrayAdapter<AnalysisMode> mFirstModeAdapter;
    private ArrayAdapter<AnalysisMode> mSecondModeAdapter;
    /**
     * Rectangle in pixels where touches count as on the chart; its width, kept in mChartXWidth,
     * maps a touch x to a data x.
     */
    private RectF mTapArea;
    private float mChartXWidth;
    private float mIndicatorOffset;
    /**
     * Index of the page shown, set by page selection, resetResults and setSpecificDay, and read by
     * indicator lookups and reloadPage.
     */
    private int mCurrentPage;
    private ActivityReportAdapter mAdapter;
    private AnalysisDocumentMediator mAnalysisDocumentMediator;

    public ActivityReportView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Injection only runs outside edit mode (layout preview), so mPresenter and mBDILogs stay
        // null there.
        if (!isInEditMode()) {
            Mortar.inject(context, this);
        }

        final Resources res = context.getResources();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();

        // Focused and idle tab colors, applied in setFocusTab; color C serves both as the focused
        // tab background and as the idle text color.
        mFocusedTabColor = res.getColor(R.color.nemo_color_C);
        mFocusedTextColor = res.getColor(R.color.nemo_color_H);
        mBackgroundTabColor = res.getColor(R.color.nemo_color_G);
        mBackGroundTextColor = res.getColor(R.color.nemo_color_C);

        mTabList = new ArrayList<>();
        mFirstModeAdapter = new ArrayAdapter<>(context, R.layout.first_trend_mode_item);
        mSecondModeAdapter = new ArrayAdapter<>(context, R.layout.second_trend_mode_item);

        // Both spinners start with all seven modes; setAnalysisModeItem and onItemSelected later
        // remove the mode chosen on the other side.
        mFirstModeAdapter.addAll(mSupportAnalysisMode);
        mSecondModeAdapter.addAll(mSupportAnalysisMode);

        mFirstModeAdapter.setDropDownViewResource(R.layout.first_trend_mode_dropdown_item);
        mSecondModeAdapter.setDropDownViewResource(R.layout.second_trend_mode_dropdown_item);

        mTapArea = new RectF();
        // Worked example: on a 1080 px display with left margins 40 + 60 and right margins 40 +
        // 40, the tap area runs from x 100 to 1000 and mChartXWidth is 900.
        mTapArea.left = res.getDimension(R.dimen.trend_report_pager_margin_left) +
                res.getDimension(R.dimen.trend_chart_left_margin);
        Point size = new Point();
        display.getSize(size);
        mTapArea.right = size.x -
                res.getDimension(R.dimen.trend_report_pager_margin_right) -
                res.getDimension(R.dimen.trend_chart_right_margin);
        mChartXWidth = mTapArea.right - mTapArea.left;
        mTapArea.top = res.getDimension(R.dimen.trend_report_pager_margin_top) +
                res.getDimension(R.dimen.trend_chart_top_margin);
        // The bottom uses the pager's top margin plus its height, so the chart's own top margin
        // narrows only the top edge.
        mTapArea.bottom =
                res.getDimension(R.dimen.trend_report_pager_margin_top) +
                        res.getDimension(R.dimen.trend_report_pager_height);
        // Half the indicator width, subtracted from a point's x so that the indicator is centered
        // over that point.
        mIndicatorOffset = res.getDimension(R.dimen.trend_indicator_width) / 2;
        mAdapter = new ActivityReportAdapter();
        // Reads the injected presenter, so this line must stay after Mortar.inject.
        mAnalysisDocumentMediator = mPresenter.getAnalysisDocumentMediator();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Fills the widget fields; every line below reads them, so this call must come first.
        ButterKnife.inject(this);
        mViewPager.setAdapter(mAdapter);
        mViewPager.setOnPageChangeListener(this);
        // The presenter itself handles touches on the pager.
        mViewPager.setOnTouchListener(mPresenter);

        // List.add at an index requires the index to be no greater than the list size at that
        // call, or it throws IndexOutOfBoundsException. The later lookups by getIntValue also
        // assume each period's value equals its tab's final position.
        mTabList.add(AnalysisPeriod.DAY_PERIOD.getIntValue(), mDayTabView);
        mTabList.add(AnalysisPeriod.WEEK_PERIOD.getIntValue(), mWeekTabView);
        mTabList.add(AnalysisPeriod.MONTH_PERIOD.getIntValue(), mMonthTabView);
        mTabList.add(AnalysisPeriod.THREE_MONTHS_PERIOD.getIntValue(), mThreeMonthsTabView);
        mTabList.add(AnalysisPeriod.SIX_MONTHS_PERIOD.getIntValue(), mSixMonthsTabView);
        mTabList.add(AnalysisPeriod.YEAR_PERIOD.getIntValue(), mYearTabView);
        mFirstMode.setAdapter(mFirstModeAdapter);
        mFirstMode.setOnItemSelectedListener(this);
        // Returns false so the spinner still handles the touch and opens its dropdown; only the
        // finger lift is logged.
        mFirstMode.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    mBDILogs.sendActionEventLog("Click", "BDI_FunFit_ActiveReportScreen", "LeftPicker", null);
                }
                return false;
            }
        });

        mSecondMode.setAdapter(mSecondModeAdapter);
        mSecondMode.setOnItemSelectedListener(this);
        mSecondMode.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    mBDILogs.sendActionEventLog("Click", "BDI_FunFit_ActiveReportScreen", "RightPicker", null);
                }
                return false;
            }
        });
        // Registered last, once widgets and listeners are in place, so the presenter calls back
        // into a fully bound view; dropView in onDetachedFromWindow pairs with it.
        mPresenter.takeView(this);
    }

    @Override protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mPresenter.dropView(this);
    }

    public void registerAnalysisRequest(AnalysisResult request) {
        // A null mediator or a null request is ignored without error.
        if (mAnalysisDocumentMediator != null && request != null) {
            mAnalysisDocumentMediator.registerAnalysisRequest(request);
        }
    }

    public void reloadPage() {
        // Only acts when mCurrentPage lies within the results: the page's result is re-sent to the
        // mediator and the page is redrawn if its view is currently instantiated.
        if (mAdapter.mDocData.size() > mCurrentPage) {
            registerAnalysisRequest(mAdapter.mDocData.get(mCurrentPage));
            mAdapter.updatePageView(mCurrentPage);
        }
    }
    public void setSpecificDay(int todayDiff) {
        // Switches to the day period first. If the period changes, setFocusTab clears the adapter,
        // so the size read below can be zero and the page falls back to 0.
        setFocusTab(AnalysisPeriod.DAY_PERIOD, false);
        // Pages count back from the last one: with 30 results and todayDiff 2 the page is 30 - 1 -
        // 2 = 27, and a todayDiff beyond the list clamps to 0.
        int current = Math.max(0, mAdapter.getAnalysisResults().size() - 1 - todayDiff);
        mCurrentPage = current;
        mViewPager.setCurrentItem(current, false);
    }

    public void resetResults(List<AnalysisResult> results, int offset) {

        // Null or empty input leaves tabs, pages and the current page unchanged.
        if (results == null || results.size() == 0) {
            return;
        }

        AnalysisResult result = results.get(0);

        // All results are taken to share the first one's period. It picks the highlighted tab
        // without restyling the previous tab.
        setFocusTab(result.getAnalysisPeriod(), true);
        int current;

        // An offset other than -1 shifts from the page now shown, e.g. page 3 with offset 5 gives
        // 8. -1 jumps to the last page, which holds results.get(0) once the adapter reverses the
        // list.
        if (offset != -1) {
            current = mViewPager.getCurrentItem() + offset;
        } else {
            current = results.size() - 1;
        }
        mAdapter.resetResults(results);
        // Setting the adapter again makes the pager rebuild its pages from the new list rather
        // than keep the old ones.
        mViewPager.setAdapter(mAdapter);
        mCurrentPage = current;
        mViewPager.setCurrentItem(current, false);

        Timber.d("reset Result, result size=%d ,current item=%d, set current to %d"
                , results.size(), mViewPager.getCurrentItem(), current);
    }

    public int getPageCount() {
        return mAdapter.getCount();
    }

    /**
     * With isInitial true, used when results arrive, the presenter only stores the period. With
     * false, used for a user switch, the old tab is restyled and the presenter is told the period
     * changed. Nothing happens when the period equals the presenter's current one.
     */
    private void setFocusTab(AnalysisPeriod focusPeriod, boolean isInitial) {
        AnalysisPeriod prevPeriod = mPresenter.getDisplayAnalysisPeriod();
        Timber.d("setFocusTab: prevPeriod" + prevPeriod + "focusPeriod = " + focusPeriod);

        if (focusPeriod != prevPeriod) {
            // Pages loaded for the previous period are dropped before anything else.
            mAdapter.clear();
            mTabList.get(focusPeriod.getIntValue()).setTextColor(mFocusedTextColor);
            mTabList.get(focusPeriod.getIntValue()).setBackgroundColor(mFocusedTabColor);
            mBDILogs.sendActionEventLog("Click", "BDI_FunFit_ActiveReportScreen", focusPeriod.toBDIString(), null);
            if (!isInitial) {
                mTabList.get(prevPeriod.getIntValue()).setBackgroundColor(mBackgroundTabColor);
                mTabList.get(prevPeriod.getIntValue()).setTextColor(mBackGroundTextColor);
                mPresenter.onAnalysisPeriodChanged(focusPeriod);
            } else {
                mPresenter.setDisplayAnalysisPeriod(focusPeriod);
            }
        }
    }

    public void onExitView() {
    }

    public void showIndicator(boolean show) {
        // Acts only when the indicator's visibility must change; the period tabs are visible
        // exactly when the indicator is hidden.
        if (show && mIndicator.getVisibility() == INVISIBLE) {
            mPeriodTabs.setVisibility(INVISIBLE);
            mIndicator.setVisibility(VISIBLE);
        } else if (!show && mIndicator.getVisibility() == VISIBLE) {
            mPeriodTabs.setVisibility(VISIBLE);
            mIndicator.setVisibility(INVISIBLE);
        }
    }

    /**
     * Fills both indicator lines from the current page's result at touch x and moves the indicator
     * over the matched point. Returns true if either series had a value there.
     */
    public boolean updateIndicatorMsg(float x) {
        boolean success = false;
        AnalysisResult result = mAdapter.getAnalysisResult(mCurrentPage);
        float nearbyX = 0;

        // Series 0 and 1 are the left and right modes. When both match, series 1's x sets the
        // position because it is written last.
        for (int i = 0; i < 2; i++) {
            Pair<Float, Float> nearbyPoint = getNearByPoint(i, result, x - mTapArea.left);
            if (nearbyPoint != null) {
                // A y of positive infinity marks a point with no value, which is shown as blank
                // text.
                if (nearbyPoint.second != Float.POSITIVE_INFINITY) {
                    // Time units and kilometers use DocUtil's float formatting, and distance
                    // switches to miles under imperial. Every other unit is truncated to an
                    // integer, e.g. 1234.8 steps shows as 1234.
                    if (result.getUnit(i).equals(AnalysisMode.ACTIVE_TIME.getUnit()) ||
                            result.getUnit(i).equals(AnalysisMode.RUNNING_TIME.getUnit()) ||
                            result.getUnit(i).equals(AnalysisMode.WALKING_TIME.getUnit())) {
                        mIndicator.setText(i, DocUtil.formatFloatOutput(nearbyPoint.second) +
                                result.getUnit(i));
                    } else if (result.getUnit(i).equals(AnalysisMode.TOTAL_DISTANCE.getUnit())) {
                        if (mPresenter.isImperial()) {
                            mIndicator.setText(i, DocUtil.formatFloatOutput(AnalysisDataUtil.getMilesByKM
                                    (nearbyPoint.second)) + result.getImperialUnit(i));
                        } else {
                            mIndicator.setText(i, DocUtil.formatFloatOutput(nearbyPoint.second) +
                                    result.getUnit(i));
                        }
                    } else {
                        mIndicator.setText(i, String.format(
                                "%d", (int) (nearbyPoint.second.floatValue())
                        ) + result.getUnit(i));
                    }
                    // Converted from chart space back to view x by adding the chart's left edge.
                    nearbyX = nearbyPoint.first + mTapArea.left;
                    success = true;
                } else {
                    mIndicator.setText(i,"");
                }
            }
        }

        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams)
                mIndicator.getLayoutParams();
        if (params != null) {
            // If no series matched, nearbyX stays 0 and the left margin becomes -mIndicatorOffset.
            params.leftMargin = (int)(nearbyX - mIndicatorOffset);
            mIndicator.setLayoutParams(params);
        }
        return success;
    }

    public boolean isTouchInChart(float x, float y) {
        boolean out = false;
        // Strict comparisons, so a touch exactly on an edge counts as outside.
        if (mTapArea.left < x && x < mTapArea.right &&
                mTapArea.top < y && y < mTapArea.bottom) {
            out = true;
        }
        return out;
    }

    public List<AnalysisResult> getAnalysisResults() {
        return mAdapter.getAnalysisResults();
    }

    // Finds the data point nearest to the touched x position (binary search over the data)
    // and returns it with x converted back to chart pixels.
    public Pair<Float, Float> getNearByPoint(int index, AnalysisResult result, float xPos) {

        // xPos is measured from the chart's left edge. Past the chart width, with no result, or
        // with no data for the series, there is no point.
        if (xPos > mChartXWidth) {
            return null;
        }
        if (result == null) {
            return null;
        }
        CopyOnWriteArrayList<Pair<Float, Float>> data = result.getData(index);

        if (data == null || data.size() == 0) {
            return null;
        }

        // Maps pixel x to data x linearly: with min 0, max 6 and width 900, xPos 450 gives x 3.
        // The search below expects data sorted by ascending x.
        float x = result.getMinX() + (result.getMaxX() - result.getMinX()) * xPos / mChartXWidth;
        float nearbyX = 0, nearbyY = 0;

        int start = 0, end = data.size() - 1;
        while (start <= end) {
            int middle = (start + end) / 2;

            // Reaching the last point means x is at or past it, so the last point is taken.
            if (middle == (data.size() - 1)) {
                nearbyX = data.get(middle).first;
                nearbyY = data.get(middle).second;
                break;
            }

            // x lies between middle and the next point. The closer one wins, and a tie keeps
            // middle. Example: points at 2 and 4 with x 3.2 give distances 1.2 and 0.8, so 4 is
            // chosen.
            if (data.get(middle).first <= x && data.get(middle + 1).first > x) {
                if (Math.abs(x - data.get(middle).first) > Math.abs(x - data.get(middle + 1).first)) {
                    nearbyX = data.get(middle + 1).first;
                    nearbyY = data.get(middle + 1).second;
                } else {
                    nearbyX = data.get(middle).first;
                    nearbyY = data.get(middle).second;
                }
                break;
            } else if (data.get(middle).first < x) {
                start = middle + 1;
            } else {
                end = middle - 1;
            }
        }

        // Both values still 0 means the search ended left of the first point or matched a point at
        // the origin. Then x is rounded and y stays 0, unless x is within 0.5 of the first point,
        // which is taken instead.
        if (nearbyX == 0 && Math.round(x) != 0 && nearbyY == 0) {
            nearbyX = Math.round(x);
            if (Math.abs(x - data.get(0).first) < 0.5) {
                nearbyX = data.get(0).first;
                nearbyY = data.get(0).second;
            }
        }

        // Continuing the example, point x 4 with min 0, max 6 and width 900 maps back to 600 px.
        return new Pair<>((nearbyX - result.getMinX()) * mChartXWidth /
                (result.getMaxX() - result.getMinX()), nearbyY);
    }

    /**
     * The clicked tab's list position is its period's int value; the view switches only when that
     * differs from the period shown.
     */
    void onClickTab(TextView view) {
        for (int i = 0; i < mTabList.size(); i++) {
            if (mTabList.get(i) == view) {
                if (mPresenter.getDisplayAnalysisPeriod().getIntValue() != i) {
                    AnalysisPeriod period = AnalysisPeriod.getAnalysisPeriod(i);
                    Timber.d("period=" + period + ",i =" + i +
                            ",mFocusedPeriod=" + mPresenter.getDisplayAnalysisPeriod());

                    setFocusTab(period, false);
                }
                break;
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Logs the swipe with its distance from the last page, e.g. position 7 of 10 logs 2. Then
        // it passes the page's result, null if out of range, to the presenter.
        mCurrentPage = position;
        Timber.d("onPageSelected,position=%d", position);
        mBDILogs.sendActionEventLog("Swipe", "BDI_FunFit_ActiveReportScreen",
                mPresenter.getDisplayAnalysisPeriod().toBDIString() + "Diff",
                (long)(mAdapter.getCount() - position - 1));
        mPresenter.onAnalysisRangeChanged(mAdapter.getAnalysisResult(position));
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * modes needs at least two entries: modes[0] for the left spinner and unit, and modes[1] for
     * the right.
     */
    public void setAnalysisModeItem(AnalysisMode[] modes) {
        Timber.d("setAnalysisModeItem(" + modes[0].getValue() +
                ", " + modes[1].getValue() + ")");
        if (mPresenter.isImperial()) {
            setUnit(0, modes[0].getImperialUnit());
            setUnit(1, modes[1].getImperialUnit());
        } else {
            setUnit(0, modes[0].getUnit());
            setUnit(1, modes[1].getUnit());
        }
        // Each spinner loses the mode chosen on the other side before selection, so positions are
        // looked up in the trimmed lists and both sides cannot show the same mode.
        mSecondModeAdapter.remove(modes[0]);
        mSecondModeAdapter.notifyDataSetChanged();
        mFirstModeAdapter.remove(modes[1]);
        mFirstModeAdapter.notifyDataSetChanged();

        mFirstMode.setSelection(mFirstModeAdapter.getPosition(modes[0]));
        mSecondMode.setSelection(mSecondModeAdapter.getPosition(modes[1]));
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        Timber.d("onItemSelected, position=%d", position);
        mPresenter.getAnalysisModes();
        // The spinner that changed reports its new mode to the presenter as slot 0 or 1. The other
        // spinner's list is then rebuilt from the full set minus that mode, and its previous
        // choice is reselected at its new position.
        if (parent == mFirstMode) {
            mPresenter.onAnalysisModeChanged(0, mFirstModeAdapter.getItem(position));
            // Read before clearing, since clearing the adapter loses the selection.
            AnalysisMode secondMode = (AnalysisMode) mSecondMode.getSelectedItem();
            mSecondModeAdapter.clear();
            mSecondModeAdapter.addAll(mSupportAnalysisMode);
            mSecondModeAdapter.remove(mFirstModeAdapter.getItem(position));
            mSecondModeAdapter.notifyDataSetChanged();
            mSecondMode.setSelection(mSecondModeAdapter.getPosition(secondMode));
        } else if (parent == mSecondMode) {
            mPresenter.onAnalysisModeChanged(1, mSecondModeAdapter.getItem(position));
            AnalysisMode firstMode = (AnalysisMode) mFirstMode.getSelectedItem();
            mFirstModeAdapter.clear();
            mFirstModeAdapter.addAll(mSupportAnalysisMode);
            mFirstModeAdapter.remove(mSecondModeAdapter.getItem(position));
            mFirstModeAdapter.notifyDataSetChanged();
            mFirstMode.setSelection(mFirstModeAdapter.getPosition(firstMode));
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    public void notifyDataSetChanged(final AnalysisResult result) {
        // The index is found now, on the caller's thread, but the page update is posted to the UI
        // thread. A result not in the list does nothing.
        final List<AnalysisResult> results = mAdapter.getAnalysisResults();
        final int index = results.indexOf(result);
        post(new Runnable() {
            @Override
            public void run() {
                if (index != -1) {
                    mAdapter.updatePageView(index);
                }
            }
        });
    }

    public void setUnit(final int index, final String unit) {
        // Posted, so callers on any thread can set labels. Null shows as empty text, and indexes
        // other than 0 and 1 are ignored.
        post(new Runnable() {
            @Override
            public void run() {
                switch (index) {
                    case 0:
                        if (unit == null) {
                            mLeftUnit.setText("");
                        } else {
                            mLeftUnit.setText(unit);
                        }
                        break;
                    case 1:
                        if (unit == null) {
                            mRightUnit.setText("");
                        } else {
                            mRightUnit.setText(unit);
                        }
                        break;
                }
            }
        });
    }

    /**
     * Pager adapter over the results. Each page view carries its position as its tag, so one
     * result can be redrawn without rebuilding the pager.
     */
    class ActivityReportAdapter extends PagerAdapter {
        /**
         * Holds results in the reverse of the order passed to resetResults. getAnalysisResults
         * returns it as is, so callers see later changes.
         */
        private final List<AnalysisResult> mDocData = Lists.newArrayList();

        public ActivityReportAdapter() {
        }

        public void clear() {
            mDocData.clear();
            notifyDataSetChanged();
        }

        @Override
        public void startUpdate(ViewGroup container) {
            super.startUpdate(container);
        }

        @Override
        public void finishUpdate(ViewGroup container) {
            super.finishUpdate(container);
        }

        @Override
        public int getCount() {
            return mDocData.size();
        }

        public void updatePageView(int position) {
            // Only pages that are currently instantiated carry a tag, so off-screen positions are
            // skipped.
            ActivityReportPageView view = (ActivityReportPageView) mViewPager.findViewWithTag(
                    position);
            if (view != null) {
                updatePageView(view, position);
            }
        }

        private void updatePageView(ActivityReportPageView pageView, int position) {
            pageView.setAnalysisResult(getItem(position), mPresenter.isImperial());
            pageView.setPosition(position);
            pageView.setTag(position);
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            Context context = container.getContext();
            LayoutInflater mInflater = LayoutInflater.from(context);
            Timber.d("inflating report_page, position=%d", position);
            final AnalysisResult result = mDocData.get(position);
            // For a result without data, loading is requested on a new thread, off the UI thread,
            // while the page is still built and shown right away.
            if (!result.isContainsData()) {
                Schedulers.newThread().schedule(new Action1<Scheduler.Inner>() {
                    @Override
                    public void call(Scheduler.Inner inner) {
                        registerAnalysisRequest(result);
                        Timber.d("instantiateItem pos=%d, start loading document!", position);
                    }
                });
            }
            ActivityReportPageView pageView = (ActivityReportPageView) mInflater.inflate(
                    R.layout.activity_report_page, container, false);
            // The page is added to the container before binding. The page itself is returned as
            // the key, which isViewFromObject compares by identity.
            if (pageView != null) {
                container.addView(pageView);
                updatePageView(pageView, position);
            }
            return pageView;
        }

        public AnalysisResult getItem(int position) {
            // Positions at or past the size give null instead of throwing.
            return isInItem(position) ? mDocData.get(position) : null;
        }

        public AnalysisResult getAnalysisResult(int index) {
            return mDocData.size() <= index ? null : mDocData.get(index);
        }

        public List<AnalysisResult> getAnalysisResults() {
            return mDocData;
        }

        /**
         * Null keeps the current pages; otherwise each item is inserted at the front, so [A, B, C]
         * becomes [C, B, A].
         */
        public void resetResults(List<AnalysisResult> results) {
            if (results != null) {
                mDocData.clear();
                for (AnalysisResult result : results) {
                    mDocData.add(0, result);
                }
                notifyDataSetChanged();
            }
        }

        public boolean isInItem(int position) {
            return position < mDocData.size();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            Timber.i("destroyItem,position=%d" ,position);
            // The key is the page view from instantiateItem, so removing that view is enough.
            container.removeView((ActivityReportPageView) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

    }
}
