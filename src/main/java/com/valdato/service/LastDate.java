package com.valdato.service;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Qualifier;

/** Qualifies the "last-date" setting. */
@Qualifier
@Retention(RetentionPolicy.RUNTIME)
public @interface LastDate {
}
