package com.lanreza.ui.screen;

import com.lanreza.bdilogger.BDILogs;
import com.lanreza.data.CachedLocalData;
import com.lanreza.service.data.ActiveResultCalculator;
import com.lanreza.service.ipc.NemoRemoteServiceManager;
import com.valdato.data.UserManager;
import com.valdato.data.prefs.BooleanLocalSetting;
import com.valdato.data.prefs.GsonLocalSetting;
import com.valdato.data.prefs.LongLocalSetting;
import com.valdato.ui.android.ActionBarOwner;
import com.valdato.ui.android.ActivityOwner;
import com.valdato.ui.android.NavigationDrawerOwner;
import com.valdato.ui.core.Main;
import com.valdato.ui.screen.FirstLevelPresenter;
import com.valdato.util.UserAccountData;

import dagger.internal.Binding;
import dagger.internal.Linker;

import de.greenrobot.event.EventBus;

import flow.Flow;

import java.util.Set;

/**
 * A {@code javax.inject.Provider<T>} implementation that retrieves injectable constructor arguments
 * for {@link NemoProfileScreen.Presenter} then invokes the {@code @Inject}-annotated constructor to create instances and
 * inject the appropriate fields.
 *
 * <p>{@code @generated} from {@link NemoProfileScreen.Presenter}.
 */
public final class NemoProfileScreen$Presenter$$InjectAdapter extends Binding<NemoProfileScreen.Presenter> {
  private Binding<Flow> flow;

  private Binding<ActivityOwner> activityOwner;

  private Binding<ActionBarOwner> actionBarOwner;

  private Binding<UserManager> userManager;

  private Binding<NavigationDrawerOwner> navigationDrawerOwner;

  private Binding<CachedLocalData> cachedLocalData;

  private Binding<GsonLocalSetting> userPreferenceSetting;

  private Binding<BooleanLocalSetting> completedSetting;

  private Binding<LongLocalSetting> oldestTimeSetting;

  private Binding<GsonLocalSetting> userProfile;

  private Binding<GsonLocalSetting> symbolProfile;

  private Binding<BooleanLocalSetting> instructionSetting;

  private Binding<BooleanLocalSetting> lineChartInstructionSetting;

  private Binding<BooleanLocalSetting> widgetInstructionSetting;

  private Binding<EventBus> bus;

  private Binding<BDILogs> bdiLogs;

  private Binding<ActiveResultCalculator> calculator;

  private Binding<Main.Presenter> mainPresenter;

  private Binding<UserAccountData> userAccountData;

  private Binding<NemoRemoteServiceManager> remoteServiceManager;

  private Binding<FirstLevelPresenter> supertype;

