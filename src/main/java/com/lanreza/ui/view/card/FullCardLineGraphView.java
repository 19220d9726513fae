/*
 * Builds an hourly line-chart card entirely in code: a dashed background, the chart, a movable
 * indicator with an hour label, a tips label, and bottom and center notices, all stacked in this
 * RelativeLayout. setData feeds the values to the chart and the background. Touch drags map the
 * finger's x onto 24 hourly slots, move the indicator there and push that hour's value to the
 * attached FullCardItemView; releasing restores the tips and sends the last value.
 * setIsShare(false) blocks interaction and shows the center notice, and setInstructionMode loads
 * sample steps with the indicator fixed at 8:00.
 */
package com.lanreza.ui.view.card;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.aiqidi.nemo.R;
import com.lanreza.analysis.DataSection;
import com.lanreza.ui.view.AutoResizeTextView;
import com.lanreza.ui.view.ChartBackgroundView;
import com.lanreza.ui.view.IndicatorView;
import com.lanreza.util.RobotUtil;
import com.valdato.ui.chart.OneAxisLineChart;

import java.util.ArrayList;
import java.util.List;

import org.achartengine.GraphicalView;

public class FullCardLineGraphView extends RelativeLayout {
    /**
     * Hourly values, where the index is the hour shown as index + ":00". setData stores the
     * caller's list itself, not a copy.
     */
    private ArrayList<Float> mDataList;

    /**
     * Horizontal inset of the chart's plot area; setToNearPoint and the background view both use
     * it to line up with the chart.
     */
    private float mChartMarginLeft;
    private float mChartMarginRight;

    private int mLineGraphHeight;

    private int mIndicatorMarginTop;
    private int mIndicatorRecWidth;
    private int mIndicatorRecHeight;
    private int mIndicatorRulerLength;

    /**
     * Kept as fields so touch handling can change their left margin and reapply them to move the
     * indicator and its label.
     */
    private RelativeLayout.LayoutParams mIndicatorLayoutParams;
    private RelativeLayout.LayoutParams mTextLayoutParams;

    private int mIndicatorTextSize;

    private OneAxisLineChart mLineGraph;
    private GraphicalView mLineGraphView;
    private IndicatorView mIndicatorView;
    private TextView mIndicatorTextView;
    private TextView mTipsTextView;

    private AutoResizeTextView mBottomTipText;
    private AutoResizeTextView mCenterText;

    /**
     * When false, touches are consumed but ignored and the center notice is shown; see setIsShare.
     */
    private boolean mIsShare = true;
    /**
     * Set by setInstructionMode and not cleared in this class. While true, touches are not
     * consumed and setToNearPoint does not push values.
     */
    private boolean mInstructionMode = false;

    /**
     * Receives hour values and touch-down calls. It must be set through setFullCardItem before any
     * touch reaches this view, because onTouchEvent calls it without a null check.
     */
    private FullCardItemView mFullCardItemView;
    private ChartBackgroundView mChartBackgroundView;

    public FullCardLineGraphView(Context context) {
        super(context);
        init(context);
    }

    public FullCardLineGraphView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Adds the children in this order: background, chart, indicator, indicator label, tips, bottom
     * notice, center notice; later ones draw above earlier ones.
     */
    private void init(Context context) {

        mDataList = new ArrayList<>();
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        setLayoutParams(layoutParams);

        Resources resources = context.getResources();
        mChartMarginLeft = resources.getDimension(R.dimen.trend_chart_left_margin);
        mChartMarginRight = resources.getDimension(R.dimen.trend_chart_right_margin);

        mIndicatorMarginTop = (int) resources.getDimension(R.dimen.fullcard_indicator_margin_top);
        mIndicatorRecWidth = (int) resources.getDimension(R.dimen.fullcard_indicator_rec_width);
        mIndicatorRecHeight = (int) resources.getDimension(R.dimen.fullcard_indicator_rec_height);
        mIndicatorRulerLength = (int) resources.getDimension(R.dimen.fullcard_indicator_ruler_length);

        mLineGraphHeight = (int) resources.getDimension(R.dimen.fullcard_linegraph_height);
        mIndicatorTextSize = (int) resources.getDimension(R.dimen.fullcard_indicator_text_size);

        mChartBackgroundView = new ChartBackgroundView(getContext());
        // Placed below the indicator label strip and inset by the chart margins, with the ruler
        // length as its height.
        RelativeLayout.LayoutParams dashLineParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, mIndicatorRulerLength);
        dashLineParams.setMargins((int) mChartMarginLeft, mIndicatorMarginTop + mIndicatorRecHeight, (int)mChartMarginRight, 0);
        mChartBackgroundView.setLayoutParams(dashLineParams);
        addView(mChartBackgroundView);

