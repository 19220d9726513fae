package com.lanreza.ui.view.item;

import android.view.View;

/**
 * Base for grid cell data: a visibility that starts as View.VISIBLE and a layout type that
 * subclasses set in their constructors.
 */
public class GridItem {
    /**
     * 可見度
     */
    protected int mVisibility = View.VISIBLE;
    /**
     * 型態 :
     * 3 Friend Grid
     */
    protected int mLayoutType;

    public int getVisibility() {
        return mVisibility;
    }

    public void setVisibility(int visibility) {
        mVisibility = visibility;
    }

    public int getLayoutType() {
        return mLayoutType;
    }
}
