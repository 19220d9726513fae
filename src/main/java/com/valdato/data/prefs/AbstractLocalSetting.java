/*
 * Keeps one typed value under a single SharedPreferences key as text. set converts the value with
 * String.valueOf, passes it through Secure.encrypt and writes it. get reverses this through
 * Secure.decrypt and the subclass's doParse, and falls back to defaultValue when the key is unset
 * or parsing throws.
 */
package com.valdato.data.prefs;

import android.content.SharedPreferences;

import com.valdato.util.Secure;

public abstract class AbstractLocalSetting<T> {

    protected final T defaultValue;
    protected final String key;
    protected final SharedPreferences preferences;
    protected final boolean isMultiProcess;

    public AbstractLocalSetting(SharedPreferences preferences, String key, T defaultValue,
                                boolean isMultiProcess) {
        this.preferences = preferences;
        this.key = key;
        this.defaultValue = defaultValue;
        this.isMultiProcess = isMultiProcess;
    }

    public T get() {
        T result;
        if (!isSet()) {
            result = defaultValue;
        } else {
            String value = preferences.getString(key, String.valueOf(defaultValue));
            if (shouldEncrypt()) {
                value = Secure.decrypt(value);
            }
            try {
                result = doParse(value);
            } catch (Exception e) {
                // The stored value could not be parsed. Return defaultValue instead.
                result = defaultValue;
            }
        }

        return result;
    }

    public void set(T value) {
        // A null value is stored as the text "null"; a numeric subclass then fails to parse it, so
        // get returns defaultValue.
        String valueString = String.valueOf(value);
        if (shouldEncrypt()) {
            valueString = Secure.encrypt(valueString);
        }
        // commit writes before returning, so another process sees the change at once; apply only
        // queues the write.
        if (isMultiProcess) {
            preferences.edit().putString(key, valueString).commit();
        } else {
            preferences.edit().putString(key, valueString).apply();
        }
    }

    public boolean isSet() {
        return preferences.contains(key);
    }

    public void delete() {
        if (isMultiProcess) {
            preferences.edit().remove(key).commit();
        } else {
            preferences.edit().remove(key).apply();
        }
    }

    /**
     * Subclasses in this package may override this to store plain text.
     */
    boolean shouldEncrypt() {
        return true;
    }

    protected abstract T doParse(String value);
}
