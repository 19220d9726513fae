/*
 * Requests a GCM registration id from Google Cloud Messaging and returns it, or returns null when
 * no messaging instance exists or when registration fails with an IOException.
 */
package com.valdato.util;

import android.content.Context;

import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.io.IOException;

import timber.log.Timber;

public class GcmUtil {

    public static String register(Context context) {
        String regid = null;
        GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(context);

        if (gcm == null) {
            regid = null;
        } else {
            try {
                regid = gcm.register("YOUR_GCM_SENDER_ID");
                Timber.d("Requested Registration Id");
            } catch (IOException e) {
                Timber.w(e, "Gcm registration error");
            }
        }
        return regid;
    }
}
