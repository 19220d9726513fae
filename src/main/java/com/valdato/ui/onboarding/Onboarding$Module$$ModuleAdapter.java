/*
 * Describes Onboarding.Module to Dagger's runtime graph: the classes whose members it can inject,
 * no static injections or includes, and one provides binding. That binding, keyed by Flow
 * qualified with OnboardingScope, resolves the Onboarding.Presenter binding in attach and, on each
 * get, asks the module for that presenter's Flow.
 */
package com.valdato.ui.onboarding;

import dagger.internal.Binding;
import dagger.internal.BindingsGroup;
import dagger.internal.Linker;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import flow.Flow;

import java.util.Set;

/**
 * A manifest of {@link Onboarding.Module @Module} instances in the module graph.
 */
public final class Onboarding$Module$$ModuleAdapter extends ModuleAdapter<Onboarding.Module> {

  private static final
     String[] INJECTS =
      {
        "members/com.valdato.ui.OnboardingActivity",
        "members/com.valdato.ui.onboarding.OnboardingView"};
    private static final
     Class<?>[] STATIC_INJECTIONS = {
      };
    private static final
     Class<?>[] INCLUDES = {
      };
    
  public Onboarding$Module$$ModuleAdapter() {
    // complete false lets dependencies be supplied by a parent graph; library true allows bindings
    // that nothing in this graph uses.
    super(Onboarding.Module.class, INJECTS, STATIC_INJECTIONS,
        false /*overrides*/,
        INCLUDES,
        false /*complete*/,
        true /*library*/);
  }
  
  @Override
  public Onboarding.Module newModule() {
    return new Onboarding.Module();
  }
  
  @Override
  public void getBindings(BindingsGroup map, Onboarding.Module module) {
    // The key string must match the qualifier and type at the injection points, or the Flow is not
    // found.
    map.contributeProvidesBinding("@com.valdato.ui.onboarding.OnboardingScope()/flow.Flow", new ProvideFlowProvidesAdapter(module));
  }
  
  /**
   * A {@link Binding} to support {@link Onboarding.Module} method injection.
   */
  public static final class ProvideFlowProvidesAdapter extends ProvidesBinding<Flow>  {

    private Binding<Onboarding.Presenter> presenter;
    private final Onboarding.Module module;

    public ProvideFlowProvidesAdapter(Onboarding.Module module) {
      // The false argument makes this binding unscoped, so provideFlow runs on every get.
      super("@com.valdato.ui.onboarding.OnboardingScope()/flow.Flow", false, "com.valdato.ui.onboarding.Onboarding.Module", "provideFlow");
      this.module = module;
      setLibrary(true);
    }
    
    @Override
    public void attach(Linker linker) {
       // attach must run before get, since get reads this binding; getDependencies reports it to
       // the graph.
       presenter = (Binding<Onboarding.Presenter>)linker.requestBinding("com.valdato.ui.onboarding.Onboarding$Presenter", Onboarding.Module.class, getClass().getClassLoader());
    }
    
    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(presenter);
    }
    
    @Override
    public Flow get() {
      // The presenter creates its Flow only in onLoad, so before that this returns null.
      return module.provideFlow(presenter.get());
    }
    
  }
}
