package com.valdato.util;

import android.content.res.Resources;

/**
 * Reads data kept in the app's resources.
 */
public final class FileUtil {

    /**
     * The text hidden in a PNG resource is not decoded in this build; callers get null.
     */
    public static String decodeFromPng(Resources resources, int rawResId) {
        return null;
    }

    /**
     * Private, so this holder of static methods is never instantiated.
     */
    private FileUtil() {
    }
}
