/*
 * Supplies ModeTypeJsonDeserializer to Dagger. The two class-name keys identify the binding, true
 * makes it a singleton, and get calls the empty constructor.
 */
package com.lanreza.data.api.converter;

import dagger.internal.Binding;

public final class ModeTypeJsonDeserializer$$InjectAdapter extends
    Binding<ModeTypeJsonDeserializer> {

  public ModeTypeJsonDeserializer$$InjectAdapter() {
    super("com.lanreza.data.api.converter.ModeTypeJsonDeserializer",
        "members/com.lanreza.data.api.converter.ModeTypeJsonDeserializer", true,
        ModeTypeJsonDeserializer.class);
  }

  @Override
  public ModeTypeJsonDeserializer get() {
    ModeTypeJsonDeserializer result = new ModeTypeJsonDeserializer();
    return result;
  }
}
