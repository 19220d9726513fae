/*
 * Shows a day's activity summary: walking, running and combined active minutes plus a step count
 * in four TextViews, and a grid of ActiveGridItem tiles fed by the same data. Minutes and steps
 * are kept as Integer tags on those TextViews, so getStatusData and the time tiles in update read
 * values back from the views rather than from the summary event. updateStatus fills the TextViews
 * from the WrapActiveSummaryEvent set through setSummaryEvent, then update pushes values into the
 * grid. Tapping a tile opens a full card for that item.
 */
package com.lanreza.ui.view;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.lanreza.analysis.AnalysisMode;
import com.lanreza.data.event.WrapActiveSummaryEvent;
import com.lanreza.data.util.DocUtil;
import com.lanreza.ui.view.data.StatusData;
import com.lanreza.ui.view.item.ActiveGridItem;
import com.lanreza.util.AnalysisDataUtil;
import com.lanreza.util.FontUtil;

import java.util.Locale;

import timber.log.Timber;

public class NemoActivePageView extends NemoPageView {
    /**
     * Each of these four views carries its raw value as an Integer tag: minutes for the three time
     * views and a count for the step view.
     */
    TextView mWalkText;
    TextView mRunText;
    TextView mActiveText;
    TextView mMovingStepText;

    /**
     * Stays null until setSummaryEvent is called; update reads it without a check, so a summary
     * must be set before update runs.
     */
    private WrapActiveSummaryEvent mSummaryEvent;

