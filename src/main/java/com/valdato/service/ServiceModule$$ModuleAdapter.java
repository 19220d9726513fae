/*
 * Registers the provider methods of ServiceModule with a Dagger 1 object graph, one
 * ProvidesBinding per method, each filed under a string key made of the qualifier annotation and
 * the bound type. getBindings is the entry point: it builds every adapter around the one module
 * instance it is given and adds each to the BindingsGroup. The linker then calls each adapter's
 * attach to resolve the SharedPreferences, Gson or setting bindings it needs. It calls
 * getDependencies to report those bindings for graph checks, and get to call the matching module
 * method with the resolved values. Each key must equal the one the linker derives from an
 * injection point, or that injection will not find its binding.
 */
package com.valdato.service;

import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.lanreza.service.data.ActiveResultCalculator;
import com.valdato.data.prefs.BooleanLocalSetting;
import com.valdato.data.prefs.GsonLocalSetting;
import com.valdato.data.prefs.IntLocalSetting;
import com.valdato.data.prefs.LongLocalSetting;
import com.valdato.data.prefs.StringLocalSetting;

import dagger.internal.Binding;
import dagger.internal.BindingsGroup;
import dagger.internal.Linker;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import de.greenrobot.event.EventBus;

import java.util.Set;

/**
 * Contributes the bindings of {@code ServiceModule} to the object graph.
 */
public final class ServiceModule$$ModuleAdapter extends ModuleAdapter<ServiceModule> {
  /**
   * Empty, so the module declares no entry-point types of its own. The next two arrays are empty
   * as well, so this adapter asks for no static member injection and pulls in no other modules.
   */
  private static final String[] INJECTS = { };
  private static final Class<?>[] STATIC_INJECTIONS = { };
  private static final Class<?>[] INCLUDES = { };

  public ServiceModule$$ModuleAdapter() {
    // Passes the module class, the three empty arrays and three flags. overrides is false, so
    // these bindings do not replace others. complete is false, so the graph accepts that Gson and
    // the SharedPreferences stores, which no method here provides, are bound by another module.
    // library is true, matching @Module(complete = false, library = true) on ServiceModule.
    super(ServiceModule.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, false, true);
  }

  /**
   * Builds a module when the graph has to create one itself instead of receiving an instance.
   * ServiceModule has no fields, so any instance behaves the same.
   */
  @Override public ServiceModule newModule() {
    return new ServiceModule();
  }

  @Override public void getBindings(BindingsGroup map, ServiceModule module) {
    map.contributeProvidesBinding("@com.valdato.service.index.DocSyncVersion()/com.valdato.data.prefs.IntLocalSetting", new ProvideCurrentDocSyncVersionProvidesAdapter(module));
    map.contributeProvidesBinding("@com.valdato.service.RegistrationId()/com.valdato.data.prefs.StringLocalSetting", new ProvideRegistrationIdProvidesAdapter(module));
    map.contributeProvidesBinding("@com.valdato.service.AppVersion()/com.valdato.data.prefs.IntLocalSetting", new ProvideAppVersionProvidesAdapter(module));
    // Unqualified key: any injection point asking for a plain EventBus resolves to this binding.
    map.contributeProvidesBinding("de.greenrobot.event.EventBus", new ProvideEventBusProvidesAdapter(module));
    map.contributeProvidesBinding("@com.valdato.service.DropboxToken()/com.valdato.data.prefs.StringLocalSetting", new ProvideDropboxTokenProvidesAdapter(module));
    map.contributeProvidesBinding("@com.valdato.service.LocalUserProfile()/com.valdato.data.prefs.GsonLocalSetting", new ProvideLocalUserProfileProvidesAdapter(module));
    map.contributeProvidesBinding("@com.valdato.service.IsSingleMode()/com.valdato.data.prefs.BooleanLocalSetting", new ProvideIsSingleModeProvidesAdapter(module));
    map.contributeProvidesBinding("@com.valdato.service.LoginType()/com.valdato.data.prefs.IntLocalSetting", new ProvideLoginTypeProvidesAdapter(module));
    map.contributeProvidesBinding("@com.valdato.service.UserPreference()/com.valdato.data.prefs.GsonLocalSetting", new ProvideUserPreferenceProvidesAdapter(module));
    map.contributeProvidesBinding("@com.valdato.service.SocialFriends()/com.valdato.data.prefs.GsonLocalSetting", new ProvideSocialFriendsProvidesAdapter(module));
    map.contributeProvidesBinding("@com.valdato.service.WidgetMapping()/com.valdato.data.prefs.GsonLocalSetting", new ProvideWidgetMappingProvidesAdapter(module));
    map.contributeProvidesBinding("@com.valdato.service.UserLoginTime()/com.valdato.data.prefs.LongLocalSetting", new ProvideUserLoginTimeProvidesAdapter(module));
    // The qualifiers from here down that live in com.lanreza.service are keyed by that package, mixed
    // in with the com.valdato.service ones.
    map.contributeProvidesBinding("@com.lanreza.service.TodayActiveDoc()/com.valdato.data.prefs.GsonLocalSetting", new ProvideTodayActiveDocProvidesAdapter(module));
    // The key and the adapter class name come from different places: the key from the ActiveLogDoc
    // qualifier on the method, and the class name from the method name provideTodayPokeDoc.
    map.contributeProvidesBinding("@com.lanreza.service.ActiveLogDoc()/com.valdato.data.prefs.GsonLocalSetting", new ProvideTodayPokeDocProvidesAdapter(module));
    map.contributeProvidesBinding("@com.lanreza.service.LastUpdateTime()/com.valdato.data.prefs.LongLocalSetting", new ProvideLastUpdateTimeProvidesAdapter(module));
    map.contributeProvidesBinding("@com.lanreza.service.LowSamplingSensor()/com.valdato.data.prefs.BooleanLocalSetting", new ProvideLowSamplingSensorProvidesAdapter(module));
    map.contributeProvidesBinding("@com.lanreza.service.HaveSelfWidget()/com.valdato.data.prefs.BooleanLocalSetting", new ProvideHaveSelfWidgetProvidesAdapter(module));
    map.contributeProvidesBinding("@com.lanreza.service.ShowErrorDialog()/com.valdato.data.prefs.BooleanLocalSetting", new ProvideShowErrorDialogProvidesAdapter(module));
    map.contributeProvidesBinding("@com.lanreza.service.AlreadyRegenYearDoc()/com.valdato.data.prefs.BooleanLocalSetting", new ProvideAlreadyRegenYearDocProvidesAdapter(module));
    // This binding depends on another binding in this same group, the UserPreference setting,
    // rather than directly on a SharedPreferences store.
    map.contributeProvidesBinding("com.lanreza.service.data.ActiveResultCalculator", new ProvideActiveResultCalculatorProvidesAdapter(module));
    map.contributeProvidesBinding("@com.lanreza.service.SensorHub()/com.valdato.data.prefs.BooleanLocalSetting", new ProvideSensorHubProvidesAdapter(module));
    map.contributeProvidesBinding("@com.lanreza.service.BatchSensor()/com.valdato.data.prefs.BooleanLocalSetting", new ProvideBatchSensorProvidesAdapter(module));
    map.contributeProvidesBinding("@com.valdato.service.OldestTime()/com.valdato.data.prefs.LongLocalSetting", new ProvideOldestTimeProvidesAdapter(module));
    map.contributeProvidesBinding("@com.valdato.service.LastDate()/com.valdato.data.prefs.StringLocalSetting", new ProvideLastDateProvidesAdapter(module));
    map.contributeProvidesBinding("@com.lanreza.service.MainInstruction()/com.valdato.data.prefs.BooleanLocalSetting", new ProvideMainInstructionProvidesAdapter(module));
    map.contributeProvidesBinding("@com.lanreza.service.ChartInstruction()/com.valdato.data.prefs.BooleanLocalSetting", new ProvideChartInstructionProvidesAdapter(module));
    map.contributeProvidesBinding("@com.lanreza.service.WidgetInstruction()/com.valdato.data.prefs.BooleanLocalSetting", new ProvideWidgetInstructionProvidesAdapter(module));
    map.contributeProvidesBinding("@com.valdato.service.WifiOnly()/com.valdato.data.prefs.BooleanLocalSetting", new ProvideWifiOnlyProvidesAdapter(module));
    map.contributeProvidesBinding("@com.valdato.service.PowerSaving()/com.valdato.data.prefs.BooleanLocalSetting", new ProvidePowerSavingProvidesAdapter(module));
    map.contributeProvidesBinding("@com.valdato.service.SettingDisableOn()/com.valdato.data.prefs.BooleanLocalSetting", new ProvideSettingDisableOnProvidesAdapter(module));
    map.contributeProvidesBinding("@com.valdato.service.SettingDisableRatio()/com.valdato.data.prefs.IntLocalSetting", new ProvideSettingDisableRatioProvidesAdapter(module));
    map.contributeProvidesBinding("@com.valdato.service.BatteryLevel()/com.valdato.data.prefs.IntLocalSetting", new ProvideBatteryLevelProvidesAdapter(module));
    map.contributeProvidesBinding("@com.lanreza.service.LastActiveEventTime()/com.valdato.data.prefs.LongLocalSetting", new ProvideLastActiveEventTimeProvidesAdapter(module));
    map.contributeProvidesBinding("@com.lanreza.service.SumWalkModeTime()/com.valdato.data.prefs.IntLocalSetting", new ProvideSumWalkModeTimeProvidesAdapter(module));
    map.contributeProvidesBinding("@com.lanreza.service.SumRunModeTime()/com.valdato.data.prefs.IntLocalSetting", new ProvideSumRunModeTimeProvidesAdapter(module));
    map.contributeProvidesBinding("@com.lanreza.service.SumModeTime()/com.valdato.data.prefs.IntLocalSetting", new ProvideSumModeTimeProvidesAdapter(module));
    map.contributeProvidesBinding("@com.lanreza.service.SumModeSteps()/com.valdato.data.prefs.IntLocalSetting", new ProvideSumModeStepsProvidesAdapter(module));
    // As with the ActiveLogDoc entry, the key follows the LastShowSessionExpireTime qualifier
    // while the adapter class follows the method name provideLastCheckWeatherTime.
    map.contributeProvidesBinding("@com.lanreza.service.LastShowSessionExpireTime()/com.valdato.data.prefs.LongLocalSetting", new ProvideLastCheckWeatherTimeProvidesAdapter(module));
  }

