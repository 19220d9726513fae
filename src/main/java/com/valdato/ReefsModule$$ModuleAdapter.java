/*
 * Dagger 1 adapter that describes ReefsModule to the object graph: the types it may inject, the
 * modules it pulls in, and its two provider bindings. getBindings registers one ProvidesBinding
 * per @Provides method, and each one delegates get to the module instance passed in.
 */
package com.valdato;

import android.app.Application;

import com.google.gson.Gson;
import com.valdato.data.DataModule;
import com.valdato.service.ServiceModule;
import com.valdato.ui.UiModule;
import com.valdato.ui.onboarding.facebook.FacebookModule;
import com.valdato.ui.onboarding.google.GoogleModule;

import dagger.internal.BindingsGroup;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

/**
 * Module adapter for {@link ReefsModule}.
 */
public final class ReefsModule$$ModuleAdapter extends ModuleAdapter<ReefsModule> {
  /**
   * A key of the form "members/<class>" names a type whose fields this module may inject.
   */
  private static final String[] INJECTS = {
      "members/com.valdato.ReefsApp",
      "members/com.lanreza.NemoApp"
  };

  private static final Class<?>[] STATIC_INJECTIONS = {

  };

  private static final Class<?>[] INCLUDES = {
      UiModule.class,
      DataModule.class,
      ServiceModule.class,
      AndroidModule.class,
      FacebookModule.class,
      GoogleModule.class
  };

  public ReefsModule$$ModuleAdapter() {
    // complete true makes the graph require every dependency to resolve within the included
    // modules; library false means unused bindings are reported.
    super(ReefsModule.class, INJECTS, STATIC_INJECTIONS ,
        false /*overrides*/, INCLUDES, /*complete*/true, /*library*/false);
  }

  @Override public void getBindings(BindingsGroup map, ReefsModule module) {
    map.contributeProvidesBinding("android.app.Application", new ProvideApplicationProvidesAdapter(module));
    map.contributeProvidesBinding("com.google.gson.Gson", new ProvideGsonProvidesAdapter(module));
  }

  public static final class ProvideGsonProvidesAdapter extends ProvidesBinding<Gson> {
    private final ReefsModule module;

    public ProvideGsonProvidesAdapter(ReefsModule module) {
      // The true flag makes this a singleton binding, matching @Singleton, so the graph calls
      // provideGson at most once.
      super("com.google.gson.Gson", true, "com.valdato.ReefsModule", "provideGson");
      this.module = module;
      setLibrary(false /* library */);
    }

    @Override public Gson get() {
      return module.provideGson();
    }
  }

  public static final class ProvideApplicationProvidesAdapter extends ProvidesBinding<Application> {
    private final ReefsModule module;

    public ProvideApplicationProvidesAdapter(ReefsModule module) {
      super("android.app.Application", true, "com.valdato.ReefsModule", "provideApplication");
      this.module = module;
      setLibrary(false /* library */);
    }

    /**
     * Returns the ReefsApp given to the module's constructor, typed as Application.
     */
    @Override public Application get() {
      return module.provideApplication();
    }
  }
}
