/*
 * Keeps an object as JSON text in a string setting, serialising it with the given Gson on write
 * and deserialising it on read.
 */
package com.valdato.data.prefs;

import android.content.SharedPreferences;

import com.google.gson.Gson;

public class GsonLocalSetting extends StringLocalSetting {

    private final Gson mGson;

    public GsonLocalSetting(Gson gson, SharedPreferences preferences, String key,
                            boolean isMultiProcess) {
        this(gson, preferences, key, null, isMultiProcess);
    }

    public GsonLocalSetting(Gson gson, SharedPreferences preferences, String key,
                            String defaultValue, boolean isMultiProcess) {
        super(preferences, key, defaultValue, isMultiProcess);
        mGson = gson;
    }

    public <T> T get(Class<T> classOfT) {
        T t = null;
        try {
            // An unset key with no default gives get() null, which Gson turns into a null result;
            // malformed JSON is swallowed and also yields null.
            t = mGson.fromJson(get(), classOfT);
        } catch (Exception e) {
            // no-op
        }
        return t;
    }

    public void setGsonString(Object obj) {
        // If toJson throws, nothing is written and the previous value stays.
        try {
            set(mGson.toJson(obj));
        } catch (Exception e) {
            // no-op
        }
    }
}
