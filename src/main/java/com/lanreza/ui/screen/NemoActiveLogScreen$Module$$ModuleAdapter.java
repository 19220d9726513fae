/*
 * Registers NemoActiveLogScreen.Module with Dagger. Members injection of NemoActiveLogView is its
 * only entry point, and it creates a new module instance on request.
 */
package com.lanreza.ui.screen;

import dagger.internal.ModuleAdapter;

/**
 * A manifest of {@code @Provides} methods for NemoActiveLogScreen.Module.
 *
 * @see dagger.internal.ModuleAdapter
 */
public final class NemoActiveLogScreen$Module$$ModuleAdapter extends ModuleAdapter<NemoActiveLogScreen.Module> {
  private static final String[] INJECTS = { "members/com.lanreza.ui.view.NemoActiveLogView",  };
  private static final Class<?>[] STATIC_INJECTIONS = {  };
  private static final Class<?>[] INCLUDES = {  };

  public NemoActiveLogScreen$Module$$ModuleAdapter() {
    // The flags false, false, false mean the module does not override bindings, is incomplete as
    // annotated, and is not a library module.
    super(NemoActiveLogScreen.Module.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, false, false);
  }

  @Override
  public NemoActiveLogScreen.Module newModule() {
    return new NemoActiveLogScreen.Module();
  }
}