  /**
   * Manages a single binding and the lifecycle of its dependencies.
   */
  public static final class ProvideCurrentDocSyncVersionProvidesAdapter extends ProvidesBinding<IntLocalSetting> {
    /**
     * The module instance handed in by getBindings. get calls its provider method, so every
     * adapter made in one getBindings call works on the same module object.
     */
    private final ServiceModule module;
    /**
     * Stays null until attach runs, and get dereferences it, so get must not be called on an
     * adapter that has not been attached by the linker.
     */
    private Binding<SharedPreferences> preferences;

    public ProvideCurrentDocSyncVersionProvidesAdapter(ServiceModule module) {
      // The arguments are the lookup key, the singleton flag, and the module class name and method
      // name that identify the provider. true matches @Singleton, so the linker reuses the first
      // value instead of calling get again. This qualifier lives in com.valdato.service.index,
      // unlike the other com.valdato.service keys.
      super("@com.valdato.service.index.DocSyncVersion()/com.valdato.data.prefs.IntLocalSetting", true, "com.valdato.service.ServiceModule", "provideCurrentDocSyncVersion");
      this.module = module;
      // Marks the binding as library, so the graph's unused-binding check does not report it when
      // nothing injects a DocSyncVersion setting.
      setLibrary(true);
    }

    @Override public void attach(Linker linker) {
      // Asks the linker for the LocalPreferences store. The binding it returns may be linked only
      // later, which is why its value is read in get and not here. ServiceModule.class is passed
      // as the party requiring the binding, so a missing store is reported against this module.
      preferences = (Binding<SharedPreferences>) linker.requestBinding("@com.valdato.data.LocalPreferences()/android.content.SharedPreferences", ServiceModule.class, getClass().getClassLoader());
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      // Reports the preferences binding, so the graph can check that it exists and look for cycles
      // before any get call.
      getBindings.add(preferences);
    }

    @Override public IntLocalSetting get() {
      // Resolves the store through the binding filled in by attach and passes it to
      // provideCurrentDocSyncVersion. Because the binding is singleton, this normally runs at most
      // once per graph.
      return module.provideCurrentDocSyncVersion(preferences.get());
    }
  }

  /**
   * Manages a single binding and the lifecycle of its dependencies.
   */
  public static final class ProvideRegistrationIdProvidesAdapter extends ProvidesBinding<StringLocalSetting> {
    private final ServiceModule module;
    /**
     * Resolved in attach to the LocalPreferences store, the same store the DocSyncVersion adapter
     * asks for.
     */
    private Binding<SharedPreferences> preferences;

    public ProvideRegistrationIdProvidesAdapter(ServiceModule module) {
      // Same shape as the DocSyncVersion adapter, with the singleton flag true. The RegistrationId
      // qualifier sits directly in com.valdato.service.
      super("@com.valdato.service.RegistrationId()/com.valdato.data.prefs.StringLocalSetting", true, "com.valdato.service.ServiceModule", "provideRegistrationId");
      this.module = module;
      setLibrary(true);
    }

    @Override public void attach(Linker linker) {
      preferences = (Binding<SharedPreferences>) linker.requestBinding("@com.valdato.data.LocalPreferences()/android.content.SharedPreferences", ServiceModule.class, getClass().getClassLoader());
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(preferences);
    }

    @Override public StringLocalSetting get() {
      // The StringLocalSetting built here is cached by the linker, so every injection of this key
      // shares one instance over the local store.
      return module.provideRegistrationId(preferences.get());
    }
  }

  /**
   * Manages a single binding and the lifecycle of its dependencies.
   */
  public static final class ProvideAppVersionProvidesAdapter extends ProvidesBinding<IntLocalSetting> {
    private final ServiceModule module;
    private Binding<SharedPreferences> preferences;

    public ProvideAppVersionProvidesAdapter(ServiceModule module) {
      // AppVersion, DocSyncVersion and LoginType all bind IntLocalSetting. Only the qualifier part
      // of the key tells them apart, so without it the three keys would collide.
      super("@com.valdato.service.AppVersion()/com.valdato.data.prefs.IntLocalSetting", true, "com.valdato.service.ServiceModule", "provideAppVersion");
      this.module = module;
      setLibrary(true);
    }

