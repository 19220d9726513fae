/*
 * Supplies the data layer of a Dagger 1 graph: SharedPreferences stores, an HTTP client, image
 * caches and Picasso, analytics trackers, settings wrappers, and the managers built on them. Most
 * providers are @Singleton, so each object is created once per graph and shared, but the four
 * SharedPreferences providers are not. The providers chain through the graph; for example, both
 * cached-data providers take the same ApiServiceManager, and NemoRemoteServiceManager takes the
 * active-record and active-grid settings built from two different preference stores.
 */
package com.valdato.data;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.provider.Settings;

import com.aiqidi.nemo.R;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.gson.Gson;
import com.htc.lib2.activeservice.HtcActiveManager;
import com.htc.studio.software.BDILogger.BDILogger;
import com.htc.studio.software.BDILogger.Tracker;
import com.jakewharton.disklrucache.DiskLruCache;
import com.lanreza.bdilogger.AndroidId;
import com.lanreza.bdilogger.BDILogs;
import com.lanreza.data.ApiServiceManager;
import com.lanreza.data.CachedLocalData;
import com.lanreza.data.CachedRemoteData;
import com.lanreza.data.SocialServerService;
import com.lanreza.service.ActiveLogDoc;
import com.lanreza.service.LastUpdateTime;
import com.lanreza.service.TodayActiveDoc;
import com.lanreza.service.data.ActiveResultCalculator;
import com.lanreza.service.ipc.NemoRemoteServiceManager;
import com.lanreza.ui.view.data.Retention.ActiveRecord;
import com.lanreza.ui.view.data.RobotSteps;
import com.lanreza.util.DebugInstruments;
import com.lanreza.util.MemoryUtil;
import com.valdato.data.api.ApiModule;
import com.valdato.data.api.LocalServerService;
import com.valdato.data.prefs.FloatLocalSetting;
import com.valdato.data.prefs.GsonLocalSetting;
import com.valdato.data.prefs.IntLocalSetting;
import com.valdato.data.prefs.LongLocalSetting;
import com.valdato.service.LocalUserProfile;
import com.valdato.service.LoginType;
import com.valdato.service.SocialFriends;
import com.valdato.service.UserPreference;
import com.valdato.service.localserver.ProcessId;
import com.valdato.ui.android.ActivityOwner;
import com.valdato.ui.onboarding.facebook.FacebookFlow;
import com.valdato.ui.onboarding.google.GoogleFlow;
import com.valdato.ui.retention.LastUploadSteps;
import com.valdato.util.DebugLogger;
import com.valdato.util.NetworkLocationProvider;
import com.valdato.util.UserAccountData;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.picasso.LayeredCache;
import com.squareup.picasso.LruCache;
import com.squareup.picasso.Picasso;

import dagger.Module;
import dagger.Provides;

import java.io.File;
import java.io.IOException;

import javax.inject.Singleton;

import timber.log.Timber;

/**
 * complete=false lets parameters such as Gson, ActivityManager and DebugLogger be satisfied by
 * other modules, and library=true stops unused providers from being reported.
 */
@Module(
        complete = false, library = true,
        includes = {ApiModule.class}
)
public final class DataModule {
    @GlobalPreferences
    @Provides
    SharedPreferences provideSharedPreferences(Application app) {
        // Unlike the other three stores, this one is built as a GlobalSharedPreferences object
        // over "global-pref" in multi-process mode. Without @Singleton, each injection constructs
        // a new wrapper.
        return new GlobalSharedPreferences(app, "global-pref", Context.MODE_MULTI_PROCESS);
    }

    @RemotePreferences
    @Provides
    SharedPreferences provideRemotePreference(Application app) {
        // MODE_MULTI_PROCESS asks Android to reload the file when it has changed on disk, so
        // values written by another process of the app become visible.
        return app.getSharedPreferences("remote-pref", Context.MODE_MULTI_PROCESS);
    }

    @LocalPreferences
    @Provides
    SharedPreferences provideLocalPreference(Application app) {
        // A private, single-process store. Android returns the same cached object for a given name
        // within a process, so the lack of @Singleton does not produce separate stores.
        return app.getSharedPreferences("local-pref", Context.MODE_PRIVATE);
    }

    @PersistentPreferences
    @Provides
    SharedPreferences providePersistentPreference(Application app) {
        // A separate private file from local-pref, so the two sets of keys never share storage.
        return app.getSharedPreferences("persis-pref", Context.MODE_PRIVATE);
    }

    @Provides @Singleton OkHttpClient provideOkHttpClient(Application app) {
        // Returns a new OkHttpClient with default settings; @Singleton keeps one client per graph.
        OkHttpClient client = createOkHttpClient(app);
        return client;
    }

