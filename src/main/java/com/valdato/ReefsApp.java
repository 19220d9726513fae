/*
 * Application that, at start, sets up crash reporting, logging, the Dagger object graph under a
 * Mortar root scope, time zone data, a local server service and a timer alarm. Outside the China
 * build, onCreate runs onPostCreate at once. In the China build, onPostCreate waits for a stored
 * approval flag, and until it runs mActivityHierarchyServer and mApplicationScope stay null.
 */
package com.valdato;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import butterknife.ButterKnife;

import com.lanreza.Modules;
import com.lanreza.data.util.CrashHandler;
import com.lanreza.util.TimeUtils;
import com.valdato.service.localserver.LocalServerControllerService;
import com.valdato.ui.ActivityHierarchyServer;
import com.valdato.util.Applications;
import com.valdato.util.CrashlyticsTree;

import dagger.ObjectGraph;

import javax.inject.Inject;

import mortar.Mortar;
import mortar.MortarScope;

import net.danlew.android.joda.ResourceZoneInfoProvider;

import timber.log.Timber;

public class ReefsApp extends Application {
  @Inject ActivityHierarchyServer mActivityHierarchyServer;

  private MortarScope mApplicationScope;

  @Override public void onCreate() {
    super.onCreate();
    // Production-type builds install the crash handler here as well as again in onPostCreate, so
    // crashes are caught even when the China build defers onPostCreate.
    if (Applications.isForProductionRelease() || Applications.isForProductionStaging() || Applications.isForProductionChina()) {
      CrashHandler.getInstance().init(this);
    }
    if (!Applications.isForProductionChina()) {
      onPostCreate();
    } else {
      // The China build only finishes startup once the user has approved
      SharedPreferences pref = getSharedPreferences("china-pref", 0);
      // A missing key reads as false, so on a fresh install of the China build setup stops after
      // the crash handler.
      boolean isAgree = pref.getBoolean("once-approve", false);
      if (isAgree) {
        onPostCreate();
      }
    }
  }

  public void onPostCreate() {

    if (Applications.isForProductionRelease() || Applications.isForProductionStaging() || Applications.isForProductionChina()) {
      CrashHandler.getInstance().init(this);
      Timber.plant(new CrashlyticsTree());
      ButterKnife.setDebug(false);
    } else {
      Timber.plant(new Timber.DebugTree());
      ButterKnife.setDebug(true);
    }

    // This must come before the next line, because mActivityHierarchyServer is null until
    // Mortar.inject fills it.
    buildObjectGraphAndInject();

    registerActivityLifecycleCallbacks(mActivityHierarchyServer);

    ResourceZoneInfoProvider.init(this);

    LocalServerControllerService.startNow(this);

    // The next alarm is scheduled only when TimeUtils.getTodaySeconds() returns 60 or more.
    if (TimeUtils.getTodaySeconds() >= 60) {
      TimeUtils.setNextAlarmTimer(this);
    }
  }

  /**
   * Cleanup resources when application terminates
   */
  @Override public void onTerminate() {
    LocalServerControllerService.stopNow(getApplicationContext());
    super.onTerminate();
  }

  public void buildObjectGraphAndInject() {
    // The root scope wraps a graph built from Modules.list(this), and getSystemService hands this
    // scope out to Mortar lookups.
    mApplicationScope = Mortar.createRootScope(false, ObjectGraph.create(Modules.list(this)));
    Mortar.inject(this, this);
  }

  public static ReefsApp get(Context context) {
    // Throws ClassCastException if the application context is not a ReefsApp.
    return (ReefsApp) context.getApplicationContext();
  }

  @Override public Object getSystemService(String name) {
    // Mortar's scope service name yields the root scope, which is still null before
    // buildObjectGraphAndInject; every other name goes to the platform.
    return Mortar.isScopeSystemService(name) ? mApplicationScope : super.getSystemService(name);
  }
}
