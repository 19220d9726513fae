/*
 * Gson serializer that writes an EventType as its integer code, mirroring
 * EventTypeJsonDeserializer. For example, WEATHER becomes 10.
 */
package com.lanreza.data.api.converter;

import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.lanreza.data.api.EventType;

import java.lang.reflect.Type;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class EventTypeJsonSerializer implements JsonSerializer<EventType> {
  /**
   * This empty injectable constructor lets Dagger create the single shared instance.
   */
  @Inject
  public EventTypeJsonSerializer(){}
  @Override
  public JsonElement serialize(EventType src, Type typeOfSrc, JsonSerializationContext context) {
    return new JsonPrimitive(src.getIntValue());
  }
}
