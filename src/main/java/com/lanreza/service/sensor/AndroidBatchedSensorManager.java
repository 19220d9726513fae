/*
 * Turns Android step sensor events into step-count events (type 2) and motion-mode duration events
 * (type 3) for registered listeners. The constructor picks either a step counter or a step
 * detector, preferring a wake-up sensor where the platform allows it. Registering for type 2
 * starts two HandlerThreads and subscribes with a batching latency. Counter readings are turned
 * into deltas and forwarded right away. Detector timestamps are queued and flushed on the batch
 * thread 500 ms after the last step, where the gaps between steps add up into walk or run time
 * kept in the int settings; a 3000 ms idle message then reports leftover time and a still state.
 */
package com.lanreza.service.sensor;

import android.annotation.TargetApi;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.htc.se.active.sensor.ActiveSensorEvent;
import com.htc.se.active.sensor.ActiveSensorEventListener;
import com.lanreza.service.NemoMainService;
import com.valdato.data.prefs.IntLocalSetting;
import com.valdato.util.Devices;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import timber.log.Timber;

public class AndroidBatchedSensorManager implements ActiveSensorManager {
    private final SensorManager mSensorManager;
    /**
     * Chosen once in the constructor and may stay null if the device has no matching sensor;
     * registration still passes it on.
     */
    private Sensor mStepSensor;
    private Handler mBatchSensorHandler;
    private Handler mNonUiHandler;
    private HandlerThread mNonUiHandlerThread;
    private HandlerThread mBatchHandlerThread;
    /**
     * A listener is added only by a type 2 registration made while nothing is registered, so a
     * second listener added while tracking is active is not stored.
     */
    private Set<ActiveSensorEventListener> mListenerSet = new HashSet<>();
    /**
     * Guards thread creation and sensor registration so they happen once until quit clears it.
     */
    private boolean mIsRegistered = false;
    // Filled on the sensor thread and flushed on the batch thread.
    private List<Long> mBatchedSteps = Collections.synchronizedList(new ArrayList<Long>());
    /**
     * Time of the last processed detector step in milliseconds, from the event clock; it starts at
     * 0, so the first gap is measured from 0.
     */
    private long mLastStepEventTime = 0;
    private final IntLocalSetting mSumModeTimeSetting;
    private final IntLocalSetting mSumModeStepsSetting;
    /**
     * Holds the raw cumulative counter value in step-counter mode, but accumulated walk
     * milliseconds in step-detector mode.
     */
    private final IntLocalSetting mSumWalkTimeSetting;
    private final IntLocalSetting mSumRunTimeSetting;
    /**
     * Set after each flush and cleared on idle, so the walk-start event {1, 0} is sent once per
     * walking spell rather than on every flush.
     */
    private boolean mIsWalking = false;
    /**
     * Last cumulative counter reading; 0 means no baseline yet, so the first reading only sets the
     * baseline.
     */
    private float mPrevStepCounter = 0;
    /**
     * True only for the non-wake step detector fallback, which picks the 5-minute report latency
     * instead of 30 minutes.
     */
    private boolean mNeedShortWakeup = false;


    // Event types sent to listeners: 2 = step count, 3 = motion mode duration (mode 0 still, 1 walk, 2 run).
    // Handler messages: 0 = motion stopped, 1 = flush batched steps.
    private SensorEventListener mSensorEventListener = new SensorEventListener() {
        @Override
        public void onSensorChanged(SensorEvent sensorEvent) {
            switch (sensorEvent.sensor.getType()) {
                case Sensor.TYPE_STEP_COUNTER:
                    // Example: the previous reading is 1200 and the new one is 1215, so diff is
                    // 15; listeners get a mode event {1, 7500} (500 ms per step) and a step event
                    // {15}. A lower reading after a counter reset gives diff <= 0, and only the
                    // baseline moves.
                    float diff = sensorEvent.values[0] - mPrevStepCounter;
                    if (mPrevStepCounter != 0 && diff > 0) {
                        for (ActiveSensorEventListener activeSensorEventListener : mListenerSet) {
                            activeSensorEventListener.onSensorChanged(new ActiveSensorEvent(System.currentTimeMillis(),
                                    3, new float[]{1, 500*diff}));
                            activeSensorEventListener.onSensorChanged(new ActiveSensorEvent(System.currentTimeMillis(),
                                    2, new float[]{diff}));
                        }
                        // Restarting the 3 s timer means the idle message fires only after 3 s
                        // pass with no step.
                        mBatchSensorHandler.removeMessages(0);
                        mBatchSensorHandler.sendEmptyMessageDelayed(0, 3000);
                    }
                    mPrevStepCounter = sensorEvent.values[0];
                    // Persisting the reading lets the constructor restore the baseline, so steps
                    // are not counted twice after a restart.
                    mSumWalkTimeSetting.set((int) mPrevStepCounter);
                    break;
                case Sensor.TYPE_STEP_DETECTOR:
                    // Timestamps are in nanoseconds; each new step pushes the flush back 500 ms,
                    // so a batch delivered in one burst is processed in a single flush.
                    mBatchedSteps.add(sensorEvent.timestamp);
                    mBatchSensorHandler.removeMessages(1);
                    mBatchSensorHandler.sendEmptyMessageDelayed(1, 500);
                    mBatchSensorHandler.removeMessages(0);
                    mBatchSensorHandler.sendEmptyMessageDelayed(0, 3000);
                    break;
                default:
                    break;
            }
        }
        @Override
        public void onAccuracyChanged(Sensor sensor, int i) {
        }
    };

