/*
 * Gson deserializer that turns a bare JSON integer into a GcmMessageType by passing the number to
 * GcmMessageType.get.
 */
package com.lanreza.data.api.converter;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.lanreza.data.social.GcmMessageType;

import java.lang.reflect.Type;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class GcmMessageTypeJsonDeserializer implements JsonDeserializer<GcmMessageType> {

  @Inject
  public GcmMessageTypeJsonDeserializer() {
  }

  @Override
  public GcmMessageType deserialize(JsonElement json, Type typeOfT,
                                    JsonDeserializationContext context)
      throws JsonParseException {
    // If the element is not a number-like primitive, getAsInt throws and Gson stops parsing.
    return GcmMessageType.get(json.getAsInt());
  }
}
