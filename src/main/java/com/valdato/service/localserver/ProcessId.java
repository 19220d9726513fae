package com.valdato.service.localserver;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Qualifier;

/** Qualifies the "process_id" setting. */
@Qualifier
@Retention(RetentionPolicy.RUNTIME)
public @interface ProcessId {
}
