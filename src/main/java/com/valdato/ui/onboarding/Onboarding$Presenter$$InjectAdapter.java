package com.valdato.ui.onboarding;

import com.valdato.ui.flow.FlowPresenter;

import dagger.internal.Binding;
import dagger.internal.Linker;

import flow.Parcer;

import java.util.Set;

/**
 * A {@link Binding} to support field injections into a superclass followed by {@link Binding} for
 * injections on the subclass.
 */
public final class Onboarding$Presenter$$InjectAdapter extends Binding<Onboarding.Presenter> {
  private Binding<Parcer<Object>> flowParcer;
  /**
   * The superclass has no constructor binding, so it gets only members injection.
   */
  private Binding<FlowPresenter> supertype;

  public Onboarding$Presenter$$InjectAdapter() {
    super("com.valdato.ui.onboarding.Onboarding$Presenter", "members/com.valdato.ui.onboarding.Onboarding$Presenter", true, Onboarding.Presenter.class);
    
  }
  
  /**
   * Injects the dependent bindings to construct the instance.
   *
   * @param linker Library mechanism to set dependent types
   */
  @Override
  public void attach(Linker linker) {
     flowParcer = (Binding<Parcer<Object>>)linker.requestBinding("flow.Parcer<java.lang.Object>", Onboarding.Presenter.class, getClass().getClassLoader());
     // The two trailing flags mark the request as members-only and library, so a superclass with
     // no injected fields does not fail validation.
     supertype = (Binding<FlowPresenter>)linker.requestBinding("members/com.valdato.ui.flow.FlowPresenter", Onboarding.Presenter.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Returns all injectable dependencies for the {@link Onboarding.Presenter}.
   *
   * @param getBindings Set of dependencies requiring injections into the constructor
   * @param injectMembersBindings Set of dependencies requiring injectMembers
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    getBindings.add(flowParcer);
    // The superclass binding goes into the members set because it does not take part in
    // construction.
    injectMembersBindings.add(supertype);
  }

  /**
   * Returns the instance constructed after injecting its dependencies.
   */
  @Override
  public Onboarding.Presenter get() {
    Onboarding.Presenter result = new Onboarding.Presenter(flowParcer.get());
    // Superclass members are injected after the constructor runs, so the constructor cannot use
    // them yet.
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(Onboarding.Presenter object) {
    supertype.injectMembers(object);
  }
}
