/*
 * Gson serializer that writes a SocialType as the integer from getIntValue, the form
 * SocialTypeJsonDeserializer expects.
 */
package com.lanreza.data.api.converter;

import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.lanreza.data.social.SocialType;

import java.lang.reflect.Type;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class SocialTypeJsonSerializer implements JsonSerializer<SocialType> {

  /**
   * Takes no dependencies, so Dagger can build the shared instance directly.
   */
  @Inject
  public SocialTypeJsonSerializer() {
  }

  @Override
  public JsonElement serialize(SocialType src, Type typeOfSrc,
                               JsonSerializationContext context) {
    return new JsonPrimitive(src.getIntValue());
  }
}
