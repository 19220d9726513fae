/*
 * Dagger adapter for ActivityModule. It creates the module instance and registers one
 * provides-binding for ActivityOwner, whose get calls provideActivityOwner on that instance. The
 * module declares no injection roots, static injections or included modules, hence the three empty
 * arrays.
 */
package com.valdato.ui.android;

import dagger.internal.BindingsGroup;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

/**
 * A manifest of {@code @Module} types, their entry points, and other metadata for Dagger.
 */
public final class ActivityModule$$ModuleAdapter
    extends ModuleAdapter<ActivityModule>
{

  private static final String[] INJECTS = new String[] {

  };
  private static final Class<?>[] STATIC_INJECTIONS = new Class[]{

  };
  private static final Class<?>[] INCLUDES = new Class[] {

  };

  public ActivityModule$$ModuleAdapter()
  {
    // The flags say the module does not override other bindings, is not complete and is a library,
    // matching complete = false and library = true on ActivityModule. Dagger can therefore leave
    // dependencies unresolved here and does not report unused bindings.
    super(ActivityModule.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, false, true);
  }

  @Override
  public ActivityModule newModule()
  {
    return new ActivityModule();
  }

  @Override
  public void getBindings(BindingsGroup map, ActivityModule module)
  {
    map.contributeProvidesBinding("com.valdato.ui.android.ActivityOwner", new ProvideActivityOwnerProvidesAdapter(module));
  }

  /**
   * A {@code Binding<ActivityOwner>} that provides the value of {@code ActivityModule#provideActivityOwner()}.
   */
  public static final class ProvideActivityOwnerProvidesAdapter
      extends ProvidesBinding<ActivityOwner>
  {

    private final ActivityModule module;

    public ProvideActivityOwnerProvidesAdapter(ActivityModule module)
    {
      // The true argument marks the binding as a singleton, matching @Singleton on
      // provideActivityOwner; the last two strings name the module and the method, which helps
      // identify the binding in errors.
      super("com.valdato.ui.android.ActivityOwner", true, "com.valdato.ui.android.ActivityModule", "provideActivityOwner");
      this.module = module;
      // Library bindings are exempt from Dagger's check for unused bindings.
      setLibrary(true);
    }

    @Override
    public ActivityOwner get()
    {
      return module.provideActivityOwner();
    }
  }
}
