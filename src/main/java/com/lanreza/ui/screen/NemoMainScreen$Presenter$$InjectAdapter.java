/*
 * Builds NemoMainScreen.Presenter for the Dagger 1 object graph. attach asks the linker for
 * thirty-five constructor dependencies plus the members binding of FirstLevelPresenter.
 * getDependencies hands them to the graph so it can check and link them. get then reads each
 * binding in constructor order, constructs the presenter and runs member injection for the
 * superclass fields. The binding fields are filled once in attach and read in get and
 * injectMembers, so attach must come first.
 */
package com.lanreza.ui.screen;

import android.app.NotificationManager;

import com.lanreza.bdilogger.BDILogs;
import com.lanreza.data.CachedLocalData;
import com.lanreza.service.data.ActiveResultCalculator;
import com.lanreza.service.ipc.NemoRemoteServiceManager;
import com.valdato.data.UserManager;
import com.valdato.data.prefs.BooleanLocalSetting;
import com.valdato.data.prefs.GsonLocalSetting;
import com.valdato.data.prefs.IntLocalSetting;
import com.valdato.data.prefs.LongLocalSetting;
import com.valdato.data.prefs.StringLocalSetting;
import com.valdato.ui.android.ActionBarOwner;
import com.valdato.ui.android.ActivityOwner;
import com.valdato.ui.android.NavigationDrawerOwner;
import com.valdato.ui.android.OnActivityResultOwner;
import com.valdato.ui.core.Main;
import com.valdato.ui.screen.FirstLevelPresenter;
import com.valdato.util.DebugLogger;
import com.valdato.util.UserAccountData;
import com.squareup.picasso.Picasso;

import dagger.internal.Binding;
import dagger.internal.Linker;

import de.greenrobot.event.EventBus;

import flow.Flow;

import java.util.Set;

public final class NemoMainScreen$Presenter$$InjectAdapter extends Binding<NemoMainScreen.Presenter> {

  public NemoMainScreen$Presenter$$InjectAdapter() {
    // The first key serves provision requests and the second serves members-injection requests for
    // the same class. true makes the presenter a singleton in its graph, and the class itself is
    // recorded as the requester.
    super("com.lanreza.ui.screen.NemoMainScreen$Presenter", "members/com.lanreza.ui.screen.NemoMainScreen$Presenter", true, NemoMainScreen.Presenter.class);
  }

  /**
   * Each binding field stays null until attach runs; get and injectMembers dereference them
   * without checks.
   */
  private Binding<Flow> flow;
  private Binding<ActivityOwner> activityOwner;
  private Binding<ActionBarOwner> actionBarOwner;
  private Binding<UserManager> userManager;
  private Binding<NavigationDrawerOwner> navigationDrawerOwner;
  private Binding<UserAccountData> userAccountData;
  private Binding<EventBus> bus;
  private Binding<CachedLocalData> cachedLocalData;
  private Binding<ActiveResultCalculator> activeResultCalculator;
  /**
   * Several fields share the GsonLocalSetting type; this one uses the unqualified key, while the
   * others are told apart only by the qualifier prefix given in attach.
   */
  private Binding<GsonLocalSetting> activeGridSetting;
  /**
   * Same StringLocalSetting type as lastDateSetting, sessionTokenSetting and socialEventSetting;
   * only the ActiveTimeGridSetting qualifier, bound by NemoMainScreen.Module, separates it from
   * them.
   */
  private Binding<StringLocalSetting> activeTimeGridSetting;
  private Binding<LongLocalSetting> oldestTimeSetting;
  private Binding<StringLocalSetting> lastDateSetting;
  private Binding<IntLocalSetting> selfRecordOrderSetting;
  private Binding<Main.Presenter> mainPresenter;
  private Binding<GsonLocalSetting> userPreferenceSetting;
  private Binding<GsonLocalSetting> userProfile;
  private Binding<GsonLocalSetting> socialFriends;
  private Binding<GsonLocalSetting> robotSteps;
  private Binding<BooleanLocalSetting> multipleLoginSetting;
  private Binding<StringLocalSetting> socialEventSetting;
  private Binding<OnActivityResultOwner> onActivityResultOwner;
  private Binding<Picasso> picasso;
  private Binding<BDILogs> bdiLogs;
  private Binding<BooleanLocalSetting> instructionSetting;
  private Binding<BooleanLocalSetting> lineChartInstructionSetting;
  private Binding<BooleanLocalSetting> widgetInstructionSetting;
  private Binding<NemoRemoteServiceManager> remoteServiceManager;
  private Binding<StringLocalSetting> sessionTokenSetting;
  private Binding<BooleanLocalSetting> sensorHubSetting;
  private Binding<BooleanLocalSetting> lowSamplingSetting;
  private Binding<BooleanLocalSetting> showErrorDialogSetting;
  private Binding<BooleanLocalSetting> alreadyRejenSetting;
  private Binding<NotificationManager> notificationManager;
  private Binding<DebugLogger> debugLogger;
  /**
   * Holds the members binding of FirstLevelPresenter, used to fill fields declared on the
   * superclass rather than to build any object.
   */
  private Binding<FirstLevelPresenter> supertype;

