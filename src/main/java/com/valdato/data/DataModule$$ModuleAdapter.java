/*
 * Registers DataModule's provider methods with a Dagger 1 object graph. getBindings maps each
 * binding key string to a nested adapter, and each adapter forwards to exactly one DataModule
 * provide method. The Linker drives each adapter in a fixed order: attach requests the bindings
 * for the method's parameters by key, getDependencies reports them for graph validation, and only
 * then does get resolve each dependency and call the module method. All adapters share the one
 * DataModule instance passed to getBindings. Keys are strings of the form "@qualifier()/type" or a
 * bare type name, and a request matches a contribution only when the two strings are identical.
 */
package com.valdato.data;

import android.app.ActivityManager;
import android.app.Application;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.htc.lib2.activeservice.HtcActiveManager;
import com.jakewharton.disklrucache.DiskLruCache;
import com.lanreza.bdilogger.BDILogs;
import com.lanreza.data.ApiServiceManager;
import com.lanreza.data.CachedLocalData;
import com.lanreza.data.CachedRemoteData;
import com.lanreza.data.SocialServerService;
import com.lanreza.service.data.ActiveResultCalculator;
import com.lanreza.service.ipc.NemoRemoteServiceManager;
import com.lanreza.util.DebugInstruments;
import com.valdato.data.api.ApiModule;
import com.valdato.data.api.LocalServerService;
import com.valdato.data.prefs.FloatLocalSetting;
import com.valdato.data.prefs.GsonLocalSetting;
import com.valdato.data.prefs.IntLocalSetting;
import com.valdato.data.prefs.LongLocalSetting;
import com.valdato.ui.android.ActivityOwner;
import com.valdato.ui.onboarding.facebook.FacebookFlow;
import com.valdato.ui.onboarding.google.GoogleFlow;
import com.valdato.util.DebugLogger;
import com.valdato.util.NetworkLocationProvider;
import com.valdato.util.UserAccountData;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.picasso.LruCache;
import com.squareup.picasso.Picasso;

import dagger.internal.Binding;
import dagger.internal.BindingsGroup;
import dagger.internal.Linker;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import java.util.Set;

/**
 * Tells the graph how to build DataModule, which modules it includes, whether it is complete, and
 * how to list its bindings.
 */
public final class DataModule$$ModuleAdapter extends ModuleAdapter<DataModule> {
  /**
   * Empty, so this module declares no entry-point types of its own; its bindings are used only as
   * dependencies of other modules' injection targets.
   */
  private static final String[] INJECTS = { };
  /**
   * No class receives static field injection through this module.
   */
  private static final Class<?>[] STATIC_INJECTIONS = { };
  /**
   * Loading this module also loads ApiModule, so ApiModule's bindings join the same graph.
   */
  private static final Class<?>[] INCLUDES = {
    ApiModule.class,
  };

  public DataModule$$ModuleAdapter() {
    // Arguments in order: module class, entry points, static injections, overrides=false (these
    // bindings do not replace others with the same key), includes, complete=false so bindings may
    // depend on keys that no module in this set provides, and library=true so unused bindings are
    // not reported.
    super(DataModule.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, false /*complete*/, true /*library*/);
  }

  @Override
  public DataModule newModule() {
    // Used when the graph is built from the module class instead of an instance; DataModule has no
    // fields, so any new instance behaves the same.
    return new DataModule();
  }

