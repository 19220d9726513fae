/*
 * Login tour screen bound to the login_tour layout, with an empty Dagger module that only permits
 * injecting LoginTourView. Its singleton Presenter opens the view at the saved tour page on load.
 * Depending on single mode and the launching Intent's extras, it then jumps to login. The view
 * reports page changes through onTourPageSeen, which persists them.
 */
package com.valdato.ui.screen;

import android.os.Bundle;

import com.aiqidi.nemo.R;
import com.valdato.data.UserManager;
import com.valdato.data.prefs.IntLocalSetting;
import com.valdato.ui.android.ActivityOwner;
import com.valdato.ui.onboarding.SeenTourPage;
import com.valdato.ui.view.LoginTourView;

import flow.Layout;

import javax.inject.Inject;
import javax.inject.Singleton;

import mortar.Blueprint;
import mortar.ViewPresenter;

import timber.log.Timber;

@Layout(R.layout.login_tour)
public class LoginTourScreen implements Blueprint {

    @Override
    public String getMortarScopeName() {
        // Using the class name means every LoginTourScreen instance maps to the same Mortar scope.
        return getClass().getName();
    }

    @Override
    public Object getDaggerModule() {
        return new Module();
    }

    @dagger.Module(injects = LoginTourView.class, complete = false)
    static class Module {
    }

    @Singleton
    public static class Presenter extends ViewPresenter<LoginTourView> {

        private final IntLocalSetting mSeenTourPage;
        private final UserManager mUserManager;
        private final ActivityOwner mActivityOwner;
        @Inject
        Presenter(@SeenTourPage IntLocalSetting seenTourPage,ActivityOwner activityOwner,UserManager userManager) {
            this.mSeenTourPage = seenTourPage;
            this.mUserManager = userManager;
            this.mActivityOwner = activityOwner;
        }

        @Override
        protected void onLoad(Bundle savedInstanceState) {
            Timber.d("onLoad");
            super.onLoad(savedInstanceState);

            LoginTourView view = getView();
            if (view == null) {
                Timber.d("view == null");
            } else {
                view.showTour(mSeenTourPage.get());
                if(mUserManager.isInSingleMode()){
                    // In single mode the page shown above is overridden by page 3. The LoginType
                    // extra, or -1 when it is absent, is then passed to justLogin.
                    view.showTour(3);
                    view.justLogin(mActivityOwner.getActivity().getIntent().getIntExtra("LoginType", -1));
                }else if(mActivityOwner.getActivity().getIntent().getBooleanExtra("toLoginPage", false)){
                    view.toLoginPage();
                }
            }

        }

        public void onTourPageSeen(int position){
            mSeenTourPage.set(position);
        }
    }
}
