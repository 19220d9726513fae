/*
 * Lets Dagger build NavigationDrawerScreen.Presenter in three steps. The linker first calls
 * attach, which resolves one binding per constructor argument plus a members binding for the
 * ViewPresenter superclass. getDependencies then reports those bindings so the graph can be linked
 * and checked. Finally, get reads each argument's value, calls the constructor and runs members
 * injection. attach must run before get or injectMembers, because until then every binding field
 * is null.
 */
package com.lanreza.ui.screen;

import com.lanreza.bdilogger.BDILogs;
import com.valdato.ui.android.ActionBarOwner;
import com.valdato.ui.android.ActivityOwner;
import com.valdato.ui.android.NavigationDrawerOwner;

import dagger.internal.Binding;
import dagger.internal.Linker;

import de.greenrobot.event.EventBus;

import flow.Flow;

import java.util.Set;

import mortar.ViewPresenter;

/**
 * A {@code Binder} of injectable members for NavigationDrawerScreen.Presenter.
 *
 * @see dagger.internal.Binder
 */
public final class NavigationDrawerScreen$Presenter$$InjectAdapter extends Binding<NavigationDrawerScreen.Presenter> {
  private Binding<Flow> flow;
  private Binding<ActivityOwner> activityOwner;
  private Binding<NavigationDrawerOwner> navigationDrawerOwner;
  private Binding<EventBus> bus;
  private Binding<ActionBarOwner> actionBarOwner;
  private Binding<BDILogs> bdiLogs;
  private Binding<ViewPresenter> supertype;

  public NavigationDrawerScreen$Presenter$$InjectAdapter() {
    // The true argument marks this binding as a singleton, matching @Singleton on Presenter; the
    // members/ key names the same class for field injection.
    super("com.lanreza.ui.screen.NavigationDrawerScreen$Presenter", "members/com.lanreza.ui.screen.NavigationDrawerScreen$Presenter", true, NavigationDrawerScreen.Presenter.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @Override
  public void attach(Linker linker) {
    // A key prefixed with @...MainScope()/ selects the MainScope-qualified binding, matching the
    // @MainScope annotations on the constructor's flow and navigationDrawerOwner parameters. Keys
    // without a prefix take the unqualified binding.
    flow = (Binding<Flow>) linker.requestBinding("@com.valdato.ui.core.MainScope()/flow.Flow", NavigationDrawerScreen.Presenter.class, getClass().getClassLoader());
    activityOwner = (Binding<ActivityOwner>) linker.requestBinding("com.valdato.ui.android.ActivityOwner", NavigationDrawerScreen.Presenter.class, getClass().getClassLoader());
    navigationDrawerOwner = (Binding<NavigationDrawerOwner>) linker.requestBinding("@com.valdato.ui.core.MainScope()/com.valdato.ui.android.NavigationDrawerOwner", NavigationDrawerScreen.Presenter.class, getClass().getClassLoader());
    bus = (Binding<EventBus>) linker.requestBinding("de.greenrobot.event.EventBus", NavigationDrawerScreen.Presenter.class, getClass().getClassLoader());
    actionBarOwner = (Binding<ActionBarOwner>) linker.requestBinding("com.valdato.ui.android.ActionBarOwner", NavigationDrawerScreen.Presenter.class, getClass().getClassLoader());
    bdiLogs = (Binding<BDILogs>) linker.requestBinding("com.lanreza.bdilogger.BDILogs", NavigationDrawerScreen.Presenter.class, getClass().getClassLoader());
    // The members/ key asks for field injection of the superclass rather than an instance. The
    // extra false and true flags say that the binding need not have injectable members and that it
    // is a library binding.
    supertype = (Binding<ViewPresenter>) linker.requestBinding("members/mortar.ViewPresenter", NavigationDrawerScreen.Presenter.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Used internally retrieve dependency information.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Constructor arguments go into getBindings and the superclass members binding goes into
    // injectMembersBindings, which keeps provision and field injection apart when the graph is
    // linked.
    getBindings.add(flow);
    getBindings.add(activityOwner);
    getBindings.add(navigationDrawerOwner);
    getBindings.add(bus);
    getBindings.add(actionBarOwner);
    getBindings.add(bdiLogs);
    injectMembersBindings.add(supertype);
  }

  /**
   * Used internally to inject field and method dependencies.
   */
  @Override
  public void injectMembers(NavigationDrawerScreen.Presenter object) {
    // Members injection only delegates to the ViewPresenter binding; no field of Presenter itself
    // is set here.
    supertype.injectMembers(object);
  }

  /**
   * Used internally to create instances of {@code NavigationDrawerScreen.Presenter} with
   * dependencies injected.
   */
  @Override
  public NavigationDrawerScreen.Presenter get() {
    // The argument order must match the @Inject constructor: flow, activityOwner,
    // navigationDrawerOwner, bus, actionBarOwner, bdiLogs.
    NavigationDrawerScreen.Presenter result = new NavigationDrawerScreen.Presenter(flow.get(), activityOwner.get(), navigationDrawerOwner.get(), bus.get(), actionBarOwner.get(), bdiLogs.get());
    injectMembers(result);
    return result;
  }
}
