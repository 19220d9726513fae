/*
 * Registers UiModule's provider methods with a Dagger 1 object graph. The adapter describes the
 * module: what it injects, what it includes, and its flags. It creates the module instance and, in
 * getBindings, adds one ProvidesBinding per provider method under a string key built from the
 * qualifier annotation and the type. Each binding follows the same cycle: the Linker calls attach
 * so the binding can request the keys it depends on, getDependencies reports those keys for graph
 * validation, and get calls the matching UiModule method with the resolved values. Every binding
 * passes true as its singleton flag, so the linker keeps one instance per key.
 */
package com.valdato.ui;

import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.valdato.data.prefs.BooleanLocalSetting;
import com.valdato.data.prefs.FloatLocalSetting;
import com.valdato.data.prefs.GsonLocalSetting;
import com.valdato.data.prefs.IntLocalSetting;
import com.valdato.data.prefs.StringLocalSetting;
import com.valdato.ui.android.ActivityModule;
import com.valdato.ui.android.NavigationDrawerOwner;
import com.valdato.ui.android.OnActivityResultOwner;

import dagger.internal.Binding;
import dagger.internal.BindingsGroup;
import dagger.internal.Linker;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import flow.Parcer;

import java.util.Set;

public final class UiModule$$ModuleAdapter extends ModuleAdapter<UiModule> {
  /**
   * Members-injection keys, one per class that UiModule lists in injects. The "members/" prefix
   * marks these as requests to inject the fields of those classes, not to provide the classes.
   * Each string must name its class exactly, because the graph looks entry points up by this key.
   */
  private static final String[] INJECTS = { "members/com.valdato.ui.OnboardingActivity", "members/com.valdato.ui.onboarding.OnboardingView", "members/com.valdato.ui.MainActivity", "members/com.valdato.ui.core.MainView", };
  private static final Class<?>[] STATIC_INJECTIONS = { };
  /**
   * ActivityModule's bindings join this module's when the graph is built, so a key requested here
   * may be satisfied by a binding there.
   */
  private static final Class<?>[] INCLUDES = { ActivityModule.class, };

  public UiModule$$ModuleAdapter() {
    // The flags mirror UiModule's @Module. Overrides is false, so these bindings do not replace
    // other modules' bindings. Complete is false, so dependencies such as Gson and the qualified
    // SharedPreferences may be bound by other modules. Library is true, so bindings that no entry
    // point uses are not reported as errors.
    super(UiModule.class, INJECTS, STATIC_INJECTIONS, false /*overrides*/, INCLUDES, false /*complete*/, true /*library*/);
  }

  @Override
  public UiModule newModule() {
    return new UiModule();
  }

