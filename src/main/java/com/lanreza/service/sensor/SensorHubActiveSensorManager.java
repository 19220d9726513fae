/*
 * Connects to the device's activity service, replays the transport-mode records stored since the
 * last saved event time, then streams live records to registered listeners as type 2 (step count)
 * and type 3 (mode code plus milliseconds) events. The constructor connects; onConnected runs the
 * replay on an AsyncTask and, unless mQuitNow is set, registers the real-time listener. While
 * mIsSyncing is true, live records are queued in mDelayedRealtimeTransportRecordList and
 * dispatched when syncing ends, with that list serving as the lock for the flag. Every broadcast
 * advances mLastEventTime, which quit saves as the next replay's starting point.
 */
package com.lanreza.service.sensor;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.htc.lib2.activeservice.HtcActiveManager;
import com.htc.lib2.activeservice.ServiceConnectionListener;
import com.htc.lib2.activeservice.TransportModeListener;
import com.htc.lib2.activeservice.TransportModeRecord;
import com.htc.lib2.activeservice.TransportRecordsQueryResult;
import com.htc.lib2.activeservice.exception.ActiveNotFoundException;
import com.htc.lib2.activeservice.exception.ActiveRemoteException;
import com.htc.se.active.sensor.ActiveSensorEvent;
import com.htc.se.active.sensor.ActiveSensorEventListener;
import com.lanreza.data.util.DocUtil;
import com.valdato.data.prefs.LongLocalSetting;
import com.valdato.util.DebugLogger;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;

import timber.log.Timber;

public class SensorHubActiveSensorManager implements ActiveSensorManager
{
    /**
     * When true, the real-time listener is never registered, so only the stored-record replay is
     * delivered.
     */
    private final boolean mQuitNow;
    private final LongLocalSetting mLastEventTimeSetting;
    /**
     * Timestamp of the most recent broadcast event; the next replay queries from one millisecond
     * after it.
     */
    private long mLastEventTime = 0;
    /**
     * Whether a real-time session is open: set by the first stepped live record, cleared by the
     * idle timeout in mSensorHubHandler.
     */
    private boolean mIsWalk = false;
    /**
     * Estimated walking and running milliseconds in the open real-time session, emitted and zeroed
     * when the session times out.
     */
    private long mRealtimeWalkTime = 0;
    private long mRealtimeRunTime = 0;

    private HtcActiveManager mActiveManager;
    /**
     * Starts false, so the constructor's setSyncing(true) really switches it on; while true, quit
     * keeps postponing itself.
     */
    private boolean mIsSyncing;
    /**
     * Listeners keyed by sensor type; broadcastActiveEvent looks up the event's type here.
     */
    private HashMap<Integer, ArrayList<ActiveSensorEventListener>> mEnableSensorMap;
    /**
     * Also the lock object for mIsSyncing, so queueing and flushing cannot interleave.
     */
    private ArrayList<TransportModeRecord> mDelayedRealtimeTransportRecordList;
    private final DebugLogger mDebugLogger;

    public SensorHubActiveSensorManager(Context appContext, LongLocalSetting lastEventTimeSetting, DebugLogger debugLogger, boolean quitNow)
    {
        mActiveManager = new HtcActiveManager(appContext);
        mEnableSensorMap = new HashMap<>();
        mDelayedRealtimeTransportRecordList = new ArrayList<>();
        mLastEventTimeSetting = lastEventTimeSetting;
        mLastEventTime = mLastEventTimeSetting.get();
        mQuitNow = quitNow;
        mDebugLogger = debugLogger;

        // Zero means no saved value; starting from now means a first run replays no history.
        if (mLastEventTime == 0)
        {
            mLastEventTime = System.currentTimeMillis();
        }

        // Syncing is switched on before connecting, so any live record that arrives before the
        // replay finishes is queued.
        setSyncing(true);
        if(!mActiveManager.isServiceConnected())
        {
            connect();
        }
    }

    private void connect()
    {
        try
        {
            mActiveManager.connect(connectionListener);
        }
        catch (ActiveNotFoundException e)
        {
            Timber.w("Cannot find active service! It may not be a Htc phone!");
            // Clearing the flag lets quit tear down at once instead of rescheduling forever.
            setSyncing(false);
        }
    }

    private void reconnect()
    {
        // After disconnecting, connect runs again, and onConnected restarts the replay from
        // mLastEventTime.
        mActiveManager.disconnect();
        if(!mActiveManager.isServiceConnected())
        {
            connect();
        }
    }

