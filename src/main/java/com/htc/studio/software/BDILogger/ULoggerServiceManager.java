/*
 * Keeps one process-wide manager that owns the persistent Store. It schedules periodic dispatch of
 * stored payloads on the main looper and forwards dispatch requests to the worker thread once one
 * is registered through initialize. The timer is a delayed MSG_DISPATCH message that re-arms
 * itself after each dispatch while the period is positive and the store was last seen as
 * non-empty. Store-empty reports from the store's listener and connectivity updates both go to
 * updatePowerSaveMode, which stops the timer when the store is empty or the device is offline and
 * restarts it when neither holds.
 */
package com.htc.studio.software.BDILogger;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

/**
 * Payloads are stored to the Store and then dispatched to the server. This is
 * managed with PowerSaveMode. When the store is empty and/or there is no
 * connectivity, PowerSaveMode is initiated automatically. This class manages
 * these events, as well as the timer for dispatching.
 * 
 */
class ULoggerServiceManager implements ServiceManager {
    private static ULoggerServiceManager sInstance;
    private Context mContext;

    private boolean mPendingDispatch = true;
    /**
     * Defaults to 1800 seconds (30 minutes); every check treats zero or a negative value as "no
     * timer".
     */
    private int mDispatchPeriodInSeconds = 1800;
    private Handler mHandler;

    /**
     * Last states recorded by updatePowerSaveMode; they start as "store has data, network up", so
     * the first real change is measured against that.
     */
    private boolean mStoreIsEmpty = false;
    private boolean mIsConnected = true;
    private Store mStore;

    /*
     * Ensure all asynchronous access to this are volatile
     */
    private volatile ULoggerThread mThread;

    private ULoggerServiceManager(Context context) {
        if (context != null) {
            mContext = context.getApplicationContext();
        }
    }

    /**
     * Lazily created under the class lock; later callers' contexts are ignored, so the first
     * context decides whether getStore can succeed.
     */
    public static synchronized ULoggerServiceManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new ULoggerServiceManager(context);
        }
        return sInstance;
    }

    /**
     * Only the first non-null thread is accepted. Since mPendingDispatch starts true, that
     * registration triggers an immediate dispatch.
     */
    synchronized void initialize(ULoggerThread thread) {
        if (mThread == null && thread != null) {
            mThread = thread;
            if (mPendingDispatch) {
                mThread.dispatch();
            }
        }
    }

    /**
     * Passes mListener to the store so its empty reports reach updatePowerSaveMode, and creates
     * the handler here, so the timer starts only once the store is first requested.
     */
    synchronized Store getStore() {
        if (mStore == null) {
            if (mContext == null) {
                Log.throwException("Error: Cant get a mStore unless we have a context",
                        new IllegalStateException("Cant get a mStore unless we have a context"));
                return null;
            }
            mStore = new PersistentStore(mListener, mContext);
        }

        if (mHandler == null) {
            initializeHandler();
        }
        return mStore;
    }

    private void initializeHandler() {
        // Binding to the main looper means timer messages run on the main thread whichever thread
        // called getStore.
        mHandler = new Handler(mContext.getMainLooper(), new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                if (MSG_DISPATCH == msg.what) {
                    ULoggerServiceManager.this.dispatch();
                    // For example, with a period of 1800 and a non-empty store, the next dispatch
                    // is queued 1,800,000 ms later.
                    if (mDispatchPeriodInSeconds > 0 && !mStoreIsEmpty) {
                        sendDispatchMessage(mDispatchPeriodInSeconds);
                    }
                }
                return true;
            }
        });

        if (mDispatchPeriodInSeconds > 0) {
            sendDispatchMessage(mDispatchPeriodInSeconds);
        }
    }

    private void sendDispatchMessage(int periodInSeconds) {
        // The hasMessages check stops repeated calls from stacking extra timer messages; 1000L
        // makes the multiplication long so large periods don't overflow int.
        if (!mHandler.hasMessages(MSG_DISPATCH)) {
            mHandler.sendEmptyMessageDelayed(MSG_DISPATCH, periodInSeconds * 1000L);
        }
    }

    @Override
    public synchronized void dispatch() {
        if (mThread == null) {
            Log.wDebug("dispatch call queued.  Need to call ULoggerServiceManager.getInstance().initialize().");
            mPendingDispatch = true;
        } else {
            mThread.dispatch();
        }
    }

    public synchronized void setDispatchPeriod(int dispatchPeriodInSeconds) {
        if (mHandler == null) {
            Log.wDebug("Need to call initialize() and be in fallback mode to start dispatch.");
            mDispatchPeriodInSeconds = dispatchPeriodInSeconds;
        } else {
            // The pending message is removed only when one could be running under the old period,
            // so the new period replaces it rather than adding to it.
            if (!mStoreIsEmpty && Utils.isNetworkConnected() && mDispatchPeriodInSeconds > 0) {
                mHandler.removeMessages(ULoggerServiceManager.MSG_DISPATCH);
            }

            mDispatchPeriodInSeconds = dispatchPeriodInSeconds;

            if (dispatchPeriodInSeconds > 0) {
                if (!mStoreIsEmpty && Utils.isNetworkConnected()) {
                    sendDispatchMessage(dispatchPeriodInSeconds);
                }
            }
        }
    }

    /**
     * Updates the connectivity status of the client device.
     * 
     * @param isConnected
     *            whether the device is connected
     */
    public synchronized void updateConnectivityStatus(boolean isConnected) {
        updatePowerSaveMode(mStoreIsEmpty, isConnected);
    }

    private StoreStateListener mListener = new StoreStateListener() {
        @Override
        public void reportStoreIsEmpty(boolean isStoreEmpty) {
            updatePowerSaveMode(isStoreEmpty, Utils.isNetworkConnected());
        }
    };

    /**
     * The connectivity half of the change test compares against the last connectivity state seen
     * here, so both store-empty and connectivity changes are detected.
     */
    synchronized void updatePowerSaveMode(boolean storeIsEmpty, boolean isConnected) {
        // Acts only when either state differs from the recorded one; the new states are saved
        // afterwards so the next call compares against them.
        if (mStoreIsEmpty != storeIsEmpty || mIsConnected != isConnected) {
            if (storeIsEmpty || !isConnected) {
                if (mDispatchPeriodInSeconds > 0 && mHandler != null) {
                    mHandler.removeMessages(ULoggerServiceManager.MSG_DISPATCH);
                }
            }

            if (!storeIsEmpty && isConnected && mDispatchPeriodInSeconds > 0 && mHandler != null) {
                sendDispatchMessage(mDispatchPeriodInSeconds);
            }
            Log.iDebug("PowerSaveMode " + ((storeIsEmpty == false && isConnected) ? "terminated." : "initiated."));
            mStoreIsEmpty = storeIsEmpty;
            mIsConnected = isConnected;
        }
    }

    private static final int MSG_DISPATCH = 1;
}
