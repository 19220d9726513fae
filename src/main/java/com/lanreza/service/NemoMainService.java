/*
 * Runs the step and activity-mode tracking service. onCreate restores stored preferences, chooses
 * one of three sensor manager types and posts a message to a private handler thread. On that
 * thread, enabling the power saver builds a PowerSaver and a matching ActiveSensorManager and
 * registers one listener for both step and mode events. Each sensor event becomes a StepEvent or
 * ModeEvent stored through CachedRemoteData; step events also drive goal and record checks that
 * notify the user, persist ActiveRecordPreference and refresh the widget. Bound clients reach the
 * same data through the INemoService stub, which can also switch the manager type or feed in
 * events. onDestroy and onTaskRemoved queue the sensor teardown before quitting the handler
 * thread.
 */
package com.lanreza.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Message;
import android.os.PowerManager;
import android.os.RemoteCallbackList;
import android.os.RemoteException;
import android.support.v4.app.NotificationCompat;

import com.aiqidi.nemo.R;
import com.htc.se.active.sensor.ActiveSensorEvent;
import com.htc.se.active.sensor.ActiveSensorEventListener;
import com.htc.studio.software.BDILogger.Timing;
import com.lanreza.analysis.AnalysisMode;
import com.lanreza.bdilogger.BDILogs;
import com.lanreza.data.CachedRemoteData;
import com.lanreza.data.api.model.event.EventDocument;
import com.lanreza.data.api.model.event.mode.DocModeType;
import com.lanreza.data.api.model.event.profile.DocDataDisplayPreference;
import com.lanreza.data.api.model.event.profile.DocDataUserPreference;
import com.lanreza.data.event.ErrorEvent;
import com.lanreza.data.event.GoalEvent;
import com.lanreza.data.event.ModeEvent;
import com.lanreza.data.event.StepEvent;
import com.lanreza.data.event.WrapActiveSummaryEvent;
import com.lanreza.data.social.ActiveRecordPreference;
import com.lanreza.data.social.SocialEventType;
import com.lanreza.data.util.StringUtil;
import com.lanreza.service.ipc.INemoCallbackListener;
import com.lanreza.service.ipc.INemoObserver;
import com.lanreza.service.ipc.INemoService;
import com.lanreza.service.power.AndroidBatchPowerSaver;
import com.lanreza.service.power.NormalPowerSaver;
import com.lanreza.service.power.PowerSaver;
import com.lanreza.service.power.SensorHubPowerSaver;
import com.lanreza.service.sensor.ActiveSensorManager;
import com.lanreza.service.sensor.AndroidBatchedSensorManager;
import com.lanreza.service.sensor.PhoneActiveSensorManager;
import com.lanreza.service.sensor.SensorHubActiveSensorManager;
import com.lanreza.ui.NemoWidgetProvider;
import com.lanreza.ui.SplashActivity;
import com.lanreza.ui.view.data.Retention;
import com.lanreza.util.TimeUtils;
import com.valdato.data.api.ApiErrors;
import com.valdato.data.api.ApiRequest;
import com.valdato.data.prefs.BooleanLocalSetting;
import com.valdato.data.prefs.GsonLocalSetting;
import com.valdato.data.prefs.IntLocalSetting;
import com.valdato.data.prefs.LongLocalSetting;
import com.valdato.service.ScopedService;
import com.valdato.service.UserPreference;
import com.valdato.util.DebugLogger;
import com.valdato.util.Devices;

import de.greenrobot.event.EventBus;

import java.util.Arrays;

import javax.inject.Inject;

import timber.log.Timber;

public class NemoMainService extends ScopedService {

    /**
     * Process-wide flag set in onCreate and cleared in onDestroy; startNow and stopNow read it to
     * skip redundant requests.
     */
    static public boolean STARTED = false;
    /**
     * True between onActivityStart and onActivityStop, so each of those broadcasts fires only when
     * the state changes; repeated starts send a single action_activity_start.
     */
    static public boolean ACTIVITY_START = false;

    // Active sensor event types
    private static final int SENSOR_TYPE_STEP = 2;
    /**
     * Event sensor types: step is 2 and mode is 3. The listener stores only these two; any other
     * type reaches the mode log line but is never stored.
     */
    private static final int SENSOR_TYPE_MODE = 3;

    // Sensor manager types
    private static final int MANAGER_TYPE_PHONE = 0;
    /**
     * Values held in mSensorManagerType. goWake and enablePowerSaver switch on them, so the raw
     * int a client passes to setSensorManagerType should be one of these three.
     */
    private static final int MANAGER_TYPE_SENSOR_HUB = 1;
    private static final int MANAGER_TYPE_BATCHED = 2;

