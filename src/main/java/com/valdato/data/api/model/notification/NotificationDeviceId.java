package com.valdato.data.api.model.notification;

import com.google.gson.annotations.SerializedName;
import com.valdato.data.Serializers;

/**
 * NotificationDeviceId
 * <p>
 * A model class for forming requests to the register user device API
 * on the core API server
 *
 */
public class NotificationDeviceId {
    /**
     * Gson serializes this enum by its constant name unless an adapter in Serializers says
     * otherwise. toString() on the enum does not affect that.
     */
    public final NotificationType   type;
    @SerializedName("device_id")
    public final String             deviceId;
    // Format is only applicable to Google Cloud Messaging (GCM) notifications
    @SerializedName("gcm_registration_id")
    public final String             gcmRegistrationId;

    public NotificationDeviceId(final NotificationType inType,
                                final String inDeviceId,
                                final String registrationToken) {
        this.type = inType;
        this.deviceId = inDeviceId;
        this.gcmRegistrationId = registrationToken;
    }

    @Override
    public String toString() {
        // The toJson result is already a String, so the extra toString() is a no-op.
        return Serializers.getGson().toJson(this).toString();
    }
}
