package com.htc.studio.software.BDILogger;

import com.htc.studio.bdi.log.BDIPayload;

/**
 * A single log entry in BDILogger, holding its payload builder.
 */
public class BDILog {

    /**
     * Keeps the builder reference itself, so later changes to that builder show through
     * getPayload.
     */
    private final BDIPayload.Builder mPayload;

    public BDILog(BDIPayload.Builder payload) {
        mPayload = payload;
    }

    /**
     * @return the log payload
     */
    public BDIPayload.Builder getPayload() {
        return mPayload;
    }

}
