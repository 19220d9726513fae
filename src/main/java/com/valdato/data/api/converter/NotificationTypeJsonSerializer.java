/*
 * Gson serializer that writes a NotificationType as the plain number from getIntValue.
 */
package com.valdato.data.api.converter;

import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.valdato.data.api.model.notification.NotificationType;

import java.lang.reflect.Type;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class NotificationTypeJsonSerializer implements JsonSerializer<NotificationType> {

    @Inject
    public NotificationTypeJsonSerializer() {
    }

    @Override
    public JsonElement serialize(NotificationType src, Type typeOfSrc, JsonSerializationContext context) {
        // For example, a type whose getIntValue is 2 is written as 2, not as a string or an
        // object.
        return new JsonPrimitive(src.getIntValue());
    }
}
