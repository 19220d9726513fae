/*
 * Provides EventTypeJsonDeserializer to Dagger by calling its no-argument constructor. The two key
 * strings name the class for provision and member injection, and true marks the binding as a
 * singleton.
 */
package com.lanreza.data.api.converter;

import dagger.internal.Binding;

public final class EventTypeJsonDeserializer$$InjectAdapter extends Binding<EventTypeJsonDeserializer> {

  public EventTypeJsonDeserializer$$InjectAdapter() {
    super("com.lanreza.data.api.converter.EventTypeJsonDeserializer", "members/com.lanreza.data.api.converter.EventTypeJsonDeserializer", true, EventTypeJsonDeserializer.class);
  }

  @Override
  public EventTypeJsonDeserializer get() {
    EventTypeJsonDeserializer result = new EventTypeJsonDeserializer();
    return result;
  }
}
