/*
 * Describes TourScreen.Module to Dagger: it allows member injection of TourView, lists no static
 * injections or includes, and creates the module in newModule.
 */
package com.valdato.ui.screen;

import dagger.internal.ModuleAdapter;

public final class TourScreen$Module$$ModuleAdapter extends ModuleAdapter<TourScreen.Module> {
  private static final String[] INJECTS = { "members/com.valdato.ui.view.TourView" };
  private static final Class<?>[] STATIC_INJECTIONS = { };
  private static final Class<?>[] INCLUDES = { };

  public TourScreen$Module$$ModuleAdapter() {
    super(TourScreen.Module.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, false, false);
  }

  @Override
  public TourScreen.Module newModule() {
    return new TourScreen.Module();
  }
}
