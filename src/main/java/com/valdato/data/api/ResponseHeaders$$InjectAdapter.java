/*
 * Supplies ResponseHeaders to the Dagger graph: attach asks the linker for the StringLocalSetting
 * bound under the SessionToken qualifier, getDependencies reports that binding, and get passes its
 * value to the constructor.
 */
package com.valdato.data.api;

import com.valdato.data.prefs.StringLocalSetting;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class ResponseHeaders$$InjectAdapter extends Binding<ResponseHeaders> {
  private Binding<StringLocalSetting> sessionToken;

  public ResponseHeaders$$InjectAdapter() {
    super("com.valdato.data.api.ResponseHeaders", "members/com.valdato.data.api.ResponseHeaders", true, ResponseHeaders.class);
  }

  @Override
  public void attach(Linker linker) {
    // The key joins qualifier and type, so an unqualified StringLocalSetting binding would not
    // match it.
    sessionToken = (Binding<StringLocalSetting>) linker.requestBinding("@com.valdato.data.api.SessionToken()/com.valdato.data.prefs.StringLocalSetting", ResponseHeaders.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    getBindings.add(sessionToken);
  }

  @Override
  public ResponseHeaders get() {
    ResponseHeaders result = new ResponseHeaders(sessionToken.get());
    return result;
  }

}