    @TargetApi(19)
    public AndroidBatchedSensorManager(SensorManager sensorManager, IntLocalSetting sumModeTime, IntLocalSetting sumModeSteps,
                                       IntLocalSetting sumWalkTimeSetting, IntLocalSetting sumRunTimeSetting) {
        mSensorManager = sensorManager;
        mSumModeTimeSetting = sumModeTime;
        mSumModeStepsSetting = sumModeSteps;
        mSumWalkTimeSetting = sumWalkTimeSetting;
        mSumRunTimeSetting = sumRunTimeSetting;
        mPrevStepCounter = mSumWalkTimeSetting.get().intValue();
        // The getDefaultSensor overload that takes a wake-up flag exists only from Lollipop on, so
        // older platforms go straight to the non-wake sensors.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (Devices.APPLY_STEP_COUNTER()) {
                mStepSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER, true);
            } else {
                mStepSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_STEP_DETECTOR, true);
            }
            if (mStepSensor == null) {
                applyNonWakeStepSensor();
            }
        } else {
            applyNonWakeStepSensor();
        }
    }

    private void applyNonWakeStepSensor() {
        if (Devices.APPLY_STEP_COUNTER()) {
            mStepSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER);
        } else {
            mNeedShortWakeup = true;
            mStepSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_STEP_DETECTOR);
        }
    }


    @Override
    @TargetApi(19)
    public void registerActiveSensorEventListener(int sensorType, ActiveSensorEventListener activeSensorEventListener) {
        // Only type 2 is handled; other sensor types are ignored here.
        if (sensorType == 2 && !mIsRegistered) {
            // Sensor callbacks run on this thread, and flush and idle handling run on the separate
            // batch thread.
            mNonUiHandlerThread = new HandlerThread(NemoMainService.class.getSimpleName());
            mNonUiHandlerThread.start();
            mNonUiHandler = new Handler(mNonUiHandlerThread.getLooper());
            mBatchHandlerThread = new HandlerThread(AndroidBatchedSensorManager.class.getSimpleName());
            mBatchHandlerThread.start();
            mBatchSensorHandler = new Handler(mBatchHandlerThread.getLooper(), mBatchSensorHandlerCallback);
            for (Sensor s : mSensorManager.getSensorList(Sensor.TYPE_ALL)) {
                Timber.d("Available sensors " + s.getName() + " " + s.getType());
            }
            if (mStepSensor != null) {
                Timber.d("Select Sensor: " + mStepSensor.getName() + " " + mStepSensor.getType());
            } else {
                Timber.e("Step sensor is null "  + Build.MODEL);
            }
            // The overload with a report latency exists from API 19; on older platforms a
            // NoSuchMethodError falls back to the overload without one, so events arrive
            // unbatched.
            try {
                // Max report latency in microseconds: 5 minutes or 30 minutes
                int maxReportLatency = mNeedShortWakeup ? 300000000 : 1800000000;
                mSensorManager.registerListener(mSensorEventListener, mStepSensor, SensorManager.SENSOR_DELAY_NORMAL,
                        maxReportLatency, mNonUiHandler);
            } catch (NoSuchMethodError e) {
                mSensorManager.registerListener(mSensorEventListener, mStepSensor, SensorManager.SENSOR_DELAY_NORMAL,
                        mNonUiHandler);
            }
            mListenerSet.add(activeSensorEventListener);
            mIsRegistered = true;
        }
    }

    @Override
    public void unregisterActiveSensorEventListener(int sensorType, ActiveSensorEventListener activeSensorEventListener) {
        // quit stops the sensor and both threads whichever listener is being removed; the listener
        // is taken out of the set afterwards.
        if (sensorType == 2 && mIsRegistered) {
            quit();
            mListenerSet.remove(activeSensorEventListener);
        }
    }

    @Override
    public void quit() {
        // Quitting the HandlerThreads drops any pending flush or idle message, so queued steps
        // that were not yet flushed are not reported.
        if (mIsRegistered) {
            mSensorManager.unregisterListener(mSensorEventListener);
            mNonUiHandlerThread.quit();
            mBatchHandlerThread.quit();
            mIsRegistered = false;
        }
    }

    private Handler.Callback mBatchSensorHandlerCallback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            switch (message.what) {
                case 1:
                    // Flush: every queued step counts toward totalStep, but only gaps strictly
                    // between 0 and 3500 ms add to the current mode window.
                    long curTime = System.currentTimeMillis();
                    int totalStep = 0;
                    int sumModeTime = mSumModeTimeSetting.get();
                    int sumSteps = mSumModeStepsSetting.get();
                    int sumWalkMode = mSumWalkTimeSetting.get();
                    int sumRunMode = mSumRunTimeSetting.get();
                    // size() is read on every pass, so steps added by the sensor thread during the
                    // loop are counted too, and the subList clear below removes exactly that many.
                    for (int i = 0; i < mBatchedSteps.size(); i++) {
                        totalStep++;
                        long curStepEventTime = mBatchedSteps.get(i);
                        // Converts nanoseconds to milliseconds.
                        curStepEventTime /= 1000000;
                        int timeDiff = (int) (curStepEventTime - mLastStepEventTime);
                        mLastStepEventTime = curStepEventTime;
                        if (timeDiff > 0 && timeDiff < 3500) {
                            sumModeTime += timeDiff;
                            sumSteps += 1;

                            Timber.d("AndroidBatchedSensor totalStep:" + totalStep +
                                    " sumModeTime: " + sumModeTime +
                                    " sumModeSteps: " + sumSteps +
                                    " sumWalkMode: " + sumWalkMode +
                                    " sumRunMode: " + sumRunMode);

                            // Classify each full minute as run or walk by steps per second
                            if (sumModeTime >= 60000) {
                                // Example: 130 steps over 60000 ms is 130*1000/60000, about 2.17
                                // steps per second, so the window counts as walk time; 160 steps
                                // gives about 2.67, which is run time.
                                float avgSpeed = (sumSteps * 1000) / (float) sumModeTime;
                                if (avgSpeed >= 2.5f) {
                                    sumRunMode += sumModeTime;
                                } else {
                                    sumWalkMode += sumModeTime;
                                }
                                sumModeTime = 0;
                                sumSteps = 0;
                            }
                        }

                    }

                    // Each listener gets the step total, then either completed walk time or, if a
                    // walking spell has not started, a walk-start marker, then any completed run
                    // time.
                    for (ActiveSensorEventListener activeSensorEventListener : mListenerSet) {
                        activeSensorEventListener.onSensorChanged(new ActiveSensorEvent(curTime,
                                2, new float[] {(float) totalStep}));
                        if (sumWalkMode > 0) {
                            activeSensorEventListener.onSensorChanged(new ActiveSensorEvent(curTime,
                                    3, new float[]{1, sumWalkMode}));
                            sumWalkMode = 0;
                        } else {
                            if (!mIsWalking) {
                                activeSensorEventListener.onSensorChanged(new ActiveSensorEvent(curTime,
                                        3, new float[]{1, 0}));
                            }
                        }
                        mIsWalking = true;
                        if (sumRunMode > 0) {
                            activeSensorEventListener.onSensorChanged(new ActiveSensorEvent(curTime,
                                    3, new float[]{2, sumRunMode}));
                            sumRunMode = 0;
                        }
                    }
                    // Only the steps counted above are dropped; any that came in meanwhile wait
                    // for the next flush.
                    synchronized (mBatchedSteps) {
                        mBatchedSteps.subList(0, totalStep).clear();
                    }
                    // Saves the unfinished window so the next flush or idle message carries on
                    // from it.
                    mSumModeTimeSetting.set(sumModeTime);
                    mSumModeStepsSetting.set(sumSteps);
                    mSumWalkTimeSetting.set(sumWalkMode);
                    mSumRunTimeSetting.set(sumRunMode);
                    break;
                case 0:
                    // Idle after 3 s without steps: any unfinished window, for example 42000 ms,
                    // is reported as walk time {1, 42000} and reset, and then a still event {0, 0}
                    // follows.
                    int modeTime = mSumModeTimeSetting.get();
                    for (ActiveSensorEventListener activeSensorEventListener : mListenerSet) {
                        if (modeTime > 0) {
                            activeSensorEventListener.onSensorChanged(new ActiveSensorEvent(System.currentTimeMillis(),
                                    3, new float[]{1, modeTime}));
                            mSumModeTimeSetting.set(0);
                            mSumModeStepsSetting.set(0);
                        }
                        activeSensorEventListener.onSensorChanged(new ActiveSensorEvent(System.currentTimeMillis(),
                                3, new float[]{0, 0}));

                    }
                    mIsWalking = false;
                    break;
            }

            // Returning false also lets the Handler's own handleMessage run, which does nothing
            // for a plain Handler.
            return false;
        }
    };
}
