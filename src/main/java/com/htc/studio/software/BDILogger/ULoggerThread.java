package com.htc.studio.software.BDILogger;

import com.htc.studio.bdi.log.BDIPayload;

/**
 * Implementation of a Thread. All access to our store, network, and other
 * possibly long running processes should be executed in a single thread to be
 * performance friendly.
 * 
 */

interface ULoggerThread {
    /**
     * Implementations only queue the work; it runs later on the worker thread.
     */
    void dispatch();

    void addPolicyRequest();

    void handleCampaignTrackingReferrer();

    public void send(BDIPayload.Builder payload);
}
