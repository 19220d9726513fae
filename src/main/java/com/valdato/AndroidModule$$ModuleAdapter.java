/*
 * Registers six singleton bindings with the object graph, one per system service that
 * AndroidModule provides. Each nested binding is attached by the linker and then holds a binding
 * for Application, which it reports as its only dependency. On get, it calls the matching module
 * method with the resolved Application. The module is marked incomplete and a library, so the
 * Application binding must come from another module, and unused bindings are not reported.
 */
package com.valdato;

import android.app.ActivityManager;
import android.app.Application;
import android.app.NotificationManager;
import android.content.pm.PackageManager;
import android.hardware.SensorManager;
import android.os.PowerManager;
import android.view.LayoutInflater;

import dagger.internal.Binding;
import dagger.internal.BindingsGroup;
import dagger.internal.Linker;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import java.util.Set;

/**
 * Module adapter for {@link AndroidModule}.
 */
@SuppressWarnings("unchecked")
public final class AndroidModule$$ModuleAdapter extends ModuleAdapter<AndroidModule> {
  /**
   * This module adds no injection entry points, no static injections and no included modules.
   */
  private static final String[] INJECTS = {};
  private static final Class<?>[] STATIC_INJECTIONS = {};
  private static final Class<?>[] INCLUDES = {};

  public AndroidModule$$ModuleAdapter() {
    // The flags mirror the @Module annotation: no overrides, not complete, library.
    super(AndroidModule.class, INJECTS, STATIC_INJECTIONS, false /*overrides*/, INCLUDES, false /*complete*/, true /*library*/);
  }

  @Override public AndroidModule newModule() {
    return new AndroidModule();
  }

  /**
   * Keys are the fully qualified type names with no qualifier, so any injection point of one of
   * these types resolves here.
   */
  @Override public void getBindings(BindingsGroup map, AndroidModule module) {
    map.contributeProvidesBinding("android.app.ActivityManager", new ProvideActivityManagerProvidesAdapter(module));
    map.contributeProvidesBinding("android.app.NotificationManager", new ProvideNotificationManagerProvidesAdapter(module));
    map.contributeProvidesBinding("android.content.pm.PackageManager", new ProvidePackageManagerProvidesAdapter(module));
    map.contributeProvidesBinding("android.hardware.SensorManager", new ProvideSensorManagerProvidesAdapter(module));
    map.contributeProvidesBinding("android.os.PowerManager", new ProvidePowerManagerProvidesAdapter(module));
    map.contributeProvidesBinding("android.view.LayoutInflater", new ProvideLayoutInflaterProvidesAdapter(module));
  }

  /**
   * Binding for ActivityManager; the other five adapters below follow the same pattern with a
   * different type and module method.
   */
  public static final class ProvideActivityManagerProvidesAdapter extends ProvidesBinding<ActivityManager> {
    private final AndroidModule module;
    private Binding<Application> app;

    public ProvideActivityManagerProvidesAdapter(AndroidModule module) {
      // The arguments are the key, true for a singleton, and the module class and method name used
      // to describe the binding.
      super("android.app.ActivityManager", true, "com.valdato.AndroidModule", "provideActivityManager");
      this.module = module;
      // Marks this as a library binding, so it is not flagged when nothing injects it.
      setLibrary(true);
    }

    @Override public void attach(Linker linker) {
      // The linker calls this before get; until then app is null and get would throw.
      app = (Binding<Application>) linker.requestBinding("android.app.Application", AndroidModule.class, getClass().getClassLoader());
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      // Application is the only dependency; nothing is member-injected.
      getBindings.add(app);
    }

    @Override public ActivityManager get() {
      // Because the binding is a singleton, the graph caches this result, so the module method
      // runs once per graph.
      return module.provideActivityManager(app.get());
    }
  }

  /**
   * Same shape as the ActivityManager adapter, delegating to provideNotificationManager.
   */
  public static final class ProvideNotificationManagerProvidesAdapter extends ProvidesBinding<NotificationManager> {
    private final AndroidModule module;
    private Binding<Application> app;

    public ProvideNotificationManagerProvidesAdapter(AndroidModule module) {
      super("android.app.NotificationManager", true, "com.valdato.AndroidModule", "provideNotificationManager");
      this.module = module;
      setLibrary(true);
    }

    @Override public void attach(Linker linker) {
      app = (Binding<Application>) linker.requestBinding("android.app.Application", AndroidModule.class, getClass().getClassLoader());
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(app);
    }

    @Override public NotificationManager get() {
      return module.provideNotificationManager(app.get());
    }
  }

  /**
   * Same shape as the ActivityManager adapter, delegating to providePackageManager.
   */
  public static final class ProvidePackageManagerProvidesAdapter extends ProvidesBinding<PackageManager> {
    private final AndroidModule module;
    private Binding<Application> app;

    public ProvidePackageManagerProvidesAdapter(AndroidModule module) {
      super("android.content.pm.PackageManager", true, "com.valdato.AndroidModule", "providePackageManager");
      this.module = module;
      setLibrary(true);
    }

    @Override public void attach(Linker linker) {
      app = (Binding<Application>) linker.requestBinding("android.app.Application", AndroidModule.class, getClass().getClassLoader());
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(app);
    }

    @Override public PackageManager get() {
      return module.providePackageManager(app.get());
    }
  }

  /**
   * Same shape as the ActivityManager adapter, delegating to provideSensorManager.
   */
  public static final class ProvideSensorManagerProvidesAdapter extends ProvidesBinding<SensorManager> {
    private final AndroidModule module;
    private Binding<Application> app;

    public ProvideSensorManagerProvidesAdapter(AndroidModule module) {
      super("android.hardware.SensorManager", true, "com.valdato.AndroidModule", "provideSensorManager");
      this.module = module;
      setLibrary(true);
    }

    @Override public void attach(Linker linker) {
      app = (Binding<Application>) linker.requestBinding("android.app.Application", AndroidModule.class, getClass().getClassLoader());
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(app);
    }

    @Override public SensorManager get() {
      return module.provideSensorManager(app.get());
    }
  }

  /**
   * Same shape as the ActivityManager adapter, delegating to providePowerManager.
   */
  public static final class ProvidePowerManagerProvidesAdapter extends ProvidesBinding<PowerManager> {
    private final AndroidModule module;
    private Binding<Application> app;

    public ProvidePowerManagerProvidesAdapter(AndroidModule module) {
      super("android.os.PowerManager", true, "com.valdato.AndroidModule", "providePowerManager");
      this.module = module;
      setLibrary(true);
    }

    @Override public void attach(Linker linker) {
      app = (Binding<Application>) linker.requestBinding("android.app.Application", AndroidModule.class, getClass().getClassLoader());
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(app);
    }

    @Override public PowerManager get() {
      return module.providePowerManager(app.get());
    }
  }

  /**
   * Same shape as the ActivityManager adapter, delegating to provideLayoutInflater.
   */
  public static final class ProvideLayoutInflaterProvidesAdapter extends ProvidesBinding<LayoutInflater> {
    private final AndroidModule module;
    private Binding<Application> app;

    public ProvideLayoutInflaterProvidesAdapter(AndroidModule module) {
      super("android.view.LayoutInflater", true, "com.valdato.AndroidModule", "provideLayoutInflater");
      this.module = module;
      setLibrary(true);
    }

    @Override public void attach(Linker linker) {
      app = (Binding<Application>) linker.requestBinding("android.app.Application", AndroidModule.class, getClass().getClassLoader());
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(app);
    }

    @Override public LayoutInflater get() {
      return module.provideLayoutInflater(app.get());
    }
  }
}
