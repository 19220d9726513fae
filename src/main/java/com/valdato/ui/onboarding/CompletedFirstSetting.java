package com.valdato.ui.onboarding;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Qualifier;

/** Qualifies the "onboarding_completed_setting" setting. */
@Qualifier
@Retention(RetentionPolicy.RUNTIME)
public @interface CompletedFirstSetting {
}
