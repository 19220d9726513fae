/*
 * Builds an exception from a GoogleApiClient suspension cause code, with a message looked up in
 * string resources and the raw code stored alongside it. newError chooses the message from the
 * code.
 */
package com.valdato.ui.onboarding.google;

import android.content.Context;
import android.content.res.Resources;

import com.aiqidi.nemo.R;
import com.google.android.gms.common.api.GoogleApiClient;

/**
 * Thrown when the connection of {@link com.google.android.gms.common.api.GoogleApiClient} is suspended
 */
public final class GoogleConnectionSuspendedException extends RuntimeException {

    private static final long serialVersionUID = -6791778202639893330L;

    /**
     * The cause code given to newError, kept next to the message.
     */
    private final int mCause;

    public GoogleConnectionSuspendedException(int cause, String msg) {
        super(msg);
        this.mCause = cause;
    }

    /**
     * The Context is used only to reach resources. The exception is returned rather than thrown,
     * so the caller decides whether to throw it.
     */
    public static GoogleConnectionSuspendedException newError(Context context, int errorCode) {
        Resources resources = context.getResources();
        final String msg;
        switch (errorCode) {
            case GoogleApiClient.ConnectionCallbacks.CAUSE_SERVICE_DISCONNECTED:
                msg = resources.getString(R.string.gms_connection_suspended_service_disconnected);
                break;
            case GoogleApiClient.ConnectionCallbacks.CAUSE_NETWORK_LOST:
                msg = resources.getString(R.string.gms_connection_suspended_network_lost);
                break;
            // App-specific cause code reported for developer errors
            case 5566:
                msg = resources.getString(R.string.gms_connection_result_developer_error);
                break;
            // Unrecognized codes still produce an exception, just with an empty message.
            default:
                msg = "";



        }

        return new GoogleConnectionSuspendedException(errorCode, msg);

    }
}
