package com.valdato.data.api.model.user;

import com.google.gson.annotations.SerializedName;
import com.valdato.data.Serializers;

/**
 * LinkData
 * <p>
 * A model class for forming requests and processing responses
 * to the user link API on the core API server
 *
 */
public class LinkData {

    /**
     * A null authData is serialized according to the Gson settings in Serializers.
     */
    @SerializedName("auth_data")
    public final AuthData       authData;
    @SerializedName("device_data")
    public final DeviceData     deviceData;


    public LinkData(final AuthData authData, final DeviceData deviceData) {
        this.authData = authData;
        this.deviceData = deviceData;
    }

    /**
     * This links only the device, with no external account credentials.
     */
    public LinkData(final DeviceData deviceData) {
        this(null, deviceData);
    }

    @Override
    public String toString() {
        return Serializers.getGson().toJson(this).toString();
    }


}