  @Override
  public void getBindings(BindingsGroup map, DataModule module) {
    // Each contribution pairs a key with an adapter holding the shared module. The four
    // SharedPreferences bindings differ only by qualifier, so a consumer must ask for the exact
    // qualified key; no unqualified SharedPreferences key is contributed here.
    map.contributeProvidesBinding("@com.valdato.data.GlobalPreferences()/android.content.SharedPreferences", new ProvideSharedPreferencesProvidesAdapter(module));
    map.contributeProvidesBinding("@com.valdato.data.RemotePreferences()/android.content.SharedPreferences", new ProvideRemotePreferenceProvidesAdapter(module));
    map.contributeProvidesBinding("@com.valdato.data.LocalPreferences()/android.content.SharedPreferences", new ProvideLocalPreferenceProvidesAdapter(module));
    map.contributeProvidesBinding("@com.valdato.data.PersistentPreferences()/android.content.SharedPreferences", new ProvidePersistentPreferenceProvidesAdapter(module));
    // The bindings from here to the Picasso one form the image pipeline: the LruCache contributed
    // two lines down is what the Picasso adapter receives as its memory cache.
    map.contributeProvidesBinding("com.squareup.okhttp.OkHttpClient", new ProvideOkHttpClientProvidesAdapter(module));
    map.contributeProvidesBinding("com.jakewharton.disklrucache.DiskLruCache", new ProvideDiskCacheProvidesAdapter(module));
    map.contributeProvidesBinding("com.squareup.picasso.LruCache", new ProvidePicassoMemCacheProvidesAdapter(module));
    map.contributeProvidesBinding("com.squareup.picasso.Picasso", new ProvidePicassoProvidesAdapter(module));
    map.contributeProvidesBinding("com.htc.lib2.activeservice.HtcActiveManager", new ProvideHtcActiveManagerProvidesAdapter(module));
    map.contributeProvidesBinding("com.lanreza.service.ipc.NemoRemoteServiceManager", new ProvideNemoRemoteServiceManagerProvidesAdapter(module));
    map.contributeProvidesBinding("com.lanreza.data.ApiServiceManager", new ProvideLocalServerServiceManagerProvidesAdapter(module));
    map.contributeProvidesBinding("com.lanreza.data.CachedLocalData", new ProvideCachedLocalDataProvidesAdapter(module));
    map.contributeProvidesBinding("com.lanreza.data.CachedRemoteData", new ProvideCachedRemoteDataProvidesAdapter(module));
    // The only GsonLocalSetting contributed without a qualifier. Any unqualified GsonLocalSetting
    // request resolves here; for example mGridsSetting in the NemoRemoteServiceManager adapter
    // receives this active-grid setting.
    map.contributeProvidesBinding("com.valdato.data.prefs.GsonLocalSetting", new ProvideActiveGridSettingProvidesAdapter(module));
    map.contributeProvidesBinding("com.lanreza.util.DebugInstruments", new ProvideDebugInstrumentsProvidesAdapter(module));
    map.contributeProvidesBinding("com.valdato.util.NetworkLocationProvider", new ProvideNetworkLocationProviderProvidesAdapter(module));
    // The ActiveRecord and RobotSteps settings share the GsonLocalSetting type with the
    // unqualified binding and are kept apart only by the annotation prefix in the key.
    map.contributeProvidesBinding("@com.lanreza.ui.view.data.Retention.ActiveRecord()/com.valdato.data.prefs.GsonLocalSetting", new ProvideActiveRecordProvidesAdapter(module));
    map.contributeProvidesBinding("@com.lanreza.ui.view.data.RobotSteps()/com.valdato.data.prefs.GsonLocalSetting", new ProvideRobotStepsSettingProvidesAdapter(module));
    // Only the ProcessId-qualified IntLocalSetting is contributed here. The bare IntLocalSetting
    // key and the LoginType-qualified key requested by other adapters in this file must be
    // supplied by some other module in the graph.
    map.contributeProvidesBinding("@com.valdato.service.localserver.ProcessId()/com.valdato.data.prefs.IntLocalSetting", new ProvideProcessIdProvidesAdapter(module));
    // Two different types are both named Tracker, so each is bound under its full class name and
    // the BDILogger tracker and the Google Analytics tracker keys never collide.
    map.contributeProvidesBinding("com.htc.studio.software.BDILogger.Tracker", new ProvideGlobalTrackerProvidesAdapter(module));
    map.contributeProvidesBinding("com.google.android.gms.analytics.GoogleAnalytics", new ProvideGoogleAnalyticsProvidesAdapter(module));
    map.contributeProvidesBinding("com.google.android.gms.analytics.Tracker", new ProvideGoogleAnalyticsTrackerProvidesAdapter(module));
    map.contributeProvidesBinding("com.lanreza.bdilogger.BDILogs", new ProvideBDILogsProvidesAdapter(module));
    map.contributeProvidesBinding("com.valdato.util.UserAccountData", new ProvideUserAccountDataProvidesAdapter(module));
    // A plain String binding, kept distinct from any other String in the graph by the AndroidId
    // qualifier.
    map.contributeProvidesBinding("@com.lanreza.bdilogger.AndroidId()/java.lang.String", new ProvideAndroidIdProvidesAdapter(module));
  }

  /**
   * Adapter for provideAndroidId. Its only dependency is the Application, and it is a singleton,
   * so the device id is read once per graph.
   */
  public static final class ProvideAndroidIdProvidesAdapter extends ProvidesBinding<String> {
    private final DataModule module;
    private Binding<Application> app;

    public ProvideAndroidIdProvidesAdapter(DataModule module) {
      // Arguments: the binding key, singleton=true, then the module class name and method name,
      // which identify this provider in the linker's messages.
      super("@com.lanreza.bdilogger.AndroidId()/java.lang.String", true, "com.valdato.data.DataModule", "provideAndroidId");
      this.module = module;
      // Marks the binding as library, so the graph does not report it when nothing injects it.
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      // Runs during linking, before any get call. requestBinding returns the binding registered
      // under this exact key and may load it through the given class loader. The unchecked cast
      // holds only while the key names the Application type.
      app = (Binding<Application>) linker.requestBinding("android.app.Application", DataModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      // Reports the same bindings that attach requested, so the graph can validate them and check
      // for cycles. injectMembersBindings stays untouched because the result is not
      // member-injected.
      getBindings.add(app);
    }

    @Override
    public String get() {
      // The Application is resolved only now, after linking, and passed straight to the module
      // method.
      return module.provideAndroidId(app.get());
    }
  }

  /**
   * Adapter for provideUserAccountData. It needs nine bindings: three of them are
   * SharedPreferences told apart only by qualifier, and one is the LoginType-qualified
   * IntLocalSetting.
   */
  public static final class ProvideUserAccountDataProvidesAdapter extends ProvidesBinding<UserAccountData> {
    private final DataModule module;
    private Binding<ActivityOwner> activityOwner;
    private Binding<SharedPreferences> globalPreference;
    private Binding<SharedPreferences> localPreference;
    private Binding<SharedPreferences> remotePreference;
    private Binding<NemoRemoteServiceManager> remoteServiceManager;
    private Binding<CachedLocalData> cachedLocalData;
    private Binding<FacebookFlow> facebookFlow;
    private Binding<GoogleFlow> googleFlow;
    private Binding<IntLocalSetting> loginTypeSetting;

