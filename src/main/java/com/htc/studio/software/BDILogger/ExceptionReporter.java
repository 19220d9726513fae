package com.htc.studio.software.BDILogger;

/**
 * An uncaught-exception handler that sends an error log built from the innermost cause's class
 * name and stack trace through the tracker, forces a dispatch, then passes the throwable to the
 * handler it replaced.
 */
class ExceptionReporter implements Thread.UncaughtExceptionHandler {
    private final Thread.UncaughtExceptionHandler mOriginalHandler;
    private final Tracker mTracker;
    private final ServiceManager mServiceManager;

    public ExceptionReporter(Tracker tracker, ServiceManager serviceManager, Thread.UncaughtExceptionHandler originalHandler) {
        mOriginalHandler = originalHandler;
        mTracker = tracker;
        mServiceManager = serviceManager;
        Log.dDebug("ExceptionReporter created, original handler is " + (originalHandler == null? "null": originalHandler.getClass().getName()));
    }

    // Sends an error log with the root cause's class name and stack trace,
    // then passes the exception on to the original handler.
    @Override
    public void uncaughtException(Thread t, Throwable e) {

        // The class name and stack trace come from the innermost cause, while the level comes from
        // the outer throwable. A RuntimeException wrapping an IOException yields class IOException
        // with level "Exception".
        final String exceptionClassName = getClassName(getCause(e));
        final String starckTrace = getStackTrace(getCause(e));
        String errorLevel = "Throuable";
        if(e instanceof Exception) {
            errorLevel = "Exception";
        } else if (e instanceof Error) {
            errorLevel = "Error";
        }

        // Logging is skipped if either dependency is null, but the original handler is still
        // called.
        if (mTracker != null && mServiceManager != null) {
            BDILog log = BDILogBuilder.createError(errorLevel, e.getMessage(), exceptionClassName, starckTrace).build();
            mTracker.send(log);
            // Dispatches at once rather than waiting, so the log is handed off before the original
            // handler runs.
            mServiceManager.dispatch();
        }

        if (mOriginalHandler != null) {
            Log.iDebug("Passing exception to original handler.");
            mOriginalHandler.uncaughtException(t, e);
        }
    }

    private Throwable getCause(Throwable t){
        Throwable result = t;
        // Walks the cause chain to the last throwable whose getCause is null; a throwable with no
        // cause returns itself.
        while(result.getCause() != null) {
            result = result.getCause();
        }
        return result;
    }

    private String getClassName(Throwable t) {
        // Calls getCause again, which returns the same innermost throwable when it is already
        // given one.
        return getCause(t).getClass().getName();
    }

    private String getStackTrace(Throwable t) {
        String stackTrace = "";

        final StackTraceElement[] elements = t.getStackTrace();
        for (StackTraceElement e:elements) {
            // Writes one frame per line, each followed by a newline, including the last.
            stackTrace += e.toString() + "\n";
        }

        return stackTrace;
    }
}
