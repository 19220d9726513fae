package com.lanreza.bdilogger;

import java.util.HashMap;

/**
 * The started timings by label, and whether the app is on screen (from resume to pause).
 */
public class TimingInfoHashMap<K, V> extends HashMap<K, V> {
    /**
     * Starts false, and nothing synchronizes it, just as nothing synchronizes the map itself.
     */
    private boolean mRunning;

    public boolean isRunning() {
        return mRunning;
    }

    public void setRunning(boolean running) {
        mRunning = running;
    }
}