    @Override public void attach(Linker linker) {
      // Requests the LocalPreferences store. The class loader passed is the one that loaded this
      // adapter, and ServiceModule.class names who needs the binding if the lookup fails.
      preferences = (Binding<SharedPreferences>) linker.requestBinding("@com.valdato.data.LocalPreferences()/android.content.SharedPreferences", ServiceModule.class, getClass().getClassLoader());
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(preferences);
    }

    @Override public IntLocalSetting get() {
      // The int setting returned is wrapped over the store resolved above and shared through the
      // singleton cache.
      return module.provideAppVersion(preferences.get());
    }
  }

  /**
   * Manages a single binding and the lifecycle of its dependencies.
   */
  public static final class ProvideEventBusProvidesAdapter extends ProvidesBinding<EventBus> {
    /**
     * Holds no Binding fields. provideEventBus takes no arguments, so this adapter keeps the
     * default attach and getDependencies and reports no dependencies.
     */
    private final ServiceModule module;

    public ProvideEventBusProvidesAdapter(ServiceModule module) {
      // The singleton flag is true, matching @Singleton on provideEventBus. The key is the bare
      // class name because the method has no qualifier.
      super("de.greenrobot.event.EventBus", true, "com.valdato.service.ServiceModule", "provideEventBus");
      this.module = module;
      setLibrary(true);
    }

    @Override public EventBus get() {
      // provideEventBus returns EventBus.getDefault(), so the injected bus is the same object that
      // code reaches through EventBus.getDefault() directly.
      return module.provideEventBus();
    }
  }

  /**
   * Manages a single binding and the lifecycle of its dependencies.
   */
  public static final class ProvideDropboxTokenProvidesAdapter extends ProvidesBinding<StringLocalSetting> {
    private final ServiceModule module;
    /**
     * Resolved to the LocalPreferences store in attach.
     */
    private Binding<SharedPreferences> preferences;

    public ProvideDropboxTokenProvidesAdapter(ServiceModule module) {
      // A singleton keyed by the DropboxToken qualifier on a StringLocalSetting, the same type
      // that RegistrationId and LastDate bind under their own qualifiers.
      super("@com.valdato.service.DropboxToken()/com.valdato.data.prefs.StringLocalSetting", true, "com.valdato.service.ServiceModule", "provideDropboxToken");
      this.module = module;
      setLibrary(true);
    }

    @Override public void attach(Linker linker) {
      preferences = (Binding<SharedPreferences>) linker.requestBinding("@com.valdato.data.LocalPreferences()/android.content.SharedPreferences", ServiceModule.class, getClass().getClassLoader());
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(preferences);
    }

    @Override public StringLocalSetting get() {
      // Builds the token setting over the local store. The linker then caches it for later
      // injections.
      return module.provideDropboxToken(preferences.get());
    }
  }

  /**
   * Manages a single binding and the lifecycle of its dependencies.
   */
  public static final class ProvideLocalUserProfileProvidesAdapter extends ProvidesBinding<GsonLocalSetting> {
    private final ServiceModule module;
    /**
     * Filled in attach with the graph's Gson binding. No method in ServiceModule provides Gson, so
     * the graph must get it from another module.
     */
    private Binding<Gson> gson;
    /**
     * Resolved to the GlobalPreferences store, unlike the local-store settings above.
     */
    private Binding<SharedPreferences> preferences;

    public ProvideLocalUserProfileProvidesAdapter(ServiceModule module) {
      super("@com.valdato.service.LocalUserProfile()/com.valdato.data.prefs.GsonLocalSetting", true, "com.valdato.service.ServiceModule", "provideLocalUserProfile");
      this.module = module;
      setLibrary(true);
    }

    @Override public void attach(Linker linker) {
      gson = (Binding<Gson>) linker.requestBinding("com.google.gson.Gson", ServiceModule.class, getClass().getClassLoader());
      // Requested after Gson. The order of the two requests does not affect get, which reads both
      // fields only once linking is done.
      preferences = (Binding<SharedPreferences>) linker.requestBinding("@com.valdato.data.GlobalPreferences()/android.content.SharedPreferences", ServiceModule.class, getClass().getClassLoader());
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      // Both dependencies are reported, so validation fails early if either Gson or the global
      // store is unbound.
      getBindings.add(gson);
      getBindings.add(preferences);
    }

    @Override public GsonLocalSetting get() {
      // Passes gson first and preferences second, matching the parameter order of
      // provideLocalUserProfile.
      return module.provideLocalUserProfile(gson.get(), preferences.get());
    }
  }

  /**
   * Manages a single binding and the lifecycle of its dependencies.
   */
  public static final class ProvideIsSingleModeProvidesAdapter extends ProvidesBinding<BooleanLocalSetting> {
    private final ServiceModule module;
    /**
     * Resolved to the GlobalPreferences store.
     */
    private Binding<SharedPreferences> preferences;

    public ProvideIsSingleModeProvidesAdapter(ServiceModule module) {
      // A singleton BooleanLocalSetting keyed by IsSingleMode. Many BooleanLocalSetting bindings
      // in this group differ only in their qualifier.
      super("@com.valdato.service.IsSingleMode()/com.valdato.data.prefs.BooleanLocalSetting", true, "com.valdato.service.ServiceModule", "provideIsSingleMode");
      this.module = module;
      setLibrary(true);
    }

    @Override public void attach(Linker linker) {
      preferences = (Binding<SharedPreferences>) linker.requestBinding("@com.valdato.data.GlobalPreferences()/android.content.SharedPreferences", ServiceModule.class, getClass().getClassLoader());
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(preferences);
    }

    @Override public BooleanLocalSetting get() {
      // Hands the global store to provideIsSingleMode. The result is shared by every injection of
      // this key.
      return module.provideIsSingleMode(preferences.get());
    }
  }

  /**
   * Manages a single binding and the lifecycle of its dependencies.
   */
  public static final class ProvideLoginTypeProvidesAdapter extends ProvidesBinding<IntLocalSetting> {
    private final ServiceModule module;
    /**
     * Resolved to the LocalPreferences store.
     */
    private Binding<SharedPreferences> preferences;

    public ProvideLoginTypeProvidesAdapter(ServiceModule module) {
      // The third IntLocalSetting key, alongside DocSyncVersion and AppVersion. It is a singleton.
      super("@com.valdato.service.LoginType()/com.valdato.data.prefs.IntLocalSetting", true, "com.valdato.service.ServiceModule", "provideLoginType");
      this.module = module;
      setLibrary(true);
    }

    @Override public void attach(Linker linker) {
      preferences = (Binding<SharedPreferences>) linker.requestBinding("@com.valdato.data.LocalPreferences()/android.content.SharedPreferences", ServiceModule.class, getClass().getClassLoader());
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(preferences);
    }

    @Override public IntLocalSetting get() {
      // provideLoginType also supplies the int value of ExternalType.UNKNOWN to the setting it
      // builds; this adapter passes only the store.
      return module.provideLoginType(preferences.get());
    }
  }

