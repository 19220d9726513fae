/*
 * Exposes each provider method of ApiModule to Dagger 1 as a binding, stored under a string key of
 * the form "@Qualifier()/type" or the bare type name. Each nested adapter wraps one module method
 * and follows the same cycle. The constructor records the key, the singleton flag and the shared
 * module instance. attach asks the Linker for one binding per method parameter, and
 * getDependencies reports those bindings so the graph can be checked. get reads the current values
 * and calls the module method. Bindings chain into one another: Application feeds endpoints,
 * endpoints feed host and port strings, and endpoints plus clients, headers, errors and converter
 * feed RestAdapters, which feed service interfaces.
 */
package com.valdato.data.api;

import android.app.Application;
import android.content.SharedPreferences;
import android.net.LocalSocketAddress;

import com.google.gson.Gson;
import com.lanreza.data.SocialServerService;
import com.valdato.data.prefs.IntLocalSetting;
import com.valdato.data.prefs.StringLocalSetting;
import com.squareup.okhttp.OkHttpClient;

import dagger.internal.Binding;
import dagger.internal.BindingsGroup;
import dagger.internal.Linker;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import java.security.KeyStore;
import java.util.Set;

import retrofit.Endpoint;
import retrofit.RestAdapter;
import retrofit.client.Client;
import retrofit.converter.GsonConverter;

/**
 * Module adapter contributing the bindings provided by {@link ApiModule}.
 */
public final class ApiModule$$ModuleAdapter extends ModuleAdapter<ApiModule> {
  /**
   * No injection entry points are listed, so this module only contributes bindings and never
   * injects members itself.
   */
  private static final String[] INJECTS = {

  };
  /**
   * Empty, so the graph performs no static field injection on behalf of this module.
   */
  private static final Class<?>[] STATIC_INJECTIONS = {

  };
  /**
   * No modules are included, so Application, OkHttpClient, Gson, ApiHeaders, ApiErrors,
   * ResponseHeaders, HttpTrustManager and the GlobalPreferences SharedPreferences must come from
   * other modules in the same graph.
   */
  private static final Class<?>[] INCLUDES = {
  };

  public ApiModule$$ModuleAdapter() {
    // complete is false so this module's bindings may depend on others it cannot satisfy, and
    // library is true so bindings nobody injects are not reported as unused.
    super(ApiModule.class, INJECTS, STATIC_INJECTIONS,
        false /*overrides*/,
        INCLUDES,
        false /*complete*/,
        true /*library*/);
  }

  /**
   * ApiModule keeps no per-instance state; its only field is the static connection pool, so a
   * fresh instance behaves like any other.
   */
  @Override public ApiModule newModule() {
    return new ApiModule();
  }

