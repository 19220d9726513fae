package com.valdato.ui.retention;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Qualifier;

/** Qualifies the "multiple_login_setting" setting. */
@Qualifier
@Retention(RetentionPolicy.RUNTIME)
public @interface MultipleLogin {
}
