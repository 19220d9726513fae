/*
 * An int setting that defaults to 0 unless it is given a default.
 */
package com.valdato.data.prefs;

import android.content.SharedPreferences;

public class IntLocalSetting extends AbstractLocalSetting<Integer> {

    public IntLocalSetting(SharedPreferences preferences, String key, boolean isMultiProcess) {
        super(preferences, key, 0, isMultiProcess);
    }

    public IntLocalSetting(SharedPreferences preferences, String key, int defaultValue,
                           boolean isMultiProcess) {
        super(preferences, key, defaultValue, isMultiProcess);
    }

    @Override
    protected Integer doParse(String value) {
        // Out-of-range or non-numeric text, such as "2147483648" or "abc", throws here, and get
        // falls back to the default.
        return Integer.parseInt(value);
    }
}