    static OkHttpClient createOkHttpClient(Application app) {
        OkHttpClient client = new OkHttpClient();
        return client;
    }

    @Provides
    @Singleton
    DiskLruCache provideDiskCache(Application app, ActivityManager am) {
        // The arithmetic below treats the memory class as megabytes. For a memory class of 64:
        // 64*1024*1024 = 67108864, and multiplying by 0.3f gives 20132660 bytes. The int product
        // stays in range only while the memory class is below 2048.
        int memoryClass = MemoryUtil.getMemoryClass(app, am);
        // Memory-based algorithm: 30% of available memory.
        int percent = (int) (memoryClass * 1024 * 1024 * 0.3f);
        DiskLruCache sImageLoaderCache = null;
        try {
            // Opens or creates the "bitmaps" directory under the cache dir with app version 12318
            // and one value per entry; changing the version makes DiskLruCache discard existing
            // entries. The limit is twice the 30% figure but at least 100 MiB: memory class 64
            // gives max(104857600, 40265320) = 104857600, and 512 gives max(104857600, 322122560)
            // = 322122560.
            sImageLoaderCache = DiskLruCache.open(new File(app.getCacheDir(), "bitmaps"), 12318, 1, Math.max(100 * 1024 * 1024, percent * 2));
        } catch (IOException e) {
        }
        // If open throws IOException, the exception is dropped and null is returned; as a
        // singleton, that null is what consumers of DiskLruCache receive.
        return sImageLoaderCache;
    }

    @Provides
    @Singleton
    LruCache providePicassoMemCache(Application app, ActivityManager am) {
        int memoryClass = MemoryUtil.getMemoryClass(app, am);
        // Memory-based algorithm: 30% of available memory.
        int percent = (int) (memoryClass * 1024 * 1024 * 0.3f);
        // Uses the same 30% sizing as the disk cache but without the doubling or the 100 MiB
        // floor, so memory class 64 gives a 20132660-byte LruCache.
        return new LruCache(percent);
    }

    @Provides
    @Singleton Picasso providePicasso(Application app, OkPicassoDownloader downloader,
                                      LruCache cache,
                                      BitmapDiskCache diskCache) {
        // Picasso's memory cache is a LayeredCache over the in-memory LruCache and the
        // BitmapDiskCache. A failed load is only logged through Timber with its Uri and is not
        // retried here.
        return new Picasso.Builder(app)
                .downloader(downloader)
                .memoryCache(new LayeredCache(cache, diskCache))
                .listener(new Picasso.Listener() {
                    @Override
                    public void onImageLoadFailed(Picasso picasso, Uri uri, Exception e) {
                        Timber.e(e, "Failed to load image:%s", uri);
                    }
                })
                .build();
    }

    @Provides
    @Singleton
    HtcActiveManager provideHtcActiveManager(Application app) {
        return new HtcActiveManager(app);
    }

    @Provides
    @Singleton
    NemoRemoteServiceManager provideNemoRemoteServiceManager(Application context,
                                                             @ActiveRecord GsonLocalSetting mActiveRecordSetting,
                                                             GsonLocalSetting mGridsSetting,
                                                             DebugLogger debugLogger
    ) {
        // mGridsSetting is unqualified, so it is the active_grid_setting from global-pref, while
        // mActiveRecordSetting is the active_record_setting from remote-pref.
        return new NemoRemoteServiceManager(context, mActiveRecordSetting, mGridsSetting, debugLogger);
    }

    @Provides
    @Singleton
    ApiServiceManager provideLocalServerServiceManager(LocalServerService localService,
                                                       SocialServerService socialServerService,
                                                       @LocalUserProfile GsonLocalSetting userProfile,
                                                       UserManager userManager,
                                                       ActiveResultCalculator activeResultCalculator
    ) {
        // A singleton, so CachedLocalData and CachedRemoteData wrap the same ApiServiceManager.
        return new ApiServiceManager(localService, socialServerService, userProfile, userManager, activeResultCalculator);
    }

    @Provides
    @Singleton
    CachedLocalData provideCachedLocalData(ApiServiceManager apiServiceManager,
                                           @SocialFriends GsonLocalSetting socialFriends,
                                           ActiveResultCalculator activeResultCalculator
    ) {
        return new CachedLocalData(apiServiceManager, socialFriends, activeResultCalculator);
    }

