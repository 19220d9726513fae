package com.lanreza.ui;

import dagger.internal.ModuleAdapter;

/**
 * A manager for a specific module. Can create the module's objects and provides access to
 * instances of bindings.
 */
public final class NemoWidgetProvider$Module$$ModuleAdapter extends ModuleAdapter<NemoWidgetProvider.Module> {
  /**
   * Only members injection of NemoWidgetProvider is declared, and there are no includes.
   */
  private static final String[] INJECTS = { "members/com.lanreza.ui.NemoWidgetProvider", };
  private static final Class<?>[] STATIC_INJECTIONS = { };
  private static final Class<?>[] INCLUDES = { };

  public NemoWidgetProvider$Module$$ModuleAdapter() {
    super(NemoWidgetProvider.Module.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, true, false);
  }

  @Override
  public NemoWidgetProvider.Module newModule() {
    return new NemoWidgetProvider.Module();
  }
}
