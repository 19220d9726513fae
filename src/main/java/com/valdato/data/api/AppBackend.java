/*
 * Runtime-retained qualifier that distinguishes injected bindings of the same type.
 */
package com.valdato.data.api;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Qualifier;

@Retention(RetentionPolicy.RUNTIME)
@Qualifier
public @interface AppBackend {}
