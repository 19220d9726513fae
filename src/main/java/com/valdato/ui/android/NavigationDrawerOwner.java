/*
 * Go-between for callers and a drawer toggle that is attached later with set. Each
 * NavigationDrawerToggle call is passed on to the current toggle and ignored while none is set; in
 * that state isDrawerOpen and onOptionsItemSelected return false. The class also keeps the
 * activity's Menu so it can be fetched later, and an optional listener that is told about menu
 * item selections. Only the set and clear methods change the toggle, menu and listener.
 */
package com.valdato.ui.android;

import android.content.res.Configuration;
import android.view.Menu;
import android.view.MenuItem;

/**
 * handle the navigation drawer logic
 */
public class NavigationDrawerOwner implements NavigationDrawerToggle {

    /**
     * Null until set is called; set(null) puts the owner back into the state where every call does
     * nothing.
     */
    private NavigationDrawerToggle mDrawerToggle;
    private Menu                   mMenu;

    // listener for button click
    private OnButtonClickListener mOnButtonClickListener;

    public void setOnButtonClickListener(OnButtonClickListener onButtonClickListener) {
        mOnButtonClickListener = onButtonClickListener;
    }

    public void clearOnButtonClickListener() {
        mOnButtonClickListener = null;
    }

    public void setMenu(Menu menu) {
        mMenu = menu;
    }

    public Menu getMenu() {
        return mMenu;
    }

    public void set(NavigationDrawerToggle drawerToggle) {
        mDrawerToggle = drawerToggle;
    }

    @Override
    public void setDrawerLockMode(int lockMode, int edgeGravity) {
        if (mDrawerToggle != null) {
            mDrawerToggle.setDrawerLockMode(lockMode, edgeGravity);
        }
    }

    @Override
    public void setDrawerIndicatorEnabled(boolean enable) {
        if (mDrawerToggle != null) {
            mDrawerToggle.setDrawerIndicatorEnabled(enable);
        }
    }

    @Override
    public void syncState() {
        if (mDrawerToggle != null) {
            mDrawerToggle.syncState();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        if (mDrawerToggle != null) {
            mDrawerToggle.onConfigurationChanged(configuration);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (mDrawerToggle == null) {
            return false;
        }
        // The listener runs for every item passed in, before the toggle decides whether it handled
        // the item, and not at all when no toggle is set.
        if (mOnButtonClickListener != null) {
            mOnButtonClickListener.onButtonClick();
        }
        return mDrawerToggle.onOptionsItemSelected(menuItem);
    }

    public interface OnButtonClickListener {
        void onButtonClick();
    }

    @Override
    public boolean isDrawerOpen(int drawerGravity) {
        // Reports false when no toggle is set, without asking anything.
        return mDrawerToggle != null && mDrawerToggle.isDrawerOpen(drawerGravity);
    }

    @Override
    public void closeDrawer(int drawerGravity) {
        if (mDrawerToggle != null) {
            mDrawerToggle.closeDrawer(drawerGravity);
        }
    }

    @Override
    public void updateDrawerUserIcon(int unreadNum) {
        if (mDrawerToggle != null) {
            mDrawerToggle.updateDrawerUserIcon(unreadNum);
        }
    }
}