  /**
   * Manages a single binding and the lifecycle of its dependencies.
   */
  public static final class ProvideUserPreferenceProvidesAdapter extends ProvidesBinding<GsonLocalSetting> {
    private final ServiceModule module;
    /**
     * The same Gson binding that every Gson-backed adapter here requests, since all of them use
     * one key string for it.
     */
    private Binding<Gson> gson;
    private Binding<SharedPreferences> preferences;

    public ProvideUserPreferenceProvidesAdapter(ServiceModule module) {
      // The singleton flag matters here beyond sharing. The ActiveResultCalculator adapter
      // requests this same key, so the calculator is built from the one setting instance that
      // every other UserPreference injection sees.
      super("@com.valdato.service.UserPreference()/com.valdato.data.prefs.GsonLocalSetting", true, "com.valdato.service.ServiceModule", "provideUserPreference");
      this.module = module;
      setLibrary(true);
    }

    @Override public void attach(Linker linker) {
      gson = (Binding<Gson>) linker.requestBinding("com.google.gson.Gson", ServiceModule.class, getClass().getClassLoader());
      // The global store, as for LocalUserProfile. The two adapters differ only in their qualifier
      // and in the key string the module passes to the setting.
      preferences = (Binding<SharedPreferences>) linker.requestBinding("@com.valdato.data.GlobalPreferences()/android.content.SharedPreferences", ServiceModule.class, getClass().getClassLoader());
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(gson);
      getBindings.add(preferences);
    }

    @Override public GsonLocalSetting get() {
      // Combines the resolved Gson and global store into the user-preference setting. This is the
      // value the calculator adapter later receives.
      return module.provideUserPreference(gson.get(), preferences.get());
    }
  }

  /**
   * Manages a single binding and the lifecycle of its dependencies.
   */
  public static final class ProvideSocialFriendsProvidesAdapter extends ProvidesBinding<GsonLocalSetting> {
    private final ServiceModule module;
    private Binding<Gson> gson;
    /**
     * The local store, unlike the two Gson settings above, which use the global one.
     */
    private Binding<SharedPreferences> preferences;

    public ProvideSocialFriendsProvidesAdapter(ServiceModule module) {
      // A singleton GsonLocalSetting keyed by SocialFriends.
      super("@com.valdato.service.SocialFriends()/com.valdato.data.prefs.GsonLocalSetting", true, "com.valdato.service.ServiceModule", "provideSocialFriends");
      this.module = module;
      setLibrary(true);
    }

    @Override public void attach(Linker linker) {
      gson = (Binding<Gson>) linker.requestBinding("com.google.gson.Gson", ServiceModule.class, getClass().getClassLoader());
      preferences = (Binding<SharedPreferences>) linker.requestBinding("@com.valdato.data.LocalPreferences()/android.content.SharedPreferences", ServiceModule.class, getClass().getClassLoader());
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(gson);
      getBindings.add(preferences);
    }

    @Override public GsonLocalSetting get() {
      // Passes Gson and the local store, in the parameter order of provideSocialFriends.
      return module.provideSocialFriends(gson.get(), preferences.get());
    }
  }

  /**
   * Manages a single binding and the lifecycle of its dependencies.
   */
  public static final class ProvideWidgetMappingProvidesAdapter extends ProvidesBinding<GsonLocalSetting> {
    private final ServiceModule module;
    /**
     * Resolved from the graph's Gson binding in attach.
     */
    private Binding<Gson> gson;
    private Binding<SharedPreferences> preferences;

    public ProvideWidgetMappingProvidesAdapter(ServiceModule module) {
      // A singleton GsonLocalSetting keyed by WidgetMapping.
      super("@com.valdato.service.WidgetMapping()/com.valdato.data.prefs.GsonLocalSetting", true, "com.valdato.service.ServiceModule", "provideWidgetMapping");
      this.module = module;
      setLibrary(true);
    }

    @Override public void attach(Linker linker) {
      gson = (Binding<Gson>) linker.requestBinding("com.google.gson.Gson", ServiceModule.class, getClass().getClassLoader());
      // The local store, the same one SocialFriends uses.
      preferences = (Binding<SharedPreferences>) linker.requestBinding("@com.valdato.data.LocalPreferences()/android.content.SharedPreferences", ServiceModule.class, getClass().getClassLoader());
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(gson);
      getBindings.add(preferences);
    }

    @Override public GsonLocalSetting get() {
      // Builds the mapping setting once per graph, because the binding is singleton.
      return module.provideWidgetMapping(gson.get(), preferences.get());
    }
  }

  /**
   * Manages a single binding and the lifecycle of its dependencies.
   */
  public static final class ProvideUserLoginTimeProvidesAdapter extends ProvidesBinding<LongLocalSetting> {
    private final ServiceModule module;
    /**
     * Resolved to the LocalPreferences store.
     */
    private Binding<SharedPreferences> preferences;

    public ProvideUserLoginTimeProvidesAdapter(ServiceModule module) {
      // A singleton LongLocalSetting keyed by UserLoginTime. OldestTime is the other long setting
      // on the local store.
      super("@com.valdato.service.UserLoginTime()/com.valdato.data.prefs.LongLocalSetting", true, "com.valdato.service.ServiceModule", "provideUserLoginTime");
      this.module = module;
      setLibrary(true);
    }

    @Override public void attach(Linker linker) {
      preferences = (Binding<SharedPreferences>) linker.requestBinding("@com.valdato.data.LocalPreferences()/android.content.SharedPreferences", ServiceModule.class, getClass().getClassLoader());
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(preferences);
    }

    @Override public LongLocalSetting get() {
      // Wraps the local store in a LongLocalSetting through provideUserLoginTime.
      return module.provideUserLoginTime(preferences.get());
    }
  }

  /**
   * Manages a single binding and the lifecycle of its dependencies.
   */
  public static final class ProvideTodayActiveDocProvidesAdapter extends ProvidesBinding<GsonLocalSetting> {
    private final ServiceModule module;
    /**
     * Resolved from the Gson binding in attach.
     */
    private Binding<Gson> gson;
    /**
     * Resolved to the RemotePreferences store, the third store this group draws on.
     */
    private Binding<SharedPreferences> preferences;

    public ProvideTodayActiveDocProvidesAdapter(ServiceModule module) {
      // The key names a qualifier in com.lanreza.service, matching the module's import.
      super("@com.lanreza.service.TodayActiveDoc()/com.valdato.data.prefs.GsonLocalSetting", true, "com.valdato.service.ServiceModule", "provideTodayActiveDoc");
      this.module = module;
      setLibrary(true);
    }

    @Override public void attach(Linker linker) {
      gson = (Binding<Gson>) linker.requestBinding("com.google.gson.Gson", ServiceModule.class, getClass().getClassLoader());
      // The first request here for RemotePreferences. Like the other two stores, it is not
      // provided by ServiceModule.
      preferences = (Binding<SharedPreferences>) linker.requestBinding("@com.valdato.data.RemotePreferences()/android.content.SharedPreferences", ServiceModule.class, getClass().getClassLoader());
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(gson);
      getBindings.add(preferences);
    }

    @Override public GsonLocalSetting get() {
      // Passes Gson and the remote store, in that order, to provideTodayActiveDoc.
      return module.provideTodayActiveDoc(gson.get(), preferences.get());
    }
  }

