/*
 * Dagger binding that constructs TourScreen.Presenter. attach links a binding for each of the five
 * constructor arguments and one for the ViewPresenter supertype members, and getDependencies
 * exposes them to the graph. get then builds the presenter and injects its inherited members. get
 * must not run before attach, because the binding fields stay null until then.
 */
package com.valdato.ui.screen;

import com.valdato.data.UserManager;
import com.valdato.data.prefs.BooleanLocalSetting;
import com.valdato.data.prefs.IntLocalSetting;
import com.valdato.ui.android.ActivityOwner;

import dagger.internal.Binding;
import dagger.internal.Linker;

import flow.Flow;

import java.util.Set;

import mortar.ViewPresenter;

public final class TourScreen$Presenter$$InjectAdapter extends Binding<TourScreen.Presenter> {
  private Binding<Flow> flow;
  private Binding<IntLocalSetting> seenTourPage;
  private Binding<BooleanLocalSetting> completedTour;
  private Binding<UserManager> userManager;
  private Binding<ActivityOwner> activityOwner;
  private Binding<ViewPresenter> supertype;

  public TourScreen$Presenter$$InjectAdapter() {
    // The third argument marks the binding as a singleton, in line with the presenter's @Singleton
    // scope.
    super("com.valdato.ui.screen.TourScreen$Presenter", "members/com.valdato.ui.screen.TourScreen$Presenter", true, TourScreen.Presenter.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    // The Flow is requested under the OnboardingScope qualifier, so only a Flow bound with that
    // qualifier satisfies it.
    flow = (Binding<Flow>) linker.requestBinding("@com.valdato.ui.onboarding.OnboardingScope()/flow.Flow", TourScreen.Presenter.class, getClass().getClassLoader());
    seenTourPage = (Binding<IntLocalSetting>) linker.requestBinding("@com.valdato.ui.onboarding.SeenTourPage()/com.valdato.data.prefs.IntLocalSetting", TourScreen.Presenter.class, getClass().getClassLoader());
    completedTour = (Binding<BooleanLocalSetting>) linker.requestBinding("@com.valdato.ui.onboarding.CompletedTour()/com.valdato.data.prefs.BooleanLocalSetting", TourScreen.Presenter.class, getClass().getClassLoader());
    userManager = (Binding<UserManager>) linker.requestBinding("com.valdato.data.UserManager", TourScreen.Presenter.class, getClass().getClassLoader());
    activityOwner = (Binding<ActivityOwner>) linker.requestBinding("com.valdato.ui.android.ActivityOwner", TourScreen.Presenter.class, getClass().getClassLoader());
    // The two extra flags relax the checks on this superclass binding, so ViewPresenter does not
    // need to declare injectable members.
    supertype = (Binding<ViewPresenter>) linker.requestBinding("members/mortar.ViewPresenter", TourScreen.Presenter.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    getBindings.add(flow);
    getBindings.add(seenTourPage);
    getBindings.add(completedTour);
    getBindings.add(userManager);
    getBindings.add(activityOwner);
    injectMembersBindings.add(supertype);
  }

  @Override
  public TourScreen.Presenter get() {
    // Arguments follow the constructor's order: Flow, tour page setting, completed flag,
    // UserManager, ActivityOwner.
    TourScreen.Presenter result = new TourScreen.Presenter(flow.get(), seenTourPage.get(), completedTour.get(), userManager.get(), activityOwner.get());
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(TourScreen.Presenter object) {
    supertype.injectMembers(object);
  }
}
