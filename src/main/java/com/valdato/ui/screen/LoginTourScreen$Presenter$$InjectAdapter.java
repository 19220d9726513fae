/*
 * Dagger binding that builds LoginTourScreen.Presenter. attach must run first, linking one binding
 * per constructor argument plus a members binding for the ViewPresenter supertype. getDependencies
 * reports those bindings to the graph, and get constructs the presenter and then injects its
 * inherited members.
 */
package com.valdato.ui.screen;

import com.valdato.data.UserManager;
import com.valdato.data.prefs.IntLocalSetting;
import com.valdato.ui.android.ActivityOwner;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import mortar.ViewPresenter;

public final class LoginTourScreen$Presenter$$InjectAdapter extends Binding<LoginTourScreen.Presenter> {
  private Binding<IntLocalSetting> seenTourPage;
  private Binding<ActivityOwner> activityOwner;
  private Binding<UserManager> userManager;
  private Binding<ViewPresenter> supertype;

  public LoginTourScreen$Presenter$$InjectAdapter() {
    // The true flag marks the binding as a singleton, matching @Singleton on the presenter, so the
    // graph shares one instance.
    super("com.valdato.ui.screen.LoginTourScreen$Presenter", "members/com.valdato.ui.screen.LoginTourScreen$Presenter", true, LoginTourScreen.Presenter.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    // The key carries the SeenTourPage qualifier, so only an IntLocalSetting bound under that
    // qualifier satisfies it.
    seenTourPage = (Binding<IntLocalSetting>) linker.requestBinding("@com.valdato.ui.onboarding.SeenTourPage()/com.valdato.data.prefs.IntLocalSetting", LoginTourScreen.Presenter.class, getClass().getClassLoader());
    activityOwner = (Binding<ActivityOwner>) linker.requestBinding("com.valdato.ui.android.ActivityOwner", LoginTourScreen.Presenter.class, getClass().getClassLoader());
    userManager = (Binding<UserManager>) linker.requestBinding("com.valdato.data.UserManager", LoginTourScreen.Presenter.class, getClass().getClassLoader());
    supertype = (Binding<ViewPresenter>) linker.requestBinding("members/mortar.ViewPresenter", LoginTourScreen.Presenter.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    getBindings.add(seenTourPage);
    getBindings.add(activityOwner);
    getBindings.add(userManager);
    injectMembersBindings.add(supertype);
  }

  @Override
  public LoginTourScreen.Presenter get() {
    // Arguments follow the constructor's order, which is setting, ActivityOwner, then UserManager.
    // This is not the order of the fields or of attach.
    LoginTourScreen.Presenter result = new LoginTourScreen.Presenter(seenTourPage.get(), activityOwner.get(), userManager.get());
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(LoginTourScreen.Presenter object) {
    supertype.injectMembers(object);
  }
}
