/*
 * Dagger binding that builds the singleton ApiErrors from the EventBus binding, which attach must
 * resolve before get is called. The bus key has no qualifier, only the type name.
 */
package com.valdato.data.api;

import dagger.internal.Binding;
import dagger.internal.Linker;

import de.greenrobot.event.EventBus;

import java.util.Set;

public final class ApiErrors$$InjectAdapter extends Binding<ApiErrors> {
  private Binding<EventBus> bus;

  public ApiErrors$$InjectAdapter() {
    super("com.valdato.data.api.ApiErrors", "members/com.valdato.data.api.ApiErrors", true, ApiErrors.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    bus = (Binding<EventBus>) linker.requestBinding("de.greenrobot.event.EventBus", ApiErrors.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // The binding is reported so the object graph can check that an EventBus binding exists.
    getBindings.add(bus);
  }

  @Override
  public ApiErrors get() {
    ApiErrors result = new ApiErrors(bus.get());
    return result;
  }

}
