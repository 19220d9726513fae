/*
 * Registers timed segments by label in a static map and starts a one-shot java.util.Timer for
 * each. createAndStart rejects invalid arguments and labels already registered, then builds,
 * registers and starts the Timing. If the timer fires, the task reports the timeout, sends a
 * "_Timing" "timeout" event whose timing is the timeout value, and removes the label.
 * createAndStart and removeTimingFromMap are static synchronized, so both use the class lock that
 * guards the map.
 */
package com.htc.studio.software.BDILogger;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * <p>
 * Timing measures an app specific time segment identified by a label. It is
 * created and started by {@link #createAndStart(String, int, Tracker)}. If the
 * timing is still running when the error timeout expires, a timeout event is
 * sent through the tracker and the timing is dropped.
 * </p>
 */
public class Timing {

    /**
     * Shared by all timings and guarded by the class lock; a label stays in it until its timeout
     * task removes it.
     */
    private static final Map<String, Timing> mTimingMap = new LinkedHashMap<String, Timing>();

    private String mLabel;
    private int mErrorTimeoutInMillisecond;
    private long mTimestampStart;
    private Timer mTimer;
    private TimerTask mTimerTask;
    private Tracker mTracker;

    Timing(String label, int errorTimeoutInMillisecond, Tracker t) {
        // Invalid arguments leave every field unset. createAndStart screens these first, so this
        // branch only matters for direct package-level construction.
        if (label == null || label.equals("") || errorTimeoutInMillisecond <= 0) {

            Log.eDebug("Timing: create Timing fail!!, label=" + label + ", errorTimeout="
                    + errorTimeoutInMillisecond);
        } else {
            // A null tracker falls back to the logger's default tracker, or to a NoopTracker when
            // no BDILogger exists yet.
            if (t == null) {

                BDILogger bdilogger = BDILogger.getInstance();
                if (bdilogger == null) {

                    Log.throwException("Please call BDILogger.getInstance(context) to create "
                            + "BDILogger before creating Timing objects. "
                            + "Or set a non-null trackerToSendLog.");
                    t = new NoopTracker();
                } else {

                    t = bdilogger.getDefaultTracker();
                }
            }

            mTracker = t;
            mLabel = label;
            mErrorTimeoutInMillisecond = errorTimeoutInMillisecond;
        }
    }

    private boolean start() {
        Log.vDebug("Timing: start(). label=" + mLabel
                + ", timeout=" + mErrorTimeoutInMillisecond + " milliseconds.");
        // create timer
        mTimerTask = new NotInForegroundTimerTask();
        // Each Timing gets its own Timer thread named after its label, and the task fires once
        // after the timeout.
        mTimer = new Timer(mLabel);
        mTimer.schedule(mTimerTask, mErrorTimeoutInMillisecond);
        mTimestampStart = System.currentTimeMillis();
        return true;
    }

    private void sendTimeoutError() {
        BDILog log = BDILogBuilder.createEvent("_Timing",
                "timeout", mLabel, null)
                .addTiming(mErrorTimeoutInMillisecond)
                .build();
        mTracker.send(log);
    }

    public static synchronized Timing createAndStart(String label,
            int errorTimeoutInMillisecond, Tracker trackerToSendLog) {
        // A null or empty label, or a timeout of zero or less, returns null without registering
        // anything.
        if (label == null || label.equals("") || errorTimeoutInMillisecond <= 0) {

            Log.e("Timing: createAndStart() parameter invalid!!"
                    + ", label=" + label + ", errorTimeout=" + errorTimeoutInMillisecond);
            return null;
        }

        // A second createAndStart with the same label returns null and leaves the running timing
        // untouched.
        Timing timing = mTimingMap.get(label);
        if (timing != null) {

            Log.e("Timing: createAndStart() is ignored. Because this label is already exist. label="
                    + label);
            return null;
        }

        timing = new Timing(label, errorTimeoutInMillisecond, trackerToSendLog);

        mTimingMap.put(label, timing);
        Log.vDebug("Timing: duration map count=" + mTimingMap.size());
        timing.start();
        return timing;
    }

    private static synchronized void removeTimingFromMap(String label) {
        Timing timing = mTimingMap.remove(label);
        if (timing == null) {

            Log.eDebug("Timing: removeTimingFromMap(). label not exitst. label=" + label);
        } else {
            Log.vDebug("Timing: duration log count=" + mTimingMap.size());

            // favor GC
            timing.mLabel = null;
        }
    }

    private class NotInForegroundTimerTask extends TimerTask {
        @Override
        public void run() {
            Log.throwException("Timing: Error Timeout. Please remember to stop any Timing"
                    + " that you started. Or use a longer timeout value."
                    + " duration label=" + mLabel + ", timeout=" + mErrorTimeoutInMillisecond);
            // The event is sent before removal because removeTimingFromMap clears mLabel, which
            // the event uses as its label.
            sendTimeoutError();
            removeTimingFromMap(mLabel);
        }
    }
}
