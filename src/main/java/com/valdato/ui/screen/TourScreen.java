/*
 * Tour screen in the onboarding flow, drawn from the tour_view_pager layout and scoped in Mortar
 * by its class name. On load, its singleton Presenter calls completeTour on the view for a
 * logged-in or single-mode user, and sends anyone else to LoginTourScreen through the onboarding
 * Flow. gotoMainScreen marks the tour completed, starts MainActivity and finishes the current
 * activity.
 */
package com.valdato.ui.screen;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.aiqidi.nemo.R;
import com.valdato.data.UserManager;
import com.valdato.data.prefs.BooleanLocalSetting;
import com.valdato.data.prefs.IntLocalSetting;
import com.valdato.ui.MainActivity;
import com.valdato.ui.android.ActivityOwner;
import com.valdato.ui.onboarding.CompletedTour;
import com.valdato.ui.onboarding.OnboardingScope;
import com.valdato.ui.onboarding.SeenTourPage;
import com.valdato.ui.view.TourView;

import flow.Flow;
import flow.Layout;

import javax.inject.Inject;
import javax.inject.Singleton;

import mortar.Blueprint;
import mortar.ViewPresenter;

@Layout(R.layout.tour_view_pager)
public class TourScreen implements Blueprint {

    @Override
    public String getMortarScopeName() {
        return getClass().getName();
    }

    @Override
    public Object getDaggerModule() {
        // The module is empty and marked incomplete. It lets the screen's graph inject TourView,
        // while the presenter's dependencies come from bindings outside this module.
        return new Module();
    }

    @dagger.Module( injects = TourView.class, complete = false)
    static class Module {
    }

    @Singleton
    public static class Presenter extends ViewPresenter<TourView> {
        private final Flow mFlow;
        private final IntLocalSetting mSeenTourPage;
        private final BooleanLocalSetting mCompletedTour;
        private final UserManager mUserManager;
        private final ActivityOwner mActivityOwner;

        @Inject
        Presenter(@OnboardingScope Flow flow,@SeenTourPage IntLocalSetting seenTourPage,
                  @CompletedTour BooleanLocalSetting completedTour,UserManager userManager,ActivityOwner activityOwner) {
            this.mFlow = flow;
            this.mSeenTourPage = seenTourPage;
            this.mCompletedTour = completedTour;
            this.mUserManager = userManager;
            this.mActivityOwner = activityOwner;
        }

        @Override
        protected void onLoad(Bundle savedInstanceState) {
            super.onLoad(savedInstanceState);

            TourView view = getView();

            if (view != null) {
                if(mUserManager.isLoggedIn() || mUserManager.isInSingleMode()){
                    getView().completeTour();
                }else{
                    gotoLoginTourScreen();
                }
            }
        }

        public void gotoMainScreen() {
            // The completed flag is written first, so it is saved even when no view is attached
            // and only the activity finish runs.
            mCompletedTour.set(true);
            if (getView()!=null) {
                Context context = getView().getContext();
                Intent intent = new Intent(context, MainActivity.class);
                context.startActivity(intent);
            }
            // The current activity is finished whether or not MainActivity was started.
            mActivityOwner.finishCurrentActivity();
        }

        public void gotoLoginTourScreen(){
            mFlow.replaceTo(new LoginTourScreen());
        }

    }
}
