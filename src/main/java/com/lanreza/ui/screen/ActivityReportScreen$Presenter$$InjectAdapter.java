/*
 * Lets Dagger create and inject ActivityReportScreen.Presenter. attach asks the Linker for one
 * binding per dependency and keeps each one in a field. get then builds the presenter from the
 * twelve constructor bindings and runs injectMembers on it. injectMembers sets mBDILogs and hands
 * the object to the FirstLevelPresenter members binding, so fields declared in the superclass are
 * filled too. attach must run before get or injectMembers, because every binding field is null
 * until then; getDependencies reports construction bindings and member-injection bindings as
 * separate sets.
 */
package com.lanreza.ui.screen;

import com.lanreza.analysis.AnalysisDocumentMediator;
import com.lanreza.bdilogger.BDILogs;
import com.lanreza.service.ipc.NemoRemoteServiceManager;
import com.valdato.data.UserManager;
import com.valdato.data.prefs.BooleanLocalSetting;
import com.valdato.data.prefs.GsonLocalSetting;
import com.valdato.data.prefs.IntLocalSetting;
import com.valdato.data.prefs.LongLocalSetting;
import com.valdato.ui.android.ActionBarOwner;
import com.valdato.ui.android.ActivityOwner;
import com.valdato.ui.android.NavigationDrawerOwner;
import com.valdato.ui.core.Main;
import com.valdato.ui.screen.FirstLevelPresenter;

import dagger.internal.Binding;
import dagger.internal.Linker;

import flow.Flow;

import java.util.Set;

public final class ActivityReportScreen$Presenter$$InjectAdapter extends Binding<ActivityReportScreen.Presenter> {
  /**
   * One binding per injected value, named after the parameter or field it feeds; each is assigned
   * only in attach.
   */
  private Binding<Flow> flowBinding;
  private Binding<ActivityOwner> activityOwnerBinding;
  private Binding<UserManager> userManagerBinding;
  private Binding<NavigationDrawerOwner> navigationDrawerOwnerBinding;
  private Binding<ActionBarOwner> actionBarOwnerBinding;
  private Binding<AnalysisDocumentMediator> analysisDocumentMediatorBinding;
  private Binding<LongLocalSetting> oldestTimeSettingBinding;
  private Binding<Main.Presenter> mainPresenterBinding;
  private Binding<BooleanLocalSetting> batchSensorSettingBinding;
  private Binding<NemoRemoteServiceManager> remoteServiceManagerBinding;
  private Binding<IntLocalSetting> historyModesBinding;
  private Binding<GsonLocalSetting> userPreferenceSettingBinding;
  private Binding<BDILogs> bdiLogsBinding;
  private Binding<FirstLevelPresenter> supertypeBinding;

