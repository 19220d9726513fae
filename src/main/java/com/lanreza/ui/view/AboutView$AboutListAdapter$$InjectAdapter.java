package com.lanreza.ui.view;

import android.app.Application;

import com.valdato.ui.android.ActivityOwner;
import com.valdato.ui.misc.BindableAdapter;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * A binding from the members/ of an {@link java.lang.Object instance} to the unqualified
 * dependencies required to satisfy {@code @Inject} annotations on that object.
 */
public final class AboutView$AboutListAdapter$$InjectAdapter extends Binding<AboutView.AboutListAdapter> {
  private Binding<Application> app;
  private Binding<ActivityOwner> activityOwner;
  private Binding<BindableAdapter> supertype;

  public AboutView$AboutListAdapter$$InjectAdapter() {
    // Not a singleton, so each injection builds a fresh adapter with its own empty list.
    super("com.lanreza.ui.view.AboutView$AboutListAdapter", "members/com.lanreza.ui.view.AboutView$AboutListAdapter", false, AboutView.AboutListAdapter.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @Override
  public void attach(Linker linker) {
    // Application supplies the context for BindableAdapter. ActivityOwner is resolved even though
    // the constructor discards it.
    app = (Binding<Application>) linker.requestBinding("android.app.Application", AboutView.AboutListAdapter.class, getClass().getClassLoader());
    activityOwner = (Binding<ActivityOwner>) linker.requestBinding("com.valdato.ui.android.ActivityOwner", AboutView.AboutListAdapter.class, getClass().getClassLoader());
    supertype = (Binding<BindableAdapter>) linker.requestBinding("members/com.valdato.ui.misc.BindableAdapter", AboutView.AboutListAdapter.class, getClass().getClassLoader(), false, true);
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
    // Both constructor arguments must be linked before get() runs. The superclass binding only
    // fills fields afterwards.
    getBindings.add(app);
    getBindings.add(activityOwner);
    injectMembersBindings.add(supertype);
  }

  /**
   * Returns the fully provisioned instance satisfying this binding. The
   * returned object should be fully initialized including all of its {@code
   * Inject} members.
   */
  @Override
  public AboutView.AboutListAdapter get() {
    // Argument order must match the AboutListAdapter @Inject constructor.
    AboutView.AboutListAdapter result = new AboutView.AboutListAdapter(app.get(), activityOwner.get());
    injectMembers(result);
    return result;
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
  public void injectMembers(AboutView.AboutListAdapter object) {
    supertype.injectMembers(object);
  }

}
