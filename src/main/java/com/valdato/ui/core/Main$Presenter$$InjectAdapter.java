/*
 * Builds Main.Presenter for the injector. attach looks up one binding per constructor argument
 * plus a members binding for the FlowPresenter base class. getDependencies reports them, and get()
 * constructs the presenter and then runs the base-class field injection. attach must finish before
 * get() or injectMembers, since both read the fields it fills in.
 */
package com.valdato.ui.core;

import com.valdato.data.UserManager;
import com.valdato.data.api.LocalServerService;
import com.valdato.data.prefs.BooleanLocalSetting;
import com.valdato.data.prefs.GsonLocalSetting;
import com.valdato.ui.android.ActionBarOwner;
import com.valdato.ui.android.ActivityOwner;
import com.valdato.ui.flow.FlowPresenter;

import dagger.internal.Binding;
import dagger.internal.Linker;

import flow.Parcer;

import java.util.Set;

/**
 * A binding for {@code Presenter}
 */
public final class Main$Presenter$$InjectAdapter extends Binding<Main.Presenter> {
  /**
   * The field order matches the constructor's parameter order, which get() depends on when it
   * passes the values.
   */
  private Binding<Parcer<Object>> flowParcer;
  private Binding<ActivityOwner> activityOwner;
  private Binding<ActionBarOwner> actionBarOwner;
  private Binding<UserManager> userManager;
  private Binding<BooleanLocalSetting> completedTour;
  private Binding<LocalServerService> service;
  private Binding<BooleanLocalSetting> completedFirstSetting;
  private Binding<GsonLocalSetting> userProfile;
  private Binding<GsonLocalSetting> userPreferenceSetting;
  /**
   * Holds injection for the FlowPresenter superclass's members, not a way to build one.
   */
  private Binding<FlowPresenter> supertype;

  public Main$Presenter$$InjectAdapter() {
    // The third argument marks the binding as a singleton, matching @Singleton on Presenter, so
    // the injector keeps one instance.
    super("com.valdato.ui.core.Main$Presenter", "members/com.valdato.ui.core.Main$Presenter", true, com.valdato.ui.core.Main.Presenter.class);
  }

  @SuppressWarnings("unchecked")
  @Override public void attach(Linker linker) {
    flowParcer = (Binding<Parcer<Object>>) linker.requestBinding("flow.Parcer<java.lang.Object>", com.valdato.ui.core.Main.Presenter.class, getClass().getClassLoader());
    activityOwner = (Binding<ActivityOwner>) linker.requestBinding("com.valdato.ui.android.ActivityOwner", com.valdato.ui.core.Main.Presenter.class, getClass().getClassLoader());
    actionBarOwner = (Binding<ActionBarOwner>) linker.requestBinding("com.valdato.ui.android.ActionBarOwner", com.valdato.ui.core.Main.Presenter.class, getClass().getClassLoader());
    userManager = (Binding<UserManager>) linker.requestBinding("com.valdato.data.UserManager", com.valdato.ui.core.Main.Presenter.class, getClass().getClassLoader());
    // Two BooleanLocalSetting dependencies exist, so the key carries the qualifier annotation to
    // pick the one for the completed tour; the later settings are qualified the same way.
    completedTour = (Binding<BooleanLocalSetting>) linker.requestBinding("@com.valdato.ui.onboarding.CompletedTour()/com.valdato.data.prefs.BooleanLocalSetting", com.valdato.ui.core.Main.Presenter.class, getClass().getClassLoader());
    service = (Binding<LocalServerService>) linker.requestBinding("com.valdato.data.api.LocalServerService", com.valdato.ui.core.Main.Presenter.class, getClass().getClassLoader());
    completedFirstSetting = (Binding<BooleanLocalSetting>) linker.requestBinding("@com.valdato.ui.onboarding.CompletedFirstSetting()/com.valdato.data.prefs.BooleanLocalSetting", com.valdato.ui.core.Main.Presenter.class, getClass().getClassLoader());
    userProfile = (Binding<GsonLocalSetting>) linker.requestBinding("@com.valdato.service.LocalUserProfile()/com.valdato.data.prefs.GsonLocalSetting", com.valdato.ui.core.Main.Presenter.class, getClass().getClassLoader());
    userPreferenceSetting = (Binding<GsonLocalSetting>) linker.requestBinding("@com.valdato.service.UserPreference()/com.valdato.data.prefs.GsonLocalSetting", com.valdato.ui.core.Main.Presenter.class, getClass().getClassLoader());
    // The members/ key asks only for field injection into FlowPresenter, and unlike the other
    // requests it carries two extra flags.
    supertype = (Binding<FlowPresenter>) linker.requestBinding("members/com.valdato.ui.flow.FlowPresenter", com.valdato.ui.core.Main.Presenter.class, getClass().getClassLoader(), false, true);
  }

  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Constructor arguments go in the first set and the superclass member injection in the second,
    // so the injector links both before get() runs.
    getBindings.add(flowParcer);
    getBindings.add(activityOwner);
    getBindings.add(actionBarOwner);
    getBindings.add(userManager);
    getBindings.add(completedTour);
    getBindings.add(service);
    getBindings.add(completedFirstSetting);
    getBindings.add(userProfile);
    getBindings.add(userPreferenceSetting);
    injectMembersBindings.add(supertype);
  }

  @Override public com.valdato.ui.core.Main.Presenter get() {
    // Each dependency is fetched at construction time, in the same order as the Presenter
    // constructor's parameters.
    com.valdato.ui.core.Main.Presenter result = new com.valdato.ui.core.Main.Presenter(flowParcer.get(), activityOwner.get(), actionBarOwner.get(), userManager.get(), completedTour.get(), service.get(), completedFirstSetting.get(), userProfile.get(), userPreferenceSetting.get());
    // Field injection runs only after the constructor returns, so the constructor cannot use
    // anything the superclass gets injected.
    injectMembers(result);
    return result;
  }

  @Override public void injectMembers(com.valdato.ui.core.Main.Presenter object) {
    // Presenter adds no injected fields of its own, so member injection is just the superclass's.
    supertype.injectMembers(object);
  }

}
