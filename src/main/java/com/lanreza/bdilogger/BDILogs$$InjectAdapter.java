/*
 * Dagger binding that builds BDILogs from three graph bindings. attach looks up the bdi tracker,
 * the analytics tracker and a String, getDependencies reports them, and get passes their values to
 * the BDILogs constructor. attach must run before get, or the fields are still null.
 */
package com.lanreza.bdilogger;

import com.google.android.gms.analytics.Tracker;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class BDILogs$$InjectAdapter extends Binding<BDILogs> {
  private Binding<com.htc.studio.software.BDILogger.Tracker> bdiTracker;
  private Binding<Tracker> analyticsTracker;
  private Binding<String> androidId;

  public BDILogs$$InjectAdapter() {
    super("com.lanreza.bdilogger.BDILogs", "members/com.lanreza.bdilogger.BDILogs", true, BDILogs.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    bdiTracker = (Binding<com.htc.studio.software.BDILogger.Tracker>) linker.requestBinding("com.htc.studio.software.BDILogger.Tracker", BDILogs.class, getClass().getClassLoader());
    analyticsTracker = (Binding<Tracker>) linker.requestBinding("com.google.android.gms.analytics.Tracker", BDILogs.class, getClass().getClassLoader());
    // Requested under the plain java.lang.String key, so whatever String the graph binds becomes
    // the user id.
    androidId = (Binding<String>) linker.requestBinding("java.lang.String", BDILogs.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    getBindings.add(bdiTracker);
    getBindings.add(analyticsTracker);
    getBindings.add(androidId);
  }

  @Override
  public BDILogs get() {
    BDILogs result = new BDILogs(bdiTracker.get(), analyticsTracker.get(), androidId.get());
    return result;
  }
}
