/*
 * Gson serializer that writes an ExternalType as the plain number from getIntValue.
 */
package com.valdato.data.api.converter;

import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.valdato.data.api.model.user.ExternalType;

import java.lang.reflect.Type;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class ExternalTypeJsonSerializer implements JsonSerializer<ExternalType> {

    @Inject
    public ExternalTypeJsonSerializer() {
    }

    @Override
    public JsonElement serialize(ExternalType src, Type typeOfSrc, JsonSerializationContext context) {
        // For example, a value whose getIntValue is 3 is written as 3, not as a string or an
        // object.
        return new JsonPrimitive(src.getIntValue());
    }
}
