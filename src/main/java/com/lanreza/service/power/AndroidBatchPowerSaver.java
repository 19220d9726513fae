/*
 * Keeps a step counter or step detector listener registered, with one-second batching, while the
 * service counts as active, and unregisters it otherwise; the listener discards every event.
 * Without a self widget, activity start and stop broadcasts decide registration. With one, screen
 * on and off broadcasts decide it, and onHaveSelfWidgetChanged registers or unregisters at once.
 * mIsRegistered mirrors the listener state, so the broadcast paths and onDestroy act only when the
 * state really changes. onDestroy releases both the listener and the receiver.
 */
package com.lanreza.service.power;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.PowerManager;

import com.lanreza.service.NemoMainService;
import com.valdato.util.DebugLogger;
import com.valdato.util.Devices;

public class AndroidBatchPowerSaver extends PowerSaver {

    private PowerManager mPowerManager;
    private SensorManager mSensorManager;
    private Sensor mPhantomStepSensor;
    private DebugLogger mDebugLogger;
    /**
     * True while the phantom listener is registered with mSensorManager; every register and
     * unregister call in this class updates it.
     */
    private boolean mIsRegistered = false;

    // Listener only keeps the step sensor registered; events are ignored
    private SensorEventListener mPhantomSensorEventListener = new SensorEventListener() {
        @Override
        public void onSensorChanged(SensorEvent event) {

        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {

        }
    };


    /**
     * API 19 is needed for the registerListener overload that takes a maximum report latency.
     */
    @TargetApi(19)
    public AndroidBatchPowerSaver(NemoMainService service, boolean haveSelfWidget, DebugLogger debugLogger) {
        super(service);
        mDebugLogger = debugLogger;
        mHaveSelfWidget = haveSelfWidget;
        mDebugLogger.writeMessage("AndroidBatchPowerSaver init haveSelfWidget " + mHaveSelfWidget);
        mPowerManager = (PowerManager) mService.getSystemService(Context.POWER_SERVICE);
        mSensorManager = (SensorManager) mService.getSystemService(Context.SENSOR_SERVICE);
        if (Devices.APPLY_STEP_COUNTER()) {
            mPhantomStepSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER);
        } else {
            mPhantomStepSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_STEP_DETECTOR);
        }
        IntentFilter sensorhubIntentFilter = new IntentFilter(
                "action_activity_start");
        sensorhubIntentFilter.addAction("action_activity_stop");
        sensorhubIntentFilter.addAction(Intent.ACTION_SCREEN_ON);
        sensorhubIntentFilter.addAction(Intent.ACTION_SCREEN_OFF);
        // The broadcastPermission argument limits delivery to senders that hold that permission.
        mService.registerReceiver(this, sensorhubIntentFilter,
                "com.aiqidi.nemo", null);
        // && binds tighter than ||, so the active flag alone registers the listener; otherwise
        // both a lit screen and a self widget are required.
        if (NemoMainService.ACTIVITY_START || mPowerManager.isScreenOn() && mHaveSelfWidget) {
            // The last argument is the maximum report latency in microseconds: 1000000 lets the
            // hardware batch events for up to one second before delivering them.
            mSensorManager.registerListener(mPhantomSensorEventListener, mPhantomStepSensor,
                    SensorManager.SENSOR_DELAY_NORMAL, 1000000);
            mIsRegistered = true;
        }
    }

    @Override
    @TargetApi(19)
    public void onHaveSelfWidgetChanged() {
        // Registration follows the widget flag directly, without checking the screen state or
        // mIsRegistered.
        if (mHaveSelfWidget) {
            mDebugLogger.writeMessage("AndroidBatchPowerSaver onHaveSelfWidgetChanged start");
            mSensorManager.registerListener(mPhantomSensorEventListener, mPhantomStepSensor,
                    SensorManager.SENSOR_DELAY_NORMAL, 1000000);
            mIsRegistered = true;
        } else {
            mDebugLogger.writeMessage("AndroidBatchPowerSaver onHaveSelfWidgetChanged stop");
            mSensorManager.unregisterListener(mPhantomSensorEventListener);
            mIsRegistered = false;
        }
    }

    @Override
    @TargetApi(19)
    public void onReceive(Context context, Intent intent) {
        mDebugLogger.writeMessage("AndroidBatchPowerSaver onReceive " + intent.getAction());
        // Activity start and stop count only without a self widget, and screen on and off only
        // with one, so each mode reacts to just one pair of broadcasts.
        if (intent.getAction().equals("action_activity_start") && !mHaveSelfWidget) {
            if (!mIsRegistered && !mHaveSelfWidget) {
                mSensorManager.registerListener(mPhantomSensorEventListener,
                        mPhantomStepSensor, SensorManager.SENSOR_DELAY_NORMAL, 1000000);
                mIsRegistered = true;
            }
        } else if (intent.getAction().equals("action_activity_stop") && !mHaveSelfWidget) {
            if (mIsRegistered && !mHaveSelfWidget) {
                mSensorManager.unregisterListener(mPhantomSensorEventListener);
                mIsRegistered = false;
            }
        } else if (intent.getAction().equals(Intent.ACTION_SCREEN_ON) && mHaveSelfWidget) {
            if (!mIsRegistered && mHaveSelfWidget) {
                mSensorManager.registerListener(mPhantomSensorEventListener,
                        mPhantomStepSensor, SensorManager.SENSOR_DELAY_NORMAL, 1000000);
                mIsRegistered = true;
            }
        } else if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF) && mHaveSelfWidget) {
            if (mIsRegistered && mHaveSelfWidget) {
                mSensorManager.unregisterListener(mPhantomSensorEventListener);
                mIsRegistered = false;
            }
        }
    }

    @Override
    public void onDestroy() {
        if (mIsRegistered) {
            mSensorManager.unregisterListener(mPhantomSensorEventListener);
            mIsRegistered = false;
        }
        // unregisterReceiver throws IllegalArgumentException when the receiver is not registered;
        // catching it lets a repeated onDestroy pass quietly.
        try {
            mService.unregisterReceiver(this);
        } catch (IllegalArgumentException ignored) {
        }
    }

}