  @Override
  public void getBindings(BindingsGroup map, UiModule module) {
    map.contributeProvidesBinding("com.valdato.ui.AppContainer", new ProvideAppContainerProvidesAdapter(module));
    map.contributeProvidesBinding("com.valdato.ui.ActivityHierarchyServer", new ProvideActivityHierarchyServerProvidesAdapter(module));
    // The key keeps the generic argument, so only requests for Parcer<Object> match it; a raw or
    // differently parameterized Parcer is a different key.
    map.contributeProvidesBinding("flow.Parcer<java.lang.Object>", new ProvideParcerProvidesAdapter(module));
    // OnboardingScope and MainScope act as qualifiers here, so the onboarding and main screens
    // each resolve their own OnActivityResultOwner and NavigationDrawerOwner rather than sharing
    // one.
    map.contributeProvidesBinding("@com.valdato.ui.onboarding.OnboardingScope()/com.valdato.ui.android.OnActivityResultOwner", new ProvideOnboardingActivityResultOwnerProvidesAdapter(module));
    map.contributeProvidesBinding("@com.valdato.ui.core.MainScope()/com.valdato.ui.android.OnActivityResultOwner", new ProvideMainActivityResultOwnerProvidesAdapter(module));
    map.contributeProvidesBinding("@com.valdato.ui.onboarding.OnboardingScope()/com.valdato.ui.android.NavigationDrawerOwner", new ProvideOnboardingNavigationDrawerOwnerProvidesAdapter(module));
    map.contributeProvidesBinding("@com.valdato.ui.core.MainScope()/com.valdato.ui.android.NavigationDrawerOwner", new ProvideMainNavigationDrawerOwnerProvidesAdapter(module));
    map.contributeProvidesBinding("@com.valdato.ui.onboarding.SeenTourPage()/com.valdato.data.prefs.IntLocalSetting", new ProvideSeenTourPageProvidesAdapter(module));
    map.contributeProvidesBinding("@com.valdato.ui.onboarding.CompletedTour()/com.valdato.data.prefs.BooleanLocalSetting", new ProvideCompletedTourProvidesAdapter(module));
    map.contributeProvidesBinding("@com.valdato.ui.onboarding.CompletedFirstSetting()/com.valdato.data.prefs.BooleanLocalSetting", new ProvideCompletedFirstSettingProvidesAdapter(module));
    map.contributeProvidesBinding("@com.valdato.ui.retention.MultipleLogin()/com.valdato.data.prefs.BooleanLocalSetting", new ProvideMultipleLoginProvidesAdapter(module));
    map.contributeProvidesBinding("@com.lanreza.ui.view.data.Retention.SocialEvent()/com.valdato.data.prefs.StringLocalSetting", new ProvideSocialEventProvidesAdapter(module));
    map.contributeProvidesBinding("@com.lanreza.ui.view.data.Retention.LastGcmEvent()/com.valdato.data.prefs.StringLocalSetting", new ProvideLastGcmEventProvidesAdapter(module));
    map.contributeProvidesBinding("@com.lanreza.data.symbol.SymbolProfile()/com.valdato.data.prefs.GsonLocalSetting", new ProvideSymbolProfileProvidesAdapter(module));
    map.contributeProvidesBinding("@com.lanreza.ui.view.data.Retention.HistoryModes()/com.valdato.data.prefs.IntLocalSetting", new ProvideHistorytModeProvidesAdapter(module));
    map.contributeProvidesBinding("@com.valdato.ui.retention.LastUploadSteps()/com.valdato.data.prefs.FloatLocalSetting", new ProvideLastUploadStepsProvidesAdapter(module));
  }

  /**
   * Binding for a provider that has no dependencies, so it overrides neither attach nor
   * getDependencies; get simply delegates to the module.
   */
  public static final class ProvideAppContainerProvidesAdapter extends ProvidesBinding<AppContainer>  {
    private final UiModule module;

    public ProvideAppContainerProvidesAdapter(UiModule module) {
      // The arguments are the key, the singleton flag, the module class and the method name; the
      // last two describe the binding in diagnostics, so they must stay in step with UiModule.
      super("com.valdato.ui.AppContainer", true, "com.valdato.ui.UiModule", "provideAppContainer");
      this.module = module;
      // Marks the binding as library, so the graph does not flag it when no injected class uses
      // it.
      setLibrary(true);
    }

    @Override
    public AppContainer get() {
      // Under the singleton flag the linker calls this only for the first request and reuses the
      // result afterwards.
      return module.provideAppContainer();
    }
  }

  public static final class ProvideActivityHierarchyServerProvidesAdapter extends ProvidesBinding<ActivityHierarchyServer>  {
    private final UiModule module;

    public ProvideActivityHierarchyServerProvidesAdapter(UiModule module) {
      super("com.valdato.ui.ActivityHierarchyServer", true, "com.valdato.ui.UiModule", "provideActivityHierarchyServer");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public ActivityHierarchyServer get() {
      return module.provideActivityHierarchyServer();
    }
  }

  public static final class ProvideParcerProvidesAdapter extends ProvidesBinding<Parcer<Object>>  {
    private final UiModule module;
    /**
     * Stays null until the Linker calls attach, so get depends on linking having finished first.
     */
    private Binding<Gson> gson;

