/*
 * Runtime-retained javax.inject qualifier that tells apart injected bindings of the same type.
 */
package com.lanreza.data;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Qualifier;

@Qualifier
@Retention(RetentionPolicy.RUNTIME)
public @interface SocialServer {
}