  public ActivityReportScreen$Presenter$$InjectAdapter() {
    // Other bindings use the first key to request a Presenter, and the second key, with the
    // members/ prefix, serves member injection alone. true marks the binding as a singleton,
    // matching @Singleton on the class.
    super("com.lanreza.ui.screen.ActivityReportScreen$Presenter", "members/com.lanreza.ui.screen.ActivityReportScreen$Presenter", true, ActivityReportScreen.Presenter.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @SuppressWarnings("unchecked")
  @Override
  public void attach(Linker linker) {
    // A key of the form @Qualifier()/Type names a qualified binding, so this Flow must come from a
    // @MainScope provider. Each key string must match the qualifier and type of the matching
    // Presenter constructor parameter exactly, or the Linker cannot resolve it.
    flowBinding = (Binding<Flow>) linker.requestBinding("@com.valdato.ui.core.MainScope()/flow.Flow", ActivityReportScreen.Presenter.class, getClass().getClassLoader());
    activityOwnerBinding = (Binding<ActivityOwner>) linker.requestBinding("com.valdato.ui.android.ActivityOwner", ActivityReportScreen.Presenter.class, getClass().getClassLoader());
    userManagerBinding = (Binding<UserManager>) linker.requestBinding("com.valdato.data.UserManager", ActivityReportScreen.Presenter.class, getClass().getClassLoader());
    navigationDrawerOwnerBinding = (Binding<NavigationDrawerOwner>) linker.requestBinding("@com.valdato.ui.core.MainScope()/com.valdato.ui.android.NavigationDrawerOwner", ActivityReportScreen.Presenter.class, getClass().getClassLoader());
    actionBarOwnerBinding = (Binding<ActionBarOwner>) linker.requestBinding("com.valdato.ui.android.ActionBarOwner", ActivityReportScreen.Presenter.class, getClass().getClassLoader());
    analysisDocumentMediatorBinding = (Binding<AnalysisDocumentMediator>) linker.requestBinding("com.lanreza.analysis.AnalysisDocumentMediator", ActivityReportScreen.Presenter.class, getClass().getClassLoader());
    // Settings of the same type are told apart only by their qualifiers, which lets several
    // LongLocalSetting, IntLocalSetting or GsonLocalSetting bindings live in one graph. Dropping
    // the prefix would request an unqualified setting instead.
    oldestTimeSettingBinding = (Binding<LongLocalSetting>) linker.requestBinding("@com.valdato.service.OldestTime()/com.valdato.data.prefs.LongLocalSetting", ActivityReportScreen.Presenter.class, getClass().getClassLoader());
    mainPresenterBinding = (Binding<Main.Presenter>) linker.requestBinding("com.valdato.ui.core.Main$Presenter", ActivityReportScreen.Presenter.class, getClass().getClassLoader());
    batchSensorSettingBinding = (Binding<BooleanLocalSetting>) linker.requestBinding("@com.lanreza.service.BatchSensor()/com.valdato.data.prefs.BooleanLocalSetting", ActivityReportScreen.Presenter.class, getClass().getClassLoader());
    remoteServiceManagerBinding = (Binding<NemoRemoteServiceManager>) linker.requestBinding("com.lanreza.service.ipc.NemoRemoteServiceManager", ActivityReportScreen.Presenter.class, getClass().getClassLoader());
    historyModesBinding = (Binding<IntLocalSetting>) linker.requestBinding("@com.lanreza.ui.view.data.Retention.HistoryModes()/com.valdato.data.prefs.IntLocalSetting", ActivityReportScreen.Presenter.class, getClass().getClassLoader());
    userPreferenceSettingBinding = (Binding<GsonLocalSetting>) linker.requestBinding("@com.valdato.service.UserPreference()/com.valdato.data.prefs.GsonLocalSetting", ActivityReportScreen.Presenter.class, getClass().getClassLoader());
    bdiLogsBinding = (Binding<BDILogs>) linker.requestBinding("com.lanreza.bdilogger.BDILogs", ActivityReportScreen.Presenter.class, getClass().getClassLoader());
    // Requested by its members/ key, so this binding only injects the fields FirstLevelPresenter
    // declares and never constructs a FirstLevelPresenter itself.
    supertypeBinding = (Binding<FirstLevelPresenter>) linker.requestBinding("members/com.valdato.ui.screen.FirstLevelPresenter", ActivityReportScreen.Presenter.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Constructor bindings go in the first set and the field and superclass bindings in the second,
   * mirroring how get and injectMembers use them.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    getBindings.add(flowBinding);
    getBindings.add(activityOwnerBinding);
    getBindings.add(userManagerBinding);
    getBindings.add(navigationDrawerOwnerBinding);
    getBindings.add(actionBarOwnerBinding);
    getBindings.add(analysisDocumentMediatorBinding);
    getBindings.add(oldestTimeSettingBinding);
    getBindings.add(mainPresenterBinding);
    getBindings.add(batchSensorSettingBinding);
    getBindings.add(remoteServiceManagerBinding);
    getBindings.add(historyModesBinding);
    getBindings.add(userPreferenceSettingBinding);
    injectMembersBindings.add(bdiLogsBinding);
    injectMembersBindings.add(supertypeBinding);
  }

  @Override
  public ActivityReportScreen.Presenter get() {
    // Arguments are passed by position, so their order must match the Presenter constructor's
    // parameter order.
    ActivityReportScreen.Presenter result = new ActivityReportScreen.Presenter(flowBinding.get(), activityOwnerBinding.get(), userManagerBinding.get(), navigationDrawerOwnerBinding.get(), actionBarOwnerBinding.get(), analysisDocumentMediatorBinding.get(), oldestTimeSettingBinding.get(), mainPresenterBinding.get(), batchSensorSettingBinding.get(), remoteServiceManagerBinding.get(), historyModesBinding.get(), userPreferenceSettingBinding.get());
    // Member injection happens only after the constructor returns, so mBDILogs is still null
    // inside the Presenter constructor.
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(ActivityReportScreen.Presenter object) {
    // The subclass field is set before the superclass members are injected.
    object.mBDILogs = bdiLogsBinding.get();
    supertypeBinding.injectMembers(object);
  }

}
