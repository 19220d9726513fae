/*
 * Holds a DebugLogger handed in at construction; nothing here reads it.
 */
package com.lanreza.util;

import com.valdato.util.DebugLogger;

public class DebugInstruments {
    private DebugLogger mLogger;

    public DebugInstruments(DebugLogger logger) {
        mLogger = logger;
    }
}
