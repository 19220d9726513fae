package com.valdato.util;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.provider.Settings;

import com.lanreza.NemoApp;
import com.valdato.data.api.model.DeviceType;

import java.util.UUID;

/**
 * Facts about this device.
 */
public final class Devices {

    public static boolean isHtc() {
        return "HTC".equalsIgnoreCase(Build.MANUFACTURER);
    }

    /** Whether steps come from the step counter; the step detector is used, as the manifest declares. */
    public static boolean APPLY_STEP_COUNTER() {
        return false;
    }

    /** Returns an id that stays the same for this device and app install. */
    public static String uniqueId() {
        Context context = NemoApp.getContext();
        String androidId = context == null ? null
                : Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // Without a context the string begins with "null"; the name-based UUID stays the same only
        // while ANDROID_ID and SERIAL do.
        return UUID.nameUUIDFromBytes((androidId + Build.SERIAL).getBytes()).toString();
    }

    public static String name() {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }

    public static DeviceType type(Context context) {
        int size = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        // The masked sizes increase in order, so both LARGE and XLARGE count as tablets.
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE ? DeviceType.TABLET : DeviceType.PHONE;
    }

    private Devices() {
    }
}
