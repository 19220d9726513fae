/*
 * Describes LoginTourScreen.Module to Dagger: it allows member injection of LoginTourView, has no
 * static injections or included modules, and creates the module in newModule.
 */
package com.valdato.ui.screen;

import dagger.internal.ModuleAdapter;

public final class LoginTourScreen$Module$$ModuleAdapter extends ModuleAdapter<LoginTourScreen.Module> {
  private static final String[] INJECTS = { "members/com.valdato.ui.view.LoginTourView" };
  private static final Class<?>[] STATIC_INJECTIONS = { };
  private static final Class<?>[] INCLUDES = { };

  public LoginTourScreen$Module$$ModuleAdapter() {
    super(LoginTourScreen.Module.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, false, false);
  }

  @Override
  public LoginTourScreen.Module newModule() {
    return new LoginTourScreen.Module();
  }
}
