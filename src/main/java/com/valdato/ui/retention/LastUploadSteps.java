package com.valdato.ui.retention;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Qualifier;

/** Qualifies the "last_upload_steps" setting. */
@Qualifier
@Retention(RetentionPolicy.RUNTIME)
public @interface LastUploadSteps {
}
