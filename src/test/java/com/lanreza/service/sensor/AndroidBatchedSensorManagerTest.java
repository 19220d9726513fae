/*
 * Drives AndroidBatchedSensorManager with step-detector events from Robolectric's shadow sensor
 * manager and records what it reports. steps sends detector events whose nanosecond timestamps
 * advance from stepAt. pass moves the shadow clock and idles every looper, so work posted by the
 * manager runs. The listener appends each event's sensor type and values to heard. The test covers
 * one batched minute of fast steps, and then a short burst followed by stillness.
 */
package com.lanreza.service.sensor;

import android.content.Context;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;

import com.htc.se.active.sensor.ActiveSensorEvent;
import com.valdato.data.prefs.IntLocalSetting;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AndroidBatchedSensorManagerTest {
    private final SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
    private final Sensor detector = ShadowSensor.newInstance(Sensor.TYPE_STEP_DETECTOR);
    /**
     * Guarded by synchronized in the listener because the manager may call back on its own thread.
     */
    private final List<String> heard = new ArrayList<>();
    /**
     * Nanoseconds since boot, kept across steps calls so that each batch continues where the last
     * one ended.
     */
    private long stepAt;

    /**
     * Sends count detector events spaced spacingMillis apart; multiplying by 1000000 turns
     * milliseconds into nanoseconds, so 400 ms becomes 400000000 ns.
     */
    private void steps(int count, long spacingMillis) {
        for (int i = 0; i < count; i++, stepAt += spacingMillis * 1000000) {
            shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                    .setSensor(detector).setValues(new float[]{1}).setTimestamp(stepAt).build());
        }
    }

    /** The device's clock moves on, and the manager's threads run what falls due. */
    private void pass(long millis) {
        ShadowSystemClock.advanceBy(Duration.ofMillis(millis));
        // Idling each looper runs the tasks that the clock advance has made due, including those
        // on the manager's threads.
        for (Looper looper : ShadowLooper.getAllLoopers()) shadowOf(looper).idle();
    }

    @Test
    public void detectorStepsComeInBatchesAndAStillMomentAfterThreeSeconds() {
        // The step detector is added to the shadow manager before the manager under test is built.
        shadowOf(sensors).addSensor(detector);
        SharedPreferences remote = RuntimeEnvironment.getApplication().getSharedPreferences("remote-pref", 0);
        // The four int settings share the "remote-pref" preferences file.
        AndroidBatchedSensorManager manager = new AndroidBatchedSensorManager(sensors,
                new IntLocalSetting(remote, "sum-mode-time", false), new IntLocalSetting(remote, "sum-mode-steps", false),
                new IntLocalSetting(remote, "sum-walk-time", false), new IntLocalSetting(remote, "sum-run-time", false));
        manager.registerActiveSensorEventListener(2, (ActiveSensorEvent event) -> {
            synchronized (heard) {
                heard.add(event.getSensorType() + Arrays.toString(event.getValues()));
            }
        });
        stepAt = 3600L * 1000000000L; // an hour after the boot

        // A minute at 2.5 steps a second, delivered in one batch: one step count, a walk begins, a
        // minute of running.
        steps(151, 400);
        // After 400 ms nothing is reported yet; the batch comes out only once another 200 ms have
        // passed.
        pass(400);
        assertEquals(0, heard.size());
        pass(200);
        // 60000.0 is the span of the batch: 150 gaps of 400 ms between 151 steps.
        assertEquals(Arrays.asList("2[151.0]", "3[1.0, 0.0]", "3[2.0, 60000.0]"), heard);

        // Two steps a second for a while, then none: after three seconds the unfinished minute
        // counts as walking, and the user is still.
        heard.clear();
        // The new timestamps go on from the first batch, so 2900.0 matches the 400 ms after that
        // batch's last step plus five 500 ms gaps.
        steps(6, 500);
        pass(600);
        // Together the two passes make 3100 ms, which is past the three seconds that end the walk.
        pass(2500);
        assertEquals(Arrays.asList("2[6.0]", "3[1.0, 2900.0]", "3[0.0, 0.0]"), heard);
        // Stops the manager's threads so they do not outlive the test.
        manager.quit();
    }
}
