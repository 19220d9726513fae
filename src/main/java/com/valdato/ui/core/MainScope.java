package com.valdato.ui.core;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Qualifier;

/** Qualifies the main activity's flow and owners. */
@Qualifier
@Retention(RetentionPolicy.RUNTIME)
public @interface MainScope {
}
