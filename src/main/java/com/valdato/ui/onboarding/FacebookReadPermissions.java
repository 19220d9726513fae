package com.valdato.ui.onboarding;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Qualifier;

/** Qualifies the Facebook read permissions. */
@Qualifier
@Retention(RetentionPolicy.RUNTIME)
public @interface FacebookReadPermissions {
}
