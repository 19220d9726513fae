/*
 * Registers ActivityReportScreen.Module with Dagger's runtime. It lists ActivityReportView as its
 * only injection target and has no static injections or included modules, and newModule creates
 * the module instance.
 */
package com.lanreza.ui.screen;

import dagger.internal.ModuleAdapter;

public final class ActivityReportScreen$Module$$ModuleAdapter extends ModuleAdapter<ActivityReportScreen.Module> {
  /**
   * The members/ prefix asks for field injection into an existing ActivityReportView, not for a
   * provided instance.
   */
  private static final String[] INJECTS = { "members/com.lanreza.ui.view.ActivityReportView"
  };
  private static final Class<?>[] STATIC_INJECTIONS = { 
  };
  private static final Class<?>[] INCLUDES = { 
  };

  public ActivityReportScreen$Module$$ModuleAdapter() {
    super(ActivityReportScreen.Module.class, INJECTS, STATIC_INJECTIONS, false,
      INCLUDES, false, false);
  }

  @Override public ActivityReportScreen.Module newModule() {
    return new ActivityReportScreen.Module();
  }
}
