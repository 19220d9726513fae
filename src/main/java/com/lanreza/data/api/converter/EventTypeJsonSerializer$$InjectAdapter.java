/*
 * Dagger binding that creates EventTypeJsonSerializer through its empty constructor. Its provision
 * and members keys are the class name, and the true flag makes it a singleton.
 */
package com.lanreza.data.api.converter;

import dagger.internal.Binding;

public final class EventTypeJsonSerializer$$InjectAdapter extends Binding<EventTypeJsonSerializer> {

  public EventTypeJsonSerializer$$InjectAdapter() {
    super("com.lanreza.data.api.converter.EventTypeJsonSerializer", "members/com.lanreza.data.api.converter.EventTypeJsonSerializer", true, EventTypeJsonSerializer.class);
  }

  @Override
  public EventTypeJsonSerializer get() {
    EventTypeJsonSerializer result = new EventTypeJsonSerializer();
    return result;
  }
}
