/*
 * Dagger members-injection binding for NemoMainView with no provider key, so it only fills fields
 * of an existing instance. attach must run first: it requests the presenter binding and the
 * BetterViewAnimator members binding. getDependencies reports both, and injectMembers sets
 * mPresenter and then runs the supertype's injection on the same object.
 */
package com.lanreza.ui.view;

import com.lanreza.ui.screen.NemoMainScreen;
import com.valdato.ui.misc.BetterViewAnimator;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * A {@link Binding} implementation that injects members of {@link NemoMainView}
 * and its supertype {@link BetterViewAnimator}.
 */
public final class NemoMainView$$InjectAdapter extends Binding<NemoMainView> {
  private Binding<NemoMainScreen.Presenter> mPresenter;
  private Binding<BetterViewAnimator> supertype;

  public NemoMainView$$InjectAdapter() {
    super(null, "members/com.lanreza.ui.view.NemoMainView", false, NemoMainView.class);
  }

  @Override
  public void attach(Linker linker) {
    mPresenter = (Binding<NemoMainScreen.Presenter>) linker.requestBinding("com.lanreza.ui.screen.NemoMainScreen$Presenter", NemoMainView.class, getClass().getClassLoader());
    supertype = (Binding<BetterViewAnimator>) linker.requestBinding("members/com.valdato.ui.misc.BetterViewAnimator", NemoMainView.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(mPresenter);
    injectMembersBindings.add(supertype);
  }

  @Override
  public void injectMembers(NemoMainView object) {
    object.mPresenter = mPresenter.get();
    // Supertype fields are injected after this class's own field.
    supertype.injectMembers(object);
  }

}
