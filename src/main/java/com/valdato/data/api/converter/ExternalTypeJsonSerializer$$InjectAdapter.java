/*
 * Supplies ExternalTypeJsonSerializer to the Dagger graph. With no dependencies, it needs no
 * attach step, and get builds the serializer with its empty constructor.
 */
package com.valdato.data.api.converter;

import dagger.internal.Binding;

public final class ExternalTypeJsonSerializer$$InjectAdapter extends Binding<ExternalTypeJsonSerializer> {

  public ExternalTypeJsonSerializer$$InjectAdapter() {
    super("com.valdato.data.api.converter.ExternalTypeJsonSerializer", "members/com.valdato.data.api.converter.ExternalTypeJsonSerializer", true, ExternalTypeJsonSerializer.class);
  }

  @Override
  public ExternalTypeJsonSerializer get() {
    ExternalTypeJsonSerializer result = new ExternalTypeJsonSerializer();
    return result;
  }

}
