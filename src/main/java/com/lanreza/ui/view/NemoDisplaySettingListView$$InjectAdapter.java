package com.lanreza.ui.view;

import android.view.LayoutInflater;

import com.mobeta.android.dslv.DragSortListView;
import com.valdato.data.prefs.GsonLocalSetting;
import com.squareup.picasso.Picasso;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * A {@code dagger.internal.Binding} initialized by the annotation
 * processor to inject fields annotated with {@code @Inject}. Each
 * adapter injects its superclass using the {@code supertype} field.
 * Adapters for injectable type hierarchies inject members from most
 * derived to least derived. This adapter is for the type {@code NemoDisplaySettingListView}.
 */
public final class NemoDisplaySettingListView$$InjectAdapter extends Binding<NemoDisplaySettingListView> {
  private Binding<Picasso> mPicasso;
  private Binding<LayoutInflater> mLayoutInflater;
  private Binding<GsonLocalSetting> mSocialFriends;

  private Binding<DragSortListView> supertype;

  public NemoDisplaySettingListView$$InjectAdapter() {
    // The members key names this type. The binding is not a singleton and has no provider key, so
    // it only supports members injection.
    super(null, "members/com.lanreza.ui.view.NemoDisplaySettingListView", false, NemoDisplaySettingListView.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    mPicasso = (Binding<Picasso>) linker.requestBinding("com.squareup.picasso.Picasso", NemoDisplaySettingListView.class, getClass().getClassLoader());
    mLayoutInflater = (Binding<LayoutInflater>) linker.requestBinding("android.view.LayoutInflater", NemoDisplaySettingListView.class, getClass().getClassLoader());
    // The key includes the @SocialFriends qualifier, so this field binds only to the
    // GsonLocalSetting provided under that qualifier and not to an unqualified one.
    mSocialFriends = (Binding<GsonLocalSetting>) linker.requestBinding("@com.valdato.service.SocialFriends()/com.valdato.data.prefs.GsonLocalSetting", NemoDisplaySettingListView.class, getClass().getClassLoader());
    // The trailing flags make this a members-only lookup of the supertype and allow the supertype
    // to have no injectable members.
    supertype = (Binding<DragSortListView>) linker.requestBinding("members/com.mobeta.android.dslv.DragSortListView", NemoDisplaySettingListView.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Upon injection, this method will be called to collect all of the dependencies
   * that the current {@code Binding} object will need as listed in {@link #attach}.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(mPicasso);
    injectMembersBindings.add(mLayoutInflater);
    injectMembersBindings.add(mSocialFriends);
    injectMembersBindings.add(supertype);
  }

  /**
   * Injects any {@code @Inject} annotated fields in the given instance. In
   * addition, this method will be called with the supertype of the instance, thus "pushing"
   * field injection down the entire type hierarchy.
   */
  @Override
  public void injectMembers(NemoDisplaySettingListView object) {
    object.mPicasso = mPicasso.get();
    object.mLayoutInflater = mLayoutInflater.get();
    object.mSocialFriends = mSocialFriends.get();
    // The supertype is injected after this class's fields, following the most-derived-first order.
    supertype.injectMembers(object);
  }

}
