package com.lanreza.ui.view;

import com.lanreza.bdilogger.BDILogs;
import com.lanreza.ui.screen.AboutScreen;
import com.valdato.ui.android.ActivityOwner;
import com.valdato.ui.misc.BetterViewAnimator;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * A binding from the members/ of an {@link java.lang.Object instance} to the unqualified
 * dependencies required to satisfy {@code @Inject} annotations on that object.
 */
public final class AboutView$$InjectAdapter extends Binding<AboutView> {
  private Binding<AboutScreen.Presenter> mPresenter;
  private Binding<AboutView.AboutListAdapter> mAdapter;
  private Binding<ActivityOwner> mActivityOwner;
  private Binding<BDILogs> mBDILogs;
  private Binding<BetterViewAnimator> supertype;

  public AboutView$$InjectAdapter() {
    // There is no provide key, so the graph cannot construct AboutView. It only fills the fields
    // of an existing instance through Mortar.inject. false means not a singleton.
    super(null, "members/com.lanreza.ui.view.AboutView", false, AboutView.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @Override
  public void attach(Linker linker) {
    mPresenter = (Binding<AboutScreen.Presenter>) linker.requestBinding("com.lanreza.ui.screen.AboutScreen$Presenter", AboutView.class, getClass().getClassLoader());
    mAdapter = (Binding<AboutView.AboutListAdapter>) linker.requestBinding("com.lanreza.ui.view.AboutView$AboutListAdapter", AboutView.class, getClass().getClassLoader());
    mActivityOwner = (Binding<ActivityOwner>) linker.requestBinding("com.valdato.ui.android.ActivityOwner", AboutView.class, getClass().getClassLoader());
    mBDILogs = (Binding<BDILogs>) linker.requestBinding("com.lanreza.bdilogger.BDILogs", AboutView.class, getClass().getClassLoader());
    // Any @Inject fields of BetterViewAnimator arrive through this members binding.
    supertype = (Binding<BetterViewAnimator>) linker.requestBinding("members/com.valdato.ui.misc.BetterViewAnimator", AboutView.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Used internally gather the entirety of this binding's dependencies.
   *
   * @param getBindings a non-null set to which all dependency {@link Binding}s
   *     will be added.
   * @param injectMembersBindings a non-null set to which
   *     {@link Binding#injectMembers(Object) injectable} dependencies will be
   *     added.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // All dependencies are field injections, so every binding goes into injectMembersBindings and
    // getBindings stays empty.
    injectMembersBindings.add(mPresenter);
    injectMembersBindings.add(mAdapter);
    injectMembersBindings.add(mActivityOwner);
    injectMembersBindings.add(mBDILogs);
    injectMembersBindings.add(supertype);
  }

  /**
   * Injects any {@code Inject} annotated fields/ of the specified {@code
   * object} and its supertypes.
   *
   * <p>If an object's supertype has dependencies/ but its subtype does not, it
   * is permissible to invoke this method directly on the subtype.
   *
   * @param object the instance whose fields/ should be injected.
   */
  @Override
  public void injectMembers(AboutView object) {
    // Own fields are set before the superclass's. The view constructor reads mActivityOwner as
    // soon as injection returns.
    object.mPresenter = mPresenter.get();
    object.mAdapter = mAdapter.get();
    object.mActivityOwner = mActivityOwner.get();
    object.mBDILogs = mBDILogs.get();
    supertype.injectMembers(object);
  }

}