    @Provides
    @Singleton
    CachedRemoteData provideCachedRemoteData(Application app,
                                             ApiServiceManager apiServiceManager,
                                             ActiveResultCalculator calculator,
                                             @TodayActiveDoc GsonLocalSetting todaySetting,
                                             @LastUpdateTime LongLocalSetting lastUpdateTimeSetting,
                                             @LastUploadSteps FloatLocalSetting lastUploadSteps,
                                             @ActiveLogDoc GsonLocalSetting activeLogSetting,
                                             IntLocalSetting selfRecordOrderSetting,
                                             @UserPreference GsonLocalSetting userPreference) {
        // Passes its nine parameters through in declaration order. Three of them are
        // GsonLocalSetting, so the qualifiers on the parameters decide which stored document fills
        // each position.
        return new CachedRemoteData(app, apiServiceManager, calculator, todaySetting, lastUpdateTimeSetting,
                lastUploadSteps, activeLogSetting, selfRecordOrderSetting, userPreference);
    }

    @Provides
    @Singleton
    GsonLocalSetting provideActiveGridSetting(Gson gson,
                                                @GlobalPreferences SharedPreferences preferences) {
        // Stored under "active_grid_setting" in global-pref. Its last argument is true, while the
        // ActiveRecord and RobotSteps settings pass false.
        return new GsonLocalSetting(gson, preferences, "active_grid_setting",
                true);
    }

    @Provides @Singleton
    public DebugInstruments provideDebugInstruments(DebugLogger debugLogger) {
        return new DebugInstruments(debugLogger);
    }

    @Provides @Singleton
    public NetworkLocationProvider provideNetworkLocationProvider(Application application) {
        return new NetworkLocationProvider(application);
    }

    @ActiveRecord
    @Provides
    @Singleton
    public GsonLocalSetting provideActiveRecord(Gson gson, @RemotePreferences SharedPreferences preferences) {
        // Stored under "active_record_setting" in remote-pref, the store opened in multi-process
        // mode.
        return new GsonLocalSetting(gson, preferences, "active_record_setting", false);
    }

    @RobotSteps
    @Provides
    @Singleton
    public GsonLocalSetting provideRobotStepsSetting(Gson gson, @LocalPreferences SharedPreferences preferences) {
        // Stored under "robot_steps" in the private local-pref store.
        return new GsonLocalSetting(gson, preferences, "robot_steps", false);
    }

    @ProcessId
    @Provides
    @Singleton
    IntLocalSetting provideProcessId(@RemotePreferences SharedPreferences preferences) {
        // Stored under "process_id" in remote-pref, the multi-process store, rather than in
        // local-pref.
        return new IntLocalSetting(preferences, "process_id", -1, false);
    }

    @Provides @Singleton
    Tracker provideGlobalTracker(Application app) {
        // Takes the tracker from the BDILogger instance obtained for the application context.
        return BDILogger.getInstance(app.getApplicationContext()).getTracker();
    }

    @Provides @Singleton
    GoogleAnalytics provideGoogleAnalytics(Application app) {
        // GoogleAnalytics.getInstance returns the library's shared instance; @Singleton here
        // caches that reference in the graph.
        return GoogleAnalytics.getInstance(app);
    }

    @Provides @Singleton
    com.google.android.gms.analytics.Tracker provideGoogleAnalyticsTracker(GoogleAnalytics googleAnalytics) {
        // Builds the tracker from the google_analytics_tracker XML configuration resource.
        return googleAnalytics.newTracker(R.xml.google_analytics_tracker);
    }

    @Provides @Singleton
    BDILogs provideBDILogs(Tracker bdiTracker,
                           com.google.android.gms.analytics.Tracker analyticsTracker,
                           @AndroidId String androidId) {
        // Combines the two trackers with the device id string; all three inputs are singletons
        // from this module.
        return new BDILogs(bdiTracker, analyticsTracker, androidId);
    }

    @Provides @Singleton
    UserAccountData provideUserAccountData(ActivityOwner activityOwner,
                                           @GlobalPreferences SharedPreferences globalPreference,
                                           @LocalPreferences SharedPreferences localPreference,
                                           @RemotePreferences SharedPreferences remotePreference,
                                           NemoRemoteServiceManager remoteServiceManager,
                                           CachedLocalData cachedLocalData,
                                           FacebookFlow facebookFlow,
                                           GoogleFlow googleFlow,
                                           @LoginType IntLocalSetting loginTypeSetting) {
        return new UserAccountData(activityOwner, globalPreference, localPreference, remotePreference, remoteServiceManager, cachedLocalData, facebookFlow, googleFlow, loginTypeSetting);
    }

    @AndroidId
    @Provides @Singleton
    String provideAndroidId(Application app) {
        // Reads Settings.Secure.ANDROID_ID once per graph because of @Singleton. getString returns
        // null when the setting is absent, and that value is passed to BDILogs unchanged.
        return Settings.Secure.getString(app.getContentResolver(),  Settings.Secure.ANDROID_ID);
    }
}
