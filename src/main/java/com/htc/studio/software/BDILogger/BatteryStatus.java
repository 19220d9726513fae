/*
 * Reads the sticky ACTION_BATTERY_CHANGED broadcast on every call and derives the charge level,
 * charging state and charger type from its extras.
 */
package com.htc.studio.software.BDILogger;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

class BatteryStatus {

    /**
     * registerReceiver with a null receiver registers nothing and just returns the current sticky
     * intent.
     */
    private static Intent getBatteryStatus(Context context) {
        IntentFilter filter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        return context.registerReceiver(null, filter);
    }

    static final boolean isUnderLevel(Context context, float percentage) throws IllegalStateException {
        Intent batteryStatus = getBatteryStatus(context);
        int level = batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = batteryStatus.getIntExtra(BatteryManager.EXTRA_SCALE, -1);

        // Missing extras or a zero scale count as below the threshold, which also avoids dividing
        // by zero.
        if (level == -1 || scale == -1 || scale == 0) {

            Log.e("Error in access battery status");
            return true;
        }

        // Scales the level to 0-100, so level 9 with scale 10 gives 90.0; percentage must be in
        // the same 0-100 units.
        float batteryPct = (float) (level * 100) / scale;

        return batteryPct < percentage;
    }

    static final boolean isCharging(Context context) {
        Intent batteryStatus = getBatteryStatus(context);
        int status = batteryStatus.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
        // A full battery also counts as charging.
        boolean isCharging = status == BatteryManager.BATTERY_STATUS_CHARGING
                || status == BatteryManager.BATTERY_STATUS_FULL;
        return isCharging;
    }

    static final int getLevel(Context context) {
        Intent batteryStatus = getBatteryStatus(context);
        int level = batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        return level;
    }

    static final int getScale(Context context) {
        Intent batteryStatus = getBatteryStatus(context);
        int scale = batteryStatus.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
        return scale;
    }

    static final String getCharger(Context context) {
        Intent batteryStatus = getBatteryStatus(context);
        int cp = batteryStatus.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);
        String ret = null;
        // Only AC and USB are mapped; any other value, including unplugged or a missing extra,
        // returns null.
        switch (cp) {
            case BatteryManager.BATTERY_PLUGGED_AC:
                ret = "ac";
                break;
            case BatteryManager.BATTERY_PLUGGED_USB:
                ret = "usb";
                break;
        }

        return ret;
    }

}
