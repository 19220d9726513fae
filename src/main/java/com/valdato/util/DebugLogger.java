package com.valdato.util;

import javax.inject.Inject;
import javax.inject.Singleton;

import timber.log.Timber;

/**
 * Debug trail of the service, sensor and widget events.
 */
@Singleton
public class DebugLogger {

    @Inject
    public DebugLogger() {
    }

    public void writeMessage(String message) {
        // Passing the message as an argument keeps any % in it from being read as a format.
        Timber.d("%s", message);
    }
}
