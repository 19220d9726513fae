package com.valdato.data.api;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Qualifier;

/** Qualifies the application id sent to the servers. */
@Qualifier
@Retention(RetentionPolicy.RUNTIME)
public @interface ApplicationId {
}
