/*
 * A Dagger members-injection binding for NemoActiveLogView. attach resolves bindings for the
 * presenter, the BDILogs logger and the members binding of the superclass BetterViewAnimator.
 * injectMembers sets the two fields and then lets the supertype binding inject the inherited
 * members. All three are reported as members-injection dependencies, so the linker links them
 * before injection runs.
 */
package com.lanreza.ui.view;

import com.lanreza.bdilogger.BDILogs;
import com.lanreza.ui.screen.NemoActiveLogScreen;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * A {@link Binding} to inject the {@link NemoActiveLogView}.
 */
public final class NemoActiveLogView$$InjectAdapter extends Binding<NemoActiveLogView> {
  private Binding<NemoActiveLogScreen.Presenter> mPresenter;
  private Binding<BDILogs> mBDILogs;
  private Binding<com.valdato.ui.misc.BetterViewAnimator> supertype;

  public NemoActiveLogView$$InjectAdapter() {
    super(null, "members/com.lanreza.ui.view.NemoActiveLogView", false, com.lanreza.ui.view.NemoActiveLogView.class);
  }
  @Override public void attach(Linker linker) {
    mPresenter = (Binding<NemoActiveLogScreen.Presenter>)linker.requestBinding("com.lanreza.ui.screen.NemoActiveLogScreen$Presenter", com.lanreza.ui.view.NemoActiveLogView.class, getClass().getClassLoader());
    mBDILogs = (Binding<BDILogs>)linker.requestBinding("com.lanreza.bdilogger.BDILogs", com.lanreza.ui.view.NemoActiveLogView.class, getClass().getClassLoader());
    // Passes false for whether the superclass must have injectable members, so a superclass
    // without any still links.
    supertype = (Binding<com.valdato.ui.misc.BetterViewAnimator>)linker.requestBinding("members/com.valdato.ui.misc.BetterViewAnimator", com.lanreza.ui.view.NemoActiveLogView.class, getClass().getClassLoader(), false, true);
  }
  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(mPresenter);
    injectMembersBindings.add(mBDILogs);
    injectMembersBindings.add(supertype);
  }
  @Override public void injectMembers(com.lanreza.ui.view.NemoActiveLogView object) {
    object.mPresenter = mPresenter.get();
    object.mBDILogs = mBDILogs.get();
    // The superclass members are injected after this class's own two fields.
    supertype.injectMembers(object);
  }
}