    public ProvideParcerProvidesAdapter(UiModule module) {
      super("flow.Parcer<java.lang.Object>", true, "com.valdato.ui.UiModule", "provideParcer");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      // Requests Gson by its unqualified key and names UiModule as the requester, so a missing
      // binding is reported against this module. The cast is unchecked because requestBinding
      // returns a wildcard Binding.
      gson = (Binding<Gson>) linker.requestBinding("com.google.gson.Gson", UiModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      // Only the first set is filled: Gson is a provision dependency, and this binding injects no
      // members of its own.
      getBindings.add(gson);
    }

    @Override
    public Parcer<Object> get() {
      // Resolves Gson from the graph at the moment of the first request and hands it to
      // provideParcer.
      return module.provideParcer(gson.get());
    }
  }

  public static final class ProvideOnboardingActivityResultOwnerProvidesAdapter extends ProvidesBinding<OnActivityResultOwner>  {
    private final UiModule module;

    public ProvideOnboardingActivityResultOwnerProvidesAdapter(UiModule module) {
      super("@com.valdato.ui.onboarding.OnboardingScope()/com.valdato.ui.android.OnActivityResultOwner", true, "com.valdato.ui.UiModule", "provideOnboardingActivityResultOwner");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public OnActivityResultOwner get() {
      return module.provideOnboardingActivityResultOwner();
    }
  }

  public static final class ProvideMainActivityResultOwnerProvidesAdapter extends ProvidesBinding<OnActivityResultOwner>  {
    private final UiModule module;

    public ProvideMainActivityResultOwnerProvidesAdapter(UiModule module) {
      super("@com.valdato.ui.core.MainScope()/com.valdato.ui.android.OnActivityResultOwner", true, "com.valdato.ui.UiModule", "provideMainActivityResultOwner");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public OnActivityResultOwner get() {
      return module.provideMainActivityResultOwner();
    }
  }

  public static final class ProvideOnboardingNavigationDrawerOwnerProvidesAdapter extends ProvidesBinding<NavigationDrawerOwner>  {
    private final UiModule module;

    public ProvideOnboardingNavigationDrawerOwnerProvidesAdapter(UiModule module) {
      super("@com.valdato.ui.onboarding.OnboardingScope()/com.valdato.ui.android.NavigationDrawerOwner", true, "com.valdato.ui.UiModule", "provideOnboardingNavigationDrawerOwner");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public NavigationDrawerOwner get() {
      return module.provideOnboardingNavigationDrawerOwner();
    }
  }

  public static final class ProvideMainNavigationDrawerOwnerProvidesAdapter extends ProvidesBinding<NavigationDrawerOwner>  {
    private final UiModule module;

    public ProvideMainNavigationDrawerOwnerProvidesAdapter(UiModule module) {
      super("@com.valdato.ui.core.MainScope()/com.valdato.ui.android.NavigationDrawerOwner", true, "com.valdato.ui.UiModule", "provideMainNavigationDrawerOwner");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public NavigationDrawerOwner get() {
      return module.provideMainNavigationDrawerOwner();
    }
  }

  public static final class ProvideSeenTourPageProvidesAdapter extends ProvidesBinding<IntLocalSetting>  {
    private final UiModule module;
    /**
     * The local preferences binding, resolved in attach and read only in get.
     */
    private Binding<SharedPreferences> preferences;

    public ProvideSeenTourPageProvidesAdapter(UiModule module) {
      super("@com.valdato.ui.onboarding.SeenTourPage()/com.valdato.data.prefs.IntLocalSetting", true, "com.valdato.ui.UiModule", "provideSeenTourPage");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      // The key carries the LocalPreferences qualifier, so only a SharedPreferences bound under
      // that qualifier matches; an unqualified SharedPreferences binding would not satisfy it.
      preferences = (Binding<SharedPreferences>) linker.requestBinding("@com.valdato.data.LocalPreferences()/android.content.SharedPreferences", UiModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      // Reporting the preferences binding lets the graph check that it exists before any setting
      // is built.
      getBindings.add(preferences);
    }

    @Override
    public IntLocalSetting get() {
      // The SharedPreferences instance is fetched only when the setting is first requested, not
      // when the binding is attached.
      return module.provideSeenTourPage(preferences.get());
    }
  }

