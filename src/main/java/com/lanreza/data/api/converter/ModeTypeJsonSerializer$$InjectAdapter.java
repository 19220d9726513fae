/*
 * Dagger binding that builds ModeTypeJsonSerializer through its no-argument constructor,
 * registered as a singleton under the class-name keys.
 */
package com.lanreza.data.api.converter;

import dagger.internal.Binding;

public final class ModeTypeJsonSerializer$$InjectAdapter extends Binding<ModeTypeJsonSerializer> {

  public ModeTypeJsonSerializer$$InjectAdapter() {
    super("com.lanreza.data.api.converter.ModeTypeJsonSerializer", "members/com.lanreza.data.api.converter.ModeTypeJsonSerializer", true, ModeTypeJsonSerializer.class);
  }

  @Override
  public ModeTypeJsonSerializer get() {
    ModeTypeJsonSerializer result = new ModeTypeJsonSerializer();
    return result;
  }
}
