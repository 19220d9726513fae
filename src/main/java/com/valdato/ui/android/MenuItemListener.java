package com.valdato.ui.android;

import android.view.MenuItem;

/**
 * a listener for menu item selected
 */
public interface MenuItemListener {

    /**
     * Returns true when the item was consumed.
     */
    boolean onOptionsItemSelected(MenuItem menuItem);
}
