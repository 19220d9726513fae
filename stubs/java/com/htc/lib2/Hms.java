// Stand-in for HTC's Hms compatibility check (the HTC Service Pack SDK of HTC phones, not
// served): it answers as a device without the HTC Service Pack, which is not installed.
package com.htc.lib2;

import android.content.Context;
import android.os.Bundle;

public final class Hms {
    private Hms() {
    }

    public enum CompatibilityStatus {
        COMPATIBLE, HSP_UPDATE_REQUIRED, HMS_APP_UPDATE_REQUIRED, ERROR_HSP_NOT_ENABLED,
        ERROR_HSP_NOT_SUPPORTED, ERROR_HSP_NOT_INSTALLED, ERROR_UNKNOWN
    }

    public static class CompatibilityException extends Exception {
        public CompatibilityException(String message) {
            super(message);
        }
    }

    public static CompatibilityStatus checkCompatibility(Context context, Bundle args) throws CompatibilityException {
        return CompatibilityStatus.ERROR_HSP_NOT_INSTALLED;
    }

    /** The package of the HTC Service Pack. */
    public static String getHspPackageName() {
        return "com.htc.sense.hsp";
    }
}
