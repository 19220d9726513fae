package com.lanreza.ui.view.data;

import java.lang.annotation.RetentionPolicy;

import javax.inject.Qualifier;

/** Holds the qualifiers of the retention settings. */
public final class Retention {

    /** Qualifies the "active_record_setting" setting. */
    @Qualifier
    @java.lang.annotation.Retention(RetentionPolicy.RUNTIME)
    public @interface ActiveRecord {
    }

    /** Qualifies the "active_time_grid_setting" setting. */
    @Qualifier
    @java.lang.annotation.Retention(RetentionPolicy.RUNTIME)
    public @interface ActiveTimeGridSetting {
    }

    /** Qualifies the "history-modes" setting. */
    @Qualifier
    @java.lang.annotation.Retention(RetentionPolicy.RUNTIME)
    public @interface HistoryModes {
    }

    /** Qualifies the "last-gcm_event_setting" setting. */
    @Qualifier
    @java.lang.annotation.Retention(RetentionPolicy.RUNTIME)
    public @interface LastGcmEvent {
    }

    /** Qualifies the "social_event_setting" setting. */
    @Qualifier
    @java.lang.annotation.Retention(RetentionPolicy.RUNTIME)
    public @interface SocialEvent {
    }
}
