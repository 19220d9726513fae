/*
 * Gates a Mortar view presenter behind the user's session. When the view loads, it checks
 * UserManager and either sends the user to onboarding and finishes the current activity, or resets
 * the scroll state and hands control to the subclass through onLoadSafely.
 */
package com.valdato.ui.screen;

import android.os.Bundle;
import android.view.View;

import com.valdato.data.UserManager;
import com.valdato.ui.OnboardingActivity;
import com.valdato.ui.android.ActivityOwner;
import com.valdato.ui.misc.ScrollPositionState;
import com.valdato.util.Activities;

import mortar.ViewPresenter;

/**
 * Base presenter for screens that require a logged-in user or single mode.
 */
public abstract class BaseLoggedInPresenter<T extends View> extends ViewPresenter<T> {
    protected final UserManager mUserManager;
    private final ActivityOwner mActivityOwner;

    private ScrollPositionState.ScrollStates mScrollState;

    protected BaseLoggedInPresenter(ActivityOwner activityOwner, UserManager manager) {
        mActivityOwner = activityOwner;
        mUserManager = manager;
    }

    @Override
    protected void onLoad(Bundle savedInstanceState) {
        super.onLoad(savedInstanceState);

        // A null view means nothing is attached, so neither the redirect nor the subclass load
        // runs. gotoOnboardingActivity depends on this check because it reads the view's Context.
        if (getView() != null) {
            if (!mUserManager.isLoggedIn() && !mUserManager.isInSingleMode()) {
                gotoOnboardingActivity();
            } else {
                mScrollState = ScrollPositionState.ScrollStates.INIT;
                onLoadSafely(savedInstanceState);
            }
        }
    }

    /**
     * The same as onLoad, but guaranteed to have a non-null view.
     */
    protected abstract void onLoadSafely(Bundle savedInstanceState);

    private void gotoOnboardingActivity() {
        Activities.start(getView().getContext(), OnboardingActivity.class);
        mActivityOwner.finishCurrentActivity();
    }
}
