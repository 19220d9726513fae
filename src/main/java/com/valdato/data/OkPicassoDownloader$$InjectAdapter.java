/*
 * Supplies OkPicassoDownloader instances to Dagger's object graph. attach asks the linker for the
 * six constructor dependencies and for the members binding of OkHttpDownloader. getDependencies
 * reports them so the graph can link and check them, and get builds the instance and then runs
 * member injection. attach must run before get or injectMembers, because every binding field stays
 * null until then.
 */
package com.valdato.data;

import com.valdato.data.prefs.GsonLocalSetting;
import com.valdato.data.prefs.StringLocalSetting;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.picasso.OkHttpDownloader;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * A binding representing a recipe for creating instances of a type.
 */
public final class OkPicassoDownloader$$InjectAdapter extends Binding<OkPicassoDownloader> {
  private Binding<OkHttpClient> client;
  private Binding<StringLocalSetting> dropboxToken;
  private Binding<StringLocalSetting> sessionToken;
  private Binding<GsonLocalSetting> userProfile;
  private Binding<String> applicationId;
  private Binding<String> backendHost;
  private Binding<OkHttpDownloader> supertype;

  public OkPicassoDownloader$$InjectAdapter() {
    // The first key serves requests for the type and the second serves members-only injection; the
    // true flag marks the binding as a singleton, matching the @Singleton annotation on the class.
    super("com.valdato.data.OkPicassoDownloader", "members/com.valdato.data.OkPicassoDownloader", true, OkPicassoDownloader.class);
  }

  /**
   * {@inheritDoc}
   * <p>
   * Requests the constructor arguments and the supertype's members binding.
   */
  @Override public void attach(Linker linker) {
    client = (Binding<OkHttpClient>) linker.requestBinding("com.squareup.okhttp.OkHttpClient", OkPicassoDownloader.class, getClass().getClassLoader());
    // Qualified keys take the form "@Qualifier()/type", so the two StringLocalSetting
    // dependencies, and the two String ones below, resolve to different bindings instead of one
    // shared binding.
    dropboxToken = (Binding<StringLocalSetting>) linker.requestBinding("@com.valdato.service.DropboxToken()/com.valdato.data.prefs.StringLocalSetting", OkPicassoDownloader.class, getClass().getClassLoader());
    sessionToken = (Binding<StringLocalSetting>) linker.requestBinding("@com.valdato.data.api.SessionToken()/com.valdato.data.prefs.StringLocalSetting", OkPicassoDownloader.class, getClass().getClassLoader());
    userProfile = (Binding<GsonLocalSetting>) linker.requestBinding("@com.valdato.service.LocalUserProfile()/com.valdato.data.prefs.GsonLocalSetting", OkPicassoDownloader.class, getClass().getClassLoader());
    applicationId = (Binding<String>) linker.requestBinding("@com.valdato.data.api.ApplicationId()/java.lang.String", OkPicassoDownloader.class, getClass().getClassLoader());
    backendHost = (Binding<String>) linker.requestBinding("@com.valdato.data.api.AppBackend()/java.lang.String", OkPicassoDownloader.class, getClass().getClassLoader());
    // The members/ key asks only for field and method injection into the OkHttpDownloader part,
    // not for a way to construct one.
    supertype = (Binding<OkHttpDownloader>) linker.requestBinding("members/com.squareup.picasso.OkHttpDownloader", OkPicassoDownloader.class, getClass().getClassLoader(), false, true);
  }

  /**
   * {@inheritDoc}
   */
  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Constructor inputs are reported as get bindings, while the supertype goes into the members
    // set because it is only used to inject into an instance that already exists.
    getBindings.add(client);
    getBindings.add(dropboxToken);
    getBindings.add(sessionToken);
    getBindings.add(userProfile);
    getBindings.add(applicationId);
    getBindings.add(backendHost);
    injectMembersBindings.add(supertype);
  }

  /**
   * {@inheritDoc}
   * <p>
   * Creates a new instance through the injectable constructor.
   */
  @Override public OkPicassoDownloader get() {
    // Arguments follow the constructor's parameter order (client, Dropbox token, session token,
    // user profile, application id, backend host), so reordering either side silently swaps the
    // two String or two StringLocalSetting values.
    OkPicassoDownloader result = new OkPicassoDownloader(client.get(), dropboxToken.get(), sessionToken.get(), userProfile.get(), applicationId.get(), backendHost.get());
    injectMembers(result);
    return result;
  }

  /**
   * {@inheritDoc}
   * <p>
   * Delegates member injection to the supertype binding.
   */
  @Override public void injectMembers(OkPicassoDownloader object) {
    supertype.injectMembers(object);
  }

}
