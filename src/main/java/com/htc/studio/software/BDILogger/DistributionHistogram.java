/*
 * Collects non-negative long samples into a fixed-width histogram over [0, max), plus one overflow
 * bucket and a running total count and sum. The first accepted sample after a reset starts a
 * one-shot Timer. When the timer fires after the period, the task builds an event log with the
 * elapsed time and each bucket's "count,sum", resets everything and sends the log through the
 * tracker. add and genLogAndReset are synchronized on the instance, so a flush never sees
 * half-recorded samples. Bad constructor arguments are reported through Log.throwException and,
 * when that returns, replaced with defaults.
 */
package com.htc.studio.software.BDILogger;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

class DistributionHistogram implements AggregateLogInterface {
    /**
     * Static and shared by all instances; it stays null until setCategoryList is called.
     */
    private static List<String> sCategoryList;
    private final String mName;
    private final String mCategory;
    private final String mAction;
    private final String mLabel;
    private final long mMax;
    private final long mMin = 0l;
    private final int mBucketNum;
    private final Bucket[] mBucketArray;
    /**
     * Counts and sums every accepted sample, including overflow ones.
     */
    private Bucket mTotalCountAndSum;
    private final long mInterval;
    /**
     * Null means no flush timer is pending; it is set when the first sample of a window arrives.
     */
    private Long mStartTime = null;
    private final Tracker mTracker;
    private final long mPeriod;

    DistributionHistogram(String name, String category, String action, String label, long max, int bucketNum, Tracker tracker, long sendLogPeriodMillisecond ) {
        // bucketNum must lie in 1..60, and it falls back to 1 outside that range.
        if(bucketNum < 1 || bucketNum > 60) {
            Log.throwException("DistributionHistogram, the bucketNum can not larger than 60 or smaller than 1. Current bucketNum=" + bucketNum);
            bucketNum = 1;
        }

        if(max <= 0 ) {
            Log.throwException("DistributionHistogram, the parameter max can not be smaller than 0");
            max = 30 * 1000;
        }

        // The bucket width must be whole. For max 30000 with 60 buckets each bucket is 500 wide.
        // For max 1000 with 60 buckets the remainder is 40, so bucketNum falls back to 1.
        if((max-mMin)%bucketNum!=0) {
            Log.throwException("DistributionHistogram, the (max-min)%bucketNum should be 0. current max=" + max + ", min=" + mMin + ", bucketNum=" + bucketNum);
            bucketNum = 1;
        }

        if(name==null) {
            Log.throwException("DistributionHistogram, the name can not be null.");
            name = "null";
        }

        if(category==null) {
            Log.throwException("DistributionHistogram, the category can not be null.");
            category = "null";
        }

        if(action==null) {
            Log.throwException("DistributionHistogram, the action can not be null.");
            action = "null";
        }

        if(tracker==null) {
            Log.throwException("DistributionHistogram, the tracker can not be null.");
            tracker = BDILogger.getInstance().getTracker("_BDILoggerInternalUseTracker_");
        }

        if(sendLogPeriodMillisecond < 1) {
            Log.throwException("DistributionHistogram, the sendLogPeriodMillisecond can not be smaller than 1.");
            sendLogPeriodMillisecond = 2000;
        }

        mName = name;
        mCategory = category;
        mAction = action;
        mLabel = label;
        mMax=max;
        mBucketNum = bucketNum;
        mTracker = tracker;
        mPeriod = sendLogPeriodMillisecond;

        Log.vDebug("DistributionHistogram, name=" + mName + ", max=" + mMax + ", bucketNum=" + mBucketNum + ", tracker=" + mTracker + ", period=" + mPeriod);

        // One slot beyond bucketNum catches values at or above max.
        mBucketArray = new Bucket[mBucketNum+1];
        mInterval = (mMax-mMin)/mBucketNum;
        Long tempMin = mMin;
        Log.vDebug("DistributionHistogram, name=" + mName + ", new Bucket Array, interval=" + mInterval + ", length=" + mBucketArray.length);
        // Each bucket is named by its lower bound. With the defaults the names run "0", "500", …
        // "29500", and the overflow bucket is "30000".
        for(int i=0; i<mBucketArray.length; i++ ) {
            mBucketArray[i] = new Bucket(String.valueOf(tempMin));
            tempMin = tempMin + mInterval;
        }
        mTotalCountAndSum = new Bucket("Total");
        mStartTime = null;
    }

    // The default sendLogPeriodMillisecond = 2*1000 ms. The default max = 30*1000 msec, bucketNum = 60
    DistributionHistogram(String name, String category, String action, String label, Tracker tracker) {
        this(name, category, action, label, 30 * 1000, 60, tracker, 2000);
    }

