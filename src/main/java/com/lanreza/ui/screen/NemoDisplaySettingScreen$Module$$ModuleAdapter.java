/*
 * Describes to Dagger the module that NemoDisplaySettingScreen's Blueprint supplies. It names the
 * two view classes the module injects and gives a way to build the module, which holds no bindings
 * of its own.
 */
package com.lanreza.ui.screen;

import dagger.internal.ModuleAdapter;

public final class NemoDisplaySettingScreen$Module$$ModuleAdapter extends ModuleAdapter<NemoDisplaySettingScreen.Module> {
  private static final String[] INJECTS = { "members/com.lanreza.ui.view.NemoDisplaySettingView", "members/com.lanreza.ui.view.NemoDisplaySettingListView", };
  private static final Class<?>[] STATIC_INJECTIONS = { };
  private static final Class<?>[] INCLUDES = { };

  public NemoDisplaySettingScreen$Module$$ModuleAdapter() {
    // The false flags after STATIC_INJECTIONS and INCLUDES match complete = false on the module,
    // so bindings this module lacks may come from other modules.
    super(com.lanreza.ui.screen.NemoDisplaySettingScreen.Module.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, false, false);
  }

  @Override
  public com.lanreza.ui.screen.NemoDisplaySettingScreen.Module newModule() {
    return new com.lanreza.ui.screen.NemoDisplaySettingScreen.Module();
  }
}