  /**
   * All twenty-four adapters receive the same module instance. Each key must be unique, and it
   * must match character for character the keys other adapters pass to requestBinding. Otherwise
   * linking fails.
   */
  @Override public void getBindings(BindingsGroup map, ApiModule module) {
    // The DeviceId and ApplicationId adapters need no other bindings, because their module methods
    // take no arguments.
    map.contributeProvidesBinding("@com.valdato.data.api.DeviceId()/java.lang.String", new ProvideDeviceUniqueIdProvidesAdapter(module));
    map.contributeProvidesBinding("@com.valdato.data.api.ApplicationId()/java.lang.String", new ProvideApplicationIdProvidesAdapter(module));
    map.contributeProvidesBinding("@com.valdato.data.api.ApiKey()/java.lang.String", new ProvideApiKeyProvidesAdapter(module));
    // AppBackend qualifies both a String and an Endpoint. The type after the slash keeps the two
    // keys distinct.
    map.contributeProvidesBinding("@com.valdato.data.api.AppBackend()/java.lang.String", new ProvideBackendHostProvidesAdapter(module));
    map.contributeProvidesBinding("@com.valdato.data.api.AppBackend()/retrofit.Endpoint", new ProvideBackendEndpointProvidesAdapter(module));
    map.contributeProvidesBinding("@com.valdato.data.api.AppBackendPort()/java.lang.String", new ProvideBackendPortProvidesAdapter(module));
    // LocalServer likewise qualifies four types here: String, Endpoint, RestAdapter and Client.
    map.contributeProvidesBinding("@com.valdato.data.api.LocalServer()/java.lang.String", new ProvideLocalServerHostProvidesAdapter(module));
    map.contributeProvidesBinding("@com.valdato.data.api.LocalPort()/java.lang.String", new ProvideLocalServerPortProvidesAdapter(module));
    map.contributeProvidesBinding("@com.valdato.data.api.LocalServer()/retrofit.Endpoint", new ProvideLocalServerEndpointProvidesAdapter(module));
    map.contributeProvidesBinding("@com.valdato.data.api.SessionToken()/com.valdato.data.prefs.StringLocalSetting", new ProvideSessionTokenProvidesAdapter(module));
    // The unqualified GsonConverter is shared by both RestAdapters.
    map.contributeProvidesBinding("retrofit.converter.GsonConverter", new ProvideGsonConverterProvidesAdapter(module));
    map.contributeProvidesBinding("@com.valdato.data.api.LocalServer()/retrofit.RestAdapter", new ProvideLocalServerRestAdapterProvidesAdapter(module));
    // The service keys carry no qualifier. Each one resolves to its interface type, built from the
    // matching qualified RestAdapter.
    map.contributeProvidesBinding("com.valdato.data.api.LocalServerService", new ProvideLocalServerServiceProvidesAdapter(module));
    map.contributeProvidesBinding("@com.lanreza.data.SocialServer()/retrofit.Endpoint", new ProvideSocialServerEndpointProvidesAdapter(module));
    map.contributeProvidesBinding("@com.lanreza.data.OpenWeatherServer()/retrofit.Endpoint", new ProvideOpenWeatherServerEndpointProvidesAdapter(module));
    map.contributeProvidesBinding("@com.lanreza.data.SocialServer()/retrofit.RestAdapter",
        new ProvideSocialServerRestAdapterProvidesAdapter(module));
    map.contributeProvidesBinding("com.lanreza.data.SocialServerService", new ProvideSocialServerServiceProvidesAdapter(module));
    map.contributeProvidesBinding("com.valdato.data.prefs.IntLocalSetting", new ProvideSymbolTypeProvidesAdapter(module));
    // The unqualified Client is the TLS client used by the social server adapter. The
    // LocalServer-qualified Client on the next line talks over a Unix domain socket instead.
    map.contributeProvidesBinding("retrofit.client.Client", new ProvideClientProvidesAdapter(module));
    map.contributeProvidesBinding("@com.valdato.data.api.LocalServer()/retrofit.client.Client", new ProvideLocalServerClientProvidesAdapter(module));
    map.contributeProvidesBinding("@com.valdato.data.api.LocalServerKey()/java.lang.String", new ProvideLocalServerKeyProvidesAdapter(module));
    map.contributeProvidesBinding("@com.valdato.data.api.LocalServerCert()/java.lang.String", new ProvideLocalServerCertProvidesAdapter(module));
    map.contributeProvidesBinding("java.security.KeyStore", new ProvideKeyStoreProvidesAdapter(module));
    map.contributeProvidesBinding("android.net.LocalSocketAddress", new ProvideLocalSocketEndpointProvidesAdapter(module));
  }

  /**
   * Provides fully initialized local socket endpoint
   */
  public static final class ProvideLocalSocketEndpointProvidesAdapter extends ProvidesBinding<LocalSocketAddress> {
    /**
     * Stays null until attach runs, so get must not be called before linking.
     */
    private Binding<Application> app;
    private final ApiModule module;

    public ProvideLocalSocketEndpointProvidesAdapter(ApiModule module) {
      // The arguments are the key, a singleton flag (true means Dagger caches the first value),
      // and the module class and method name that identify this provider.
      super("android.net.LocalSocketAddress", true, "com.valdato.data.api.ApiModule", "provideLocalSocketEndpoint");
      this.module = module;
      // Marks the binding as library, so it is not reported when nothing injects it.
      setLibrary(true);
    }

    @Override public void attach(Linker linker) {
      // ApiModule.class is passed as the requester, and the adapter's class loader is used to
      // resolve the requested key.
      app = (Binding<Application>) linker.requestBinding("android.app.Application", ApiModule.class, getClass().getClassLoader());
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(app);
    }

    @Override public LocalSocketAddress get() {
      // Resolves to a filesystem socket named dsock inside the app's private files directory.
      return module.provideLocalSocketEndpoint(app.get());
    }
  }

  /**
   * Provides a {@link KeyStore} holding the local server certificate
   */
  public static final class ProvideKeyStoreProvidesAdapter extends ProvidesBinding<KeyStore> {
    /**
     * The certificate text supplied under the LocalServerCert qualifier.
     */
    private Binding<String> localCert;
    private final ApiModule module;

