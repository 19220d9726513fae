/*
 * Gson deserializer that reads an EventType from a bare JSON number through EventType.get, so
 * unknown codes become UNKNOWN instead of failing.
 */
package com.lanreza.data.api.converter;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.lanreza.data.api.EventType;

import java.lang.reflect.Type;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class EventTypeJsonDeserializer implements JsonDeserializer<EventType> {
  @Inject
  public EventTypeJsonDeserializer(){}
  @Override
  public EventType deserialize(JsonElement json, Type typeOfT,
                               JsonDeserializationContext context)
      throws JsonParseException {
    // An element that is not numeric makes getAsInt throw, which aborts the whole parse.
    return EventType.get(json.getAsInt());
  }
}
