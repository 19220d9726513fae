package com.valdato.ui.onboarding.google;

import dagger.internal.ModuleAdapter;

/**
 * Module adapter for {@link GoogleModule}, which contributes no bindings.
 */
public final class GoogleModule$$ModuleAdapter extends ModuleAdapter<GoogleModule> {
  private static final String[] INJECTS = {};
  private static final Class<?>[] STATIC_INJECTIONS = {};
  private static final Class<?>[] INCLUDES = {};

  public GoogleModule$$ModuleAdapter() {
    // These flags match the @Module annotation: not complete and library, so unresolved and unused
    // bindings are not reported as errors.
    super(GoogleModule.class, INJECTS, STATIC_INJECTIONS, false /*overrides*/, INCLUDES, false /*complete*/, true /*library*/);
  }

  @Override public GoogleModule newModule() {
    return new GoogleModule();
  }
}
