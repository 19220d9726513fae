package com.htc.studio.software.BDILogger;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Keeps the install referrer that the store broadcasts, for CampaignTracking to send once the
 * logger starts.
 */
public class BDICampaignTrackingReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Each broadcast overwrites the previous one, and IntentHandled false marks it as unsent.
        // apply() writes asynchronously, and a null referrer removes the key.
        context.getSharedPreferences("BDICampaignTrackingReceiver", Context.MODE_PRIVATE).edit()
                .putString("IntentAction", intent.getAction())
                .putString("IntentReferrer", intent.getStringExtra("referrer"))
                .putBoolean("IntentHandled", false)
                .apply();
    }
}
