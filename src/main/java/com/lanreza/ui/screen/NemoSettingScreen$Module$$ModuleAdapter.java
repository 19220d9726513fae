/*
 * Lets the injection runtime build NemoSettingScreen.Module without reflection: the constructor
 * registers the module class with one members-injection key (NemoSettingView) and no static
 * injections or includes, and newModule hands back a fresh module.
 */
package com.lanreza.ui.screen;

import dagger.internal.ModuleAdapter;

/**
 * A manifest of {@code @Provides} methods for {@link NemoSettingScreen.Module}.
 */
public final class NemoSettingScreen$Module$$ModuleAdapter extends ModuleAdapter<NemoSettingScreen.Module> {
  private static final String[] INJECTS = { "members/com.lanreza.ui.view.NemoSettingView", };
  private static final Class<?>[] STATIC_INJECTIONS = { };
  private static final Class<?>[] INCLUDES = { };

  public NemoSettingScreen$Module$$ModuleAdapter() {
    super(NemoSettingScreen.Module.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, false, false);
  }

  @Override 
  public NemoSettingScreen.Module newModule() {
    return new NemoSettingScreen.Module();
  }
}