    public ProvideUserAccountDataProvidesAdapter(DataModule module) {
      super("com.valdato.util.UserAccountData", true, "com.valdato.data.DataModule", "provideUserAccountData");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      // Each request must repeat the exact key string the providing side contributed. The three
      // preference keys below match the Global, Local and Remote contributions in getBindings.
      activityOwner = (Binding<ActivityOwner>) linker.requestBinding("com.valdato.ui.android.ActivityOwner", DataModule.class, getClass().getClassLoader());
      globalPreference = (Binding<SharedPreferences>) linker.requestBinding("@com.valdato.data.GlobalPreferences()/android.content.SharedPreferences", DataModule.class, getClass().getClassLoader());
      localPreference = (Binding<SharedPreferences>) linker.requestBinding("@com.valdato.data.LocalPreferences()/android.content.SharedPreferences", DataModule.class, getClass().getClassLoader());
      remotePreference = (Binding<SharedPreferences>) linker.requestBinding("@com.valdato.data.RemotePreferences()/android.content.SharedPreferences", DataModule.class, getClass().getClassLoader());
      remoteServiceManager = (Binding<NemoRemoteServiceManager>) linker.requestBinding("com.lanreza.service.ipc.NemoRemoteServiceManager", DataModule.class, getClass().getClassLoader());
      cachedLocalData = (Binding<CachedLocalData>) linker.requestBinding("com.lanreza.data.CachedLocalData", DataModule.class, getClass().getClassLoader());
      facebookFlow = (Binding<FacebookFlow>) linker.requestBinding("com.valdato.ui.onboarding.facebook.FacebookFlow", DataModule.class, getClass().getClassLoader());
      googleFlow = (Binding<GoogleFlow>) linker.requestBinding("com.valdato.ui.onboarding.google.GoogleFlow", DataModule.class, getClass().getClassLoader());
      // Qualified by LoginType, so it does not match the ProcessId IntLocalSetting this module
      // contributes.
      loginTypeSetting = (Binding<IntLocalSetting>) linker.requestBinding("@com.valdato.service.LoginType()/com.valdato.data.prefs.IntLocalSetting", DataModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      // The order of these adds does not matter; the set only records edges for validation.
      getBindings.add(activityOwner);
      getBindings.add(globalPreference);
      getBindings.add(localPreference);
      getBindings.add(remotePreference);
      getBindings.add(remoteServiceManager);
      getBindings.add(cachedLocalData);
      getBindings.add(facebookFlow);
      getBindings.add(googleFlow);
      getBindings.add(loginTypeSetting);
    }

    @Override
    public UserAccountData get() {
      // The argument order must match provideUserAccountData's parameter list: activity owner,
      // global, local and remote preferences, remote service manager, cached local data, the two
      // sign-in flows, then the login-type setting. Swapping two SharedPreferences arguments would
      // still compile but would pass the wrong store.
      return module.provideUserAccountData(activityOwner.get(), globalPreference.get(), localPreference.get(), remotePreference.get(), remoteServiceManager.get(), cachedLocalData.get(), facebookFlow.get(), googleFlow.get(), loginTypeSetting.get());
    }
  }

  /**
   * Adapter for provideBDILogs. Each of its three dependencies is itself a singleton binding from
   * this module, so linking this adapter also links the GoogleAnalytics, Application and AndroidId
   * bindings behind them.
   */
  public static final class ProvideBDILogsProvidesAdapter extends ProvidesBinding<BDILogs> {
    private final DataModule module;
    private Binding<com.htc.studio.software.BDILogger.Tracker> bdiTracker;
    private Binding<com.google.android.gms.analytics.Tracker> analyticsTracker;
    private Binding<String> androidId;

    public ProvideBDILogsProvidesAdapter(DataModule module) {
      super("com.lanreza.bdilogger.BDILogs", true, "com.valdato.data.DataModule", "provideBDILogs");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      // Both Tracker types share a simple name, so the field types and the keys are written fully
      // qualified.
      bdiTracker = (Binding<com.htc.studio.software.BDILogger.Tracker>) linker.requestBinding("com.htc.studio.software.BDILogger.Tracker", DataModule.class, getClass().getClassLoader());
      analyticsTracker = (Binding<com.google.android.gms.analytics.Tracker>) linker.requestBinding("com.google.android.gms.analytics.Tracker", DataModule.class, getClass().getClassLoader());
      // Must carry the AndroidId qualifier; a bare java.lang.String key would not match
      // ProvideAndroidIdProvidesAdapter.
      androidId = (Binding<String>) linker.requestBinding("@com.lanreza.bdilogger.AndroidId()/java.lang.String", DataModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(bdiTracker);
      getBindings.add(analyticsTracker);
      getBindings.add(androidId);
    }

    @Override
    public BDILogs get() {
      // The arguments follow provideBDILogs: BDILogger tracker, analytics tracker, then the device
      // id string.
      return module.provideBDILogs(bdiTracker.get(), analyticsTracker.get(), androidId.get());
    }
  }

  /**
   * Adapter for provideGoogleAnalyticsTracker. Its only dependency is the GoogleAnalytics binding,
   * so that singleton is created before the tracker is built from it.
   */
  public static final class ProvideGoogleAnalyticsTrackerProvidesAdapter extends ProvidesBinding<com.google.android.gms.analytics.Tracker> {
    private final DataModule module;
    private Binding<com.google.android.gms.analytics.GoogleAnalytics> googleAnalytics;

