/*
 * A long setting that defaults to 0 unless it is given a default.
 */
package com.valdato.data.prefs;

import android.content.SharedPreferences;

public class LongLocalSetting extends AbstractLocalSetting<Long> {

    public LongLocalSetting(SharedPreferences preferences, String key, boolean isMultiProcess) {
        super(preferences, key, 0L, isMultiProcess);
    }

    public LongLocalSetting(SharedPreferences preferences, String key, long defaultValue,
                            boolean isMultiProcess) {
        super(preferences, key, defaultValue, isMultiProcess);
    }

    @Override
    protected Long doParse(String value) {
        // Text past Long.MAX_VALUE, such as "9223372036854775808", throws here, so get returns the
        // default.
        return Long.parseLong(value);
    }

}
