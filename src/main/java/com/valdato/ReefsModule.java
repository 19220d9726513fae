package com.valdato;

import android.app.Application;

import com.google.gson.Gson;
import com.valdato.data.Serializers;

import dagger.Provides;

import javax.inject.Singleton;

/**
 * A module providing the application instance and the shared Gson.
 */
@dagger.Module
public final class ReefsModule {
  private final ReefsApp mApp;

  public ReefsModule(ReefsApp app) {
    mApp = app;
  }

  @Provides @Singleton Application provideApplication() {
    return mApp;
  }

  @Provides @Singleton Gson provideGson() {
    return Serializers.getGson();
  }
}