  /**
   * Manages a single binding and the lifecycle of its dependencies.
   */
  public static final class ProvideTodayPokeDocProvidesAdapter extends ProvidesBinding<GsonLocalSetting> {
    private final ServiceModule module;
    private Binding<Gson> gson;
    /**
     * The remote store, shared with TodayActiveDoc.
     */
    private Binding<SharedPreferences> preferences;

    public ProvideTodayPokeDocProvidesAdapter(ServiceModule module) {
      // Injection sites reach this binding through the ActiveLogDoc qualifier. The method name
      // passed alongside it is provideTodayPokeDoc, which get calls.
      super("@com.lanreza.service.ActiveLogDoc()/com.valdato.data.prefs.GsonLocalSetting", true, "com.valdato.service.ServiceModule", "provideTodayPokeDoc");
      this.module = module;
      setLibrary(true);
    }

    @Override public void attach(Linker linker) {
      gson = (Binding<Gson>) linker.requestBinding("com.google.gson.Gson", ServiceModule.class, getClass().getClassLoader());
      preferences = (Binding<SharedPreferences>) linker.requestBinding("@com.valdato.data.RemotePreferences()/android.content.SharedPreferences", ServiceModule.class, getClass().getClassLoader());
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(gson);
      getBindings.add(preferences);
    }

    @Override public GsonLocalSetting get() {
      // The GsonLocalSetting returned is cached as a singleton under the ActiveLogDoc key.
      return module.provideTodayPokeDoc(gson.get(), preferences.get());
    }
  }

  /**
   * Manages a single binding and the lifecycle of its dependencies.
   */
  public static final class ProvideLastUpdateTimeProvidesAdapter extends ProvidesBinding<LongLocalSetting> {
    private final ServiceModule module;
    /**
     * Resolved to the RemotePreferences store.
     */
    private Binding<SharedPreferences> preferences;

    public ProvideLastUpdateTimeProvidesAdapter(ServiceModule module) {
      // A singleton LongLocalSetting keyed by a qualifier from com.lanreza.service.
      super("@com.lanreza.service.LastUpdateTime()/com.valdato.data.prefs.LongLocalSetting", true, "com.valdato.service.ServiceModule", "provideLastUpdateTime");
      this.module = module;
      setLibrary(true);
    }

    @Override public void attach(Linker linker) {
      preferences = (Binding<SharedPreferences>) linker.requestBinding("@com.valdato.data.RemotePreferences()/android.content.SharedPreferences", ServiceModule.class, getClass().getClassLoader());
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(preferences);
    }

    @Override public LongLocalSetting get() {
      // Builds the setting over the remote store.
      return module.provideLastUpdateTime(preferences.get());
    }
  }

  /**
   * Manages a single binding and the lifecycle of its dependencies.
   */
  public static final class ProvideLowSamplingSensorProvidesAdapter extends ProvidesBinding<BooleanLocalSetting> {
    private final ServiceModule module;
    private Binding<SharedPreferences> preferences;

    public ProvideLowSamplingSensorProvidesAdapter(ServiceModule module) {
      // The singleton flag is false because provideLowSamplingSensor lacks @Singleton. The linker
      // does not cache the result, so each injection of this key calls get and receives a new
      // BooleanLocalSetting over the same global store and key.
      super("@com.lanreza.service.LowSamplingSensor()/com.valdato.data.prefs.BooleanLocalSetting", false, "com.valdato.service.ServiceModule", "provideLowSamplingSensor");
      this.module = module;
      setLibrary(true);
    }

    @Override public void attach(Linker linker) {
      // Resolved to the global store.
      preferences = (Binding<SharedPreferences>) linker.requestBinding("@com.valdato.data.GlobalPreferences()/android.content.SharedPreferences", ServiceModule.class, getClass().getClassLoader());
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(preferences);
    }

    @Override public BooleanLocalSetting get() {
      // Runs on every injection of this key, not once per graph.
      return module.provideLowSamplingSensor(preferences.get());
    }
  }

  /**
   * Manages a single binding and the lifecycle of its dependencies.
   */
  public static final class ProvideHaveSelfWidgetProvidesAdapter extends ProvidesBinding<BooleanLocalSetting> {
    private final ServiceModule module;
    private Binding<SharedPreferences> preferences;

    public ProvideHaveSelfWidgetProvidesAdapter(ServiceModule module) {
      // Also not a singleton, like LowSamplingSensor, so each injection site gets its own
      // BooleanLocalSetting instance.
      super("@com.lanreza.service.HaveSelfWidget()/com.valdato.data.prefs.BooleanLocalSetting", false, "com.valdato.service.ServiceModule", "provideHaveSelfWidget");
      this.module = module;
      setLibrary(true);
    }

    @Override public void attach(Linker linker) {
      // Resolved to the global store.
      preferences = (Binding<SharedPreferences>) linker.requestBinding("@com.valdato.data.GlobalPreferences()/android.content.SharedPreferences", ServiceModule.class, getClass().getClassLoader());
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(preferences);
    }

    @Override public BooleanLocalSetting get() {
      // Called again on each request for this binding.
      return module.provideHaveSelfWidget(preferences.get());
    }
  }

  /**
   * Manages a single binding and the lifecycle of its dependencies.
   */
  public static final class ProvideShowErrorDialogProvidesAdapter extends ProvidesBinding<BooleanLocalSetting> {
    private final ServiceModule module;
    private Binding<SharedPreferences> preferences;

    public ProvideShowErrorDialogProvidesAdapter(ServiceModule module) {
      // A singleton again: the later Boolean settings return to the cached form.
      super("@com.lanreza.service.ShowErrorDialog()/com.valdato.data.prefs.BooleanLocalSetting", true, "com.valdato.service.ServiceModule", "provideShowErrorDialog");
      this.module = module;
      setLibrary(true);
    }

    @Override public void attach(Linker linker) {
      // Resolved to the local store.
      preferences = (Binding<SharedPreferences>) linker.requestBinding("@com.valdato.data.LocalPreferences()/android.content.SharedPreferences", ServiceModule.class, getClass().getClassLoader());
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(preferences);
    }

    @Override public BooleanLocalSetting get() {
      // The setting built here is shared by every injection of ShowErrorDialog.
      return module.provideShowErrorDialog(preferences.get());
    }
  }

  /**
   * Manages a single binding and the lifecycle of its dependencies.
   */
  public static final class ProvideAlreadyRegenYearDocProvidesAdapter extends ProvidesBinding<BooleanLocalSetting> {
    private final ServiceModule module;
    /**
     * Resolved to the LocalPreferences store.
     */
    private Binding<SharedPreferences> preferences;

    public ProvideAlreadyRegenYearDocProvidesAdapter(ServiceModule module) {
      // A singleton BooleanLocalSetting keyed by AlreadyRegenYearDoc.
      super("@com.lanreza.service.AlreadyRegenYearDoc()/com.valdato.data.prefs.BooleanLocalSetting", true, "com.valdato.service.ServiceModule", "provideAlreadyRegenYearDoc");
      this.module = module;
      setLibrary(true);
    }

    @Override public void attach(Linker linker) {
      preferences = (Binding<SharedPreferences>) linker.requestBinding("@com.valdato.data.LocalPreferences()/android.content.SharedPreferences", ServiceModule.class, getClass().getClassLoader());
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(preferences);
    }