    /**
     * Serialized ActiveRecordPreference. It is rewritten after every goal, every record and every
     * client update, so the in-memory copy survives a restart.
     */
    @Inject
    @Retention.ActiveRecord
    GsonLocalSetting mActiveRecordSetting;
    @Inject
    NotificationManager mNotificationManager;
    @Inject
    PowerManager mPowerManager;
    @Inject
    @SensorHub
    BooleanLocalSetting mSensorHubSetting;
    @Inject
    @BatchSensor
    BooleanLocalSetting mBatchSensorSetting;
    /**
     * Unqualified Gson setting that holds the DocDataDisplayPreference, including the daily step
     * target read by checkAchievement.
     */
    @Inject
    GsonLocalSetting mGridsSetting;
    /**
     * Holds DocDataUserPreference. Its notification mode and best record are read here, and the
     * setting is rewritten when a new record is set.
     */
    @Inject
    @UserPreference
    GsonLocalSetting mUserPrefsSetting;
    @Inject
    CachedRemoteData mCachedRemoteData;
    /**
     * Handed only to SensorHubActiveSensorManager in goWake.
     */
    @Inject
    @LastActiveEventTime
    LongLocalSetting mLastActiveEventTimeSetting;
    @Inject
    BDILogs mBDILogs;
    @Inject
    SensorManager mSensorManager;
    /**
     * This counter and the next three are passed only to AndroidBatchedSensorManager.
     */
    @Inject
    @SumWalkModeTime
    IntLocalSetting mSumWalkModeTimeSetting;
    @Inject
    @SumRunModeTime
    IntLocalSetting mSumRunModeTimeSetting;
    @Inject
    @SumModeTime
    IntLocalSetting mSumModeTimeSetting;
    @Inject
    @SumModeSteps
    IntLocalSetting mSumModeStepSetting;
    /**
     * Set once by setError and read when a NormalPowerSaver is built.
     */
    @Inject
    @LowSamplingSensor
    BooleanLocalSetting mLowSamplingSetting;
    /**
     * Stored copy of mHaveSelfWidget, loaded in onCreate and rewritten by resetHaveSelfWidget.
     */
    @Inject
    @HaveSelfWidget
    BooleanLocalSetting mWidgetSetting;
    @Inject
    DebugLogger mDebugLogger;
    /**
     * Time of the last session-expired notification, used to limit that notice to one per calendar
     * day.
     */
    @Inject
    @LastShowSessionExpireTime
    LongLocalSetting mLastExpireTimeSetting;
    @Inject
    EventBus mBus;

    /**
     * Empty module whose only role is to declare NemoMainService as an injection target for this
     * service's scope.
     */
    @dagger.Module(injects = NemoMainService.class)
    static class Module {
    }
    @Override
    public String getMortarScopeName() {
        return NemoMainService.class.getName();
    }

    /**
     * Returns a new Module on each call; the module has no state, so any instance serves equally.
     */
    @Override
    public Object getDaggerModule() {
        return new Module();
    }

    /**
     * In-memory preferences shared by onCreate, the IPC stub and checkAchievement. The stub
     * getters load them only if they are still null, and the setters replace and persist them.
     */
    private ActiveRecordPreference mActiveRecordPreference;
    private DocDataDisplayPreference mDisplayPreference;

    /**
     * Background thread and its handler. All power saver enable and disable work runs here one
     * message at a time, so a teardown and a rebuild never overlap.
     */
    private HandlerThread mNonUiHandlerThread;
    private Handler mNonUiHandler;

    /**
     * Remote clients registered through the stub. Created in onCreate, it is passed to
     * CachedRemoteData whenever events are stored or broadcast.
     */
    private RemoteCallbackList<INemoCallbackListener> mNemoCallbackListenerList;

    /**
     * Chosen in onCreate and replaceable through setSensorManagerType; it is read on the handler
     * thread each time a power saver is enabled.
     */
    private int mSensorManagerType;
    private ActiveSensorManager mActiveSensorManager;
    /**
     * Mode from the most recent mode event, starting as UNKNOWN; every step event is stamped with
     * it.
     */
    private DocModeType mMode;
    /**
     * Day total seen at the previous checkAchievement call, seeded in onCreate. While it is zero,
     * goal detection is skipped for the next event.
     */
    private float mPrevSteps ;

    /**
     * When true, each step event broadcasts the new total to NemoWidgetProvider.
     */
    private boolean mHaveSelfWidget;