    public ProvideKeyStoreProvidesAdapter(ApiModule module) {
      super("java.security.KeyStore", true, "com.valdato.data.api.ApiModule", "provideKeyStore");
      this.module = module;
      setLibrary(true);
    }

    @Override public void attach(Linker linker) {
      // Depends on the decoded certificate string rather than on Application, so the cert adapter
      // always runs first.
      localCert = (Binding<String>) linker.requestBinding("@com.valdato.data.api.LocalServerCert()/java.lang.String", ApiModule.class, getClass().getClassLoader());
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(localCert);
    }

    @Override public KeyStore get() {
      // The module method may return a KeyStore that is null or only partly filled if certificate
      // parsing throws.
      return module.provideKeyStore(localCert.get());
    }
  }

  /**
   * Provides local server certificate decoded from a bundled resource
   */
  public static final class ProvideLocalServerCertProvidesAdapter extends ProvidesBinding<String> {
    private Binding<Application> app;
    private final ApiModule module;

    public ProvideLocalServerCertProvidesAdapter(ApiModule module) {
      // Singleton, so the resource is decoded once per graph.
      super("@com.valdato.data.api.LocalServerCert()/java.lang.String", true, "com.valdato.data.api.ApiModule", "provideLocalServerCert");
      this.module = module;
      setLibrary(true);
    }

    @Override public void attach(Linker linker) {
      // Application is needed only to reach its Resources.
      app = (Binding<Application>) linker.requestBinding("android.app.Application", ApiModule.class, getClass().getClassLoader());
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(app);
    }

    @Override public String get() {
      // Delegates to the module, which decodes a raw resource through FileUtil.decodeFromPng.
      return module.provideLocalServerCert(app.get());
    }
  }

  /**
   * Provides local server key decoded from a bundled resource
   */
  public static final class ProvideLocalServerKeyProvidesAdapter extends ProvidesBinding<String> {
    private Binding<Application> app;
    private final ApiModule module;

    public ProvideLocalServerKeyProvidesAdapter(ApiModule module) {
      // Same pattern as the certificate adapter, but stored under the LocalServerKey qualifier.
      super("@com.valdato.data.api.LocalServerKey()/java.lang.String", true, "com.valdato.data.api.ApiModule", "provideLocalServerKey");
      this.module = module;
      setLibrary(true);
    }

    @Override public void attach(Linker linker) {
      app = (Binding<Application>) linker.requestBinding("android.app.Application", ApiModule.class, getClass().getClassLoader());
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(app);
    }

    @Override public String get() {
      // The module decodes a different raw resource with the same FileUtil.decodeFromPng call.
      return module.provideLocalServerKey(app.get());
    }
  }

  /**
   * Provides fully initialized local socket retrofit client
   */
  public static final class ProvideLocalServerClientProvidesAdapter extends ProvidesBinding<Client> {
    /**
     * The socket address every connection made by this client is routed to.
     */
    private Binding<LocalSocketAddress> addr;
    private final ApiModule module;

    public ProvideLocalServerClientProvidesAdapter(ApiModule module) {
      // The singleton flag is false to match the missing @Singleton on provideLocalServerClient.
      // Each get builds a new OkHttpClient, and all of them share the module's static connection
      // pool.
      super("@com.valdato.data.api.LocalServer()/retrofit.client.Client", false, "com.valdato.data.api.ApiModule", "provideLocalServerClient");
      this.module = module;
      setLibrary(true);
    }

    @Override public void attach(Linker linker) {
      // The address binding is itself a singleton, so every client built here targets the same
      // socket path.
      addr = (Binding<LocalSocketAddress>) linker.requestBinding("android.net.LocalSocketAddress", ApiModule.class, getClass().getClassLoader());
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(addr);
    }

    @Override public Client get() {
      // Only the LocalServer RestAdapter requests this binding.
      return module.provideLocalServerClient(addr.get());
    }
  }

  /**
   * Provides fully initialized retrofit client
   */
  public static final class ProvideClientProvidesAdapter extends ProvidesBinding<Client> {
    /**
     * Supplied by another module; provideClient installs a TLS socket factory on this shared
     * instance.
     */
    private Binding<OkHttpClient> client;
    /**
     * Supplied by another module, and used as the sole trust manager of the TLS context.
     */
    private Binding<HttpTrustManager> httpTrustManager;
    private final ApiModule module;

