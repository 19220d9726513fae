/*
 * Creates and fills a NemoMainService through Dagger's binding model. attach asks the Linker for
 * one binding per injected field, keyed by type and, where present, a qualifier annotation.
 * getDependencies hands those bindings to the graph. get constructs the service and passes it to
 * injectMembers, which copies each resolved value into the matching field and then lets the
 * ScopedService binding fill the inherited members. attach has to run before get or injectMembers,
 * because every binding field here is null until then.
 */
package com.lanreza.service;

import android.app.NotificationManager;
import android.hardware.SensorManager;
import android.os.PowerManager;

import com.lanreza.bdilogger.BDILogs;
import com.lanreza.data.CachedRemoteData;
import com.valdato.data.prefs.BooleanLocalSetting;
import com.valdato.data.prefs.GsonLocalSetting;
import com.valdato.data.prefs.IntLocalSetting;
import com.valdato.data.prefs.LongLocalSetting;
import com.valdato.service.ScopedService;
import com.valdato.util.DebugLogger;

import dagger.internal.Binding;
import dagger.internal.Linker;

import de.greenrobot.event.EventBus;

import java.util.Set;

public final class NemoMainService$$InjectAdapter extends Binding<NemoMainService> {
  private Binding<NotificationManager> mNotificationManager;
  private Binding<PowerManager> mPowerManager;
  private Binding<BooleanLocalSetting> mSensorHubSetting;
  private Binding<BooleanLocalSetting> mBatchSensorSetting;
  private Binding<GsonLocalSetting> mActiveRecordSetting;
  private Binding<GsonLocalSetting> mGridsSetting;
  private Binding<GsonLocalSetting> mUserPrefsSetting;
  private Binding<CachedRemoteData> mCachedRemoteData;
  private Binding<LongLocalSetting> mLastActiveEventTimeSetting;
  private Binding<BDILogs> mBDILogs;
  private Binding<SensorManager> mSensorManager;
  private Binding<IntLocalSetting> mSumWalkModeTimeSetting;
  private Binding<IntLocalSetting> mSumRunModeTimeSetting;
  private Binding<IntLocalSetting> mSumModeTimeSetting;
  private Binding<IntLocalSetting> mSumModeStepSetting;
  private Binding<BooleanLocalSetting> mLowSamplingSetting;
  private Binding<BooleanLocalSetting> mWidgetSetting;
  private Binding<DebugLogger> mDebugLogger;
  private Binding<LongLocalSetting> mLastExpireTimeSetting;
  private Binding<EventBus> mBus;
  /**
   * Members binding for the superclass, used only to inject inherited fields into an existing
   * object.
   */
  private Binding<ScopedService> supertype;