        mLineGraph = new OneAxisLineChart(context);
        mLineGraphView = mLineGraph.getView();
        RelativeLayout.LayoutParams chartParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, mLineGraphHeight);
        // A top margin of the label height leaves the strip above the chart free for the
        // indicator's hour label.
        chartParams.setMargins(0, mIndicatorRecHeight, 0, 0);

        mLineGraphView.setLayoutParams(chartParams);
        addView(mLineGraphView);

        mIndicatorView = new IndicatorView(context);
        mIndicatorLayoutParams = new RelativeLayout.LayoutParams(
                mIndicatorRecWidth, RelativeLayout.LayoutParams.MATCH_PARENT);
        // The indicator stays hidden until a touch picks an hour or instruction mode shows it.
        mIndicatorLayoutParams.setMargins(0, mIndicatorMarginTop, 0, 0);
        mIndicatorView.setLayoutParams(mIndicatorLayoutParams);
        mIndicatorView.setVisibility(INVISIBLE);
        addView(mIndicatorView);

        mIndicatorTextView = new TextView(context);
        mIndicatorTextView.setSingleLine();
        // mTextLayoutParams is only applied when the indicator moves, in onTouchEvent or
        // setInstructionMode.
        mTextLayoutParams = new RelativeLayout.LayoutParams(
                mIndicatorRecWidth, mIndicatorRecHeight);
        mTextLayoutParams.setMargins(0, mIndicatorMarginTop, 0, 0);
        mIndicatorTextView.setGravity(Gravity.CENTER);
        mIndicatorTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mIndicatorTextSize);
        addView(mIndicatorTextView);



        // Seven labels, 0 to 24 in steps of 4, mark the same 24-hour span that setToNearPoint
        // divides the plot width into.
        ArrayList<String> xLabels = new ArrayList<String>();
        xLabels.add("0");
        xLabels.add("4");
        xLabels.add("8");
        xLabels.add("12");
        xLabels.add("16");
        xLabels.add("20");
        xLabels.add("24");

        mLineGraph.setXLabels(xLabels);

        mTipsTextView = new TextView(context);
        mTipsTextView.setSingleLine();
        mTipsTextView.setText(getResources().getString(R.string.hourly_data));
        mTipsTextView.setTextSize(10);
        RelativeLayout.LayoutParams tipsParams =  new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        tipsParams.setMargins((int) mChartMarginLeft, mIndicatorRecHeight, 0, 0);
        mTipsTextView.setLayoutParams(tipsParams);

        addView(mTipsTextView);

        int bottomTextSize = (int) resources.getDimension(R.dimen.trend_chart_bottom_text_size);

        mBottomTipText = new AutoResizeTextView(context);
        mBottomTipText.setSingleLine();
        mBottomTipText.setText(getResources().getString(R.string.notice_base_calories));
        mBottomTipText.setTextSize(TypedValue.COMPLEX_UNIT_PX, bottomTextSize);
        mBottomTipText.setGravity(Gravity.CENTER_HORIZONTAL);

        RelativeLayout.LayoutParams bottomTextParams = new RelativeLayout.LayoutParams(
                (int) resources.getDimension(R.dimen.trend_chart_bottom_text_width), bottomTextSize);
        bottomTextParams.setMargins(0,
                (int) resources.getDimension(R.dimen.trend_chart_bottom_text_margin_top),
                0, 0);
        bottomTextParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        mBottomTipText.setLayoutParams(bottomTextParams);

        // Hidden until setCaloriesTipShow(true) or setLastUpdateTime is called.
        mBottomTipText.setVisibility(INVISIBLE);
        addView(mBottomTipText);

        mCenterText = new AutoResizeTextView(context);
        mCenterText.setSingleLine();
        mCenterText.setText(getResources().getString(R.string.invisible_hourly_data));
        mCenterText.setTextSize((int) resources.getDimension(R.dimen.trend_chart_center_text_size));
        mCenterText.setGravity(Gravity.CENTER_HORIZONTAL);
        RelativeLayout.LayoutParams centerTextParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, (int) resources.getDimension(R.dimen.trend_chart_center_text_size));
        centerTextParams.setMargins((int) mChartMarginLeft,
                (int) resources.getDimension(R.dimen.trend_chart_center_text_margin_top),
                (int) mChartMarginRight, 0);
        mCenterText.setLayoutParams(centerTextParams);
        // Shown only after setIsShare(false).
        mCenterText.setVisibility(INVISIBLE);
        addView(mCenterText);
    }

    public void setFullCardItem(FullCardItemView fullCardItem) {
        mFullCardItemView = fullCardItem;
    }

    /**
     * Returns true to consume the event when sharing is off, in which case nothing else happens,
     * and in normal mode. In instruction mode it returns false, so the event is not consumed here.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean processed = false;
        if (mIsShare == false) {
            processed = true;
        } else if (mInstructionMode == false) {
            switch (event.getAction()) {
                // DOWN has no break, so after notifying the item it also runs the MOVE handling
                // and places the indicator at once.
                case MotionEvent.ACTION_DOWN:
                    mFullCardItemView.sendLongPressBDI();
                case MotionEvent.ACTION_MOVE:
                    //triangle show, tip and point hide
                    float currentPoint = event.getX();
                    int nearPosition = setToNearPoint(currentPoint);
                    // A negative result means there is no data, so the indicator's position and
                    // visibility are left unchanged.
                    if (nearPosition >= 0) {
                        mIndicatorView.setVisibility(VISIBLE);
                        mIndicatorTextView.setVisibility(VISIBLE);
                        mTipsTextView.setVisibility(INVISIBLE);

                        // Centers the indicator on the snapped x by subtracting half its width.
                        mIndicatorLayoutParams.setMargins(nearPosition - mIndicatorRecWidth / 2, mIndicatorMarginTop, 0, 0);
                        mTextLayoutParams.setMargins(nearPosition - mIndicatorRecWidth / 2, mIndicatorMarginTop, 0, 0);
                        mIndicatorView.setLayoutParams(mIndicatorLayoutParams);
                        mIndicatorTextView.setLayoutParams(mTextLayoutParams);
                    }
                    processed = true;
                    break;
                // On release the card shows the last hour's value again, not the hour last
                // touched.
                case MotionEvent.ACTION_UP:
                    //tip and point show, triangle hide
                    mIndicatorView.setVisibility(INVISIBLE);
                    mIndicatorTextView.setVisibility(INVISIBLE);
                    mTipsTextView.setVisibility(VISIBLE);
                    mFullCardItemView.setCenterValue(getLastValue());

                    if (mFullCardItemView instanceof FriendFullCardItemView) {
                        ((FriendFullCardItemView)mFullCardItemView).setBodyAnimation(getLastValue());
                    }
                    processed = true;
                    break;
                // Other actions, such as CANCEL, are consumed without changing any visibility.
                default:
                    processed = true;
                    break;
            }
        }
        return processed;
    }

    /**
     * Maps x to an hour slot over 24 equal steps of the plot width, clamps the slot to the data,
     * and returns the slot's x. Example: width 1080 with margins 60 and 60 gives 40 px per hour,
     * and x = 500 gives 440*24/960 = 11, snapped x 60 + 11*40 = 500 and label "11:00". With only 8
     * values, x = 900 gives 21, clamped to 7. Returns -1 when the list is null or empty.
     */
    private int setToNearPoint(float x) {
        if (mDataList != null && mDataList.size() > 0) {
            int firstPosition = 0;
            int lastPosition = mDataList.size() - 1;
            float firstX = mChartMarginLeft;
            float lastX = mLineGraphView.getWidth() - mChartMarginRight;
            // The int cast truncates toward zero, so an x just left of firstX still yields slot 0;
            // anything farther left is clamped.
            int nearPointPosition = (int) ((x - firstX) * 24 / (lastX - firstX));
            if (nearPointPosition < firstPosition) {
                nearPointPosition = firstPosition;
            } else if (nearPointPosition > lastPosition) {
                nearPointPosition = lastPosition;
            }
            int nearPositionX = (int) (firstX + nearPointPosition * (lastX - firstX) / 24);
            mIndicatorTextView.setText((nearPointPosition ) + ":00");
            // In instruction mode the label still moves, but the item's value is left alone.
            if (!mInstructionMode) {
                mFullCardItemView.setCenterValue(mDataList.get(nearPointPosition));
            }
            return nearPositionX;
        }
        return -1;
    }

    /**
     * Passes the values, the target and the unit to the chart, which returns the sections the
     * background view draws. A null list throws here.
     */
    public void setData(ArrayList<Float> dataList, int target, String unit) {
        mDataList = dataList;

        // A single value equal to zero is replaced by 0.01f in the caller's list before charting.
        // The Float is unboxed for the comparison, so a null element would throw.
        if (mDataList.size() == 1 && mDataList.get(0) == 0) {
            mDataList.set(0, 0.01f);
        }

        List<DataSection> dataSectionList = mLineGraph.setData(mDataList, target, unit);
        mChartBackgroundView.setDataSection(dataSectionList);
    }

    /**
     * Value of the latest hour, or 0 when there is no data; used on touch release.
     */
    public float getLastValue() {
        if (mDataList != null && mDataList.size() > 0) {
            return mDataList.get(mDataList.size() - 1);
        } else {
            return 0;
        }
    }

    public void setCaloriesTipShow(boolean isShow) {
        if (isShow) {
            mBottomTipText.setVisibility(VISIBLE);
        } else {
            mBottomTipText.setVisibility(INVISIBLE);
        }
    }

    /**
     * Also sets the center notice to the opposite of the flag: visible when sharing is off.
     */
    public void setIsShare(boolean isShare) {
        mIsShare = isShare;
        if (isShare) {
            mCenterText.setVisibility(INVISIBLE);
        } else {
            mCenterText.setVisibility(VISIBLE);
        }
    }

    /**
     * Makes the bottom notice visible and replaces its calories text with the sync label plus the
     * given time.
     */
    public void setLastUpdateTime(String time) {
        mBottomTipText.setVisibility(VISIBLE);
        mBottomTipText.setText(getResources().getString(R.string.last_sync_time) + ": " + time);
    }

    /**
     * Switches into demo mode: loads sample steps with target 5000 and no unit, then pins the
     * indicator at an x taken from a dimension, with a fixed "8:00" label instead of one computed
     * by setToNearPoint.
     */
    public void setInstructionMode() {
        mInstructionMode = true;
        RobotUtil.RobotSteps robotSteps = new RobotUtil.RobotSteps(true);
        setData(robotSteps.getSteps(), 5000, "");

        int currentPoint = (int) getResources().getDimension(R.dimen.main_screen_instruction_time_margin_left);
        mIndicatorTextView.setText("8:00");
        mIndicatorView.setVisibility(VISIBLE);
        mIndicatorTextView.setVisibility(VISIBLE);
        mTipsTextView.setVisibility(INVISIBLE);
        mIndicatorLayoutParams.setMargins(currentPoint - mIndicatorRecWidth / 2, mIndicatorMarginTop, 0, 0);
        mTextLayoutParams.setMargins(currentPoint - mIndicatorRecWidth / 2, mIndicatorMarginTop, 0, 0);
        mIndicatorView.setLayoutParams(mIndicatorLayoutParams);
        mIndicatorTextView.setLayoutParams(mTextLayoutParams);
    }
}
