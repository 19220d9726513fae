/*
 * Passes one activity result to every registered listener and returns true if any of them handled
 * it.
 */
package com.valdato.ui.android;

import android.content.Intent;
import android.preference.PreferenceManager;

import java.util.concurrent.CopyOnWriteArrayList;

import timber.log.Timber;

/**
 * wrapper for OnActivityResultListener
 */
public class OnActivityResultOwner implements PreferenceManager.OnActivityResultListener {
    /**
     * The copy-on-write list lets listeners register or unregister, even from inside their own
     * callback, without breaking the loop in onActivityResult, which walks a snapshot.
     */
    private CopyOnWriteArrayList<PreferenceManager.OnActivityResultListener> mRegisteredListeners = new CopyOnWriteArrayList<>();

    public void register(PreferenceManager.OnActivityResultListener l) {
        // Registering the same listener twice makes it receive each result twice, and one
        // unregister call removes only one copy.
        mRegisteredListeners.add(l);
    }

    public void unregister(PreferenceManager.OnActivityResultListener l) {
        mRegisteredListeners.remove(l);
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        boolean result = false;
        // Every listener is called even after one returns true; with no listeners the result stays
        // false.
        for (PreferenceManager.OnActivityResultListener l : mRegisteredListeners) {
            Timber.i("onActivityResult for listener %s", l);
            boolean curResult = l.onActivityResult(requestCode, resultCode, data);
            if (curResult) {
                result = true;
            }
        }
        return result;
    }
}
