/*
 * Builds GcmNotificationReceiver instances and fills their injected fields from the Dagger object
 * graph. The linker first calls attach, which looks up one binding per field by key string. A
 * qualified key carries its annotation before the slash. getDependencies then reports those
 * bindings so the graph can link and check them. After linking, get or injectMembers copies each
 * binding's value into the receiver's package-visible fields, and ScopedReceiver's own members are
 * filled last through the supertype binding.
 */
package com.lanreza.service;

import android.app.NotificationManager;

import com.lanreza.service.ipc.NemoRemoteServiceManager;
import com.valdato.data.UserManager;
import com.valdato.data.prefs.BooleanLocalSetting;
import com.valdato.data.prefs.GsonLocalSetting;
import com.valdato.data.prefs.StringLocalSetting;
import com.valdato.service.ScopedReceiver;
import com.valdato.ui.android.ActivityOwner;
import com.valdato.util.DebugLogger;

import dagger.internal.Binding;
import dagger.internal.Linker;

import de.greenrobot.event.EventBus;

import java.util.Set;

/**
 * A {@code Binding<GcmNotificationReceiver>} implementation which creates
 * GcmNotificationReceiver instances and injects their members.
 */
public final class GcmNotificationReceiver$$InjectAdapter extends Binding<GcmNotificationReceiver> {
  /**
   * Each field holds the linked binding for the receiver field of the same name; all are null
   * until attach runs, so get and injectMembers depend on linking having happened first.
   */
  private Binding<UserManager> mUserManager;
  private Binding<DebugLogger> debugLogger;
  private Binding<NotificationManager> mNotificationManager;
  private Binding<NemoRemoteServiceManager> mRemoteServiceManager;
  /**
   * Three bindings share the GsonLocalSetting type and are told apart only by the qualifier part
   * of their keys, so swapping two key strings would silently inject the wrong setting.
   */
  private Binding<GsonLocalSetting> mLocalUserProfile;
  private Binding<GsonLocalSetting> mSocialFriends;
  private Binding<GsonLocalSetting> mUserPreferenceSetting;
  private Binding<BooleanLocalSetting> multipleLoginSetting;
  private Binding<StringLocalSetting> socialEventSetting;
  private Binding<StringLocalSetting> lastGcmEventSetting;
  private Binding<EventBus> mBus;
  private Binding<ActivityOwner> mActivityOwner;
  /**
   * Binding for the superclass's members; it fills an existing object rather than creating one.
   */
  private Binding<ScopedReceiver> supertype;