    @Override
    public synchronized boolean add(Long newValue) {
        boolean added;
        // A null or negative value is rejected with false and does not start a timer.
        if(newValue != null && newValue >= 0) {
            // start a timer task that sends the log after mPeriod
            if (mStartTime == null) {
                Log.vDebug("DistributionHistogram, name=" + mName + ", new Timer, period=" + mPeriod);
                Timer timer = new Timer();
                // The delay-only schedule runs the task once, and each window creates its own
                // Timer.
                timer.schedule(new SendLogTimerTask(), mPeriod);
                mStartTime = System.currentTimeMillis();
            }

            mTotalCountAndSum.addToBucket(newValue);
            mBucketArray[fallInBucketIndex(newValue)].addToBucket(newValue);
            added = true;
        } else {
            Log.eDebug("DistributionHistogram, name=" + mName + ". The newValue should not be null or smaller than 0. newValue=" + newValue);
            added = false;
        }
        return added;
    }

    /**
     * Example with interval 500: the value 1234 gives (1234-0)/500 = 2, which is bucket "1000".
     * The value 30000 or more goes to index 60, the overflow bucket. Values in [0, max) always map
     * to 0..bucketNum-1.
     */
    private int fallInBucketIndex(Long newValue) {
        int bucketIndex;
        if(newValue >= mMax) {
            bucketIndex = mBucketArray.length-1;
        } else {
            bucketIndex = (int)((newValue - mMin)/mInterval);
        }
        return bucketIndex;
    }

    private synchronized BDILog genLogAndReset() {

        // The category is sent with a leading underscore added.
        BDILogBuilder logbuilder = BDILogBuilder.createEvent("_" + mCategory, mAction, mLabel, null);

        if(mStartTime != null) {
            // The timing is the milliseconds elapsed since the first sample of this window.
            logbuilder.addTiming(System.currentTimeMillis() - mStartTime);
        } else {
            Log.throwException("DistributionHistogram, name=" + mName + ", genLogAndReset, mStartTime == null.");
        }

        // Records the layout as "bucketNum,max", for example "60,30000".
        logbuilder.addAttribute("BucketNum,Max", String.valueOf(mBucketNum)+","+String.valueOf(mMax));
        logbuilder.addAttribute("Total", mTotalCountAndSum.toString());

        for (int i = 0; i<mBucketArray.length; i++) {
            logbuilder.addAttribute(mBucketArray[i].mBucketName, mBucketArray[i].toString());
        }

        BDILog log = logbuilder.build();
        Log.vDebug("DistributionHistogram, name=" + mName + ", send log=" + log.getPayload().build().toString());

        // Resetting inside the same synchronized call means samples added after this snapshot
        // count toward the next window, not this one.
        this.reset();
        return log;
    }

    private void reset() {
        for (int i = 0; i<mBucketArray.length; i++) {
            mBucketArray[i].reset();
        }
        mTotalCountAndSum.reset();
        // Clearing the start time makes the next add schedule a fresh timer.
        mStartTime = null;
    }

    static void setCategoryList(List<String> categoryList) {
        sCategoryList = categoryList;
    }

    /**
     * Returns false for a null category or when no list has been set.
     */
    static boolean isThisCategory(String category) {
        return category != null && sCategoryList != null && sCategoryList.contains(category);
    }

    class Bucket {
        private long mCount = 0l;
        private long mSum = 0l;
        private final String mBucketName;

        Bucket(String name) {
            mBucketName = name;
        }

        /**
         * An inner (non-static) class so its debug line can use the enclosing histogram's name.
         */
        void addToBucket(long value) {
            this.mCount++;
            this.mSum = this.mSum + value;
            Log.vDebug("DistributionHistogram, name=" + mName + ", add to Bucket=" + mBucketName + ", value=" + value + ", count=" + mCount + ", sum=" + mSum);
        }

        void reset() {
            this.mCount = 0l;
            this.mSum = 0l;
        }

        public String toString() {
            // Formats the bucket as "count,sum", for example "3,4200".
            return String.valueOf(mCount) + "," + String.valueOf(mSum);
        }
    }


    class SendLogTimerTask extends TimerTask {
        @Override
        public void run() {
            Log.vDebug("DistributionHistogram, name=" + mName + ", Timer run");
            // Runs on the Timer's thread. The log is built under the histogram's lock, but send is
            // called after that lock is released.
            BDILog log = DistributionHistogram.this.genLogAndReset();
            mTracker.send(log);
        }
    }
}
