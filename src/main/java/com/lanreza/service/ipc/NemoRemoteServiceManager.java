/*
 * Binds to NemoMainService and wraps its INemoService binder so callers can use it through plain
 * method calls. connect() starts the bind and schedules a one-second retry through
 * mConnectHandler. The ServiceConnection callbacks store or drop the binder proxy and move
 * mConnectionState, and setState tells each registered StateChangeListener about every real
 * change. Every forwarding method calls through mINemoService and catches any exception, so a
 * missing or dead service gives a log line, null, -1, a local fallback value or an OTHER_ERROR
 * result to the observer instead of a throw. Callers should wait for CONNECTED before relying on
 * results.
 */
package com.lanreza.service.ipc;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.lanreza.analysis.AnalysisMode;
import com.lanreza.data.ConnectionStatusCode;
import com.lanreza.data.api.model.event.EventDocument;
import com.lanreza.data.api.model.event.profile.DocDataDisplayPreference;
import com.lanreza.data.event.WrapActiveSummaryEvent;
import com.lanreza.data.social.ActiveRecordPreference;
import com.lanreza.service.NemoMainService;
import com.valdato.data.prefs.GsonLocalSetting;
import com.valdato.util.DebugLogger;

import java.util.concurrent.CopyOnWriteArrayList;

import timber.log.Timber;

/**
 * Nemo Remote Service Manager, used to interact with NemoMainService.
 * Manages the service connection and forwards calls to the bound service.
 */
public class NemoRemoteServiceManager {

    /**
     * Application context taken in the constructor; bindService and unbindService must both use
     * this same context.
     */
    private Context mContext;

    /**
     * Binder proxy set in onServiceConnected and nulled when the state becomes DISCONNECTED; while
     * it is null, every forwarding call throws and falls into its catch block.
     */
    private INemoService mINemoService;

    /**
     * After construction only setState writes this.
     */
    private ServiceState mConnectionState;
    private CopyOnWriteArrayList<StateChangeListener> mStateChangeListeners;

