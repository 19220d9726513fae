package com.valdato.data;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Qualifier;

/** Qualifies the preferences of this install. */
@Qualifier
@Retention(RetentionPolicy.RUNTIME)
public @interface LocalPreferences {
}
