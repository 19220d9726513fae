/*
 * Registers the drawer screen's module with Dagger 1: the two member-injection keys it serves,
 * with no static injections, no includes, and a factory for a fresh module instance.
 */
package com.lanreza.ui.screen;

import dagger.internal.ModuleAdapter;

/**
 * A manifest of {@code @Provides} methods for {@link com.lanreza.ui.screen.NavigationDrawerContentScreen.Module}.
 */
public final class NavigationDrawerContentScreen$Module$$ModuleAdapter extends ModuleAdapter<NavigationDrawerContentScreen.Module> {
  private static final String[] INJECTS = { "members/com.valdato.ui.MainActivity", "members/com.lanreza.ui.view.NavigationDrawerContentView", };

  private static final Class<?>[] STATIC_INJECTIONS = { };

  private static final Class<?>[] INCLUDES = { };

  public NavigationDrawerContentScreen$Module$$ModuleAdapter() {
    // The flags after INCLUDES are overrides false, complete false and library true, which match
    // the @Module annotation's complete = false and library = true.
    super(NavigationDrawerContentScreen.Module.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, false, true);
  }

  @Override
  public NavigationDrawerContentScreen.Module newModule() {
    return new NavigationDrawerContentScreen.Module();
  }
}
