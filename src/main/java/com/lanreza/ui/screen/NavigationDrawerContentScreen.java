/*
 * Backs the navigation drawer: the Presenter fills the drawer header from stored user preferences
 * and turns item clicks into screen changes through Flow. Choosing logout locks the activity to
 * portrait and asks for confirmation. Unless the user is in single mode, it then clears the stored
 * device id and uploads preferences, the active log and today's summary in parallel. Each upload
 * raises its own finish flag and calls checkLogoutUpdateFinish; once all three are done, it runs a
 * final sync or reports failure. The results reach a Handler as message codes that show the
 * progress dialog, log out, or show the failure popup, with a 15 second timeout as a fallback.
 */
package com.lanreza.ui.screen;

import android.app.ProgressDialog;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.view.View;

import com.aiqidi.nemo.R;
import com.lanreza.bdilogger.BDILogs;
import com.lanreza.data.CachedLocalData;
import com.lanreza.data.ConnectionStatusCode;
import com.lanreza.data.api.model.event.EventDocument;
import com.lanreza.data.api.model.event.profile.DocDataUserPreference;
import com.lanreza.data.symbol.SymbolGroupManager;
import com.lanreza.service.index.PullAndSyncService;
import com.lanreza.service.ipc.INemoObserver;
import com.lanreza.service.ipc.NemoRemoteServiceManager;
import com.lanreza.ui.view.NavigationDrawerContentView;
import com.valdato.data.UserManager;
import com.valdato.data.api.ApiRequest;
import com.valdato.data.prefs.BooleanLocalSetting;
import com.valdato.data.prefs.GsonLocalSetting;
import com.valdato.service.UserPreference;
import com.valdato.ui.MainActivity;
import com.valdato.ui.android.ActivityOwner;
import com.valdato.ui.core.MainScope;
import com.valdato.ui.onboarding.CompletedFirstSetting;
import com.valdato.ui.view.popup.PopupType;
import com.valdato.ui.view.popup.PopupUtil;
import com.valdato.util.UserAccountData;

import flow.Flow;

import javax.inject.Inject;
import javax.inject.Singleton;

import mortar.ViewPresenter;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

import timber.log.Timber;

public class NavigationDrawerContentScreen {

    /**
     * Declares the members MainActivity and NavigationDrawerContentView may inject; complete =
     * false lets its dependencies come from other modules.
     */
    @dagger.Module(injects = {MainActivity.class, NavigationDrawerContentView.class}, complete = false, library = true)
    public static class Module {

    }

    /**
     * One presenter per graph, so the logout flags and Handler state are shared by every view that
     * binds to it.
     */
    @Singleton
    public static class Presenter extends ViewPresenter<NavigationDrawerContentView> {
        private final Flow mFlow;
        private final CachedLocalData mCachedLocalData;
        private GsonLocalSetting mUserPreferenceSetting;
        private BooleanLocalSetting mCompletedSetting;
        private final BDILogs mBDILogs;
        private final UserAccountData mUserAccountData;
        private UserManager mUserManager;
        private final NemoRemoteServiceManager mRemoteServiceManager;
        private final ActivityOwner mActivityOwner;


        /**
         * Each of the three logout uploads sets its own flag when done, success or not; the final
         * step runs only when all are true.
         */
        private boolean mUpdateActiveLogFinish = false;

        private boolean mUpdateActiveSummaryFinish = false;

        private boolean mUpdateUserPreferenceFinish = false;

        /**
         * Set by any upload that fails, and cleared only through the failure popup's buttons.
         */
        private boolean mUpdateFailed = false;

        /**
         * Keeps message 2 from stacking popups when both the timeout and a failure report arrive.
         */
        private boolean mLoginFailedDialogShowed = false;

        private Subscription mProfileRequest;

