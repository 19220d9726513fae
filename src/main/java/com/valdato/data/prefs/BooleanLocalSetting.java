/*
 * A boolean setting that defaults to false unless it is given a default.
 */
package com.valdato.data.prefs;

import android.content.SharedPreferences;

public class BooleanLocalSetting extends AbstractLocalSetting<Boolean> {

    public BooleanLocalSetting(SharedPreferences preferences, String key, boolean isMultiProcess) {
        super(preferences, key, false, isMultiProcess);
    }

    public BooleanLocalSetting(SharedPreferences preferences, String key, boolean defaultValue,
                               boolean isMultiProcess) {
        super(preferences, key, defaultValue, isMultiProcess);
    }

    @Override
    protected Boolean doParse(String value) {
        // Never throws: "true" in any letter case gives true, and any other text, such as "yes" or
        // "1", gives false.
        return Boolean.parseBoolean(value);
    }

    public boolean isTrue() {
        // Auto-unboxes get(); the default cannot be null because both constructors take a
        // primitive boolean.
        return get();
    }

    public boolean isFalse() {
        return !get();
    }
}
