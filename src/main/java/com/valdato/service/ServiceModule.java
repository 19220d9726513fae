/*
 * Builds the typed settings the service layer injects, each a wrapper over one of three
 * SharedPreferences stores chosen by the LocalPreferences, GlobalPreferences or RemotePreferences
 * qualifier. It also provides the process-wide EventBus and an ActiveResultCalculator. Each
 * setting method pairs a store with a string key and passes them to an Int, Long, String, Boolean
 * or Gson LocalSetting; Gson-backed settings also receive the graph's Gson. Qualifier annotations
 * keep the many settings of one type apart. Every method except provideLowSamplingSensor and
 * provideHaveSelfWidget is @Singleton, so those two yield a new wrapper on each injection.
 */
package com.valdato.service;

import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.lanreza.data.api.model.event.profile.DocDataUserPreference;
import com.lanreza.service.ActiveLogDoc;
import com.lanreza.service.AlreadyRegenYearDoc;
import com.lanreza.service.BatchSensor;
import com.lanreza.service.ChartInstruction;
import com.lanreza.service.HaveSelfWidget;
import com.lanreza.service.LastActiveEventTime;
import com.lanreza.service.LastShowSessionExpireTime;
import com.lanreza.service.LastUpdateTime;
import com.lanreza.service.LowSamplingSensor;
import com.lanreza.service.MainInstruction;
import com.lanreza.service.SensorHub;
import com.lanreza.service.ShowErrorDialog;
import com.lanreza.service.SumModeSteps;
import com.lanreza.service.SumModeTime;
import com.lanreza.service.SumRunModeTime;
import com.lanreza.service.SumWalkModeTime;
import com.lanreza.service.TodayActiveDoc;
import com.lanreza.service.WidgetInstruction;
import com.lanreza.service.data.ActiveResultCalculator;
import com.valdato.data.GlobalPreferences;
import com.valdato.data.LocalPreferences;
import com.valdato.data.RemotePreferences;
import com.valdato.data.api.model.user.ExternalType;
import com.valdato.data.prefs.BooleanLocalSetting;
import com.valdato.data.prefs.GsonLocalSetting;
import com.valdato.data.prefs.IntLocalSetting;
import com.valdato.data.prefs.LongLocalSetting;
import com.valdato.data.prefs.StringLocalSetting;
import com.valdato.service.index.DocSyncVersion;

import dagger.Provides;

import de.greenrobot.event.EventBus;

import javax.inject.Singleton;

/**
 * complete = false lets the graph accept that Gson and the three SharedPreferences stores come
 * from another module. library = true keeps bindings that nobody injects from being reported. The
 * adapter passes the same two flags to its ModuleAdapter constructor.
 */
@dagger.Module(complete = false, library = true)
public final class ServiceModule {
    @Provides
    @Singleton
    @DocSyncVersion
    IntLocalSetting provideCurrentDocSyncVersion(@LocalPreferences SharedPreferences preferences) {
        return new IntLocalSetting(preferences, "doc-sync-version", false);
    }

    @Provides
    @Singleton
    @RegistrationId
    StringLocalSetting provideRegistrationId(@LocalPreferences SharedPreferences preferences) {
        return new StringLocalSetting(preferences, "registration-id", false);
    }

    @Provides
    @Singleton
    @AppVersion
    IntLocalSetting provideAppVersion(@LocalPreferences SharedPreferences preferences) {
        return new IntLocalSetting(preferences, "app-version", false);
    }

    @Provides
    @Singleton
    EventBus provideEventBus() {
        // Returns the library's process-wide default bus. Subscribers registered on an injected
        // bus and on EventBus.getDefault() therefore receive the same posts.
        return EventBus.getDefault();
    }

    @Provides
    @Singleton
    @DropboxToken
    StringLocalSetting provideDropboxToken(@LocalPreferences SharedPreferences preferences) {
        return new StringLocalSetting(preferences, "dropbox-token", false);
    }

    @Provides
    @Singleton
    @LocalUserProfile
    GsonLocalSetting provideLocalUserProfile(Gson gson, @GlobalPreferences SharedPreferences preferences) {
        // Uses the global store, as UserPreference does; the other two Gson settings,
        // SocialFriends and WidgetMapping, use the local store.
        return new GsonLocalSetting(gson, preferences, "user-data", true);
    }

