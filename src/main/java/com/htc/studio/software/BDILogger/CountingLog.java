/*
 * Counts occurrences and reports the total as one event per time window. The first add after a
 * reset starts a one-shot Timer of mPeriod milliseconds and records the start time; later adds
 * only increment the count. When the timer fires, it builds an event with an underscore-prefixed
 * category, the count as its value and the elapsed time as timing, sends it on mTracker, and
 * resets so the next add opens a new window. A static category list, set from BDILogger, backs
 * isThisCategory.
 */
package com.htc.studio.software.BDILogger;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

class CountingLog implements AggregateLogInterface {
    private long mCount;
    private final String mName;
    private final String mCategory;
    private final String mAction;
    private final String mLabel;
    /**
     * null means no window is open; add uses it to decide whether to start a timer.
     */
    private Long mStartTime = null;
    private final Tracker mTracker;
    private final long mPeriod;
    private static List<String> sCategoryList = null;

    /**
     * Invalid arguments are reported and replaced: null strings become "null", a null tracker
     * becomes the internal tracker, and a period below 1 becomes 2000 ms.
     */
    CountingLog(String name, String category, String action, String label,
            Tracker tracker, long sendLogPeriodMillisecond){
        if (name == null) {
            Log.throwException("CountingLog, the name can not be null.");
            name = "null";
        }
        if (category == null) {
            Log.throwException("CountingLog, the category can not be null.");
            category = "null";
        }
        if (action == null) {
            Log.throwException("CountingLog, the action can not be null.");
            action = "null";
        }
        if (tracker == null) {
            Log.throwException("CountingLog, the tracker can not be null.");
            tracker = BDILogger.getInstance().getTracker("_BDILoggerInternalUseTracker_");
        }
        if (sendLogPeriodMillisecond < 1) {
            Log.throwException("CountingLog, the sendLogPeriodMillisecond can not be smaller than 1.");
            sendLogPeriodMillisecond = 2000;
        }
        mName = name;
        mCategory = category;
        mAction = action;
        mLabel = label;
        mTracker = tracker;
        mPeriod = sendLogPeriodMillisecond;
        Log.vDebug("CountingLog, name="+mName+", tracker="+mTracker+", period="+mPeriod);

        mStartTime = null;
    }
    CountingLog(String name, String category, String action, String label,
            Tracker tracker){
        this(name, category, action, label, tracker, 2000);
    }

    @Override
    public synchronized boolean add(Long newValue)
    {
        // With a 2000 ms period, adds at 0, 500 and 1500 ms start one timer and reach count 3; at
        // about 2000 ms one event with value 3 is sent.
        if(mStartTime == null){
            Log.vDebug("CountingLog, name="+mName+", new Timer, period="+mPeriod);
            // Each window creates its own Timer, and each Timer runs its own thread.
            Timer timer = new Timer();
            timer.schedule(new SendLogTimerTask(), mPeriod);

            mStartTime = System.currentTimeMillis();
        }

        mCount++;
        return true;
    }

    /**
     * Shares the monitor with add, so no add can slip in between building the event and resetting;
     * an add after the reset starts a new window.
     */
    private synchronized BDILog genLogAndReset() {
        BDILogBuilder logbuilder = BDILogBuilder.createEvent(
                "_" + mCategory, mAction, mLabel, mCount);

        if(mStartTime != null) {
            long elapse = System.currentTimeMillis() - mStartTime;
            logbuilder.addTiming(elapse);
        }
        else{
            Log.throwException("CountingLog, name="+mName+", genLogAndReset, mStartTime == null.");
        }

        BDILog log = logbuilder.build();
        Log.vDebug("CountingLog, name="+mName+", send log="+log.getPayload().build().toString());
        reset();
        return log;
    }

    private void reset(){
        mCount = 0;
        mStartTime = null;
    }

    static void setCategoryList(List<String> categoryList)
    {
        sCategoryList = categoryList;
    }

    static boolean isThisCategory(String category)
    {
        // Exact, case-sensitive match; a null category or an unset list gives false.
        return category != null
                && sCategoryList != null
                && sCategoryList.contains(category);
    }

    class SendLogTimerTask extends TimerTask
    {
        @Override
        public void run()
        {
            // Runs on the Timer's thread; the lock is released before mTracker.send is called.
            Log.vDebug("CountingLog, name="+mName+", Timer run");
            // set start time to null, so next element will start a new timer.
            BDILog log = genLogAndReset();
            mTracker.send(log);
        }
    }
}
