/*
 * Main is a Mortar blueprint with a caller-chosen scope name and a Dagger module that exposes the
 * presenter's Flow. When its view loads, the presenter lets a user who is logged in or in single
 * mode, and who has finished the tour, stay on the main UI. It then refreshes the stored user
 * profile and user preference from the server on an I/O thread. Anyone else is sent to onboarding
 * and the current activity is finished. The presenter also keeps the view's top padding equal to
 * the action bar height while overlay mode is on, including after configuration changes, and picks
 * the first screen from the first-setting flag.
 */
package com.valdato.ui.core;

import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.TypedValue;

import com.lanreza.data.api.model.event.profile.DocDataUserPreference;
import com.lanreza.ui.WidgetInitActivity;
import com.lanreza.ui.screen.NavigationDrawerContentScreen;
import com.lanreza.ui.screen.NavigationDrawerScreen;
import com.lanreza.ui.screen.NemoMainScreen;
import com.lanreza.ui.screen.NemoProfileScreen;
import com.lanreza.ui.view.NavigationDrawerContentView;
import com.valdato.data.Profiles;
import com.valdato.data.UserManager;
import com.valdato.data.api.LocalServerService;
import com.valdato.data.api.model.user.User;
import com.valdato.data.prefs.BooleanLocalSetting;
import com.valdato.data.prefs.GsonLocalSetting;
import com.valdato.service.LocalUserProfile;
import com.valdato.service.UserPreference;
import com.valdato.ui.MainActivity;
import com.valdato.ui.OnboardingActivity;
import com.valdato.ui.android.ActionBarOwner;
import com.valdato.ui.android.ActivityOwner;
import com.valdato.ui.flow.FlowPresenter;
import com.valdato.ui.onboarding.CompletedFirstSetting;
import com.valdato.ui.onboarding.CompletedTour;
import com.valdato.util.Activities;
import com.valdato.util.Devices;

import dagger.Provides;

import flow.Flow;
import flow.Parcer;

import java.util.concurrent.Callable;

import javax.inject.Inject;
import javax.inject.Singleton;

import mortar.Blueprint;

import rx.observers.EmptyObserver;
import rx.schedulers.Schedulers;
import rx.util.async.Async;

import timber.log.Timber;

public class Main implements Blueprint {
    private final String mName;

    public Main(String name) {
        mName = name;
    }

    public String getMortarScopeName() {
        return mName;
    }

    public Object getDaggerModule() {
        // Each call returns a new Module instance.
        return new Module();
    }

    @Singleton
    public static class Presenter extends FlowPresenter<Blueprint, MainView> {
        private final LocalServerService mService;
        private final ActivityOwner mActivityOwner;
        private boolean mOverlay;
        private final ActionBarOwner mActionBarOwner;
        private final UserManager mUserManager;
        private final BooleanLocalSetting mCompletedTour;
        private final BooleanLocalSetting mCompletedFirstSetting;
		private final GsonLocalSetting mLocalUserProfile;
		private final GsonLocalSetting mUserPreferenceSetting;
        
        @Inject
        public Presenter(Parcer<Object> flowParcer, ActivityOwner activityOwner, ActionBarOwner actionBarOwner, 
        		UserManager userManager, @CompletedTour BooleanLocalSetting completedTour,  
				LocalServerService service, @CompletedFirstSetting BooleanLocalSetting completedFirstSetting,
				@LocalUserProfile GsonLocalSetting localUserProfile, @UserPreference GsonLocalSetting userPreferenceSetting) {
            super(flowParcer);
            mActivityOwner = activityOwner;
            mActionBarOwner = actionBarOwner;
            mUserManager = userManager;
            mCompletedTour = completedTour;
            mService = service;
            // Overlay starts on, so a configuration change pads the view even if
            // setActionBarOverlay was never called.
            mOverlay = true;
            mCompletedFirstSetting = completedFirstSetting;
            mLocalUserProfile = localUserProfile;
            mUserPreferenceSetting = userPreferenceSetting;
        }

