/*
 * Extends the week-bucketed base over six calendar months. The end date is computed so that the
 * last day is kept, and the x axis spans the weeks counted from the first Sunday. Labels run one
 * per week, with text only on every fourth.
 */
package com.lanreza.analysis;

import android.text.format.DateUtils;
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
 * Analysis Result object for six months mode
 */
public class SixMonthsAnalysisResult extends MultiMonthsAnalysisResult {


    public SixMonthsAnalysisResult(long startTime) {
        super(startTime);
        setEndDate();
        setXRange(-0.5f, getRangeInWeek() + 0.5f);
    }

    @Override
    protected void setEndDate() {
        LocalDate end = new LocalDate(mStartStamp);
        // Stepping back a day before adding months and forward after keeps a start on the 31st
        // from being clamped: the 30th plus six months stays the 30th where that month has 30
        // days, so the range ends on that 30th rather than the 29th.
        mEndStamp = end.minusDays(1).plusMonths(6).plusDays(1).toDate().getTime() - 1;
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
        long t = getFirstDayInWeek();
        while (t <= mEndStamp) {
            // Only every fourth week gets its date; the blank entries keep one label per week at x
            // = step.
            if (step % 4 == 0) {
                labels.add(Pair.create((float) step, dateFormat.format(new Date(t)).toUpperCase()));
            } else {
                labels.add(Pair.create((float) step, ""));
            }
            step++;
            t += DateUtils.WEEK_IN_MILLIS;
        }
        return labels;
    }

    @Override
    public AnalysisPeriod getAnalysisPeriod() {
        return AnalysisPeriod.SIX_MONTHS_PERIOD;
    }

    @Override
    public List<String> getDocKeys() {
        List<String> keyList = new ArrayList<String>();

        String start = DocUtil.getYearSummaryDocKey(new Date(mStartStamp));
        keyList.add(start);
        String end = DocUtil.getYearSummaryDocKey(new Date(mEndStamp));
        if (end.compareTo(start) != 0) {
            keyList.add(end);
        }
        return keyList;
    }

}
