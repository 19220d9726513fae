/*
 * Schedules and performs periodic fetches of a remote logging policy. initialize stores the worker
 * thread once and creates a main-looper Handler; its message 2 queues a policy request on that
 * thread and re-arms itself after mPolicyRequestPeriodInSeconds. requestPolicy asks the server
 * through LogLib, with up to three attempts, and stores the success time, policy version and
 * enabled flag in the "BDILoggerPolicy" preferences. It then sets the period to one week after a
 * success, or to one day after failures or a failed network/battery check. getPolicyLogEnabled
 * reads the stored flag, which BDILogger.getEnableLogger consults.
 */
package com.htc.studio.software.BDILogger;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;

import com.htc.studio.software.BDILogger.Loglib.LogLib;

class BDILoggerPolicyServiceManager {
    private static BDILoggerPolicyServiceManager sInstance = null;
    private Context mContext;
    /**
     * volatile because it is written under the lock in initialize but read by the handler's
     * callback.
     */
    private volatile ULoggerThread mThread;
    /**
     * 604800 seconds is seven days; the retry value 86400 used below is one day.
     */
    private int mPolicyRequestPeriodInSeconds = 604800;
    private Handler mPolicyRequestHandler;

    private BDILoggerPolicyServiceManager(Context context) {
        if (context != null){
            mContext  = context.getApplicationContext();
        }
    }

    public synchronized static BDILoggerPolicyServiceManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new BDILoggerPolicyServiceManager(context);
        }
        return sInstance;
    }

    /**
     * Only the first non-null thread is kept and later calls are ignored; a null thread leaves the
     * manager uninitialized, so a later call can still set it up.
     */
    synchronized void initialize(ULoggerThread thread) {
        if (mThread == null) {
            if (thread != null) {
                mThread = thread;
                if (mPolicyRequestHandler == null) {
                    initializePolicyRequestHandler();
                }
            } else {
                return;
            }
        }
    }

    private void initializePolicyRequestHandler() {
        mPolicyRequestHandler = new Handler(mContext.getMainLooper(),
                new Handler.Callback() {

                    @Override
                    public boolean handleMessage(Message msg) {
                        // Every message is reported as handled, but only what == 2 triggers a
                        // request.
                        if (2 == msg.what) {
                            addPolicyRequestToThreadQueue();

                            // Re-send policy request message after mPolicyRequestPeriodInSeconds.
                            if (mPolicyRequestPeriodInSeconds > 0) {
                                // The message being handled has already left the queue, so the
                                // hasMessages check in sendPolicyRequestMessage lets this re-arm
                                // go through.
                                sendPolicyRequestMessage(mPolicyRequestPeriodInSeconds);
                            }
                        }

                        return true;
                    }
                });

        SharedPreferences policyPreference = mContext.getSharedPreferences("BDILoggerPolicy",
                Context.MODE_PRIVATE);
        Long lastTime = policyPreference.getLong("PolicyLastRequestSuessTime", 0);
        // Initial delay is the rest of the period since the last success. For example, a success 2
        // days ago gives 172800 s, so the delay is 604800 - 172800 = 432000 s. No stored time, an
        // overdue period, or a non-positive difference (clock moved back) leave the delay at 0 and
        // request right away.
        int durationInSeconds = (int) ((System.currentTimeMillis() - lastTime) / 1000);
        int initPolicyRequestPeriodInSeconds = 0;
        if (lastTime > 0 && durationInSeconds > 0 && durationInSeconds < mPolicyRequestPeriodInSeconds) {
            initPolicyRequestPeriodInSeconds = mPolicyRequestPeriodInSeconds - durationInSeconds;
            Log.vDebug("initializePolicyRequestHandler(), last time get policy is " + durationInSeconds
                    + " seconds ago.");
        } else if (lastTime == 0){
            Log.vDebug("initializePolicyRequestHandler(), never get policy before.");
        } else if (durationInSeconds >= mPolicyRequestPeriodInSeconds) {
            Log.vDebug("initializePolicyRequestHandler(), didn't get policy longer than default period. " +
                    "so get policy now. default period=" + mPolicyRequestPeriodInSeconds + " seconds.");
        }

        Log.vDebug("initializePolicyRequestHandler(), get policy after " + initPolicyRequestPeriodInSeconds + " seconds.");
        sendPolicyRequestMessage(initPolicyRequestPeriodInSeconds);
    }

    private synchronized void addPolicyRequestToThreadQueue() {
        if (mThread != null) {
            mThread.addPolicyRequest();
        }
    }

    /**
     * A no-op when the period is unchanged; otherwise it cancels the pending message and schedules
     * anew from now, and a non-positive period stops the schedule.
     */
    private synchronized void setPolicyRequestPeriod(int policyRequestPeriodInSeconds) {
        if (policyRequestPeriodInSeconds != mPolicyRequestPeriodInSeconds) {
            mPolicyRequestPeriodInSeconds = policyRequestPeriodInSeconds;

            if (mPolicyRequestHandler == null) {
                Log.wDebug("Need to call initialize() and be in fallback mode to start policy request.");
            } else {
                mPolicyRequestHandler.removeMessages(2);
                if (mPolicyRequestPeriodInSeconds > 0) {
                    sendPolicyRequestMessage(mPolicyRequestPeriodInSeconds);
                    Log.vDebug("setPolicyRequestPeriod(), change period to get policy=" + policyRequestPeriodInSeconds);
                }
            }
        }
    }

    /**
     * Requires the handler to exist. It queues only when no message 2 is pending, so scheduled
     * requests never stack; seconds are multiplied by 1000L so large periods do not overflow int.
     */
    private void sendPolicyRequestMessage(int periodInSeconds) {
        if (!mPolicyRequestHandler.hasMessages(2)) {
            Log.vDebug("sendPolicyRequestMessage(), period=" + periodInSeconds);
            mPolicyRequestHandler.sendEmptyMessageDelayed(2, periodInSeconds*1000L);
        }
    }

    // Access this function will access SharedPreference. Please don't call
    // frequently.
    public void requestPolicy() {
        // Reads preferences and does network I/O; when the network/battery check fails, the next
        // attempt is pushed to one day.
        LogLib mLogLib = new LogLib();
        if (Utils.checkNetworkAndBattery(mContext)) {

            int retry = 0;

            SharedPreferences policyPreference = mContext.getSharedPreferences(
                    "BDILoggerPolicy", Context.MODE_PRIVATE);
            String policyVersion = policyPreference.getString(
                    "PolicyVersion", "0.0");
            SharedPreferences.Editor policyPreferenceEdit = policyPreference.edit();

            // Up to three attempts; only HttpStatusCode decides success, and the loop breaks on
            // the first success.
            do {
                // get log policy
                LogLib.PolicyResponse mResp = mLogLib.getLoggerPolicy(BDILogger.getAppId(), "APP", policyVersion);
                if (mResp.HttpStatusCode == LogLib.SendResult.SUCCESS.getValue()) {

                    // On success the last-request time is saved and the period goes back to one
                    // week, even if the policy itself is unchanged.
                    policyPreferenceEdit
                            .putLong(
                                    "PolicyLastRequestSuessTime",
                                    System.currentTimeMillis());
                    policyPreferenceEdit.apply();

                    // use these settings to decide when to send policy request again
                    setPolicyRequestPeriod(604800);

                    // use newest policy version
                    if (!mResp.hasError() && !mResp.isUpdateToDate()) {
                        // The ack is sent only while getEnableLogger reports true: before the new
                        // flag is stored if logging was on, or after it is stored if logging was
                        // just turned on. When logging stays off, no ack is sent.
                        boolean preLogEnabled = BDILogger.getInstance(mContext).getEnableLogger();
                        if(preLogEnabled) {
                            sendPolicyAckLog(mResp.policyVersion, mResp.policyEnableLogger);
                        }
                        policyPreferenceEdit.putBoolean("PolicyLogEnabled", mResp.policyEnableLogger);
                        policyPreferenceEdit.putString("PolicyVersion", mResp.policyVersion);
                        policyPreferenceEdit.apply();
                        boolean LogEnabled = BDILogger.getInstance(mContext).getEnableLogger();

                        if(!preLogEnabled && LogEnabled)
                        {
                            sendPolicyAckLog(mResp.policyVersion, mResp.policyEnableLogger);
                        }

                        Log.vDebug("[policy] policy updated, log enabled = " + getPolicyLogEnabled());
                    }

                    break;
                } else {
                    retry++;
                }
            } while (retry < 3);

            // if retry to send policy request 3 times, and all fail, create next
            // policy request message later.
            if (retry >= 3) {
                // All three attempts failed, so retry in one day instead of one week.
                setPolicyRequestPeriod(86400);
            }
        } else {
            setPolicyRequestPeriod(86400);
        }
    }

    private void sendPolicyAckLog(String version, boolean logEnabled){
        BDILog log = BDILogBuilder.createEvent("_policy",
                "policyAck",
                null,
                null)
                .addAttribute("appId", BDILogger.getAppId())
                .addAttribute("version", version)
                .addAttribute("logEnabled", Boolean.toString(logEnabled))
                .build();
        BDILogger.getInstance().getTracker("_BDILoggerInternalUseTracker_").send(log);
    }

    /**
     * Defaults to true when no policy has been stored yet.
     */
    public boolean getPolicyLogEnabled(){
        SharedPreferences policyPreference = mContext
                .getSharedPreferences("BDILoggerPolicy", Context.MODE_PRIVATE);
        boolean policyLogEnabled = policyPreference.getBoolean(
                "PolicyLogEnabled",true);
        return policyLogEnabled;
    }
}