  public NemoMainService$$InjectAdapter() {
    // The provide key and the members key both name NemoMainService. The false argument marks the
    // binding as not a singleton, so each get call builds a new instance.
    super("com.lanreza.service.NemoMainService", "members/com.lanreza.service.NemoMainService", false, NemoMainService.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    // Unqualified keys are just the fully qualified type name. NemoMainService.class is passed as
    // the requesting class, and the adapter's own class loader is used to resolve the type.
    mNotificationManager = (Binding<NotificationManager>) linker.requestBinding("android.app.NotificationManager", NemoMainService.class, getClass().getClassLoader());
    mPowerManager = (Binding<PowerManager>) linker.requestBinding("android.os.PowerManager", NemoMainService.class, getClass().getClassLoader());
    // Qualified keys take the form @Annotation()/Type, so this and the other BooleanLocalSetting
    // requests resolve to different providers even though they share a type.
    mSensorHubSetting = (Binding<BooleanLocalSetting>) linker.requestBinding("@com.lanreza.service.SensorHub()/com.valdato.data.prefs.BooleanLocalSetting", NemoMainService.class, getClass().getClassLoader());
    mBatchSensorSetting = (Binding<BooleanLocalSetting>) linker.requestBinding("@com.lanreza.service.BatchSensor()/com.valdato.data.prefs.BooleanLocalSetting", NemoMainService.class, getClass().getClassLoader());
    mActiveRecordSetting = (Binding<GsonLocalSetting>) linker.requestBinding("@com.lanreza.ui.view.data.Retention.ActiveRecord()/com.valdato.data.prefs.GsonLocalSetting", NemoMainService.class, getClass().getClassLoader());
    // The bare GsonLocalSetting key gives mGridsSetting the unqualified provider. That provider is
    // distinct from the ActiveRecord and UserPreference qualified settings requested beside it.
    mGridsSetting = (Binding<GsonLocalSetting>) linker.requestBinding("com.valdato.data.prefs.GsonLocalSetting", NemoMainService.class, getClass().getClassLoader());
    mUserPrefsSetting = (Binding<GsonLocalSetting>) linker.requestBinding("@com.valdato.service.UserPreference()/com.valdato.data.prefs.GsonLocalSetting", NemoMainService.class, getClass().getClassLoader());
    mCachedRemoteData = (Binding<CachedRemoteData>) linker.requestBinding("com.lanreza.data.CachedRemoteData", NemoMainService.class, getClass().getClassLoader());
    mLastActiveEventTimeSetting = (Binding<LongLocalSetting>) linker.requestBinding("@com.lanreza.service.LastActiveEventTime()/com.valdato.data.prefs.LongLocalSetting", NemoMainService.class, getClass().getClassLoader());
    mBDILogs = (Binding<BDILogs>) linker.requestBinding("com.lanreza.bdilogger.BDILogs", NemoMainService.class, getClass().getClassLoader());
    mSensorManager = (Binding<SensorManager>) linker.requestBinding("android.hardware.SensorManager", NemoMainService.class, getClass().getClassLoader());
    mSumWalkModeTimeSetting = (Binding<IntLocalSetting>) linker.requestBinding("@com.lanreza.service.SumWalkModeTime()/com.valdato.data.prefs.IntLocalSetting", NemoMainService.class, getClass().getClassLoader());
    mSumRunModeTimeSetting = (Binding<IntLocalSetting>) linker.requestBinding("@com.lanreza.service.SumRunModeTime()/com.valdato.data.prefs.IntLocalSetting", NemoMainService.class, getClass().getClassLoader());
    mSumModeTimeSetting = (Binding<IntLocalSetting>) linker.requestBinding("@com.lanreza.service.SumModeTime()/com.valdato.data.prefs.IntLocalSetting", NemoMainService.class, getClass().getClassLoader());
    mSumModeStepSetting = (Binding<IntLocalSetting>) linker.requestBinding("@com.lanreza.service.SumModeSteps()/com.valdato.data.prefs.IntLocalSetting", NemoMainService.class, getClass().getClassLoader());
    mLowSamplingSetting = (Binding<BooleanLocalSetting>) linker.requestBinding("@com.lanreza.service.LowSamplingSensor()/com.valdato.data.prefs.BooleanLocalSetting", NemoMainService.class, getClass().getClassLoader());
    mWidgetSetting = (Binding<BooleanLocalSetting>) linker.requestBinding("@com.lanreza.service.HaveSelfWidget()/com.valdato.data.prefs.BooleanLocalSetting", NemoMainService.class, getClass().getClassLoader());
    mDebugLogger = (Binding<DebugLogger>) linker.requestBinding("com.valdato.util.DebugLogger", NemoMainService.class, getClass().getClassLoader());
    mLastExpireTimeSetting = (Binding<LongLocalSetting>) linker.requestBinding("@com.lanreza.service.LastShowSessionExpireTime()/com.valdato.data.prefs.LongLocalSetting", NemoMainService.class, getClass().getClassLoader());
    mBus = (Binding<EventBus>) linker.requestBinding("de.greenrobot.event.EventBus", NemoMainService.class, getClass().getClassLoader());
    // The members/ prefix asks for a members injector rather than a provider. mustHaveInjections
    // is false, so linking does not fail if ScopedService declares no injected members of its own.
    supertype = (Binding<ScopedService>) linker.requestBinding("members/com.valdato.service.ScopedService", NemoMainService.class, getClass().getClassLoader(), /* mustHaveInjections */ false, /* library */ true);
  }

  /**
   * Used internally obtain dependency information, such as for cyclical
   * graph detection.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Every binding goes into injectMembersBindings and none into getBindings. The service is
    // built with a no-argument constructor, and all of its needs are met by field injection.
    injectMembersBindings.add(mNotificationManager);
    injectMembersBindings.add(mPowerManager);
    injectMembersBindings.add(mSensorHubSetting);
    injectMembersBindings.add(mBatchSensorSetting);
    injectMembersBindings.add(mActiveRecordSetting);
    injectMembersBindings.add(mGridsSetting);
    injectMembersBindings.add(mUserPrefsSetting);
    injectMembersBindings.add(mCachedRemoteData);
    injectMembersBindings.add(mLastActiveEventTimeSetting);
    injectMembersBindings.add(mBDILogs);
    injectMembersBindings.add(mSensorManager);
    injectMembersBindings.add(mSumWalkModeTimeSetting);
    injectMembersBindings.add(mSumRunModeTimeSetting);
    injectMembersBindings.add(mSumModeTimeSetting);
    injectMembersBindings.add(mSumModeStepSetting);
    injectMembersBindings.add(mLowSamplingSetting);
    injectMembersBindings.add(mWidgetSetting);
    injectMembersBindings.add(mDebugLogger);
    injectMembersBindings.add(mLastExpireTimeSetting);
    injectMembersBindings.add(mBus);
    injectMembersBindings.add(supertype);
  }

  /**
   * Builds the service and injects it before returning, so this path never returns an instance
   * with unset fields.
   */
  @Override
  public NemoMainService get() {
    NemoMainService result = new NemoMainService();
    injectMembers(result);
    return result;
  }

  /**
   * Each field takes the value its linked binding returns at this moment, and the superclass
   * members are filled last. If attach has not run, the first get call here throws a
   * NullPointerException.
   */
  @Override
  public void injectMembers(NemoMainService object) {
    object.mNotificationManager = mNotificationManager.get();
    object.mPowerManager = mPowerManager.get();
    object.mSensorHubSetting = mSensorHubSetting.get();
    object.mBatchSensorSetting = mBatchSensorSetting.get();
    object.mActiveRecordSetting = mActiveRecordSetting.get();
    object.mGridsSetting = mGridsSetting.get();
    object.mUserPrefsSetting = mUserPrefsSetting.get();
    object.mCachedRemoteData = mCachedRemoteData.get();
    object.mLastActiveEventTimeSetting = mLastActiveEventTimeSetting.get();
    object.mBDILogs = mBDILogs.get();
    object.mSensorManager = mSensorManager.get();
    object.mSumWalkModeTimeSetting = mSumWalkModeTimeSetting.get();
    object.mSumRunModeTimeSetting = mSumRunModeTimeSetting.get();
    object.mSumModeTimeSetting = mSumModeTimeSetting.get();
    object.mSumModeStepSetting = mSumModeStepSetting.get();
    object.mLowSamplingSetting = mLowSamplingSetting.get();
    object.mWidgetSetting = mWidgetSetting.get();
    object.mDebugLogger = mDebugLogger.get();
    object.mLastExpireTimeSetting = mLastExpireTimeSetting.get();
    object.mBus = mBus.get();
    // Inherited ScopedService fields are filled by that class's own members binding, not assigned
    // one by one here.
    supertype.injectMembers(object);
  }

}