    public ProvideClientProvidesAdapter(ApiModule module) {
      // Singleton, so the injected OkHttpClient is configured and wrapped only once.
      super("retrofit.client.Client", true, "com.valdato.data.api.ApiModule", "provideClient");
      this.module = module;
      setLibrary(true);
    }

    @Override public void attach(Linker linker) {
      client = (Binding<OkHttpClient>) linker.requestBinding("com.squareup.okhttp.OkHttpClient", ApiModule.class, getClass().getClassLoader());
      // Both dependencies come from outside this module, which is why the module is declared
      // incomplete.
      httpTrustManager = (Binding<HttpTrustManager>) linker.requestBinding("com.valdato.data.api.HttpTrustManager", ApiModule.class, getClass().getClassLoader());
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(client);
      getBindings.add(httpTrustManager);
    }

    @Override public Client get() {
      // The arguments are passed in the module method's parameter order: client first, then trust
      // manager.
      return module.provideClient(client.get(), httpTrustManager.get());
    }
  }

  /**
   * Provides symbol type setting holder
   */
  public static final class ProvideSymbolTypeProvidesAdapter extends ProvidesBinding<IntLocalSetting> {
    /**
     * Must be the GlobalPreferences-qualified SharedPreferences; the unqualified type would be a
     * different key.
     */
    private Binding<SharedPreferences> preferences;
    private final ApiModule module;

    public ProvideSymbolTypeProvidesAdapter(ApiModule module) {
      super("com.valdato.data.prefs.IntLocalSetting", true, "com.valdato.data.api.ApiModule", "provideSymbolType");
      this.module = module;
      setLibrary(true);
    }

    @Override public void attach(Linker linker) {
      // Shares the same preferences binding as the session token adapter.
      preferences = (Binding<SharedPreferences>) linker.requestBinding("@com.valdato.data.GlobalPreferences()/android.content.SharedPreferences", ApiModule.class, getClass().getClassLoader());
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(preferences);
    }

    @Override public IntLocalSetting get() {
      // Wraps the preference key user_symbol_type in an IntLocalSetting.
      return module.provideSymbolType(preferences.get());
    }
  }

  /**
   * Provides social server REST API service
   */
  public static final class ProvideSocialServerServiceProvidesAdapter extends ProvidesBinding<SocialServerService> {
    /**
     * Must be the SocialServer RestAdapter; the LocalServer one has the same type but a different
     * key.
     */
    private Binding<RestAdapter> restAdapter;
    private final ApiModule module;

    public ProvideSocialServerServiceProvidesAdapter(ApiModule module) {
      super("com.lanreza.data.SocialServerService", true, "com.valdato.data.api.ApiModule", "provideSocialServerService");
      this.module = module;
      setLibrary(true);
    }

    @Override public void attach(Linker linker) {
      // Requesting this binding pulls in the whole social chain: endpoint, TLS client, headers,
      // errors and converter.
      restAdapter = (Binding<RestAdapter>) linker.requestBinding("@com.lanreza.data.SocialServer()/retrofit.RestAdapter", ApiModule.class, getClass().getClassLoader());
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(restAdapter);
    }

    @Override public SocialServerService get() {
      // Retrofit builds the service implementation from the interface through the adapter's
      // create.
      return module.provideSocialServerService(restAdapter.get());
    }
  }

  /**
   * Provides social server retrofit rest adapter
   */
  public static final class ProvideSocialServerRestAdapterProvidesAdapter extends ProvidesBinding<RestAdapter> {
    /**
     * Fields are filled by attach in the same order as the module method's parameters.
     */
    private Binding<Endpoint> endpoint;
    private Binding<Client> client;
    private Binding<ApiHeaders> headers;
    private Binding<ApiErrors> errors;
    private Binding<GsonConverter> converter;
    private final ApiModule module;

    public ProvideSocialServerRestAdapterProvidesAdapter(ApiModule module) {
      super("@com.lanreza.data.SocialServer()/retrofit.RestAdapter", true, "com.valdato.data.api.ApiModule", "provideSocialServerRestAdapter");
      this.module = module;
      setLibrary(true);
    }

