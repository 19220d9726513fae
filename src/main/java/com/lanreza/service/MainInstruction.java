package com.lanreza.service;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Qualifier;

/** Qualifies the "main-instruction" setting. */
@Qualifier
@Retention(RetentionPolicy.RUNTIME)
public @interface MainInstruction {
}
