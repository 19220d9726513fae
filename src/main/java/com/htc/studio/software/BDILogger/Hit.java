/*
 * Holds one hit as an id fixed at construction and a byte payload that setPayload can replace
 * later.
 */
package com.htc.studio.software.BDILogger;

class Hit {
    private final long mHitId;
    private byte[] mPayload;

    Hit(byte[] hitPayload, long hitId) {
        mHitId = hitId;
        mPayload = hitPayload;
    }

    byte[] getHitPayload() {
        return mPayload;
    }

    void setPayload(byte[] hitPayload){
        this.mPayload = hitPayload;
    }

    long getHitId() {
        return mHitId;
    }
}
