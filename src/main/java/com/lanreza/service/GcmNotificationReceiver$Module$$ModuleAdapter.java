package com.lanreza.service;

import dagger.internal.ModuleAdapter;

/**
 * A manifest of {@code @Provides} methods and other entry points into the Dagger
 * object graph. This type is generated and should not be modified manually.
 */
public final class GcmNotificationReceiver$Module$$ModuleAdapter extends ModuleAdapter<GcmNotificationReceiver.Module> {
  /**
   * This module exists only so the object graph can inject GcmNotificationReceiver members. It
   * provides nothing itself and is marked complete.
   */
  private static final String[] INJECTS = { "members/com.lanreza.service.GcmNotificationReceiver", };
  private static final Class<?>[] STATIC_INJECTIONS = { };
  private static final Class<?>[] INCLUDES = { };

  public GcmNotificationReceiver$Module$$ModuleAdapter() {
    super(GcmNotificationReceiver.Module.class, INJECTS, STATIC_INJECTIONS,
        false /*overrides*/,
        INCLUDES,
        true /*complete*/,
        false /*library*/);
  }

  @Override
  public GcmNotificationReceiver.Module newModule() {
    return new GcmNotificationReceiver.Module();
  }
}
