/*
 * Provides six system services, each taken from the Application. Another module must bind the
 * Application because complete is false. Each service is a singleton, so every injection in one
 * graph gets the same instance.
 */
package com.valdato;

import android.app.ActivityManager;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.SensorManager;
import android.os.PowerManager;
import android.view.LayoutInflater;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

/**
 * A module providing the system services of the application context.
 */
@Module(complete = false, library = true)
public final class AndroidModule {

  @Provides @Singleton ActivityManager provideActivityManager(Application app) {
    // getSystemService returns Object, hence the cast to the matching service type.
    return (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
  }

  @Provides @Singleton NotificationManager provideNotificationManager(Application app) {
    return (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
  }

  @Provides @Singleton PackageManager providePackageManager(Application app) {
    return app.getPackageManager();
  }

  @Provides @Singleton SensorManager provideSensorManager(Application app) {
    return (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
  }

  @Provides @Singleton PowerManager providePowerManager(Application app) {
    return (PowerManager) app.getSystemService(Context.POWER_SERVICE);
  }

  @Provides @Singleton LayoutInflater provideLayoutInflater(Application app) {
    // This inflates against the application context, so views get the application theme, not an
    // activity's.
    return LayoutInflater.from(app);
  }
}
