package com.htc.studio.software.BDILogger;

import android.content.Context;

/**
 * Reads the logger's configuration from the app's resources by name (strings, bools and
 * integers such as bl_appId, bl_debug and bl_dispatchPeriod). An absent key gives null, false or
 * the given default.
 */
class ParameterLoader {

    private final Context mContext;

    ParameterLoader(Context context) {
        mContext = context;
    }

    private int getResourceId(String key, String type) {
        // getIdentifier returns 0 when no resource has that name and type. Each getter maps 0 to
        // its fallback.
        return mContext.getResources().getIdentifier(key, type, mContext.getPackageName());
    }

    String getString(String key) {
        int id = getResourceId(key, "string");
        return id == 0 ? null : mContext.getString(id);
    }

    boolean getBoolean(String key) {
        int id = getResourceId(key, "bool");
        // A missing bool reads as false, the same as one set to false.
        return id != 0 && mContext.getResources().getBoolean(id);
    }

    int getInt(String key, int defaultValue) {
        int id = getResourceId(key, "integer");
        return id == 0 ? defaultValue : mContext.getResources().getInteger(id);
    }
}
