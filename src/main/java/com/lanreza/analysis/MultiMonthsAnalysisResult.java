package com.lanreza.analysis;

import android.text.format.DateUtils;
import android.util.FloatMath;
import android.util.Pair;

import org.joda.time.DateTimeConstants;
import org.joda.time.LocalDate;

/**
 * Base class for calculate the data by weeks
 */
abstract class MultiMonthsAnalysisResult extends AnalysisResult {
    private long mFirstDayInWeek;

    public MultiMonthsAnalysisResult(long startTime) {
        super(startTime);
        mFirstDayInWeek = startTime;
        LocalDate realStart = new LocalDate(mStartStamp);
        int weekDay = realStart.getDayOfWeek();
        if (weekDay != DateTimeConstants.SUNDAY) {
            // Moves a non-Sunday start forward to the next Sunday; Joda numbers Sunday 7, so 7
            // minus the weekday gives the gap.
            mFirstDayInWeek = realStart.plusDays(DateTimeConstants.DAYS_PER_WEEK - weekDay).toDate().getTime();
        }

    }


    @Override
    public void addData(long timeStamp, int seriesIndex, float dataInStamp) {
        // Samples before that first Sunday are dropped, so the days before it get no point.
        if (timeStamp < mFirstDayInWeek || timeStamp > mEndStamp) {
            return;
        }
        float lastCoord = FloatMath.floor((timeStamp - mFirstDayInWeek) / (float) DateUtils.WEEK_IN_MILLIS);
        Pair<Float, Float> data = Pair.create(lastCoord, dataInStamp);
        updateData(data, seriesIndex, DataOperation.SUM);
    }


    public long getFirstDayInWeek() {
        return mFirstDayInWeek;
    }


    @Override
    public void replacePartialData(int seriesIndex, long startTime, long endTime, float data) {
        // Week indexes here count from the first Sunday, as addData does, so both agree on
        // which week a time falls in; the days before that Sunday have no week of their own.
        int start_position_in_series = Math.max(0, (int) FloatMath.floor((startTime - mFirstDayInWeek) / ((float) DateUtils.WEEK_IN_MILLIS)));
        int end_position_in_series = (int) FloatMath.floor((endTime - mFirstDayInWeek) / ((float) DateUtils.WEEK_IN_MILLIS));
        for (int i = start_position_in_series; i <= end_position_in_series; i++) {
            Pair<Float, Float> data_new = Pair.create((float) i, data);
            updateData(data_new, seriesIndex, DataOperation.REPLACE);
        }
    }
}
