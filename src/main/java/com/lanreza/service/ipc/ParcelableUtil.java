/*
 * Reads one JSON string from a Parcel and deserializes it into clazz with the shared Gson.
 */
package com.lanreza.service.ipc;

import android.os.Parcel;

import com.valdato.data.Serializers;

public class ParcelableUtil {
    public static Object getParcelableObject(Parcel in, Class clazz) {
        String str = in.readString();
        return Serializers.getGson().fromJson(str, clazz);
    }
}