    @Override public void attach(Linker linker) {
      endpoint = (Binding<Endpoint>) linker.requestBinding("@com.lanreza.data.SocialServer()/retrofit.Endpoint", ApiModule.class, getClass().getClassLoader());
      // The unqualified key selects the TLS client from provideClient, not the Unix socket client.
      client = (Binding<Client>) linker.requestBinding("retrofit.client.Client", ApiModule.class, getClass().getClassLoader());
      headers = (Binding<ApiHeaders>) linker.requestBinding("com.valdato.data.api.ApiHeaders", ApiModule.class, getClass().getClassLoader());
      errors = (Binding<ApiErrors>) linker.requestBinding("com.valdato.data.api.ApiErrors", ApiModule.class, getClass().getClassLoader());
      // Shares the single GsonConverter binding with the LocalServer RestAdapter.
      converter = (Binding<GsonConverter>) linker.requestBinding("retrofit.converter.GsonConverter", ApiModule.class, getClass().getClassLoader());
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(endpoint);
      getBindings.add(client);
      getBindings.add(headers);
      getBindings.add(errors);
      getBindings.add(converter);
    }

    @Override public RestAdapter get() {
      // The argument order must match provideSocialServerRestAdapter: endpoint, client, headers,
      // errors, converter.
      return module.provideSocialServerRestAdapter(endpoint.get(), client.get(), headers.get(), errors.get(), converter.get());
    }
  }

  /**
   * Provides open weather server retrofit endpoint
   */
  public static final class ProvideOpenWeatherServerEndpointProvidesAdapter extends ProvidesBinding<Endpoint> {
    /**
     * Used only to read the server URL from a string resource.
     */
    private Binding<Application> application;
    private final ApiModule module;

    public ProvideOpenWeatherServerEndpointProvidesAdapter(ApiModule module) {
      // This endpoint is registered here, but no adapter in this module requests it.
      super("@com.lanreza.data.OpenWeatherServer()/retrofit.Endpoint", true, "com.valdato.data.api.ApiModule", "provideOpenWeatherServerEndpoint");
      this.module = module;
      setLibrary(true);
    }

    @Override public void attach(Linker linker) {
      application = (Binding<Application>) linker.requestBinding("android.app.Application", ApiModule.class, getClass().getClassLoader());
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(application);
    }

    @Override public Endpoint get() {
      // The module names the endpoint after the OpenWeatherServer annotation's simple class name.
      return module.provideOpenWeatherServerEndpoint(application.get());
    }
  }

  /**
   * Provides social server retrofit endpoint
   */
  public static final class ProvideSocialServerEndpointProvidesAdapter extends ProvidesBinding<Endpoint> {
    /**
     * Used only to read the server URL from a string resource.
     */
    private Binding<Application> application;
    private final ApiModule module;

    public ProvideSocialServerEndpointProvidesAdapter(ApiModule module) {
      super("@com.lanreza.data.SocialServer()/retrofit.Endpoint", true, "com.valdato.data.api.ApiModule", "provideSocialServerEndpoint");
      this.module = module;
      setLibrary(true);
    }

    @Override public void attach(Linker linker) {
      // Same resource-backed pattern as the other endpoint adapters.
      application = (Binding<Application>) linker.requestBinding("android.app.Application", ApiModule.class, getClass().getClassLoader());
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(application);
    }

    @Override public Endpoint get() {
      // The resulting Endpoint is fixed; its URL does not change after creation.
      return module.provideSocialServerEndpoint(application.get());
    }
  }

  /**
   * Provides local server REST API service
   */
  public static final class ProvideLocalServerServiceProvidesAdapter extends ProvidesBinding<LocalServerService> {
    /**
     * Resolved under the LocalServer key, so this service talks over the Unix domain socket
     * client.
     */
    private Binding<RestAdapter> restAdapter;
    private final ApiModule module;

    public ProvideLocalServerServiceProvidesAdapter(ApiModule module) {
      super("com.valdato.data.api.LocalServerService", true, "com.valdato.data.api.ApiModule", "provideLocalServerService");
      this.module = module;
      setLibrary(true);
    }

    @Override public void attach(Linker linker) {
      // Requesting this binding pulls in the local endpoint, the non-singleton local client,
      // headers, errors, response headers and converter.
      restAdapter = (Binding<RestAdapter>) linker.requestBinding("@com.valdato.data.api.LocalServer()/retrofit.RestAdapter", ApiModule.class, getClass().getClassLoader());
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(restAdapter);
    }

    @Override public LocalServerService get() {
      // Retrofit creates the LocalServerService implementation from the interface.
      return module.provideLocalServerService(restAdapter.get());
    }
  }

