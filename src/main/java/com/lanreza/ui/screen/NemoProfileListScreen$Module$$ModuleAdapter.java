/*
 * Declares the profile list module to Dagger 1: it may member-inject MainActivity and
 * NemoProfileListView, adds no provider bindings, and passes complete false and library true,
 * matching its annotation.
 */
package com.lanreza.ui.screen;

import dagger.internal.ModuleAdapter;

public final class NemoProfileListScreen$Module$$ModuleAdapter extends ModuleAdapter<NemoProfileListScreen.Module> {
  private static final String[] INJECTS = { "members/com.valdato.ui.MainActivity", "members/com.lanreza.ui.view.NemoProfileListView", };
  private static final Class<?>[] STATIC_INJECTIONS = { };
  private static final Class<?>[] INCLUDES = { };

  public NemoProfileListScreen$Module$$ModuleAdapter() {
    super(com.lanreza.ui.screen.NemoProfileListScreen.Module.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, false, true);
  }

  @Override
  public NemoProfileListScreen.Module newModule() {
    return new NemoProfileListScreen.Module();
  }
}