  /**
   * attach only requests bindings from the linker; the returned bindings may not be linked yet, so
   * no value is read from them here.
   */
  @Override
  public void attach(Linker linker) {
    // The "@...MainScope()/" prefix qualifies the key, so this resolves to the Flow bound under
    // MainScope, not to an unqualified Flow; the drawer owner and activity-result owner use the
    // same prefix.
    flow = (Binding<Flow>) linker.requestBinding("@com.valdato.ui.core.MainScope()/flow.Flow", NemoMainScreen.Presenter.class, getClass().getClassLoader());
    activityOwner = (Binding<ActivityOwner>) linker.requestBinding("com.valdato.ui.android.ActivityOwner", NemoMainScreen.Presenter.class, getClass().getClassLoader());
    actionBarOwner = (Binding<ActionBarOwner>) linker.requestBinding("com.valdato.ui.android.ActionBarOwner", NemoMainScreen.Presenter.class, getClass().getClassLoader());
    userManager = (Binding<UserManager>) linker.requestBinding("com.valdato.data.UserManager", NemoMainScreen.Presenter.class, getClass().getClassLoader());
    navigationDrawerOwner = (Binding<NavigationDrawerOwner>) linker.requestBinding("@com.valdato.ui.core.MainScope()/com.valdato.ui.android.NavigationDrawerOwner", NemoMainScreen.Presenter.class, getClass().getClassLoader());
    userAccountData = (Binding<UserAccountData>) linker.requestBinding("com.valdato.util.UserAccountData", NemoMainScreen.Presenter.class, getClass().getClassLoader());
    bus = (Binding<EventBus>) linker.requestBinding("de.greenrobot.event.EventBus", NemoMainScreen.Presenter.class, getClass().getClassLoader());
    cachedLocalData = (Binding<CachedLocalData>) linker.requestBinding("com.lanreza.data.CachedLocalData", NemoMainScreen.Presenter.class, getClass().getClassLoader());
    activeResultCalculator = (Binding<ActiveResultCalculator>) linker.requestBinding("com.lanreza.service.data.ActiveResultCalculator", NemoMainScreen.Presenter.class, getClass().getClassLoader());
    // Unqualified key: it is satisfied by the plain GsonLocalSetting binding, unlike the qualified
    // GsonLocalSetting requests further down.
    activeGridSetting = (Binding<GsonLocalSetting>) linker.requestBinding("com.valdato.data.prefs.GsonLocalSetting", NemoMainScreen.Presenter.class, getClass().getClassLoader());
    activeTimeGridSetting = (Binding<StringLocalSetting>) linker.requestBinding("@com.lanreza.ui.view.data.Retention.ActiveTimeGridSetting()/com.valdato.data.prefs.StringLocalSetting", NemoMainScreen.Presenter.class, getClass().getClassLoader());
    oldestTimeSetting = (Binding<LongLocalSetting>) linker.requestBinding("@com.valdato.service.OldestTime()/com.valdato.data.prefs.LongLocalSetting", NemoMainScreen.Presenter.class, getClass().getClassLoader());
    lastDateSetting = (Binding<StringLocalSetting>) linker.requestBinding("@com.valdato.service.LastDate()/com.valdato.data.prefs.StringLocalSetting", NemoMainScreen.Presenter.class, getClass().getClassLoader());
    // Also unqualified, so selfRecordOrderSetting receives whatever IntLocalSetting the graph
    // binds without a qualifier.
    selfRecordOrderSetting = (Binding<IntLocalSetting>) linker.requestBinding("com.valdato.data.prefs.IntLocalSetting", NemoMainScreen.Presenter.class, getClass().getClassLoader());
    // Nested types appear in keys by their binary name with "$", as in Main$Presenter.
    mainPresenter = (Binding<Main.Presenter>) linker.requestBinding("com.valdato.ui.core.Main$Presenter", NemoMainScreen.Presenter.class, getClass().getClassLoader());
    userPreferenceSetting = (Binding<GsonLocalSetting>) linker.requestBinding("@com.valdato.service.UserPreference()/com.valdato.data.prefs.GsonLocalSetting", NemoMainScreen.Presenter.class, getClass().getClassLoader());
    userProfile = (Binding<GsonLocalSetting>) linker.requestBinding("@com.valdato.service.LocalUserProfile()/com.valdato.data.prefs.GsonLocalSetting", NemoMainScreen.Presenter.class, getClass().getClassLoader());
    socialFriends = (Binding<GsonLocalSetting>) linker.requestBinding("@com.valdato.service.SocialFriends()/com.valdato.data.prefs.GsonLocalSetting", NemoMainScreen.Presenter.class, getClass().getClassLoader());
    robotSteps = (Binding<GsonLocalSetting>) linker.requestBinding("@com.lanreza.ui.view.data.RobotSteps()/com.valdato.data.prefs.GsonLocalSetting", NemoMainScreen.Presenter.class, getClass().getClassLoader());
    // The prefix spells out the qualifier's full package and class name, so qualifiers with the
    // same simple name in different packages stay distinct keys.
    multipleLoginSetting = (Binding<BooleanLocalSetting>) linker.requestBinding("@com.valdato.ui.retention.MultipleLogin()/com.valdato.data.prefs.BooleanLocalSetting", NemoMainScreen.Presenter.class, getClass().getClassLoader());
    socialEventSetting = (Binding<StringLocalSetting>) linker.requestBinding("@com.lanreza.ui.view.data.Retention.SocialEvent()/com.valdato.data.prefs.StringLocalSetting", NemoMainScreen.Presenter.class, getClass().getClassLoader());
    onActivityResultOwner = (Binding<OnActivityResultOwner>) linker.requestBinding("@com.valdato.ui.core.MainScope()/com.valdato.ui.android.OnActivityResultOwner", NemoMainScreen.Presenter.class, getClass().getClassLoader());
    picasso = (Binding<Picasso>) linker.requestBinding("com.squareup.picasso.Picasso", NemoMainScreen.Presenter.class, getClass().getClassLoader());
    bdiLogs = (Binding<BDILogs>) linker.requestBinding("com.lanreza.bdilogger.BDILogs", NemoMainScreen.Presenter.class, getClass().getClassLoader());
    instructionSetting = (Binding<BooleanLocalSetting>) linker.requestBinding("@com.lanreza.service.MainInstruction()/com.valdato.data.prefs.BooleanLocalSetting", NemoMainScreen.Presenter.class, getClass().getClassLoader());
    lineChartInstructionSetting = (Binding<BooleanLocalSetting>) linker.requestBinding("@com.lanreza.service.ChartInstruction()/com.valdato.data.prefs.BooleanLocalSetting", NemoMainScreen.Presenter.class, getClass().getClassLoader());
    widgetInstructionSetting = (Binding<BooleanLocalSetting>) linker.requestBinding("@com.lanreza.service.WidgetInstruction()/com.valdato.data.prefs.BooleanLocalSetting", NemoMainScreen.Presenter.class, getClass().getClassLoader());
    remoteServiceManager = (Binding<NemoRemoteServiceManager>) linker.requestBinding("com.lanreza.service.ipc.NemoRemoteServiceManager", NemoMainScreen.Presenter.class, getClass().getClassLoader());
    // The SessionToken qualifier keeps this StringLocalSetting apart from the other
    // StringLocalSetting requests in this method.
    sessionTokenSetting = (Binding<StringLocalSetting>) linker.requestBinding("@com.valdato.data.api.SessionToken()/com.valdato.data.prefs.StringLocalSetting", NemoMainScreen.Presenter.class, getClass().getClassLoader());
    sensorHubSetting = (Binding<BooleanLocalSetting>) linker.requestBinding("@com.lanreza.service.SensorHub()/com.valdato.data.prefs.BooleanLocalSetting", NemoMainScreen.Presenter.class, getClass().getClassLoader());
    lowSamplingSetting = (Binding<BooleanLocalSetting>) linker.requestBinding("@com.lanreza.service.LowSamplingSensor()/com.valdato.data.prefs.BooleanLocalSetting", NemoMainScreen.Presenter.class, getClass().getClassLoader());
    showErrorDialogSetting = (Binding<BooleanLocalSetting>) linker.requestBinding("@com.lanreza.service.ShowErrorDialog()/com.valdato.data.prefs.BooleanLocalSetting", NemoMainScreen.Presenter.class, getClass().getClassLoader());
    alreadyRejenSetting = (Binding<BooleanLocalSetting>) linker.requestBinding("@com.lanreza.service.AlreadyRegenYearDoc()/com.valdato.data.prefs.BooleanLocalSetting", NemoMainScreen.Presenter.class, getClass().getClassLoader());
    // A platform service type is requested like any other key; some module in the graph must
    // provide it, or linking fails.
    notificationManager = (Binding<NotificationManager>) linker.requestBinding("android.app.NotificationManager", NemoMainScreen.Presenter.class, getClass().getClassLoader());
    debugLogger = (Binding<DebugLogger>) linker.requestBinding("com.valdato.util.DebugLogger", NemoMainScreen.Presenter.class, getClass().getClassLoader());
    // The extra arguments are false for mustHaveInjections, so a superclass with no injectable
    // members is accepted, and true for library.
    supertype = (Binding<FirstLevelPresenter>) linker.requestBinding("members/com.valdato.ui.screen.FirstLevelPresenter", NemoMainScreen.Presenter.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Constructor dependencies go into getBindings so the graph can validate them and detect
    // cycles before any get call.
    getBindings.add(flow);
    getBindings.add(activityOwner);
    getBindings.add(actionBarOwner);
    getBindings.add(userManager);
    getBindings.add(navigationDrawerOwner);
    getBindings.add(userAccountData);
    getBindings.add(bus);
    getBindings.add(cachedLocalData);
    getBindings.add(activeResultCalculator);
    getBindings.add(activeGridSetting);
    getBindings.add(activeTimeGridSetting);
    getBindings.add(oldestTimeSetting);
    getBindings.add(lastDateSetting);
    getBindings.add(selfRecordOrderSetting);
    getBindings.add(mainPresenter);
    getBindings.add(userPreferenceSetting);
    getBindings.add(userProfile);
    getBindings.add(socialFriends);
    getBindings.add(robotSteps);
    getBindings.add(multipleLoginSetting);
    getBindings.add(socialEventSetting);
    getBindings.add(onActivityResultOwner);
    getBindings.add(picasso);
    getBindings.add(bdiLogs);
    getBindings.add(instructionSetting);
    getBindings.add(lineChartInstructionSetting);
    getBindings.add(widgetInstructionSetting);
    getBindings.add(remoteServiceManager);
    getBindings.add(sessionTokenSetting);
    getBindings.add(sensorHubSetting);
    getBindings.add(lowSamplingSetting);
    getBindings.add(showErrorDialogSetting);
    getBindings.add(alreadyRejenSetting);
    getBindings.add(notificationManager);
    getBindings.add(debugLogger);
    // The superclass binding goes into the members-injection set because it only injects fields of
    // an object that already exists.
    injectMembersBindings.add(supertype);
  }

  /**
   * get constructs a new presenter on every call; the singleton flag passed to the base
   * constructor lets the graph cache the result, so this normally runs once per graph.
   */
  @Override
  public NemoMainScreen.Presenter get() {
    // Argument order must mirror the Presenter constructor's parameter list exactly. Many
    // neighbours share a type, such as the StringLocalSetting and BooleanLocalSetting ones, so a
    // swap would still compile while wiring the wrong setting.
    NemoMainScreen.Presenter result = new NemoMainScreen.Presenter(flow.get(), activityOwner.get(), actionBarOwner.get(), userManager.get(), navigationDrawerOwner.get(), userAccountData.get(), bus.get(), cachedLocalData.get(), activeResultCalculator.get(), activeGridSetting.get(), activeTimeGridSetting.get(), oldestTimeSetting.get(), lastDateSetting.get(), selfRecordOrderSetting.get(), mainPresenter.get(), userPreferenceSetting.get(), userProfile.get(), socialFriends.get(), robotSteps.get(), multipleLoginSetting.get(), socialEventSetting.get(), onActivityResultOwner.get(), picasso.get(), bdiLogs.get(), instructionSetting.get(), lineChartInstructionSetting.get(), widgetInstructionSetting.get(), remoteServiceManager.get(), sessionTokenSetting.get(), sensorHubSetting.get(), lowSamplingSetting.get(), showErrorDialogSetting.get(), alreadyRejenSetting.get(), notificationManager.get(), debugLogger.get());
    // Field injection runs only after construction, so the constructor cannot rely on any field
    // that FirstLevelPresenter receives by injection.
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(NemoMainScreen.Presenter object) {
    // This adapter injects no fields of its own; it delegates entirely to the FirstLevelPresenter
    // members binding.
    supertype.injectMembers(object);
  }

}
