/*
 * Dagger binding that fills the injected fields of AddWidgetsView. attach looks up the presenter,
 * Picasso and BetterViewAnimator member bindings by key, getDependencies reports all three as
 * member dependencies, and injectMembers sets the two fields and then lets the superclass binding
 * inject its own members.
 */
package com.lanreza.ui.view;

import com.lanreza.ui.screen.AddWidgetsScreen;
import com.valdato.ui.misc.BetterViewAnimator;
import com.squareup.picasso.Picasso;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class AddWidgetsView$$InjectAdapter extends Binding<AddWidgetsView> {
  private Binding<AddWidgetsScreen.Presenter> mPresenter;
  private Binding<Picasso> mPicasso;
  private Binding<BetterViewAnimator> supertype;
  public AddWidgetsView$$InjectAdapter() {
    // The first argument is null and only a members key is given, so this binding injects an
    // existing instance and never constructs one.
    super(null, "members/com.lanreza.ui.view.AddWidgetsView", false, AddWidgetsView.class);
  }
  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    mPresenter = (Binding<AddWidgetsScreen.Presenter>) linker.requestBinding("com.lanreza.ui.screen.AddWidgetsScreen$Presenter", AddWidgetsView.class, getClass().getClassLoader());
    mPicasso = (Binding<Picasso>) linker.requestBinding("com.squareup.picasso.Picasso", AddWidgetsView.class, getClass().getClassLoader());
    // The superclass is requested by its members key, so the fields BetterViewAnimator itself
    // injects are filled on the same object.
    supertype = (Binding<BetterViewAnimator>) linker.requestBinding("members/com.valdato.ui.misc.BetterViewAnimator", AddWidgetsView.class, getClass().getClassLoader(), false, true);
  }
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // All three go into the members set and none into getBindings, because this adapter only
    // injects fields and has no constructor to supply.
    injectMembersBindings.add(mPresenter);
    injectMembersBindings.add(mPicasso);
    injectMembersBindings.add(supertype);
  }
  @Override
  public void injectMembers(AddWidgetsView object) {
    object.mPresenter = mPresenter.get();
    object.mPicasso = mPicasso.get();
    // The fields of this class are set first, then the superclass members on the same object.
    supertype.injectMembers(object);
  }
}
