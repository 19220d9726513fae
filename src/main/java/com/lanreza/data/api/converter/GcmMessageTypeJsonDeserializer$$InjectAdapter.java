/*
 * Dagger binding for GcmMessageTypeJsonDeserializer. get builds a new instance with the
 * no-argument constructor, and the true flag passed to Binding registers it as a singleton under
 * the class-name keys.
 */
package com.lanreza.data.api.converter;

import dagger.internal.Binding;

public final class GcmMessageTypeJsonDeserializer$$InjectAdapter
    extends Binding<GcmMessageTypeJsonDeserializer> {

  public GcmMessageTypeJsonDeserializer$$InjectAdapter() {
    super("com.lanreza.data.api.converter.GcmMessageTypeJsonDeserializer",
        "members/com.lanreza.data.api.converter.GcmMessageTypeJsonDeserializer", true,
        GcmMessageTypeJsonDeserializer.class);
  }

  @Override
  public GcmMessageTypeJsonDeserializer get() {
    GcmMessageTypeJsonDeserializer result = new GcmMessageTypeJsonDeserializer();
    return result;
  }
}
