/*
 * Tracks one session, giving it a random id and a start time, and sends a "_session" "stop" event
 * with its duration when it ends. A non-activity session ends as soon as stop is called or a start
 * arrives with a different category. An activity session ends only when a timer fires after the
 * configured timeout; a start before then cancels the timer and keeps the same id. All
 * state-changing methods synchronize on the Session, and the timer thread calls stopRightNow under
 * the same lock.
 */
package com.htc.studio.software.BDILogger;

import android.content.Context;

import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

class Session {
    private final boolean mIsActivitySession;
    private String mId = null;
    private boolean mStarted = false;
    private long mStartTime = 0;
    private final int mActivitySessionTimeout;
    private String mCategory = null;
    private Timer mTimer;
    private TimerTask mTimerTask;
    private final Tracker mTracker;

    /**
     * Create Session.
     *
     * @param isActivitySession True if session is for activity
     * @param tracker Tracker used by this Session.
     */
    public Session(boolean isActivitySession, Tracker tracker, Context context) {
        this.mIsActivitySession = isActivitySession;
        this.mTracker = tracker;
        if (this.mIsActivitySession) {
            ParameterLoader parameterLoader = new ParameterLoader(context);
            // The timeout is read once at construction, defaulting to 30 seconds; non-activity
            // sessions use 0.
            this.mActivitySessionTimeout =
                    parameterLoader.getInt(
                            "bl_activitySessionTimeout",
                            30);
        } else {
            this.mActivitySessionTimeout = 0;
        }
    }

    public boolean isActivitySession() {
        return this.mIsActivitySession;
    }

    public String getId() {
        return this.mId;
    }

    public String getCategory() { return this.mCategory; }

    public synchronized void start(String category) {
        // Cancelling the pending stop first means a start within the timeout revives an activity
        // session. For example, with a 30 s timeout, stop at t and start at t+10 s keeps the same
        // id, and the gap counts toward its duration.
        this.clearExistingTimer();
        if (this.mStarted) {
            if (this.mIsActivitySession) {
                return;
            } else if (category.equals(this.mCategory)) {
                return;
            } else {
                // Ends the old category's session, sending its stop event, before a new id is made
                // for the new category.
                this.stop();
            }
        }
        this.mStarted = true;
        this.mStartTime = System.currentTimeMillis();
        this.mId = UUID.randomUUID().toString();
        this.mCategory = category;
        Log.dDebug("Session: start. isActivitySession=" + this.mIsActivitySession +
                ", id=" + this.mId + ", category=" + this.mCategory);
    }

    public synchronized void stop() {
        if (this.mStarted) {
            Log.dDebug("Session: stop. isActivitySession=" + this.mIsActivitySession +
                    ", id=" + this.mId + ", category=" + this.mCategory);
            // For an activity session this only schedules the end and leaves mStarted true; for
            // other sessions the timer call does nothing and the session stops at once.
            this.restartStopTimer();
            if (!this.mIsActivitySession) {
                this.stopRightNow();
            }
        }
    }

    private synchronized void stopRightNow() {
        this.mStarted = false;
        long stoptime = System.currentTimeMillis();
        Log.dDebug("Session: stopRightNow. isActivitySession=" +
                this.mIsActivitySession + ", id=" + this.mId + ", category=" + this.mCategory);
        this.sendSessionStopLog(stoptime - this.mStartTime);
        // Clearing the id after the stop log is sent means getId returns null until the next
        // start.
        this.mId = null;
    }

    private void sendSessionStopLog(long sessionDuration) {
        // The event's value is the timeout in seconds and its timing is the duration in
        // milliseconds.
        BDILog log = BDILogBuilder.createEvent("_session",
                "stop", null, (long)this.mActivitySessionTimeout)
                .addTiming(sessionDuration)
                .build();
        this.mTracker.send(log);
    }

    private synchronized void restartStopTimer() {
        /* Only activity sessions use the stop timer; they stop after the timeout unless restarted. */
        if (this.mIsActivitySession) {
            Log.dDebug("Session, restartStopTimer()");
            this.clearExistingTimer();
            this.mTimerTask = new NotInForegroundTimerTask();
            // A new Timer is created on each restart because a cancelled Timer cannot schedule
            // further tasks.
            this.mTimer = new Timer("waitForActivityStart");
            /* mActivitySessionTimeout is in seconds; the timer delay is in milliseconds. */
            this.mTimer.schedule(this.mTimerTask, this.mActivitySessionTimeout * 1000L);
        }

    }

    private synchronized void clearExistingTimer() {
        if (this.mIsActivitySession && this.mTimer != null) {
            this.mTimer.cancel();
            this.mTimer = null;
        }
    }

    private class NotInForegroundTimerTask extends TimerTask {
        @Override
        public void run() {
            Log.dDebug("Session: TimerTask run");
            Session.this.stopRightNow();
        }
    }
}
