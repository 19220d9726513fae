/*
 * Dagger binding that fills the injected fields of a NemoDisplaySettingView. attach must run
 * first, looking up the presenter binding and the BetterViewAnimator members binding through the
 * linker. getDependencies reports both as members-injection dependencies. injectMembers then sets
 * mPresenter from its binding and lets the supertype binding inject inherited members.
 */
package com.lanreza.ui.view;

import com.lanreza.ui.screen.NemoDisplaySettingScreen;
import com.valdato.ui.misc.BetterViewAnimator;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class NemoDisplaySettingView$$InjectAdapter extends Binding<NemoDisplaySettingView> {
  private Binding<NemoDisplaySettingScreen.Presenter> mPresenter;
  private Binding<BetterViewAnimator> supertype;

  public NemoDisplaySettingView$$InjectAdapter() {
    // A null provide key makes this binding serve members injection only, and false marks it as
    // not a singleton.
    super(null, "members/com.lanreza.ui.view.NemoDisplaySettingView", false, NemoDisplaySettingView.class);
  }

  @Override
  public void attach(Linker linker) {
    mPresenter = (Binding<NemoDisplaySettingScreen.Presenter>) linker.requestBinding("com.lanreza.ui.screen.NemoDisplaySettingScreen$Presenter", NemoDisplaySettingView.class, getClass().getClassLoader());
    supertype = (Binding<BetterViewAnimator>) linker.requestBinding("members/com.valdato.ui.misc.BetterViewAnimator", NemoDisplaySettingView.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(mPresenter);
    injectMembersBindings.add(supertype);
  }

  @Override
  public void injectMembers(NemoDisplaySettingView object) {
    object.mPresenter = mPresenter.get();
    supertype.injectMembers(object);
  }

}
