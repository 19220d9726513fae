package com.htc.studio.software.BDILogger;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Follows CONNECTIVITY_ACTION: keeps the state that Utils.isNetworkConnected() reports and lets
 * the service manager leave or enter its power-save mode.
 */
class NetworkReceiver extends BroadcastReceiver {

    /**
     * Seeds the state at registration, so isNetworkConnected() is correct before the first
     * broadcast arrives.
     */
    NetworkReceiver(Context context) {
        Utils.sNetworkConnected = isConnected(context);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        boolean connected = isConnected(context);
        // The manager compares against the previous state, so it is told before the state changes.
        ULoggerServiceManager.getInstance(context).updateConnectivityStatus(connected);
        Utils.sNetworkConnected = connected;
    }

    private static boolean isConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // With no active network, info is null. That case, or a network not yet connected, counts
        // as disconnected.
        return info != null && info.isConnected();
    }
}