    @Override public BooleanLocalSetting get() {
      // Builds the setting over the local store through provideAlreadyRegenYearDoc.
      return module.provideAlreadyRegenYearDoc(preferences.get());
    }
  }

  /**
   * Manages a single binding and the lifecycle of its dependencies.
   */
  public static final class ProvideActiveResultCalculatorProvidesAdapter extends ProvidesBinding<ActiveResultCalculator> {
    private final ServiceModule module;
    /**
     * Holds a binding to another setting, not to a store. The linker resolves it to the
     * UserPreference adapter above, which in turn needs Gson and the global store.
     */
    private Binding<GsonLocalSetting> profileSetting;

    public ProvideActiveResultCalculatorProvidesAdapter(ServiceModule module) {
      // An unqualified key and a singleton, so the calculator is built once per graph.
      super("com.lanreza.service.data.ActiveResultCalculator", true, "com.valdato.service.ServiceModule", "provideActiveResultCalculator");
      this.module = module;
      setLibrary(true);
    }

    @Override public void attach(Linker linker) {
      // Requests the UserPreference key, so linking this adapter also links that one. A change to
      // that key string has to be made here as well as in getBindings.
      profileSetting = (Binding<GsonLocalSetting>) linker.requestBinding("@com.valdato.service.UserPreference()/com.valdato.data.prefs.GsonLocalSetting", ServiceModule.class, getClass().getClassLoader());
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      // Reports only the UserPreference binding. Its own Gson and store dependencies are reported
      // by that adapter.
      getBindings.add(profileSetting);
    }

    @Override public ActiveResultCalculator get() {
      // Passes the shared UserPreference setting. provideActiveResultCalculator reads the stored
      // profile from it when the calculator is first requested.
      return module.provideActiveResultCalculator(profileSetting.get());
    }
  }

  /**
   * Manages a single binding and the lifecycle of its dependencies.
   */
  public static final class ProvideSensorHubProvidesAdapter extends ProvidesBinding<BooleanLocalSetting> {
    private final ServiceModule module;
    /**
     * Resolved to the global store.
     */
    private Binding<SharedPreferences> preferences;

    public ProvideSensorHubProvidesAdapter(ServiceModule module) {
      // A singleton BooleanLocalSetting keyed by SensorHub.
      super("@com.lanreza.service.SensorHub()/com.valdato.data.prefs.BooleanLocalSetting", true, "com.valdato.service.ServiceModule", "provideSensorHub");
      this.module = module;
      setLibrary(true);
    }

    @Override public void attach(Linker linker) {
      preferences = (Binding<SharedPreferences>) linker.requestBinding("@com.valdato.data.GlobalPreferences()/android.content.SharedPreferences", ServiceModule.class, getClass().getClassLoader());
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(preferences);
    }

    @Override public BooleanLocalSetting get() {
      // Wraps the global store through provideSensorHub.
      return module.provideSensorHub(preferences.get());
    }
  }

  /**
   * Manages a single binding and the lifecycle of its dependencies.
   */
  public static final class ProvideBatchSensorProvidesAdapter extends ProvidesBinding<BooleanLocalSetting> {
    private final ServiceModule module;
    /**
     * The global store, as for SensorHub.
     */
    private Binding<SharedPreferences> preferences;

    public ProvideBatchSensorProvidesAdapter(ServiceModule module) {
      // A singleton keyed by BatchSensor.
      super("@com.lanreza.service.BatchSensor()/com.valdato.data.prefs.BooleanLocalSetting", true, "com.valdato.service.ServiceModule", "provideBatchSensor");
      this.module = module;
      setLibrary(true);
    }

    @Override public void attach(Linker linker) {
      preferences = (Binding<SharedPreferences>) linker.requestBinding("@com.valdato.data.GlobalPreferences()/android.content.SharedPreferences", ServiceModule.class, getClass().getClassLoader());
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(preferences);
    }

    @Override public BooleanLocalSetting get() {
      // The result is cached, so every BatchSensor injection shares it.
      return module.provideBatchSensor(preferences.get());
    }
  }

  /**
   * Manages a single binding and the lifecycle of its dependencies.
   */
  public static final class ProvideOldestTimeProvidesAdapter extends ProvidesBinding<LongLocalSetting> {
    private final ServiceModule module;
    /**
     * Resolved to the local store.
     */
    private Binding<SharedPreferences> preferences;

    public ProvideOldestTimeProvidesAdapter(ServiceModule module) {
      // A singleton LongLocalSetting keyed by OldestTime in com.valdato.service.
      super("@com.valdato.service.OldestTime()/com.valdato.data.prefs.LongLocalSetting", true, "com.valdato.service.ServiceModule", "provideOldestTime");
      this.module = module;
      setLibrary(true);
    }

    @Override public void attach(Linker linker) {
      preferences = (Binding<SharedPreferences>) linker.requestBinding("@com.valdato.data.LocalPreferences()/android.content.SharedPreferences", ServiceModule.class, getClass().getClassLoader());
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(preferences);
    }

    @Override public LongLocalSetting get() {
      // Builds the long setting over the local store.
      return module.provideOldestTime(preferences.get());
    }
  }

  /**
   * Manages a single binding and the lifecycle of its dependencies.
   */
  public static final class ProvideLastDateProvidesAdapter extends ProvidesBinding<StringLocalSetting> {
    private final ServiceModule module;
    /**
     * Resolved to the local store.
     */
    private Binding<SharedPreferences> preferences;

    public ProvideLastDateProvidesAdapter(ServiceModule module) {
      // A singleton StringLocalSetting keyed by LastDate.
      super("@com.valdato.service.LastDate()/com.valdato.data.prefs.StringLocalSetting", true, "com.valdato.service.ServiceModule", "provideLastDate");
      this.module = module;
      setLibrary(true);
    }

    @Override public void attach(Linker linker) {
      preferences = (Binding<SharedPreferences>) linker.requestBinding("@com.valdato.data.LocalPreferences()/android.content.SharedPreferences", ServiceModule.class, getClass().getClassLoader());
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(preferences);
    }

    @Override public StringLocalSetting get() {
      // The string setting built here is shared across the graph.
      return module.provideLastDate(preferences.get());
    }
  }

  /**
   * Manages a single binding and the lifecycle of its dependencies.
   */
  public static final class ProvideMainInstructionProvidesAdapter extends ProvidesBinding<BooleanLocalSetting> {
    private final ServiceModule module;
    /**
     * The local store, which the three instruction settings all use.
     */
    private Binding<SharedPreferences> preferences;

    public ProvideMainInstructionProvidesAdapter(ServiceModule module) {
      // A singleton keyed by MainInstruction.
      super("@com.lanreza.service.MainInstruction()/com.valdato.data.prefs.BooleanLocalSetting", true, "com.valdato.service.ServiceModule", "provideMainInstruction");
      this.module = module;
      setLibrary(true);
    }

    @Override public void attach(Linker linker) {
      preferences = (Binding<SharedPreferences>) linker.requestBinding("@com.valdato.data.LocalPreferences()/android.content.SharedPreferences", ServiceModule.class, getClass().getClassLoader());
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(preferences);
    }

    @Override public BooleanLocalSetting get() {
      // Builds this instruction flag over the local store.
      return module.provideMainInstruction(preferences.get());
    }
  }