    // Connection listener:
    // First create connection for use.
    private ServiceConnectionListener connectionListener = new ServiceConnectionListener()
    {
        @Override
        public void onConnected()
        {
            try
            {
                // The service is enabled first; the replay and listener registration follow in the
                // same try, so a remote failure skips both and reconnects.
                if(!mActiveManager.isEnabled())
                {
                    mActiveManager.enableWithPermission();
                }
                AsyncTask<Long, Integer, ArrayList<TransportModeRecord>> task =  new AsyncTask<Long, Integer, ArrayList<TransportModeRecord>>()
                {
                    @Override
                    protected ArrayList<TransportModeRecord> doInBackground(Long... startTime)
                    {
                        try
                        {
                            final ArrayList<TransportModeRecord> batchTransportRecordList = new ArrayList<>();

                            // The query start is inclusive, so adding one skips the event already
                            // broadcast at mLastEventTime.
                            long queryStartTime = startTime[0] + 1; // query start date is inclusive
                            final long queryEndTime = startTime[1];

                            mDebugLogger.writeMessage("exec batch " + SimpleDateFormat.getDateTimeInstance().format(new Date(queryStartTime)) + " ~ " + SimpleDateFormat.getDateTimeInstance().format(new Date((long)queryEndTime)));
                            TransportRecordsQueryResult result = null;
                            // Paging loop: it repeats while the result's status is 2, and each
                            // later page starts one millisecond after the last record gathered so
                            // far.
                            do
                            {
                                if (batchTransportRecordList.size() > 0)
                                {
                                    queryStartTime = batchTransportRecordList.get(batchTransportRecordList.size() - 1).getTimestamp() + 1;
                                }
                                result = mActiveManager.queryTransportModeRecords(queryStartTime, queryEndTime);
                                if (result == null)
                                {
                                    // A null result ends paging; setSyncing(false) still runs
                                    // below.
                                    break;
                                }
                                final ArrayList<TransportModeRecord> records = result.getRecords();
                                Timber.d("query result size = " + records.size());
                                float hourSteps = 0;
                                int preHours = -1;
                                long timestamp = 0;
                                int walkTime = 0;
                                int runTime = 0;
                                for (int i = 0; i < records.size(); i++)
                                {
                                    TransportModeRecord r = records.get(i);
                                    if (r.getSteps() > 0)
                                    {
                                        mDebugLogger.writeMessage("Batch records: " + r.getSteps() + " " + r.getMode() + " " + r.getPeriod() + " " + SimpleDateFormat.getDateTimeInstance().format(new Date(r.getTimestamp())));
                                    }

                                    // Example: 30 steps over a 10000 ms period gives 3.0 steps/s,
                                    // which counts as running and adds 30 × 333 = 9990 ms; 20
                                    // steps gives 2.0 steps/s, which counts as walking and adds 20
                                    // × 500 = 10000 ms.
                                    float stepFreq = (float) (r.getSteps() * 1000.0f / r.getPeriod()); // steps / sec
                                    hourSteps += r.getSteps();
                                    if (stepFreq >= 2.5f)
                                    {
                                        runTime += r.getSteps() * 333f;// 3 steps / sec => 333 ms per step
                                    }
                                    else
                                    {
                                        walkTime += r.getSteps() * 500f; // 2 steps / sec => 500 ms per step
                                    }
                                    batchTransportRecordList.add(r);

                                    // Records are grouped by the hour-of-day bucket that
                                    // DocUtil.getHourInOneDay returns for their timestamp.
                                    final int hours = DocUtil.getHourInOneDay(r.getTimestamp());
                                    //initial prehours
                                    if (preHours == -1)
                                        preHours = hours;

                                    // A group is flushed at the last record of the page or when
                                    // the next record falls in another hour. Example: records at
                                    // 10:20, 10:50 and 11:05 flush after 10:50 with that record's
                                    // timestamp, and the sums restart for 11:05.
                                    if (i == (records.size() - 1) || DocUtil.getHourInOneDay(records.get(i + 1).getTimestamp()) != hours)
                                    {
                                        // The flush happens before the next hour's first record is
                                        // added, so the summary takes this record's timestamp.
                                        timestamp = r.getTimestamp();
                                        Timber.d("mEnableSensorMap size = " + mEnableSensorMap.size() + " preHours = " + preHours + " hours = " + hours);

                                        // Takes the same lock as the real-time listener and
                                        // setSyncing.
                                        synchronized (mDelayedRealtimeTransportRecordList)
                                        {
                                            if (hourSteps > 0)
                                            {
                                                // Each broadcast also moves mLastEventTime to this
                                                // hour's last record, so an interrupted replay
                                                // resumes after the last flushed hour.
                                                broadcastActiveEvent(new ActiveSensorEvent(timestamp, 2, new float[]{(float) hourSteps}));
                                            }
                                            if (walkTime > 0)
                                            {
                                                broadcastActiveEvent(new ActiveSensorEvent(timestamp, 3, new float[]{1.0f, walkTime}));
                                                walkTime = 0;
                                            }
                                            if (runTime > 0)
                                            {
                                                broadcastActiveEvent(new ActiveSensorEvent(timestamp, 3, new float[]{2.0f, runTime}));
                                                runTime = 0;
                                            }

                                            //Send mode stop when sub record event ends
                                            broadcastActiveEvent(new ActiveSensorEvent(timestamp, 3, new float[]{0.0f, 0.0f}));

                                            hourSteps = 0;
                                            // Resetting to -1 makes the next record start a new
                                            // hour with fresh sums.
                                            preHours = -1;
                                        }
                                    }
                                }
                            } while (result.getStatus() == 2);
                            // Live records queued during the replay are dispatched here in arrival
                            // order, after all replayed events.
                            setSyncing(false);// also flushes the delayed real-time records
                            return batchTransportRecordList;
                        } catch (ActiveRemoteException e)
                        {
                            Timber.w("ActiveRemoteException occurs", e);
                            // mIsSyncing stays true on this path, so queued live records wait for
                            // the next replay to finish.
                            reconnect();
                        }
                        return null;
                    }
                };
                // The parameters are the start (last event time) and the end (now), read as
                // startTime[0] and startTime[1].
                task.execute(mLastEventTime, new Date().getTime());
                // register real-time listener
                if (!mQuitNow)
                {
                    // Registered right after the task starts; records that arrive before the
                    // replay ends are queued because mIsSyncing is still true.
                    mActiveManager.registerTransportModeListener(mRealTimeTransportModeListener);
                }
            }
            catch (ActiveRemoteException e)
            {
                Timber.w(e, "ActiveRemoteException occurs");
                reconnect();
            }
        }

        @Override
        public void onDisconnected()
        {
            // The flag is cleared first so quit performs the teardown immediately.
            setSyncing(false);
            quit();
        }
    };

