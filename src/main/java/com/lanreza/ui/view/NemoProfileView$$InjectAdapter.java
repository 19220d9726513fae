/*
 * Supplies Dagger with the member injection for NemoProfileView. attach resolves a binding for the
 * screen presenter by its key and a members binding for the BetterViewAnimator superclass.
 * getDependencies reports both as members-injection dependencies. injectMembers assigns the
 * presenter and then lets the superclass binding inject the superclass fields. attach must run
 * before injectMembers, because both bindings stay null until then.
 */
package com.lanreza.ui.view;

import com.lanreza.ui.screen.NemoProfileScreen;
import com.valdato.ui.misc.BetterViewAnimator;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * A {@link Binding} that injects the members of {@link com.lanreza.ui.view.NemoProfileView},
 * including those of its superclass.
 */
public final class NemoProfileView$$InjectAdapter extends Binding<NemoProfileView>
        {
  private Binding<NemoProfileScreen.Presenter> mPresenter;
  private Binding<BetterViewAnimator> supertype;

  public NemoProfileView$$InjectAdapter() {
    super(null, "members/com.lanreza.ui.view.NemoProfileView", false, NemoProfileView.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    mPresenter = (Binding<NemoProfileScreen.Presenter>) linker.requestBinding("com.lanreza.ui.screen.NemoProfileScreen$Presenter", NemoProfileView.class, getClass().getClassLoader());
    // The two trailing flags request the superclass binding as one that need not have injectable
    // members of its own and as a library binding.
    supertype = (Binding<BetterViewAnimator>) linker.requestBinding("members/com.valdato.ui.misc.BetterViewAnimator", NemoProfileView.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(mPresenter);
    injectMembersBindings.add(supertype);
  }

  @Override
  public void injectMembers(NemoProfileView object) {
    object.mPresenter = mPresenter.get();
    supertype.injectMembers(object);
  }

}