  /**
   * Manages a single binding and the lifecycle of its dependencies.
   */
  public static final class ProvideChartInstructionProvidesAdapter extends ProvidesBinding<BooleanLocalSetting> {
    private final ServiceModule module;
    private Binding<SharedPreferences> preferences;

    public ProvideChartInstructionProvidesAdapter(ServiceModule module) {
      // Same shape as MainInstruction, keyed by ChartInstruction.
      super("@com.lanreza.service.ChartInstruction()/com.valdato.data.prefs.BooleanLocalSetting", true, "com.valdato.service.ServiceModule", "provideChartInstruction");
      this.module = module;
      setLibrary(true);
    }

    @Override public void attach(Linker linker) {
      preferences = (Binding<SharedPreferences>) linker.requestBinding("@com.valdato.data.LocalPreferences()/android.content.SharedPreferences", ServiceModule.class, getClass().getClassLoader());
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(preferences);
    }

    @Override public BooleanLocalSetting get() {
      // Builds this instruction flag over the local store.
      return module.provideChartInstruction(preferences.get());
    }
  }

  /**
   * Manages a single binding and the lifecycle of its dependencies.
   */
  public static final class ProvideWidgetInstructionProvidesAdapter extends ProvidesBinding<BooleanLocalSetting> {
    private final ServiceModule module;
    private Binding<SharedPreferences> preferences;

    public ProvideWidgetInstructionProvidesAdapter(ServiceModule module) {
      // Same shape again, keyed by WidgetInstruction.
      super("@com.lanreza.service.WidgetInstruction()/com.valdato.data.prefs.BooleanLocalSetting", true, "com.valdato.service.ServiceModule", "provideWidgetInstruction");
      this.module = module;
      setLibrary(true);
    }

    @Override public void attach(Linker linker) {
      preferences = (Binding<SharedPreferences>) linker.requestBinding("@com.valdato.data.LocalPreferences()/android.content.SharedPreferences", ServiceModule.class, getClass().getClassLoader());
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(preferences);
    }

    @Override public BooleanLocalSetting get() {
      // Builds this instruction flag over the local store.
      return module.provideWidgetInstruction(preferences.get());
    }
  }

  /**
   * Manages a single binding and the lifecycle of its dependencies.
   */
  public static final class ProvideWifiOnlyProvidesAdapter extends ProvidesBinding<BooleanLocalSetting> {
    private final ServiceModule module;
    /**
     * The global store, which WifiOnly, PowerSaving and SettingDisableOn share.
     */
    private Binding<SharedPreferences> preferences;

    public ProvideWifiOnlyProvidesAdapter(ServiceModule module) {
      // A singleton keyed by WifiOnly.
      super("@com.valdato.service.WifiOnly()/com.valdato.data.prefs.BooleanLocalSetting", true, "com.valdato.service.ServiceModule", "provideWifiOnly");
      this.module = module;
      setLibrary(true);
    }

    @Override public void attach(Linker linker) {
      preferences = (Binding<SharedPreferences>) linker.requestBinding("@com.valdato.data.GlobalPreferences()/android.content.SharedPreferences", ServiceModule.class, getClass().getClassLoader());
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(preferences);
    }

    @Override public BooleanLocalSetting get() {
      // provideWifiOnly uses the four-argument BooleanLocalSetting constructor. This adapter
      // passes it only the store.
      return module.provideWifiOnly(preferences.get());
    }
  }

  /**
   * Manages a single binding and the lifecycle of its dependencies.
   */
  public static final class ProvidePowerSavingProvidesAdapter extends ProvidesBinding<BooleanLocalSetting> {
    private final ServiceModule module;
    private Binding<SharedPreferences> preferences;

    public ProvidePowerSavingProvidesAdapter(ServiceModule module) {
      // A singleton keyed by PowerSaving, built like WifiOnly.
      super("@com.valdato.service.PowerSaving()/com.valdato.data.prefs.BooleanLocalSetting", true, "com.valdato.service.ServiceModule", "providePowerSaving");
      this.module = module;
      setLibrary(true);
    }

    @Override public void attach(Linker linker) {
      preferences = (Binding<SharedPreferences>) linker.requestBinding("@com.valdato.data.GlobalPreferences()/android.content.SharedPreferences", ServiceModule.class, getClass().getClassLoader());
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(preferences);
    }

    @Override public BooleanLocalSetting get() {
      // Builds the setting over the global store.
      return module.providePowerSaving(preferences.get());
    }
  }

  /**
   * Manages a single binding and the lifecycle of its dependencies.
   */
  public static final class ProvideSettingDisableOnProvidesAdapter extends ProvidesBinding<BooleanLocalSetting> {
    private final ServiceModule module;
    private Binding<SharedPreferences> preferences;

    public ProvideSettingDisableOnProvidesAdapter(ServiceModule module) {
      // A singleton keyed by SettingDisableOn, built like WifiOnly.
      super("@com.valdato.service.SettingDisableOn()/com.valdato.data.prefs.BooleanLocalSetting", true, "com.valdato.service.ServiceModule", "provideSettingDisableOn");
      this.module = module;
      setLibrary(true);
    }

    @Override public void attach(Linker linker) {
      preferences = (Binding<SharedPreferences>) linker.requestBinding("@com.valdato.data.GlobalPreferences()/android.content.SharedPreferences", ServiceModule.class, getClass().getClassLoader());
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(preferences);
    }

    @Override public BooleanLocalSetting get() {
      // Builds the setting over the global store.
      return module.provideSettingDisableOn(preferences.get());
    }
  }

  /**
   * Manages a single binding and the lifecycle of its dependencies.
   */
  public static final class ProvideSettingDisableRatioProvidesAdapter extends ProvidesBinding<IntLocalSetting> {
    private final ServiceModule module;
    private Binding<SharedPreferences> preferences;

    public ProvideSettingDisableRatioProvidesAdapter(ServiceModule module) {
      // A singleton IntLocalSetting keyed by SettingDisableRatio.
      super("@com.valdato.service.SettingDisableRatio()/com.valdato.data.prefs.IntLocalSetting", true, "com.valdato.service.ServiceModule", "provideSettingDisableRatio");
      this.module = module;
      setLibrary(true);
    }

    @Override public void attach(Linker linker) {
      // Resolved to the global store.
      preferences = (Binding<SharedPreferences>) linker.requestBinding("@com.valdato.data.GlobalPreferences()/android.content.SharedPreferences", ServiceModule.class, getClass().getClassLoader());
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(preferences);
    }

    @Override public IntLocalSetting get() {
      // The module method adds its own int argument; this adapter supplies only the store.
      return module.provideSettingDisableRatio(preferences.get());
    }
  }

  /**
   * Manages a single binding and the lifecycle of its dependencies.
   */
  public static final class ProvideBatteryLevelProvidesAdapter extends ProvidesBinding<IntLocalSetting> {
    private final ServiceModule module;
    private Binding<SharedPreferences> preferences;

    public ProvideBatteryLevelProvidesAdapter(ServiceModule module) {
      // A singleton IntLocalSetting keyed by BatteryLevel.
      super("@com.valdato.service.BatteryLevel()/com.valdato.data.prefs.IntLocalSetting", true, "com.valdato.service.ServiceModule", "provideBatteryLevel");
      this.module = module;
      setLibrary(true);
    }

