package com.lanreza.ui;

import com.lanreza.bdilogger.BDILogs;
import com.lanreza.data.CachedLocalData;
import com.lanreza.data.SocialServerService;
import com.lanreza.service.ipc.NemoRemoteServiceManager;
import com.valdato.data.prefs.GsonLocalSetting;
import com.valdato.data.prefs.IntLocalSetting;
import com.valdato.service.ScopedWidgetProvider;
import com.valdato.util.DebugLogger;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * A {@link dagger.internal.Binding Binding&lt;NemoWidgetProvider>} implementation which injects the constructor and requested fields for your type.
 * It will inject the default constructor if no constructor is found with an @{@link javax.inject.Inject Inject} annotation.
 * This type is intended for internal use and should not be used directly.
 * Instead, if you'd like to satisfy a dependency on {@link NemoWidgetProvider} then you should declare a
 * {@code @Provides NemoWidgetProvider(...)} method in your module. If you'd like to create the {@link NemoWidgetProvider} yourself,
 * then you should instruct your module to
 * {@link dagger.Module#complete() not be complete}.
 */
public final class NemoWidgetProvider$$InjectAdapter extends Binding<NemoWidgetProvider> {
  private Binding<SocialServerService> mSocialService;
  private Binding<NemoRemoteServiceManager> mRemoteServiceManager;
  private Binding<GsonLocalSetting> mUserPreferenceSetting;
  private Binding<GsonLocalSetting> mUserProfileSetting;
  private Binding<GsonLocalSetting> widgetLocalSetting;
  private Binding<GsonLocalSetting> mSocialFriends;
  private Binding<IntLocalSetting> mSelfRecordOrderSetting;
  private Binding<DebugLogger> mDebugLogger;
  private Binding<CachedLocalData> mCachedLocalData;
  private Binding<BDILogs> mBDILogs;
  private Binding<ScopedWidgetProvider> supertype;

  public NemoWidgetProvider$$InjectAdapter() {
    // The "members/" key lets this binding inject fields of an instance the system created,
    // besides building one in get().
    super("com.lanreza.ui.NemoWidgetProvider", "members/com.lanreza.ui.NemoWidgetProvider", false, NemoWidgetProvider.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @SuppressWarnings("unchecked")
  @Override
  public void attach(Linker linker) {
    mSocialService = (Binding<SocialServerService>) linker.requestBinding("com.lanreza.data.SocialServerService", NemoWidgetProvider.class, getClass().getClassLoader());
    mRemoteServiceManager = (Binding<NemoRemoteServiceManager>) linker.requestBinding("com.lanreza.service.ipc.NemoRemoteServiceManager", NemoWidgetProvider.class, getClass().getClassLoader());
    // Four settings share the GsonLocalSetting type, so the qualifier in each key picks the one
    // the field needs.
    mUserPreferenceSetting = (Binding<GsonLocalSetting>) linker.requestBinding("@com.valdato.service.UserPreference()/com.valdato.data.prefs.GsonLocalSetting", NemoWidgetProvider.class, getClass().getClassLoader());
    mUserProfileSetting = (Binding<GsonLocalSetting>) linker.requestBinding("@com.valdato.service.LocalUserProfile()/com.valdato.data.prefs.GsonLocalSetting", NemoWidgetProvider.class, getClass().getClassLoader());
    widgetLocalSetting = (Binding<GsonLocalSetting>) linker.requestBinding("@com.valdato.service.WidgetMapping()/com.valdato.data.prefs.GsonLocalSetting", NemoWidgetProvider.class, getClass().getClassLoader());
    mSocialFriends = (Binding<GsonLocalSetting>) linker.requestBinding("@com.valdato.service.SocialFriends()/com.valdato.data.prefs.GsonLocalSetting", NemoWidgetProvider.class, getClass().getClassLoader());
    mSelfRecordOrderSetting = (Binding<IntLocalSetting>) linker.requestBinding("com.valdato.data.prefs.IntLocalSetting", NemoWidgetProvider.class, getClass().getClassLoader());
    mDebugLogger = (Binding<DebugLogger>) linker.requestBinding("com.valdato.util.DebugLogger", NemoWidgetProvider.class, getClass().getClassLoader());
    mCachedLocalData = (Binding<CachedLocalData>) linker.requestBinding("com.lanreza.data.CachedLocalData", NemoWidgetProvider.class, getClass().getClassLoader());
    mBDILogs = (Binding<BDILogs>) linker.requestBinding("com.lanreza.bdilogger.BDILogs", NemoWidgetProvider.class, getClass().getClassLoader());
    // The supertype binding lets fields declared in ScopedWidgetProvider be injected too.
    supertype = (Binding<ScopedWidgetProvider>) linker.requestBinding("members/com.valdato.service.ScopedWidgetProvider", NemoWidgetProvider.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Used internally obtain dependency information, such as for cyclical
   * graphs.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // All bindings are member-injection dependencies, since the class has only a default
    // constructor.
    injectMembersBindings.add(mSocialService);
    injectMembersBindings.add(mRemoteServiceManager);
    injectMembersBindings.add(mUserPreferenceSetting);
    injectMembersBindings.add(mUserProfileSetting);
    injectMembersBindings.add(widgetLocalSetting);
    injectMembersBindings.add(mSocialFriends);
    injectMembersBindings.add(mSelfRecordOrderSetting);
    injectMembersBindings.add(mDebugLogger);
    injectMembersBindings.add(mCachedLocalData);
    injectMembersBindings.add(mBDILogs);
    injectMembersBindings.add(supertype);
  }

  @Override
  public NemoWidgetProvider get() {
    NemoWidgetProvider result = new NemoWidgetProvider();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(NemoWidgetProvider object) {
    object.mSocialService = mSocialService.get();
    object.mRemoteServiceManager = mRemoteServiceManager.get();
    object.mUserPreferenceSetting = mUserPreferenceSetting.get();
    object.mUserProfileSetting = mUserProfileSetting.get();
    object.widgetLocalSetting = widgetLocalSetting.get();
    object.mSocialFriends = mSocialFriends.get();
    object.mSelfRecordOrderSetting = mSelfRecordOrderSetting.get();
    object.mDebugLogger = mDebugLogger.get();
    object.mCachedLocalData = mCachedLocalData.get();
    object.mBDILogs = mBDILogs.get();
    // The superclass fields are filled last, after this class's own fields.
    supertype.injectMembers(object);
  }

}
