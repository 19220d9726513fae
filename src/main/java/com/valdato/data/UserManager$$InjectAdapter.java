/*
 * Dagger binding that constructs UserManager from three stored settings. attach must run first to
 * look up each dependency by its qualifier-and-type key. get then takes the current value of each
 * binding and passes them in the order of the constructor's parameters.
 */
package com.valdato.data;

import com.valdato.data.prefs.BooleanLocalSetting;
import com.valdato.data.prefs.IntLocalSetting;
import com.valdato.data.prefs.StringLocalSetting;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class UserManager$$InjectAdapter extends Binding<UserManager> {
  private Binding<StringLocalSetting> sessionToken;
  private Binding<BooleanLocalSetting> isSingleMode;
  private Binding<IntLocalSetting> loginTypeSetting;

  public UserManager$$InjectAdapter() {
    // The true flag marks the binding as a singleton, matching @Singleton on UserManager. The
    // second key is used for members injection.
    super("com.valdato.data.UserManager", "members/com.valdato.data.UserManager", true, UserManager.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    // Each key is the qualifier annotation followed by the type, so these keys must match the ones
    // under which the settings are provided.
    sessionToken = (Binding<StringLocalSetting>) linker.requestBinding("@com.valdato.data.api.SessionToken()/com.valdato.data.prefs.StringLocalSetting", UserManager.class, getClass().getClassLoader());
    isSingleMode = (Binding<BooleanLocalSetting>) linker.requestBinding("@com.valdato.service.IsSingleMode()/com.valdato.data.prefs.BooleanLocalSetting", UserManager.class, getClass().getClassLoader());
    loginTypeSetting = (Binding<IntLocalSetting>) linker.requestBinding("@com.valdato.service.LoginType()/com.valdato.data.prefs.IntLocalSetting", UserManager.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Only the constructor's dependencies are reported here. injectMembersBindings stays empty
    // because UserManager has no injected fields.
    getBindings.add(sessionToken);
    getBindings.add(isSingleMode);
    getBindings.add(loginTypeSetting);
  }

  @Override
  public UserManager get() {
    UserManager result = new UserManager(sessionToken.get(), isSingleMode.get(), loginTypeSetting.get());
    return result;
  }
}
