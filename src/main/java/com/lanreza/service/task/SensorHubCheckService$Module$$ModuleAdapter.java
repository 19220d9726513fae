package com.lanreza.service.task;

import dagger.internal.ModuleAdapter;

/**
 * A manager of modules and their adapters.
 * Module adapters supply provider bindings of all the
 * methods annotated @Provides from the module,
 * suitable for Dagger's infrastructure usage.
 */
public final class SensorHubCheckService$Module$$ModuleAdapter extends ModuleAdapter<SensorHubCheckService.Module> {
  /**
   * This module supplies no providers. It only names the service as an injection target.
   */
  private static final String[] INJECTS = { "members/com.lanreza.service.task.SensorHubCheckService", };
  private static final Class<?>[] STATIC_INJECTIONS = {  };
  private static final Class<?>[] INCLUDES = {  };

  public SensorHubCheckService$Module$$ModuleAdapter() {
    // overrides is false, so nothing here replaces bindings from the graph this module joins.
    super(SensorHubCheckService.Module.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, true, false);
  }

  @Override public SensorHubCheckService.Module newModule() {
    return new SensorHubCheckService.Module();
  }
}
