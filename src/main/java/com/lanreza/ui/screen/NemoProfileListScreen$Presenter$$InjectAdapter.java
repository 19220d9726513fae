/*
 * Builds NemoProfileListScreen.Presenter for Dagger 1 from the MainScope-qualified Flow and
 * BDILogs, then injects any members declared on mortar's ViewPresenter. attach must run before
 * get, since get reads the two bindings it fills. getDependencies reports those two, and reports
 * the superclass members binding separately.
 */
package com.lanreza.ui.screen;

import com.lanreza.bdilogger.BDILogs;

import dagger.internal.Binding;
import dagger.internal.Linker;

import flow.Flow;

import java.util.Set;

import mortar.ViewPresenter;

public final class NemoProfileListScreen$Presenter$$InjectAdapter extends Binding<NemoProfileListScreen.Presenter> {

  public NemoProfileListScreen$Presenter$$InjectAdapter() {
    // true marks the presenter a singleton, matching the @Singleton annotation on the class.
    super("com.lanreza.ui.screen.NemoProfileListScreen$Presenter", "members/com.lanreza.ui.screen.NemoProfileListScreen$Presenter", true, NemoProfileListScreen.Presenter.class);
  }

  private Binding<Flow> flow;
  private Binding<BDILogs> bdiLogs;
  private Binding<ViewPresenter> supertype;

  @Override
  public void attach(Linker linker) {
    flow = (Binding<Flow>) linker.requestBinding("@com.valdato.ui.core.MainScope()/flow.Flow", NemoProfileListScreen.Presenter.class, getClass().getClassLoader());
    bdiLogs = (Binding<BDILogs>) linker.requestBinding("com.lanreza.bdilogger.BDILogs", NemoProfileListScreen.Presenter.class, getClass().getClassLoader());
    // false lets ViewPresenter have no injectable members without failing, and true marks the
    // request as a library binding.
    supertype = (Binding<ViewPresenter>) linker.requestBinding("members/mortar.ViewPresenter", NemoProfileListScreen.Presenter.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    getBindings.add(flow);
    getBindings.add(bdiLogs);
    injectMembersBindings.add(supertype);
  }

  @Override
  public NemoProfileListScreen.Presenter get() {
    // Arguments follow the constructor order, flow then bdiLogs.
    NemoProfileListScreen.Presenter result = new NemoProfileListScreen.Presenter(flow.get(), bdiLogs.get());
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(NemoProfileListScreen.Presenter object) {
    supertype.injectMembers(object);
  }

}
