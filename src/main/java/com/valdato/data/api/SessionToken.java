package com.valdato.data.api;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Qualifier;

/** Qualifies the "api_session_token" setting. */
@Qualifier
@Retention(RetentionPolicy.RUNTIME)
public @interface SessionToken {
}
