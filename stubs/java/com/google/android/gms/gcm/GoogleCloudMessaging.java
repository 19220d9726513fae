// Stand-in for Google Cloud Messaging's client (a push service, not rebuilt): it answers as a
// device on which the push service cannot be reached, so registration fails with an IOException.
package com.google.android.gms.gcm;

import android.content.Context;

import java.io.IOException;

public class GoogleCloudMessaging {
    private static GoogleCloudMessaging sInstance;

    public static synchronized GoogleCloudMessaging getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new GoogleCloudMessaging();
        }
        return sInstance;
    }

    public String register(String... senderIds) throws IOException {
        // Always fails; the real client returns an id.
        throw new IOException("SERVICE_NOT_AVAILABLE");
    }
}