  /**
   * Same shape as the seen-tour-page binding; only the qualifier, the result type and the module
   * method differ.
   */
  public static final class ProvideCompletedTourProvidesAdapter extends ProvidesBinding<BooleanLocalSetting>  {
    private final UiModule module;
    private Binding<SharedPreferences> preferences;

    public ProvideCompletedTourProvidesAdapter(UiModule module) {
      super("@com.valdato.ui.onboarding.CompletedTour()/com.valdato.data.prefs.BooleanLocalSetting", true, "com.valdato.ui.UiModule", "provideCompletedTour");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      preferences = (Binding<SharedPreferences>) linker.requestBinding("@com.valdato.data.LocalPreferences()/android.content.SharedPreferences", UiModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(preferences);
    }

    @Override
    public BooleanLocalSetting get() {
      return module.provideCompletedTour(preferences.get());
    }
  }

  /**
   * Shares BooleanLocalSetting with two other bindings here; the CompletedFirstSetting qualifier
   * in its key is all that keeps them apart.
   */
  public static final class ProvideCompletedFirstSettingProvidesAdapter extends ProvidesBinding<BooleanLocalSetting>  {
    private final UiModule module;
    private Binding<SharedPreferences> preferences;

    public ProvideCompletedFirstSettingProvidesAdapter(UiModule module) {
      super("@com.valdato.ui.onboarding.CompletedFirstSetting()/com.valdato.data.prefs.BooleanLocalSetting", true, "com.valdato.ui.UiModule", "provideCompletedFirstSetting");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      preferences = (Binding<SharedPreferences>) linker.requestBinding("@com.valdato.data.LocalPreferences()/android.content.SharedPreferences", UiModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(preferences);
    }

    @Override
    public BooleanLocalSetting get() {
      return module.provideCompletedFirstSetting(preferences.get());
    }
  }

  /**
   * Another BooleanLocalSetting; its key carries the MultipleLogin qualifier, which lives in a
   * different package from the onboarding qualifiers.
   */
  public static final class ProvideMultipleLoginProvidesAdapter extends ProvidesBinding<BooleanLocalSetting>  {
    private final UiModule module;
    private Binding<SharedPreferences> preferences;

    public ProvideMultipleLoginProvidesAdapter(UiModule module) {
      super("@com.valdato.ui.retention.MultipleLogin()/com.valdato.data.prefs.BooleanLocalSetting", true, "com.valdato.ui.UiModule", "provideMultipleLogin");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      preferences = (Binding<SharedPreferences>) linker.requestBinding("@com.valdato.data.LocalPreferences()/android.content.SharedPreferences", UiModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(preferences);
    }

    @Override
    public BooleanLocalSetting get() {
      return module.provideMultipleLogin(preferences.get());
    }
  }

  /**
   * The key's qualifier is the SocialEvent annotation nested in Retention, so the key string
   * contains the nested name with a dot, matching UiModule's import.
   */
  public static final class ProvideSocialEventProvidesAdapter extends ProvidesBinding<StringLocalSetting>  {
    private final UiModule module;
    private Binding<SharedPreferences> preferences;

    public ProvideSocialEventProvidesAdapter(UiModule module) {
      super("@com.lanreza.ui.view.data.Retention.SocialEvent()/com.valdato.data.prefs.StringLocalSetting", true, "com.valdato.ui.UiModule", "provideSocialEvent");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      preferences = (Binding<SharedPreferences>) linker.requestBinding("@com.valdato.data.LocalPreferences()/android.content.SharedPreferences", UiModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(preferences);
    }

    @Override
    public StringLocalSetting get() {
      return module.provideSocialEvent(preferences.get());
    }
  }

  /**
   * Differs from the social-event binding only in its LastGcmEvent qualifier and its module
   * method; both produce StringLocalSetting from local preferences.
   */
  public static final class ProvideLastGcmEventProvidesAdapter extends ProvidesBinding<StringLocalSetting>  {
    private final UiModule module;
    private Binding<SharedPreferences> preferences;

