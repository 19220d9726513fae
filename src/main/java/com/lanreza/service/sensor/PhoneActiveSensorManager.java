/*
 * Wraps the native active sensor manager and forwards each call only when the Devices check
 * returns false and a native instance is held. quit unregisters every native listener and drops
 * the instance, so every later call does nothing.
 */
package com.lanreza.service.sensor;

import android.content.Context;

import com.htc.se.active.sensor.ActiveSensorEventListener;
import com.htc.se.active.sensor.NativeActiveSensorManager;
import com.valdato.util.Devices;

public class PhoneActiveSensorManager implements ActiveSensorManager {

    /**
     * Null when the Devices check returns true at construction, or after quit.
     */
    private NativeActiveSensorManager mNativeActiveSensorManager;

    public PhoneActiveSensorManager(Context context) {
        if (!Devices.isHtc()) {
            mNativeActiveSensorManager = NativeActiveSensorManager.getInstance(context);
        }
    }

    @Override
    public void registerActiveSensorEventListener(int sensorType,
            ActiveSensorEventListener activeSensorEventListener) {
        if (!Devices.isHtc() && mNativeActiveSensorManager != null) {
            mNativeActiveSensorManager.registerActiveSensorEventListener(sensorType,
                    activeSensorEventListener);
        }
    }

    @Override
    public void unregisterActiveSensorEventListener(int sensorType,
            ActiveSensorEventListener activeSensorEventListener) {
        if (!Devices.isHtc() && mNativeActiveSensorManager != null) {
            mNativeActiveSensorManager
                    .unregisterActiveSensorEventListener(sensorType, activeSensorEventListener);
        }
    }

    @Override
    public void quit() {
        if (!Devices.isHtc() && mNativeActiveSensorManager != null) {
            mNativeActiveSensorManager.unregisterAllListener();
            mNativeActiveSensorManager = null;
        }
    }

    /**
     * Passes a step count through to the native manager; does nothing once quit has run.
     */
    public void feedbackSteps(float steps) {
        if (!Devices.isHtc() && mNativeActiveSensorManager != null) {
            mNativeActiveSensorManager.feedbackSteps(steps);
        }
    }

}