    public ProvideGoogleAnalyticsTrackerProvidesAdapter(DataModule module) {
      super("com.google.android.gms.analytics.Tracker", true, "com.valdato.data.DataModule", "provideGoogleAnalyticsTracker");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      googleAnalytics = (Binding<com.google.android.gms.analytics.GoogleAnalytics>) linker.requestBinding("com.google.android.gms.analytics.GoogleAnalytics", DataModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(googleAnalytics);
    }

    @Override
    public com.google.android.gms.analytics.Tracker get() {
      // Both bindings are singletons, so one tracker is built from one GoogleAnalytics instance,
      // and every consumer of the analytics Tracker key shares that one tracker.
      return module.provideGoogleAnalyticsTracker(googleAnalytics.get());
    }
  }

  /**
   * Adapter for provideGoogleAnalytics; it depends only on the Application.
   */
  public static final class ProvideGoogleAnalyticsProvidesAdapter extends ProvidesBinding<com.google.android.gms.analytics.GoogleAnalytics> {
    private final DataModule module;
    private Binding<Application> app;

    public ProvideGoogleAnalyticsProvidesAdapter(DataModule module) {
      super("com.google.android.gms.analytics.GoogleAnalytics", true, "com.valdato.data.DataModule", "provideGoogleAnalytics");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      app = (Binding<Application>) linker.requestBinding("android.app.Application", DataModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(app);
    }

    @Override
    public com.google.android.gms.analytics.GoogleAnalytics get() {
      return module.provideGoogleAnalytics(app.get());
    }
  }

  /**
   * Adapter for provideGlobalTracker, which returns the BDILogger Tracker obtained from the
   * Application.
   */
  public static final class ProvideGlobalTrackerProvidesAdapter extends ProvidesBinding<com.htc.studio.software.BDILogger.Tracker> {
    private final DataModule module;
    private Binding<Application> app;

    public ProvideGlobalTrackerProvidesAdapter(DataModule module) {
      super("com.htc.studio.software.BDILogger.Tracker", true, "com.valdato.data.DataModule", "provideGlobalTracker");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      app = (Binding<Application>) linker.requestBinding("android.app.Application", DataModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(app);
    }

    @Override
    public com.htc.studio.software.BDILogger.Tracker get() {
      return module.provideGlobalTracker(app.get());
    }
  }

  /**
   * Adapter for provideProcessId. The requested key shows that this setting is backed by the
   * RemotePreferences store, not the local one.
   */
  public static final class ProvideProcessIdProvidesAdapter extends ProvidesBinding<IntLocalSetting> {
    private final DataModule module;
    private Binding<SharedPreferences> preferences;

    public ProvideProcessIdProvidesAdapter(DataModule module) {
      super("@com.valdato.service.localserver.ProcessId()/com.valdato.data.prefs.IntLocalSetting", true, "com.valdato.data.DataModule", "provideProcessId");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      // RemotePreferences key, so the process id is kept in the remote-pref file, which is opened
      // in multi-process mode.
      preferences = (Binding<SharedPreferences>) linker.requestBinding("@com.valdato.data.RemotePreferences()/android.content.SharedPreferences", DataModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(preferences);
    }

    @Override
    public IntLocalSetting get() {
      return module.provideProcessId(preferences.get());
    }
  }

  /**
   * Adapter for provideRobotStepsSetting, built from Gson and the LocalPreferences store.
   */
  public static final class ProvideRobotStepsSettingProvidesAdapter extends ProvidesBinding<GsonLocalSetting> {
    private final DataModule module;
    private Binding<Gson> gson;
    private Binding<SharedPreferences> preferences;

    public ProvideRobotStepsSettingProvidesAdapter(DataModule module) {
      super("@com.lanreza.ui.view.data.RobotSteps()/com.valdato.data.prefs.GsonLocalSetting", true, "com.valdato.data.DataModule", "provideRobotStepsSetting");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      // Gson is not contributed by this module. With complete=false the key can be resolved from
      // another module in the graph.
      gson = (Binding<Gson>) linker.requestBinding("com.google.gson.Gson", DataModule.class, getClass().getClassLoader());
      // LocalPreferences here, while the ActiveRecord adapter below uses RemotePreferences; mixing
      // the two up would move the stored data to a different file.
      preferences = (Binding<SharedPreferences>) linker.requestBinding("@com.valdato.data.LocalPreferences()/android.content.SharedPreferences", DataModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(gson);
      getBindings.add(preferences);
    }

    @Override
    public GsonLocalSetting get() {
      return module.provideRobotStepsSetting(gson.get(), preferences.get());
    }
  }

  /**
   * Adapter for provideActiveRecord, built from Gson and the RemotePreferences store.
   * NemoRemoteServiceManager receives this binding through the ActiveRecord qualifier.
   */
  public static final class ProvideActiveRecordProvidesAdapter extends ProvidesBinding<GsonLocalSetting> {
    private final DataModule module;
    private Binding<Gson> gson;
    private Binding<SharedPreferences> preferences;

