/*
 * Drives Google sign-in for the login screen's presenter, which it holds between onLoad and
 * onExitScope. onLogin checks Play services and then launches the account picker. The activity
 * must route its results to onActivityResult, which stores the chosen account and fetches an
 * OAuth2 token on an IO thread. A token reaches the presenter through connected; a missing consent
 * launches an authorize intent that comes back to onActivityResult; any other error goes to
 * failConnect. The account name survives recreation through onSave and onLoad, and onLogout
 * invalidates the last token.
 */
package com.valdato.ui.onboarding.google;

import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.auth.GoogleAuthUtil;
import com.google.android.gms.auth.UserRecoverableAuthException;
import com.google.android.gms.common.AccountPicker;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.Scopes;
import com.valdato.data.api.model.user.AuthData;
import com.valdato.data.api.model.user.ExternalType;
import com.valdato.ui.screen.LoginScreen;

import java.util.concurrent.Callable;

import javax.inject.Inject;
import javax.inject.Singleton;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.util.async.Async;
import timber.log.Timber;

/**
 * Google+ login through Play services: picks a Google account, then gets its OAuth2 token.
 */
@Singleton
public class GoogleFlow {
    /**
     * Request codes checked in onActivityResult, which ignores every other code, so they must not
     * clash with other request codes the activity uses.
     */
    static final int REQUEST_PICK_ACCOUNT = 0x6701;
    static final int REQUEST_AUTHORIZE = 0x6702;
    /**
     * Scope passed to getToken: the oauth2: prefix followed by the Plus login scope.
     */
    private static final String SCOPE = "oauth2:" + Scopes.PLUS_LOGIN;
    private static final String STATE_ACCOUNT = "google_flow_account";

    private LoginScreen.Presenter mPresenter;
    private Context mContext;
    private String mAccountName;
    private String mToken;

    @Inject
    public GoogleFlow() {
    }

    public void onLoad(LoginScreen.Presenter presenter, Bundle savedInstanceState) {
        mPresenter = presenter;
        if (savedInstanceState != null) {
            mAccountName = savedInstanceState.getString(STATE_ACCOUNT);
        }
        // No Google account is signed in silently: the login choices show.
        presenter.updateUI(LoginScreen.Presenter.Subpage.ENTRANCE);
    }

    public void onSave(Bundle outState) {
        outState.putString(STATE_ACCOUNT, mAccountName);
    }

    /**
     * Clears only the presenter; results arriving later see null and are dropped, while the
     * account, token and context stay.
     */
    public void onExitScope() {
        mPresenter = null;
    }

    /**
     * Precondition: onLoad has set the presenter; otherwise this throws NullPointerException.
     */
    public void onLogin() {
        Activity activity = mPresenter.getActivity();
        // The application context is kept for fetchToken and onLogout, which may run after this
        // activity is gone.
        mContext = activity.getApplicationContext();
        // Any status other than SUCCESS, such as Play services missing or out of date, ends the
        // login through failConnect with an error built from that status.
        int status = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(activity);
        if (status != ConnectionResult.SUCCESS) {
            mPresenter.failConnect(ExternalType.GPLUS, UnrecoverableGoogleAuthException.newError(activity, status));
            return;
        }
        mPresenter.updateUI(LoginScreen.Presenter.Subpage.PROGRESS);
        // Only Google-type accounts are offered; the nulls leave the picker's other options unset.
        Intent intent = AccountPicker.newChooseAccountIntent(null, null,
                new String[]{GoogleAuthUtil.GOOGLE_ACCOUNT_TYPE}, false, null, null, null, null);
        activity.startActivityForResult(intent, REQUEST_PICK_ACCOUNT);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A null presenter means the screen has exited, so results arriving afterwards are
        // ignored.
        if (mPresenter == null || (requestCode != REQUEST_PICK_ACCOUNT && requestCode != REQUEST_AUTHORIZE)) {
            return;
        }
        // Cancelling either the picker or the consent screen ends in cancelledConnect.
        if (resultCode != Activity.RESULT_OK) {
            mPresenter.cancelledConnect();
            return;
        }
        if (requestCode == REQUEST_PICK_ACCOUNT) {
            // Only the picker result carries an account name. After REQUEST_AUTHORIZE the name
            // kept from before is reused, so the fetch retries the same account.
            mAccountName = data.getStringExtra(AccountManager.KEY_ACCOUNT_NAME);
        }
        fetchToken();
    }

    /**
     * Without a fetched token or a context from onLogin, only the fields are cleared.
     */
    public void onLogout() {
        if (mToken != null && mContext != null) {
            GoogleAuthUtil.invalidateToken(mContext, mToken);
        }
        mToken = null;
        mAccountName = null;
    }

    /**
     * Gets the token off the main thread; a consent the user must give comes back through
     * onActivityResult, any other failure goes to the presenter's failConnect.
     */
    private void fetchToken() {
        // The copy fixes which account the background call and the error log use, even if onLogout
        // clears the field meanwhile.
        final String accountName = mAccountName;
        Async.fromCallable(new Callable<String>() {
            @Override
            public String call() throws Exception {
                // getToken blocks on the network and must not run on the main thread, hence
                // Schedulers.io().
                return GoogleAuthUtil.getToken(mContext, accountName, SCOPE);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Results arrive on the main thread; a presenter cleared by onExitScope in
                        // the meantime means nobody is waiting for them.
                        if (mPresenter == null) {
                            return;
                        }
                        // A recoverable error carries a consent intent. Its result returns under
                        // REQUEST_AUTHORIZE, which fetches the token again.
                        if (e instanceof UserRecoverableAuthException) {
                            mPresenter.getActivity().startActivityForResult(
                                    ((UserRecoverableAuthException) e).getIntent(), REQUEST_AUTHORIZE);
                        } else {
                            Timber.e(e, "Google token of %s", accountName);
                            mPresenter.failConnect(ExternalType.GPLUS, e);
                        }
                    }

                    @Override
                    public void onNext(String token) {
                        // The token is kept even without a presenter, so onLogout can still
                        // invalidate it.
                        mToken = token;
                        if (mPresenter != null) {
                            mPresenter.connected(new AuthData.Builder()
                                    .setType(ExternalType.GPLUS)
                                    .setOAuth2(token, null, 0)
                                    .build());
                        }
                    }
                });
    }
}
