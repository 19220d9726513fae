package com.valdato.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.google.android.gms.common.GooglePlayServicesUtil;
import com.lanreza.NemoApp;

/**
 * Checks of the build variant: this is the production build, a release unless the app is
 * debuggable; the staging and China variants are other builds.
 */
public final class Applications {

    public static boolean isForProductionRelease() {
        Context context = NemoApp.getContext();
        // False while no application context is available; otherwise true unless the app is
        // flagged debuggable.
        return context != null && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) == 0;
    }

    public static boolean isForProductionStaging() {
        return false;
    }

    public static boolean isForProductionChina() {
        return false;
    }

    public static boolean isGooglePlayServicesInstalled(PackageManager packageManager) {
        try {
            // Flags 0 only asks whether the package exists; NameNotFoundException means it is not
            // installed.
            packageManager.getPackageInfo(GooglePlayServicesUtil.GOOGLE_PLAY_SERVICES_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    private Applications() {
    }
}
