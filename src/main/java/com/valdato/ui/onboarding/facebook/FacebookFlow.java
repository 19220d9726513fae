/*
 * Runs Facebook sign-in for the login screen presenter through the Facebook SDK's active Session.
 * onLoad must be called first to store the presenter, which every other method and the shared
 * status callback use to reach the activity and report results. onLogin opens or reopens the
 * session for read, and authorization results return through onActivityResult to the session. The
 * SDK then reports state changes to the single callback. It re-requests missing permissions up to
 * a retry limit, shows a reject popup after that, and on success hands the presenter an AuthData
 * holding the access token. onExitScope detaches the callback, and onLogout clears the token and
 * the retry count.
 */
package com.valdato.ui.onboarding.facebook;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.facebook.FacebookOperationCanceledException;
import com.facebook.Session;
import com.facebook.SessionDefaultAudience;
import com.facebook.SessionState;
import com.valdato.data.api.model.user.AuthData;
import com.valdato.data.api.model.user.ExternalType;
import com.valdato.ui.screen.LoginScreen;
import com.valdato.ui.view.popup.PopupType;
import com.valdato.ui.view.popup.PopupUtil;

import java.util.Arrays;

import javax.inject.Inject;
import javax.inject.Singleton;

import timber.log.Timber;

@Singleton
public class FacebookFlow {
    /**
     * Requested when opening and when retrying, and the callback checks that every one of them was
     * granted.
     */
    @Inject @FacebookReadPermissions String[] mFacebookReadPermissions;

    private LoginScreen.Presenter mPresenter;
    /**
     * One shared instance, so onExitScope and the success branch remove the same object that the
     * requests registered.
     */
    private FacebookSessionStatusCallback mFacebookSessionCallback = new FacebookSessionStatusCallback();
    /**
     * Counts permission re-requests since the last reset; logout and either popup button set it
     * back to zero.
     */
    private int mRetryPermissionCount = 0;

    public FacebookFlow() {
    }

    /**
     * savedInstanceState is not read here; the screen starts on the progress subpage.
     */
    public void onLoad(LoginScreen.Presenter presenter, Bundle savedInstanceState) {
        mPresenter = presenter;
        mPresenter.updateUI(LoginScreen.Presenter.Subpage.PROGRESS);
    }

    public void onSave(Bundle outState) {
        Session session = Session.getActiveSession();
        // Lets the SDK store the session in outState so it can be restored after the activity is
        // recreated.
        Session.saveSession(session, outState);
    }

    public void onExitScope() {
        Session session = Session.getActiveSession();
        if (session != null) {
            session.removeCallback(mFacebookSessionCallback);
        }
    }

    /**
     * Only the SDK's authorize request code is handled. A user cancel thrown while finishing
     * authorization becomes a cancelled connect instead of propagating.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == Session.DEFAULT_AUTHORIZE_ACTIVITY_CODE) {
            try {
                Session.getActiveSession().onActivityResult(mPresenter.getActivity(), requestCode, resultCode, data);
            } catch (FacebookOperationCanceledException e) {
                mPresenter.cancelledConnect();
            }
        }
    }

    public void onLogin() {
        Session session = Session.getActiveSession();

        // An open session is closed and its token cleared, so each login asks for fresh
        // authorization; the now-closed session then falls to openActiveSession below.
        if (session != null && session.isOpened()) {
            Timber.i("closeAndClearToken before connecting to Facebook");
            session.closeAndClearTokenInformation();
        }

        // A session that exists but was never opened or closed is reused with the read
        // permissions; a null or closed session is replaced by openActiveSession, where true
        // allows the login UI.
        if (session != null && !session.isOpened() && !session.isClosed()) {
            Session.OpenRequest request = new Session.OpenRequest(mPresenter.getActivity())
                    .setPermissions(mFacebookReadPermissions)
                    .setCallback(mFacebookSessionCallback);

            session.openForRead(request);

        } else {
            // This overload passes no permissions, so the callback finds them missing and
            // re-requests them.
            Session.openActiveSession(mPresenter.getActivity(), true, mFacebookSessionCallback);
        }

        mPresenter.updateUI(LoginScreen.Presenter.Subpage.PROGRESS);
    }

    public void onLogout() {
        Session session = Session.getActiveSession();
        if (session != null) {
            session.closeAndClearTokenInformation();
        }

        // Resets the counter so the next login gets the full number of re-requests.
        mRetryPermissionCount = 0;
    }

    /**
     * After too many failed re-requests, "later" gives up as a cancelled connect, and "retry"
     * starts a new round of requests with the counter at zero.
     */
    public void failToProvidePermission() {
        View.OnClickListener laterListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mRetryPermissionCount = 0;
                mPresenter.cancelledConnect();
            }
        };

        View.OnClickListener retryListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mRetryPermissionCount = 0;
                Session.NewPermissionsRequest newPermissionsRequest = new Session.NewPermissionsRequest(mPresenter.getActivity(), mFacebookReadPermissions)
                        .setDefaultAudience(SessionDefaultAudience.EVERYONE)
                        .setCallback(mFacebookSessionCallback);
                Session session = Session.getActiveSession();
                session.requestNewReadPermissions(newPermissionsRequest);
            }
        };

        PopupUtil.showPopup(mPresenter.getActivity(), PopupType.LOGIN_REJECT_PERMISSION, laterListener, retryListener);
    }





    private class FacebookSessionStatusCallback implements Session.StatusCallback {
        @SuppressWarnings("NullableProblems")
        @Override
        public void call(Session session, SessionState sessionState, Exception e) {
            // Errors end the attempt: a user cancel is reported as cancelled, anything else as a
            // failed Facebook connect.
            if (e != null) {
                Timber.e(e, "Session: %s, SessionState %s", session, sessionState);
                if (e instanceof FacebookOperationCanceledException) {
                    mPresenter.cancelledConnect();
                } else {
                    mPresenter.failConnect(ExternalType.FACEBOOK, e);
                }
            } else if (session == null) {
                mPresenter.failConnect(ExternalType.FACEBOOK, new NullPointerException());
            } else if (!session.isOpened()) {
                // States that are not yet open are only logged; the callback stays attached until
                // a later state arrives.
                Timber.d("Session %s, State: %s", session, sessionState);
            } else {
                // Clean up by removing the callback
                session.removeCallback(mFacebookSessionCallback);

                // Granted permissions must include all requested ones before the token is
                // accepted.
                if (!session.getPermissions().containsAll(Arrays.asList(mFacebookReadPermissions))) {
                    mRetryPermissionCount++;

                    // Count values 1 to 4 re-request and re-attach the callback through
                    // setCallback; on the fifth shortfall the count reaches 5 and the popup is
                    // shown instead.
                    if (mRetryPermissionCount < 5) {
                        Session.NewPermissionsRequest newPermissionsRequest = new Session.NewPermissionsRequest(mPresenter.getActivity(), mFacebookReadPermissions)
                                .setDefaultAudience(SessionDefaultAudience.EVERYONE)
                                .setCallback(mFacebookSessionCallback);
                        session.requestNewReadPermissions(newPermissionsRequest);
                    } else {
                        failToProvidePermission();
                    }
                } else {
                    // The expiration is passed as milliseconds since the epoch, and the second
                    // OAuth2 argument is left null.
                    AuthData authData = new AuthData.Builder()
                            .setType(ExternalType.FACEBOOK)
                            .setOAuth2(session.getAccessToken(), null, session.getExpirationDate().getTime())
                            .build();
                    mPresenter.connected(authData);
                }
            }
        }
    }
}
