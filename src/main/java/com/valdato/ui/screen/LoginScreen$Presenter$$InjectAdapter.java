/*
 * Builds LoginScreen.Presenter instances for the Dagger graph. The linker calls attach first,
 * which looks up one binding per constructor argument by key string, plus a members binding for
 * the ViewPresenter superclass. Qualifier annotations are folded into each key. getDependencies
 * reports those bindings so the graph can check them. get then resolves each one, calls the
 * eighteen-argument constructor in its declared parameter order and runs superclass member
 * injection on the result. attach must run before get or injectMembers, because the binding fields
 * stay null until then.
 */
package com.valdato.ui.screen;

import android.content.pm.PackageManager;

import com.lanreza.data.ApiServiceManager;
import com.lanreza.data.CachedLocalData;
import com.valdato.data.UserManager;
import com.valdato.data.api.LocalServerService;
import com.valdato.data.prefs.GsonLocalSetting;
import com.valdato.data.prefs.IntLocalSetting;
import com.valdato.data.prefs.LongLocalSetting;
import com.valdato.data.prefs.StringLocalSetting;
import com.valdato.ui.android.ActivityOwner;
import com.valdato.ui.android.OnActivityResultOwner;
import com.valdato.ui.onboarding.facebook.FacebookFlow;
import com.valdato.ui.onboarding.google.GoogleFlow;
import com.valdato.util.UserAccountData;

import dagger.internal.Binding;
import dagger.internal.Linker;

import flow.Flow;

import java.util.Set;

import mortar.ViewPresenter;

/**
 * A {@code Binding<LoginScreen.Presenter>} implementation which satisfies
 * Dagger's infrastructure requirements including:
 * - Response to requests for members-injection ({@link #injectMembers(LoginScreen.Presenter)}).
 */
public final class LoginScreen$Presenter$$InjectAdapter extends Binding<LoginScreen.Presenter> {
  /**
   * Each field holds the binding for one Presenter constructor argument and is filled only by
   * attach.
   */
  private Binding<Flow> flow;
  private Binding<ActivityOwner> activityOwner;
  private Binding<OnActivityResultOwner> onActivityResultOwner;
  private Binding<UserManager> userManager;
  private Binding<LocalServerService> service;
  private Binding<StringLocalSetting> registratinoId;
  private Binding<IntLocalSetting> appVersion;
  private Binding<LongLocalSetting> userLoginTime;
  private Binding<GsonLocalSetting> userProfile;
  private Binding<GsonLocalSetting> userPreferenceSetting;
  private Binding<GsonLocalSetting> socialFriends;
  private Binding<CachedLocalData> cachedLocalData;
  private Binding<UserAccountData> userAccountData;
  private Binding<IntLocalSetting> loginTypeSetting;
  private Binding<ApiServiceManager> apiServiceManager;
  private Binding<PackageManager> packageManager;
  private Binding<FacebookFlow> facebookFlow;
  private Binding<GoogleFlow> googleFlow;
  /**
   * Used only for member injection of the superclass, not to construct the presenter.
   */
  private Binding<ViewPresenter> supertype;

  public LoginScreen$Presenter$$InjectAdapter() {
    // The provide key is the class name and the members key adds the members/ prefix; true marks
    // the binding singleton, matching @Singleton on Presenter.
    super("com.valdato.ui.screen.LoginScreen$Presenter", "members/com.valdato.ui.screen.LoginScreen$Presenter", true, LoginScreen.Presenter.class);
  }