        /**
         * A no-argument Handler handles messages on the Looper of the thread that built the
         * presenter. Message 0 shows progress, 1 finishes logout, and 2 reports failure or
         * timeout.
         */
        private Handler mLogoutHandler = new Handler() {

            private ProgressDialog mPregressDailog;

            // Makes message 0 idempotent and lets 1 and 2 act only while the dialog is up.
            private boolean mIsProgressBarShowed = false;

            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 0:
                        if (!mIsProgressBarShowed) {
                            // In single mode the dialog shows the logout_title string, otherwise
                            // logout_msg.
                            mPregressDailog = ProgressDialog.show(getView().getContext(), "",
                                    getView().getContext()
                                            .getString(mUserManager.isInSingleMode() ? R.string.logout_title : R.string.logout_msg));
                            mIsProgressBarShowed = true;
                        }
                        break;
                    case 1:
                        // If message 2 has already dismissed the dialog, a late message 1 does
                        // nothing, so logout never follows a reported failure without user
                        // consent.
                        if (mIsProgressBarShowed) {
                            mIsProgressBarShowed = false;
                            mPregressDailog.dismiss();
                            // if update ok then logout
                            mUserAccountData.logout(getFlow(), true, true);
                        }
                        break;
                    case 2:
                        if (mIsProgressBarShowed) {
                            mIsProgressBarShowed = false;
                            mPregressDailog.dismiss();
                        }
                        if (!mLoginFailedDialogShowed) {
                            mLoginFailedDialogShowed = true;
                            // Of the two listeners, the first only clears the flags so the user
                            // stays logged in; the second clears them and logs out anyway.
                            PopupUtil.showPopup(mActivityOwner.getActivity(), PopupType.LOGOUT_UPDATE_FAIL, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    mLoginFailedDialogShowed = false;
                                    mUpdateFailed = false;
                                }
                            }, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    mLoginFailedDialogShowed = false;
                                    mUpdateFailed = false;
                                    mUserAccountData.logout(getFlow(), true, true);
                                }
                            });
                        }
                        break;
                    default:
                        break;
                }
            }
        };

        @Inject Presenter(@MainScope Flow flow, CachedLocalData cachedLocalData,
                          @UserPreference GsonLocalSetting userPreferenceSetting, @CompletedFirstSetting BooleanLocalSetting completedSetting,
                          BDILogs bdiLogs, UserAccountData userAccountData, UserManager userManager,
                          NemoRemoteServiceManager remoteServiceManager, ActivityOwner activityOwner) {
            mFlow = flow;
            mCachedLocalData = cachedLocalData;
            mUserManager = userManager;
            mUserPreferenceSetting = userPreferenceSetting;
            mCompletedSetting = completedSetting;
            mBDILogs = bdiLogs;
            mUserAccountData = userAccountData;
            mRemoteServiceManager = remoteServiceManager;
            mActivityOwner = activityOwner;

        }

        @Override
        protected void onLoad(Bundle savedInstanceState) {
            super.onLoad(savedInstanceState);
            // Nothing is shown if no preferences are stored or the view is not attached.
            DocDataUserPreference userPrefs = mUserPreferenceSetting.get(DocDataUserPreference.class);
            if (userPrefs != null) {
                NavigationDrawerContentView v = getView();
                if (v != null) {
                    // The packed symbolType holds the group in its high bits and the symbol in its
                    // low bits; for instance, with a shift of 4 and a mask of 15, 0x23 splits into
                    // group 2 and type 3.
                    int symbolGroup = userPrefs.symbolType >> SymbolGroupManager.MAX_SYMBOLS_BIT_COUNT;
                    int symbolType = userPrefs.symbolType & SymbolGroupManager.MAX_SYMBOLS_IN_GROUP;
                    v.setDrawerProfile(userPrefs.userName, SymbolGroupManager.getSymbolHead(symbolGroup, symbolType),
                            userPrefs.avatarCoverUrl);
                }
            }
        }

        @Override
        protected void onExitScope() {
            if (mProfileRequest != null) {
                mProfileRequest.unsubscribe();
            }
            mProfileRequest = null;
            super.onExitScope();
        }

        public void onDrawerItemClicked(int pos) {
            // Position 0 does nothing, 1 to 3 log a click and open a screen, 4 starts logout, and
            // any other position returns to NemoMainScreen.
            switch (pos) {
                case 0:
                    break;
                case 1:
                    mBDILogs.sendActionEventLog(
                            "Click",
                            "BDI_FunFit_NavigationDrawerContentScreen",
                            "Widget",
                            null);
                    // replaceTo swaps the screen rather than pushing one over the drawer's current
                    // one.
                    mFlow.replaceTo(new NemoDisplaySettingScreen());
                    break;
                case 2:
                    mBDILogs.sendActionEventLog(
                            "Click",
                            "BDI_FunFit_NavigationDrawerContentScreen",
                            "Settings",
                            null);
                    mFlow.replaceTo(new NemoSettingScreen());
                    break;
                case 3:
                    mBDILogs.sendActionEventLog(
                            "Click",
                            "BDI_FunFit_NavigationDrawerContentScreen",
                            "About",
                            null);
                    mFlow.replaceTo(new AboutScreen());
                    break;
                case 4:
                    mBDILogs.sendActionEventLog(
                            "Click",
                            "BDI_FunFit_NavigationDrawerContentScreen",
                            "Logout",
                            null);
                    // logout
                    View.OnClickListener confirmlistener = new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mBDILogs.sendActionEventLog(
                                    "Click",
                                    "BDI_FunFit_NemoMainScreen_LogoutDialog",
                                    "Accept",
                                    null);
                            // Reset before new uploads start, so finish flags left over from an
                            // earlier attempt cannot end this one early.
                            mUpdateActiveLogFinish = false;
                            mUpdateActiveSummaryFinish = false;
                            mUpdateUserPreferenceFinish = false;
                            // Background pull-and-sync is stopped first so it does not run
                            // alongside the logout uploads.
                            PullAndSyncService.stopNow(getView().getContext());

                            DocDataUserPreference prefs = mUserPreferenceSetting.get(DocDataUserPreference.class);
                            // With no stored preferences or onboarding not completed, no upload or
                            // logout happens here; only the view-stop event below is logged.
                            if (prefs != null && mCompletedSetting.get()) {
                                // The cleared device id is saved locally and then sent to the
                                // server in the preference upload.
                                prefs.loginDeviceId = "";
                                mUserPreferenceSetting.setGsonString(prefs);

                                // Single mode skips all uploads and the progress dialog.
                                if (mUserManager.isInSingleMode()) {
                                    // single mode, logout directly
                                    mUserAccountData.logout(getFlow(), true, true);
                                } else {
                                    // upload preferences, active log and today's summary before logout
                                    mLogoutHandler.sendEmptyMessage(0);
                                    // The preference upload with a 15000 ms timeout; only its
                                    // terminal callbacks matter, so onNext ignores the returned
                                    // document.
                                    mCachedLocalData.getApiServiceManager().execute(new ApiRequest.BasicReplaceBuilder()
                                            .setSyncUp(false)
                                            .addDocument(prefs.toEventDocument())
                                            .setTimeout(15000)
                                            .setObserver(new Observer<EventDocument>() {


                                                @Override
                                                public void onCompleted() {
                                                    // Completion counts as finished but not failed;
                                                    // onError below marks both.
                                                    mUpdateUserPreferenceFinish = true;
                                                    checkLogoutUpdateFinish();
                                                }

                                                @Override
                                                public void onError(Throwable e) {
                                                    mUpdateUserPreferenceFinish = true;
                                                    mUpdateFailed = true;
                                                    checkLogoutUpdateFinish();
                                                }

                                                @Override
                                                public void onNext(EventDocument eventDocument) {

                                                }
                                            }).build());

                                    // The active-log upload is reported through an INemoObserver
                                    // callback with a status code; anything but SUCCESS counts as
                                    // failed, but the upload still counts as finished.
                                    mRemoteServiceManager.uploadActiveLog(new INemoObserver.Stub() {
                                        @Override
                                        public void onFinished(int status) throws RemoteException {
                                            if (status != ConnectionStatusCode.SUCCESS.getIntValue()) {
                                                Timber.w("Logout update active log failed");
                                                mUpdateFailed = true;
                                            }
                                            mUpdateActiveLogFinish = true;
                                            checkLogoutUpdateFinish();
                                        }
                                    }, 15000, false);

                                    // Today's summary upload follows the same status rule as the
                                    // active log.
                                    mRemoteServiceManager.uploadRemoteTodayDoc(new INemoObserver.Stub() {
                                        @Override
                                        public void onFinished(int status) throws RemoteException {
                                            if (status != ConnectionStatusCode.SUCCESS.getIntValue()) {
                                                mUpdateFailed = true;
                                            }
                                            mUpdateActiveSummaryFinish = true;
                                            checkLogoutUpdateFinish();
                                        }

                                    }, 0, 0, false, 15000, false);
                                    // Drops any earlier pending timeout, then schedules one
                                    // message 2 for 15 seconds, so a stalled upload still ends in
                                    // the failure popup.
                                    mLogoutHandler.removeMessages(2);
                                    mLogoutHandler.sendEmptyMessageDelayed(2, 15000);
                                }
                            }
                            mBDILogs.viewStop("BDI_FunFit_NemoMainScreen_LogoutDialog");
                        }
                    };

                    View.OnClickListener cancelListener = new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mBDILogs.sendActionEventLog(
                                    "Click",
                                    "BDI_FunFit_NemoMainScreen_LogoutDialog",
                                    "Decline",
                                    null);
                            // Undoes the portrait lock set before the dialog was shown.
                            mActivityOwner.setActivityOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                            mBDILogs.viewStop("BDI_FunFit_NemoMainScreen_LogoutDialog");
                        }
                    };
                    // The activity stays in portrait while the logout dialog is open.
                    mActivityOwner.setActivityOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    mBDILogs.viewStart("BDI_FunFit_NemoMainScreen_LogoutDialog");
                    PopupUtil.showPopup(getView().getContext(),
                            PopupType.LOGOUT_REMIND,
                            cancelListener,
                            confirmlistener);
                    break;
                default:
                    mFlow.replaceTo(new NemoMainScreen());
                    break;

            }
        }

        public Flow getFlow() {
            return mFlow;
        }

        /**
         * Called from each upload callback; acts only on the call that completes the set of three
         * finish flags.
         */
        private void checkLogoutUpdateFinish() {
            Timber.d("Logout: check flag " + mUpdateActiveLogFinish + " " + mUpdateActiveSummaryFinish + " " + mUpdateUserPreferenceFinish);
            if (mUpdateActiveLogFinish && mUpdateActiveSummaryFinish && mUpdateUserPreferenceFinish) {
                // A failure cancels the pending timeout and reports at once rather than waiting
                // out the 15 seconds.
                if (mUpdateFailed) {
                    mLogoutHandler.removeMessages(2);
                    mLogoutHandler.sendEmptyMessage(2);
                } else {
                    // All uploads succeeded, so a final SYNCUP runs with a 15000 ms timeout and
                    // one retry; only its success leads to logout.
                    mCachedLocalData.getApiServiceManager().execute(new ApiRequest.Builder(ApiRequest.ApiType.SYNCUP)
                            .setTimeout(15000)
                            .setRetry(1)
                            .setSubscribeOn(AndroidSchedulers.mainThread())
                            .setObserver(new Observer<Void>() {
                                @Override
                                public void onCompleted() {
                                    // Both the timeout and any queued message 1 are removed so
                                    // exactly one message 1 is handled.
                                    mLogoutHandler.removeMessages(2);
                                    mLogoutHandler.removeMessages(1);
                                    mLogoutHandler.sendEmptyMessage(1);
                                }

                                @Override
                                public void onError(Throwable throwable) {
                                    // A failed final sync shows the failure popup right away,
                                    // cancelling the timeout.
                                    mLogoutHandler.removeMessages(2);
                                    mLogoutHandler.sendEmptyMessage(2);
                                }

                                @Override
                                public void onNext(Void aVoid) {

                                }
                            }).build());
                }
            }
        }
    }
}
