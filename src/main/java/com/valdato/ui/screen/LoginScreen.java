/*
 * Defines the login screen as a Mortar blueprint whose presenter runs external sign-in and moves
 * on to the tour screen. On load, a logged-in user goes straight to the tour. Otherwise the
 * presenter registers for activity results and loads the Facebook and Google flows, which report
 * back through connected, cancelledConnect and failConnect. connected filters the credentials,
 * logs in, links this device if needed and saves the profile, then requests friends.
 * friendsObserver stores the friend list and moves on to TourScreen. The tour view lives in a
 * static field and is shared with the presenter.
 */
package com.valdato.ui.screen;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Patterns;
import android.view.View;

import com.aiqidi.nemo.R;
import com.google.common.collect.Lists;
import com.lanreza.data.ApiServiceManager;
import com.lanreza.data.CachedLocalData;
import com.lanreza.data.api.model.event.profile.DocDataFriends;
import com.lanreza.data.api.model.event.profile.DocDataUserPreference;
import com.lanreza.data.social.SocialFriendList;
import com.lanreza.data.social.SocialType;
import com.lanreza.service.index.PullAndSyncService;
import com.lanreza.util.DeviceUtils;
import com.lanreza.util.TimeUtils;
import com.valdato.data.UserManager;
import com.valdato.data.api.ApiRequest;
import com.valdato.data.api.LocalServerService;
import com.valdato.data.api.model.DeviceType;
import com.valdato.data.api.model.KeyValuePair;
import com.valdato.data.api.model.notification.NotificationDeviceId;
import com.valdato.data.api.model.notification.NotificationType;
import com.valdato.data.api.model.user.AuthData;
import com.valdato.data.api.model.user.DeviceData;
import com.valdato.data.api.model.user.ExternalProfile;
import com.valdato.data.api.model.user.ExternalType;
import com.valdato.data.api.model.user.LinkData;
import com.valdato.data.api.model.user.User;
import com.valdato.data.prefs.GsonLocalSetting;
import com.valdato.data.prefs.IntLocalSetting;
import com.valdato.data.prefs.LongLocalSetting;
import com.valdato.data.prefs.StringLocalSetting;
import com.valdato.service.AppVersion;
import com.valdato.service.LocalUserProfile;
import com.valdato.service.LoginType;
import com.valdato.service.RegistrationId;
import com.valdato.service.SocialFriends;
import com.valdato.service.UserLoginTime;
import com.valdato.service.UserPreference;
import com.valdato.ui.android.ActivityOwner;
import com.valdato.ui.android.OnActivityResultOwner;
import com.valdato.ui.onboarding.OnboardingScope;
import com.valdato.ui.onboarding.facebook.FacebookFlow;
import com.valdato.ui.onboarding.facebook.FacebookModule;
import com.valdato.ui.onboarding.google.GoogleFlow;
import com.valdato.ui.onboarding.google.GoogleModule;
import com.valdato.ui.view.LoginTourView;
import com.valdato.ui.view.LoginView;
import com.valdato.ui.view.popup.PopupType;
import com.valdato.ui.view.popup.PopupUtil;
import com.valdato.util.Applications;
import com.valdato.util.Devices;
import com.valdato.util.GcmUtil;
import com.valdato.util.Strings;
import com.valdato.util.UserAccountData;

import flow.Flow;
import flow.Layout;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.regex.Pattern;

import javax.inject.Inject;
import javax.inject.Singleton;

import mortar.Blueprint;
import mortar.ViewPresenter;

import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.observers.EmptyObserver;
import rx.schedulers.Schedulers;
import rx.util.async.Async;

import timber.log.Timber;

/**
 * The screen is its own blueprint: the scope name is the class name, and each call to
 * getDaggerModule returns a fresh Module.
 */
@Layout(R.layout.login_view)
@Singleton
public class LoginScreen implements Blueprint {
    /**
     * Static, so every LoginScreen and the presenter share the LoginTourView passed to the most
     * recent constructor call; the presenter reads and resets its justLoginType and toggles its
     * swiping.
     */
    private static LoginTourView mLoginTourView;

    public LoginScreen(LoginTourView loginTourView) {
        mLoginTourView = loginTourView;
    }

    @Override
    public String getMortarScopeName() {
        // Every LoginScreen instance returns the same scope name, whatever tour view it was built
        // with.
        return getClass().getName();
    }

