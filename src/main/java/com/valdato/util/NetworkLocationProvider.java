/*
 * Looks up the system LocationManager from the given context and keeps it, once, at construction.
 */
package com.valdato.util;

import android.content.Context;
import android.location.LocationManager;

public class NetworkLocationProvider {
    private final LocationManager mLocationManager;

    public NetworkLocationProvider(Context context) {
        mLocationManager = (LocationManager)context.getSystemService(Context.LOCATION_SERVICE);
    }
}
