/*
 * Gson serializer that writes a GcmMessageType as the JSON number from getIntValue, the
 * counterpart of GcmMessageTypeJsonDeserializer.
 */
package com.lanreza.data.api.converter;

import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.lanreza.data.social.GcmMessageType;

import java.lang.reflect.Type;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class GcmMessageTypeJsonSerializer implements JsonSerializer<GcmMessageType> {

  /**
   * Needs no dependencies, so Dagger can build the singleton directly.
   */
  @Inject
  public GcmMessageTypeJsonSerializer() {
  }

  @Override
  public JsonElement serialize(GcmMessageType src, Type typeOfSrc,
                               JsonSerializationContext context) {
    return new JsonPrimitive(src.getIntValue());
  }
}
