/*
 * Supplies OnboardingActivity instances and fills their injected fields without reflection. The
 * linker calls attach first, which resolves the three dependency bindings by key; getDependencies
 * then reports them so the graph can validate and link them. The get and injectMembers methods
 * read those bindings, so they only work after attach has run. Before that, the fields are null.
 */
package com.valdato.ui;

import com.valdato.ui.android.ActivityOwner;
import com.valdato.ui.android.OnActivityResultOwner;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * A reflection-free binding which uses Java code to perform
 * dependency injection and construction.
 */
public final class OnboardingActivity$$InjectAdapter extends Binding<OnboardingActivity> {
  private Binding<ActivityOwner> mActivityOwner;
  private Binding<AppContainer> mAppContainer;
  private Binding<OnActivityResultOwner> mOnActivityResultOwner;

  public OnboardingActivity$$InjectAdapter() {
    // The provide key and the "members/" key let this one binding serve both construction and
    // field injection, and false marks it as not a singleton.
    super("com.valdato.ui.OnboardingActivity", "members/com.valdato.ui.OnboardingActivity", false, OnboardingActivity.class);
  }

  @SuppressWarnings("unchecked")
  @Override
  public void attach(Linker linker) {
    mAppContainer = (Binding<AppContainer>) linker.requestBinding("com.valdato.ui.AppContainer", OnboardingActivity.class, getClass().getClassLoader());
    mActivityOwner = (Binding<ActivityOwner>) linker.requestBinding("com.valdato.ui.android.ActivityOwner", OnboardingActivity.class, getClass().getClassLoader());
    // The key carries the OnboardingScope qualifier as a prefix. It therefore resolves the
    // qualified OnActivityResultOwner binding, which is distinct from any unqualified one under
    // the plain class name.
    mOnActivityResultOwner = (Binding<OnActivityResultOwner>) linker.requestBinding("@com.valdato.ui.onboarding.OnboardingScope()/com.valdato.ui.android.OnActivityResultOwner", OnboardingActivity.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // All three go into the members-injection set because they are field injections; get receives
    // no constructor arguments, so getBindings stays empty.
    injectMembersBindings.add(mAppContainer);
    injectMembersBindings.add(mActivityOwner);
    injectMembersBindings.add(mOnActivityResultOwner);
  }

  @Override
  public OnboardingActivity get() {
    OnboardingActivity result = new OnboardingActivity();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(OnboardingActivity object) {
    object.mAppContainer = mAppContainer.get();
    object.mActivityOwner = mActivityOwner.get();
    object.mOnActivityResultOwner = mOnActivityResultOwner.get();
  }
}