    public ProvideActiveRecordProvidesAdapter(DataModule module) {
      super("@com.lanreza.ui.view.data.Retention.ActiveRecord()/com.valdato.data.prefs.GsonLocalSetting", true, "com.valdato.data.DataModule", "provideActiveRecord");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      gson = (Binding<Gson>) linker.requestBinding("com.google.gson.Gson", DataModule.class, getClass().getClassLoader());
      // RemotePreferences, so this setting shares its multi-process file with the process id
      // setting.
      preferences = (Binding<SharedPreferences>) linker.requestBinding("@com.valdato.data.RemotePreferences()/android.content.SharedPreferences", DataModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(gson);
      getBindings.add(preferences);
    }

    @Override
    public GsonLocalSetting get() {
      return module.provideActiveRecord(gson.get(), preferences.get());
    }
  }

  /**
   * Adapter for provideNetworkLocationProvider; it depends only on the Application.
   */
  public static final class ProvideNetworkLocationProviderProvidesAdapter extends ProvidesBinding<NetworkLocationProvider> {
    private final DataModule module;
    private Binding<Application> application;

    public ProvideNetworkLocationProviderProvidesAdapter(DataModule module) {
      super("com.valdato.util.NetworkLocationProvider", true, "com.valdato.data.DataModule", "provideNetworkLocationProvider");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      application = (Binding<Application>) linker.requestBinding("android.app.Application", DataModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(application);
    }

    @Override
    public NetworkLocationProvider get() {
      return module.provideNetworkLocationProvider(application.get());
    }
  }

  /**
   * Adapter for provideDebugInstruments. DebugLogger is requested by key here but is not
   * contributed by this module.
   */
  public static final class ProvideDebugInstrumentsProvidesAdapter extends ProvidesBinding<DebugInstruments> {
    private final DataModule module;
    private Binding<DebugLogger> debugLogger;

    public ProvideDebugInstrumentsProvidesAdapter(DataModule module) {
      super("com.lanreza.util.DebugInstruments", true, "com.valdato.data.DataModule", "provideDebugInstruments");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      debugLogger = (Binding<DebugLogger>) linker.requestBinding("com.valdato.util.DebugLogger", DataModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(debugLogger);
    }

    @Override
    public DebugInstruments get() {
      return module.provideDebugInstruments(debugLogger.get());
    }
  }

  /**
   * Adapter for provideActiveGridSetting. It is registered under the bare GsonLocalSetting key and
   * reads and writes through the GlobalPreferences store.
   */
  public static final class ProvideActiveGridSettingProvidesAdapter extends ProvidesBinding<GsonLocalSetting> {
    private final DataModule module;
    private Binding<Gson> gson;
    private Binding<SharedPreferences> preferences;

    public ProvideActiveGridSettingProvidesAdapter(DataModule module) {
      super("com.valdato.data.prefs.GsonLocalSetting", true, "com.valdato.data.DataModule", "provideActiveGridSetting");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      gson = (Binding<Gson>) linker.requestBinding("com.google.gson.Gson", DataModule.class, getClass().getClassLoader());
      // The GlobalPreferences key resolves to the GlobalSharedPreferences object built by
      // provideSharedPreferences.
      preferences = (Binding<SharedPreferences>) linker.requestBinding("@com.valdato.data.GlobalPreferences()/android.content.SharedPreferences", DataModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(gson);
      getBindings.add(preferences);
    }

    @Override
    public GsonLocalSetting get() {
      return module.provideActiveGridSetting(gson.get(), preferences.get());
    }
  }

  /**
   * Adapter for provideCachedRemoteData, the widest consumer of settings here. It takes six
   * setting bindings (five qualified, one bare IntLocalSetting) plus the Application,
   * ApiServiceManager and ActiveResultCalculator.
   */
  public static final class ProvideCachedRemoteDataProvidesAdapter extends ProvidesBinding<CachedRemoteData> {
    private final DataModule module;
    private Binding<Application> app;
    private Binding<ApiServiceManager> apiServiceManager;
    private Binding<ActiveResultCalculator> activeResultCalculator;
    private Binding<GsonLocalSetting> todaySetting;
    private Binding<LongLocalSetting> lastUpdateTimeSetting;
    private Binding<FloatLocalSetting> lastUploadSteps;
    private Binding<GsonLocalSetting> activeLogSetting;
    private Binding<IntLocalSetting> selfRecordOrderSetting;
    private Binding<GsonLocalSetting> userPreference;

