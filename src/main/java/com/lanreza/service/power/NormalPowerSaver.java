/*
 * Runs a duty cycle that puts the service's active sensing to sleep when the device is still and
 * wakes it again with a wall-clock alarm. Activity start and stop broadcasts (without a self
 * widget), or screen on and off (with one), switch between the active state and a still watch. A
 * type-0 event whose confidence reaches mStillLevel broadcasts action_still, and this receiver
 * turns that into goSleep, a released wake lock and a pending alarm. action_wake_alarm takes the
 * wake lock again, calls goWake and starts a fresh still watch, an 8 second step timeout and the
 * error detector, so the cycle repeats until activity starts.
 */
package com.lanreza.service.power;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;

import com.htc.se.active.sensor.ActiveSensorEvent;
import com.htc.se.active.sensor.ActiveSensorEventListener;
import com.lanreza.service.NemoMainService;
import com.lanreza.service.sensor.PhoneActiveSensorManager;
import com.valdato.util.DebugLogger;

import java.util.Calendar;

public class NormalPowerSaver extends PowerSaver implements ActiveSensorEventListener {

    /**
     * Minimum confidence a type-0 event needs to broadcast action_still, set by
     * registerStillDetector: 1 after init, an alarm or widget loss, and 3 after an activity or
     * screen stop.
     */
    private int mStillLevel;
    private boolean mIsActivityStart;
    /**
     * Once true, the error detector is never registered or unregistered again.
     */
    private boolean mIsError;
    /**
     * Sum of type-2 event values since the last registerTimeout; both timeout methods reset it to
     * 0.
     */
    private float mTimeoutStep = 0;
    private DebugLogger mDebugLogger;
    private PowerManager mPowerManager;
    private PowerManager.WakeLock mWakeLock;
    private AlarmManager mAlarmManager;
    private PendingIntent mPeriodAlarmPendingIntent;
    private PhoneActiveSensorManager mActiveSensorManager;
    /**
     * The no-argument Handler constructor binds to the looper of the thread that builds this
     * object. Message 0 arrives 8 s after registerTimeout: if mTimeoutStep reached 1 while
     * inactive, 20 steps are fed back, and then the timeout listener is removed.
     */
    private Handler mTimeoutHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    if (mTimeoutStep >= 1 && !mIsActivityStart) {
                        mActiveSensorManager.feedbackSteps(20);
                    }
                    unregisterTimeout();
                    break;
            }
        }
    };

    public NormalPowerSaver(NemoMainService service, boolean haveError, boolean haveSelfWidget, DebugLogger debugLogger) {
        super(service);
        mDebugLogger = debugLogger;
        mHaveSelfWidget = haveSelfWidget;
        mDebugLogger.writeMessage("NormalPowerSaver init haveSelfWidget " + mHaveSelfWidget);
        //wake alarm and wake lock
        mAlarmManager = (AlarmManager) mService.getSystemService(Context.ALARM_SERVICE);
        mPeriodAlarmPendingIntent = PendingIntent.getBroadcast(mService, 0, new Intent(
                "action_wake_alarm"), PendingIntent.FLAG_UPDATE_CURRENT);
        mPowerManager = (PowerManager) mService.getSystemService(Context.POWER_SERVICE);
        mWakeLock = mPowerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, NormalPowerSaver.class.getSimpleName());
        //sensor manager
        mActiveSensorManager = new PhoneActiveSensorManager(mService);
        mIsError = haveError;
        //register receiver
        IntentFilter phoneIntentFilter = new IntentFilter("action_activity_start");
        phoneIntentFilter.addAction("action_activity_stop");
        phoneIntentFilter.addAction(Intent.ACTION_SCREEN_ON);
        phoneIntentFilter.addAction(Intent.ACTION_SCREEN_OFF);
        phoneIntentFilter.addAction("action_activity_stop");
        phoneIntentFilter.addAction("action_still");
        phoneIntentFilter.addAction("action_wake_alarm");
        mService.registerReceiver(this, phoneIntentFilter, "com.aiqidi.nemo", null);
        // Both branches hold the wake lock and neither calls goWake; only the inactive branch
        // starts a still watch, at level 1.
        if (NemoMainService.ACTIVITY_START || (haveSelfWidget && mPowerManager.isScreenOn())) {
            registerWakeLock();
            mIsActivityStart = true;
        } else {
            registerWakeLock();
            registerStillDetector(1);
            mIsActivityStart = false;
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        mDebugLogger.writeMessage("NormalPowerSaver onReceive " + intent.getAction());
        if (mActiveSensorManager == null) {
            return;
        }
        if ("action_activity_start".equals(intent.getAction())) {
            // Enters the active state: keeps the CPU awake, drops any pending alarm, wakes
            // sensing, stops the still watch, and arms the step timeout and error detector. The
            // mIsActivityStart check keeps duplicate broadcasts from repeating this.
            if (!mIsActivityStart && !mHaveSelfWidget) {
                registerWakeLock();
                unregisterWakeAlarm();
                enableActiveManager();
                unregisterStillDetector();
                registerTimeout();
                registerErrorDetector();
                mIsActivityStart = true;
            }
        } else if ("action_activity_stop".equals(intent.getAction())) {
            if (mIsActivityStart && !mHaveSelfWidget) {
                // A stop does not sleep at once; it starts a level-3 still watch, and sleep
                // follows only after a type-0 event reports confidence 3 or more.
                registerStillDetector(3);
                mIsActivityStart = false;
            }
        } else if (Intent.ACTION_SCREEN_ON.equals(intent.getAction())) {
            if (!mIsActivityStart && mHaveSelfWidget) {
                registerWakeLock();
                unregisterWakeAlarm();
                enableActiveManager();
                unregisterStillDetector();
                registerTimeout();
                registerErrorDetector();
                mIsActivityStart = true;
            }
        } else if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
            if (mIsActivityStart && mHaveSelfWidget) {
                registerStillDetector(3);
                mIsActivityStart = false;
            }
        } else if ("action_still".equals(intent.getAction())) {
            // Sleeps only when still inactive; if activity restarted after the watch began, only
            // the still watch is stopped.
            if (!mIsActivityStart) {
                unregisterStillDetector();
                disableActiveManager();
                // The sleep length depends on the hour: 300 s at night, 72 s otherwise.
                if (isMidnight()) {
                    registerWakeAlarm(300);
                } else {
                    registerWakeAlarm(72);
                }
                unregisterTimeout();
                unregisterWakeLock();
                unregisterErrorDetector();
            } else {
                unregisterStillDetector();
            }
        } else if ("action_wake_alarm".equals(intent.getAction())) {
            // Runs whatever mIsActivityStart is, and starts a level-1 watch so the device can go
            // back to sleep once it is still again.
            registerWakeLock();
            enableActiveManager();
            registerStillDetector(1);
            registerTimeout();
            registerErrorDetector();
        }
    }

    @Override
    public void onSensorChanged(ActiveSensorEvent event) {
        switch (event.getSensorType()) {
            // A type-7 event marks a device error. unregisterErrorDetector must run before
            // mIsError is set, because it does nothing once mIsError is true.
            case 7:
                mService.setError();
                unregisterErrorDetector();
                mIsError = true;
                break;
            case 2:
                // Adds the first value, so two events of 1.0 give 2.0, which the 8 s timeout
                // compares against 1.
                mTimeoutStep += event.getValues()[0];
                break;
            case 0:
                int confidence = (int) event.getValues()[0];
                // At level 3 a confidence of 2 is ignored, while 3 or more broadcasts
                // action_still, which onReceive handles when it is delivered.
                if (confidence >= mStillLevel) {
                    Intent intent = new Intent("action_still");
                    mService.sendBroadcast(intent);
                }
                break;
        }

    }

    @Override
    public void onHaveSelfWidgetChanged() {
        // Gaining a widget enters the active state just as an activity start would; losing one
        // starts a level-1 still watch.
        if (mHaveSelfWidget) {
            if (!mIsActivityStart) {
                mDebugLogger.writeMessage("NormalPowerSaver onHaveSelfWidgetChanged start");
                registerWakeLock();
                unregisterWakeAlarm();
                enableActiveManager();
                unregisterStillDetector();
                registerTimeout();
                registerErrorDetector();
                mIsActivityStart = true;
            }
        } else {
            if (mIsActivityStart) {
                mDebugLogger.writeMessage("NormalPowerSaver onHaveSelfWidgetChanged stop");
                registerStillDetector(1);
                mIsActivityStart = false;
            }
        }
    }

    @Override
    public void onDestroy() {
        unregisterWakeLock();
        unregisterWakeAlarm();
        unregisterStillDetector();
        unregisterErrorDetector();
        try {
            mService.unregisterReceiver(this);
        } catch (IllegalArgumentException ignored) {
        }
    }

    private void registerWakeAlarm(int interval) {
        mAlarmManager.cancel(mPeriodAlarmPendingIntent);
        // RTC_WAKEUP wakes the device at the current wall-clock time plus interval seconds, so 300
        // becomes 300000 ms. Cancelling first leaves at most one pending alarm for this intent.
        mAlarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + interval * 1000, mPeriodAlarmPendingIntent);
    }

    private void unregisterWakeAlarm() {
        mAlarmManager.cancel(mPeriodAlarmPendingIntent);
    }

    private void registerWakeLock() {
        // The isHeld checks keep acquire and release balanced, since wake locks are reference
        // counted by default.
        if (!mWakeLock.isHeld()) {
            mWakeLock.acquire();
        }
    }

    private void unregisterWakeLock() {
        if (mWakeLock.isHeld()) {
            mWakeLock.release();
        }
    }

    private void registerStillDetector(int level) {
        mStillLevel = level;
        mActiveSensorManager.registerActiveSensorEventListener(0,
                NormalPowerSaver.this);
    }

    private void unregisterStillDetector() {
        mActiveSensorManager.unregisterActiveSensorEventListener(0,
                NormalPowerSaver.this);
    }

    private void enableActiveManager() {
        mService.goWake(0, false);
    }

    private void disableActiveManager() {
        mService.goSleep();
    }

    private boolean isMidnight() {
        Calendar now = Calendar.getInstance();
        int hour = now.get(Calendar.HOUR_OF_DAY);
        // Hours 0 through 6 inclusive, so 06:59 counts as night and 07:00 does not.
        return hour >= 0 && hour <= 6;
    }


    private void registerTimeout() {
        // Resetting the count and removing any pending message restarts the 8 s window instead of
        // stacking a second one.
        mTimeoutStep = 0;
        mTimeoutHandler.removeMessages(0);
        mTimeoutHandler.sendEmptyMessageDelayed(0, 8000L);
        mActiveSensorManager.registerActiveSensorEventListener(2,
                NormalPowerSaver.this);
    }

    private void unregisterTimeout() {
        mTimeoutStep = 0;
        mActiveSensorManager.unregisterActiveSensorEventListener(2,
                NormalPowerSaver.this);
        mTimeoutHandler.removeMessages(0);
    }

    private void registerErrorDetector() {
        // Skipped once an error has been reported, so the detector is not registered again after
        // it fired.
        if (!mIsError) {
            mActiveSensorManager.registerActiveSensorEventListener(7,
                    NormalPowerSaver.this);
        }
    }

    private void unregisterErrorDetector() {
        if (!mIsError) {
            mActiveSensorManager.unregisterActiveSensorEventListener(7,
                    NormalPowerSaver.this);
        }
    }

}
