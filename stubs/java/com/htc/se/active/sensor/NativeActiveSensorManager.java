// Stand-in for HTC's native active sensor library (step detection in native code, not served):
// it answers as a device without that library, so no listener is ever called and the app's
// Android step-sensor path does the counting.
package com.htc.se.active.sensor;

import android.content.Context;

public class NativeActiveSensorManager {
    private static NativeActiveSensorManager sInstance;

    public static synchronized NativeActiveSensorManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new NativeActiveSensorManager();
        }
        return sInstance;
    }

    public void registerActiveSensorEventListener(int sensorType, ActiveSensorEventListener listener) {
    }

    public void unregisterActiveSensorEventListener(int sensorType, ActiveSensorEventListener listener) {
    }

    public void unregisterAllListener() {
    }

    public void feedbackSteps(float steps) {
    }
}
