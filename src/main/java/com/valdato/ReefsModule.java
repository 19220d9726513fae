/*
 * Dagger module whose instance holds the ReefsApp and supplies it as the singleton Application
 * binding, along with one Gson taken from Serializers. Its annotation names the modules the whole
 * graph includes and the two app classes it injects.
 */
package com.valdato;

import android.app.Application;

import com.google.gson.Gson;
import com.lanreza.NemoApp;
import com.valdato.data.DataModule;
import com.valdato.data.Serializers;
import com.valdato.service.ServiceModule;
import com.valdato.ui.UiModule;
import com.valdato.ui.onboarding.facebook.FacebookModule;
import com.valdato.ui.onboarding.google.GoogleModule;

import dagger.Provides;

import javax.inject.Singleton;

/**
 * A module providing the application instance and the shared Gson.
 */
@dagger.Module(
    injects = {ReefsApp.class, NemoApp.class},
    includes = {UiModule.class, DataModule.class, ServiceModule.class, AndroidModule.class,
        FacebookModule.class, GoogleModule.class}
)
public final class ReefsModule {
  // Set once in the constructor and returned by every provideApplication call.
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
