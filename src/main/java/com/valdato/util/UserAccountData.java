/*
 * Ends a user session by wiping the three shared preference stores, signing out through the
 * provider flow that matches the stored login type, disabling widgets and restarting the main
 * service, optionally relaunching onboarding at its login page. logout is the entry point: it
 * clears the remote service's data, then shows a progress dialog on the UI thread until
 * logoutInternal can run. clearAccountData is a separate path that wipes the preferences and sends
 * a RESET request without any sign-out.
 */
package com.valdato.util;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;

import com.aiqidi.nemo.R;
import com.lanreza.data.CachedLocalData;
import com.lanreza.service.NemoMainService;
import com.lanreza.service.ipc.NemoRemoteServiceManager;
import com.lanreza.ui.NemoWidgetProvider;
import com.valdato.data.api.ApiRequest;
import com.valdato.data.api.model.user.ExternalType;
import com.valdato.data.prefs.IntLocalSetting;
import com.valdato.ui.OnboardingActivity;
import com.valdato.ui.android.ActivityOwner;
import com.valdato.ui.onboarding.facebook.FacebookFlow;
import com.valdato.ui.onboarding.google.GoogleFlow;

import flow.Backstack;
import flow.Flow;

import rx.Observer;

import timber.log.Timber;

public class UserAccountData {
    private final SharedPreferences mGlobalPreference;
    private final SharedPreferences mLocalPreference;
    private final SharedPreferences mRemotePreference;
    private final ActivityOwner mActivityOwner;
    private final NemoRemoteServiceManager mRemoteServiceManager;
    private final CachedLocalData mCachedLocalData;
    private final FacebookFlow mFacebookFlow;
    private final GoogleFlow mGoogleFlow;
    private final IntLocalSetting mLoginTypeSetting;

    public UserAccountData(ActivityOwner activityOwner, SharedPreferences globalPreference,
                           SharedPreferences localPreference, SharedPreferences remotePreference,
                           NemoRemoteServiceManager serviceManager,
                           CachedLocalData cachedLocalData,
                           FacebookFlow facebookFlow,
                           GoogleFlow googleFlow,
                           IntLocalSetting loginTypeSetting){
        mActivityOwner = activityOwner;
        mGlobalPreference = globalPreference;
        mLocalPreference = localPreference;
        mRemotePreference = remotePreference;
        mRemoteServiceManager = serviceManager;
        mCachedLocalData = cachedLocalData;
        mFacebookFlow = facebookFlow;
        mGoogleFlow = googleFlow;
        mLoginTypeSetting = loginTypeSetting;
    }

    /**
     * Pops once per backstack entry from a builder made with buildUpon and returns the screen of
     * the last entry popped, or null for an empty backstack.
     */
    private Object popAllBackStack(Flow flow){
        Object lastPopped = null;
        Backstack.Builder builder = flow.getBackstack().buildUpon();
        for(int i = 0; i < flow.getBackstack().size(); i++){
            lastPopped = builder.pop().getScreen();
        }
        Timber.d("lastPopped: %s", lastPopped);
        return lastPopped;
    }

    public void clearAccountData(){
        // commit writes each store synchronously, so the preferences are already empty when the
        // RESET request reaches the API service manager.
        mGlobalPreference.edit().clear().commit();
        mLocalPreference.edit().clear().commit();
        mRemotePreference.edit().clear().commit();
        mCachedLocalData.getApiServiceManager().execute(new ApiRequest.Builder(ApiRequest.ApiType.RESET).setTimeout(10000).build());
    }

    public void logout(final Flow flow, final boolean restart, final boolean clearPP) {
        mRemoteServiceManager.clearTodayDoc();
        mRemoteServiceManager.clearActiveLog();
        mRemoteServiceManager.disconnect();

        // Showing the dialog and the later navigation must happen on the UI thread, so everything
        // after the service calls is posted there.
        mActivityOwner.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                final ProgressDialog dialog = ProgressDialog.show(mActivityOwner.getActivity(), "", mActivityOwner.getActivity().getString(R.string.logout_title));
                // With clearPP, the RESET request goes out from a new background thread and the
                // dialog stays up until its observer finishes; otherwise logout proceeds at once.
                if (clearPP) {
                    new Thread() {
                        @Override
                        public void run() {
                            mCachedLocalData.getApiServiceManager().execute(new ApiRequest.Builder(ApiRequest.ApiType.RESET).setTimeout(10000).setObserver(new Observer<Void>() {
                                @Override
                                public void onCompleted() {
                                    // The observer may be called off the UI thread, so dismissing
                                    // the dialog and navigating are posted back to it.
                                    mActivityOwner.getActivity().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            dialog.dismiss();
                                            logoutInternal(flow, restart, true);
                                        }
                                    });
                                }

                                @Override
                                public void onError(Throwable e) {
                                    // A failed RESET is handled like a successful one, so the
                                    // logout still completes after a network error.
                                    onCompleted();
                                }

                                @Override
                                public void onNext(Void aVoid) {

                                }
                            }).build());
                        }
                    }.start();
                } else {
                    dialog.dismiss();
                    logoutInternal(flow, restart, true);
                }
            }
        });
    }

    public void disableAllWidget(){
        Intent intent = new Intent(NemoWidgetProvider.ACTION_WIDGET);
        // Broadcasts ACTION_WIDGET with the EXTRA_LOGOUT constant as both the extra's key and its
        // value.
        intent.putExtra(NemoWidgetProvider.EXTRA_LOGOUT, NemoWidgetProvider.EXTRA_LOGOUT);
        mActivityOwner.getActivity().sendBroadcast(intent);
    }

    private void logoutInternal(Flow flow, boolean restart, boolean clearPref){
        // The login type is read here, before the preferences are cleared below; types other than
        // FACEBOOK and GPLUS skip the provider sign-out.
        switch (ExternalType.get(mLoginTypeSetting.get())){
            case FACEBOOK:
                mFacebookFlow.onLogout();
                break;

            case GPLUS:
                mGoogleFlow.onLogout();
                break;

            default:
                break;
        }

        disableAllWidget();

        if(clearPref) {
            mGlobalPreference.edit().clear().commit();
            mLocalPreference.edit().clear().commit();
            mRemotePreference.edit().clear().commit();
        }
        popAllBackStack(flow);
        // start sign in UI.
        if(restart){
            Intent intent = new Intent(mActivityOwner.getActivity(), OnboardingActivity.class);
            intent.putExtra("toLoginPage", true);
            // NEW_TASK together with CLEAR_TASK drops the existing task, so onboarding starts on a
            // fresh stack and back cannot return to signed-in screens.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            mActivityOwner.getActivity().startActivity(intent);
            mActivityOwner.finishCurrentActivity();
        }
        // The main service is restarted whether or not onboarding is relaunched.
        NemoMainService.restartNow(mActivityOwner.getActivity());
    }
}
