/*
 * Defines the about page as a Mortar blueprint tied to the about_screen layout, with a Dagger
 * module that injects AboutView and a singleton presenter that sets up the shared action bar,
 * navigation drawer and activity. When the presenter loads, it logs a view start, locks the drawer
 * closed and forces portrait orientation. It also installs home-button and back-press handlers
 * that both call replaceTo on the flow with a NemoMainScreen. When the scope exits, it logs the
 * matching view stop.
 */
package com.lanreza.ui.screen;

import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.MenuItem;

import com.aiqidi.nemo.R;
import com.lanreza.bdilogger.BDILogs;
import com.lanreza.ui.view.AboutView;
import com.valdato.data.UserManager;
import com.valdato.ui.android.ActionBarOwner;
import com.valdato.ui.android.ActivityOwner;
import com.valdato.ui.android.MenuItemListener;
import com.valdato.ui.android.NavigationDrawerOwner;
import com.valdato.ui.core.Main;
import com.valdato.ui.core.MainScope;
import com.valdato.ui.screen.FirstLevelPresenter;

import flow.Flow;
import flow.Layout;

import javax.inject.Inject;
import javax.inject.Singleton;

import mortar.Blueprint;

@Layout(R.layout.about_screen)
public class AboutScreen implements Blueprint {
    @Override
    public String getMortarScopeName() {
        // The scope name is the fully qualified class name, so every AboutScreen instance resolves
        // to the same Mortar scope name.
        return getClass().getName();
    }

    @Override
    public Object getDaggerModule() {
        return new Module();
    }

    /**
     * complete = false lets this module depend on bindings such as Flow, the owners and BDILogs
     * that a parent graph supplies.
     */
    @dagger.Module(injects = AboutView.class, complete = false)
    static class Module {
    }

    @Singleton
    public static class Presenter extends FirstLevelPresenter<AboutView> {

        private final Flow mFlow;
        private final ActivityOwner mActivityOwner;
        private final ActionBarOwner mActionBarOwner;
        private final BDILogs mBDILogs;
        private NavigationDrawerOwner mNavigationDrawerOwner;

        @Inject
        Presenter(@MainScope Flow flow, ActivityOwner activityOwner, ActionBarOwner actionBarOwner,
                   UserManager userManager, BDILogs bdiLogs, @MainScope NavigationDrawerOwner navigationDrawerOwner,
                   Main.Presenter presenter) {
            super(activityOwner, userManager, navigationDrawerOwner);
            this.mFlow = flow;
            this.mActivityOwner = activityOwner;
            this.mActionBarOwner = actionBarOwner;
            this.mNavigationDrawerOwner = navigationDrawerOwner;
            this.mBDILogs = bdiLogs;
            // This runs once, at construction, rather than on each load.
            presenter.setActionBarOverlay(false);
        }

        @Override
        protected void onLoadSafely(Bundle savedInstanceState) {
            super.onLoadSafely(savedInstanceState);

            mBDILogs.viewStart("BDI_FunFit_AboutScreen");

            // The drawer is locked closed at the start edge and its indicator is hidden, so it
            // cannot be opened while this screen shows.
            mNavigationDrawerOwner.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, Gravity.START);
            mNavigationDrawerOwner.setDrawerIndicatorEnabled(false);
            mActionBarOwner.setUpButtonEnabled(false);
            mActionBarOwner.setNavigationMode(0);
            mActionBarOwner.enableDisplayShow(ActionBarOwner.DisplayViewType.TitleViewType);
            Resources res = mActivityOwner.getActivity().getResources();
            ActionBarOwner.Config config = new ActionBarOwner.Config.Builder(
                    false,
                    true,
                    "",
                    -1).build();
            mActionBarOwner.setConfig(config);
            mActionBarOwner.setHomeAsUpIndicator(R.drawable.btn_actionbar_back);

            mActivityOwner.setActivityOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

            mActivityOwner.setMenuItemListener(new MenuItemListener() {
                @Override
                public boolean onOptionsItemSelected(MenuItem item) {
                    boolean selectedHomeButton = false;
                    // Only the home item is handled; any other item returns false, so the
                    // selection is reported as not consumed.
                    if (item.getItemId() == android.R.id.home) {
                        mFlow.replaceTo(new NemoMainScreen(false));
                        selectedHomeButton = true;
                    }
                    return selectedHomeButton;
                }
            });

            mActivityOwner.setOnBackPressedListener(new ActivityOwner.BackPressedListener() {
                @Override
                public boolean onBackPressed() {
                    // The back handler uses the no-argument NemoMainScreen constructor, while the
                    // home button passes false, and it returns true so the press counts as
                    // handled.
                    mFlow.replaceTo(new NemoMainScreen());
                    return true;
                }
            });
        }

        @Override
        protected void onExitScope() {
            // The view stop uses the same tag as viewStart in onLoadSafely and is logged before
            // the superclass tears down the scope.
            mBDILogs.viewStop("BDI_FunFit_AboutScreen");
            super.onExitScope();
        }
    }
}
