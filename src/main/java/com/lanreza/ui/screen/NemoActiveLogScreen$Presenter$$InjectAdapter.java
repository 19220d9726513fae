/*
 * Lets Dagger build NemoActiveLogScreen.Presenter in three steps. attach resolves one binding per
 * constructor parameter plus members injection for FirstLevelPresenter. getDependencies reports
 * those bindings for linking and validation. get then reads each binding's value in constructor
 * order, constructs the presenter and injects its inherited members. Every binding field stays
 * null until attach has run, so get and injectMembers depend on it.
 */
package com.lanreza.ui.screen;

import com.lanreza.bdilogger.BDILogs;
import com.lanreza.service.ipc.NemoRemoteServiceManager;
import com.valdato.data.UserManager;
import com.valdato.data.prefs.GsonLocalSetting;
import com.valdato.ui.android.ActionBarOwner;
import com.valdato.ui.android.ActivityOwner;
import com.valdato.ui.android.NavigationDrawerOwner;
import com.valdato.ui.android.OnActivityResultOwner;
import com.valdato.ui.core.Main;
import com.valdato.ui.screen.FirstLevelPresenter;

import dagger.internal.Binding;
import dagger.internal.Linker;

import de.greenrobot.event.EventBus;

import flow.Flow;

import java.util.Set;

/**
 * A {@code Binder} of injectable members for NemoActiveLogScreen.Presenter.
 *
 * @see dagger.internal.Binder
 */
public final class NemoActiveLogScreen$Presenter$$InjectAdapter extends Binding<NemoActiveLogScreen.Presenter> {
  private Binding<Flow> flow;
  private Binding<ActivityOwner> activityOwner;
  private Binding<ActionBarOwner> actionBarOwner;
  private Binding<UserManager> userManager;
  private Binding<NavigationDrawerOwner> navigationDrawerOwner;
  private Binding<OnActivityResultOwner> onActivityResultOwner;
  private Binding<GsonLocalSetting> userProfile;
  private Binding<NemoRemoteServiceManager> remoteServiceManager;
  private Binding<EventBus> bus;
  private Binding<Main.Presenter> mainPresenter;
  private Binding<BDILogs> bdiLogs;
  private Binding<FirstLevelPresenter> supertype;

  public NemoActiveLogScreen$Presenter$$InjectAdapter() {
    // The true argument marks the binding as a singleton, matching @Singleton on the presenter.
    super("com.lanreza.ui.screen.NemoActiveLogScreen$Presenter", "members/com.lanreza.ui.screen.NemoActiveLogScreen$Presenter", true, NemoActiveLogScreen.Presenter.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @Override
  public void attach(Linker linker) {
    // Keys with the @...MainScope()/ prefix match the @MainScope-qualified constructor parameters
    // flow, navigationDrawerOwner and onActivityResultOwner.
    flow = (Binding<Flow>) linker.requestBinding("@com.valdato.ui.core.MainScope()/flow.Flow", NemoActiveLogScreen.Presenter.class, getClass().getClassLoader());
    activityOwner = (Binding<ActivityOwner>) linker.requestBinding("com.valdato.ui.android.ActivityOwner", NemoActiveLogScreen.Presenter.class, getClass().getClassLoader());
    actionBarOwner = (Binding<ActionBarOwner>) linker.requestBinding("com.valdato.ui.android.ActionBarOwner", NemoActiveLogScreen.Presenter.class, getClass().getClassLoader());
    userManager = (Binding<UserManager>) linker.requestBinding("com.valdato.data.UserManager", NemoActiveLogScreen.Presenter.class, getClass().getClassLoader());
    navigationDrawerOwner = (Binding<NavigationDrawerOwner>) linker.requestBinding("@com.valdato.ui.core.MainScope()/com.valdato.ui.android.NavigationDrawerOwner", NemoActiveLogScreen.Presenter.class, getClass().getClassLoader());
    onActivityResultOwner = (Binding<OnActivityResultOwner>) linker.requestBinding("@com.valdato.ui.core.MainScope()/com.valdato.ui.android.OnActivityResultOwner", NemoActiveLogScreen.Presenter.class, getClass().getClassLoader());
    // The @UserPreference qualifier selects the GsonLocalSetting from which the presenter reads
    // its DocDataUserPreference.
    userProfile = (Binding<GsonLocalSetting>) linker.requestBinding("@com.valdato.service.UserPreference()/com.valdato.data.prefs.GsonLocalSetting", NemoActiveLogScreen.Presenter.class, getClass().getClassLoader());
    remoteServiceManager = (Binding<NemoRemoteServiceManager>) linker.requestBinding("com.lanreza.service.ipc.NemoRemoteServiceManager", NemoActiveLogScreen.Presenter.class, getClass().getClassLoader());
    bus = (Binding<EventBus>) linker.requestBinding("de.greenrobot.event.EventBus", NemoActiveLogScreen.Presenter.class, getClass().getClassLoader());
    // A nested class is keyed by its binary name, hence Main$Presenter.
    mainPresenter = (Binding<Main.Presenter>) linker.requestBinding("com.valdato.ui.core.Main$Presenter", NemoActiveLogScreen.Presenter.class, getClass().getClassLoader());
    bdiLogs = (Binding<BDILogs>) linker.requestBinding("com.lanreza.bdilogger.BDILogs", NemoActiveLogScreen.Presenter.class, getClass().getClassLoader());
    // Requests field injection of the FirstLevelPresenter superclass. The extra flags mean it need
    // not have injectable members and is treated as a library binding.
    supertype = (Binding<FirstLevelPresenter>) linker.requestBinding("members/com.valdato.ui.screen.FirstLevelPresenter", NemoActiveLogScreen.Presenter.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Used internally retrieve dependency information.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Eleven constructor arguments go into getBindings, and the superclass members binding goes
    // into the separate injectMembersBindings set.
    getBindings.add(flow);
    getBindings.add(activityOwner);
    getBindings.add(actionBarOwner);
    getBindings.add(userManager);
    getBindings.add(navigationDrawerOwner);
    getBindings.add(onActivityResultOwner);
    getBindings.add(userProfile);
    getBindings.add(remoteServiceManager);
    getBindings.add(bus);
    getBindings.add(mainPresenter);
    getBindings.add(bdiLogs);
    injectMembersBindings.add(supertype);
  }

  /**
   * Used internally to inject field and method dependencies.
   */
  @Override
  public void injectMembers(NemoActiveLogScreen.Presenter object) {
    // Only the superclass members are injected; the presenter's own fields are all set through the
    // constructor.
    supertype.injectMembers(object);
  }

  /**
   * Used internally to create instances of {@code NemoActiveLogScreen.Presenter} with
   * dependencies injected.
   */
  @Override
  public NemoActiveLogScreen.Presenter get() {
    // The values are passed in the exact order of the @Inject constructor's parameters. Reordering
    // the parameters there requires the same change here.
    NemoActiveLogScreen.Presenter result = new NemoActiveLogScreen.Presenter(flow.get(), activityOwner.get(), actionBarOwner.get(), userManager.get(), navigationDrawerOwner.get(), onActivityResultOwner.get(), userProfile.get(), remoteServiceManager.get(), bus.get(), mainPresenter.get(), bdiLogs.get());
    injectMembers(result);
    return result;
  }
}