    /*
    HTC Active Event Callback
     */
    private ActiveSensorEventListener mActiveSensorEventListener = new ActiveSensorEventListener() {
        // Called by the active sensor manager and also through the stub's addActiveEvent.
        @Override
        public void onSensorChanged(final ActiveSensorEvent event) {
            // Process the HTC ActiveSensorEvent.
            if (event.getSensorType() == SENSOR_TYPE_STEP) {
                mDebugLogger.writeMessage("Output steps: " + event.getValues()[0]);
            }
            else {

                // For mode events values[0] is the mode code and values[1] is the duration in
                // milliseconds. A zero duration is left out of the debug log but is still stored
                // below.
                if( event.getValues()[1] != 0) {
                    mDebugLogger.writeMessage("Output modes: " + event.getValues()[0] + " " + event.getValues()[1]);

                }

            }
            Timber.d("onSensorChanged (timestamp, type, values) = (%d, %d, %s)", event.getTimestamp(),
                                                                                 event.getSensorType(),
                                                                                 Arrays.toString(event.getValues()));

            if (event.getSensorType() == SENSOR_TYPE_STEP) {
                // Uses the mode from the latest mode event, or UNKNOWN if none has arrived yet.
                StepEvent stepEvent = new StepEvent(event.getTimestamp(), mMode, event.getValues()[0]);
                mCachedRemoteData.addActiveEvent(stepEvent, mNemoCallbackListenerList);

                // Runs after the event has been handed to CachedRemoteData, from which
                // checkAchievement reads the day total.
                checkAchievement();
                if(mHaveSelfWidget){
                    Intent intentWidget;
                    intentWidget   = new Intent(NemoWidgetProvider.ACTION_WIDGET);
                    // The widget gets the current TOTAL_STEP value as an extra in a broadcast
                    // rather than through a direct call.
                    intentWidget.putExtra(NemoWidgetProvider.EXTRA_UPDATE_WIDGET, mCachedRemoteData.getCurrentData(AnalysisMode.TOTAL_STEP));
                    sendBroadcast(intentWidget);
                }
            } else if (event.getSensorType() == SENSOR_TYPE_MODE) {
                // Mode code 1 maps to WALK, 2 to RUN and any other code to UNKNOWN.
                mMode = getModeType((int)event.getValues()[0]);
                // Milliseconds to minutes; for example, 90000 becomes 1.5.
                float duration = (float)event.getValues()[1] / 60000L; // in minute
                ModeEvent modeEvent = new ModeEvent(event.getTimestamp(), mMode , duration);
                mCachedRemoteData.addActiveEvent(modeEvent, mNemoCallbackListenerList);
            }
        }
    };

