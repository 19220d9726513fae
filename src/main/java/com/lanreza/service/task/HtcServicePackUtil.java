package com.lanreza.service.task;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

/**
 * Intents that lead the user to enable or update the HTC Service Pack.
 */
public final class HtcServicePackUtil {

    /** Opens the package's app details, where a disabled package is enabled. */
    public static Intent getHSPEnableIntent(PackageManager packageManager, String packageName) {
        return new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", packageName, null));
    }

    /** Opens the package's store page; null when no app can show it. */
    public static Intent getHSPUpdateIntent(PackageManager packageManager, String packageName) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        return packageManager.resolveActivity(intent, 0) == null ? null : intent;
    }

    private HtcServicePackUtil() {
    }
}
