package com.valdato.data;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Qualifier;

/** Qualifies the preferences shared by all processes. */
@Qualifier
@Retention(RetentionPolicy.RUNTIME)
public @interface GlobalPreferences {
}
