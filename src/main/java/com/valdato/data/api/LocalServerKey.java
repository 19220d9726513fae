package com.valdato.data.api;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Qualifier;

/** Qualifies the local server's key. */
@Qualifier
@Retention(RetentionPolicy.RUNTIME)
public @interface LocalServerKey {
}
