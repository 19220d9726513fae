package com.valdato.ui.onboarding;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Qualifier;

/** Qualifies the onboarding activity's flow and owners. */
@Qualifier
@Retention(RetentionPolicy.RUNTIME)
public @interface OnboardingScope {
}
