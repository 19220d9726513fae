// Stand-in for a listener of HTC's active sensor library (not served).
package com.htc.se.active.sensor;

public interface ActiveSensorEventListener {
    void onSensorChanged(ActiveSensorEvent event);
}
