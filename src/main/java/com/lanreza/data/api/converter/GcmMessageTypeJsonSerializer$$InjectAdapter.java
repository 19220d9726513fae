/*
 * Dagger binding for GcmMessageTypeJsonSerializer. It registers the class under its provision and
 * members keys as a singleton, and get calls the empty constructor.
 */
package com.lanreza.data.api.converter;

import dagger.internal.Binding;

public final class GcmMessageTypeJsonSerializer$$InjectAdapter
    extends Binding<GcmMessageTypeJsonSerializer> {

  public GcmMessageTypeJsonSerializer$$InjectAdapter() {
    super("com.lanreza.data.api.converter.GcmMessageTypeJsonSerializer",
        "members/com.lanreza.data.api.converter.GcmMessageTypeJsonSerializer", true,
        GcmMessageTypeJsonSerializer.class);
  }

  @Override
  public GcmMessageTypeJsonSerializer get() {
    GcmMessageTypeJsonSerializer result = new GcmMessageTypeJsonSerializer();
    return result;
  }
}
