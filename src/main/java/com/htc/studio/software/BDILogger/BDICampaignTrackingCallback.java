package com.htc.studio.software.BDILogger;

import android.content.Context;
import android.content.Intent;

/**
 * Callback that receives a campaign referrer.
 */
public interface BDICampaignTrackingCallback {

    /**
     * Receives the current context and the intent that carries the referrer.
     */
    void onReceiveCampaignReferrer(Context context, Intent intent);

}
