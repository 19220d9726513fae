/*
 * Gson deserializer that converts a bare JSON integer into a DocModeType through DocModeType.get,
 * the inverse of ModeTypeJsonSerializer.
 */
package com.lanreza.data.api.converter;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.lanreza.data.api.model.event.mode.DocModeType;

import java.lang.reflect.Type;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class ModeTypeJsonDeserializer implements JsonDeserializer<DocModeType> {

  @Inject
  public ModeTypeJsonDeserializer() {
  }

  @Override
  public DocModeType deserialize(JsonElement json, Type typeOfT,
                                 JsonDeserializationContext context)
      throws JsonParseException {
    // A non-numeric element makes getAsInt throw, which aborts deserialization of the enclosing
    // document.
    return DocModeType.get(json.getAsInt());
  }
}
