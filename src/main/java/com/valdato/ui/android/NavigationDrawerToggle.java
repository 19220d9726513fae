/*
 * Drawer operations that NavigationDrawerOwner passes on: lock mode, indicator state, open check
 * and closing by gravity, option-item handling, and the unread count shown on the user icon.
 */
package com.valdato.ui.android;

import android.content.res.Configuration;
import android.view.MenuItem;

/**
 * drawer toggle
 */
public interface NavigationDrawerToggle {

    void setDrawerLockMode(int lockMode, int edgeGravity);

    void setDrawerIndicatorEnabled(boolean enable);

    void syncState();

    void onConfigurationChanged(Configuration newConfig);

    boolean isDrawerOpen(int drawerGravity);

    void closeDrawer(int drawerGravity);

    boolean onOptionsItemSelected(MenuItem item);

    void updateDrawerUserIcon(int unreadNum);
}
