/*
 * Dagger binding for SocialTypeJsonSerializer. It is keyed by the class name, marked as a
 * singleton by the true flag, and get creates the instance with the empty constructor.
 */
package com.lanreza.data.api.converter;

import dagger.internal.Binding;

public final class SocialTypeJsonSerializer$$InjectAdapter extends Binding<SocialTypeJsonSerializer> {

  public SocialTypeJsonSerializer$$InjectAdapter() {
    super("com.lanreza.data.api.converter.SocialTypeJsonSerializer", "members/com.lanreza.data.api.converter.SocialTypeJsonSerializer", true,
        SocialTypeJsonSerializer.class);
  }

  @Override
  public SocialTypeJsonSerializer get() {
    SocialTypeJsonSerializer result = new SocialTypeJsonSerializer();
    return result;
  }
}