    // Real-time listener
    TransportModeListener mRealTimeTransportModeListener = new TransportModeListener()
    {
        public void onTransportModeChanged(TransportModeRecord transportModeRecord) {
            // The check and the add happen under the lock setSyncing holds while flushing, so no
            // record can slip in between a flush and the flag change.
            synchronized (mDelayedRealtimeTransportRecordList) {
                if (mIsSyncing) {
                    mDelayedRealtimeTransportRecordList.add(transportModeRecord);
                } else {
                    goDispatchTransportEvent(transportModeRecord);
                }
            }
        }
    };

    /**
     * Message 0 ends an idle real-time session by emitting the accumulated walk and run times and
     * then a stop event; message 1 retries quit.
     */
    private Handler mSensorHubHandler = new Handler()
    {
        @Override
        public void handleMessage(android.os.Message msg)
        {
            if (msg.what == 0)
            {
                //Send Activity Stop
                mIsWalk = false;
                if (mRealtimeWalkTime > 0)
                {
                    broadcastActiveEvent(new ActiveSensorEvent(System.currentTimeMillis(), 3, new float[]{1.0f, mRealtimeWalkTime}));
                    mRealtimeWalkTime = 0;
                }
                if (mRealtimeRunTime > 0)
                {
                    broadcastActiveEvent(new ActiveSensorEvent(System.currentTimeMillis(), 3, new float[]{2.0f, mRealtimeRunTime}));
                    mRealtimeRunTime = 0;
                }
                broadcastActiveEvent(new ActiveSensorEvent(System.currentTimeMillis(), 3, new float[]{0.0f, 0.0f}));
            }
            else if (msg.what == 1)
            {
                quit();
            }
        }
    };