  public NemoProfileScreen$Presenter$$InjectAdapter() {
    super("com.lanreza.ui.screen.NemoProfileScreen$Presenter", "members/com.lanreza.ui.screen.NemoProfileScreen$Presenter", true, NemoProfileScreen.Presenter.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    flow = (Binding<Flow>) linker.requestBinding("@com.valdato.ui.core.MainScope()/flow.Flow", NemoProfileScreen.Presenter.class, getClass().getClassLoader());
    activityOwner = (Binding<ActivityOwner>) linker.requestBinding("com.valdato.ui.android.ActivityOwner", NemoProfileScreen.Presenter.class, getClass().getClassLoader());
    actionBarOwner = (Binding<ActionBarOwner>) linker.requestBinding("com.valdato.ui.android.ActionBarOwner", NemoProfileScreen.Presenter.class, getClass().getClassLoader());
    userManager = (Binding<UserManager>) linker.requestBinding("com.valdato.data.UserManager", NemoProfileScreen.Presenter.class, getClass().getClassLoader());
    navigationDrawerOwner = (Binding<NavigationDrawerOwner>) linker.requestBinding("@com.valdato.ui.core.MainScope()/com.valdato.ui.android.NavigationDrawerOwner", NemoProfileScreen.Presenter.class, getClass().getClassLoader());
    cachedLocalData = (Binding<CachedLocalData>) linker.requestBinding("com.lanreza.data.CachedLocalData", NemoProfileScreen.Presenter.class, getClass().getClassLoader());
    userPreferenceSetting = (Binding<GsonLocalSetting>) linker.requestBinding("@com.valdato.service.UserPreference()/com.valdato.data.prefs.GsonLocalSetting", NemoProfileScreen.Presenter.class, getClass().getClassLoader());
    completedSetting = (Binding<BooleanLocalSetting>) linker.requestBinding("@com.valdato.ui.onboarding.CompletedFirstSetting()/com.valdato.data.prefs.BooleanLocalSetting", NemoProfileScreen.Presenter.class, getClass().getClassLoader());
    oldestTimeSetting = (Binding<LongLocalSetting>) linker.requestBinding("@com.valdato.service.OldestTime()/com.valdato.data.prefs.LongLocalSetting", NemoProfileScreen.Presenter.class, getClass().getClassLoader());
    userProfile = (Binding<GsonLocalSetting>) linker.requestBinding("@com.valdato.service.LocalUserProfile()/com.valdato.data.prefs.GsonLocalSetting", NemoProfileScreen.Presenter.class, getClass().getClassLoader());
    symbolProfile = (Binding<GsonLocalSetting>) linker.requestBinding("@com.lanreza.data.symbol.SymbolProfile()/com.valdato.data.prefs.GsonLocalSetting", NemoProfileScreen.Presenter.class, getClass().getClassLoader());
    instructionSetting = (Binding<BooleanLocalSetting>) linker.requestBinding("@com.lanreza.service.MainInstruction()/com.valdato.data.prefs.BooleanLocalSetting", NemoProfileScreen.Presenter.class, getClass().getClassLoader());
    lineChartInstructionSetting = (Binding<BooleanLocalSetting>) linker.requestBinding("@com.lanreza.service.ChartInstruction()/com.valdato.data.prefs.BooleanLocalSetting", NemoProfileScreen.Presenter.class, getClass().getClassLoader());
    widgetInstructionSetting = (Binding<BooleanLocalSetting>) linker.requestBinding("@com.lanreza.service.WidgetInstruction()/com.valdato.data.prefs.BooleanLocalSetting", NemoProfileScreen.Presenter.class, getClass().getClassLoader());
    bus = (Binding<EventBus>) linker.requestBinding("de.greenrobot.event.EventBus", NemoProfileScreen.Presenter.class, getClass().getClassLoader());
    bdiLogs = (Binding<BDILogs>) linker.requestBinding("com.lanreza.bdilogger.BDILogs", NemoProfileScreen.Presenter.class, getClass().getClassLoader());
    calculator = (Binding<ActiveResultCalculator>) linker.requestBinding("com.lanreza.service.data.ActiveResultCalculator", NemoProfileScreen.Presenter.class, getClass().getClassLoader());
    mainPresenter = (Binding<Main.Presenter>) linker.requestBinding("com.valdato.ui.core.Main$Presenter", NemoProfileScreen.Presenter.class, getClass().getClassLoader());
    userAccountData = (Binding<UserAccountData>) linker.requestBinding("com.valdato.util.UserAccountData", NemoProfileScreen.Presenter.class, getClass().getClassLoader());
    remoteServiceManager = (Binding<NemoRemoteServiceManager>) linker.requestBinding("com.lanreza.service.ipc.NemoRemoteServiceManager", NemoProfileScreen.Presenter.class, getClass().getClassLoader());
    supertype = (Binding<FirstLevelPresenter>) linker.requestBinding("members/com.valdato.ui.screen.FirstLevelPresenter", NemoProfileScreen.Presenter.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    getBindings.add(flow);
    getBindings.add(activityOwner);
    getBindings.add(actionBarOwner);
    getBindings.add(userManager);
    getBindings.add(navigationDrawerOwner);
    getBindings.add(cachedLocalData);
    getBindings.add(userPreferenceSetting);
    getBindings.add(completedSetting);
    getBindings.add(oldestTimeSetting);
    getBindings.add(userProfile);
    getBindings.add(symbolProfile);
    getBindings.add(instructionSetting);
    getBindings.add(lineChartInstructionSetting);
    getBindings.add(widgetInstructionSetting);
    getBindings.add(bus);
    getBindings.add(bdiLogs);
    getBindings.add(calculator);
    getBindings.add(mainPresenter);
    getBindings.add(userAccountData);
    getBindings.add(remoteServiceManager);
    injectMembersBindings.add(supertype);
  }

  @Override
  public NemoProfileScreen.Presenter get() {
    NemoProfileScreen.Presenter result = new NemoProfileScreen.Presenter(flow.get(), activityOwner.get(), actionBarOwner.get(), userManager.get(), navigationDrawerOwner.get(), cachedLocalData.get(), userPreferenceSetting.get(), completedSetting.get(), oldestTimeSetting.get(), userProfile.get(), symbolProfile.get(), instructionSetting.get(), lineChartInstructionSetting.get(), widgetInstructionSetting.get(), bus.get(), bdiLogs.get(), calculator.get(), mainPresenter.get(), userAccountData.get(), remoteServiceManager.get());
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(NemoProfileScreen.Presenter object) {
    supertype.injectMembers(object);
  }
}
