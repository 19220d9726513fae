package com.lanreza.data.symbol;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Qualifier;

/** Qualifies the "user-symbol_setting" setting. */
@Qualifier
@Retention(RetentionPolicy.RUNTIME)
public @interface SymbolProfile {
}
