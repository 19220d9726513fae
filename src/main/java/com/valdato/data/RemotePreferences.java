package com.valdato.data;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Qualifier;

/** Qualifies the preferences of the service process. */
@Qualifier
@Retention(RetentionPolicy.RUNTIME)
public @interface RemotePreferences {
}
