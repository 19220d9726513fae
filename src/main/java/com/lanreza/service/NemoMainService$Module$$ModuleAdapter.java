/*
 * Registers NemoMainService.Module as able to inject the members of NemoMainService, with no
 * static injections and no included modules; newModule supplies a fresh, stateless module
 * instance.
 */
package com.lanreza.service;

import dagger.internal.ModuleAdapter;

public final class NemoMainService$Module$$ModuleAdapter extends ModuleAdapter<NemoMainService.Module> {
  private static final String[] INJECTS = { "members/com.lanreza.service.NemoMainService", };
  private static final Class<?>[] STATIC_INJECTIONS = new Class<?>[] { };
  private static final Class<?>[] INCLUDES = new Class<?>[] { };

  public NemoMainService$Module$$ModuleAdapter() {
    super(NemoMainService.Module.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, true, false);
  }

  @Override
  public NemoMainService.Module newModule() {
    return new NemoMainService.Module();
  }
}