    @Provides
    @Singleton
    @IsSingleMode
    BooleanLocalSetting provideIsSingleMode(@GlobalPreferences SharedPreferences preferences) {
        return new BooleanLocalSetting(preferences, "single-mode", true);
    }

    @Provides
    @Singleton
    @LoginType
    IntLocalSetting provideLoginType(@LocalPreferences SharedPreferences preferences) {
        // Passes the int value of ExternalType.UNKNOWN in the same position where
        // provideSettingDisableRatio and provideBatteryLevel pass plain numbers.
        return new IntLocalSetting(preferences, "login-type", ExternalType.UNKNOWN.getIntValue(), false);
    }

    @Provides
    @Singleton
    @UserPreference
    GsonLocalSetting provideUserPreference(Gson gson, @GlobalPreferences SharedPreferences preferences) {
        return new GsonLocalSetting(gson, preferences, "user-preference", true);
    }

    @Provides
    @Singleton
    @SocialFriends
    GsonLocalSetting provideSocialFriends(Gson gson, @LocalPreferences SharedPreferences preferences) {
        return new GsonLocalSetting(gson, preferences, "user-friends", false);
    }

    @Provides
    @Singleton
    @WidgetMapping
    GsonLocalSetting provideWidgetMapping(Gson gson, @LocalPreferences SharedPreferences preferences) {
        return new GsonLocalSetting(gson, preferences, "widget-mapping", false);
    }

    @Provides
    @Singleton
    @UserLoginTime
    LongLocalSetting provideUserLoginTime(@LocalPreferences SharedPreferences preferences) {
        return new LongLocalSetting(preferences, "user-login-time", false);
    }

    @Provides
    @Singleton
    @TodayActiveDoc
    GsonLocalSetting provideTodayActiveDoc(Gson gson, @RemotePreferences SharedPreferences preferences) {
        // The qualifier comes from com.lanreza.service, not this package. The adapter's key string
        // spells out that package, so the two must move together.
        return new GsonLocalSetting(gson, preferences, "today-active-doc", false);
    }

    @Provides
    @Singleton
    @ActiveLogDoc
    GsonLocalSetting provideTodayPokeDoc(Gson gson, @RemotePreferences SharedPreferences preferences) {
        return new GsonLocalSetting(gson, preferences, "active-log-doc", false);
    }

    @Provides
    @Singleton
    @LastUpdateTime
    LongLocalSetting provideLastUpdateTime(@RemotePreferences SharedPreferences preferences) {
        return new LongLocalSetting(preferences, "last-update-time", false);
    }

    @Provides
    @LowSamplingSensor
    BooleanLocalSetting provideLowSamplingSensor(@GlobalPreferences SharedPreferences preferences){
        return new BooleanLocalSetting(preferences,"Low-sampling-sensor",true);
    }

    @Provides
    @HaveSelfWidget
    BooleanLocalSetting provideHaveSelfWidget(@GlobalPreferences SharedPreferences preferences){
        return new BooleanLocalSetting(preferences,"Have-self-widget",false);
    }

    @Provides
    @Singleton
    @ShowErrorDialog
    BooleanLocalSetting provideShowErrorDialog(@LocalPreferences SharedPreferences preferences) {
        return new BooleanLocalSetting(preferences, "Show-error-dialog", false);
    }

    @Provides
    @Singleton
    @AlreadyRegenYearDoc
    BooleanLocalSetting provideAlreadyRegenYearDoc(@LocalPreferences SharedPreferences preferences) {
        return new BooleanLocalSetting(preferences, "already-regen", false);
    }

    @Provides
    @Singleton
    ActiveResultCalculator provideActiveResultCalculator(@UserPreference GsonLocalSetting profileSetting) {
        // Runs once per graph because of @Singleton. The stored profile is read at the first
        // request, and the calculator is not rebuilt when the user-preference setting changes
        // later.
        DocDataUserPreference profile = profileSetting.get(DocDataUserPreference.class);
        return new ActiveResultCalculator(profile);
    }

    @Provides
    @Singleton
    @SensorHub
    BooleanLocalSetting provideSensorHub(@GlobalPreferences SharedPreferences preferences) {
        return new BooleanLocalSetting(preferences, "sensorhub", true);
    }

    @Provides
    @Singleton
    @BatchSensor
    BooleanLocalSetting provideBatchSensor(@GlobalPreferences SharedPreferences preferences) {
        return new BooleanLocalSetting(preferences, "batch-sensor", true);
    }

