package com.htc.studio.software.BDILogger;

/**
 * Interface definition for observing when store state change.
 *
 */
interface StoreStateListener {

    /**
     * Called with true when the store is empty and with false when it holds hits.
     */
    void reportStoreIsEmpty(boolean isEmpty);

}
