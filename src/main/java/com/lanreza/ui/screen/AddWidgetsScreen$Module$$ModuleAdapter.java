/*
 * Describes AddWidgetsScreen.Module to the injection graph: one members-injection target
 * (AddWidgetsView), no static injections and no includes, with the overrides, complete and library
 * flags all false; newModule supplies the instance.
 */
package com.lanreza.ui.screen;

import dagger.internal.ModuleAdapter;

/**
 * A manifest of {@code @Provides} methods for {@link AddWidgetsScreen.Module}.
 */
public final class AddWidgetsScreen$Module$$ModuleAdapter extends ModuleAdapter<AddWidgetsScreen.Module> {
  private static final String[] INJECTS = { "members/com.lanreza.ui.view.AddWidgetsView", };
  private static final Class<?>[] STATIC_INJECTIONS = {  };
  private static final Class<?>[] INCLUDES = {  };

  public AddWidgetsScreen$Module$$ModuleAdapter() {
    super(AddWidgetsScreen.Module.class, INJECTS, STATIC_INJECTIONS,
        false /*overrides*/,
        INCLUDES,
        false /*complete*/,
        false /*library*/
    );
  }

  @Override public AddWidgetsScreen.Module newModule() {
    return new AddWidgetsScreen.Module();
  }
}
