/*
 * Gson deserializer that reads a JSON number and maps it to a NotificationType through
 * NotificationType.get. It pairs with NotificationTypeJsonSerializer, which writes getIntValue.
 */
package com.valdato.data.api.converter;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.valdato.data.api.model.notification.NotificationType;

import java.lang.reflect.Type;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class NotificationTypeJsonDeserializer implements JsonDeserializer<NotificationType> {

    @Inject
    public NotificationTypeJsonDeserializer() {
    }

    @Override
    public NotificationType deserialize(
            JsonElement json,
            Type type,
            JsonDeserializationContext context
    ) throws JsonParseException {
        // getAsInt fails for JSON objects and non-numeric strings, and the exception propagates
        // out of the Gson parse.
        return NotificationType.get(json.getAsInt());
    }
}