    public NemoActivePageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        type = 0;
    }

    @Override
    public void initViews() {
        super.initViews();
        final Context c = getContext();
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A full card opens only when a presenter and a summary exist and the grid is not
                // being rearranged in edit mode.
                if(mPresenter != null && mSummaryEvent != null && !mGridView.isEditMode()) {
                    mPresenter.openActiveFullCard(view, (ActiveGridItem)mDynamicAdapter.getItem(position), mSummaryEvent);
                } else {
                    // The three flags are joined with no separator, so for example a missing
                    // summary outside edit mode logs "falsetruefalse".
                    Timber.w("Can't open fullcard " + (mPresenter == null) + (mSummaryEvent == null) + mGridView.isEditMode());
                }
            }
        });

        mWalkText.setTypeface(FontUtil.getSteelFishFont(c));
        // Seeding every tag with 0 means getStatusData and the time tiles in update find an
        // Integer even before any data arrives.
        mWalkText.setTag(0);
        mRunText.setTypeface(FontUtil.getSteelFishFont(c));
        mRunText.setTag(0);
        mActiveText.setTypeface(FontUtil.getSteelFishFont(c));
        mActiveText.setTag(0);
        mMovingStepText.setTypeface(FontUtil.getSteelFishFont(c));
        mMovingStepText.setTag(0);
    }


    /**
     * Stores the minutes in the tag, then shows them as hours and minutes; for example, 125 gives
     * 2 and 5, which formats as "02h 05m".
     */
    private void setTime(TextView tv, int min) {
        tv.setTag(min);
        int hour = min / 60;
        int minute = min % 60;
        String temp = String.format(Locale.US, "%02dh %02dm", hour, minute);

        // The text is rebuilt only when the formatted string changes, but the tag above is always
        // updated.
        if(!temp.equals(tv.getText().toString())) {
            // shrink the "h" and "m" unit letters
            Spannable text = new SpannableString(temp);
            // For a two-digit hour the string is seven characters long, with "h" at index 2 and
            // "m" at index 6; each unit letter gets half size.
            text.setSpan(new RelativeSizeSpan(0.5f), 2, 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            text.setSpan(new RelativeSizeSpan(0.5f), 6, 7, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv.setText(text);
        }
    }

    public void setSummaryEvent(WrapActiveSummaryEvent event) {
        mSummaryEvent = event;
    }

    /**
     * If any tag is missing, this falls back to all zeros; otherwise it returns walk, run, active
     * and step values in that order.
     */
    public StatusData getStatusData() {
        return mWalkText.getTag() == null || mRunText.getTag() == null || mActiveText.getTag() == null
                        || mMovingStepText.getTag() == null ? new StatusData(0, 0, 0, 0)
                : new StatusData((int) mWalkText.getTag(), (int) mRunText.getTag(), (int) mActiveText.getTag(), (int) mMovingStepText.getTag());
    }

    /**
     * A null string yields zeros; the active time is always recomputed as walking plus running
     * rather than read from the data.
     */
    public void setStatusData(String string) {
        StatusData data = new StatusData(0, 0, 0, 0);
        if(string != null) {
            data = new StatusData(string);
        }
        setTime(mWalkText, data.walkingTime);
        setTime(mRunText, data.runningTime);
        setTime(mActiveText, data.walkingTime + data.runningTime);
        mMovingStepText.setTag(data.steps);
        mMovingStepText.setText("" + data.steps);
    }

    /**
     * Shows the new step count, and outside edit mode copies it into the first TOTAL_STEP tile
     * only.
     */
    public void updateStep(int step) {
        mMovingStepText.setTag(step);
        mMovingStepText.setText("" + step);

        if(!mGridView.isEditMode()) {
            for (int i = 0; i < mDynamicAdapter.getCount(); ++i) {
                ActiveGridItem item = (ActiveGridItem) mDynamicAdapter.getItem(i);
                if (item.getMode() == AnalysisMode.TOTAL_STEP) {
                    item.setValues(step);

                    // View.post queues the adapter refresh to run later on the UI thread; the loop
                    // then returns without checking further tiles.
                    post(new Runnable() {
                        @Override
                        public void run() {
                            mDynamicAdapter.notifyDataSetChanged();
                        }
                    });
                    return;
                }
            }
        }
    }

    /**
     * Without a summary, every view is reset to zero; otherwise the summed minutes are rounded, so
     * 12.6 walking minutes becomes 13.
     */
    public void updateStatus() {
        if(mSummaryEvent == null) {
            setTime(mWalkText, 0);
            setTime(mRunText, 0);
            setTime(mActiveText, 0);
            mMovingStepText.setTag(0);
            mMovingStepText.setText("0");
        } else {
            int walkingTime = Math.round(mSummaryEvent.getSum(AnalysisMode.WALKING_TIME));
            int runningTime = Math.round(mSummaryEvent.getSum(AnalysisMode.RUNNING_TIME));
            setTime(mWalkText, walkingTime);
            setTime(mRunText, runningTime);
            setTime(mActiveText, walkingTime + runningTime);
            float total = mSummaryEvent.getSum(AnalysisMode.TOTAL_STEP);
            // The step total goes through checkData before rounding, and the tag and text change
            // only when the displayed number differs.
            int temp = Math.round(AnalysisDataUtil.checkData(total, AnalysisMode.TOTAL_STEP));
            if(!mMovingStepText.getText().toString().equals("" + temp)) {
                mMovingStepText.setTag(temp);
                mMovingStepText.setText("" + temp);
            }
        }
    }

    /**
     * Recomputes every tile's value but skips all of it in edit mode. Time tiles read the view
     * tags, so updateStatus should run first for them to match the summary.
     */
    public void update() {
        if(!mGridView.isEditMode()) {
            boolean hasNotified = false;
            for (int i = 0; i < mDynamicAdapter.getCount(); ++i) {
                ActiveGridItem item = (ActiveGridItem) mDynamicAdapter.getItem(i);
                float value = 0.0f;
                switch (item.getMode()) {
                    case TOTAL_STEP:
                        value = mSummaryEvent.getSum(AnalysisMode.TOTAL_STEP);
                        value = AnalysisDataUtil.checkData(value, item.getMode());
                        break;
                    case TOTAL_DISTANCE:
                        value = mSummaryEvent.getSum(AnalysisMode.TOTAL_DISTANCE);
                        value = AnalysisDataUtil.checkData(value, item.getMode());
                        break;
                    case CALORIES_BURNED:
                        // Today's calories add base calories up to the current time, while any
                        // other day adds the base for its whole day.
                        boolean isToday = DocUtil.isTodayDoc(mSummaryEvent.timestamp);
                        value = mSummaryEvent.getSum(AnalysisMode.CALORIES_BURNED);
                        if(isToday) {
                            value += mSummaryEvent.getActiveResultCalculator().getBaseCalorieNow(System.currentTimeMillis());
                        } else {
                            value += mSummaryEvent.getActiveResultCalculator().getBaseCalorieWholeDay(mSummaryEvent.timestamp);
                        }
                        value = AnalysisDataUtil.checkData(value, item.getMode());
                        break;
                    case ACTIVE_TIME: {
                        // The cast expects the Integer written by setTime; a null tag leaves the
                        // value at 0.
                        Integer minutes = (Integer)mActiveText.getTag();
                        if(minutes != null) {
                            value = AnalysisDataUtil.checkData(minutes.intValue(), AnalysisMode.ACTIVE_TIME);
                        }
                        break;
                    }
                    case WALKING_TIME: {
                        Integer minutes = (Integer)mWalkText.getTag();
                        if(minutes != null) {
                            value = AnalysisDataUtil.checkData(minutes.intValue(), AnalysisMode.WALKING_TIME);
                        }
                        break;
                    }
                    case RUNNING_TIME: {
                        Integer minutes = (Integer)mRunText.getTag();
                        if(minutes != null) {
                            value = AnalysisDataUtil.checkData(minutes.intValue(), AnalysisMode.RUNNING_TIME);
                        }
                        break;
                    }
                    default:
                        break;
                }

                // An exact float comparison marks changed tiles, and a single notifyDataSetChanged
                // after the loop covers them all.
                if (item.getValues() != value) {
                    item.setValues(value);
                    hasNotified = true;
                }
            }

            if (hasNotified) {
                mDynamicAdapter.notifyDataSetChanged();
            }
        }
    }


}
