/*
 * Wires dependencies into SensorHubCheckService for Dagger. attach resolves one binding for each
 * injected field, plus one for the ScopedIntentService members. getDependencies reports all of
 * them as members-injection dependencies. get and injectMembers copy each binding's value into the
 * service's fields and then hand the object to the supertype binding. The linker must call attach
 * before get or injectMembers, because until then every binding field is null.
 */
package com.lanreza.service.task;

import android.content.pm.PackageManager;

import com.htc.lib2.activeservice.HtcActiveManager;
import com.lanreza.service.ipc.NemoRemoteServiceManager;
import com.valdato.data.prefs.BooleanLocalSetting;
import com.valdato.service.ScopedIntentService;

import dagger.internal.Binding;
import dagger.internal.Linker;

import de.greenrobot.event.EventBus;

import java.util.Set;

/**
 * A {@code Binding<SensorHubCheckService>} implementation which satisfies
 * Dagger's infrastructure requirements including:
 * <ul>
 * <li>Injecting the annotated fields.</li>
 * <li>Injecting the fields of the superclasses.</li>
 * </ul>
 */
public final class SensorHubCheckService$$InjectAdapter extends Binding<SensorHubCheckService> {
  /**
   * Looked up by a key carrying the SensorHub qualifier prefix, so it resolves separately from any
   * unqualified BooleanLocalSetting binding.
   */
  private Binding<BooleanLocalSetting> mSensorHubSetting;
  private Binding<HtcActiveManager> mActiveManager;
  private Binding<PackageManager> mPackageManager;
  private Binding<EventBus> mBus;
  private Binding<NemoRemoteServiceManager> mRemoteServiceManager;
  /**
   * Covers the members declared by ScopedIntentService; it injects those inherited fields after
   * this adapter has filled its own.
   */
  private Binding<ScopedIntentService> supertype;

  public SensorHubCheckService$$InjectAdapter() {
    // Passes the provide key, the members key, a non-singleton flag and the class that requires
    // the injection.
    super("com.lanreza.service.task.SensorHubCheckService", "members/com.lanreza.service.task.SensorHubCheckService", false, SensorHubCheckService.class);
  }

  @SuppressWarnings("unchecked")
  @Override public void attach(Linker linker) {
    mSensorHubSetting = (Binding<BooleanLocalSetting>) linker.requestBinding("@com.lanreza.service.SensorHub()/com.valdato.data.prefs.BooleanLocalSetting", SensorHubCheckService.class, getClass().getClassLoader());
    mActiveManager = (Binding<HtcActiveManager>) linker.requestBinding("com.htc.lib2.activeservice.HtcActiveManager", SensorHubCheckService.class, getClass().getClassLoader());
    mPackageManager = (Binding<PackageManager>) linker.requestBinding("android.content.pm.PackageManager", SensorHubCheckService.class, getClass().getClassLoader());
    mBus = (Binding<EventBus>) linker.requestBinding("de.greenrobot.event.EventBus", SensorHubCheckService.class, getClass().getClassLoader());
    mRemoteServiceManager = (Binding<NemoRemoteServiceManager>) linker.requestBinding("com.lanreza.service.ipc.NemoRemoteServiceManager", SensorHubCheckService.class, getClass().getClassLoader());
    supertype = (Binding<ScopedIntentService>) linker.requestBinding("members/com.valdato.service.ScopedIntentService", SensorHubCheckService.class, getClass().getClassLoader(), false, true);
  }

  /**
   * getBindings is left empty because get uses the no-argument constructor, so every dependency is
   * either a field or the superclass members.
   */
  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(mSensorHubSetting);
    injectMembersBindings.add(mActiveManager);
    injectMembersBindings.add(mPackageManager);
    injectMembersBindings.add(mBus);
    injectMembersBindings.add(mRemoteServiceManager);
    injectMembersBindings.add(supertype);
  }

  @Override public SensorHubCheckService get() {
    SensorHubCheckService result = new SensorHubCheckService();
    injectMembers(result);
    return result;
  }

  @Override public void injectMembers(SensorHubCheckService object) {
    // Fields are assigned directly, so they must stay visible to this package; superclass fields
    // are filled last.
    object.mSensorHubSetting = mSensorHubSetting.get();
    object.mActiveManager = mActiveManager.get();
    object.mPackageManager = mPackageManager.get();
    object.mBus = mBus.get();
    object.mRemoteServiceManager = mRemoteServiceManager.get();
    supertype.injectMembers(object);
  }

}
