/*
 * Dagger 1 binding that builds NemoReceiver instances and fills their injected fields. attach must
 * run first: it asks the Linker for one binding per field key. getDependencies reports all of
 * these as member-injection dependencies, so the graph can link them, and injectMembers then reads
 * one value from each binding. Injection ends by delegating to the ScopedReceiver members binding,
 * so the superclass's own fields are filled as well.
 */
package com.lanreza.service;

import android.app.NotificationManager;

import com.lanreza.bdilogger.BDILogs;
import com.lanreza.data.CachedRemoteData;
import com.lanreza.service.ipc.NemoRemoteServiceManager;
import com.valdato.data.UserManager;
import com.valdato.data.prefs.GsonLocalSetting;
import com.valdato.service.ScopedReceiver;
import com.valdato.util.DebugLogger;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class NemoReceiver$$InjectAdapter extends Binding<NemoReceiver> {
  private Binding<UserManager> mUserManager;
  private Binding<CachedRemoteData> mCachedRemoteData;
  private Binding<NemoRemoteServiceManager> mRemoteServiceManager;
  private Binding<GsonLocalSetting> mUserPreference;
  private Binding<DebugLogger> mDebugLogger;
  private Binding<BDILogs> mBdiLogs;
  private Binding<NotificationManager> mNotificationManager;
  private Binding<ScopedReceiver> supertype;

  public NemoReceiver$$InjectAdapter() {
    // Registers both the provide key and the members key for NemoReceiver; false marks the binding
    // as not a singleton, so every get builds a new receiver.
    super("com.lanreza.service.NemoReceiver", "members/com.lanreza.service.NemoReceiver", false, NemoReceiver.class);
  }

  @SuppressWarnings("unchecked")
  @Override public void attach(Linker linker) {
    mUserManager = (Binding<UserManager>) linker.requestBinding("com.valdato.data.UserManager", NemoReceiver.class, getClass().getClassLoader());
    mCachedRemoteData = (Binding<CachedRemoteData>) linker.requestBinding("com.lanreza.data.CachedRemoteData", NemoReceiver.class, getClass().getClassLoader());
    mRemoteServiceManager = (Binding<NemoRemoteServiceManager>) linker.requestBinding("com.lanreza.service.ipc.NemoRemoteServiceManager", NemoReceiver.class, getClass().getClassLoader());
    // The key carries the UserPreference qualifier, so only a GsonLocalSetting bound under that
    // annotation matches it.
    mUserPreference = (Binding<GsonLocalSetting>) linker.requestBinding("@com.valdato.service.UserPreference()/com.valdato.data.prefs.GsonLocalSetting", NemoReceiver.class, getClass().getClassLoader());
    mDebugLogger = (Binding<DebugLogger>) linker.requestBinding("com.valdato.util.DebugLogger", NemoReceiver.class, getClass().getClassLoader());
    mBdiLogs = (Binding<BDILogs>) linker.requestBinding("com.lanreza.bdilogger.BDILogs", NemoReceiver.class, getClass().getClassLoader());
    mNotificationManager = (Binding<NotificationManager>) linker.requestBinding("android.app.NotificationManager", NemoReceiver.class, getClass().getClassLoader());
    // The members/ prefix asks for field injection into the superclass rather than for a provided
    // instance.
    supertype = (Binding<ScopedReceiver>) linker.requestBinding("members/com.valdato.service.ScopedReceiver", NemoReceiver.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // These bindings are reported only as member-injection dependencies, because their values are
    // set on fields after construction.
    injectMembersBindings.add(mUserManager);
    injectMembersBindings.add(mCachedRemoteData);
    injectMembersBindings.add(mRemoteServiceManager);
    injectMembersBindings.add(mUserPreference);
    injectMembersBindings.add(mDebugLogger);
    injectMembersBindings.add(mBdiLogs);
    injectMembersBindings.add(mNotificationManager);
    injectMembersBindings.add(supertype);
  }

  @Override
  public NemoReceiver get() {
    // The receiver is built with its no-argument constructor, and all fields are filled
    // afterwards.
    NemoReceiver result = new NemoReceiver();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(NemoReceiver object) {
    object.mUserManager = mUserManager.get();
    object.mCachedRemoteData = mCachedRemoteData.get();
    object.mRemoteServiceManager = mRemoteServiceManager.get();
    object.mUserPreference = mUserPreference.get();
    object.mDebugLogger = mDebugLogger.get();
    object.mBdiLogs = mBdiLogs.get();
    object.mNotificationManager = mNotificationManager.get();
    // Superclass fields are filled last, after this class's seven fields.
    supertype.injectMembers(object);
  }

}
