package com.valdato.ui.screen;

import android.os.Bundle;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;

import com.valdato.data.UserManager;
import com.valdato.ui.android.ActivityOwner;
import com.valdato.ui.android.NavigationDrawerOwner;

/**
 * A presenter for screens on the root flow, i.e. crucial screens where the users
 * can navigate to other sections of the app from. It configures the
 * navigation drawer appropriately for these screens.
 */
public abstract class FirstLevelPresenter<T extends View> extends BaseLoggedInPresenter<T> {

    protected final NavigationDrawerOwner mNavigationDrawerOwner;

    /**
     * True once the presenter's scope has exited; reset when the view loads again.
     */
    private boolean isPresenterExited = false;

    public FirstLevelPresenter(ActivityOwner activityOwner, UserManager manager,
            NavigationDrawerOwner navigationDrawerOwner) {
        super(activityOwner, manager);
        this.mNavigationDrawerOwner = navigationDrawerOwner;
    }

    /**
     * Subclasses overriding this must call super so the drawer stays unlocked and the exit flag is
     * cleared.
     */
    protected void onLoadSafely(Bundle savedInstanceState) {
        isPresenterExited = false;
        // Root screens unlock the start-side drawer and show its indicator, since users navigate
        // from here.
        mNavigationDrawerOwner.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED,
                GravityCompat.START);
        mNavigationDrawerOwner.setDrawerIndicatorEnabled(true);
    }

    @Override
    protected void onExitScope() {
        isPresenterExited = true;
    }

    /**
     * Lets callers skip work for a presenter whose scope has already exited.
     */
    public boolean isExited() {
        return isPresenterExited;
    }
}
