package com.valdato.service;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Qualifier;

/** Qualifies the "oldest-time" setting. */
@Qualifier
@Retention(RetentionPolicy.RUNTIME)
public @interface OldestTime {
}