  /**
   * Provides local server retrofit rest adapter
   */
  public static final class ProvideLocalServerRestAdapterProvidesAdapter extends ProvidesBinding<RestAdapter> {
    private Binding<Endpoint> endpoint;
    private Binding<Client> client;
    private Binding<ApiHeaders> headers;
    private Binding<ApiErrors> errors;
    /**
     * Only the local adapter takes ResponseHeaders; the social adapter has no counterpart.
     */
    private Binding<ResponseHeaders> responseHeaders;
    private Binding<GsonConverter> converter;
    private final ApiModule module;

    public ProvideLocalServerRestAdapterProvidesAdapter(ApiModule module) {
      super("@com.valdato.data.api.LocalServer()/retrofit.RestAdapter", true, "com.valdato.data.api.ApiModule", "provideLocalServerRestAdapter");
      this.module = module;
      setLibrary(true);
    }

    @Override public void attach(Linker linker) {
      endpoint = (Binding<Endpoint>) linker.requestBinding("@com.valdato.data.api.LocalServer()/retrofit.Endpoint", ApiModule.class, getClass().getClassLoader());
      // Because the local client is not a singleton, this request receives a freshly built client
      // whenever this singleton adapter is first resolved.
      client = (Binding<Client>) linker.requestBinding("@com.valdato.data.api.LocalServer()/retrofit.client.Client", ApiModule.class, getClass().getClassLoader());
      headers = (Binding<ApiHeaders>) linker.requestBinding("com.valdato.data.api.ApiHeaders", ApiModule.class, getClass().getClassLoader());
      errors = (Binding<ApiErrors>) linker.requestBinding("com.valdato.data.api.ApiErrors", ApiModule.class, getClass().getClassLoader());
      // Passed to RetrofitUtils.interceptResponses together with the client in the module method.
      responseHeaders = (Binding<ResponseHeaders>) linker.requestBinding("com.valdato.data.api.ResponseHeaders", ApiModule.class, getClass().getClassLoader());
      converter = (Binding<GsonConverter>) linker.requestBinding("retrofit.converter.GsonConverter", ApiModule.class, getClass().getClassLoader());
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(endpoint);
      getBindings.add(client);
      getBindings.add(headers);
      getBindings.add(errors);
      getBindings.add(responseHeaders);
      getBindings.add(converter);
    }

    @Override public RestAdapter get() {
      // The argument order must match provideLocalServerRestAdapter's six parameters exactly.
      return module.provideLocalServerRestAdapter(endpoint.get(), client.get(), headers.get(), errors.get(), responseHeaders.get(), converter.get());
    }
  }

  /**
   * Provides retrofit api gson converter
   */
  public static final class ProvideGsonConverterProvidesAdapter extends ProvidesBinding<GsonConverter> {
    /**
     * Supplied by another module and shared by both RestAdapters through the converter.
     */
    private Binding<Gson> gson;
    private final ApiModule module;

    public ProvideGsonConverterProvidesAdapter(ApiModule module) {
      super("retrofit.converter.GsonConverter", true, "com.valdato.data.api.ApiModule", "provideGsonConverter");
      this.module = module;
      setLibrary(true);
    }

    @Override public void attach(Linker linker) {
      // Gson is not provided by ApiModule, so it must be bound elsewhere in the graph.
      gson = (Binding<Gson>) linker.requestBinding("com.google.gson.Gson", ApiModule.class, getClass().getClassLoader());
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(gson);
    }

    @Override public GsonConverter get() {
      // Wraps the Gson instance in a GsonConverter.
      return module.provideGsonConverter(gson.get());
    }
  }

  /**
   * Provides the stored API session token setting
   */
  public static final class ProvideSessionTokenProvidesAdapter extends ProvidesBinding<StringLocalSetting> {
    /**
     * Must be the GlobalPreferences-qualified SharedPreferences.
     */
    private Binding<SharedPreferences> preferences;
    private final ApiModule module;

    public ProvideSessionTokenProvidesAdapter(ApiModule module) {
      super("@com.valdato.data.api.SessionToken()/com.valdato.data.prefs.StringLocalSetting", true, "com.valdato.data.api.ApiModule", "provideSessionToken");
      this.module = module;
      setLibrary(true);
    }

    @Override public void attach(Linker linker) {
      // The same preferences binding also backs the symbol type setting.
      preferences = (Binding<SharedPreferences>) linker.requestBinding("@com.valdato.data.GlobalPreferences()/android.content.SharedPreferences", ApiModule.class, getClass().getClassLoader());
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(preferences);
    }

