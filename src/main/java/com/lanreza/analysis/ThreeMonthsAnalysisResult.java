/*
 * Extends the week-bucketed base over three calendar months. The end is the last millisecond
 * before the same day three months on, and labels run one per week from the first Sunday on or
 * after the start.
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
 * Analysis Result object for three months mode
 */
public class ThreeMonthsAnalysisResult extends MultiMonthsAnalysisResult {


    public ThreeMonthsAnalysisResult(long startTime) {
        super(startTime);
        setEndDate();
        // getRangeInWeek() counts the Sundays from the first one on or after the start to the last
        // one on or before the end; week indexes 0 to that count minus one are each centred with
        // half a unit of margin.
        setXRange(-0.5f, getRangeInWeek() - 0.5f);
    }

    @Override
    protected void setEndDate() {
        LocalDate start = new LocalDate(mStartStamp);
        mEndStamp = start.plusMonths(3).toDate().getTime() - 1;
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
            // Text goes on every second week only, with empty strings in between so each week
            // still has an entry at x = step.
            if (step % 2 == 0) {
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
        return AnalysisPeriod.THREE_MONTHS_PERIOD;
    }

    @Override
    public List<String> getDocKeys() {
        List<String> keyList = new ArrayList<String>();

        String start = DocUtil.getYearSummaryDocKey(new Date(mStartStamp));
        keyList.add(start);
        // A span crossing into another key's period adds the end's key too.
        String end = DocUtil.getYearSummaryDocKey(new Date(mEndStamp));
        if (end.compareTo(start) != 0) {
            keyList.add(end);
        }
        return keyList;
    }

}