    /**
     * Built with the no-argument constructor, so it runs on the looper of the thread that
     * constructs the manager. Message what 0 is the delayed bind retry: connect() queues it, and
     * onServiceConnected and disconnect() remove it.
     */
    private Handler mConnectHandler = new Handler() {

        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    connectInternal();
                    break;
            }
        }

    };

    private ServiceConnection mConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName name, IBinder iBinder) {
            // Connected, so the pending retry is no longer needed.
            mConnectHandler.removeMessages(0);

            mDebugLogger.writeMessage("NemoRemoteServiceManager: Connected");
            Timber.d("NemoRemoteServiceManager: Connected");

            // Stored before setState so listeners reacting to CONNECTED can already call through
            // the proxy.
            mINemoService = INemoService.Stub.asInterface(iBinder);

            setState(ServiceState.CONNECTED);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            Timber.d("NemoRemoteServiceManager: Disconnected");

            // setState clears mINemoService after the listeners run, so later forwarding calls
            // fail into their catch blocks.
            setState(ServiceState.DISCONNECTED);
        }

    };

    /**
     * Gson-backed local settings, read only as fallbacks when the service preference getters fail.
     */
    private final GsonLocalSetting mActiveRecordSetting;
    private final GsonLocalSetting mDisplaySetting;
    private final DebugLogger mDebugLogger;

    public NemoRemoteServiceManager(Context context, GsonLocalSetting activeRecordSetting, GsonLocalSetting displaySetting, DebugLogger debugLogger) {
        mContext = context.getApplicationContext();
        mStateChangeListeners = new CopyOnWriteArrayList<StateChangeListener>();
        mConnectionState = ServiceState.DISCONNECTED;
        mActiveRecordSetting = activeRecordSetting;
        mDisplaySetting = displaySetting;
        mDebugLogger = debugLogger;
    }

    public boolean isConnected() {
        return mConnectionState == ServiceState.CONNECTED;
    }

    /**
     * Connect to the service. Binding is retried once after a second if not connected by then.
     **/
    public void connect() {
        // Any state other than CONNECTED binds again, CONNECTING included. Example: connect() at
        // t=0 binds and queues a retry for t=1000 ms. If onServiceConnected arrives at t=300 the
        // retry is removed; otherwise connectInternal binds a second time at t=1000.
        if (mConnectionState != ServiceState.CONNECTED) {
            connectInternal();
            mConnectHandler.sendEmptyMessageDelayed(0, 1000);
        }
    }

    private void connectInternal() {
        mDebugLogger.writeMessage("NemoRemoteServiceManager: connect " + mConnectionState);
        Timber.d("NemoRemoteServiceManager: connect " + mConnectionState);

        // Bind to the service, creating it if needed
        Intent intent = new Intent(mContext, NemoMainService.class);
        // BIND_AUTO_CREATE starts NemoMainService if it is not running; the result arrives later
        // on mConnection.
        mContext.bindService(intent, mConnection, Context.BIND_AUTO_CREATE);

        // CONNECTING is set as soon as bindService returns; CONNECTED comes only from
        // onServiceConnected.
        setState(ServiceState.CONNECTING);
    }

    /**
     * Disconnect from the service.
     */
    public void disconnect() {
        // Cancel any pending connect retry
        mConnectHandler.removeMessages(0);

        mDebugLogger.writeMessage("NemoRemoteServiceManager: disconnect " + mConnectionState);
        Timber.d("NemoRemoteServiceManager: disconnect " + mConnectionState);

        // Unbinds only from CONNECTED; from CONNECTING no unbind is done here.
        if (mConnectionState == ServiceState.CONNECTED) {
            mContext.unbindService(mConnection);
        }

        // Only onServiceDisconnected moves the state on to DISCONNECTED, and only that step clears
        // mINemoService.
        setState(ServiceState.DISCONNECTING);
    }


    private void setState(ServiceState newState) {
        mDebugLogger.writeMessage("NemoRemoteServiceManager: set " + mConnectionState + " to " + newState);
        Timber.d("NemoRemoteServiceManager: set " + mConnectionState + " to " + newState);

        // Setting the same state again logs but notifies no one, so listeners see only real
        // transitions, each paired with its previous state.
        if (mConnectionState != newState) {
            ServiceState oldState = mConnectionState;
            mConnectionState = newState;

            // Listeners run synchronously on the caller's thread while the list lock is held.
            synchronized (mStateChangeListeners) {
                for (StateChangeListener l : mStateChangeListeners) {
                    l.onStateChanged(oldState, newState);
                }
            }

            // The proxy is dropped after the listeners run, so a listener handling DISCONNECTED
            // still sees the old reference.
            if (mConnectionState == ServiceState.DISCONNECTED) {
                mINemoService = null;
            }
        }
    }

    public void addStateListener(StateChangeListener l) {
        // The lock makes contains-then-add atomic with the other add and remove calls, so a
        // listener is held at most once.
        synchronized (mStateChangeListeners) {
            if (!mStateChangeListeners.contains(l)) {
                mStateChangeListeners.add(l);
            }
            return;
        }
    }

    public void removeStateListener(StateChangeListener l) {
        synchronized (mStateChangeListeners) {
            if (mStateChangeListeners.contains(l)) {
                mStateChangeListeners.remove(l);
            }
            return;
        }
    }

    public void registerNemoListener(INemoCallbackListener listener) {
        try {
            // With no proxy, the exception is only logged and the callback is never registered.
            mINemoService.registerNemoListener(listener);
        } catch (Exception e) {
            Timber.d(e, "Remote Service Register Error " + e.getMessage());
        }
    }


    public void unregisterNemoListener(INemoCallbackListener listener) {
        try {
            mINemoService.unregisterNemoListener(listener);
        } catch (Exception e) {
            Timber.d(e, "Remote Service Unregister Error " + e.getMessage());
        }
    }

    public WrapActiveSummaryEvent getTodayWrapDoc() {
        try {
            return mINemoService.getTodayWrapDoc();
        } catch (Exception e) {
            Timber.d(e, "Fetch Remote Doc Failed " + e.getMessage());
        }

        return null;
    }

    public float getTodayCurrentData(AnalysisMode type) {
        WrapActiveSummaryEvent doc = getTodayWrapDoc();
        // -1 marks "no document", for example when not connected; otherwise the value is
        // doc.getSum(type).
        return doc != null ? doc.getSum(type) : -1;
    }

    public void syncCloudTodayDoc(INemoObserver observer, int timeout) {
        try {
            mINemoService.syncCloudTodayDoc(observer, timeout);
        } catch (Exception e) {
            // On any failure the observer still receives OTHER_ERROR, so a caller waiting on it
            // completes. An exception from the observer itself, including a null observer, is
            // ignored.
            try {
                observer.onFinished(ConnectionStatusCode.OTHER_ERROR.getIntValue());
            } catch (Exception e1) {

            }
            Timber.d(e, "Sync Cloud Today Doc Failed " + e.getMessage());
        }
    }

    public void uploadRemoteTodayDoc(INemoObserver observer, int stepInterval, int timeInterval, boolean canUploadListener) {
        try {
            // Fills in timeout 100000 and canUploadChangeDoc true for the six-argument service
            // call.
            mINemoService.uploadTodayDoc(observer, stepInterval, timeInterval, canUploadListener, 1000 * 100, true);
        } catch (Exception e) {
            try {
                observer.onFinished(ConnectionStatusCode.OTHER_ERROR.getIntValue());
            } catch (Exception e1) {

            }
            Timber.d(e, "Upload Remote Today Doc Failed " + e.getMessage());
        }
    }

    public void uploadRemoteTodayDoc(INemoObserver observer, int stepInterval, int timeInterval, boolean canUploadListener, int timeout, boolean canUploadChangeDoc) {
        try {
            mINemoService.uploadTodayDoc(observer, stepInterval, timeInterval, canUploadListener, timeout, canUploadChangeDoc);
        } catch (Exception e) {
            try {
                observer.onFinished(ConnectionStatusCode.OTHER_ERROR.getIntValue());
            } catch (Exception e1) {

            }
            Timber.d(e, "Upload Remote Today Doc Failed " + e.getMessage());
        }
    }

    public void uploadRemoteTodayDoc() {
        try {
            // Passes no observer, zero intervals and no listener upload, so a failure here is only
            // logged.
            mINemoService.uploadTodayDoc(null, 0, 0, false, 1000 * 100, true);
        } catch (Exception e) {
            Timber.d(e, "Upload Remote Today Doc Failed " + e.getMessage());
        }
    }

    public void clearTodayDoc() {
        try {
            mINemoService.clearTodayDoc();
        } catch (Exception e) {
            Timber.d(e, "Clear Today Doc Failed " + e.getMessage());
        }
    }

    public void clearActiveLog() {
        try {
            mINemoService.clearActiveLog();
        } catch (Exception e) {
            Timber.d(e, "Clear Active Log Failed " + e.getMessage());
        }
    }

    public EventDocument getActiveLog() {
        try {
            return mINemoService.getActiveLog();
        } catch (Exception e) {
            Timber.d(e, "Get Active Log Failed " + e.getMessage());
        }
        return null;
    }

    public void syncCloudActiveLog(INemoObserver observer, int timeout) {
        try {
            mINemoService.syncCloudActiveLog(observer, timeout);
        } catch (Exception e) {
            try {
                observer.onFinished(ConnectionStatusCode.OTHER_ERROR.getIntValue());
            } catch (Exception e1) {

            }
            Timber.d(e, "Sync Cloud Active Log Failed " + e.getMessage());
        }
    }

    public void uploadActiveLog(INemoObserver observer, int timeout, boolean canUploadChangeDoc) {
        try {
            mINemoService.uploadActiveLog(observer, timeout, canUploadChangeDoc);
        } catch (Exception e) {
            try {
                observer.onFinished(ConnectionStatusCode.OTHER_ERROR.getIntValue());
            } catch (Exception e1) {

            }
            Timber.d(e, "Update Active Log Failed " + e.getMessage());
        }
    }

    public void addActiveLog(int source, AnalysisMode dataType, String value, long time) {
        try {
            // Sends the enum ordinal, so reordering the AnalysisMode constants changes the int the
            // service receives.
            mINemoService.addActiveLog(source, dataType.ordinal(), value, time);
        } catch (Exception e) {
            Timber.d(e, "Add Active Log Failed " + e.getMessage());
        }
    }

    public void setSensorManagerType(int managerType) {
        try {
            mINemoService.setSensorManagerType(managerType);
        } catch (Exception e) {
            Timber.d(e, "Set Sensor Manager Type Failed " + e.getMessage());
        }
    }

    public ActiveRecordPreference getActiveRecordPreference() {
        try {
            return mINemoService.getActiveRecordPreference();
        } catch (Exception e) {
            Timber.d(e, "Get ActiveRecordPreference Failed " + e.getMessage());
        }
        // Fallback when the service call fails: the locally stored preference, or else a new one
        // built from the current time.
        ActiveRecordPreference pref = mActiveRecordSetting.get(ActiveRecordPreference.class);
        if (pref != null) {
            return pref;
        } else {
            return new ActiveRecordPreference(System.currentTimeMillis());
        }
    }

    public void setActiveRecordPreference(ActiveRecordPreference preference) {
        try {
            // Setters have no local fallback; on failure nothing is written to
            // mActiveRecordSetting here.
            mINemoService.setActiveRecordPreference(preference);
        } catch (Exception e) {
            Timber.d(e, "Set ActiveRecordPreference Failed " + e.getMessage());
        }
    }

    public DocDataDisplayPreference getDisplayPreference() {
        try {
            return mINemoService.getDisplayPreference();
        } catch (Exception e) {
            Timber.d(e, "Get DocDataDisplayPreference Failed " + e.getMessage());
        }
        // Same fallback order as getActiveRecordPreference: the stored setting, or else a default
        // DocDataDisplayPreference.
        DocDataDisplayPreference pref = mDisplaySetting.get(DocDataDisplayPreference.class);
        if (pref != null) {
            return pref;
        } else {
            return new DocDataDisplayPreference();
        }
    }

    public void setDisplayPreference(DocDataDisplayPreference pref) {
        try {
            mINemoService.setDisplayPreference(pref);
        } catch (Exception e) {
            Timber.d(e, "Set DocDataDisplayPreference Failed " + e.getMessage());
        }
    }

    public void resetHaveSelfWidget(boolean haveSelfWidget) {
        try {
            mINemoService.resetHaveSelfWidget(haveSelfWidget);
        } catch (Exception e) {
            Timber.d(e, "resetHaveSelfWidget Failed " + e.getMessage());
        }
    }
}