    @Override public StringLocalSetting get() {
      // The module stores the token under the preference key api_session_token.
      return module.provideSessionToken(preferences.get());
    }
  }

  /**
   * Provides local application retrofit endpoint
   */
  public static final class ProvideLocalServerEndpointProvidesAdapter extends ProvidesBinding<Endpoint> {
    /**
     * Used only to read the local server URL from a string resource.
     */
    private Binding<Application> application;
    private final ApiModule module;

    public ProvideLocalServerEndpointProvidesAdapter(ApiModule module) {
      super("@com.valdato.data.api.LocalServer()/retrofit.Endpoint", true, "com.valdato.data.api.ApiModule", "provideLocalServerEndpoint");
      this.module = module;
      setLibrary(true);
    }

    @Override public void attach(Linker linker) {
      // Host, port and the local RestAdapter all derive from this one endpoint.
      application = (Binding<Application>) linker.requestBinding("android.app.Application", ApiModule.class, getClass().getClassLoader());
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(application);
    }

    @Override public Endpoint get() {
      // The endpoint's name is taken from the LocalServer annotation's simple class name.
      return module.provideLocalServerEndpoint(application.get());
    }
  }

  /**
   * Local server port
   */
  public static final class ProvideLocalServerPortProvidesAdapter extends ProvidesBinding<String> {
    /**
     * Named localHost, but it holds the full LocalServer Endpoint from which the port is parsed.
     */
    private Binding<Endpoint> localHost;
    private final ApiModule module;

    public ProvideLocalServerPortProvidesAdapter(ApiModule module) {
      super("@com.valdato.data.api.LocalPort()/java.lang.String", true, "com.valdato.data.api.ApiModule", "provideLocalServerPort");
      this.module = module;
      setLibrary(true);
    }

    @Override public void attach(Linker linker) {
      // Depends on the endpoint, not on Application, so the port comes from the URL and falls back
      // to 8080 in the module.
      localHost = (Binding<Endpoint>) linker.requestBinding("@com.valdato.data.api.LocalServer()/retrofit.Endpoint", ApiModule.class, getClass().getClassLoader());
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(localHost);
    }

    @Override public String get() {
      // Returns the port as a decimal string, not an int.
      return module.provideLocalServerPort(localHost.get());
    }
  }

  /**
   * Local server host
   */
  public static final class ProvideLocalServerHostProvidesAdapter extends ProvidesBinding<String> {
    /**
     * The LocalServer Endpoint whose URL host is extracted.
     */
    private Binding<Endpoint> localHost;
    private final ApiModule module;

    public ProvideLocalServerHostProvidesAdapter(ApiModule module) {
      super("@com.valdato.data.api.LocalServer()/java.lang.String", true, "com.valdato.data.api.ApiModule", "provideLocalServerHost");
      this.module = module;
      setLibrary(true);
    }

    @Override public void attach(Linker linker) {
      // Same dependency as the port adapter; both parse one shared singleton endpoint.
      localHost = (Binding<Endpoint>) linker.requestBinding("@com.valdato.data.api.LocalServer()/retrofit.Endpoint", ApiModule.class, getClass().getClassLoader());
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(localHost);
    }

    @Override public String get() {
      // Falls back to "localhost" only when parsing throws.
      return module.provideLocalServerHost(localHost.get());
    }
  }

  /**
   * Application Backend Port
   */
  public static final class ProvideBackendPortProvidesAdapter extends ProvidesBinding<String> {
    /**
     * Supplies the integer resource used as the default port.
     */
    private Binding<Application> app;
    /**
     * The backend endpoint, whose URL port overrides the default when it is present.
     */
    private Binding<Endpoint> host;
    private final ApiModule module;

    public ProvideBackendPortProvidesAdapter(ApiModule module) {
      super("@com.valdato.data.api.AppBackendPort()/java.lang.String", true, "com.valdato.data.api.ApiModule", "provideBackendPort");
      this.module = module;
      setLibrary(true);
    }

    @Override public void attach(Linker linker) {
      app = (Binding<Application>) linker.requestBinding("android.app.Application", ApiModule.class, getClass().getClassLoader());
      // Two dependencies, unlike the local port adapter, because here the default port comes from
      // resources instead of a constant.
      host = (Binding<Endpoint>) linker.requestBinding("@com.valdato.data.api.AppBackend()/retrofit.Endpoint", ApiModule.class, getClass().getClassLoader());
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(app);
      getBindings.add(host);
    }

