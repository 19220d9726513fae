/*
 * Registers one Dagger 1 provider for the main screen module. getBindings adds a binding, under a
 * key qualified by ActiveTimeGridSetting, that asks the module's provideActiveTimeGridSetting for
 * a StringLocalSetting. The binding's attach resolves the Gson binding and the
 * LocalPreferences-qualified SharedPreferences binding it needs. getDependencies reports both to
 * the graph, and get passes their values to the module method on each request.
 */
package com.lanreza.ui.screen;

import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.valdato.data.prefs.StringLocalSetting;

import dagger.internal.Binding;
import dagger.internal.BindingsGroup;
import dagger.internal.Linker;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import java.util.Set;

public final class NemoMainScreen$Module$$ModuleAdapter extends ModuleAdapter<NemoMainScreen.Module> {
  /**
   * Only NemoMainView may be member-injected from this module; the leading "members/" marks a
   * members-injection key rather than a provision key.
   */
  private static final String[] INJECTS = { "members/com.lanreza.ui.view.NemoMainView", };
  private static final Class<?>[] STATIC_INJECTIONS = { };
  private static final Class<?>[] INCLUDES = { };

  public NemoMainScreen$Module$$ModuleAdapter() {
    super(com.lanreza.ui.screen.NemoMainScreen.Module.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, false, false);
  }

  @Override
  public NemoMainScreen.Module newModule() {
    return new NemoMainScreen.Module();
  }

  @Override
  public void getBindings(BindingsGroup map, NemoMainScreen.Module module) {
    // This key string must match the one the consumer requests exactly, qualifier prefix included,
    // or the linker will not pair them.
    map.contributeProvidesBinding("@com.lanreza.ui.view.data.Retention.ActiveTimeGridSetting()/com.valdato.data.prefs.StringLocalSetting", new ProvideActiveTimeGridSettingProvidesAdapter(module));
  }

  /**
   * Binding backed by {@link NemoMainScreen.Module#provideActiveTimeGridSetting(Gson, SharedPreferences)}.
   */
  public static final class ProvideActiveTimeGridSettingProvidesAdapter extends ProvidesBinding<StringLocalSetting> {
    private final NemoMainScreen.Module module;
    private Binding<com.google.gson.Gson> gson;
    private Binding<SharedPreferences> preferences;

    public ProvideActiveTimeGridSettingProvidesAdapter(NemoMainScreen.Module module) {
      // The second argument, true, marks the binding a singleton, so the graph keeps the first
      // StringLocalSetting it builds instead of calling the module again.
      super("@com.lanreza.ui.view.data.Retention.ActiveTimeGridSetting()/com.valdato.data.prefs.StringLocalSetting", true, "com.lanreza.ui.screen.NemoMainScreen.Module", "provideActiveTimeGridSetting");
      this.module = module;
      setLibrary(false);
    }

    @Override
    public void attach(Linker linker) {
      gson = (Binding<Gson>) linker.requestBinding("com.google.gson.Gson", NemoMainScreen.Module.class, getClass().getClassLoader());
      preferences = (Binding<SharedPreferences>) linker.requestBinding("@com.valdato.data.LocalPreferences()/android.content.SharedPreferences", NemoMainScreen.Module.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(gson);
      getBindings.add(preferences);
    }

    @Override
    public StringLocalSetting get() {
      // Both dependency fields are set only by attach, so get must not run before the graph has
      // linked this binding.
      return module.provideActiveTimeGridSetting(gson.get(), preferences.get());
    }
  }
}