    @Override
    public Object getDaggerModule() {
        return new Module();
    }

    /**
     * complete = false lets the presenter depend on bindings this module does not provide, such as
     * the OnboardingScope Flow and the qualified settings.
     */
    @dagger.Module(
            complete = false,
            injects = {
                    LoginView.class,
            },
            includes = {
                FacebookModule.class,
                GoogleModule.class
            }
    )
    static class Module {}

    /**
     * mRetryLoginCount and mMyself carry state between the login pipeline, its retries and
     * friendsObserver, so they persist across calls to connected.
     */
    @Singleton
    public static class Presenter extends ViewPresenter<LoginView>
            implements PreferenceManager.OnActivityResultListener {

        private final Flow mFlow;
        private final ActivityOwner mActivityOwner;
        private final OnActivityResultOwner mOnActivityResultOwner;
        private final UserManager mUserManager;
        private final LocalServerService mService;

        private final StringLocalSetting mRegistrationId;
        private final IntLocalSetting mAppVersion;

        private final GsonLocalSetting mLocalUserProfile;
        private final GsonLocalSetting mUserPreferenceSetting;
        private final LongLocalSetting mUserLoginTime;
        private final GsonLocalSetting mSocialFriends;
        private final CachedLocalData mCachedLocalData;
        private final UserAccountData mUserAccountData;
        private final IntLocalSetting mLoginTypeSetting;
        private final ApiServiceManager mApiServiceManager;
        private final PackageManager mPackageManager;

        private final FacebookFlow mFacebookFlow;
        private final GoogleFlow mGoogleFlow;

        /**
         * Counts consecutive login errors; it is set to zero in onLoad and again after the fourth
         * error gives up.
         */
        private int mRetryLoginCount;
        /**
         * The user's own entry, built in connected's completion step and placed first in the
         * friend array by friendsObserver.onNext.
         */
        private DocDataFriends.Friend mMyself;

        /**
         * The qualifier annotations pick one of several settings of the same type, and the binding
         * keys used to look them up must match them.
         */
        @Inject
        public Presenter(final @OnboardingScope Flow flow,
                         final ActivityOwner activityOwner,
                         final @OnboardingScope OnActivityResultOwner onActivityResultOwner,
                         final UserManager userManager,
                         final LocalServerService service,
                         final @RegistrationId StringLocalSetting registratinoId,
                         final @AppVersion IntLocalSetting appVersion,
                         final @UserLoginTime LongLocalSetting userLoginTime,
                         final @LocalUserProfile GsonLocalSetting userProfile,
                         final @UserPreference GsonLocalSetting userPreferenceSetting,
                         final @SocialFriends GsonLocalSetting socialFriends,
                         final CachedLocalData cachedLocalData,
                         final UserAccountData userAccountData,
                         final @LoginType IntLocalSetting loginTypeSetting,
                         final ApiServiceManager apiServiceManager,
                         final PackageManager packageManager,
                         final FacebookFlow facebookFlow,
                         final GoogleFlow googleFlow) {
            mFlow = flow;
            mActivityOwner = activityOwner;
            mOnActivityResultOwner = onActivityResultOwner;
            mUserManager = userManager;
            mService = service;
            mRegistrationId = registratinoId;
            mAppVersion = appVersion;
            mLocalUserProfile = userProfile;
            mUserPreferenceSetting = userPreferenceSetting;
            mUserLoginTime = userLoginTime;
            mSocialFriends = socialFriends;
            mCachedLocalData = cachedLocalData;
            mUserAccountData =userAccountData;
            mLoginTypeSetting = loginTypeSetting;
            mApiServiceManager = apiServiceManager;
            mPackageManager = packageManager;
            mFacebookFlow = facebookFlow;
            mGoogleFlow = googleFlow;
        }

        public Activity getActivity() {
            return mActivityOwner.getActivity();
        }

        @Override
        protected void onLoad(Bundle savedInstanceState) {
            super.onLoad(savedInstanceState);
            final LoginView view = getView();
            if(view == null) return;

            mActivityOwner.getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

            // A logged-in user goes straight to the tour, so no activity-result listener is
            // registered and neither flow is loaded.
            if (mUserManager.isLoggedIn()) {
                gotoTourScreen();
            } else {
                // Registration routes the sign-in activities' results into onActivityResult;
                // onExitScope removes it.
                mOnActivityResultOwner.register(this);
                mRetryLoginCount = 0;
                mFacebookFlow.onLoad(this, savedInstanceState);
                mGoogleFlow.onLoad(this, savedInstanceState);

                // A login type left on the tour view starts that provider's sign-in at once. It is
                // then set to UNKNOWN so that a later load does not start it again.
                if (LoginScreen.mLoginTourView.justLoginType == ExternalType.FACEBOOK) {
                    mFacebookFlow.onLogin();
                } else if (LoginScreen.mLoginTourView.justLoginType == ExternalType.GPLUS) {
                    mGoogleFlow.onLogin();
                }
                LoginScreen.mLoginTourView.justLoginType = ExternalType.UNKNOWN;
            }
        }

        /**
         * Both flows write their state into the same bundle, which onLoad hands back to them.
         */
        @Override
        protected void onSave(Bundle outState) {
            super.onSave(outState);
            mFacebookFlow.onSave(outState);
            mGoogleFlow.onSave(outState);
        }

        @Override
        protected void onExitScope() {
            // The null checks let exit proceed when no activity is attached; the flows exit before
            // the superclass call.
            if (mActivityOwner != null && mActivityOwner.getActivity() != null) {
                mActivityOwner.getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
            if (mOnActivityResultOwner != null) {
                mOnActivityResultOwner.unregister(this);
            }
            mFacebookFlow.onExitScope();
            mGoogleFlow.onExitScope();

            super.onExitScope();
        }

        /**
         * Has no effect while no LoginTourView has been set.
         */
        private void setSwipeable(boolean swipeable) {
            if (mLoginTourView != null) {
                mLoginTourView.setSwipeable(swipeable);
            }
        }

        /**
         * Each value carries the id of the LoginView child to show for it.
         */
        public enum Subpage {
            ENTRANCE(R.id.login_entrance),
            PROGRESS(R.id.progress_container);

            private final int value;

            Subpage(final int value) {
                this.value = value;
            }

            public int getResourceId() {
                return value;
            }
        }

        /**
         * The switch runs through view.post, so it happens on the UI thread even when called from
         * a background callback. The view is checked again inside the runnable because it may be
         * gone by the time the post runs. ENTRANCE turns tour swiping on and PROGRESS turns it
         * off, so the user cannot swipe away during a login.
         */
        public void updateUI(final Subpage page) {
            if (getView() == null) {
                Timber.w("cannot updateUI because view is gone");
                return;
            } else {
                getView().post(new Runnable() {
                    @Override
                    public void run() {
                        Timber.d("updateUI with subpage %s", page);
                        switch (page) {
                            case ENTRANCE:
                                LoginView v = getView();
                                if (v != null) {
                                    v.setDisplayedChildId(page.getResourceId());
                                }
                                setSwipeable(true);
                                break;
                            case PROGRESS:
                                LoginView v2 = getView();
                                if (v2 != null) {
                                    v2.setDisplayedChildId(page.getResourceId());
                                }
                                setSwipeable(false);
                                break;
                        }
                    }
                });
            }
        }

        /**
         * Every result is forwarded to both flows whatever its request code; returning false
         * reports it as not consumed.
         */
        @Override
        public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
            mFacebookFlow.onActivityResult(requestCode, resultCode, data);
            mGoogleFlow.onActivityResult(requestCode, resultCode, data);
            return false;
        }

        /**
         * Goes back to the entrance page. It is called both for a cancelled flow and for the later
         * button in the failure popup.
         */
        public void cancelledConnect() {
            Timber.i("cancelledConnect!");
            updateUI(Subpage.ENTRANCE);
        }

        /**
         * The popup is built on the UI thread. Retry calls login again with the same type, and
         * later returns to the entrance page. Nothing is shown once the view is gone.
         */
        public void failConnect(final ExternalType type, Throwable e) {
            Timber.e(e, "failConnect");
            final LoginView view = getView();
            if (view == null) {
                return;
            } else {
                view.post(new Runnable() {
                    @Override
                    public void run() {
                        final Context context = view.getContext();
                        final View.OnClickListener laterListener = new View.OnClickListener() {
                            @Override
                            public void onClick(final View v) {
                                cancelledConnect();
                            }
                        };
                        final View.OnClickListener retryListener = new View.OnClickListener() {
                            @Override
                            public void onClick(final View v) {
                                login(type);
                            }
                        };
                        PopupUtil.showPopup(context, PopupType.LOGIN_FAIL, laterListener, retryListener);
                    }
                });
            }
        }

        /**
         * GUEST skips the network check and the external flows: it clears stored account data,
         * sets the user manager to single mode and goes to the tour. Any other type with no
         * network shows the entrance page and a no-network popup. Types other than FACEBOOK, GPLUS
         * and GUEST do nothing.
         */
        public void login(final ExternalType type) {
            if (type != ExternalType.GUEST &&
                    !DeviceUtils.isNetworkAvailable(getView().getContext())) {
                Timber.d("no network available!!");
                updateUI(Subpage.ENTRANCE);
                PopupUtil.showPopup(getView().getContext(), PopupType.NO_NETWORK);
                return;
            }
            switch (type) {
                case FACEBOOK:
                    mFacebookFlow.onLogin();
                    break;
                case GPLUS:
                    mGoogleFlow.onLogin();
                    break;
                case GUEST:
                    mUserAccountData.clearAccountData();
                    mUserManager.setSingleMode();
                    gotoTourScreen();
                    break;
                default:
                    break;
            }
        }

        public void connected(final AuthData auth) {
            // Wraps a single credential for the list-based overload.
            connected(Lists.newArrayList(auth));
        }

        /**
         * Works on a copy with invalid credentials removed. If every entry is removed, the login
         * fails before any request is made.
         */
        private void connected(final List<AuthData> authList) {
            // Retries reuse this filtered copy, so they skip credentials that were already found
            // invalid.
            final List<AuthData> authListCopy = Lists.newArrayList(authList);
            Iterator<AuthData> iter = authListCopy.iterator();
            while (iter.hasNext()) {
                AuthData auth = iter.next();
                if (!AuthData.hasValidOAuthCredentials(auth)) {
                    Timber.w("connected with an invalid AuthData %s", auth);
                    iter.remove();
                }
            }
            if (authListCopy.isEmpty()) {
                // The copy is empty here, so the failure is labelled with the type of the first
                // original entry.
                failConnect(authList.get(0).type, new IllegalArgumentException("no valid credentials"));
                return;
            }
            // The first valid entry's type is stored as the login type; the error paths read it
            // back through ExternalType.get to label a failure.
            mLoginTypeSetting.set(authListCopy.get(0).type.getIntValue());
            updateUI(Subpage.PROGRESS);

            // The reset, the login after it, the blocking link call and the setting writes run on
            // the io scheduler, off the main thread.
            mService.reset().flatMap(new Func1<String, Observable<User>>() {
                @Override
                public Observable<User> call(String reset) {
                    // The reset's string result is ignored; it only orders the login after the
                    // reset.
                    return mService.loginUser(authListCopy);
                }
            }).map(new Func1<User, User>() {
                @Override
                public User call(User user) {
                    // The device record holds a unique id, a name and a type extra. Its id is
                    // compared with the account's linked devices and is saved in the preferences.
                    final DeviceType deviceType
                            = Devices.type(mActivityOwner.getActivity());
                    final KeyValuePair deviceTypeExtra = new KeyValuePair(
                            "type", deviceType.getName());
                    final DeviceData deviceData =
                            new DeviceData.Builder(Devices.uniqueId(), Devices.name())
                                    .addExtra(deviceTypeExtra).build();
                    Timber.d("My deviceID :%s", deviceData.deviceId);
                    // Link this device to the account unless it is already linked
                    boolean isCheck = false;
                    // With no linked device list, the device counts as unlinked and the link call
                    // is made.
                    if (user.linkedDeviceData != null) {
                        for (DeviceData device : user.linkedDeviceData) {
                            if (device.deviceId.equals(deviceData.deviceId)) {
                                isCheck = true;
                                break;
                            }
                        }
                    }
                    if (!isCheck) {
                        // This call blocks on the io thread, and the user it returns replaces the
                        // login result, so the copy saved below is the one from the link call.
                        user = mService.linkUser(new LinkData(deviceData))
                                .toBlockingObservable().single();
                    }
                    // The profile and preferences are written here and read back in the completion
                    // step to build the user's own friend entry.
                    mLocalUserProfile.setGsonString(user);
                    final DocDataUserPreference prefs = new DocDataUserPreference(user);
                    prefs.loginDeviceId = deviceData.deviceId;
                    mUserPreferenceSetting.setGsonString(prefs);
                    return user;
                }
            }).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .timeout(15, TimeUnit.SECONDS)
                    .doOnError(new Action1<Throwable>() {
                        @Override
                        public void call(final Throwable throwable) {
                            mRetryLoginCount ++;
                            if(mRetryLoginCount <= 3) {
                                Timber.e("Login error, retry count = " + mRetryLoginCount);
                                connected(authListCopy);
                            } else {
                                mRetryLoginCount = 0;
                                failConnect(ExternalType.get(mLoginTypeSetting.get()), throwable);
                            }
                        }
                    })
                    .doOnNext(new Action1<User>() {
                        @Override
                        public void call(User user) {

                        }
                    })
                    .doOnCompleted(new Action0() {
                        @Override
                        public void call() {
                            Timber.d("login completed successfully " + authListCopy.size());
                            TimeUtils.setNextAlarmTimer(mActivityOwner.getActivity());
                            mUserLoginTime.set(System.currentTimeMillis());

                            // Collect the user's own profile, then fetch their friends
                            if (authListCopy.size() > 0){
                                User user;
                                DocDataUserPreference userPreference;
                                String email = "";
                                long guid = 0;
                                String id = "";
                                String userName = "";
                                String picture = "";

                                // The email starts as the first device account name that matches
                                // the email pattern. It is overwritten below by the first external
                                // profile that has Facebook or Google data.
                                final Pattern emailPattern = Patterns.EMAIL_ADDRESS;
                                final Account[] accounts = AccountManager.get(mActivityOwner.getActivity()).getAccounts();
                                for (Account account : accounts) {
                                    if (emailPattern.matcher(account.name).matches()) {
                                        email = account.name;
                                        break;
                                    }
                                }

                                // userName comes from the preferences saved in the map step; guid,
                                // id and picture come from the stored user profile.
                                userPreference = mUserPreferenceSetting.get(DocDataUserPreference.class);
                                if (userPreference != null) {
                                    userName = userPreference.userName;
                                }

                                user = mLocalUserProfile.get(User.class);
                                if (user != null) {
                                    guid = user.guid;
                                    // Only the first profile carrying Facebook or Google data is
                                    // used, so list order decides which provider's details win.
                                    if (user.externalProfiles != null) {
                                        for (int i = 0; i < user.externalProfiles.size(); i++) {
                                            ExternalProfile externalProfile = user.externalProfiles.get(i);
                                            if (externalProfile.facebookProfile != null) {
                                                email = externalProfile.facebookProfile.email;
                                                id = externalProfile.facebookProfile.id;
                                                picture = externalProfile.facebookProfile.picture;
                                                break;

                                            } else if (externalProfile.gplusProfile != null) {
                                                email = externalProfile.gplusProfile.email;
                                                id = externalProfile.gplusProfile.id;
                                                picture = externalProfile.gplusProfile.picture;
                                                break;
                                            }
                                        }
                                    }
                                }
                                // An empty id is only logged, and the self entry is still built
                                // with it.
                                if (id.isEmpty()) {
                                    Timber.w("id is empty!!");
                                }
                                // save to userPreference
                                userPreference.email = email;
                                mUserPreferenceSetting.setGsonString(userPreference);

                                if (authListCopy.size() > 0) {
                                    // The social type follows the first credential. For any other
                                    // type, mMyself keeps whatever value it had before.
                                    if (authListCopy.get(0).type == ExternalType.FACEBOOK) {
                                        mMyself = new DocDataFriends.Friend(SocialType.FACEBOOK, id, userName, guid + "", picture);
                                    } else if (authListCopy.get(0).type == ExternalType.GPLUS) {
                                        mMyself = new DocDataFriends.Friend(SocialType.GOOGLE_PLUS, id, userName, guid + "", picture);
                                    }

                                    // %d takes the long guid. The friend request is subscribed on
                                    // the main thread with a timeout value of 30000 and reports to
                                    // friendsObserver.
                                    Timber.d("Social token create with guid = %d, social id= %s", guid, id);
                                    mApiServiceManager.execute(new ApiRequest.Builder(ApiRequest.ApiType.FRIENDS)
                                            .setSubscribeOn(AndroidSchedulers.mainThread())
                                            .setTimeout(30000)
                                            .setObserver(friendsObserver)
                                            .build());
                                }
                            }
                        }
                    })
                    .subscribe(new EmptyObserver<User>());
        }

        /**
         * A stored registration id is reused only when it is not empty and was saved under the
         * installed version code. Otherwise, if Google Play services are present, a new id is
         * registered and stored with that version code. For example, saved version 12 with
         * installed version 13 forces a new registration. A blank id skips the server call and
         * yields an empty string, and errors are only logged.
         */
        public void startNotificationService() {
            Async.fromCallable(new Callable<String>() {
                @Override
                public String call() throws Exception {
                    String registrationId = null;
                    int currentAppVersion
                            = mPackageManager.getPackageInfo(
                            mActivityOwner.getActivity().getPackageName(), 0).versionCode;
                    int registeredAppVersion = mAppVersion.get();
                    if (currentAppVersion == registeredAppVersion
                            && mRegistrationId.isNotEmpty()) {
                        registrationId = mRegistrationId.get();
                        Timber.d("The registration Id is in the latest version: " + registrationId);
                    } else if (Applications.isGooglePlayServicesInstalled(mPackageManager)) {
                        registrationId = GcmUtil.register(mActivityOwner.getActivity());
                        if (!Strings.isBlank(registrationId)) {
                            mRegistrationId.set(registrationId);
                            mAppVersion.set(currentAppVersion);
                        }
                    }
                    return registrationId;
                }
            }).map(new Func1<String, String>() {
                @Override
                public String call(final String registrationId) {
                    if (Strings.isBlank(registrationId)) {
                        return "";
                    } else {
                        // The server call blocks on the io thread, and its first value is passed
                        // on for logging.
                        return mService.setNotification(new NotificationDeviceId(NotificationType.GCM, Devices.uniqueId(), registrationId))
                                .toBlockingObservable().first();
                    }
                }
            }).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<String>() {
                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable e) {
                            Timber.w(e, "Notification procedure error");
                        }

                        @Override
                        public void onNext(String s) {
                            Timber.d("Notification configuration succeed: " + s);
                        }
                    });
        }

        /**
         * The sync service is started only while a view exists to provide a context.
         */
        private void startIndexService() {
            if (getView() != null) {
                PullAndSyncService.startNow(getView().getContext());
            }
        }

        /**
         * Handles the friend request started in connected's completion step.
         */
        private Observer<SocialFriendList> friendsObserver = new Observer<SocialFriendList>() {
            @Override
            public void onCompleted() {
                Timber.d("Get fb friends successfully");
                // runOnUiThread keeps the screen change on the UI thread whichever thread delivers
                // the callback.
                mActivityOwner.getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        startIndexService();
                        gotoTourScreen();
                    }
                });

            }

            @Override
            public void onError(Throwable e) {
                Timber.w(e, "Get friends failed");
                // Only a timeout counts as a login failure. Any other error is handled like
                // completion, so the user still reaches the tour.
                if (e instanceof TimeoutException) {
                    failConnect(ExternalType.get(mLoginTypeSetting.get()), e);
                } else {
                    onCompleted();
                }
            }

            @Override
            public void onNext(SocialFriendList socialFriendList) {
                // Builds an array with the user's own entry first, then one converted entry per
                // friend. For example, three friends give an array of four, with mMyself at index
                // 0 and the friends at 1 to 3. The array replaces whatever was stored under the
                // social-friends setting.
                int friendCount = 0;
                if (socialFriendList.friends != null) {
                    friendCount = socialFriendList.friends.length;
                }
                DocDataFriends.Friend[] friends = new DocDataFriends.Friend[(socialFriendList == null) ? 1 : 1 + friendCount];
                friends[0] = mMyself;
                for(int i = 0; i < friendCount; i++) {
                    friends[i + 1] = new DocDataFriends.Friend(socialFriendList.friends[i]);
                }
                DocDataFriends docDataFriends = new DocDataFriends(friends);
                mSocialFriends.setGsonString(docDataFriends);
            }
        };

        /**
         * Every route to the tour passes through here: an existing login, guest mode and the
         * friend-list callbacks. Each of them therefore starts notification registration in the
         * background before the screen is replaced.
         */
        private void gotoTourScreen() {
            startNotificationService();
            mFlow.replaceTo(new TourScreen());
        }
    }
}