  /**
   * Keys with an @...() prefix select a qualified binding. This lets the three GsonLocalSetting
   * fields and the two IntLocalSetting fields resolve to different instances even though they
   * share a type.
   */
  @SuppressWarnings("unchecked")
  @Override public void attach(Linker linker) {
    flow = (Binding<Flow>) linker.requestBinding("@com.valdato.ui.onboarding.OnboardingScope()/flow.Flow", LoginScreen.Presenter.class, getClass().getClassLoader());
    activityOwner = (Binding<ActivityOwner>) linker.requestBinding("com.valdato.ui.android.ActivityOwner", LoginScreen.Presenter.class, getClass().getClassLoader());
    onActivityResultOwner = (Binding<OnActivityResultOwner>) linker.requestBinding("@com.valdato.ui.onboarding.OnboardingScope()/com.valdato.ui.android.OnActivityResultOwner", LoginScreen.Presenter.class, getClass().getClassLoader());
    userManager = (Binding<UserManager>) linker.requestBinding("com.valdato.data.UserManager", LoginScreen.Presenter.class, getClass().getClassLoader());
    service = (Binding<LocalServerService>) linker.requestBinding("com.valdato.data.api.LocalServerService", LoginScreen.Presenter.class, getClass().getClassLoader());
    // The key carries the RegistrationId qualifier, which must match the annotation on the
    // constructor's registratinoId parameter.
    registratinoId = (Binding<StringLocalSetting>) linker.requestBinding("@com.valdato.service.RegistrationId()/com.valdato.data.prefs.StringLocalSetting", LoginScreen.Presenter.class, getClass().getClassLoader());
    appVersion = (Binding<IntLocalSetting>) linker.requestBinding("@com.valdato.service.AppVersion()/com.valdato.data.prefs.IntLocalSetting", LoginScreen.Presenter.class, getClass().getClassLoader());
    userLoginTime = (Binding<LongLocalSetting>) linker.requestBinding("@com.valdato.service.UserLoginTime()/com.valdato.data.prefs.LongLocalSetting", LoginScreen.Presenter.class, getClass().getClassLoader());
    userProfile = (Binding<GsonLocalSetting>) linker.requestBinding("@com.valdato.service.LocalUserProfile()/com.valdato.data.prefs.GsonLocalSetting", LoginScreen.Presenter.class, getClass().getClassLoader());
    userPreferenceSetting = (Binding<GsonLocalSetting>) linker.requestBinding("@com.valdato.service.UserPreference()/com.valdato.data.prefs.GsonLocalSetting", LoginScreen.Presenter.class, getClass().getClassLoader());
    socialFriends = (Binding<GsonLocalSetting>) linker.requestBinding("@com.valdato.service.SocialFriends()/com.valdato.data.prefs.GsonLocalSetting", LoginScreen.Presenter.class, getClass().getClassLoader());
    cachedLocalData = (Binding<CachedLocalData>) linker.requestBinding("com.lanreza.data.CachedLocalData", LoginScreen.Presenter.class, getClass().getClassLoader());
    userAccountData = (Binding<UserAccountData>) linker.requestBinding("com.valdato.util.UserAccountData", LoginScreen.Presenter.class, getClass().getClassLoader());
    loginTypeSetting = (Binding<IntLocalSetting>) linker.requestBinding("@com.valdato.service.LoginType()/com.valdato.data.prefs.IntLocalSetting", LoginScreen.Presenter.class, getClass().getClassLoader());
    apiServiceManager = (Binding<ApiServiceManager>) linker.requestBinding("com.lanreza.data.ApiServiceManager", LoginScreen.Presenter.class, getClass().getClassLoader());
    packageManager = (Binding<PackageManager>) linker.requestBinding("android.content.pm.PackageManager", LoginScreen.Presenter.class, getClass().getClassLoader());
    facebookFlow = (Binding<FacebookFlow>) linker.requestBinding("com.valdato.ui.onboarding.facebook.FacebookFlow", LoginScreen.Presenter.class, getClass().getClassLoader());
    googleFlow = (Binding<GoogleFlow>) linker.requestBinding("com.valdato.ui.onboarding.google.GoogleFlow", LoginScreen.Presenter.class, getClass().getClassLoader());
    // The two trailing flags are mustHaveInjections = false and library = true, so validation does
    // not fail if the superclass has no injectable members.
    supertype = (Binding<ViewPresenter>) linker.requestBinding("members/mortar.ViewPresenter", LoginScreen.Presenter.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Constructor arguments go into getBindings. The superclass binding goes into
   * injectMembersBindings because it is needed only for member injection.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    getBindings.add(flow);
    getBindings.add(activityOwner);
    getBindings.add(onActivityResultOwner);
    getBindings.add(userManager);
    getBindings.add(service);
    getBindings.add(registratinoId);
    getBindings.add(appVersion);
    getBindings.add(userLoginTime);
    getBindings.add(userProfile);
    getBindings.add(userPreferenceSetting);
    getBindings.add(socialFriends);
    getBindings.add(cachedLocalData);
    getBindings.add(userAccountData);
    getBindings.add(loginTypeSetting);
    getBindings.add(apiServiceManager);
    getBindings.add(packageManager);
    getBindings.add(facebookFlow);
    getBindings.add(googleFlow);
    injectMembersBindings.add(supertype);
  }

  @Override
  public LoginScreen.Presenter get() {
    // Each get is called in the order of the constructor's parameters. Swapping two same-typed
    // bindings, such as userProfile and socialFriends, would hand the presenter the wrong setting
    // with no type error.
    LoginScreen.Presenter result = new LoginScreen.Presenter(flow.get(), activityOwner.get(), onActivityResultOwner.get(), userManager.get(), service.get(), registratinoId.get(), appVersion.get(), userLoginTime.get(), userProfile.get(), userPreferenceSetting.get(), socialFriends.get(), cachedLocalData.get(), userAccountData.get(), loginTypeSetting.get(), apiServiceManager.get(), packageManager.get(), facebookFlow.get(), googleFlow.get());
    // Superclass members are injected only after construction, so the constructor cannot use them.
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(LoginScreen.Presenter object) {
    // All injection is delegated to the ViewPresenter members binding; Presenter declares no
    // @Inject fields of its own, and every dependency arrives through the constructor.
    supertype.injectMembers(object);
  }
}
