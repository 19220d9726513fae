/*
 * Handles day rollover and boot for a user who is logged in or in single mode. On the day-change
 * action or a system time change, it reschedules the alarm. If the cached today document's key no
 * longer matches the current date, it closes out that day: it sends BDI logs, stores a new best
 * step record through the remote service, uploads documents, clears the cached today document,
 * broadcasts a reset and cancels notifications. On boot, it reschedules the alarm and starts the
 * main and local-server services.
 */
package com.lanreza.service;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.aiqidi.nemo.R;
import com.lanreza.analysis.AnalysisMode;
import com.lanreza.bdilogger.BDILogs;
import com.lanreza.data.CachedRemoteData;
import com.lanreza.data.api.model.event.EventDocument;
import com.lanreza.data.api.model.event.profile.DocDataUserPreference;
import com.lanreza.data.social.ActiveRecordPreference;
import com.lanreza.data.util.DocUtil;
import com.lanreza.service.ipc.NemoRemoteServiceManager;
import com.lanreza.service.ipc.ServiceState;
import com.lanreza.service.ipc.StateChangeListener;
import com.lanreza.util.TimeUtils;
import com.valdato.data.UserManager;
import com.valdato.data.api.ApiRequest;
import com.valdato.data.api.model.user.ExternalType;
import com.valdato.data.prefs.GsonLocalSetting;
import com.valdato.service.ScopedReceiver;
import com.valdato.service.UserPreference;
import com.valdato.service.localserver.LocalServerControllerService;
import com.valdato.util.DebugLogger;

import java.util.Date;

import javax.inject.Inject;

import timber.log.Timber;

public class NemoReceiver extends ScopedReceiver {
    @Inject
    UserManager mUserManager;

    @Inject
    CachedRemoteData mCachedRemoteData;

    @Inject
    NemoRemoteServiceManager mRemoteServiceManager;

    @Inject @UserPreference
    GsonLocalSetting mUserPreference;

    @Inject
    DebugLogger mDebugLogger;

    @Inject
    BDILogs mBdiLogs;

    @Inject
    NotificationManager mNotificationManager;

    @Override
    public String getMortarScopeName() {
        // The class name gives each receiver type its own Mortar scope.
        return NemoReceiver.class.getName();
    }

    @Override
    public Object getDaggerModule() {
        return new Module();
    }

