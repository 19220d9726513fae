/*
 * Supplies NotificationTypeJsonDeserializer to the Dagger graph. It has no dependencies to link,
 * so get just calls the no-argument constructor each time it is asked.
 */
package com.valdato.data.api.converter;

import dagger.internal.Binding;

public final class NotificationTypeJsonDeserializer$$InjectAdapter extends Binding<NotificationTypeJsonDeserializer> {

  public NotificationTypeJsonDeserializer$$InjectAdapter() {
    super("com.valdato.data.api.converter.NotificationTypeJsonDeserializer", "members/com.valdato.data.api.converter.NotificationTypeJsonDeserializer", true, NotificationTypeJsonDeserializer.class);
  }

  @Override
  public NotificationTypeJsonDeserializer get() {
    NotificationTypeJsonDeserializer result = new NotificationTypeJsonDeserializer();
    return result;
  }

}
