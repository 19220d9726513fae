/*
 * Builds AddWidgetsScreen.Presenter for the injection graph. attach resolves one binding per
 * constructor argument by key, plus a members binding for the FirstLevelPresenter superclass.
 * getDependencies reports these to the graph, split into provision and members dependencies. get
 * calls the constructor with the resolved values and then runs superclass member injection. attach
 * must run before get or injectMembers, because every binding field stays null until then.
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

/**
 * A binding for {@link AddWidgetsScreen.Presenter}'s constructor with field and method injections.
 */
public final class AddWidgetsScreen$Presenter$$InjectAdapter extends Binding<AddWidgetsScreen.Presenter> {
  /**
   * One binding per Presenter constructor parameter, kept in constructor order; socialFriends and
   * userProfile share a type and differ only by the qualifier in their keys.
   */
  private Binding<Flow> flow;
  private Binding<ActivityOwner> activityOwner;
  private Binding<ActionBarOwner> actionBarOwner;
  private Binding<UserManager> userManager;
  private Binding<NavigationDrawerOwner> navigationDrawerOwner;
  private Binding<Main.Presenter> mainPresenter;
  private Binding<CachedLocalData> cachedLocalData;
  private Binding<GsonLocalSetting> socialFriends;
  private Binding<GsonLocalSetting> userProfile;
  private Binding<NemoRemoteServiceManager> remoteServiceManager;
  private Binding<BDILogs> bdiLogs;
  /**
   * Members binding for the superclass, used only by injectMembers and never passed to the
   * constructor.
   */
  private Binding<FirstLevelPresenter> supertype;

  public AddWidgetsScreen$Presenter$$InjectAdapter() {
    // The first key provides instances and the second injects members; true marks the binding a
    // singleton, matching @Singleton on Presenter, so one instance is built and reused.
    super("com.lanreza.ui.screen.AddWidgetsScreen$Presenter", "members/com.lanreza.ui.screen.AddWidgetsScreen$Presenter", true, AddWidgetsScreen.Presenter.class);
  }

  @Override
  public void attach(Linker linker) {
    // Qualified parameters use keys of the form @Qualifier()/type, so this asks for the
    // MainScope-qualified Flow; an unqualified key such as the next one is just the class name.
    flow = (Binding<Flow>) linker.requestBinding("@com.valdato.ui.core.MainScope()/flow.Flow", AddWidgetsScreen.Presenter.class, getClass().getClassLoader());
    activityOwner = (Binding<ActivityOwner>) linker.requestBinding("com.valdato.ui.android.ActivityOwner", AddWidgetsScreen.Presenter.class, getClass().getClassLoader());
    actionBarOwner = (Binding<ActionBarOwner>) linker.requestBinding("com.valdato.ui.android.ActionBarOwner", AddWidgetsScreen.Presenter.class, getClass().getClassLoader());
    userManager = (Binding<UserManager>) linker.requestBinding("com.valdato.data.UserManager", AddWidgetsScreen.Presenter.class, getClass().getClassLoader());
    navigationDrawerOwner = (Binding<NavigationDrawerOwner>) linker.requestBinding("@com.valdato.ui.core.MainScope()/com.valdato.ui.android.NavigationDrawerOwner", AddWidgetsScreen.Presenter.class, getClass().getClassLoader());
    mainPresenter = (Binding<Main.Presenter>) linker.requestBinding("com.valdato.ui.core.Main$Presenter", AddWidgetsScreen.Presenter.class, getClass().getClassLoader());
    cachedLocalData = (Binding<CachedLocalData>) linker.requestBinding("com.lanreza.data.CachedLocalData", AddWidgetsScreen.Presenter.class, getClass().getClassLoader());
    socialFriends = (Binding<GsonLocalSetting>) linker.requestBinding("@com.valdato.service.SocialFriends()/com.valdato.data.prefs.GsonLocalSetting", AddWidgetsScreen.Presenter.class, getClass().getClassLoader());
    userProfile = (Binding<GsonLocalSetting>) linker.requestBinding("@com.valdato.service.LocalUserProfile()/com.valdato.data.prefs.GsonLocalSetting", AddWidgetsScreen.Presenter.class, getClass().getClassLoader());
    remoteServiceManager = (Binding<NemoRemoteServiceManager>) linker.requestBinding("com.lanreza.service.ipc.NemoRemoteServiceManager", AddWidgetsScreen.Presenter.class, getClass().getClassLoader());
    bdiLogs = (Binding<BDILogs>) linker.requestBinding("com.lanreza.bdilogger.BDILogs", AddWidgetsScreen.Presenter.class, getClass().getClassLoader());
    // Requested under a members key rather than a provision key, since FirstLevelPresenter is only
    // injected into here, never constructed.
    supertype = (Binding<FirstLevelPresenter>) linker.requestBinding("members/com.valdato.ui.screen.FirstLevelPresenter", AddWidgetsScreen.Presenter.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Constructor arguments are provision dependencies that must be ready before get; the
    // superclass binding goes in the separate members set.
    getBindings.add(flow);
    getBindings.add(activityOwner);
    getBindings.add(actionBarOwner);
    getBindings.add(userManager);
    getBindings.add(navigationDrawerOwner);
    getBindings.add(mainPresenter);
    getBindings.add(cachedLocalData);
    getBindings.add(socialFriends);
    getBindings.add(userProfile);
    getBindings.add(remoteServiceManager);
    getBindings.add(bdiLogs);
    injectMembersBindings.add(supertype);
  }

  @Override
  public AddWidgetsScreen.Presenter get() {
    // Argument order must match the Presenter constructor; the two GsonLocalSetting values share a
    // type, so swapping them would still compile but pass the wrong setting.
    AddWidgetsScreen.Presenter result = new AddWidgetsScreen.Presenter(flow.get(), activityOwner.get(), actionBarOwner.get(), userManager.get(), navigationDrawerOwner.get(), mainPresenter.get(), cachedLocalData.get(), socialFriends.get(), userProfile.get(), remoteServiceManager.get(), bdiLogs.get());
    // Superclass members are filled only after construction, so they are unset while the
    // constructor body runs.
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(AddWidgetsScreen.Presenter object) {
    supertype.injectMembers(object);
  }
}
