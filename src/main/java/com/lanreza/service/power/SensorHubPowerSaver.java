/*
 * Moves the service between goWake(1, …) and goSleep, with an hourly wall-clock alarm while it is
 * inactive. Without a self widget, activity start and stop broadcasts choose the state; with one,
 * screen on and off do, and a widget change switches directly. Each action_wake_alarm calls
 * goWake(1, true) and re-arms the 3600 s alarm, and entering the active state cancels it.
 * mIsActivityStarted keeps start events from waking the service twice.
 */
package com.lanreza.service.power;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.os.PowerManager;

import com.lanreza.service.NemoMainService;
import com.valdato.util.DebugLogger;

public class SensorHubPowerSaver extends PowerSaver {

    private DebugLogger mDebugLogger;
    private AlarmManager mAlarmManager;
    private PendingIntent mPeriodAlarmPendingIntent;
    private PowerManager mPowerManager;
    /**
     * Set by a wake from start, screen on or widget gain, and cleared by the next stop; the alarm
     * wake leaves it unchanged.
     */
    private boolean mIsActivityStarted = false;

    public SensorHubPowerSaver(NemoMainService service, boolean haveSelfWidget, DebugLogger debugLogger) {
        super(service);
        mDebugLogger = debugLogger;
        mHaveSelfWidget = haveSelfWidget;
        mDebugLogger.writeMessage("SensorHubPowerSaver init haveSelfWidget " + mHaveSelfWidget);

        mAlarmManager = (AlarmManager) mService.getSystemService(Context.ALARM_SERVICE);
        mPeriodAlarmPendingIntent = PendingIntent.getBroadcast(mService, 0, new Intent(
                "action_wake_alarm"), PendingIntent.FLAG_UPDATE_CURRENT);
        mPowerManager = (PowerManager) mService.getSystemService(Context.POWER_SERVICE);
        IntentFilter sensorhubIntentFilter = new IntentFilter(
                "action_activity_start");
        sensorhubIntentFilter.addAction("action_activity_stop");
        sensorhubIntentFilter.addAction(Intent.ACTION_SCREEN_ON);
        sensorhubIntentFilter.addAction(Intent.ACTION_SCREEN_OFF);
        sensorhubIntentFilter.addAction("action_wake_alarm");
        mService.registerReceiver(this, sensorhubIntentFilter,
                "com.aiqidi.nemo", null);
        // The saver starts active only with a widget and a lit screen; this constructor does not
        // read NemoMainService.ACTIVITY_START, and otherwise it arms the first hourly alarm.
        if (mHaveSelfWidget && mPowerManager.isScreenOn()) {
            mService.goWake(1, false);
            mIsActivityStarted = true;
        } else {
            registerWakeAlarm(3600);
        }
    }

    @Override
    public void onHaveSelfWidgetChanged() {
        if (mHaveSelfWidget) {
            if (!mIsActivityStarted) {
                mDebugLogger.writeMessage("SensorHubPowerSaver onHaveSelfWidgetChanged start");
                unregisterWakeAlarm();
                // goWake runs on a new thread that first prepares its own Looper, and
                // mIsActivityStarted is set there only after goWake returns.
                Thread thread = new Thread(new Runnable() {
                    public void run() {
                        Looper.prepare();
                        mService.goWake(1, false);
                        mIsActivityStarted = true;
                    }
                });
                thread.start();
            }
        } else {
            if (mIsActivityStarted) {
                mDebugLogger.writeMessage("SensorHubPowerSaver onHaveSelfWidgetChanged stop");
                mService.goSleep();
                registerWakeAlarm(3600);
                mIsActivityStarted = false;
            }
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        mDebugLogger.writeMessage("SensorHubPowerSaver onReceive " + intent.getAction());
        // Activity events count only without a widget, and screen events only with one.
        if (intent.getAction().equals("action_activity_start") && !mHaveSelfWidget) {
            if (!mIsActivityStarted) {
                unregisterWakeAlarm();
                mService.goWake(1, false);
                mIsActivityStarted = true;
            }
        } else if (intent.getAction().equals("action_activity_stop") && !mHaveSelfWidget) {
            // Stop paths have no state check: each one sleeps and restarts the hourly alarm even
            // when already stopped.
            mService.goSleep();
            registerWakeAlarm(3600);
            mIsActivityStarted = false;
        } else if (intent.getAction().equals(Intent.ACTION_SCREEN_ON) && mHaveSelfWidget) {
            if (!mIsActivityStarted) {
                unregisterWakeAlarm();
                mService.goWake(1, false);
                mIsActivityStarted = true;
            }
        } else if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF) && mHaveSelfWidget) {
            mService.goSleep();
            registerWakeAlarm(3600);
            mIsActivityStarted = false;
        } else if (intent.getAction().equals("action_wake_alarm")) {
            // A periodic wake with true as the second argument, after which the alarm re-arms
            // itself, so it repeats every hour until a start cancels it.
            mService.goWake(1, true);
            registerWakeAlarm(3600);
        }
    }


    @Override
    public void onDestroy() {
        unregisterWakeAlarm();
        // Ignores the IllegalArgumentException thrown when the receiver is no longer registered.
        try {
            mService.unregisterReceiver(this);
        } catch (IllegalArgumentException ignored) {
        }
    }

    private void registerWakeAlarm(int interval) {
        mAlarmManager.cancel(mPeriodAlarmPendingIntent);
        // interval * 1000 is int arithmetic; 3600 gives 3600000 ms, well inside int range.
        mAlarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + interval * 1000, mPeriodAlarmPendingIntent);
    }

    private void unregisterWakeAlarm() {
        mAlarmManager.cancel(mPeriodAlarmPendingIntent);
    }


}
