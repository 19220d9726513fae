/*
 * Groups timestamped values by calendar month across one year for a chart whose x positions are
 * month indexes. Each constructor must set mEndStamp before init builds the bucket starts, because
 * the bucket loop and the range checks both read it. addData sums a value into the bucket that
 * holds its timestamp, replacePartialData overwrites buckets that a span fully covers, and
 * getLabels names the months at the same indexes.
 */
package com.lanreza.analysis;

import android.util.Pair;

import com.lanreza.data.util.DocUtil;
import com.lanreza.util.AnalysisDataUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.joda.time.LocalDate;

public class YearAnalysisResult extends AnalysisResult{
    /**
     * Bucket start stamps in ascending order; bucket i runs from entry i up to entry i+1, and the
     * last bucket runs to mEndStamp.
     */
    private List<Long> mMonthBuckets;

    public YearAnalysisResult(long startStamp,long endStamp){
        super(startStamp);
        mEndStamp = endStamp;
        setXRange(-0.5F, 11.5F);
        init();
    }

    public YearAnalysisResult(long startStamp) {
        super(startStamp);
        setEndDate();
        setXRange(-0.5F, 11.5F);
        init();
    }

    private void init(){
        mMonthBuckets = new ArrayList<Long>();
        // The first bucket starts at the exact start stamp, which may fall mid-month, and later
        // buckets start on the first of each month. Starting on Jan 1 gives 12 buckets, Jan 1
        // through Dec 1, because the next Jan 1 is past the end. Starting on Mar 15 gives 13, from
        // Mar 15 through Mar 1 of the next year.
        mMonthBuckets.add(mStartStamp);
        LocalDate startDt = new LocalDate(mStartStamp);
        LocalDate firstDayOfMonth = new LocalDate(startDt.getYear(),startDt.getMonthOfYear(),1);
        LocalDate nextMonth = firstDayOfMonth.plusMonths(1);
        long monthTime = nextMonth.toDate().getTime();
        while(monthTime < mEndStamp){
            mMonthBuckets.add(monthTime);
            nextMonth = nextMonth.plusMonths(1);
            monthTime = nextMonth.toDate().getTime();
        }
    }

    @Override
    protected void setEndDate() {
        LocalDate start = new LocalDate(mStartStamp);
        // Subtracting one millisecond keeps the end inclusive, which matches the > check in
        // addData. The end comes from the start's calendar date, so any time of day in mStartStamp
        // is dropped.
        mEndStamp = start.plusYears(1).toDate().getTime() -1;
    }

    @Override
    public String getRange() {
        SimpleDateFormat format = AnalysisDataUtil.getNemoSimpleDateFormat();
        return format.format(new Date(mStartStamp)) + "-" + format.format(new Date(mEndStamp));
    }

    @Override
    public void addData(long timestamp, int modeIdx,float value) {
        if(timestamp < mStartStamp || timestamp > mEndStamp){
            return;
        }
        float index = 0;
        // Linear scan. The last bucket has no upper entry, so it takes every in-range timestamp
        // left over. Example: with buckets starting Jan 1, a timestamp on Feb 10 lands at index 1.
        for(int i = 0;i < mMonthBuckets.size();i++){
            if(i == mMonthBuckets.size()-1){
                index = i;
                break;
            }else {
                long startStamp = mMonthBuckets.get(i);
                long endStamp = mMonthBuckets.get(i + 1);
                if(timestamp >= startStamp && timestamp < endStamp){
                    index = i;
                    break;
                }
            }
        }
        // SUM, so repeated values for the same month add up.
        updateData(Pair.create(index,value),modeIdx, DataOperation.SUM);
    }

    @Override
    public void replacePartialData(int modeIdx,long startTimestamp,long endTimestamp,float value){
        // A bucket is replaced only when the span covers it completely, so one call may set
        // several buckets to the same value and leaves partly covered ones alone. The last bucket
        // is replaced only when endTimestamp equals its start exactly.
        for(int i = 0;i < mMonthBuckets.size();i++){
            if(i == mMonthBuckets.size()-1){
                if(endTimestamp == mMonthBuckets.get(i)){
                    updateData(Pair.create((float)i,value),modeIdx,DataOperation.REPLACE);
                }
                break;
            }else{
                long startStamp = mMonthBuckets.get(i);
                long endStamp = mMonthBuckets.get(i+1);
                if(startTimestamp <= startStamp && endStamp <= endTimestamp){
                    updateData(Pair.create((float)i,value),modeIdx,DataOperation.REPLACE);
                }
            }
        }
    }

    @Override
    public  List<Pair<Float,String>> getLabels(){
        List<Pair<Float,String>> labels = new ArrayList<>();
        LocalDate startDate = new LocalDate(mStartStamp);
        // Labels start from the first of the start month, so index 0 names the start month even
        // when the start is mid-month.
        LocalDate firstDate = new LocalDate(startDate.getYear(),startDate.getMonthOfYear(),1);
        long firstDateStamp = firstDate.toDate().getTime();
        int index = 0;
        // The fixed US locale gives English month abbreviations on any device; they are
        // upper-cased below.
        SimpleDateFormat format = new SimpleDateFormat("MMM", Locale.US);
        while(firstDateStamp <= mEndStamp){
            labels.add(Pair.create((float)index, format.format(firstDate.toDate()).toUpperCase()));
            index+=1;
            firstDate = firstDate.plusMonths(1);
            firstDateStamp = firstDate.toDate().getTime();
        }
        return labels;
    }

    @Override
    public AnalysisPeriod getAnalysisPeriod(){
        return AnalysisPeriod.YEAR_PERIOD;
    }

    @Override
    public List<String> getDocKeys(){
        List<String> keys = new ArrayList<>();
        String docKey = DocUtil.getYearSummaryDocKey(new Date(mStartStamp));
        keys.add(docKey);
        String docKey2 = DocUtil.getYearSummaryDocKey(new Date(mEndStamp));
        // A range that crosses into another summary key returns both keys; otherwise only one.
        if(docKey2.compareTo(docKey) != 0){
            keys.add(docKey2);
        }
        return keys;
    }
}
