package com.lanreza.ui.screen;

import com.lanreza.bdilogger.BDILogs;
import com.lanreza.data.CachedLocalData;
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
 * A binding from the members/ of an {@link java.lang.Object instance} to the unqualified
 * dependencies required to satisfy {@code @Inject} annotations on that object.
 */
public final class NemoSettingScreen$Presenter$$InjectAdapter extends Binding<NemoSettingScreen.Presenter> {
  private Binding<Flow> flow;
  private Binding<ActivityOwner> activityOwner;
  private Binding<ActionBarOwner> actionBarOwner;
  private Binding<UserManager> userManager;
  private Binding<CachedLocalData> cachedLocalData;
  private Binding<GsonLocalSetting> userGsonSetting;
  private Binding<NavigationDrawerOwner> navigationDrawerOwner;
  private Binding<Main.Presenter> mainPresenter;
  private Binding<BDILogs> bdiLogs;
  private Binding<FirstLevelPresenter> supertype;

  public NemoSettingScreen$Presenter$$InjectAdapter() {
    // Provide key and members key for Presenter. true makes the binding a singleton, matching
    // @Singleton on the class.
    super("com.lanreza.ui.screen.NemoSettingScreen$Presenter", "members/com.lanreza.ui.screen.NemoSettingScreen$Presenter", true, NemoSettingScreen.Presenter.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @Override
  public void attach(Linker linker) {
    // Qualified keys take the form "@annotation()/type". Dropping the qualifier would resolve to a
    // different, unqualified binding.
    flow = (Binding<Flow>) linker.requestBinding("@com.valdato.ui.core.MainScope()/flow.Flow", NemoSettingScreen.Presenter.class, getClass().getClassLoader());
    activityOwner = (Binding<ActivityOwner>) linker.requestBinding("com.valdato.ui.android.ActivityOwner", NemoSettingScreen.Presenter.class, getClass().getClassLoader());
    actionBarOwner = (Binding<ActionBarOwner>) linker.requestBinding("com.valdato.ui.android.ActionBarOwner", NemoSettingScreen.Presenter.class, getClass().getClassLoader());
    userManager = (Binding<UserManager>) linker.requestBinding("com.valdato.data.UserManager", NemoSettingScreen.Presenter.class, getClass().getClassLoader());
    cachedLocalData = (Binding<CachedLocalData>) linker.requestBinding("com.lanreza.data.CachedLocalData", NemoSettingScreen.Presenter.class, getClass().getClassLoader());
    // The UserPreference qualifier picks which GsonLocalSetting the presenter reads preferences
    // from.
    userGsonSetting = (Binding<GsonLocalSetting>) linker.requestBinding("@com.valdato.service.UserPreference()/com.valdato.data.prefs.GsonLocalSetting", NemoSettingScreen.Presenter.class, getClass().getClassLoader());
    navigationDrawerOwner = (Binding<NavigationDrawerOwner>) linker.requestBinding("@com.valdato.ui.core.MainScope()/com.valdato.ui.android.NavigationDrawerOwner", NemoSettingScreen.Presenter.class, getClass().getClassLoader());
    mainPresenter = (Binding<Main.Presenter>) linker.requestBinding("com.valdato.ui.core.Main$Presenter", NemoSettingScreen.Presenter.class, getClass().getClassLoader());
    bdiLogs = (Binding<BDILogs>) linker.requestBinding("com.lanreza.bdilogger.BDILogs", NemoSettingScreen.Presenter.class, getClass().getClassLoader());
    // The superclass is requested by members key only, so FirstLevelPresenter's @Inject fields are
    // filled on this instance. The trailing flags let that binding exist even with no injectable
    // members.
    supertype = (Binding<FirstLevelPresenter>) linker.requestBinding("members/com.valdato.ui.screen.FirstLevelPresenter", NemoSettingScreen.Presenter.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Used internally gather the entirety of this binding's dependencies.
   *
   * @param getBindings a non-null set to which all dependency {@link Binding}s
   *     will be added.
   * @param injectMembersBindings a non-null set to which
   *     {@link Binding#injectMembers(Object) injectable} dependencies will be
   *     added.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Constructor arguments go into getBindings. The superclass member injection is listed apart
    // because it runs on an object that is already built.
    getBindings.add(flow);
    getBindings.add(activityOwner);
    getBindings.add(actionBarOwner);
    getBindings.add(userManager);
    getBindings.add(cachedLocalData);
    getBindings.add(userGsonSetting);
    getBindings.add(navigationDrawerOwner);
    getBindings.add(mainPresenter);
    getBindings.add(bdiLogs);
    injectMembersBindings.add(supertype);
  }

  /**
   * Returns the fully provisioned instance satisfying this binding. The
   * returned object should be fully initialized including all of its {@code
   * Inject} members.
   */
  @Override
  public NemoSettingScreen.Presenter get() {
    // Argument order must match the parameter order of the @Inject constructor.
    NemoSettingScreen.Presenter result = new NemoSettingScreen.Presenter(flow.get(), activityOwner.get(), actionBarOwner.get(), userManager.get(), cachedLocalData.get(), userGsonSetting.get(), navigationDrawerOwner.get(), mainPresenter.get(), bdiLogs.get());
    // Superclass fields are injected after the constructor returns, so the Presenter constructor
    // cannot rely on them.
    injectMembers(result);
    return result;
  }

  /**
   * Injects any {@code Inject} annotated fields/ of the specified {@code
   * object} and its supertypes.
   *
   * <p>If an object's supertype has dependencies/ but its subtype does not, it
   * is permissible to invoke this method directly on the subtype.
   *
   * @param object the instance whose fields/ should be injected.
   */
  @Override
  public void injectMembers(NemoSettingScreen.Presenter object) {
    supertype.injectMembers(object);
  }

}
