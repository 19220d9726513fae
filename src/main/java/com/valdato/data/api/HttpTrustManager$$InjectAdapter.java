/*
 * Supplies HttpTrustManager to the Dagger graph: attach resolves the KeyStore binding through the
 * linker, getDependencies reports that binding to the graph, and get builds a manager from the
 * resolved key store.
 */
package com.valdato.data.api;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.security.KeyStore;
import java.util.Set;

public final class HttpTrustManager$$InjectAdapter extends Binding<HttpTrustManager> {
  private Binding<KeyStore> keyStore;

  public HttpTrustManager$$InjectAdapter() {
    super("com.valdato.data.api.HttpTrustManager", "members/com.valdato.data.api.HttpTrustManager", true, HttpTrustManager.class);
  }

  @Override
  public void attach(Linker linker) {
    keyStore = (Binding<KeyStore>) linker.requestBinding("java.security.KeyStore", HttpTrustManager.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    getBindings.add(keyStore);
  }

  @Override
  public HttpTrustManager get() {
    // Relies on attach having run first, because keyStore stays null until the linker fills it.
    HttpTrustManager result = new HttpTrustManager(keyStore.get());
    return result;
  }

}