  public GcmNotificationReceiver$$InjectAdapter() {
    // The first key is for providing instances, the second for injecting members of an existing
    // instance; false marks the binding as not a singleton, so each get builds a fresh receiver.
    super("com.lanreza.service.GcmNotificationReceiver", "members/com.lanreza.service.GcmNotificationReceiver", false, GcmNotificationReceiver.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @SuppressWarnings("unchecked")
  @Override public void attach(Linker linker) {
    mUserManager = (Binding<UserManager>) linker.requestBinding("com.valdato.data.UserManager", GcmNotificationReceiver.class, getClass().getClassLoader());
    debugLogger = (Binding<DebugLogger>) linker.requestBinding("com.valdato.util.DebugLogger", GcmNotificationReceiver.class, getClass().getClassLoader());
    mNotificationManager = (Binding<NotificationManager>) linker.requestBinding("android.app.NotificationManager", GcmNotificationReceiver.class, getClass().getClassLoader());
    mRemoteServiceManager = (Binding<NemoRemoteServiceManager>) linker.requestBinding("com.lanreza.service.ipc.NemoRemoteServiceManager", GcmNotificationReceiver.class, getClass().getClassLoader());
    // The text before the slash names the qualifier annotation; it must match the annotation on
    // the receiver's field, or the linker resolves a different or missing provider.
    mLocalUserProfile = (Binding<GsonLocalSetting>) linker.requestBinding("@com.valdato.service.LocalUserProfile()/com.valdato.data.prefs.GsonLocalSetting", GcmNotificationReceiver.class, getClass().getClassLoader());
    mSocialFriends = (Binding<GsonLocalSetting>) linker.requestBinding("@com.valdato.service.SocialFriends()/com.valdato.data.prefs.GsonLocalSetting", GcmNotificationReceiver.class, getClass().getClassLoader());
    mUserPreferenceSetting = (Binding<GsonLocalSetting>) linker.requestBinding("@com.valdato.service.UserPreference()/com.valdato.data.prefs.GsonLocalSetting", GcmNotificationReceiver.class, getClass().getClassLoader());
    multipleLoginSetting = (Binding<BooleanLocalSetting>) linker.requestBinding("@com.valdato.ui.retention.MultipleLogin()/com.valdato.data.prefs.BooleanLocalSetting", GcmNotificationReceiver.class, getClass().getClassLoader());
    socialEventSetting = (Binding<StringLocalSetting>) linker.requestBinding("@com.lanreza.ui.view.data.Retention.SocialEvent()/com.valdato.data.prefs.StringLocalSetting", GcmNotificationReceiver.class, getClass().getClassLoader());
    lastGcmEventSetting = (Binding<StringLocalSetting>) linker.requestBinding("@com.lanreza.ui.view.data.Retention.LastGcmEvent()/com.valdato.data.prefs.StringLocalSetting", GcmNotificationReceiver.class, getClass().getClassLoader());
    mBus = (Binding<EventBus>) linker.requestBinding("de.greenrobot.event.EventBus", GcmNotificationReceiver.class, getClass().getClassLoader());
    mActivityOwner = (Binding<ActivityOwner>) linker.requestBinding("com.valdato.ui.android.ActivityOwner", GcmNotificationReceiver.class, getClass().getClassLoader());
    // The members/ prefix requests a members-injection binding, which is what lets injectMembers
    // below pass the already-built subclass object up to ScopedReceiver.
    supertype = (Binding<ScopedReceiver>) linker.requestBinding("members/com.valdato.service.ScopedReceiver", GcmNotificationReceiver.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Every dependency is reported as a members dependency and getBindings is left untouched,
    // because the receiver is created with its no-argument constructor and takes nothing through
    // it.
    injectMembersBindings.add(mUserManager);
    injectMembersBindings.add(debugLogger);
    injectMembersBindings.add(mNotificationManager);
    injectMembersBindings.add(mRemoteServiceManager);
    injectMembersBindings.add(mLocalUserProfile);
    injectMembersBindings.add(mSocialFriends);
    injectMembersBindings.add(mUserPreferenceSetting);
    injectMembersBindings.add(multipleLoginSetting);
    injectMembersBindings.add(socialEventSetting);
    injectMembersBindings.add(lastGcmEventSetting);
    injectMembersBindings.add(mBus);
    injectMembersBindings.add(mActivityOwner);
    injectMembersBindings.add(supertype);
  }

  @Override
  public GcmNotificationReceiver get() {
    // No constructor arguments are involved; the new object is complete only after injectMembers
    // has run.
    GcmNotificationReceiver result = new GcmNotificationReceiver();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(GcmNotificationReceiver object) {
    // Each get() asks the linked binding for a value; whether that value is shared or new depends
    // on how the binding is provided, not on this adapter.
    object.mUserManager = mUserManager.get();
    object.debugLogger = debugLogger.get();
    object.mNotificationManager = mNotificationManager.get();
    object.mRemoteServiceManager = mRemoteServiceManager.get();
    object.mLocalUserProfile = mLocalUserProfile.get();
    object.mSocialFriends = mSocialFriends.get();
    object.mUserPreferenceSetting = mUserPreferenceSetting.get();
    object.multipleLoginSetting = multipleLoginSetting.get();
    object.socialEventSetting = socialEventSetting.get();
    object.lastGcmEventSetting = lastGcmEventSetting.get();
    object.mBus = mBus.get();
    object.mActivityOwner = mActivityOwner.get();
    // Superclass fields are filled after all subclass fields, using the same object.
    supertype.injectMembers(object);
  }

}
