/*
 * Connects FacebookModule to Dagger 1's object graph without reflection. The constructor declares
 * the module incomplete and a library, with no injects, static injections or includes. newModule
 * creates a module instance, and getBindings registers one singleton binding per provider method
 * under a string key. Each nested adapter keeps the module and forwards get() to the matching
 * provide method.
 */
package com.valdato.ui.onboarding;

import dagger.internal.BindingsGroup;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import javax.inject.Provider;

public final class FacebookModule$$ModuleAdapter extends ModuleAdapter<FacebookModule> {
  private static final String[] INJECTS = { };
  private static final Class<?>[] STATIC_INJECTIONS = { };
  private static final Class<?>[] INCLUDES = { };

  public FacebookModule$$ModuleAdapter() {
    super(FacebookModule.class, INJECTS, STATIC_INJECTIONS,
        false /*overrides*/,
        INCLUDES,
        false /*complete*/,
        true /*library*/);
  }

  @Override
  public FacebookModule newModule() {
    return new FacebookModule();
  }

  @Override
  public void getBindings(BindingsGroup map, FacebookModule module) {
    // Each key joins the qualifier annotation and the type. An injection point matches only if its
    // qualifier and type give exactly the same string, so the two String[] bindings are kept apart
    // by their qualifiers alone.
    map.contributeProvidesBinding("@com.valdato.ui.onboarding.FacebookReadPermissions()/java.lang.String[]", new ProvideFacebookReadPermsProvidesAdapter(module));
    map.contributeProvidesBinding("@com.valdato.ui.onboarding.FacebookPublishPermissions()/java.lang.String[]", new ProvideFacebookPublishPermsProvidesAdapter(module));
    map.contributeProvidesBinding("com.valdato.ui.onboarding.FacebookSessionStatusCallbackOwner", new ProvideFacebookSessionStatusCallbackProvidesAdapter(module));
    map.contributeProvidesBinding("com.valdato.ui.onboarding.FacebookDialogCallbackOwner", new ProvideFacebookDialogCallbackProvidesAdapter(module));
  }

  /**
   * Adapted from {@link com.valdato.ui.onboarding.FacebookModule#provideFacebookReadPerms()}.
   */
  public static final class ProvideFacebookReadPermsProvidesAdapter extends ProvidesBinding<String[]>
      implements Provider<String[]> {
    private final FacebookModule module;

    public ProvideFacebookReadPermsProvidesAdapter(FacebookModule module) {
      // The true argument marks the binding as singleton, matching @Singleton on the module
      // method, so Dagger calls get() once per graph. The last two arguments identify the source
      // module and method.
      super("@com.valdato.ui.onboarding.FacebookReadPermissions()/java.lang.String[]", true, "com.valdato.ui.onboarding.FacebookModule", "provideFacebookReadPerms");
      this.module = module;
      // Library bindings are not reported as errors when nothing in the graph uses them.
      setLibrary(true);
    }

    @Override
    public String[] get() {
      // Delegates to the module without caching; reuse comes from the singleton flag passed to the
      // constructor.
      return module.provideFacebookReadPerms();
    }
  }

  /**
   * Adapted from {@link com.valdato.ui.onboarding.FacebookModule#provideFacebookPublishPerms()}.
   */
  public static final class ProvideFacebookPublishPermsProvidesAdapter extends ProvidesBinding<String[]>
      implements Provider<String[]> {
    private final FacebookModule module;

    public ProvideFacebookPublishPermsProvidesAdapter(FacebookModule module) {
      super("@com.valdato.ui.onboarding.FacebookPublishPermissions()/java.lang.String[]", true, "com.valdato.ui.onboarding.FacebookModule", "provideFacebookPublishPerms");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public String[] get() {
      return module.provideFacebookPublishPerms();
    }
  }

  /**
   * Adapted from {@link com.valdato.ui.onboarding.FacebookModule#provideFacebookSessionStatusCallback()}.
   */
  public static final class ProvideFacebookSessionStatusCallbackProvidesAdapter extends ProvidesBinding<FacebookSessionStatusCallbackOwner>
      implements Provider<FacebookSessionStatusCallbackOwner> {
    private final FacebookModule module;

    public ProvideFacebookSessionStatusCallbackProvidesAdapter(FacebookModule module) {
      super("com.valdato.ui.onboarding.FacebookSessionStatusCallbackOwner", true, "com.valdato.ui.onboarding.FacebookModule", "provideFacebookSessionStatusCallback");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public FacebookSessionStatusCallbackOwner get() {
      return module.provideFacebookSessionStatusCallback();
    }
  }

  /**
   * Adapted from {@link com.valdato.ui.onboarding.FacebookModule#provideFacebookDialogCallback()}.
   */
  public static final class ProvideFacebookDialogCallbackProvidesAdapter extends ProvidesBinding<FacebookDialogCallbackOwner>
      implements Provider<FacebookDialogCallbackOwner> {
    private final FacebookModule module;

    public ProvideFacebookDialogCallbackProvidesAdapter(FacebookModule module) {
      super("com.valdato.ui.onboarding.FacebookDialogCallbackOwner", true, "com.valdato.ui.onboarding.FacebookModule", "provideFacebookDialogCallback");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public FacebookDialogCallbackOwner get() {
      return module.provideFacebookDialogCallback();
    }
  }
}
