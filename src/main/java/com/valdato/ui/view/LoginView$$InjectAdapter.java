package com.valdato.ui.view;

import com.valdato.ui.android.ActivityOwner;
import com.valdato.ui.misc.BetterViewAnimator;
import com.valdato.ui.screen.LoginScreen;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * A {@link dagger.internal.Binding} to inject members into {@link com.valdato.ui.view.LoginView} using Dagger.
 */
public final class LoginView$$InjectAdapter
    extends Binding<LoginView>
{
  /* Members */
  private Binding<ActivityOwner> mActivityOwner;
  private Binding<LoginScreen.Presenter> mPresenter;

  private Binding<BetterViewAnimator> supertype;

  public LoginView$$InjectAdapter()
  {
    // Members-injection-only binding: it has no provide key and is not a singleton, because
    // LoginView is created by layout inflation.
    super (null, "members/com.valdato.ui.view.LoginView", false, com.valdato.ui.view.LoginView.class);
  }

  /**
   * Attach method called by Dagger to attach this Binding to those that will provide our Bindings.
   * Do not call this directly!
   */
  @Override public void attach(final Linker linker)
  {
    // Both lookups name LoginView as the requester, so a missing binding can be traced back to
    // this class.
    this.mActivityOwner = (Binding<ActivityOwner>) linker.requestBinding("com.valdato.ui.android.ActivityOwner", com.valdato.ui.view.LoginView.class, getClass().getClassLoader());
    this.mPresenter = (Binding<LoginScreen.Presenter>) linker.requestBinding("com.valdato.ui.screen.LoginScreen$Presenter", com.valdato.ui.view.LoginView.class, getClass().getClassLoader());

    // BetterViewAnimator's members are requested with mustHaveInjections false and library true,
    // so it is not required to declare injectable members.
    this.supertype =
        (Binding<BetterViewAnimator>) linker.requestBinding("members/com.valdato.ui.misc.BetterViewAnimator",
            com.valdato.ui.view.LoginView.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Reports the bindings this one depends on.
   * Do not call this directly!
   */
  @Override public void getDependencies(final Set<Binding<?>> getBindings, final Set<Binding<?>> injectMembersBindings)
  {
    // All dependencies are members-injection dependencies; none are needed to construct the view.
    injectMembersBindings.add(mActivityOwner);
    injectMembersBindings.add(mPresenter);

    injectMembersBindings.add(supertype);
  }

  /**
   * Satisfy our dependencies by injecting them into their respective fields.
   */
  @Override public void injectMembers(final LoginView object)
  {
    object.mActivityOwner = this.mActivityOwner.get();
    object.mPresenter = this.mPresenter.get();

    // Superclass members are injected after this class's own fields.
    supertype.injectMembers(object);
  }
}
