package com.lanreza.bdilogger;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Qualifier;

/** Qualifies the device's Android id. */
@Qualifier
@Retention(RetentionPolicy.RUNTIME)
public @interface AndroidId {
}