    /*
    Service IPC
     */
    INemoService.Stub stub = new INemoService.Stub() {
        @Override
        public void registerNemoListener(INemoCallbackListener listener) throws RemoteException {
            // Access is locked on the list itself. RemoteCallbackList drops clients whose process
            // dies.
            synchronized (mNemoCallbackListenerList) {
                mNemoCallbackListenerList.register(listener);
            }
        }

        @Override
        public void unregisterNemoListener(INemoCallbackListener listener) throws RemoteException {
            synchronized (mNemoCallbackListenerList) {
                mNemoCallbackListenerList.unregister(listener);
            }
        }

        @Override
        public EventDocument getTodayDoc() throws RemoteException {
            return mCachedRemoteData.getTodayDoc();
        }

        @Override
        public WrapActiveSummaryEvent getTodayWrapDoc() throws RemoteException {
            return mCachedRemoteData.getTodayWrapDoc();
        }

        @Override
        public void syncCloudTodayDoc(INemoObserver observer, int timeout) throws RemoteException {
            mCachedRemoteData.getCloudTodayDoc(observer, 0, timeout);
        }

        @Override
        public void uploadTodayDoc(INemoObserver observer, int stepFilter, int timeFilter, boolean and, int timeout, boolean syncup) throws RemoteException {
            mCachedRemoteData.uploadActiveSummaryDoc(stepFilter, timeFilter, and, observer, timeout, syncup);
        }

        @Override
        public void clearTodayDoc() throws RemoteException {
            mCachedRemoteData.clearTodayDoc();
        }

        @Override
        public void clearActiveLog() throws RemoteException {
            mCachedRemoteData.createNewActiveLogDoc();
        }

        @Override
        public EventDocument getActiveLog() throws RemoteException {
            return mCachedRemoteData.getActiveLogDoc();
        }

        @Override
        public void syncCloudActiveLog(INemoObserver observer, int timeout) throws RemoteException {
            mCachedRemoteData.getCloudActiveLogDoc(observer, timeout);
        }

        @Override
        public void uploadActiveLog(INemoObserver observer, int timeout, boolean syncup) throws RemoteException {
            mCachedRemoteData.goUploadActiveLogDoc(observer, timeout, syncup);
        }

        @Override
        public void addActiveLog(int activeLogType, int mode, String message, long lastTimeStamp) throws RemoteException {
            mDebugLogger.writeMessage("Cooper addActiveLog:" + activeLogType + " " + mode + " " + message + " " + lastTimeStamp);
            // mode indexes AnalysisMode.values(), so it must lie between 0 and the number of modes
            // minus one, or the lookup throws.
            mCachedRemoteData.addActiveLog(activeLogType, AnalysisMode.values()[mode], message, lastTimeStamp);
        }

        @Override
        public void setSensorManagerType(int type) throws RemoteException {
            // Both steps are queued on the handler thread: the disable tears down the old manager
            // and power saver, then the enable builds new ones from the updated type. The disable
            // does not read the type, so writing it on the binder thread before that message is
            // handled does no harm.
            mNonUiHandler.sendEmptyMessage(MSG_DISABLE_POWER_SAVER);
            mSensorManagerType = type;
            mNonUiHandler.sendEmptyMessage(MSG_ENABLE_POWER_SAVER);
        }

        @Override
        public ActiveRecordPreference getActiveRecordPreference() throws RemoteException {
            // Lazy fallback used while the field is null. It tries the stored setting first and
            // otherwise uses a fresh preference stamped with the current time.
            if (mActiveRecordPreference == null) {
                mActiveRecordPreference = ActiveRecordPreference.buildFrom(mActiveRecordSetting);
                if(mActiveRecordPreference==null)
                {
                    mActiveRecordPreference = new ActiveRecordPreference(System.currentTimeMillis());
                }
            }

            return mActiveRecordPreference;
        }

        @Override
        public void setActiveRecordPreference(ActiveRecordPreference pref) throws RemoteException {
            // The client's object replaces the copy that checkAchievement updates and is persisted
            // at once.
            mActiveRecordPreference = pref;
            mActiveRecordSetting.setGsonString(mActiveRecordPreference);
            mDebugLogger.writeMessage("setActiveRecordPreference() " + mActiveRecordPreference.getLastRecord(AnalysisMode.TOTAL_STEP));
        }

        @Override
        public DocDataDisplayPreference getDisplayPreference() throws RemoteException {
            if (mDisplayPreference == null) {
                // Falls back to the stored grid setting and then to defaults.
                mDisplayPreference = mGridsSetting.get(DocDataDisplayPreference.class);
                if(mDisplayPreference == null)
                {
                    mDisplayPreference = new DocDataDisplayPreference();
                }
            }
            return mDisplayPreference;
        }

        @Override
        public void setDisplayPreference(DocDataDisplayPreference pref) throws RemoteException {
            mDisplayPreference = pref;
            // A null preference is logged as an error but is still kept and stored.
            // checkAchievement then skips all checks until a non-null preference is set.
            if(mDisplayPreference == null)
                Timber.e(new NullPointerException(), "set DocDataDisplayPreference to null");
            mGridsSetting.setGsonString(mDisplayPreference);
        }

        @Override
        public void addActiveEvent(ActiveSensorEvent event) {
            // Runs the event through the same listener as real sensor data, so it is stored,
            // checked and pushed to the widget in the same way.
            mActiveSensorEventListener.onSensorChanged(event);
        }

        @Override
        public void resetHaveSelfWidget(boolean status) throws RemoteException {
            mDebugLogger.writeMessage("NemoMainService resetHaveSelfWidget " + status);
            // Updates the field, its stored copy and the current power saver, so the change takes
            // effect without rebuilding the power saver.
            NemoMainService.this.mHaveSelfWidget = status;
            mWidgetSetting.set(NemoMainService.this.mHaveSelfWidget);
            mPowerSaver.resetHaveWidget(status);
        }
    };

    /*
    Startup Procesure
     */
    public static void restartNow(Context context) {
        // Ignores STARTED, unlike startNow and stopNow, so it acts even when the flag does not
        // reflect the real state.
        context.stopService(new Intent(context, NemoMainService.class));
        context.startService(new Intent(context, NemoMainService.class));
    }

