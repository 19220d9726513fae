package com.lanreza.bdilogger;

import java.util.ArrayList;

/**
 * The started views, last on top, and whether the app is on screen (from resume to pause).
 */
public class ViewFlowArrayList extends ArrayList<String> {
    /**
     * Starts false, and nothing synchronizes it, just as nothing synchronizes the list itself.
     */
    private boolean mRunning;

    public boolean isRunning() {
        return mRunning;
    }

    public void setRunning(boolean running) {
        mRunning = running;
    }
}