    public ProvideCachedRemoteDataProvidesAdapter(DataModule module) {
      super("com.lanreza.data.CachedRemoteData", true, "com.valdato.data.DataModule", "provideCachedRemoteData");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      app = (Binding<Application>) linker.requestBinding("android.app.Application", DataModule.class, getClass().getClassLoader());
      // Resolves to the singleton ApiServiceManager binding, so CachedRemoteData and
      // CachedLocalData receive the same ApiServiceManager instance.
      apiServiceManager = (Binding<ApiServiceManager>) linker.requestBinding("com.lanreza.data.ApiServiceManager", DataModule.class, getClass().getClassLoader());
      activeResultCalculator = (Binding<ActiveResultCalculator>) linker.requestBinding("com.lanreza.service.data.ActiveResultCalculator", DataModule.class, getClass().getClassLoader());
      todaySetting = (Binding<GsonLocalSetting>) linker.requestBinding("@com.lanreza.service.TodayActiveDoc()/com.valdato.data.prefs.GsonLocalSetting", DataModule.class, getClass().getClassLoader());
      lastUpdateTimeSetting = (Binding<LongLocalSetting>) linker.requestBinding("@com.lanreza.service.LastUpdateTime()/com.valdato.data.prefs.LongLocalSetting", DataModule.class, getClass().getClassLoader());
      lastUploadSteps = (Binding<FloatLocalSetting>) linker.requestBinding("@com.valdato.ui.retention.LastUploadSteps()/com.valdato.data.prefs.FloatLocalSetting", DataModule.class, getClass().getClassLoader());
      activeLogSetting = (Binding<GsonLocalSetting>) linker.requestBinding("@com.lanreza.service.ActiveLogDoc()/com.valdato.data.prefs.GsonLocalSetting", DataModule.class, getClass().getClassLoader());
      // A bare IntLocalSetting key. It matches neither the ProcessId nor the LoginType binding, so
      // it resolves only to an unqualified IntLocalSetting binding contributed by another module.
      selfRecordOrderSetting = (Binding<IntLocalSetting>) linker.requestBinding("com.valdato.data.prefs.IntLocalSetting", DataModule.class, getClass().getClassLoader());
      userPreference = (Binding<GsonLocalSetting>) linker.requestBinding("@com.valdato.service.UserPreference()/com.valdato.data.prefs.GsonLocalSetting", DataModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(app);
      getBindings.add(apiServiceManager);
      getBindings.add(activeResultCalculator);
      getBindings.add(todaySetting);
      getBindings.add(lastUpdateTimeSetting);
      getBindings.add(lastUploadSteps);
      getBindings.add(activeLogSetting);
      getBindings.add(selfRecordOrderSetting);
      getBindings.add(userPreference);
    }

    @Override
    public CachedRemoteData get() {
      // The argument order must match provideCachedRemoteData. Three of the arguments are
      // GsonLocalSetting, so misordering them would still compile but would give CachedRemoteData
      // the wrong stored document.
      return module.provideCachedRemoteData(app.get(), apiServiceManager.get(), activeResultCalculator.get(), todaySetting.get(), lastUpdateTimeSetting.get(), lastUploadSteps.get(), activeLogSetting.get(), selfRecordOrderSetting.get(), userPreference.get());
    }
  }

  /**
   * Adapter for provideCachedLocalData, built from ApiServiceManager, the SocialFriends setting
   * and ActiveResultCalculator.
   */
  public static final class ProvideCachedLocalDataProvidesAdapter extends ProvidesBinding<CachedLocalData> {
    private final DataModule module;
    private Binding<ApiServiceManager> apiServiceManager;
    private Binding<GsonLocalSetting> socialFriends;
    private Binding<ActiveResultCalculator> activeResultCalculator;

    public ProvideCachedLocalDataProvidesAdapter(DataModule module) {
      super("com.lanreza.data.CachedLocalData", true, "com.valdato.data.DataModule", "provideCachedLocalData");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      apiServiceManager = (Binding<ApiServiceManager>) linker.requestBinding("com.lanreza.data.ApiServiceManager", DataModule.class, getClass().getClassLoader());
      socialFriends = (Binding<GsonLocalSetting>) linker.requestBinding("@com.valdato.service.SocialFriends()/com.valdato.data.prefs.GsonLocalSetting", DataModule.class, getClass().getClassLoader());
      activeResultCalculator = (Binding<ActiveResultCalculator>) linker.requestBinding("com.lanreza.service.data.ActiveResultCalculator", DataModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(apiServiceManager);
      getBindings.add(socialFriends);
      getBindings.add(activeResultCalculator);
    }

    @Override
    public CachedLocalData get() {
      return module.provideCachedLocalData(apiServiceManager.get(), socialFriends.get(), activeResultCalculator.get());
    }
  }

  /**
   * Adapter for provideLocalServerServiceManager. It is bound under the
   * com.lanreza.data.ApiServiceManager key, which is the key both cached-data adapters request.
   */
  public static final class ProvideLocalServerServiceManagerProvidesAdapter extends ProvidesBinding<ApiServiceManager> {
    private final DataModule module;
    private Binding<LocalServerService> localService;
    private Binding<SocialServerService> socialServerService;
    private Binding<GsonLocalSetting> userProfile;
    private Binding<UserManager> userManager;
    private Binding<ActiveResultCalculator> activeResultCalculator;

    public ProvideLocalServerServiceManagerProvidesAdapter(DataModule module) {
      super("com.lanreza.data.ApiServiceManager", true, "com.valdato.data.DataModule", "provideLocalServerServiceManager");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      localService = (Binding<LocalServerService>) linker.requestBinding("com.valdato.data.api.LocalServerService", DataModule.class, getClass().getClassLoader());
      socialServerService = (Binding<SocialServerService>) linker.requestBinding("com.lanreza.data.SocialServerService", DataModule.class, getClass().getClassLoader());
      // LocalUserProfile-qualified. It is a different binding from the UserPreference and
      // SocialFriends settings, although all three share the GsonLocalSetting type.
      userProfile = (Binding<GsonLocalSetting>) linker.requestBinding("@com.valdato.service.LocalUserProfile()/com.valdato.data.prefs.GsonLocalSetting", DataModule.class, getClass().getClassLoader());
      userManager = (Binding<UserManager>) linker.requestBinding("com.valdato.data.UserManager", DataModule.class, getClass().getClassLoader());
      activeResultCalculator = (Binding<ActiveResultCalculator>) linker.requestBinding("com.lanreza.service.data.ActiveResultCalculator", DataModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(localService);
      getBindings.add(socialServerService);
      getBindings.add(userProfile);
      getBindings.add(userManager);
      getBindings.add(activeResultCalculator);
    }

    @Override
    public ApiServiceManager get() {
      // All five dependencies are resolved on each call, but because this binding is a singleton
      // the call happens once per graph.
      return module.provideLocalServerServiceManager(localService.get(), socialServerService.get(), userProfile.get(), userManager.get(), activeResultCalculator.get());
    }
  }

