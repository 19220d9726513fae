/*
 * Dagger 1 binding that creates ReefsApp objects and fills their injected ActivityHierarchyServer
 * field. attach resolves that dependency through the Linker, and getDependencies reports it as a
 * members-injection dependency. get and injectMembers then copy the binding's value into the app's
 * field, so attach has to run before either of them.
 */
package com.valdato;

import com.valdato.ui.ActivityHierarchyServer;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * A binding representing an object's inject method.
 */
public final class ReefsApp$$InjectAdapter extends Binding<ReefsApp> {
  private Binding<ActivityHierarchyServer> mActivityHierarchyServer;

  public ReefsApp$$InjectAdapter() {
    // The false flag marks this binding as non-singleton.
    super("com.valdato.ReefsApp", "members/com.valdato.ReefsApp", false, ReefsApp.class);
  }

  /**
   * {@inheritDoc}
   *
   */
  @Override public void attach(Linker linker) {
    mActivityHierarchyServer = (Binding<ActivityHierarchyServer>) linker.requestBinding("com.valdato.ui.ActivityHierarchyServer", ReefsApp.class, getClass().getClassLoader());
  }

  /**
   * {@inheritDoc}
   *
   */
  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(mActivityHierarchyServer);
  }

  @Override public ReefsApp get() {
    ReefsApp result = new ReefsApp();
    injectMembers(result);
    return result;
  }

  @Override public void injectMembers(ReefsApp object) {
    object.mActivityHierarchyServer = mActivityHierarchyServer.get();
  }

}
