/*
 * Builds NavigationDrawerContentScreen.Presenter for Dagger 1 at run time. attach asks the Linker
 * for the nine constructor dependencies and the ViewPresenter member binding, each by its string
 * key. getDependencies reports them so the graph can be checked. get then builds the presenter and
 * injects its inherited members, so attach must run before get or injectMembers.
 */
package com.lanreza.ui.screen;

import com.lanreza.bdilogger.BDILogs;
import com.lanreza.data.CachedLocalData;
import com.lanreza.service.ipc.NemoRemoteServiceManager;
import com.valdato.data.UserManager;
import com.valdato.data.prefs.BooleanLocalSetting;
import com.valdato.data.prefs.GsonLocalSetting;
import com.valdato.ui.android.ActivityOwner;
import com.valdato.util.UserAccountData;

import dagger.internal.Binding;
import dagger.internal.Linker;

import flow.Flow;

import java.util.Set;

import mortar.ViewPresenter;

/**
 * A {@code Binding<Presenter>} that constructs the presenter from its
 * dependencies and injects the members of its supertype.
 */
public final class NavigationDrawerContentScreen$Presenter$$InjectAdapter extends Binding<NavigationDrawerContentScreen.Presenter> {
  private Binding<Flow> flow;

  private Binding<CachedLocalData> cachedLocalData;

  private Binding<GsonLocalSetting> userPreferenceSetting;

  private Binding<BooleanLocalSetting> completedSetting;

  private Binding<BDILogs> bdiLogs;

  private Binding<UserAccountData> userAccountData;

  private Binding<UserManager> userManager;

  private Binding<NemoRemoteServiceManager> remoteServiceManager;

  private Binding<ActivityOwner> activityOwner;

  private Binding<ViewPresenter> supertype;

  public NavigationDrawerContentScreen$Presenter$$InjectAdapter() {
    // The first key provides the instance and the second injects its members; true marks the
    // binding as a singleton, matching @Singleton on Presenter.
    super("com.lanreza.ui.screen.NavigationDrawerContentScreen$Presenter", "members/com.lanreza.ui.screen.NavigationDrawerContentScreen$Presenter", true, NavigationDrawerContentScreen.Presenter.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @SuppressWarnings("unchecked")
  @Override
  public void attach(Linker linker) {
    // The "@Qualifier()/type" keys must match the qualifiers on the Presenter constructor
    // parameters (@MainScope, @UserPreference, @CompletedFirstSetting), or linking resolves a
    // different binding or fails.
    flow = (Binding<Flow>) linker.requestBinding("@com.valdato.ui.core.MainScope()/flow.Flow", NavigationDrawerContentScreen.Presenter.class, getClass().getClassLoader());
    cachedLocalData = (Binding<CachedLocalData>) linker.requestBinding("com.lanreza.data.CachedLocalData", NavigationDrawerContentScreen.Presenter.class, getClass().getClassLoader());
    userPreferenceSetting = (Binding<GsonLocalSetting>) linker.requestBinding("@com.valdato.service.UserPreference()/com.valdato.data.prefs.GsonLocalSetting", NavigationDrawerContentScreen.Presenter.class, getClass().getClassLoader());
    completedSetting = (Binding<BooleanLocalSetting>) linker.requestBinding("@com.valdato.ui.onboarding.CompletedFirstSetting()/com.valdato.data.prefs.BooleanLocalSetting", NavigationDrawerContentScreen.Presenter.class, getClass().getClassLoader());
    bdiLogs = (Binding<BDILogs>) linker.requestBinding("com.lanreza.bdilogger.BDILogs", NavigationDrawerContentScreen.Presenter.class, getClass().getClassLoader());
    userAccountData = (Binding<UserAccountData>) linker.requestBinding("com.valdato.util.UserAccountData", NavigationDrawerContentScreen.Presenter.class, getClass().getClassLoader());
    userManager = (Binding<UserManager>) linker.requestBinding("com.valdato.data.UserManager", NavigationDrawerContentScreen.Presenter.class, getClass().getClassLoader());
    remoteServiceManager = (Binding<NemoRemoteServiceManager>) linker.requestBinding("com.lanreza.service.ipc.NemoRemoteServiceManager", NavigationDrawerContentScreen.Presenter.class, getClass().getClassLoader());
    activityOwner = (Binding<ActivityOwner>) linker.requestBinding("com.valdato.ui.android.ActivityOwner", NavigationDrawerContentScreen.Presenter.class, getClass().getClassLoader());
    // A members key for the supertype, so fields ViewPresenter declares can be filled; the
    // trailing false, true are Dagger's mustHaveInjections and library flags, so linking does not
    // fail if the supertype has nothing to inject.
    supertype = (Binding<ViewPresenter>) linker.requestBinding("members/mortar.ViewPresenter", NavigationDrawerContentScreen.Presenter.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Used internally to collect dependencies.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Constructor dependencies go to getBindings, while the supertype only injects members and
    // goes to injectMembersBindings.
    getBindings.add(flow);
    getBindings.add(cachedLocalData);
    getBindings.add(userPreferenceSetting);
    getBindings.add(completedSetting);
    getBindings.add(bdiLogs);
    getBindings.add(userAccountData);
    getBindings.add(userManager);
    getBindings.add(remoteServiceManager);
    getBindings.add(activityOwner);
    injectMembersBindings.add(supertype);
  }

  /**
   * Performs construction injection, as described in the class
   * documentation.
   */
  @Override
  public NavigationDrawerContentScreen.Presenter get() {
    // The arguments follow the constructor's parameter order; swapping two bindings of the same
    // type would compile but pass the wrong setting.
    NavigationDrawerContentScreen.Presenter result = new NavigationDrawerContentScreen.Presenter(flow.get(), cachedLocalData.get(), userPreferenceSetting.get(), completedSetting.get(), bdiLogs.get(), userAccountData.get(), userManager.get(), remoteServiceManager.get(), activityOwner.get());
    // Members are injected after construction, so the constructor cannot rely on fields that the
    // supertype binding fills.
    injectMembers(result);
    return result;
  }

  /**
   * Performs member injection, as described in the class
   * documentation.
   */
  @Override
  public void injectMembers(NavigationDrawerContentScreen.Presenter object) {
    supertype.injectMembers(object);
  }
}
