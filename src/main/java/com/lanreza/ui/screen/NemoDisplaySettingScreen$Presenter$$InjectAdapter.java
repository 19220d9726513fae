/*
 * Builds NemoDisplaySettingScreen.Presenter for Dagger. attach must run first: it asks the Linker
 * for a binding per constructor argument, plus one for FirstLevelPresenter's injectable members.
 * getDependencies then reports these bindings so the graph can be checked. get calls the
 * constructor with the resolved values and finishes by injecting the inherited members.
 */
package com.lanreza.ui.screen;

import com.lanreza.bdilogger.BDILogs;
import com.lanreza.data.CachedLocalData;
import com.lanreza.service.ipc.NemoRemoteServiceManager;
import com.valdato.data.UserManager;
import com.valdato.data.prefs.GsonLocalSetting;
import com.valdato.ui.android.ActionBarOwner;
import com.valdato.ui.android.ActivityOwner;
import com.valdato.ui.android.NavigationDrawerOwner;
import com.valdato.ui.core.Main;
import com.valdato.ui.screen.FirstLevelPresenter;

import dagger.internal.Binding;
import dagger.internal.Linker;

import flow.Flow;

import java.util.Set;

public final class NemoDisplaySettingScreen$Presenter$$InjectAdapter extends Binding<NemoDisplaySettingScreen.Presenter> {
  private Binding<Flow> flow;
  private Binding<ActivityOwner> activityOwner;
  private Binding<ActionBarOwner> actionBarOwner;
  private Binding<UserManager> userManager;
  private Binding<NavigationDrawerOwner> navigationDrawerOwner;
  private Binding<CachedLocalData> cachedLocalData;
  private Binding<NemoRemoteServiceManager> remoteServiceManager;
  private Binding<Main.Presenter> mainPresenter;
  private Binding<GsonLocalSetting> userPreference;
  private Binding<BDILogs> bdiLogs;
  /**
   * Members-only binding for FirstLevelPresenter, used after construction to fill fields declared
   * in that superclass.
   */
  private Binding<FirstLevelPresenter> supertype;

  public NemoDisplaySettingScreen$Presenter$$InjectAdapter() {
    // The true flag makes this a singleton binding, matching @Singleton on Presenter, so get runs
    // at most once per graph that caches it.
    super("com.lanreza.ui.screen.NemoDisplaySettingScreen$Presenter", "members/com.lanreza.ui.screen.NemoDisplaySettingScreen$Presenter", true, NemoDisplaySettingScreen.Presenter.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    // Keys starting with "@...MainScope()/" or "@...UserPreference()/" point to qualified
    // bindings. They must match the @MainScope and @UserPreference annotations on the
    // constructor's parameters, or a different or missing binding is found.
    flow = (Binding<Flow>) linker.requestBinding("@com.valdato.ui.core.MainScope()/flow.Flow", NemoDisplaySettingScreen.Presenter.class, getClass().getClassLoader());
    activityOwner = (Binding<ActivityOwner>) linker.requestBinding("com.valdato.ui.android.ActivityOwner", NemoDisplaySettingScreen.Presenter.class, getClass().getClassLoader());
    actionBarOwner = (Binding<ActionBarOwner>) linker.requestBinding("com.valdato.ui.android.ActionBarOwner", NemoDisplaySettingScreen.Presenter.class, getClass().getClassLoader());
    userManager = (Binding<UserManager>) linker.requestBinding("com.valdato.data.UserManager", NemoDisplaySettingScreen.Presenter.class, getClass().getClassLoader());
    navigationDrawerOwner = (Binding<NavigationDrawerOwner>) linker.requestBinding("@com.valdato.ui.core.MainScope()/com.valdato.ui.android.NavigationDrawerOwner", NemoDisplaySettingScreen.Presenter.class, getClass().getClassLoader());
    cachedLocalData = (Binding<CachedLocalData>) linker.requestBinding("com.lanreza.data.CachedLocalData", NemoDisplaySettingScreen.Presenter.class, getClass().getClassLoader());
    remoteServiceManager = (Binding<NemoRemoteServiceManager>) linker.requestBinding("com.lanreza.service.ipc.NemoRemoteServiceManager", NemoDisplaySettingScreen.Presenter.class, getClass().getClassLoader());
    mainPresenter = (Binding<Main.Presenter>) linker.requestBinding("com.valdato.ui.core.Main$Presenter", NemoDisplaySettingScreen.Presenter.class, getClass().getClassLoader());
    userPreference = (Binding<GsonLocalSetting>) linker.requestBinding("@com.valdato.service.UserPreference()/com.valdato.data.prefs.GsonLocalSetting", NemoDisplaySettingScreen.Presenter.class, getClass().getClassLoader());
    bdiLogs = (Binding<BDILogs>) linker.requestBinding("com.lanreza.bdilogger.BDILogs", NemoDisplaySettingScreen.Presenter.class, getClass().getClassLoader());
    // The trailing false and true let this members binding be absent or empty without failing the
    // link, since the superclass may declare nothing to inject.
    supertype = (Binding<FirstLevelPresenter>) linker.requestBinding("members/com.valdato.ui.screen.FirstLevelPresenter", NemoDisplaySettingScreen.Presenter.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Bindings needed to call the constructor go into getBindings, and the superclass members
    // binding goes into injectMembersBindings. Graph validation then sees both kinds of
    // dependency.
    getBindings.add(flow);
    getBindings.add(activityOwner);
    getBindings.add(actionBarOwner);
    getBindings.add(userManager);
    getBindings.add(navigationDrawerOwner);
    getBindings.add(cachedLocalData);
    getBindings.add(remoteServiceManager);
    getBindings.add(mainPresenter);
    getBindings.add(userPreference);
    getBindings.add(bdiLogs);
    injectMembersBindings.add(supertype);
  }

  @Override
  public NemoDisplaySettingScreen.Presenter get() {
    // The arguments follow the Presenter constructor's parameter order exactly. Reordering the
    // fields here or the parameters there would pass the wrong object to the constructor.
    NemoDisplaySettingScreen.Presenter result = new NemoDisplaySettingScreen.Presenter(flow.get(), activityOwner.get(), actionBarOwner.get(), userManager.get(), navigationDrawerOwner.get(), cachedLocalData.get(), remoteServiceManager.get(), mainPresenter.get(), userPreference.get(), bdiLogs.get());
    // Injection runs after construction, so the constructor itself cannot rely on fields set by
    // the superclass binding.
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(NemoDisplaySettingScreen.Presenter object) {
    // Only superclass members are injected; all of this class's own dependencies arrive through
    // the constructor in get.
    supertype.injectMembers(object);
  }
}
