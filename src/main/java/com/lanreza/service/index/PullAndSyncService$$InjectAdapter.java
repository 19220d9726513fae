/*
 * Injects the PullAndSyncService fields through the Dagger 1 linker. attach asks the linker for
 * one binding per injected field, keyed by type name; for the settings, the key is prefixed by the
 * field's qualifier annotation. getDependencies reports them all as member-injection dependencies.
 * get builds a new service with its no-argument constructor, and injectMembers fills the fields
 * and then lets the ScopedIntentService members binding fill the inherited ones. attach must run
 * before get or injectMembers, since the bindings stay null until then.
 */
package com.lanreza.service.index;

import com.lanreza.data.CachedLocalData;
import com.valdato.data.UserManager;
import com.valdato.data.api.LocalServerService;
import com.valdato.data.prefs.BooleanLocalSetting;
import com.valdato.data.prefs.GsonLocalSetting;
import com.valdato.data.prefs.IntLocalSetting;
import com.valdato.data.prefs.LongLocalSetting;
import com.valdato.service.ScopedIntentService;
import com.valdato.ui.android.ActivityOwner;

import dagger.internal.Binding;
import dagger.internal.Linker;

import de.greenrobot.event.EventBus;

import java.util.Set;

/**
 * One binding field per injected service field, plus supertype for the fields of the parent class.
 */
public final class PullAndSyncService$$InjectAdapter extends Binding<PullAndSyncService> {
  private Binding<EventBus> mBus;
  private Binding<UserManager> mUserManager;
  private Binding<LocalServerService> mLocalService;
  private Binding<CachedLocalData> mCachedLocalData;
  private Binding<IntLocalSetting> mCurrentVersion;
  private Binding<LongLocalSetting> mOldestTimeSetting;
  private Binding<GsonLocalSetting> mUserPreferenceSetting;
  private Binding<GsonLocalSetting> mUserProfile;
  private Binding<BooleanLocalSetting> mCompletedSetting;
  private Binding<ActivityOwner> mActivityOwner;
  private Binding<ScopedIntentService> supertype;

  public PullAndSyncService$$InjectAdapter() {
    // The provide key and the members key both name the service; false marks it as not a
    // singleton, so each get returns a new instance; the class is recorded as what requires these
    // bindings.
    super("com.lanreza.service.index.PullAndSyncService", "members/com.lanreza.service.index.PullAndSyncService", false, PullAndSyncService.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    mBus = (Binding<EventBus>) linker.requestBinding("de.greenrobot.event.EventBus", PullAndSyncService.class, getClass().getClassLoader());
    mUserManager = (Binding<UserManager>) linker.requestBinding("com.valdato.data.UserManager", PullAndSyncService.class, getClass().getClassLoader());
    mLocalService = (Binding<LocalServerService>) linker.requestBinding("com.valdato.data.api.LocalServerService", PullAndSyncService.class, getClass().getClassLoader());
    mCachedLocalData = (Binding<CachedLocalData>) linker.requestBinding("com.lanreza.data.CachedLocalData", PullAndSyncService.class, getClass().getClassLoader());
    // Qualified keys put the qualifier annotation before the type, so settings that share a type
    // still resolve to distinct bindings.
    mCurrentVersion = (Binding<IntLocalSetting>) linker.requestBinding("@com.valdato.service.index.DocSyncVersion()/com.valdato.data.prefs.IntLocalSetting", PullAndSyncService.class, getClass().getClassLoader());
    mOldestTimeSetting = (Binding<LongLocalSetting>) linker.requestBinding("@com.valdato.service.OldestTime()/com.valdato.data.prefs.LongLocalSetting", PullAndSyncService.class, getClass().getClassLoader());
    mUserPreferenceSetting = (Binding<GsonLocalSetting>) linker.requestBinding("@com.valdato.service.UserPreference()/com.valdato.data.prefs.GsonLocalSetting", PullAndSyncService.class, getClass().getClassLoader());
    mUserProfile = (Binding<GsonLocalSetting>) linker.requestBinding("@com.valdato.service.LocalUserProfile()/com.valdato.data.prefs.GsonLocalSetting", PullAndSyncService.class, getClass().getClassLoader());
    mCompletedSetting = (Binding<BooleanLocalSetting>) linker.requestBinding("@com.valdato.ui.onboarding.CompletedFirstSetting()/com.valdato.data.prefs.BooleanLocalSetting", PullAndSyncService.class, getClass().getClassLoader());
    mActivityOwner = (Binding<ActivityOwner>) linker.requestBinding("com.valdato.ui.android.ActivityOwner", PullAndSyncService.class, getClass().getClassLoader());
    // The members key asks only for field injection of ScopedIntentService; the false flag lets
    // the parent have no injectable members of its own.
    supertype = (Binding<ScopedIntentService>) linker.requestBinding("members/com.valdato.service.ScopedIntentService", PullAndSyncService.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // The getBindings set stays empty because the constructor takes no arguments; every dependency
    // is a field.
    injectMembersBindings.add(mBus);
    injectMembersBindings.add(mUserManager);
    injectMembersBindings.add(mLocalService);
    injectMembersBindings.add(mCachedLocalData);
    injectMembersBindings.add(mCurrentVersion);
    injectMembersBindings.add(mOldestTimeSetting);
    injectMembersBindings.add(mUserPreferenceSetting);
    injectMembersBindings.add(mUserProfile);
    injectMembersBindings.add(mCompletedSetting);
    injectMembersBindings.add(mActivityOwner);
    injectMembersBindings.add(supertype);
  }

  @Override
  public PullAndSyncService get() {
    // Construction takes no arguments, so all dependencies arrive through injectMembers.
    PullAndSyncService result = new PullAndSyncService();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(PullAndSyncService object) {
    // Direct assignment works because the service fields are package-private and this class shares
    // their package.
    object.mBus = mBus.get();
    object.mUserManager = mUserManager.get();
    object.mLocalService = mLocalService.get();
    object.mCachedLocalData = mCachedLocalData.get();
    object.mCurrentVersion = mCurrentVersion.get();
    object.mOldestTimeSetting = mOldestTimeSetting.get();
    object.mUserPreferenceSetting = mUserPreferenceSetting.get();
    object.mUserProfile = mUserProfile.get();
    object.mCompletedSetting = mCompletedSetting.get();
    object.mActivityOwner = mActivityOwner.get();
    // Inherited fields are filled last, after the service's own fields.
    supertype.injectMembers(object);
  }
}
