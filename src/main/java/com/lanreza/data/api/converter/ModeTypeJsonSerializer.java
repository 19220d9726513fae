/*
 * Gson serializer that writes a DocModeType as the integer from getIntValue, matching what
 * ModeTypeJsonDeserializer reads back.
 */
package com.lanreza.data.api.converter;

import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.lanreza.data.api.model.event.mode.DocModeType;

import java.lang.reflect.Type;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class ModeTypeJsonSerializer implements JsonSerializer<DocModeType> {

  /**
   * The empty injectable constructor lets Dagger create and share one instance.
   */
  @Inject
  public ModeTypeJsonSerializer() {
  }

  @Override
  public JsonElement serialize(DocModeType src, Type typeOfSrc,
                               JsonSerializationContext context) {
    return new JsonPrimitive(src.getIntValue());
  }
}
