/*
 * A Timber tree that writes only warnings and errors to Android's log under one fixed tag; the
 * hollow base ignores the other levels.
 */
package com.valdato.util;

import android.util.Log;

import timber.log.Timber;

/**
 * The release builds' tree: keeps warnings and errors, with their exceptions, in the crash log.
 */
public class CrashlyticsTree extends Timber.HollowTree {
    private static final String TAG = "Reefs";

    @Override public void w(String message, Object... args) {
        Log.w(TAG, format(message, args));
    }

    @Override public void w(Throwable t, String message, Object... args) {
        Log.w(TAG, format(message, args), t);
    }

    @Override public void e(String message, Object... args) {
        Log.e(TAG, format(message, args));
    }

    @Override public void e(Throwable t, String message, Object... args) {
        Log.e(TAG, format(message, args), t);
    }

    private static String format(String message, Object... args) {
        // Formatting is skipped when there are no arguments, so a message holding a literal % is
        // logged as it is. With arguments, a bad format string throws.
        return args.length == 0 ? message : String.format(message, args);
    }
}
