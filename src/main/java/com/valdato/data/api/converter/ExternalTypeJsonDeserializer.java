/*
 * Gson deserializer that reads a JSON number and turns it into an ExternalType through
 * ExternalType.get. It pairs with ExternalTypeJsonSerializer, which writes getIntValue.
 */
package com.valdato.data.api.converter;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.valdato.data.api.model.user.ExternalType;

import java.lang.reflect.Type;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class ExternalTypeJsonDeserializer implements JsonDeserializer<ExternalType> {

    @Inject
    public ExternalTypeJsonDeserializer() {
    }

    @Override
    public ExternalType deserialize(
            JsonElement json,
            Type type,
            JsonDeserializationContext context
    ) throws JsonParseException {
        // getAsInt fails for JSON objects and non-numeric strings, and the exception propagates
        // out of the Gson parse.
        return ExternalType.get(json.getAsInt());
    }
}
