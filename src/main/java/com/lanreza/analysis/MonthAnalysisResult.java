/*
 * Keeps one point per day over a calendar month or over a given span, with x being the whole days
 * since the start. addData sums samples into their day's point and replacePartialData overwrites a
 * run of days, both through the base class's updateData.
 */
package com.lanreza.analysis;

import android.text.format.DateUtils;
import android.util.FloatMath;
import android.util.Pair;

import com.lanreza.data.util.DocUtil;
import com.lanreza.util.AnalysisDataUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.joda.time.LocalDate;

/**
 * Analysis Result object for month mode
 */
public class MonthAnalysisResult extends AnalysisResult {


    /**
     * mEndStamp must be set before setXRange, because getRangeInDay reads it; the axis then has
     * half a unit of margin around day positions 0 to that count.
     */
    public MonthAnalysisResult(long startTime, long endTime) {
        super(startTime);
        mEndStamp = endTime;
        setXRange(-0.5f, getRangeInDay() + 0.5f);
    }

    public MonthAnalysisResult(long startTime) {
        super(startTime);
        // For a start at local midnight of a 31-day month the end is that month's last
        // millisecond, so getRangeInDay gives 30 and x spans 0 to 30.
        setEndDate();
        setXRange(0, getRangeInDay());
    }

    @Override
    protected void setEndDate() {
        LocalDate start = new LocalDate(mStartStamp);
        mEndStamp = start.plusMonths(1).toDate().getTime() - 1;
    }


    @Override
    public String getRange() {
        SimpleDateFormat dateFormat = AnalysisDataUtil.getNemoSimpleDateFormat();
        return dateFormat.format(new Date(mStartStamp)) + "-" + dateFormat.format(new Date(mEndStamp));
    }


    @Override
    public List<Pair<Float, String>> getLabels() {
        List<Pair<Float, String>> labels = new ArrayList<Pair<Float, String>>();
        int step = 0;
        SimpleDateFormat dateFormat = new SimpleDateFormat("MMM dd", Locale.US);
        long t = mStartStamp;
        while (t <= mEndStamp) {
            labels.add(Pair.create((float) step, dateFormat.format(new Date(t)).toUpperCase()));
            // One label per seven days: in such a month labels sit at x = 0, 7, 14, 21 and 28.
            step += 7;
            t += DateUtils.WEEK_IN_MILLIS;
        }
        return labels;
    }


    @Override
    public AnalysisPeriod getAnalysisPeriod() {
        return AnalysisPeriod.MONTH_PERIOD;
    }

    @Override
    public List<String> getDocKeys() {
        List<String> keyList = new ArrayList<String>();

        String start = DocUtil.getYearSummaryDocKey(new Date(mStartStamp));
        keyList.add(start);
        String end = DocUtil.getYearSummaryDocKey(new Date(mEndStamp));
        // A span that crosses into another key's period also yields the end's key, so there are at
        // most two keys.
        if (end.compareTo(start) != 0) {
            keyList.add(end);
        }
        return keyList;
    }

    @Override
    public void replacePartialData(int seriesIndex, long startTime, long endTime, float data) {
        float start_number = FloatMath.floor((startTime - mStartStamp) / (float) DateUtils.DAY_IN_MILLIS);
        float end_number = FloatMath.floor((endTime - mStartStamp) / (float) DateUtils.DAY_IN_MILLIS);
        for (int i = (int) start_number; i <= (int) end_number; i++) {
            Pair<Float, Float> data_new = Pair.create((float) i, data);
            updateData(data_new, seriesIndex, DataOperation.REPLACE);
        }
    }


    @Override
    public void addData(long timeStamp, int seriesIndex, float dataInStamp) {
        if (timeStamp < mStartStamp || timeStamp > mEndStamp) {
            return;
        }

        // Out-of-range samples are already dropped; a sample 2.5 days in floors to x = 2 and is
        // summed into that point.
        float lastCoord = FloatMath.floor((timeStamp - mStartStamp) / (float) DateUtils.DAY_IN_MILLIS);
        Pair<Float, Float> data = Pair.create(lastCoord, dataInStamp);
        updateData(data, seriesIndex, DataOperation.SUM);
    }


}
