/*
 * Dagger binding that builds and fills WidgetInitActivity. attach looks up one binding per
 * injected field by key, and getDependencies reports them as member-injection dependencies. get
 * and injectMembers then copy each binding's value into the activity's fields. attach must run
 * before injectMembers, since the bindings are null until then.
 */
package com.lanreza.ui;

import com.lanreza.bdilogger.BDILogs;
import com.lanreza.service.ipc.NemoRemoteServiceManager;
import com.valdato.data.UserManager;
import com.valdato.data.prefs.GsonLocalSetting;
import com.valdato.util.DebugLogger;
import com.squareup.picasso.Picasso;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class WidgetInitActivity$$InjectAdapter extends Binding<WidgetInitActivity> {

  private Binding<GsonLocalSetting> socialFriends;
  private Binding<GsonLocalSetting> widgetLocalSetting;
  private Binding<GsonLocalSetting> mUserProfileSetting;
  private Binding<NemoRemoteServiceManager> mRemoteServiceManager;
  private Binding<UserManager> mUserManager;
  private Binding<DebugLogger> mDebugLogger;
  private Binding<Picasso> mPicasso;
  private Binding<BDILogs> mBDILogs;

  public WidgetInitActivity$$InjectAdapter() {
    // The third argument false marks the binding as not a singleton, so each get() creates a new
    // activity.
    super("com.lanreza.ui.WidgetInitActivity", "members/com.lanreza.ui.WidgetInitActivity", false, WidgetInitActivity.class);
  }

  @Override public void attach(Linker linker) {
    // Qualified keys take the form @Qualifier()/Type, so the three GsonLocalSetting fields get
    // three distinct bindings: SocialFriends, WidgetMapping and LocalUserProfile.
    socialFriends = (Binding<GsonLocalSetting>) linker.requestBinding("@com.valdato.service.SocialFriends()/com.valdato.data.prefs.GsonLocalSetting", WidgetInitActivity.class, getClass().getClassLoader());
    widgetLocalSetting = (Binding<GsonLocalSetting>) linker.requestBinding("@com.valdato.service.WidgetMapping()/com.valdato.data.prefs.GsonLocalSetting", WidgetInitActivity.class, getClass().getClassLoader());
    mUserProfileSetting = (Binding<GsonLocalSetting>) linker.requestBinding("@com.valdato.service.LocalUserProfile()/com.valdato.data.prefs.GsonLocalSetting", WidgetInitActivity.class, getClass().getClassLoader());
    mRemoteServiceManager = (Binding<NemoRemoteServiceManager>) linker.requestBinding("com.lanreza.service.ipc.NemoRemoteServiceManager", WidgetInitActivity.class, getClass().getClassLoader());
    mUserManager = (Binding<UserManager>) linker.requestBinding("com.valdato.data.UserManager", WidgetInitActivity.class, getClass().getClassLoader());
    mDebugLogger = (Binding<DebugLogger>) linker.requestBinding("com.valdato.util.DebugLogger", WidgetInitActivity.class, getClass().getClassLoader());
    mPicasso = (Binding<Picasso>) linker.requestBinding("com.squareup.picasso.Picasso", WidgetInitActivity.class, getClass().getClassLoader());
    mBDILogs = (Binding<BDILogs>) linker.requestBinding("com.lanreza.bdilogger.BDILogs", WidgetInitActivity.class, getClass().getClassLoader());
  }

  /**
   * Every binding goes into the member-injection set and none into getBindings, because get() uses
   * the no-argument constructor and needs nothing for construction.
   */
  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(socialFriends);
    injectMembersBindings.add(widgetLocalSetting);
    injectMembersBindings.add(mUserProfileSetting);
    injectMembersBindings.add(mRemoteServiceManager);
    injectMembersBindings.add(mUserManager);
    injectMembersBindings.add(mDebugLogger);
    injectMembersBindings.add(mPicasso);
    injectMembersBindings.add(mBDILogs);
  }

  /**
   * Builds with the default constructor and then injects, so an instance from get() always has all
   * eight fields filled.
   */
  @Override public WidgetInitActivity get() {
    WidgetInitActivity result = new WidgetInitActivity();
    injectMembers(result);
    return result;
  }

  /**
   * Assigns the package-private fields directly, so the field names and types here must match
   * those declared in WidgetInitActivity.
   */
  @Override public void injectMembers(WidgetInitActivity object) {
    object.socialFriends = socialFriends.get();
    object.widgetLocalSetting = widgetLocalSetting.get();
    object.mUserProfileSetting = mUserProfileSetting.get();
    object.mRemoteServiceManager = mRemoteServiceManager.get();
    object.mUserManager = mUserManager.get();
    object.mDebugLogger = mDebugLogger.get();
    object.mPicasso = mPicasso.get();
    object.mBDILogs = mBDILogs.get();
  }

}
