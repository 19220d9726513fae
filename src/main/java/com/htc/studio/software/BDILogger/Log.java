package com.htc.studio.software.BDILogger;

/**
 * Log helper class. The *Debug variants only log when debug logging is enabled with setDebug(),
 * which can be changed at runtime.
 *
 * Debug logging is turned on by default.
 */
public class Log {
    /**
     * The tag is the simple name of BDILogger, not of this class, so every line logged here
     * carries that name.
     */
    private static final String LOG_TAG =  BDILogger.class.getSimpleName();
    private static boolean sDebug = true;
    private static boolean sThrowException = false;
    private static Tracker sTracker = null;

    /**
     * Only the new values are logged, and only when debug is being turned on; switching debug off
     * is silent.
     */
    public static void setDebug(boolean debug, boolean throwException) {
        sDebug = debug;
        sThrowException = throwException;
        if (sDebug){
            android.util.Log.i(LOG_TAG, "Debug=" + sDebug);
            android.util.Log.i(LOG_TAG, "ThrowException=" + sThrowException);
        }
    }

    /**
     * Always logs. Used sparingly.
     */
    public static int d(String msg) {
        return android.util.Log.d(LOG_TAG, formatMessage(msg));
    }

    /**
     * Logs when logging enabled.
     */
    public static int dDebug(String msg) {
        return sDebug ? d(msg) : 0;
    }

    /**
     * Always logs. Used sparingly.
     */
    public static int e(String msg, Throwable tr) {
        return android.util.Log.e(LOG_TAG, formatMessage(msg), tr);
    }

    /**
     * Always logs. Used sparingly.
     */
    public static int e(String msg) {
        return android.util.Log.e(LOG_TAG, formatMessage(msg));
    }

    /**
     * Logs when logging enabled.
     */
    public static int eDebug(String msg) {
        return sDebug ? e(msg) : 0;
    }

    /**
     * Always logs. Used sparingly.
     */
    public static int i(String msg) {
        return android.util.Log.i(LOG_TAG, formatMessage(msg));
    }

    /**
     * Logs when logging enabled.
     */
    public static int iDebug(String msg) {
        return sDebug ? i(msg) : 0;
    }

    /**
     * Always logs. Used sparingly.
     */
    public static int v(String msg) {
        return android.util.Log.v(LOG_TAG, formatMessage(msg));
    }

    /**
     * Logs when logging enabled.
     */
    public static int vDebug(String msg) {
        return sDebug ? v(msg) : 0;
    }

    /**
     * Always logs. Used sparingly.
     */
    public static int w(String msg, Throwable tr) {
        return android.util.Log.w(LOG_TAG, formatMessage(msg), tr);
    }

    /**
     * Always logs. Used sparingly.
     */
    public static int w(String msg) {
        return android.util.Log.w(LOG_TAG, formatMessage(msg));
    }

    /**
     * Logs when logging enabled.
     */
    public static int wDebug(String msg, Throwable tr) { return sDebug ? w(msg, tr) : 0; }

    /**
     * Logs when logging enabled.
     */
    public static int wDebug(String msg) {
        return sDebug ? w(msg) : 0;
    }

    public static int throwException(String msg) {
        return throwException(msg, new RuntimeException(msg));
    }

    /**
     * When throwing is enabled the exception is raised before anything is sent or logged.
     * Otherwise an error log goes to the tracker set by setErrorLogTracker, if any, and the
     * message is then always logged at error level.
     */
    public static int throwException(String msg, RuntimeException e) {
        if (sThrowException) {
            throw e;
        } else if (sTracker != null) {
            BDILog log;
            if (e == null) {
                log = BDILogBuilder.createError("BDILoggerAPPUsageError", msg, null, null)
                        .build();
            } else {
                // Only the first stack frame is reported, so an exception with an empty stack
                // trace would fail here.
                log = BDILogBuilder.createError("BDILoggerAPPUsageError", msg,
                        e.getClass().getName(), e.getStackTrace()[0].toString())
                        .build();
            }
            sTracker.send(log);
        }

        return e == null ? e(msg) : e(msg, e);
    }

    static void setErrorLogTracker(Tracker sTracker) {
        Log.sTracker = sTracker;
    }

    /**
     * Each message is prefixed with the calling thread's description, so interleaved lines from
     * several threads can be told apart.
     */
    private static String formatMessage(String msg) {
        return Thread.currentThread().toString() + ": " + msg;
    }
}
