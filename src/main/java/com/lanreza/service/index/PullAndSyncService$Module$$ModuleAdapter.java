/*
 * Describes PullAndSyncService.Module to Dagger: it injects only the service's members and has no
 * static injections or included modules, and newModule creates a fresh instance of the empty
 * module.
 */
package com.lanreza.service.index;

import dagger.internal.ModuleAdapter;

public final class PullAndSyncService$Module$$ModuleAdapter extends ModuleAdapter<PullAndSyncService.Module> {
  private static final String[] INJECTS = { "members/com.lanreza.service.index.PullAndSyncService" };
  private static final Class<?>[] STATIC_INJECTIONS = {  };
  private static final Class<?>[] INCLUDES = {  };

  public PullAndSyncService$Module$$ModuleAdapter() {
    super(PullAndSyncService.Module.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, true, false);
  }

  @Override
  public PullAndSyncService.Module newModule() {
    return new PullAndSyncService.Module();
  }
}
