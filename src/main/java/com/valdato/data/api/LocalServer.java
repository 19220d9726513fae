/*
 * Runtime-retained qualifier annotation that tells apart injected bindings of the same type.
 */
package com.valdato.data.api;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Qualifier;

@Qualifier
@Retention(RetentionPolicy.RUNTIME)
public @interface LocalServer {
}