    public static void startNow(Context context, boolean enterTarget) {
        // Skipped if the service is already running in this process. enterTarget travels as
        // extra_foreground, and onStartCommand turns it into onActivityStart.
        if (!STARTED) {
            Intent intent = new Intent(context, NemoMainService.class);
            intent.putExtra("extra_foreground", enterTarget);
            context.startService(intent);
        }
    }

    public static void stopNow(Context context) {
        // Only stops the service when onCreate has run without a matching onDestroy.
        if (STARTED) {
            Intent intent = new Intent(context, NemoMainService.class);
            context.stopService(intent);
        }
    }

    public static void onActivityStart(Context context) {
        if (!ACTIVITY_START)
        {

            ACTIVITY_START = true;

            // Broadcast with only an action string, so any component registered for that action
            // receives it.
            Intent intent = new Intent("action_activity_start");
            context.sendBroadcast(intent);

        }
    }

    public static void onActivityStop(Context context) {
        if (ACTIVITY_START)
        {

            ACTIVITY_START = false;

            Intent intent = new Intent("action_activity_stop");
            context.sendBroadcast(intent);

        }
    }

    /**
     * Messages for the non-UI handler. ENABLE and SENSOR_HUB_POWER_SAVE both build a power saver;
     * they differ only in the enableEnterTarget flag passed on to goWake.
     */
    private static final int MSG_ENABLE_POWER_SAVER = 0;
    private static final int MSG_DISABLE_POWER_SAVER = 1;
    private static final int MSG_QUIT_NON_UI_THREAD = 2;
    private static final int MSG_SENSOR_HUB_POWER_SAVE = 3;
    private Handler.Callback mNonUiHandlerCallback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_ENABLE_POWER_SAVER:
                    enablePowerSaver(false);
                    break;
                case MSG_DISABLE_POWER_SAVER:
                    disablePowerSaver();
                    break;
                case MSG_QUIT_NON_UI_THREAD:
                    // Quitting ends the looper, so any messages still queued behind this one are
                    // dropped.
                    if (mNonUiHandlerThread.isAlive())
                        mNonUiHandlerThread.quit();
                    break;
                case MSG_SENSOR_HUB_POWER_SAVE:
                    enablePowerSaver(true);
                    break;
            }
            // Returning false lets the Handler's own handleMessage run as well, which does nothing
            // for a plain Handler.
            return false;
        }
    };

    private DocModeType getModeType(int mode){
        DocModeType modeType = DocModeType.UNKNOWN;
        if(mode ==1)
            modeType = DocModeType.WALK;
        else if(mode==2)
            modeType = DocModeType.RUN;
        return modeType;
    }

    /**
     * Compares the new day total with the previous one to detect a step-goal crossing and a new
     * best. Each change is persisted to mActiveRecordSetting and announced to remote listeners
     * with a GoalEvent.
     */
    private void checkAchievement() {
        if (mDisplayPreference != null) {
            float currSteps = mCachedRemoteData.getTodayDoc().docData.daySummary.getTotalSteps();
            int goalSteps = mDisplayPreference.getActiveTarget(AnalysisMode.TOTAL_STEP);


            // Fires only on the event that crosses the goal. With a goal of 10000, a previous
            // total of 9990 and a current total of 10005 it notifies; a previous total of 10005
            // does not, and a previous total of 0 is skipped.
            if (mPrevSteps != 0 &&
                mPrevSteps < goalSteps &&
                currSteps >= goalSteps) {

                sendNotification(this,
                        StringUtil.getReachGoalMessage(this, AnalysisMode.TOTAL_STEP),
                        getString(R.string.reach_goal_title));
                mActiveRecordPreference.setTodayGoal(AnalysisMode.TOTAL_STEP, true);
                // The goal entry is appended with addGoaledMessage, while a new record below
                // replaces the list with setGoaledMessage. Both use the form type,mode;.
                mActiveRecordPreference.addGoaledMessage(SocialEventType.TODAY_GOALED.getIntValue() + "," + AnalysisMode.TOTAL_STEP.getValue() + ";");
                mCachedRemoteData.addActiveLog(SocialEventType.TODAY_GOALED.getIntValue(), AnalysisMode.TOTAL_STEP, null, System.currentTimeMillis());
                mActiveRecordSetting.setGsonString(mActiveRecordPreference);

                mCachedRemoteData.broadcastNemoCallbackEvents(mNemoCallbackListenerList,new GoalEvent());
            }

            float lastStepRecord = mActiveRecordPreference.getLastRecord(AnalysisMode.TOTAL_STEP);
            // A new best must exceed the stored last record and also reach the configured minimum
            // record.
            if (currSteps > lastStepRecord &&                                                           //超过过去的记录
                currSteps >= mActiveRecordPreference.getMinRecord(AnalysisMode.TOTAL_STEP)) {

                //如果上次更新记录时间不是今天的话
                if (!TimeUtils.isToday(mActiveRecordPreference.getLastBreakRecordTime()) &&
                    TimeUtils.getTodaySeconds() > 300) { //5min after today, it could start checking record

                    sendNotification(this,
                            StringUtil.getNewRecordMessage(this, AnalysisMode.TOTAL_STEP),
                            getString(R.string.new_record_title) + ":" + Math.round(currSteps));
                    mActiveRecordPreference.setTodayNewRecord(AnalysisMode.TOTAL_STEP, true);
                    mActiveRecordPreference.setGoaledMessage(SocialEventType.NEW_RECORD.getIntValue() + "," + AnalysisMode.TOTAL_STEP.getValue() + ";");
                    mCachedRemoteData.addActiveLog(SocialEventType.NEW_RECORD.getIntValue(), AnalysisMode.TOTAL_STEP, null, System.currentTimeMillis());
                    mCachedRemoteData.broadcastNemoCallbackEvents(mNemoCallbackListenerList,new GoalEvent());

                    // The best record is copied into the user preference, stored locally and sent
                    // to the local service manager as a replace request. If no user preference is
                    // stored, this step is skipped.
                    DocDataUserPreference docDataUserPreference = mUserPrefsSetting.get(DocDataUserPreference.class);
                    if (docDataUserPreference != null) {
                        docDataUserPreference.bestRecord.put(AnalysisMode.TOTAL_STEP.getValue(), currSteps);
                        docDataUserPreference.lastRecordTime = mActiveRecordPreference.getLastBreakRecordTime();
                        mUserPrefsSetting.setGsonString(docDataUserPreference);

                        mCachedRemoteData.getLocalServiceManager().execute(
                                new ApiRequest.BasicReplaceBuilder()
                                        .addDocument(docDataUserPreference.toEventDocument())
                                        .build());
                    }
                }
                // The last record follows the total on every step above it, even when the
                // notification was suppressed, so later events compare against the newest value.
                mActiveRecordPreference.setLastRecord(AnalysisMode.TOTAL_STEP, currSteps);
                mActiveRecordSetting.setGsonString(mActiveRecordPreference);
            }
            // Updated on every call while a display preference exists, so the next crossing test
            // starts from this total.
            mPrevSteps = currSteps;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first so that startNow ignores further requests while the service is alive.
        STARTED = true;
        // Registration delivers ApiErrors.SessionTokenExpiredEvent to onEvent; the check avoids
        // registering twice.
        if (!mBus.isRegistered(this))
            mBus.register(this);


        mHaveSelfWidget = mWidgetSetting.get();
        mDebugLogger.writeMessage("NemoMainService init getHaveSelfWidget " + mHaveSelfWidget);
        mDisplayPreference = mGridsSetting.get(DocDataDisplayPreference.class);
        if (mDisplayPreference == null) {
            mDisplayPreference = new DocDataDisplayPreference();
        }
        // Both values stay 0 when no user preference has been stored yet.
        float lastStepRecord = 0;
        long lastRecordTime = 0;
        DocDataUserPreference docDataUserPreference = mUserPrefsSetting.get(DocDataUserPreference.class);
        if (docDataUserPreference != null) {
            lastStepRecord = docDataUserPreference.bestRecord.get(AnalysisMode.TOTAL_STEP.getValue()).floatValue();
            lastRecordTime = docDataUserPreference.lastRecordTime;
        }

         mDebugLogger.writeMessage("onCreate() lastStepRecord " + lastStepRecord);

        mActiveRecordPreference = ActiveRecordPreference.buildFrom(mActiveRecordSetting);
        if (mActiveRecordPreference == null) {
            mActiveRecordPreference = new ActiveRecordPreference(System.currentTimeMillis());
        }
        // Syncs the record preference with the current target and stored best before any sensor is
        // started, so the first checkAchievement sees consistent values.
        mActiveRecordPreference.setTodayTarget(AnalysisMode.TOTAL_STEP, mDisplayPreference.getActiveTarget(AnalysisMode.TOTAL_STEP));
        mActiveRecordPreference.setLastRecord(AnalysisMode.TOTAL_STEP, lastStepRecord);
        mActiveRecordPreference.setLastRecordTime(lastRecordTime);

        // The thread must be started before its looper is handed to the handler that the messages
        // below are posted to.
        mNonUiHandlerThread = new HandlerThread(NemoMainService.class.getSimpleName());
        mNonUiHandlerThread.start();
        mNonUiHandler = new Handler(mNonUiHandlerThread.getLooper(), mNonUiHandlerCallback);

        // Created before the power saver message is posted, so sensor callbacks find an existing
        // list.
        mNemoCallbackListenerList = new RemoteCallbackList<>();

        /*choose the sensor manager: batched step detector, sensor hub or phone*/
        Sensor sensor = mSensorManager.getDefaultSensor(Sensor.TYPE_STEP_DETECTOR);
        // Priority order: a platform step detector selects the batched manager and sets the batch
        // flag. Otherwise the sensor hub is used when its setting is on or the Devices check
        // passes, and the phone manager is the fallback.
        if (sensor != null) {
            mBatchSensorSetting.set(true);
            mSensorManagerType = MANAGER_TYPE_BATCHED;
        } else if (mSensorHubSetting.isTrue() || Devices.isHtc()) {
            mSensorManagerType = MANAGER_TYPE_SENSOR_HUB;
        } else {
            mSensorManagerType = MANAGER_TYPE_PHONE;
        }
        Timber.d("SensorManagerType = " + mSensorManagerType);

        mMode = DocModeType.UNKNOWN;

        //check power save mode to power on
        mNonUiHandler.sendEmptyMessage(MSG_SENSOR_HUB_POWER_SAVE);

        // Seeds mPrevSteps with today's total so the first step event can detect a goal crossing;
        // if today's total is 0, that first event skips it.
        mPrevSteps = mCachedRemoteData.getTodayDoc().docData.daySummary.getTotalSteps();
        mBDILogs.sendActionEventLog("on_create", "BDI_FunFit_nemo_main_service", null, null);
        Timing.createAndStart("service_timing_label", 86400000, mBDILogs.getBdiTracker());
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent arrives when the system recreates the sticky service, and it is treated as
        // no foreground request.
        if (intent != null)
        {
            if (intent.getBooleanExtra("extra_foreground", false))
            {
                onActivityStart(this);
            }
        }

        // START_STICKY asks the system to recreate the service after it has been killed.
        return START_STICKY;
    }

    public void onEvent(ApiErrors.SessionTokenExpiredEvent event)
    {
        Timber.d("NemoMainService Session Expired!");
        final long now = System.currentTimeMillis();
        // Example: an expiry on a day when the last notice came yesterday shows a notice and
        // stores now; a second expiry on the same day is ignored.
        if (event.expired && !TimeUtils.isSameDay(mLastExpireTimeSetting.get(), now)) {
            sendNotification(NemoMainService.this, getString(R.string.login_oops), getString(R.string.login_error_account_expired));
            mLastExpireTimeSetting.set(now);
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        STARTED = false;
        if (mBus.isRegistered(this)) {
            mBus.unregister(this);
        }

        // Teardown is queued in order on the handler thread: power saver and sensors first, then
        // the quit, so the thread stays alive until the disable has run.
        mNonUiHandler.sendEmptyMessage(MSG_DISABLE_POWER_SAVER);
        mNonUiHandler.sendEmptyMessage(MSG_QUIT_NON_UI_THREAD);
        mBDILogs.sendActionEventLog("on_destroy", "BDI_FunFit_nemo_main_service", null, null);
        // Uses the same label as the Timing started in onCreate.
        mBDILogs.sendLog(1, "BDI_FunFit_nemo_main_service", "service_life", null, null, "service_timing_label");
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Every bind returns the same stub, so all clients share the listener list and the cached
        // preferences.
        return stub;
    }

    /*
    Notification
     */
    private void sendNotification(Context context, String title, String message) {

        // Nothing is shown if the user preference is missing or its notification mode is 0.
        DocDataUserPreference prefs = mUserPrefsSetting.get(DocDataUserPreference.class);
        if (prefs == null) {
            Timber.w("Something went wrong DocDataUserPreference is null!");
        } else if (prefs.notification != 0) { // 0: notifications disabled
            // Every notification uses the same id, so a new one replaces any still on screen.
            int NOTIFICATION_ID = context.getResources().getInteger(R.integer.notification_id);
            Intent startSettingIntent = new Intent(context, SplashActivity.class);
            // Tapping the notification opens SplashActivity.
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, startSettingIntent, 0);
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                    .setSmallIcon(R.drawable.ic_launcher)
                    .setContentTitle(title)
                    .setAutoCancel(true)
                    .setContentText(message)
                    .setContentIntent(pendingIntent);

            // Mode 2 adds sound, 3 adds vibration and 4 uses DEFAULT_ALL; any other non-zero value
            // shows a notification without defaults.
            switch (prefs.notification) {
                case 2:
                    builder = builder.setDefaults(Notification.DEFAULT_SOUND);
                    break;
                case 3:
                    builder = builder.setDefaults(Notification.DEFAULT_VIBRATE);
                    break;
                case 4:
                    builder = builder.setDefaults(Notification.DEFAULT_ALL);
                    break;
            }

            Notification notification = builder.build();

            mNotificationManager.notify(NOTIFICATION_ID, notification);
        }
    }

    public void setError() {
        // Acts only once: after the low sampling flag is set, later calls neither rewrite it nor
        // send another ErrorEvent. The flag feeds NormalPowerSaver the next time one is built.
        if (!mLowSamplingSetting.isTrue()) {
            mLowSamplingSetting.set(true);
            mCachedRemoteData.broadcastNemoCallbackEvents(mNemoCallbackListenerList,new ErrorEvent());
        }
    }

    public void goWake(int type,boolean enableEnterTarget) {
        // Locked on the service so goWake and goSleep cannot interleave.
        synchronized(this) {
            Timber.d("NemoMainSerice goWake " + enableEnterTarget);
            mDebugLogger.writeMessage("NemoMainSerice goWake " + enableEnterTarget);
            switch (type) {
                case MANAGER_TYPE_PHONE:
                    mActiveSensorManager = new PhoneActiveSensorManager(this);
                    break;
                case MANAGER_TYPE_SENSOR_HUB:
                    mActiveSensorManager = new SensorHubActiveSensorManager(this, mLastActiveEventTimeSetting,mDebugLogger,enableEnterTarget);
                    break;
                case MANAGER_TYPE_BATCHED:
                    mActiveSensorManager = new AndroidBatchedSensorManager(mSensorManager,
                            mSumModeTimeSetting, mSumModeStepSetting, mSumWalkModeTimeSetting, mSumRunModeTimeSetting);
                    break;
            }
            // Both event types go to the same listener, which tells them apart by sensor type.
            mActiveSensorManager.registerActiveSensorEventListener(SENSOR_TYPE_STEP, mActiveSensorEventListener);
            mActiveSensorManager.registerActiveSensorEventListener(SENSOR_TYPE_MODE, mActiveSensorEventListener);
            if(enableEnterTarget && type == MANAGER_TYPE_SENSOR_HUB)
            {
                mActiveSensorManager.quit();
            }
        }
    }

    public void goSleep() {
        synchronized(this) {
            Timber.d("NemoMainService goSleep");
            mDebugLogger.writeMessage("NemoMainService goSleep");
            // Acts on the manager most recently built by goWake.
            mActiveSensorManager.unregisterActiveSensorEventListener(SENSOR_TYPE_STEP, mActiveSensorEventListener);
            mActiveSensorManager.unregisterActiveSensorEventListener(SENSOR_TYPE_MODE, mActiveSensorEventListener);
            mActiveSensorManager.quit();
        }
    }

    /**
     * Replaced on each enable; disablePowerSaver and resetHaveSelfWidget act on the current one.
     */
    private PowerSaver mPowerSaver;

    /**
     * Each call builds a new power saver for the current type and then starts the matching sensor
     * manager. The flag is true only for the startup message.
     */
    private void enablePowerSaver(boolean enableEnterTarget) {
        switch (mSensorManagerType) {
            case MANAGER_TYPE_PHONE:
                mPowerSaver = new NormalPowerSaver(this, mLowSamplingSetting.get(),mHaveSelfWidget,mDebugLogger);
                break;
            case MANAGER_TYPE_SENSOR_HUB:
                mPowerSaver = new SensorHubPowerSaver(this,mHaveSelfWidget,mDebugLogger);
                break;
            case MANAGER_TYPE_BATCHED:
                mPowerSaver = new AndroidBatchPowerSaver(this,mHaveSelfWidget,mDebugLogger);
                break;
        }
        goWake(mSensorManagerType,enableEnterTarget);
    }

    private void disablePowerSaver() {

        // The power saver is destroyed before the sensors stop.
        mPowerSaver.onDestroy();
        goSleep();

    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        // Queues the same teardown as onDestroy when the task is removed, but leaves STARTED and
        // the EventBus registration unchanged.
        mDebugLogger.writeMessage("onTaskRemove()");
        mNonUiHandler.sendEmptyMessage(MSG_DISABLE_POWER_SAVER);
        mNonUiHandler.sendEmptyMessage(MSG_QUIT_NON_UI_THREAD);
    }
}