    @Provides
    @Singleton
    @OldestTime
    LongLocalSetting provideOldestTime(@LocalPreferences SharedPreferences preferences) {
        return new LongLocalSetting(preferences, "oldest-time", false);
    }

    @Provides
    @Singleton
    @LastDate
    StringLocalSetting provideLastDate(@LocalPreferences SharedPreferences preferences) {
        return new StringLocalSetting(preferences, "last-date", false);
    }

    @Provides
    @Singleton
    @MainInstruction
    BooleanLocalSetting provideMainInstruction(@LocalPreferences SharedPreferences preferences) {
        return new BooleanLocalSetting(preferences, "main-instruction", false);
    }

    @Provides
    @Singleton
    @ChartInstruction
    BooleanLocalSetting provideChartInstruction(@LocalPreferences SharedPreferences preferences) {
        return new BooleanLocalSetting(preferences, "chart-instruction", false);
    }

    @Provides
    @Singleton
    @WidgetInstruction
    BooleanLocalSetting provideWidgetInstruction(@LocalPreferences SharedPreferences preferences) {
        return new BooleanLocalSetting(preferences, "widget-instruction", false);
    }

    @Provides
    @Singleton
    @WifiOnly
    BooleanLocalSetting provideWifiOnly(@GlobalPreferences SharedPreferences preferences) {
        // Uses the four-argument form with false and then true. providePowerSaving and
        // provideSettingDisableOn pass the same pair.
        return new BooleanLocalSetting(preferences, "setting-wifi-only", false, true);
    }

    @Provides
    @Singleton
    @PowerSaving
    BooleanLocalSetting providePowerSaving(@GlobalPreferences SharedPreferences preferences) {
        return new BooleanLocalSetting(preferences, "setting-power-saving", false, true);
    }

    @Provides
    @Singleton
    @SettingDisableOn
    BooleanLocalSetting provideSettingDisableOn(@GlobalPreferences SharedPreferences preferences) {
        return new BooleanLocalSetting(preferences, "setting-disable-on", false, true);
    }

    @Provides
    @Singleton
    @SettingDisableRatio
    IntLocalSetting provideSettingDisableRatio(@GlobalPreferences SharedPreferences preferences) {
        // Uses the four-argument IntLocalSetting form with 15 between key and flag, where
        // provideBatteryLevel passes 100.
        return new IntLocalSetting(preferences, "setting-disable-ratio", 15, true);
    }

    @Provides
    @Singleton
    @BatteryLevel
    IntLocalSetting provideBatteryLevel(@GlobalPreferences SharedPreferences preferences) {
        return new IntLocalSetting(preferences, "battery-level", 100, true);
    }

    @Provides
    @Singleton
    @LastActiveEventTime
    LongLocalSetting provideLastActiveEventTime(@RemotePreferences SharedPreferences preferences) {
        return new LongLocalSetting(preferences, "last-active-event-time", false);
    }

    @Provides
    @Singleton
    @SumWalkModeTime
    IntLocalSetting provideSumWalkModeTime(@RemotePreferences SharedPreferences preferences) {
        // Uses the three-argument form on the remote store, like the other three sum counters.
        return new IntLocalSetting(preferences, "sum-walk-time", false);
    }

    @Provides
    @Singleton
    @SumRunModeTime
    IntLocalSetting provideSumRunModeTime(@RemotePreferences SharedPreferences preferences) {
        return new IntLocalSetting(preferences, "sum-run-time", false);
    }

    @Provides
    @Singleton
    @SumModeTime
    IntLocalSetting provideSumModeTime(@RemotePreferences SharedPreferences preferences) {
        return new IntLocalSetting(preferences, "sum-mode-time", false);
    }

    @Provides
    @Singleton
    @SumModeSteps
    IntLocalSetting provideSumModeSteps(@RemotePreferences SharedPreferences preferences) {
        return new IntLocalSetting(preferences, "sum-mode-steps", false);
    }

    @Provides
    @Singleton
    @LastShowSessionExpireTime
    LongLocalSetting provideLastCheckWeatherTime(@RemotePreferences SharedPreferences preferences) {
        // Passes 0L explicitly; this is the only LongLocalSetting here built with the
        // four-argument form.
        return new LongLocalSetting(preferences, "last-expire", 0L, false);
    }
}
