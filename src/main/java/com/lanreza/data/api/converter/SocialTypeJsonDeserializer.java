/*
 * Gson deserializer that maps a bare JSON integer to a SocialType through SocialType.get,
 * mirroring SocialTypeJsonSerializer.
 */
package com.lanreza.data.api.converter;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.lanreza.data.social.SocialType;

import java.lang.reflect.Type;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class SocialTypeJsonDeserializer implements JsonDeserializer<SocialType> {

  @Inject
  public SocialTypeJsonDeserializer() {
  }

  @Override
  public SocialType deserialize(JsonElement json, Type typeOfT,
                                JsonDeserializationContext context)
      throws JsonParseException {
    // A non-numeric element makes getAsInt throw, which ends the parse with an exception.
    return SocialType.get(json.getAsInt());
  }
}
