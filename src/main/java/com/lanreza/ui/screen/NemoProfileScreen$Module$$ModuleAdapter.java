package com.lanreza.ui.screen;

import dagger.internal.ModuleAdapter;

/**
 * A manifest of {@link dagger.Module}s loaded from {@link com.lanreza.ui.screen.NemoProfileScreen.Module}.
 * Please refer to the {@link com.lanreza.ui.screen.NemoProfileScreen.Module} class for more details.
 *
 * <p>{@code @generated} from {@link com.lanreza.ui.screen.NemoProfileScreen.Module}.
 */
public final class NemoProfileScreen$Module$$ModuleAdapter extends ModuleAdapter<NemoProfileScreen.Module> {
  private static final String[] INJECTS = { "members/com.lanreza.ui.view.NemoProfileView", "members/com.lanreza.ui.view.NemoProfileListView", };

  private static final Class<?>[] STATIC_INJECTIONS = { };

  private static final Class<?>[] INCLUDES = { };

  public NemoProfileScreen$Module$$ModuleAdapter() {
    super(NemoProfileScreen.Module.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, false, false);
  }

  @Override
  public NemoProfileScreen.Module newModule() {
    return new NemoProfileScreen.Module();
  }
}
