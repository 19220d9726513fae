/*
 * Dagger binding that builds ActionBarOwner with its no-argument constructor and then injects the
 * members declared on the mortar Presenter supertype. attach must run before get or injectMembers,
 * because it fills the supertype binding that both of them use. getDependencies reports that
 * binding only as a members-injection dependency.
 */
package com.valdato.ui.android;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import mortar.Presenter;

/**
 * A binding for the {@code @Inject} constructor of {@code com.valdato.ui.android.ActionBarOwner}.
 */
public final class ActionBarOwner$$InjectAdapter extends Binding<ActionBarOwner>
{

  private Binding<Presenter> supertype;

  public ActionBarOwner$$InjectAdapter()
  {
    // The third argument marks the binding as a singleton, which matches the @Singleton on
    // ActionBarOwner.
    super("com.valdato.ui.android.ActionBarOwner", "members/com.valdato.ui.android.ActionBarOwner", true,
        ActionBarOwner.class);
  }

  @Override
  public void attach(Linker linker)
  {
    // The members/ key asks only for the field injection of Presenter, not for a provider of
    // Presenter instances.
    supertype = (Binding<Presenter>) linker.requestBinding("members/mortar.Presenter",
        ActionBarOwner.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings)
  {
    injectMembersBindings.add(supertype);
  }

  @Override
  public ActionBarOwner get()
  {
    ActionBarOwner result = new ActionBarOwner();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(ActionBarOwner object)
  {
    supertype.injectMembers(object);
  }
}
