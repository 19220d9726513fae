/*
 * Wraps a Google Play services connection status code in an unchecked exception whose message is a
 * localized string chosen by that code. Callers normally go through the static factory newError,
 * which reads string resources from the given Context and passes the code and chosen message to
 * the constructor. The code itself is kept in mErrorCode.
 */
package com.valdato.ui.onboarding.google;

import android.content.Context;
import android.content.res.Resources;

import com.aiqidi.nemo.R;
import com.google.android.gms.common.ConnectionResult;

public final class UnrecoverableGoogleAuthException extends RuntimeException {
    private static final long serialVersionUID = 3072480902864372291L;

    /**
     * Holds the ConnectionResult status code exactly as passed in; it is set once in the
     * constructor and never changed.
     */
    private final int mErrorCode;

    /**
     * Stores the code and message as given with no resource lookup, so a caller that already has a
     * message can build the exception without a Context.
     */
    public UnrecoverableGoogleAuthException(int connectionStatusCode, String message) {
        super(message);

        mErrorCode = connectionStatusCode;
    }

    /**
     * Maps each listed ConnectionResult constant to its own string resource, so the message
     * describes that failure in the device's language. The Context must be non-null because
     * getResources is called before the switch.
     */
    public static UnrecoverableGoogleAuthException newError(Context context, int connectionStatusCode) {
        Resources resources = context.getResources();
        String message;
        switch (connectionStatusCode) {
            case ConnectionResult.SERVICE_MISSING:
                message = resources.getString(R.string.gms_connection_result_service_missing);
                break;
            case ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED:
                message = resources.getString(R.string.gms_connection_result_service_version_update_required);
                break;
            case ConnectionResult.SERVICE_DISABLED:
                message = resources.getString(R.string.gms_connection_result_service_disabled);
                break;
            case ConnectionResult.SIGN_IN_REQUIRED:
                message = resources.getString(R.string.gms_connection_result_sign_in_required);
                break;
            case ConnectionResult.INVALID_ACCOUNT:
                message = resources.getString(R.string.gms_connection_result_invalid_account);
                break;
            case ConnectionResult.RESOLUTION_REQUIRED:
                message = resources.getString(R.string.gms_connection_result_resolution_required);
                break;
            case ConnectionResult.NETWORK_ERROR:
                message = resources.getString(R.string.gms_connection_result_network_error);
                break;
            case ConnectionResult.INTERNAL_ERROR:
                message = resources.getString(R.string.gms_connection_result_internal_error);
                break;
            case ConnectionResult.SERVICE_INVALID:
                message = resources.getString(R.string.gms_connection_result_service_invalid);
                break;
            case ConnectionResult.DEVELOPER_ERROR:
                message = resources.getString(R.string.gms_connection_result_developer_error);
                break;
            case ConnectionResult.LICENSE_CHECK_FAILED:
                message = resources.getString(R.string.gms_connection_result_license_check_failed);
                break;
            case ConnectionResult.CANCELED:
                message = resources.getString(R.string.gms_connection_result_cancelled);
                break;
            case ConnectionResult.TIMEOUT:
                message = resources.getString(R.string.gms_connection_result_timeout);
                break;
            case ConnectionResult.INTERRUPTED:
                message = resources.getString(R.string.gms_connection_result_interrupted);
                break;
            case ConnectionResult.DRIVE_EXTERNAL_STORAGE_REQUIRED:
                message = resources.getString(R.string.gms_connection_result_drive_external_storage_required);
                break;
            // Codes without a case, such as SUCCESS, get an empty message; the default branch does
            // not throw.
            default:
                message = "";
        }

        // The raw code travels with the exception, so NETWORK_ERROR can still be told from
        // SIGN_IN_REQUIRED when the message is empty.
        return new UnrecoverableGoogleAuthException(connectionStatusCode, message);
    }
}