        @Override
        public void onLoad(Bundle savedInstanceState) {
            super.onLoad(savedInstanceState);
            
            // With no view attached, nothing happens: there is no redirect to onboarding and no
            // background refresh.
            if (getView() != null) {
            	// 用户已登录或单机，而且完成引导页
            	if ((mUserManager.isLoggedIn() || mUserManager.isInSingleMode()) && mCompletedTour.get()) {
            		mActionBarOwner.setUpButtonEnabled(true);
            		// Callbacks are registered only on this path; onExitScope removes them.
            		mActivityOwner.addComponentCallbacks(mComponentCallbacks);
                    Async
                    .fromCallable(new Callable<Void>() {
                        public Void call() throws Exception {
	                        // Blocks, which is acceptable because subscribeOn below moves this
	                        // callable onto the I/O scheduler; single() expects exactly one
	                        // emitted user.
	                        User user = mService.getUser().toBlockingObservable().single();
	                        // The raw profile is saved first, so it is stored even if the
	                        // preference update below fails.
	                        mLocalUserProfile.setGsonString(user);
	                        DocDataUserPreference userPref = mUserPreferenceSetting.get(
	                        		DocDataUserPreference.class);
	                        // With no stored preference, a new one is built from the user;
	                        // otherwise only name, avatar, cover and device id are overwritten and
	                        // any other stored fields are kept.
	                        if (userPref == null) {
	                        	userPref = new DocDataUserPreference(user);
	                        } else {
	                        	userPref.userName = Profiles.getName(user);
	                        	userPref.avatarUrl = Profiles.getAvatarUrl(user);
	                        	userPref.avatarCoverUrl = Profiles.getAvatarCoverUrl(user);
	                        	userPref.loginDeviceId = Devices.uniqueId();
	                        }
	                        mUserPreferenceSetting.setGsonString(userPref);
	                        return null;
                        }
                    })
                    .subscribeOn(Schedulers.io())
                    .subscribe(new EmptyObserver());
            	} else {
            		Activities.start(getView().getContext(), OnboardingActivity.class);
	                // Finishing the activity keeps the back button from returning to the main UI
	                // without onboarding.
	                mActivityOwner.finishCurrentActivity();
            	}
            }
        }
        
        @Override
		protected void onExitScope() {
			// Unregister before the superclass tears down the scope so the callback no longer
			// reaches this presenter.
			mActivityOwner.removeComponentCallbacks(mComponentCallbacks);
			super.onExitScope();
		}
        
        public void setActionBarOverlay(boolean overlay) {
            // The flag is stored even when no view is attached, so later configuration changes
            // still respect it.
            mOverlay = overlay;
            MainView view = getView();

            if (view != null) {
                if (overlay) {
                    int actionBarSize = getActionBarSize();
                    
                    // A size of 0 comes back when the view is missing or the attribute resolves to
                    // zero; the existing padding is then left alone.
                    if (actionBarSize != 0) {
                        view.setPadding(0, actionBarSize, 0, 0);
                    }
                } else {
                    view.setPadding(0, 0, 0, 0);
                }
            }
        }
        
        protected Blueprint getFirstScreen() {
            if (mUserManager.isSingleToLogin()) {
            	// Clearing the flag before it is read below steers a single-mode user who is
            	// moving to login onto the profile screen.
            	mCompletedFirstSetting.delete();
            }
            return mCompletedFirstSetting.get() ? new NemoMainScreen() : new NemoProfileScreen();
        }

        private int getActionBarSize() {
            MainView view = getView();

            if (view == null) {
                return 0;
            }

            Context context = view.getContext();
            Resources resource = context.getResources();
            TypedValue typedValue = new TypedValue();
            Resources.Theme theme = context.getTheme();
            // The actionBarSize theme attribute holds a complex dimension. It is converted to
            // pixels with the display metrics, so for example 48dp at density 2 gives 96 pixels.
            theme.resolveAttribute(android.R.attr.actionBarSize, typedValue, true);
            int actionBarSize = TypedValue.complexToDimensionPixelSize(typedValue.data, resource.getDisplayMetrics());
            return actionBarSize;
        }
        
        /**
         * Only configuration changes matter here, since orientation can change the action bar
         * height; the memory callbacks do nothing.
         */
        private ComponentCallbacks2 mComponentCallbacks = new ComponentCallbacks2() {
        	public void onTrimMemory(int level) {
        	}
        	
        	public void onLowMemory() {
        	}
        	
        	public void onConfigurationChanged(Configuration newConfig) {
        		if (!mOverlay) {
        			return;
        		}
        		
        		MainView view = getView();
        		
        		if (view == null) {
        			return;
        		}
        		
        		// The size is recomputed because the theme value may differ under the new
        		// configuration.
        		int actionBarSize = getActionBarSize();
        		Timber.d("Change action bar size to " + actionBarSize);
        		view.setPadding(0, actionBarSize, 0, 0);
        	}
        };
    }

    /**
     * complete = false lets the module rely on bindings from a parent graph, and library = true
     * keeps unused provides from being reported.
     */
    @dagger.Module(
            injects = {WidgetInitActivity.class, MainActivity.class, MainView.class, NavigationDrawerContentView.class},
            includes = {NavigationDrawerScreen.Module.class, NavigationDrawerContentScreen.Module.class},
            complete = false,
            library = true
    )
    static public class Module {
        // The Flow belongs to the presenter; this method hands it to MainScope injection points
        // rather than creating one.
        @Provides @MainScope Flow provideFlow(Presenter presenter) {
            return presenter.getFlow();
        }
    }
}