    @Override public String get() {
      // The argument order (app, then host) matches provideBackendPort.
      return module.provideBackendPort(app.get(), host.get());
    }
  }

  /**
   * Application backend retrofit endpoint
   */
  public static final class ProvideBackendEndpointProvidesAdapter extends ProvidesBinding<Endpoint> {
    /**
     * Used only to read the backend URL from a string resource.
     */
    private Binding<Application> application;
    private final ApiModule module;

    public ProvideBackendEndpointProvidesAdapter(ApiModule module) {
      super("@com.valdato.data.api.AppBackend()/retrofit.Endpoint", true, "com.valdato.data.api.ApiModule", "provideBackendEndpoint");
      this.module = module;
      setLibrary(true);
    }

    @Override public void attach(Linker linker) {
      // The backend host and port adapters both depend on this endpoint.
      application = (Binding<Application>) linker.requestBinding("android.app.Application", ApiModule.class, getClass().getClassLoader());
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(application);
    }

    @Override public Endpoint get() {
      // A fixed Endpoint named after the AppBackend annotation's simple class name.
      return module.provideBackendEndpoint(application.get());
    }
  }

  /**
   * Application backend host
   */
  public static final class ProvideBackendHostProvidesAdapter extends ProvidesBinding<String> {
    /**
     * The backend Endpoint whose URL host is extracted.
     */
    private Binding<Endpoint> backend;
    private final ApiModule module;

    public ProvideBackendHostProvidesAdapter(ApiModule module) {
      super("@com.valdato.data.api.AppBackend()/java.lang.String", true, "com.valdato.data.api.ApiModule", "provideBackendHost");
      this.module = module;
      setLibrary(true);
    }

    @Override public void attach(Linker linker) {
      // Resolved from the AppBackend Endpoint key, not the AppBackend String key this adapter
      // itself provides.
      backend = (Binding<Endpoint>) linker.requestBinding("@com.valdato.data.api.AppBackend()/retrofit.Endpoint", ApiModule.class, getClass().getClassLoader());
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(backend);
    }

    @Override public String get() {
      // If parsing throws, the module returns the whole URL instead of just the host.
      return module.provideBackendHost(backend.get());
    }
  }

  /**
   * Provides the backend API key
   */
  public static final class ProvideApiKeyProvidesAdapter extends ProvidesBinding<String> {
    /**
     * Used only to read the key from a string resource.
     */
    private Binding<Application> application;
    private final ApiModule module;

    public ProvideApiKeyProvidesAdapter(ApiModule module) {
      super("@com.valdato.data.api.ApiKey()/java.lang.String", true, "com.valdato.data.api.ApiModule", "provideApiKey");
      this.module = module;
      setLibrary(true);
    }

    @Override public void attach(Linker linker) {
      // The key is read from resources each time the module method runs, but the singleton flag
      // means that happens once.
      application = (Binding<Application>) linker.requestBinding("android.app.Application", ApiModule.class, getClass().getClassLoader());
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(application);
    }

    @Override public String get() {
      // Returns the string resource value unchanged.
      return module.provideApiKey(application.get());
    }
  }

  /**
   * Application id
   */
  public static final class ProvideApplicationIdProvidesAdapter extends ProvidesBinding<String> {
    /**
     * The only field; with no dependencies, the base class's default attach and getDependencies
     * are used.
     */
    private final ApiModule module;

    /**
     * Singleton, although the module method returns the same constant on every call.
     */
    public ProvideApplicationIdProvidesAdapter(ApiModule module) {
      super("@com.valdato.data.api.ApplicationId()/java.lang.String", true, "com.valdato.data.api.ApiModule", "provideApplicationId");
      this.module = module;
      setLibrary(true);
    }

    @Override public String get() {
      // Delegates to a module method that takes no arguments.
      return module.provideApplicationId();
    }
  }

  /**
   * Device unique id
   */
  public static final class ProvideDeviceUniqueIdProvidesAdapter extends ProvidesBinding<String> {
    private final ApiModule module;

    /**
     * Singleton, so Devices.uniqueId is called at most once per graph.
     */
    public ProvideDeviceUniqueIdProvidesAdapter(ApiModule module) {
      super("@com.valdato.data.api.DeviceId()/java.lang.String", true, "com.valdato.data.api.ApiModule", "provideDeviceUniqueId");
      this.module = module;
      setLibrary(true);
    }

    @Override public String get() {
      // Delegates to a module method that takes no arguments.
      return module.provideDeviceUniqueId();
    }
  }
}
