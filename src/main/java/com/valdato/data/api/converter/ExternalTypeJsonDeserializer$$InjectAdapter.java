/*
 * Supplies ExternalTypeJsonDeserializer to the Dagger graph. It has no dependencies, so get simply
 * calls the no-argument constructor each time.
 */
package com.valdato.data.api.converter;

import dagger.internal.Binding;

public final class ExternalTypeJsonDeserializer$$InjectAdapter extends Binding<ExternalTypeJsonDeserializer> {

  public ExternalTypeJsonDeserializer$$InjectAdapter() {
    super("com.valdato.data.api.converter.ExternalTypeJsonDeserializer", "members/com.valdato.data.api.converter.ExternalTypeJsonDeserializer", true, ExternalTypeJsonDeserializer.class);
  }

  @Override
  public ExternalTypeJsonDeserializer get() {
    ExternalTypeJsonDeserializer result = new ExternalTypeJsonDeserializer();
    return result;
  }

}