    public ProvideLastGcmEventProvidesAdapter(UiModule module) {
      super("@com.lanreza.ui.view.data.Retention.LastGcmEvent()/com.valdato.data.prefs.StringLocalSetting", true, "com.valdato.ui.UiModule", "provideLastGcmEvent");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      preferences = (Binding<SharedPreferences>) linker.requestBinding("@com.valdato.data.LocalPreferences()/android.content.SharedPreferences", UiModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(preferences);
    }

    @Override
    public StringLocalSetting get() {
      return module.provideLastGcmEvent(preferences.get());
    }
  }

  /**
   * The only binding here with two dependencies. Attach and getDependencies must list both, and
   * get passes them in the order provideSymbolProfile declares: Gson first, then the preferences.
   */
  public static final class ProvideSymbolProfileProvidesAdapter extends ProvidesBinding<GsonLocalSetting>  {
    private final UiModule module;
    private Binding<Gson> gson;
    private Binding<SharedPreferences> preferences;

    public ProvideSymbolProfileProvidesAdapter(UiModule module) {
      super("@com.lanreza.data.symbol.SymbolProfile()/com.valdato.data.prefs.GsonLocalSetting", true, "com.valdato.ui.UiModule", "provideSymbolProfile");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      // The Gson key is the same unqualified key that the Parcer binding requests, so both resolve
      // to the same Gson binding.
      gson = (Binding<Gson>) linker.requestBinding("com.google.gson.Gson", UiModule.class, getClass().getClassLoader());
      preferences = (Binding<SharedPreferences>) linker.requestBinding("@com.valdato.data.LocalPreferences()/android.content.SharedPreferences", UiModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(gson);
      getBindings.add(preferences);
    }

    @Override
    public GsonLocalSetting get() {
      // Both dependencies are resolved at the first request; if either is unbound, graph
      // validation reports it before this point.
      return module.provideSymbolProfile(gson.get(), preferences.get());
    }
  }

  /**
   * The method name string passed to super must stay in step with UiModule's provideHistorytMode,
   * spelled the same way, for diagnostics to point at the right method.
   */
  public static final class ProvideHistorytModeProvidesAdapter extends ProvidesBinding<IntLocalSetting>  {
    private final UiModule module;
    private Binding<SharedPreferences> preferences;

    public ProvideHistorytModeProvidesAdapter(UiModule module) {
      super("@com.lanreza.ui.view.data.Retention.HistoryModes()/com.valdato.data.prefs.IntLocalSetting", true, "com.valdato.ui.UiModule", "provideHistorytMode");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      preferences = (Binding<SharedPreferences>) linker.requestBinding("@com.valdato.data.LocalPreferences()/android.content.SharedPreferences", UiModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(preferences);
    }

    @Override
    public IntLocalSetting get() {
      return module.provideHistorytMode(preferences.get());
    }
  }

  /**
   * The only binding that yields FloatLocalSetting, and the only one that depends on a preferences
   * binding other than the local one.
   */
  public static final class ProvideLastUploadStepsProvidesAdapter extends ProvidesBinding<FloatLocalSetting>  {
    private final UiModule module;
    private Binding<SharedPreferences> preferences;

    public ProvideLastUploadStepsProvidesAdapter(UiModule module) {
      super("@com.valdato.ui.retention.LastUploadSteps()/com.valdato.data.prefs.FloatLocalSetting", true, "com.valdato.ui.UiModule", "provideLastUploadSteps");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      // Every other preference-backed binding here asks for the LocalPreferences qualifier; this
      // one asks for RemotePreferences, so it resolves a different SharedPreferences binding.
      preferences = (Binding<SharedPreferences>) linker.requestBinding("@com.valdato.data.RemotePreferences()/android.content.SharedPreferences", UiModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(preferences);
    }

    @Override
    public FloatLocalSetting get() {
      // Passes the remote preferences to provideLastUploadSteps, whose parameter carries the same
      // RemotePreferences qualifier.
      return module.provideLastUploadSteps(preferences.get());
    }
  }
}
