/*
 * Fills TimezoneReceiver's injected fields for Dagger. attach looks up bindings for the
 * UserPreference-qualified GsonLocalSetting, for CachedLocalData and for the ScopedReceiver
 * members. getDependencies lists all of them as members-injection dependencies. injectMembers
 * copies their values in before the superclass binding injects the inherited fields. attach has to
 * run first, otherwise every binding is still null.
 */
package com.lanreza.service.task;

import com.lanreza.data.CachedLocalData;
import com.valdato.data.prefs.GsonLocalSetting;
import com.valdato.service.ScopedReceiver;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * A {@code Binding<TimezoneReceiver>} implementation which satisfies
 * Dagger's infrastructure requirements including:
 * <ul>
 * <li>Injecting the annotated fields.</li>
 * <li>Injecting the fields of the superclasses.</li>
 * </ul>
 */
public final class TimezoneReceiver$$InjectAdapter extends Binding<TimezoneReceiver> {
  private Binding<GsonLocalSetting> mUserPrefs;
  private Binding<CachedLocalData> mCachedLocalData;
  private Binding<ScopedReceiver> supertype;

  public TimezoneReceiver$$InjectAdapter() {
    super("com.lanreza.service.task.TimezoneReceiver", "members/com.lanreza.service.task.TimezoneReceiver", false, TimezoneReceiver.class);
  }

  @SuppressWarnings("unchecked")
  @Override public void attach(Linker linker) {
    // The key carries the UserPreference qualifier, matching the annotated field in the receiver.
    mUserPrefs = (Binding<GsonLocalSetting>) linker.requestBinding("@com.valdato.service.UserPreference()/com.valdato.data.prefs.GsonLocalSetting", TimezoneReceiver.class, getClass().getClassLoader());
    mCachedLocalData = (Binding<CachedLocalData>) linker.requestBinding("com.lanreza.data.CachedLocalData", TimezoneReceiver.class, getClass().getClassLoader());
    supertype = (Binding<ScopedReceiver>) linker.requestBinding("members/com.valdato.service.ScopedReceiver", TimezoneReceiver.class, getClass().getClassLoader(), false, true);
  }

  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(mUserPrefs);
    injectMembersBindings.add(mCachedLocalData);
    injectMembersBindings.add(supertype);
  }

  /**
   * Builds the receiver with its no-argument constructor, so no constructor bindings are needed
   * and getBindings is not used.
   */
  @Override public TimezoneReceiver get() {
    TimezoneReceiver result = new TimezoneReceiver();
    injectMembers(result);
    return result;
  }

  @Override public void injectMembers(TimezoneReceiver object) {
    object.mUserPrefs = mUserPrefs.get();
    object.mCachedLocalData = mCachedLocalData.get();
    supertype.injectMembers(object);
  }

}
