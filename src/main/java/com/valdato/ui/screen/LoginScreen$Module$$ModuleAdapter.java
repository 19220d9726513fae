/*
 * Describes LoginScreen.Module to the Dagger graph: LoginView gets members injection, the Facebook
 * and Google modules are pulled in, and newModule creates the instance.
 */
package com.valdato.ui.screen;

import com.valdato.ui.onboarding.facebook.FacebookModule;
import com.valdato.ui.onboarding.google.GoogleModule;

import dagger.internal.ModuleAdapter;

/**
 * A manifest of types included in the object graph.
 */
public final class LoginScreen$Module$$ModuleAdapter extends ModuleAdapter<LoginScreen.Module> {
  private static final String[] INJECTS = { "members/com.valdato.ui.view.LoginView", };
  private static final Class<?>[] STATIC_INJECTIONS = { };
  private static final Class<?>[] INCLUDES = { FacebookModule.class, GoogleModule.class, };

  public LoginScreen$Module$$ModuleAdapter() {
    // The flags mirror the annotation's complete = false, so bindings this module lacks can come
    // from elsewhere in the graph.
    super(LoginScreen.Module.class, INJECTS, STATIC_INJECTIONS, false /*overrides*/, INCLUDES, false /*complete*/, false /*library*/);
  }

  @Override public LoginScreen.Module newModule() {
    return new LoginScreen.Module();
  }
}
