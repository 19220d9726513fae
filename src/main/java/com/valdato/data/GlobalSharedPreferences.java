/*
 * SharedPreferences wrapper that looks up the preferences file again through the stored Context,
 * name and mode on every read and on edit, rather than reusing one object. Listener registration
 * and removal instead go through the instance fetched in the constructor. Reads and edits
 * therefore act on whatever object getSharedPreferences returns at the time of the call, while
 * listeners stay tied to the first one.
 */
package com.valdato.data;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;
import java.util.Set;

public class GlobalSharedPreferences implements SharedPreferences {

    /**
     * Package-private; set once in the constructor and used only by the listener methods.
     */
    SharedPreferences mPreferences;
    private Context mContext;
    private String mName;
    private int mMode;

    public GlobalSharedPreferences(Context context, String name, int mode) {
        mContext = context;
        mName = name;
        mMode = mode;
        // This early lookup exists for listener registration; the other methods do not use it.
        mPreferences = mContext.getSharedPreferences(mName, mMode);
    }

    @Override
    public Map<String, ?> getAll() {
        // Each getter repeats this lookup with the same name and mode instead of using
        // mPreferences.
        SharedPreferences preferences = mContext.getSharedPreferences(mName, mMode);
        return preferences.getAll();
    }

    @Override public String getString(String key, String defValue) {
        SharedPreferences preferences = mContext.getSharedPreferences(mName, mMode);
        return preferences.getString(key, defValue);
    }

    @Override public Set<String> getStringSet(String key, Set<String> defValues) {
        SharedPreferences preferences = mContext.getSharedPreferences(mName, mMode);
        return preferences.getStringSet(key, defValues);
    }

    @Override
    public int getInt(String key, int defValue) {
        SharedPreferences preferences = mContext.getSharedPreferences(mName, mMode);
        return preferences.getInt(key, defValue);
    }

    @Override
    public long getLong(String key, long defValue) {
        SharedPreferences preferences = mContext.getSharedPreferences(mName, mMode);
        return preferences.getLong(key, defValue);
    }

    @Override
    public float getFloat(String key, float defValue) {
        SharedPreferences preferences = mContext.getSharedPreferences(mName, mMode);
        return preferences.getFloat(key, defValue);
    }

    @Override
    public boolean getBoolean(String key, boolean defValue) {
        SharedPreferences preferences = mContext.getSharedPreferences(mName, mMode);
        return preferences.getBoolean(key, defValue);
    }

    @Override
    public boolean contains(String key) {
        SharedPreferences preferences = mContext.getSharedPreferences(mName, mMode);
        return preferences.contains(key);
    }

    @Override public Editor edit() {
        SharedPreferences preferences = mContext.getSharedPreferences(mName, mMode);
        // Changes made through this Editor go to the file named mName once it is committed or
        // applied.
        return preferences.edit();
    }

    @Override
    public void registerOnSharedPreferenceChangeListener(OnSharedPreferenceChangeListener onSharedPreferenceChangeListener) {
        // Listeners go to the instance held since construction
        mPreferences.registerOnSharedPreferenceChangeListener(onSharedPreferenceChangeListener);
    }

    @Override
    public void unregisterOnSharedPreferenceChangeListener(OnSharedPreferenceChangeListener onSharedPreferenceChangeListener) {
        // Removal goes to the same mPreferences object that registration used, so a listener
        // passed to both calls is matched.
        mPreferences.unregisterOnSharedPreferenceChangeListener(onSharedPreferenceChangeListener);
    }
}
