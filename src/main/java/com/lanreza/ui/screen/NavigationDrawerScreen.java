/*
 * Holds the navigation drawer's Dagger module and its singleton presenter. When the drawer view
 * loads, the presenter builds an ActionBarDrawerToggle subclass, sets it as the view's drawer
 * listener and hands it to the shared NavigationDrawerOwner, through which the drawer is then
 * driven. Each open or close logs a view start or stop and a Swipe action, hides or shows every
 * menu item and turns the action bar display off or on, and only then calls the base toggle. Each
 * call that reaches the current view checks getView() for null first.
 */
package com.lanreza.ui.screen;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.widget.DrawerLayout;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.aiqidi.nemo.R;
import com.lanreza.bdilogger.BDILogs;
import com.lanreza.ui.view.NavigationDrawerView;
import com.valdato.ui.MainActivity;
import com.valdato.ui.android.ActionBarOwner;
import com.valdato.ui.android.ActivityOwner;
import com.valdato.ui.android.NavigationDrawerOwner;
import com.valdato.ui.android.NavigationDrawerToggle;
import com.valdato.ui.core.MainScope;

import de.greenrobot.event.EventBus;

import flow.Flow;

import javax.inject.Inject;
import javax.inject.Singleton;

import mortar.ViewPresenter;

public class NavigationDrawerScreen {
    /**
     * The module declares no providers. complete = false lets the bindings it needs come from
     * elsewhere in the graph, and library = true means none of its bindings has to be used.
     */
    @dagger.Module(injects = {
            MainActivity.class,
            NavigationDrawerView.class
    }, complete = false, library = true)
    public static class Module {
    }

    @Singleton
    public static class Presenter extends ViewPresenter<NavigationDrawerView> {
        private final ActivityOwner mActivityOwner;

        private final BDILogs mBDILogs;

        private final NavigationDrawerOwner mNavigationDrawerOwner;
        private final ActionBarOwner mActionBarOwner;
        private final EventBus mBus;

        /**
         * The constructor only stores collaborators; no view exists yet, so the drawer wiring
         * waits for onLoad.
         */
        @Inject
        Presenter(@MainScope Flow flow, ActivityOwner activityOwner, @MainScope NavigationDrawerOwner navigationDrawerOwner,
                  EventBus busconstructor, ActionBarOwner actionBarOwner, BDILogs bdilogs) {
            mActivityOwner = activityOwner;
            mNavigationDrawerOwner = navigationDrawerOwner;
            mActionBarOwner = actionBarOwner;
            mBus = busconstructor;
            mBDILogs = bdilogs;
        }


        @Override
        protected void onLoad(Bundle savedInstanceState) {
            super.onLoad(savedInstanceState);
            NavigationDrawerView v = getView();
            if (v != null) {
                // A new toggle is built on each load with a non-null view, and it replaces the
                // previous toggle in the owner.
                mActionBarDrawerToggle = new DrawerToggle(mActivityOwner.getActivity(), v);
                v.setDrawerListener(mActionBarDrawerToggle);
                mNavigationDrawerOwner.set(mActionBarDrawerToggle);

            }
        }

        /**
         * Stays null until the first onLoad that finds an attached view.
         */
        private DrawerToggle mActionBarDrawerToggle;

        /**
         * As an inner class, its getView() calls resolve against the enclosing presenter, so they
         * follow whichever view is currently attached.
         */
        private class DrawerToggle extends ActionBarDrawerToggle implements NavigationDrawerToggle {
            private final DrawerLayout mDrawerLayout;

            /**
             * Passes the menu drawable as the drawer indicator image and the two strings as the
             * open and close content descriptions that the base toggle requires.
             */
            private DrawerToggle(Activity activity, DrawerLayout drawerLayout) {
                super(activity, drawerLayout, R.drawable.btn_actionbar_menu, R.string.navigation_drawer_open,
                        R.string.navigation_drawer_close);
                mDrawerLayout = drawerLayout;
            }

            /**
             * Unlike the other overrides, this one uses the layout captured at construction rather
             * than the current view.
             */
            @Override
            public void setDrawerLockMode(int lockMode, int edgeGravity) {
                mDrawerLayout.setDrawerLockMode(lockMode, edgeGravity);
            }

            /**
             * Reports the drawer as closed when no view is attached.
             */
            @Override
            public boolean isDrawerOpen(int drawerGravity) {
                NavigationDrawerView v = getView();
                return v == null ? false : v.isDrawerOpen(drawerGravity);
            }

            @Override
            public void closeDrawer(int drawerGravity) {
                NavigationDrawerView v = getView();
                if (v != null) {
                    v.closeDrawer(drawerGravity);
                }
            }


            @Override
            public void onDrawerOpened(View arg0) {
                mBDILogs.viewStart("BDI_FunFit_NavigationDrawerContentScreen");

                // 트래킹 관련
                String category = "Swipe";
                String action = "Open";
                String label = null;
                mBDILogs.sendActionEventLog(category, "BDI_FunFit_NavigationDrawerContentScreen", action, null);

                // Hides every item of the owner's menu, counting down from size - 1 to 0. A null
                // menu skips this step, and an empty menu runs no iterations.
                Menu menu = mNavigationDrawerOwner.getMenu();
                if (menu != null) {
                    int size = menu.size();
                    for (int i = size - 1; i >= 0; i--) {
                        MenuItem menuItem = menu.getItem(i);
                        menuItem.setVisible(false);
                    }
                }
                mActionBarOwner.setDisplayShowEnabled(false);
                // The base toggle's own open handling runs last, after the menu and action bar
                // have been changed.
                super.onDrawerOpened(arg0);

            }

            /**
             * Mirrors onDrawerOpened: it stops the view log, logs a Close swipe, makes every menu
             * item visible again and re-enables the action bar display.
             */
            @Override
            public void onDrawerClosed(View drawerView) {
                // 트래킹 관련
                mBDILogs.viewStop("BDI_FunFit_NavigationDrawerContentScreen");
                String category = "Swipe";
                String action = "Close";
                String label = null;
                mBDILogs.sendActionEventLog(category, "BDI_FunFit_NavigationDrawerContentScreen", action, null);

                Menu menu = mNavigationDrawerOwner.getMenu();
                if (menu != null) {
                    int size = menu.size();
                    for (int i = size - 1; i >= 0; i--) {
                        MenuItem menuItem = menu.getItem(i);
                        menuItem.setVisible(true);
                    }
                }

                mActionBarOwner.setDisplayShowEnabled(true);
                super.onDrawerClosed(drawerView);
            }

            /**
             * Forwards the icon resource id to the view; the call is dropped when no view is
             * attached.
             */
            @Override
            public void updateDrawerUserIcon(int iconResId) {
                NavigationDrawerView v = getView();
                if (v != null) {
                    v.updateDrawerUserIcon(iconResId);
                }
            }

        }

        /**
         * Closes the drawer at the given gravity directly on the view, without going through the
         * toggle; it does nothing when the view is gone.
         */
        public void closeDrawer(int gravity) {
            NavigationDrawerView view = getView();
            if (view != null) {
                view.closeDrawer(gravity);
            }
        }
    }
}
