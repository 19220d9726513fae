/*
 * Fills NemoProfileListView's presenter field for Dagger. attach resolves the presenter binding by
 * key through the linker, getDependencies reports it as a member-injection dependency, and
 * injectMembers assigns its instance. attach must run before the other two, since they read
 * mPresenter.
 */
package com.lanreza.ui.view;

import com.lanreza.ui.screen.NemoProfileListScreen;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * A {@link dagger.internal.Binding} for NemoProfileListView that injects its presenter.
 */
public final class NemoProfileListView$$InjectAdapter extends Binding<NemoProfileListView> {
  private Binding<NemoProfileListScreen.Presenter> mPresenter;

  public NemoProfileListView$$InjectAdapter() {
    // A null provide key with the members key makes this a binding for member injection only, and
    // it is not a singleton.
    super(null, "members/com.lanreza.ui.view.NemoProfileListView", false, NemoProfileListView.class);
  }

  @Override
  public void attach(Linker linker) {
    mPresenter = (Binding<NemoProfileListScreen.Presenter>) linker.requestBinding("com.lanreza.ui.screen.NemoProfileListScreen$Presenter", NemoProfileListView.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(mPresenter);
  }

  @Override
  public void injectMembers(NemoProfileListView object) {
    object.mPresenter = mPresenter.get();
  }

}