  /**
   * Adapter for provideNemoRemoteServiceManager. It takes two GsonLocalSetting bindings that
   * differ only by whether a qualifier is present.
   */
  public static final class ProvideNemoRemoteServiceManagerProvidesAdapter extends ProvidesBinding<NemoRemoteServiceManager> {
    private final DataModule module;
    private Binding<Application> context;
    private Binding<GsonLocalSetting> mActiveRecordSetting;
    private Binding<GsonLocalSetting> mGridsSetting;
    private Binding<DebugLogger> debugLogger;

    public ProvideNemoRemoteServiceManagerProvidesAdapter(DataModule module) {
      super("com.lanreza.service.ipc.NemoRemoteServiceManager", true, "com.valdato.data.DataModule", "provideNemoRemoteServiceManager");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      context = (Binding<Application>) linker.requestBinding("android.app.Application", DataModule.class, getClass().getClassLoader());
      // ActiveRecord-qualified, so this is provideActiveRecord's setting, backed by remote-pref.
      mActiveRecordSetting = (Binding<GsonLocalSetting>) linker.requestBinding("@com.lanreza.ui.view.data.Retention.ActiveRecord()/com.valdato.data.prefs.GsonLocalSetting", DataModule.class, getClass().getClassLoader());
      // Unqualified key, so this is the active-grid setting from provideActiveGridSetting, backed
      // by global-pref.
      mGridsSetting = (Binding<GsonLocalSetting>) linker.requestBinding("com.valdato.data.prefs.GsonLocalSetting", DataModule.class, getClass().getClassLoader());
      debugLogger = (Binding<DebugLogger>) linker.requestBinding("com.valdato.util.DebugLogger", DataModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(context);
      getBindings.add(mActiveRecordSetting);
      getBindings.add(mGridsSetting);
      getBindings.add(debugLogger);
    }

    @Override
    public NemoRemoteServiceManager get() {
      return module.provideNemoRemoteServiceManager(context.get(), mActiveRecordSetting.get(), mGridsSetting.get(), debugLogger.get());
    }
  }

  /**
   * Adapter for provideHtcActiveManager; it depends only on the Application.
   */
  public static final class ProvideHtcActiveManagerProvidesAdapter extends ProvidesBinding<HtcActiveManager> {
    private final DataModule module;
    private Binding<Application> app;

    public ProvideHtcActiveManagerProvidesAdapter(DataModule module) {
      super("com.htc.lib2.activeservice.HtcActiveManager", true, "com.valdato.data.DataModule", "provideHtcActiveManager");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      app = (Binding<Application>) linker.requestBinding("android.app.Application", DataModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(app);
    }

    @Override
    public HtcActiveManager get() {
      return module.provideHtcActiveManager(app.get());
    }
  }

  /**
   * Adapter for providePicasso. The LruCache it receives is the singleton from
   * providePicassoMemCache. The downloader and BitmapDiskCache keys are requested here but are not
   * contributed by this module.
   */
  public static final class ProvidePicassoProvidesAdapter extends ProvidesBinding<Picasso> {
    private final DataModule module;
    private Binding<Application> app;
    private Binding<OkPicassoDownloader> downloader;
    private Binding<LruCache> cache;
    private Binding<BitmapDiskCache> diskCache;

    public ProvidePicassoProvidesAdapter(DataModule module) {
      super("com.squareup.picasso.Picasso", true, "com.valdato.data.DataModule", "providePicasso");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      app = (Binding<Application>) linker.requestBinding("android.app.Application", DataModule.class, getClass().getClassLoader());
      downloader = (Binding<OkPicassoDownloader>) linker.requestBinding("com.valdato.data.OkPicassoDownloader", DataModule.class, getClass().getClassLoader());
      cache = (Binding<LruCache>) linker.requestBinding("com.squareup.picasso.LruCache", DataModule.class, getClass().getClassLoader());
      diskCache = (Binding<BitmapDiskCache>) linker.requestBinding("com.valdato.data.BitmapDiskCache", DataModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(app);
      getBindings.add(downloader);
      getBindings.add(cache);
      getBindings.add(diskCache);
    }

    @Override
    public Picasso get() {
      // The argument order must match providePicasso: Application, downloader, memory cache, then
      // disk cache.
      return module.providePicasso(app.get(), downloader.get(), cache.get(), diskCache.get());
    }
  }

  /**
   * Adapter for providePicassoMemCache. The ActivityManager key is requested here but is not
   * contributed by this module.
   */
  public static final class ProvidePicassoMemCacheProvidesAdapter extends ProvidesBinding<LruCache> {
    private final DataModule module;
    private Binding<Application> app;
    private Binding<ActivityManager> am;

