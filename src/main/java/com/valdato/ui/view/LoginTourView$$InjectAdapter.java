package com.valdato.ui.view;

import android.view.LayoutInflater;

import com.valdato.ui.misc.BetterViewAnimator;
import com.valdato.ui.screen.LoginTourScreen;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * A {@link dagger.internal.Binding} to inject members into {@link com.valdato.ui.view.LoginTourView} using Dagger.
 */
public final class LoginTourView$$InjectAdapter
    extends Binding<LoginTourView>
{
  /* Members */
  private Binding<LoginTourScreen.Presenter> mPresenter;
  private Binding<LayoutInflater> mInflater;

  private Binding<BetterViewAnimator> supertype;

  public LoginTourView$$InjectAdapter()
  {
    // Members-injection-only binding: it has no provide key and is not a singleton, because the
    // view itself is created by layout inflation.
    super (null, "members/com.valdato.ui.view.LoginTourView", false, com.valdato.ui.view.LoginTourView.class);
  }

  /**
   * Attach method called by Dagger to attach this Binding to those that will provide our Bindings.
   * Do not call this directly!
   */
  @Override public void attach(final Linker linker)
  {
    // Both lookups name LoginTourView as the requester, so a missing binding can be traced back to
    // this class.
    this.mPresenter = (Binding<LoginTourScreen.Presenter>) linker.requestBinding("com.valdato.ui.screen.LoginTourScreen$Presenter", com.valdato.ui.view.LoginTourView.class, getClass().getClassLoader());
    this.mInflater = (Binding<LayoutInflater>) linker.requestBinding("android.view.LayoutInflater", com.valdato.ui.view.LoginTourView.class, getClass().getClassLoader());

    // BetterViewAnimator's members are requested with mustHaveInjections false and library true,
    // so it is not required to declare injectable members.
    this.supertype =
        (Binding<BetterViewAnimator>) linker
            .requestBinding("members/com.valdato.ui.misc.BetterViewAnimator", com.valdato.ui.view.LoginTourView.class,
                getClass().getClassLoader(), false, true);
  }

  /**
   * Reports the bindings this one depends on.
   * Do not call this directly!
   */
  @Override public void getDependencies(final Set<Binding<?>> getBindings, final Set<Binding<?>> injectMembersBindings)
  {
    // All dependencies are members-injection dependencies; none are needed to construct the view.
    injectMembersBindings.add(mPresenter);
    injectMembersBindings.add(mInflater);

    injectMembersBindings.add(supertype);
  }

  /**
   * Satisfy our dependencies by injecting them into their respective fields.
   */
  @Override public void injectMembers(final LoginTourView object)
  {
    object.mPresenter = this.mPresenter.get();
    object.mInflater = this.mInflater.get();

    // Superclass members are injected after this class's own fields.
    supertype.injectMembers(object);
  }
}
