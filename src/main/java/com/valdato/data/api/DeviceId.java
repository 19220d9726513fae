package com.valdato.data.api;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Qualifier;

/** Qualifies the device id sent in request headers. */
@Qualifier
@Retention(RetentionPolicy.RUNTIME)
public @interface DeviceId {
}