    public ProvidePicassoMemCacheProvidesAdapter(DataModule module) {
      super("com.squareup.picasso.LruCache", true, "com.valdato.data.DataModule", "providePicassoMemCache");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      app = (Binding<Application>) linker.requestBinding("android.app.Application", DataModule.class, getClass().getClassLoader());
      am = (Binding<ActivityManager>) linker.requestBinding("android.app.ActivityManager", DataModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(app);
      getBindings.add(am);
    }

    @Override
    public LruCache get() {
      return module.providePicassoMemCache(app.get(), am.get());
    }
  }

  /**
   * Adapter for provideDiskCache. It takes the same Application and ActivityManager inputs as the
   * memory cache, and the module uses them to size the disk cache.
   */
  public static final class ProvideDiskCacheProvidesAdapter extends ProvidesBinding<DiskLruCache> {
    private final DataModule module;
    private Binding<Application> app;
    private Binding<ActivityManager> am;

    public ProvideDiskCacheProvidesAdapter(DataModule module) {
      super("com.jakewharton.disklrucache.DiskLruCache", true, "com.valdato.data.DataModule", "provideDiskCache");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      app = (Binding<Application>) linker.requestBinding("android.app.Application", DataModule.class, getClass().getClassLoader());
      am = (Binding<ActivityManager>) linker.requestBinding("android.app.ActivityManager", DataModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(app);
      getBindings.add(am);
    }

    @Override
    public DiskLruCache get() {
      return module.provideDiskCache(app.get(), am.get());
    }
  }

  /**
   * Adapter for provideOkHttpClient. It is a singleton, so every consumer of the OkHttpClient key
   * in the graph shares one client.
   */
  public static final class ProvideOkHttpClientProvidesAdapter extends ProvidesBinding<OkHttpClient> {
    private final DataModule module;
    private Binding<Application> app;

    public ProvideOkHttpClientProvidesAdapter(DataModule module) {
      super("com.squareup.okhttp.OkHttpClient", true, "com.valdato.data.DataModule", "provideOkHttpClient");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      app = (Binding<Application>) linker.requestBinding("android.app.Application", DataModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(app);
    }

    @Override
    public OkHttpClient get() {
      return module.provideOkHttpClient(app.get());
    }
  }

  /**
   * Adapter for providePersistentPreference. Like the other three SharedPreferences adapters, it
   * is not a singleton.
   */
  public static final class ProvidePersistentPreferenceProvidesAdapter extends ProvidesBinding<SharedPreferences> {
    private final DataModule module;
    private Binding<Application> app;

    public ProvidePersistentPreferenceProvidesAdapter(DataModule module) {
      // singleton=false matches the module method, which has no @Singleton, so the graph keeps no
      // cached instance and each injection calls providePersistentPreference again.
      super("@com.valdato.data.PersistentPreferences()/android.content.SharedPreferences", false, "com.valdato.data.DataModule", "providePersistentPreference");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      app = (Binding<Application>) linker.requestBinding("android.app.Application", DataModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(app);
    }

    @Override
    public SharedPreferences get() {
      return module.providePersistentPreference(app.get());
    }
  }

  /**
   * Adapter for provideLocalPreference. It is non-singleton, so each get calls the module method
   * again.
   */
  public static final class ProvideLocalPreferenceProvidesAdapter extends ProvidesBinding<SharedPreferences> {
    private final DataModule module;
    private Binding<Application> app;

    public ProvideLocalPreferenceProvidesAdapter(DataModule module) {
      super("@com.valdato.data.LocalPreferences()/android.content.SharedPreferences", false, "com.valdato.data.DataModule", "provideLocalPreference");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      app = (Binding<Application>) linker.requestBinding("android.app.Application", DataModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(app);
    }

    @Override
    public SharedPreferences get() {
      return module.provideLocalPreference(app.get());
    }
  }

  /**
   * Adapter for provideRemotePreference. It is non-singleton; its key is requested by the
   * ProcessId, ActiveRecord and UserAccountData adapters.
   */
  public static final class ProvideRemotePreferenceProvidesAdapter extends ProvidesBinding<SharedPreferences> {
    private final DataModule module;
    private Binding<Application> app;

    public ProvideRemotePreferenceProvidesAdapter(DataModule module) {
      super("@com.valdato.data.RemotePreferences()/android.content.SharedPreferences", false, "com.valdato.data.DataModule", "provideRemotePreference");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      app = (Binding<Application>) linker.requestBinding("android.app.Application", DataModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(app);
    }

    @Override
    public SharedPreferences get() {
      return module.provideRemotePreference(app.get());
    }
  }

  /**
   * Adapter for provideSharedPreferences, bound under the GlobalPreferences key. Because it is
   * non-singleton, each injection runs the module method, which constructs a new
   * GlobalSharedPreferences object.
   */
  public static final class ProvideSharedPreferencesProvidesAdapter extends ProvidesBinding<SharedPreferences> {
    private final DataModule module;
    private Binding<Application> app;

    public ProvideSharedPreferencesProvidesAdapter(DataModule module) {
      super("@com.valdato.data.GlobalPreferences()/android.content.SharedPreferences", false, "com.valdato.data.DataModule", "provideSharedPreferences");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      app = (Binding<Application>) linker.requestBinding("android.app.Application", DataModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(app);
    }

    @Override
    public SharedPreferences get() {
      // Called on every injection of the GlobalPreferences key, including once for each of the
      // active-grid setting and UserAccountData bindings when they are first created.
      return module.provideSharedPreferences(app.get());
    }
  }
}
