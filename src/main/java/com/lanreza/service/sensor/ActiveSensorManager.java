/*
 * Defines how callers add and remove sensor event listeners by sensor type, and how they shut
 * sensor tracking down.
 */
package com.lanreza.service.sensor;

import com.htc.se.active.sensor.ActiveSensorEventListener;

public interface ActiveSensorManager {
    void registerActiveSensorEventListener(int sensorType, ActiveSensorEventListener activeSensorEventListener);
    void unregisterActiveSensorEventListener(int sensorType, ActiveSensorEventListener activeSensorEventListener);
    void quit();
}
