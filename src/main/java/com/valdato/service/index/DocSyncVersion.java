package com.valdato.service.index;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Qualifier;

/** Qualifies the "doc-sync-version" setting. */
@Qualifier
@Retention(RetentionPolicy.RUNTIME)
public @interface DocSyncVersion {
}
