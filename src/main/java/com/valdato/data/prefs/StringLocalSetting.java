/*
 * A string setting that stores its text as is; its default is null unless one is given.
 */
package com.valdato.data.prefs;

import android.content.SharedPreferences;

import com.valdato.util.Strings;

public class StringLocalSetting extends AbstractLocalSetting<String> {

    public StringLocalSetting(SharedPreferences preferences, String key, boolean isMultiProcess) {
        super(preferences, key, null, isMultiProcess);
    }

    public StringLocalSetting(SharedPreferences preferences, String key, String defaultValue,
                              boolean isMultiProcess) {
        super(preferences, key, defaultValue, isMultiProcess);
    }

    @Override
    protected String doParse(String value) {
        return value;
    }

    public boolean isNotEmpty() {
        // Checks isSet first, so an unset key counts as empty even when the default is non-blank.
        return isSet() && !Strings.isBlank(get());
    }
}