    @Override
    protected void onInjectedReceive(final Context context, Intent intent) {
        // Any broadcast is ignored unless the user is logged in or in single mode.
        if(!mUserManager.isLoggedIn() && !mUserManager.isInSingleMode()){
            return;
        }
        String action = intent.getAction();
        mDebugLogger.writeMessage("OnReceived " + action);

        if (context.getString(R.string.action_am_0).equals(action) || Intent.ACTION_TIME_CHANGED.equals(action)) {
            // The alarm is rescheduled before the day check, so it stays armed even when the day
            // has not changed.
            TimeUtils.setNextAlarmTimer(context);
            Date currentDate = new Date();
            String docKey = DocUtil.getDaySummaryDocKey(currentDate);
            Timber.w("currentDate time = " + currentDate.getTime());
            final EventDocument todayDoc = mCachedRemoteData.getTodayDoc();
            // The cached document still carries the previous day's key after midnight; if the keys
            // match, for example after a clock change within the same day, nothing is uploaded.
            if (!todayDoc.docKey.equals(docKey)) {
                // The step total is read now and captured for the listener, because clearTodayDoc
                // runs before the listener may fire.
                final float todaySteps = todayDoc.docData.daySummary.getTotalSteps();
                long timestamp = TimeUtils.getMidnightTimestamp(currentDate.getTime());
                // One second before that midnight, so the BDI upload carries a time just before
                // the new day begins.
                timestamp -= 1000;

                mCachedRemoteData.getTodayWrapDoc().uploadBDILog(mBdiLogs, timestamp);

                if(mUserManager.isInSingleMode()){
                    // Single-mode users are reported with the guest login type.
                    mBdiLogs.sendLog("BDI_FunFit_UserManager", "UploadLoginModeDaily", ExternalType.GUEST.toBDIString(), null, null);
                }else{
                    mBdiLogs.sendLog("BDI_FunFit_UserManager", "UploadLoginModeDaily", mUserManager.getLoginType().toBDIString(), null, null);
                }
                // upload setting
                DocDataUserPreference pref = mUserPreference.get(DocDataUserPreference.class);
                // With no stored preference, the four preference logs are skipped.
                if(pref != null){
                    mBdiLogs.sendLog("BDI_FunFit_DocDataUserPreference", "UploadGenderDaily",
                            pref.getLatestMale()? "Male" : "Female", null, null);

                    mBdiLogs.sendLog("BDI_FunFit_DocDataUserPreference", "UploadBirthdayDaily",
                            Long.toString(pref.getLatestBirthday()), null, null);

                    mBdiLogs.sendLog("BDI_FunFit_DocDataUserPreference", "UploadIsShareFriendsDaily",
                            pref.isShareFriends + "", null, null);

                    mBdiLogs.sendLog("BDI_FunFit_DocDataUserPreference", "UploadNotificationDaily",
                            pref.notification + "", null, null);
                }
                //update data; a link that the app holds open is used and left open
                final boolean linkOpen = mRemoteServiceManager.isConnected();
                // Runs once, on the first CONNECTED state. It stores a new step record, clears the
                // goaled message, writes the preference back, disconnects only if it opened the
                // link itself, and then unregisters itself.
                StateChangeListener updateRecord = new StateChangeListener() {
                    @Override
                    public void onStateChanged(ServiceState oldState, ServiceState newState) {
                        if(newState == ServiceState.CONNECTED){
                            ActiveRecordPreference activeRecordPreference =  mRemoteServiceManager.getActiveRecordPreference();
                            // The comparison is strictly greater, so a total equal to the stored
                            // record leaves it unchanged.
                            if(todaySteps > activeRecordPreference.getLastRecord(AnalysisMode.TOTAL_STEP)){
                                //store total step record
                                activeRecordPreference.setLastRecord(AnalysisMode.TOTAL_STEP, todaySteps);

                                DocDataUserPreference pref = mUserPreference.get(DocDataUserPreference.class);
                                if(pref != null){
                                    // bestRecord is keyed by the mode's value; the replace request
                                    // sends the updated preference as a document.
                                    pref.bestRecord.put(AnalysisMode.TOTAL_STEP.getValue(), todaySteps);
                                    pref.lastRecordTime = activeRecordPreference.getLastBreakRecordTime();
                                    mUserPreference.setGsonString(pref);
                                    mCachedRemoteData.getLocalServiceManager().execute(new ApiRequest.BasicReplaceBuilder().addDocument(pref.toEventDocument()).build());
                                }
                            }

                            //Clear goaled message
                            activeRecordPreference.setGoaledMessage("");
                            mRemoteServiceManager.setActiveRecordPreference(activeRecordPreference);

                            if (!linkOpen) mRemoteServiceManager.disconnect();
                            mRemoteServiceManager.removeStateListener(this);
                        }
                    }
                };
                if (linkOpen) {
                    // When the link is already open, the same code runs at once, on this thread.
                    updateRecord.onStateChanged(ServiceState.CONNECTED, ServiceState.CONNECTED);
                } else {
                    // The listener is registered before connect, so the CONNECTED transition is
                    // not missed.
                    mRemoteServiceManager.addStateListener(updateRecord);
                    mRemoteServiceManager.connect();
                }

                //upload Data start
                mCachedRemoteData.goUploadActiveLogDoc(null);
                mCachedRemoteData.uploadActiveSummaryDoc(0, 0, true, null, 100000, true);
                // Cleared only after both upload calls have been issued; the listener uses the
                // captured step count, not the cached document.
                mCachedRemoteData.clearTodayDoc();
                //upload Data end
                Intent toggleIntent = new Intent("action.reset.today");
                // Tells other components that listen for this action that the day has been reset.
                context.sendBroadcast(toggleIntent);
                // Removes every notification this app has posted.
                mNotificationManager.cancelAll();
            }
        } else if (Intent.ACTION_BOOT_COMPLETED.equals(action)) {
            // Alarms set through AlarmManager do not survive a reboot, so boot sets the next one
            // again.
            TimeUtils.setNextAlarmTimer(context);
            NemoMainService.startNow(context, false);
            LocalServerControllerService.startNow(context);
        }
    }

    public static void sendChangeDayIntent(Context context) {
        // Broadcasts the action that onInjectedReceive checks first, which starts the same
        // day-change check.
        Intent callIntent =new Intent(context.getString(R.string.action_am_0));
        context.sendBroadcast(callIntent);
    }

    /**
     * This empty module exists only so Mortar can inject NemoReceiver through getDaggerModule.
     */
    @dagger.Module(injects = NemoReceiver.class)
    static class Module {
    }
}
