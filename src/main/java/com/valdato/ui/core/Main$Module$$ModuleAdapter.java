/*
 * Registers Main.Module with the injector: it lists the types the module may inject and the
 * modules it pulls in, creates the module, and adds one binding that supplies the Flow tagged with
 * MainScope. ProvideFlowProvidesAdapter resolves its Presenter through the Linker in attach, and
 * only then can get() call the module's provideFlow.
 */
package com.valdato.ui.core;

import com.lanreza.ui.screen.NavigationDrawerContentScreen;
import com.lanreza.ui.screen.NavigationDrawerScreen;

import dagger.internal.Binding;
import dagger.internal.BindingsGroup;
import dagger.internal.Linker;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import flow.Flow;

import java.util.Set;

/**
 * A manager of modules and plugs.
 */
public final class Main$Module$$ModuleAdapter extends ModuleAdapter<Main.Module> {
  private static final String[] INJECTS = { "members/com.lanreza.ui.WidgetInitActivity", "members/com.valdato.ui.MainActivity", "members/com.valdato.ui.core.MainView", "members/com.lanreza.ui.view.NavigationDrawerContentView", };
  private static final Class<?>[] STATIC_INJECTIONS = { };
  private static final Class<?>[] INCLUDES = { NavigationDrawerScreen.Module.class, NavigationDrawerContentScreen.Module.class, };

  public Main$Module$$ModuleAdapter() {
    // The flags follow the module annotation: no overrides, complete is false and library is true,
    // so the injector accepts dependencies this module cannot resolve and does not report unused
    // bindings.
    super(com.valdato.ui.core.Main.Module.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, false, true);
  }

  @Override public Main.Module newModule() {
    return new Main.Module();
  }

  @Override public void getBindings(BindingsGroup map, Main.Module module) {
    // The key is the MainScope qualifier followed by the Flow type, so only injection points
    // marked @MainScope Flow resolve to this binding.
    map.contributeProvidesBinding("@com.valdato.ui.core.MainScope()/flow.Flow", new ProvideFlowProvidesAdapter(module));
  }

  /**
   * A provides method binding.
   */
  public static final class ProvideFlowProvidesAdapter extends ProvidesBinding<Flow> {
    private Binding<Main.Presenter> presenter;
    private final Main.Module module;

    public ProvideFlowProvidesAdapter(Main.Module module) {
      // Passing false means the result is not cached, so each get() calls provideFlow again.
      super("@com.valdato.ui.core.MainScope()/flow.Flow", false, "com.valdato.ui.core.Main.Module", "provideFlow");
      this.module = module;
      setLibrary(true);
    }

    @Override public void attach(Linker linker) {
      // Must run before get(), which dereferences this field.
      presenter = (Binding<Main.Presenter>) linker.requestBinding("com.valdato.ui.core.Main$Presenter", Main.Module.class, getClass().getClassLoader());
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(presenter);
    }

    @Override public Flow get() {
      // The Presenter binding is a singleton, so every Flow handed out here comes from the same
      // presenter.
      return module.provideFlow(presenter.get());
    }
  }
}
