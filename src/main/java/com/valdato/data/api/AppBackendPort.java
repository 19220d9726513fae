package com.valdato.data.api;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Qualifier;

/** Qualifies the port of the app backend. */
@Qualifier
@Retention(RetentionPolicy.RUNTIME)
public @interface AppBackendPort {
}
