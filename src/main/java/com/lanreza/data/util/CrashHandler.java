/*
 * Process-wide singleton that installs itself as the default uncaught-exception handler, logs each
 * uncaught exception with Timber, then passes it to the handler that was installed before it.
 */
package com.lanreza.data.util;

import android.content.Context;

import timber.log.Timber;

/**
 * Logs an uncaught exception before the previous handler ends the process.
 */
public final class CrashHandler implements Thread.UncaughtExceptionHandler {
    private static final CrashHandler INSTANCE = new CrashHandler();

    private Thread.UncaughtExceptionHandler mDefaultHandler;

    public static CrashHandler getInstance() {
        return INSTANCE;
    }

    private CrashHandler() {
    }

    public synchronized void init(Context context) {
        // Both checks make repeated init calls do nothing, so the handler cannot record itself as
        // the previous one and call itself in a loop.
        if (mDefaultHandler == null && Thread.getDefaultUncaughtExceptionHandler() != this) {
            mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override public void uncaughtException(Thread thread, Throwable ex) {
        Timber.e(ex, "Uncaught exception in thread %s", thread.getName());
        if (mDefaultHandler != null) {
            mDefaultHandler.uncaughtException(thread, ex);
        }
    }
}
