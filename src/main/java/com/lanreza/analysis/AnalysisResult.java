package com.lanreza.analysis;

import android.text.format.DateUtils;
import android.util.Pair;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

import org.joda.time.DateTimeConstants;
import org.joda.time.LocalDate;

import timber.log.Timber;

/**
 * Base for a chart result covering one time period with exactly two series, each a list of (x, y)
 * pairs kept sorted by x, and one AnalysisMode per series.
 */
public abstract class AnalysisResult {
    protected List<CopyOnWriteArrayList<Pair<Float, Float>>> mSeries;
    // analysis result , max x value
    protected float mMaxX;
    //analysis minimum x value
    protected float mMinX;

    protected List<AnalysisMode> mModes;

    protected long mStartStamp;

    protected long mEndStamp;


    public AnalysisResult(long startTime) {
        // Both series and both mode slots exist from construction, so index 0 and 1 can be read or
        // set at once; modes stay null until setMode is called.
        mSeries = new ArrayList<CopyOnWriteArrayList<Pair<Float, Float>>>(2);
        mSeries.add(new CopyOnWriteArrayList<Pair<Float, Float>>());
        mSeries.add(new CopyOnWriteArrayList<Pair<Float, Float>>());
        mModes = new ArrayList<AnalysisMode>(2);
        mModes.add(null);
        mModes.add(null);
        mStartStamp = startTime;
    }


    /**
     * True only when both series hold at least one point; one filled series is not enough.
     */
    public boolean isContainsData() {
        if (null == mSeries || 0 == mSeries.size()) {
            return false;
        }
        CopyOnWriteArrayList<Pair<Float, Float>> step = getData(0);
        CopyOnWriteArrayList<Pair<Float, Float>> cardio = getData(1);
        if (null == step || null == cardio) {
            return false;
        }
        return step.size() > 0 && cardio.size() > 0;

    }

    /**
     * Whole days between start and end, truncated; an end of start plus one month minus 1 ms gives
     * one less than the number of days in that month.
     */
    public int getRangeInDay() {
        return (int) ((mEndStamp - mStartStamp) / DateUtils.DAY_IN_MILLIS);
    }


    /**
     * Counts weeks after moving start forward and end back to a Sunday, plus one for the boundary.
     * Joda numbers Monday 1 to Sunday 7, so a Wednesday start (3) moves ahead 4 days to Sunday,
     * and a Wednesday end moves back 3 days to the Sunday before.
     */
    public int getRangeInWeek() {
        LocalDate start = new LocalDate(mStartStamp);
        LocalDate end = new LocalDate(mEndStamp);
        if (start.getDayOfWeek() != DateTimeConstants.SUNDAY) {
            start = start.plusDays(DateTimeConstants.DAYS_PER_WEEK - start.getDayOfWeek());
        }
        if (end.getDayOfWeek() != DateTimeConstants.SUNDAY) {
            end = end.minusDays(end.getDayOfWeek());
        }
        return (int) ((end.toDate().getTime() - start.toDate().getTime()) / DateUtils.WEEK_IN_MILLIS) + 1;
    }

    /**
     * Return the series data , a CopyOnWriteArrayList so it can be iterated while it is changed
     * see documentation at {@link java.util.concurrent.CopyOnWriteArrayList}
     *
     * @param seriesIndex series index , must be less than 2
     * @return list of series , null if seriesIndex >= 2
     */
    public CopyOnWriteArrayList<Pair<Float, Float>> getData(int seriesIndex) {
        // Negative indexes are not checked here and reach List.get, which throws.
        if (seriesIndex >= 2) {
            return null;
        }
        return mSeries.get(seriesIndex);
    }

    /**
     * set x range of the result
     *
     * @param minX minimum X
     * @param maxX maximum X
     */
    protected void setXRange(float minX, float maxX) {
        mMinX = minX;
        mMaxX = maxX;
    }

