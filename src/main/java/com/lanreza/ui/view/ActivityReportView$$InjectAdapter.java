package com.lanreza.ui.view;

import com.lanreza.bdilogger.BDILogs;
import com.lanreza.ui.screen.ActivityReportScreen;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * A binding representing an object's inject fields. Used to inject fields
 * of objects that we don't have control over constructing. This binding doesn't
 * prevent the object from being garbage collected.
 *
 */
public final class ActivityReportView$$InjectAdapter extends Binding<ActivityReportView> {

  private Binding<BDILogs> mBDILogs;
  private Binding<ActivityReportScreen.Presenter> mPresenter;

  public ActivityReportView$$InjectAdapter() {
    // This binding is only for member injection; it is not a singleton and cannot construct the
    // view.
    super(null, "members/com.lanreza.ui.view.ActivityReportView", false, ActivityReportView.class);
  }


  @SuppressWarnings("unchecked")
  @Override public void attach(Linker linker) {
    // Dependencies are found by key string, so renaming or moving these classes breaks the lookup.
    mPresenter = (Binding<ActivityReportScreen.Presenter>) linker.requestBinding("com.lanreza.ui.screen.ActivityReportScreen$Presenter", ActivityReportView.class, getClass().getClassLoader());
    mBDILogs = (Binding<BDILogs>) linker.requestBinding("com.lanreza.bdilogger.BDILogs", ActivityReportView.class, getClass().getClassLoader());
  }


  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(mPresenter);
    injectMembersBindings.add(mBDILogs);
  }

  @Override
  public void injectMembers(ActivityReportView object) {
    // Called from the view's constructor through Mortar.inject, before any other member uses these
    // fields.
    object.mPresenter = mPresenter.get();
    object.mBDILogs = mBDILogs.get();
  }

}
