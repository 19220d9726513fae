/*
 * Supplies NotificationTypeJsonSerializer to the Dagger graph. With no dependencies, it needs no
 * attach step, and get builds the serializer with its empty constructor.
 */
package com.valdato.data.api.converter;

import dagger.internal.Binding;

public final class NotificationTypeJsonSerializer$$InjectAdapter extends Binding<NotificationTypeJsonSerializer> {

  public NotificationTypeJsonSerializer$$InjectAdapter() {
    super("com.valdato.data.api.converter.NotificationTypeJsonSerializer", "members/com.valdato.data.api.converter.NotificationTypeJsonSerializer", true, NotificationTypeJsonSerializer.class);
  }

  @Override
  public NotificationTypeJsonSerializer get() {
    NotificationTypeJsonSerializer result = new NotificationTypeJsonSerializer();
    return result;
  }

}