    /**
     * get unit of the series
     *
     * @param seriesIndex series index , must be less than 2
     * @return unit name , null if seriesIndex >= 2
     */
    public String getUnit(int seriesIndex) {
        if (seriesIndex >= 2) {
            return null;
        }
        // Throws if the mode for this series has not been set.
        return mModes.get(seriesIndex).getUnit();
    }

    /**
     * get imperial unit of the series
     *
     * @param seriesIndex series index , must be less than 2
     * @return unit name , null if seriesIndex >= 2
     */
    public String getImperialUnit(int seriesIndex) {
        if (seriesIndex >= 2) {
            return null;
        }
        return mModes.get(seriesIndex).getImperialUnit();
    }

    /**
     * get AnalysisPeriod of this result
     *
     * @return AnalysisPeriod
     */
    public abstract AnalysisPeriod getAnalysisPeriod();

    /***
     * get minimum and maximum value of a series
     * @param seriesIndex series index , must be less than 2
     * @return Pair of minimum and maximum value , null if series index invalid or series has no data
     */
    public Pair<Float, Float> getYMaxMin(int seriesIndex) {
        if (seriesIndex >= 2) {
            Timber.d("getYMax : %d is greater than MAX_INFO_COUNT", 2);
            return null;
        }
        List<Pair<Float, Float>> serial = mSeries.get(seriesIndex);
        if (null == serial || 0 == serial.size()) {
            Timber.d("getYMax : no serial");
            return null;
        }
        // Starts from the int limits, so y values outside about ±2.1e9 are not fully covered.
        float min = Integer.MAX_VALUE;
        float max = Integer.MIN_VALUE;
        for (Pair<Float, Float> pair : serial) {
            // Points whose y equals Double.MAX_VALUE are skipped; if every point is skipped the
            // pair returned is the two int limits.
            if (pair.second < min && pair.second != Double.MAX_VALUE) {
                min = pair.second;
            }
            if (pair.second > max && pair.second != Double.MAX_VALUE) {
                max = pair.second;
            }
        }
        return Pair.create(min, max);
    }


    /**
     * get x labels
     *
     * @return List of Pair which first is x , second is string for displaying in the chart
     */
    public abstract List<Pair<Float, String>> getLabels();

    /**
     * get a string representing the range of the period
     *
     * @return string represent period ,
     */
    public abstract String getRange();


    /**
     * clean data of given series
     *
     * @param seriesIndex series to be clean
     */
    public void cleanData(int seriesIndex) {
        CopyOnWriteArrayList<Pair<Float, Float>> serial = getData(seriesIndex);
        // Throws for an index of 2 or more, since getData returns null there.
        serial.clear();
    }

    public abstract void replacePartialData(int seriesIndex, long startTime, long endTime, float data);

    /**
     * add data to result
     *
     * @param timeStamp   time stamp of the data
     * @param seriesIndex series index
     * @param dataInStamp data in time stamp
     */
    public abstract void addData(long timeStamp, int seriesIndex, float dataInStamp);

    /**
     * get modes of series
     *
     * @param seriesIndex index of modes
     * @return modes
     */
    public AnalysisMode getMode(int seriesIndex) {
        return mModes.get(seriesIndex);
    }

    public void setMode(int seriesIndex, AnalysisMode mode) {
        mModes.set(seriesIndex, mode);
    }

    /**
     * get document keys for this result
     *
     * @return list of keys
     */
    public abstract List<String> getDocKeys();

    /**
     * get maximum x value
     *
     * @return max x Value
     */
    public float getMaxX() {
        return mMaxX;
    }

    /**
     * get minimum x value
     *
     * @return min x value
     */
    public float getMinX() {
        return mMinX;
    }


    public enum DataOperation {
        REPLACE,
        SUM
    }

    /**
     * True for whole numbers, e.g. 3.0 but not 3.5.
     */
    private boolean isInteger(float value) {
        return value == Math.ceil(value);
    }