    /**
     * A listener is added at most once per sensor type; the list is created on the first
     * registration for that type.
     */
    public void registerActiveSensorEventListener(int sensorType, ActiveSensorEventListener activeSensorEventListener)
    {
        if (mEnableSensorMap.containsKey(sensorType))
        {
            final ArrayList<ActiveSensorEventListener> listeners = mEnableSensorMap.get(sensorType);
            if (!listeners.contains(activeSensorEventListener))
            {
                listeners.add(activeSensorEventListener);
            }
        } else
        {
            final ArrayList<ActiveSensorEventListener> listeners = new ArrayList<>();
            listeners.add(activeSensorEventListener);
            mEnableSensorMap.put(sensorType, listeners);
        }
    }

    /**
     * Unknown types or listeners are ignored; an emptied list stays in the map.
     */
    public void unregisterActiveSensorEventListener(int sensorType, ActiveSensorEventListener activeSensorEventListener)
    {
        if (mEnableSensorMap.containsKey(sensorType))
        {
            final ArrayList<ActiveSensorEventListener> listeners = mEnableSensorMap.get(sensorType);
            if (listeners.contains(activeSensorEventListener))
            {
                listeners.remove(activeSensorEventListener);
            }
        }
    }

    /**
     * While a replay is running, quit re-posts itself every 500 ms through message 1; once syncing
     * ends, it saves mLastEventTime, detaches from the service and drops all listeners.
     */
    public void quit()
    {
        if(mIsSyncing)
        {
            mSensorHubHandler.sendEmptyMessageDelayed(1, 500);
        }
        else
        {
            mLastEventTimeSetting.set(mLastEventTime);
            if (mActiveManager.isServiceConnected())
            {
                mActiveManager.unregisterTransportModeListener(mRealTimeTransportModeListener);
                mActiveManager.disconnect();
            }

            mEnableSensorMap.clear();
        }
    }

    /**
     * Acts only on a real change. On turning off, it drains the queue before flipping the flag, so
     * a live record blocked on the lock is dispatched after the queued ones.
     */
    private void setSyncing(boolean isSyncing)
    {
        if (mIsSyncing != isSyncing)
        {
            synchronized (mDelayedRealtimeTransportRecordList)
            {
                if (!isSyncing)
                {
                    Iterator<TransportModeRecord> iterator = mDelayedRealtimeTransportRecordList.iterator();
                    while (iterator.hasNext())
                    {
                        TransportModeRecord record = iterator.next();
                        goDispatchTransportEvent(record);
                        iterator.remove();
                    }
                }
                mIsSyncing = isSyncing;
            }
        }
    }

    /**
     * Records with zero steps are ignored entirely and do not extend the idle timeout.
     */
    private void goDispatchTransportEvent(TransportModeRecord record)
    {
        if (record.getSteps() > 0)
        {
            mDebugLogger.writeMessage("Realtime records: " + record.getSteps() + " " + record.getMode() + " " + record.getPeriod() + " " + SimpleDateFormat.getDateTimeInstance().format(new Date(record.getTimestamp())));
            broadcastActiveEvent(new ActiveSensorEvent(record.getTimestamp(), 2, new float[]{(float) record.getSteps()}));

            if (!mIsWalk)
            {
                // Opens a session with a walk-mode event of zero duration and resets both
                // accumulators.
                broadcastActiveEvent(new ActiveSensorEvent(record.getTimestamp(), 3, new float[]{1.0f, 0}));
                mIsWalk = true;

                mRealtimeWalkTime = 0;
                mRealtimeRunTime = 0;
            }

            // Unlike the replay, which classifies by step frequency, live records count as running
            // only when getMode() returns 2.
            if (record.getMode() == 2)
            {
                mRealtimeRunTime += record.getSteps() * 333f;// 3 steps / sec => 333 ms per step
            } else
            {
                mRealtimeWalkTime += record.getSteps() * 500f; // 2 steps / sec => 500 ms per step
            }

            // Each stepped record pushes the timeout forward. Example: records at t = 0 s and t =
            // 2 s close the session at t = 5 s.
            mSensorHubHandler.removeMessages(0);
            mSensorHubHandler.sendEmptyMessageDelayed(0, 3 * 1000);
        }
    }

    private void broadcastActiveEvent(ActiveSensorEvent e)
    {
        // The time advances even when no listener is registered for the type; listeners run on
        // whichever thread calls this.
        mLastEventTime = e.getTimestamp();
        final ArrayList<ActiveSensorEventListener> listeners = mEnableSensorMap.get(e.getSensorType());
        if (listeners != null)
        {
            for(ActiveSensorEventListener l : listeners)
            {
                l.onSensorChanged(e);
            }
        }
    }

}
