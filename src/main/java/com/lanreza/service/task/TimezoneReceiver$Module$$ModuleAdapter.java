package com.lanreza.service.task;

import dagger.internal.ModuleAdapter;

/**
 * A manager of modules and their adapters.
 * Module adapters supply provider bindings of all the
 * methods annotated @Provides from the module,
 * suitable for Dagger's infrastructure usage.
 */
public final class TimezoneReceiver$Module$$ModuleAdapter extends ModuleAdapter<TimezoneReceiver.Module> {
  /**
   * Names the receiver as the only injection target. This module provides no bindings.
   */
  private static final String[] INJECTS = { "members/com.lanreza.service.task.TimezoneReceiver", };
  private static final Class<?>[] STATIC_INJECTIONS = {  };
  private static final Class<?>[] INCLUDES = {  };

  public TimezoneReceiver$Module$$ModuleAdapter() {
    // overrides is false, so this module cannot replace existing bindings.
    super(TimezoneReceiver.Module.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, true, false);
  }

  @Override public TimezoneReceiver.Module newModule() {
    return new TimezoneReceiver.Module();
  }
}
