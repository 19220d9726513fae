/*
 * Declares the Dagger 1 providers for the UI layer. They supply the app container and the
 * hierarchy server, a Gson-backed Flow Parcer, one OnActivityResultOwner and one
 * NavigationDrawerOwner per screen scope, and preference-backed settings for onboarding, retention
 * and symbol data. Every method is @Singleton, so the graph calls each one at most once and gives
 * the same object to every injection site that asks for its key.
 */
package com.valdato.ui;

import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.lanreza.data.symbol.SymbolProfile;
import com.lanreza.ui.view.data.Retention.HistoryModes;
import com.lanreza.ui.view.data.Retention.LastGcmEvent;
import com.lanreza.ui.view.data.Retention.SocialEvent;
import com.valdato.data.LocalPreferences;
import com.valdato.data.RemotePreferences;
import com.valdato.data.prefs.BooleanLocalSetting;
import com.valdato.data.prefs.FloatLocalSetting;
import com.valdato.data.prefs.GsonLocalSetting;
import com.valdato.data.prefs.IntLocalSetting;
import com.valdato.data.prefs.StringLocalSetting;
import com.valdato.ui.android.ActivityModule;
import com.valdato.ui.android.NavigationDrawerOwner;
import com.valdato.ui.android.OnActivityResultOwner;
import com.valdato.ui.core.MainScope;
import com.valdato.ui.core.MainView;
import com.valdato.ui.flow.GsonParcer;
import com.valdato.ui.onboarding.CompletedFirstSetting;
import com.valdato.ui.onboarding.CompletedTour;
import com.valdato.ui.onboarding.OnboardingScope;
import com.valdato.ui.onboarding.OnboardingView;
import com.valdato.ui.onboarding.SeenTourPage;
import com.valdato.ui.retention.LastUploadSteps;
import com.valdato.ui.retention.MultipleLogin;

import dagger.Module;
import dagger.Provides;

import flow.Parcer;

import javax.inject.Singleton;

/**
 * Complete set to false lets these providers take Gson and qualified SharedPreferences bound in
 * other modules. Library set to true keeps unused providers from failing graph validation.
 */
@Module(
    injects = {
        OnboardingActivity.class,
        OnboardingView.class,
        MainActivity.class,
        MainView.class
    },
    includes = {
        ActivityModule.class
    },
    complete = false,
    library = true
)
public class UiModule {
  @Provides @Singleton AppContainer provideAppContainer() {
    // Returns a shared constant rather than building a new object.
    return AppContainer.DEFAULT;
  }

  @Provides @Singleton ActivityHierarchyServer provideActivityHierarchyServer() {
    return ActivityHierarchyServer.NONE;
  }

  // The Gson argument comes from whichever module binds Gson; the resulting Parcer is shared
  // across the graph.
  @Provides @Singleton Parcer<Object> provideParcer(Gson gson) {
    return new GsonParcer<>(gson);
  }

  // This method and its MainScope twin both construct a new owner; the scope qualifiers make them
  // separate keys, so each screen gets a distinct singleton.
  @Provides @OnboardingScope @Singleton OnActivityResultOwner provideOnboardingActivityResultOwner() {
    return new OnActivityResultOwner();
  }

  @Provides @MainScope @Singleton OnActivityResultOwner provideMainActivityResultOwner() {
    return new OnActivityResultOwner();
  }

  @Provides @OnboardingScope @Singleton NavigationDrawerOwner provideOnboardingNavigationDrawerOwner() {
    return new NavigationDrawerOwner();
  }

  @Provides @MainScope @Singleton NavigationDrawerOwner provideMainNavigationDrawerOwner() {
    return new NavigationDrawerOwner();
  }

  @Provides
  @SeenTourPage
  @Singleton IntLocalSetting provideSeenTourPage(@LocalPreferences SharedPreferences preferences) {
    // Each setting is built from the local preferences with its own key string; giving two
    // providers the same string would make them share stored data.
    return new IntLocalSetting(preferences, "onboarding_seen_tour_page", 0, false);
  }

  @Provides
  @CompletedTour
  @Singleton
  BooleanLocalSetting provideCompletedTour(@LocalPreferences SharedPreferences preferences) {
    return new BooleanLocalSetting(preferences, "onboarding_completed_tour", false, false);
  }

  @Provides
  @CompletedFirstSetting
  @Singleton
  BooleanLocalSetting provideCompletedFirstSetting(@LocalPreferences SharedPreferences preferences) {
    return new BooleanLocalSetting(preferences, "onboarding_completed_setting", false, false);
  }

  @Provides
  @MultipleLogin
  @Singleton
  BooleanLocalSetting provideMultipleLogin(@LocalPreferences SharedPreferences preferences) {
    return new BooleanLocalSetting(preferences, "multiple_login_setting", false, false);
  }

  @Provides
  @SocialEvent
  @Singleton
  StringLocalSetting provideSocialEvent(@LocalPreferences SharedPreferences preferences) {
    return new StringLocalSetting(preferences, "social_event_setting", "", false);
  }

  @Provides
  @LastGcmEvent
  @Singleton
  StringLocalSetting provideLastGcmEvent(@LocalPreferences SharedPreferences preferences) {
    return new StringLocalSetting(preferences, "last-gcm_event_setting", "", false);
  }

  @Provides
  @SymbolProfile
  @Singleton
  GsonLocalSetting provideSymbolProfile(Gson gson, @LocalPreferences SharedPreferences preferences) {
    // Alone among the settings, this one also needs Gson.
    return new GsonLocalSetting(gson, preferences, "user-symbol_setting", false);
  }


  @Provides
  @HistoryModes
  @Singleton
  IntLocalSetting provideHistorytMode(@LocalPreferences SharedPreferences preferences) {
    return new IntLocalSetting(preferences, "history-modes", -1, false);
  }

  @Provides
  @LastUploadSteps
  @Singleton
  FloatLocalSetting provideLastUploadSteps(@RemotePreferences SharedPreferences preferences) {
    // Takes the RemotePreferences binding, not LocalPreferences like the other settings.
    return new FloatLocalSetting(preferences, "last_upload_steps", 0F, false);
  }
}
