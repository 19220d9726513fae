/*
 * Dagger binding that constructs ApiHeaders from three qualified String values and the
 * session-token setting. attach looks each one up by its qualifier-and-type key, and
 * getDependencies reports all four so the graph can check them. get passes their values in the
 * constructor's order: device id, application id, API key, session token.
 */
package com.valdato.data.api;

import com.valdato.data.prefs.StringLocalSetting;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class ApiHeaders$$InjectAdapter extends Binding<ApiHeaders> {
  private Binding<String> deviceId;
  private Binding<String> applicationId;
  private Binding<String> apiKey;
  private Binding<StringLocalSetting> sessionToken;

  public ApiHeaders$$InjectAdapter() {
    // The singleton flag is true, in line with @Singleton on ApiHeaders.
    super("com.valdato.data.api.ApiHeaders", "members/com.valdato.data.api.ApiHeaders", true, ApiHeaders.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    deviceId = (Binding<String>) linker.requestBinding("@com.valdato.data.api.DeviceId()/java.lang.String", ApiHeaders.class, getClass().getClassLoader());
    applicationId = (Binding<String>) linker.requestBinding("@com.valdato.data.api.ApplicationId()/java.lang.String", ApiHeaders.class, getClass().getClassLoader());
    apiKey = (Binding<String>) linker.requestBinding("@com.valdato.data.api.ApiKey()/java.lang.String", ApiHeaders.class, getClass().getClassLoader());
    // This is the same key that UserManager's binding requests, so both classes receive the
    // setting from the same provider.
    sessionToken = (Binding<StringLocalSetting>) linker.requestBinding("@com.valdato.data.api.SessionToken()/com.valdato.data.prefs.StringLocalSetting", ApiHeaders.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    getBindings.add(deviceId);
    getBindings.add(applicationId);
    getBindings.add(apiKey);
    getBindings.add(sessionToken);
  }

  @Override
  public ApiHeaders get() {
    // The session token is passed as the setting object, not as its current string.
    ApiHeaders result = new ApiHeaders(deviceId.get(), applicationId.get(), apiKey.get(), sessionToken.get());
    return result;
  }
}
