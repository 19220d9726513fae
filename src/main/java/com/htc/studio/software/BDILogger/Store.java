package com.htc.studio.software.BDILogger;

import com.htc.studio.bdi.log.BDIPayload;

/**
 * Interface definition for storing and dispatching BDILogger hit.
 */
interface Store {

    /**
     * Queues one payload with its timestamp for a later dispatch.
     */
    public void putHit(final BDIPayload.Builder payload, long timestamp);

    /**
     * Sends the stored hits.
     */
    public void dispatch();
}
