/*
 * Covers one day of data. The end is fixed one day minus a millisecond after the start, and the x
 * axis has 24 positions. Labels come from fixed hours, and the range text and document key come
 * from the stamps.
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

/**
 * Analysis Result object for day mode
 */
public class DayAnalysisResult extends AnalysisResult {


    public DayAnalysisResult(long startTime) {
        super(startTime);
        setEndDate();
        // Positions 0 to 23, each centred on its integer with half a unit of margin on both sides.
        setXRange(-0.5f, 23.5f);
    }

    @Override
    protected void setEndDate() {
        mEndStamp = mStartStamp + DateUtils.DAY_IN_MILLIS - 1;
    }


    @Override
    public void replacePartialData(int seriesIndex, long startTime, long endTime, float data) {

    }

    @Override
    public List<Pair<Float, String>> getLabels() {
        List<Pair<Float, String>> labels = new ArrayList<Pair<Float, String>>();
        // A label at every fourth x value, 0 through 24 inclusive, so seven labels such as "8:00".
        for (int step = 0; step <= 24; step += 4) {
            labels.add(Pair.create((float) step, Integer.toString(step) + ":00"));
        }
        return labels;
    }

    @Override
    public String getRange() {
        SimpleDateFormat dateFormat = AnalysisDataUtil.getNemoSimpleDateFormat();
        return dateFormat.format(new Date(mEndStamp));
    }


    @Override
    public void addData(long timeStamp, int seriesIndex, float dataInStamp) {

    }

    @Override
    public List<String> getDocKeys() {

        List<String> keyList = new ArrayList<String>();
        // One key only, taken from the start time.
        keyList.add(DocUtil.getDaySummaryDocKey(new Date(mStartStamp)));
        return keyList;
    }


    @Override
    public AnalysisPeriod getAnalysisPeriod() {
        return AnalysisPeriod.DAY_PERIOD;
    }
}
