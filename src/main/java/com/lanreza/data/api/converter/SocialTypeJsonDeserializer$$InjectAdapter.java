/*
 * Dagger binding for SocialTypeJsonDeserializer. It is keyed by the class name for provision and
 * member injection, flagged as a singleton, and get calls the no-argument constructor.
 */
package com.lanreza.data.api.converter;

import dagger.internal.Binding;

public final class SocialTypeJsonDeserializer$$InjectAdapter extends Binding<SocialTypeJsonDeserializer> {

  public SocialTypeJsonDeserializer$$InjectAdapter() {
    super("com.lanreza.data.api.converter.SocialTypeJsonDeserializer", "members/com.lanreza.data.api.converter.SocialTypeJsonDeserializer", true,
        SocialTypeJsonDeserializer.class);
  }

  @Override
  public SocialTypeJsonDeserializer get() {
    SocialTypeJsonDeserializer result = new SocialTypeJsonDeserializer();
    return result;
  }
}