    /**
     * update single data , replace or sum the data
     *
     * @param dataTuple    data tuple to be replace or sum
     * @param seriesIndex  index of series which data in
     * @param dataOperator operation type , replace or sum
     * @return true if updated successful , false if seriesIndex >= 2
     * or series is null
     */
    public boolean updateData(Pair<Float, Float> dataTuple, int seriesIndex, DataOperation dataOperator) {
        if (seriesIndex >= 2) {
            return false;
        }

        CopyOnWriteArrayList<Pair<Float, Float>> series = mSeries.get(seriesIndex);
        if (series == null) {
            return false;
        }
        // An empty series simply takes the point whatever the operation.
        if (series.size() == 0) {
            series.add(dataTuple);
            return true;
        }
        final int EMPTY_INDEX = Integer.MIN_VALUE;
        final int END_INDEX = Integer.MAX_VALUE;
        int indexToInsert = EMPTY_INDEX;
        int indexToOperate = EMPTY_INDEX;
        boolean removeTail = false;
        // The scan looks for one of four cases: a point before the head, a point between two
        // neighbours, a point on an existing x (within 1e-4), or a point after the tail.
        for (int i = 0; i < series.size(); i++) {
            Pair<Float, Float> targetTuple = series.get(i);
            if (0 == i && targetTuple.first > dataTuple.first) {
                //insert into head
                indexToInsert = 0;
                break;
            } else if (i < series.size() - 1 && targetTuple.first < dataTuple.first && series.get(i + 1).first > dataTuple.first) {
                //insert in some place
                indexToInsert = i + 1;
                break;
            } else if (Math.abs(targetTuple.first - dataTuple.first) < 1.0E-4f) {
                indexToOperate = i;
                break;
            } else if (i == series.size() - 1 && dataTuple.first > targetTuple.first) {
                //insert into tail
                if (!isInteger(targetTuple.first)) {
                    removeTail = true;
                }
                indexToInsert = END_INDEX;

            }
        }
        // Removal happens after the scan so the loop indexes stay valid while it runs.
        if (removeTail) {
            series.remove(series.size() - 1);
        }

        if (indexToOperate != EMPTY_INDEX) {
            if (dataOperator == DataOperation.REPLACE) {
                series.set(indexToOperate, dataTuple);
            } else {
                Pair<Float, Float> originData = series.get(indexToOperate);
                series.set(indexToOperate, Pair.create(originData.first, originData.second + dataTuple.second));
            }
        } else if (indexToInsert != EMPTY_INDEX) {
            if (indexToInsert == END_INDEX) {
                series.add(dataTuple);
            } else {
                series.add(indexToInsert, dataTuple);
            }
        }
        return true;
    }

    protected abstract void setEndDate();

    public long getStartStamp() {
        return mStartStamp;
    }

    public long getEndStamp() {
        return mEndStamp;
    }

    /**
     * Both bounds are exclusive, so the exact start or end millisecond counts as outside.
     */
    public boolean isIncludeNow() {
        long incState = System.currentTimeMillis();
        return incState > mStartStamp && incState < mEndStamp;
    }


    /**
     * The pattern uses single m and s, so minutes and seconds are not zero-padded.
     */
    public String shortString() {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd/HH/m/s", Locale.US);
        String info = "start = " + formatter.format(new Date(mStartStamp)) + ",end = " + formatter.format(new Date(mEndStamp)) + ",maxX = " + mMaxX
                + ",minX = " + mMinX + ",mode =[ " + String.valueOf(mModes.get(0)) + ", " + String.valueOf(mModes.get(1)) + " ]";
        return info;
    }

    @Override
    public String toString() {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd/HH/m/s", Locale.US);
        String info = "start = " + formatter.format(new Date(mStartStamp)) + ",end = " + formatter.format(new Date(mEndStamp)) + ",maxX = " + mMaxX
                + ",minX = " + mMinX + ",mode =[ " + String.valueOf(mModes.get(0)) + ", " + String.valueOf(mModes.get(1)) + " ] ,data = ";
        for (List<Pair<Float, Float>> data : mSeries) {
            if (data == null) {
                continue;
            }
            info += "[";
            for (Pair<Float, Float> pair : data) {

                info += "(" + String.valueOf(pair.first) + "," + String.valueOf(pair.second) + ")";
            }
            info += "]";

        }
        return info;
    }
}