    @Override public void attach(Linker linker) {
      // Resolved to the global store.
      preferences = (Binding<SharedPreferences>) linker.requestBinding("@com.valdato.data.GlobalPreferences()/android.content.SharedPreferences", ServiceModule.class, getClass().getClassLoader());
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(preferences);
    }

    @Override public IntLocalSetting get() {
      // As with SettingDisableRatio, the int argument comes from the module method, not from here.
      return module.provideBatteryLevel(preferences.get());
    }
  }

  /**
   * Manages a single binding and the lifecycle of its dependencies.
   */
  public static final class ProvideLastActiveEventTimeProvidesAdapter extends ProvidesBinding<LongLocalSetting> {
    private final ServiceModule module;
    private Binding<SharedPreferences> preferences;

    public ProvideLastActiveEventTimeProvidesAdapter(ServiceModule module) {
      // A singleton LongLocalSetting keyed by LastActiveEventTime.
      super("@com.lanreza.service.LastActiveEventTime()/com.valdato.data.prefs.LongLocalSetting", true, "com.valdato.service.ServiceModule", "provideLastActiveEventTime");
      this.module = module;
      setLibrary(true);
    }

    @Override public void attach(Linker linker) {
      // Resolved to the remote store.
      preferences = (Binding<SharedPreferences>) linker.requestBinding("@com.valdato.data.RemotePreferences()/android.content.SharedPreferences", ServiceModule.class, getClass().getClassLoader());
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(preferences);
    }

    @Override public LongLocalSetting get() {
      // Builds the long setting over the remote store.
      return module.provideLastActiveEventTime(preferences.get());
    }
  }

  /**
   * Manages a single binding and the lifecycle of its dependencies.
   */
  public static final class ProvideSumWalkModeTimeProvidesAdapter extends ProvidesBinding<IntLocalSetting> {
    private final ServiceModule module;
    private Binding<SharedPreferences> preferences;

    public ProvideSumWalkModeTimeProvidesAdapter(ServiceModule module) {
      // The four sum settings below differ only in qualifier and method. Each key string names its
      // own qualifier in com.lanreza.service.
      super("@com.lanreza.service.SumWalkModeTime()/com.valdato.data.prefs.IntLocalSetting", true, "com.valdato.service.ServiceModule", "provideSumWalkModeTime");
      this.module = module;
      setLibrary(true);
    }

    @Override public void attach(Linker linker) {
      // The remote store, as for all four sum settings.
      preferences = (Binding<SharedPreferences>) linker.requestBinding("@com.valdato.data.RemotePreferences()/android.content.SharedPreferences", ServiceModule.class, getClass().getClassLoader());
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(preferences);
    }

    @Override public IntLocalSetting get() {
      // Builds the walk-time counter once per graph.
      return module.provideSumWalkModeTime(preferences.get());
    }
  }

  /**
   * Manages a single binding and the lifecycle of its dependencies.
   */
  public static final class ProvideSumRunModeTimeProvidesAdapter extends ProvidesBinding<IntLocalSetting> {
    private final ServiceModule module;
    private Binding<SharedPreferences> preferences;

    public ProvideSumRunModeTimeProvidesAdapter(ServiceModule module) {
      // Keyed by SumRunModeTime.
      super("@com.lanreza.service.SumRunModeTime()/com.valdato.data.prefs.IntLocalSetting", true, "com.valdato.service.ServiceModule", "provideSumRunModeTime");
      this.module = module;
      setLibrary(true);
    }

    @Override public void attach(Linker linker) {
      preferences = (Binding<SharedPreferences>) linker.requestBinding("@com.valdato.data.RemotePreferences()/android.content.SharedPreferences", ServiceModule.class, getClass().getClassLoader());
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(preferences);
    }

    @Override public IntLocalSetting get() {
      // Builds the run-time counter once per graph.
      return module.provideSumRunModeTime(preferences.get());
    }
  }

  /**
   * Manages a single binding and the lifecycle of its dependencies.
   */
  public static final class ProvideSumModeTimeProvidesAdapter extends ProvidesBinding<IntLocalSetting> {
    private final ServiceModule module;
    private Binding<SharedPreferences> preferences;

    public ProvideSumModeTimeProvidesAdapter(ServiceModule module) {
      // Keyed by SumModeTime.
      super("@com.lanreza.service.SumModeTime()/com.valdato.data.prefs.IntLocalSetting", true, "com.valdato.service.ServiceModule", "provideSumModeTime");
      this.module = module;
      setLibrary(true);
    }

    @Override public void attach(Linker linker) {
      preferences = (Binding<SharedPreferences>) linker.requestBinding("@com.valdato.data.RemotePreferences()/android.content.SharedPreferences", ServiceModule.class, getClass().getClassLoader());
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(preferences);
    }

    @Override public IntLocalSetting get() {
      // Builds the combined time counter once per graph.
      return module.provideSumModeTime(preferences.get());
    }
  }

  /**
   * Manages a single binding and the lifecycle of its dependencies.
   */
  public static final class ProvideSumModeStepsProvidesAdapter extends ProvidesBinding<IntLocalSetting> {
    private final ServiceModule module;
    private Binding<SharedPreferences> preferences;

    public ProvideSumModeStepsProvidesAdapter(ServiceModule module) {
      // Keyed by SumModeSteps.
      super("@com.lanreza.service.SumModeSteps()/com.valdato.data.prefs.IntLocalSetting", true, "com.valdato.service.ServiceModule", "provideSumModeSteps");
      this.module = module;
      setLibrary(true);
    }

    @Override public void attach(Linker linker) {
      preferences = (Binding<SharedPreferences>) linker.requestBinding("@com.valdato.data.RemotePreferences()/android.content.SharedPreferences", ServiceModule.class, getClass().getClassLoader());
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(preferences);
    }

    @Override public IntLocalSetting get() {
      // Builds the step counter once per graph.
      return module.provideSumModeSteps(preferences.get());
    }
  }

  /**
   * Manages a single binding and the lifecycle of its dependencies.
   */
  public static final class ProvideLastCheckWeatherTimeProvidesAdapter extends ProvidesBinding<LongLocalSetting> {
    private final ServiceModule module;
    private Binding<SharedPreferences> preferences;

    public ProvideLastCheckWeatherTimeProvidesAdapter(ServiceModule module) {
      // Injection sites reach this binding with the LastShowSessionExpireTime qualifier. The
      // method name passed is provideLastCheckWeatherTime, which get calls.
      super("@com.lanreza.service.LastShowSessionExpireTime()/com.valdato.data.prefs.LongLocalSetting", true, "com.valdato.service.ServiceModule", "provideLastCheckWeatherTime");
      this.module = module;
      setLibrary(true);
    }

    @Override public void attach(Linker linker) {
      // Resolved to the remote store.
      preferences = (Binding<SharedPreferences>) linker.requestBinding("@com.valdato.data.RemotePreferences()/android.content.SharedPreferences", ServiceModule.class, getClass().getClassLoader());
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(preferences);
    }

    @Override public LongLocalSetting get() {
      // The returned LongLocalSetting is cached as a singleton under the LastShowSessionExpireTime
      // key.
      return module.provideLastCheckWeatherTime(preferences.get());
    }
  }
}
