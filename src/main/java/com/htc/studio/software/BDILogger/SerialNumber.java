/*
 * Hands out a persisted, increasing serial number. init loads the stored value, or stores -1 when
 * none exists, so the first get returns 0. init returns the raw value it read, which is -2 on
 * first use.
 */
package com.htc.studio.software.BDILogger;

import android.content.Context;
import android.content.SharedPreferences;

class SerialNumber {
    private long mSerialNum = -2;
    SharedPreferences mPreferences;

    public synchronized long init(Context ctx, String SharedPreferenceName) {
        mPreferences = ctx.getSharedPreferences(SharedPreferenceName, Context.MODE_PRIVATE);
        long ret = mPreferences.getLong("SerialNumber",-2);
        mSerialNum = ret;
        if (ret == -2) {
            SharedPreferences.Editor editor = mPreferences.edit();
            editor.putLong("SerialNumber",-1);
            editor.apply();
            mSerialNum = -1;
        }
        return ret;
    }

    public synchronized long get() {
        if (mPreferences == null) {
            Log.throwException("SerialNumber, must called init(context, SharedPreferenceName) before get it.");
            return -1;
        }
        // Wraps from Long.MAX_VALUE back to 0 instead of overflowing, and saves each new value
        // asynchronously with apply.
        if (mSerialNum == Long.MAX_VALUE) {
            mSerialNum = 0;
        }
        else {
            mSerialNum++;
        }
        SharedPreferences.Editor editor = mPreferences.edit();
        editor.putLong("SerialNumber", mSerialNum);
        editor.apply();
        return mSerialNum;
    }
}
