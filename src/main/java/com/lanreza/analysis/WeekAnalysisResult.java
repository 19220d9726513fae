/*
 * Holds seven daily points for a week starting at the given time. addData sums samples into their
 * day index and replacePartialData overwrites a run of day indexes. Labels, range text and
 * document keys are derived from the start and end stamps.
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

/**
 * Analysis Result object for week mode
 */
public class WeekAnalysisResult extends AnalysisResult {


    public WeekAnalysisResult(long startTime) {
        super(startTime);
        setEndDate();
        // Seven day positions 0 to 6, each with half a unit of margin.
        setXRange(-0.5f, 6.5f);
    }

    @Override
    protected void setEndDate() {
        mEndStamp = mStartStamp + DateUtils.WEEK_IN_MILLIS - 1;
    }


    @Override
    public void replacePartialData(int seriesIndex, long startTime, long endTime, float data) {
        // Both ends are floored to whole days and every index between them, inclusive, is
        // replaced; a span from 1.2 to 3.9 days after the start sets days 1, 2 and 3 to data.
        float start_number = FloatMath.floor((startTime - mStartStamp) / (float) DateUtils.DAY_IN_MILLIS);
        float end_number = FloatMath.floor((endTime - mStartStamp) / (float) DateUtils.DAY_IN_MILLIS);
        for (int i = (int) start_number; i <= (int) end_number; i++) {
            Pair<Float, Float> data_new = Pair.create((float) i, data);
            updateData(data_new, seriesIndex, DataOperation.REPLACE);
        }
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
        // The short weekday name in US English, e.g. "Tue": what "cc" gave on the devices of the
        // time; java.text has no 'c' letter.
        SimpleDateFormat dateFormat = new SimpleDateFormat("EEE", Locale.US);
        long t = mStartStamp;
        // The loop adds seven labels: start plus six days is still within the end, while start
        // plus seven is one millisecond past it.
        while (t <= mEndStamp) {
            labels.add(Pair.create((float) step, dateFormat.format(new Date(t))));
            step += 1;
            t += DateUtils.DAY_IN_MILLIS;
        }
        return labels;
    }

    @Override
    public AnalysisPeriod getAnalysisPeriod() {
        return AnalysisPeriod.WEEK_PERIOD;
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

    @Override
    public void addData(long timeStamp, int seriesIndex, float dataInStamp) {
        if (timeStamp < mStartStamp || timeStamp > mEndStamp) {
            return;
        }
        // The day index is the floored day count; a sample 2.5 days in goes to x = 2, and SUM adds
        // it to any value already there.
        float lastCoord = FloatMath.floor((timeStamp - mStartStamp) / (float) DateUtils.DAY_IN_MILLIS);
        Pair<Float, Float> data = Pair.create(lastCoord, dataInStamp);
        updateData(data, seriesIndex, DataOperation.SUM);

    }


}
