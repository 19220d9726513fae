/*
 * Registers NavigationDrawerScreen.Module with Dagger's runtime graph: it lists the two
 * members-injection keys the module serves and builds a new module instance whenever the graph
 * asks for one.
 */
package com.lanreza.ui.screen;

import dagger.internal.ModuleAdapter;

/**
 * A manifest of {@code @Provides} methods for NavigationDrawerScreen.Module.
 *
 * @see dagger.internal.ModuleAdapter
 */
public final class NavigationDrawerScreen$Module$$ModuleAdapter extends ModuleAdapter<NavigationDrawerScreen.Module> {
  private static final String[] INJECTS = { "members/com.valdato.ui.MainActivity", "members/com.lanreza.ui.view.NavigationDrawerView",  };
  private static final Class<?>[] STATIC_INJECTIONS = {  };
  private static final Class<?>[] INCLUDES = {  };

  public NavigationDrawerScreen$Module$$ModuleAdapter() {
    // The trailing false, false, true are the overrides, complete and library flags, matching
    // complete = false and library = true on the module annotation.
    super(NavigationDrawerScreen.Module.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, false, true);
  }

  @Override
  public NavigationDrawerScreen.Module newModule() {
    return new NavigationDrawerScreen.Module();
  }
}
