/*
 * A float setting; stored text that Float.parseFloat rejects, such as "abc", makes get return the
 * default instead.
 */
package com.valdato.data.prefs;

import android.content.SharedPreferences;

public class FloatLocalSetting extends AbstractLocalSetting<Float> {

    public FloatLocalSetting(SharedPreferences preferences, String key, float defaultValue,
                             boolean isMultiProcess) {
        super(preferences, key, defaultValue, isMultiProcess);
    }

    @Override
    protected Float doParse(String value) {
        return Float.parseFloat(value);
    }
}
