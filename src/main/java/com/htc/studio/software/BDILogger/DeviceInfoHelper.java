/*
 * Builds a DeviceInfo record for the handset from Build fields and system properties, putting
 * "unknown" in any field whose source is empty. The builder is filled once, on the first call, and
 * cached in a static field. Every later call builds from that same builder, so the values read on
 * the first call hold for the rest of the process.
 */
package com.htc.studio.software.BDILogger;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.htc.studio.pomelo.log.DeviceInfo;

class DeviceInfoHelper {
    /**
     * Null until the first getDeviceInfo call fills it, then reused as-is by every later call.
     */
    static DeviceInfo.Builder sDeviceInfoBuilder = null;

    public static DeviceInfo getDeviceInfo(Context ctx) {
        if (sDeviceInfoBuilder == null) {
            sDeviceInfoBuilder = new DeviceInfo.Builder();
            sDeviceInfoBuilder.model_id(getModelId());
            sDeviceInfoBuilder.device_id("unknown");
            // Stores a hash of the serial number rather than the raw serial.
            sDeviceInfoBuilder.device_SN(getHashedDeviceSn("unknown"));
            sDeviceInfoBuilder.cid(getCid("unknown"));
            sDeviceInfoBuilder.rom_version(getRomVersion("unknown"));
            sDeviceInfoBuilder.sense_version(getSenseVersion("unknown"));
            sDeviceInfoBuilder.privacy_statement_version("unknown");
        }
        return sDeviceInfoBuilder.build();
    }

    private static String getCid(String defaultValue) {
        String cid = Utils.getSystemProperty("ro.cid");
        return !TextUtils.isEmpty(cid) ? cid : defaultValue;
    }

    private static String getRomVersion(String defaultValue) {
        String rom = Utils.getSystemProperty("ro.build.description");
        return !TextUtils.isEmpty(rom) ? rom : defaultValue;
    }

    private static String getSenseVersion(String defaultValue) {
        String sense = Utils.getSystemProperty("ro.build.sense.version");
        return !TextUtils.isEmpty(sense) ? sense : defaultValue;
    }

    private static String getModelId() {
        // Joins brand and model with a semicolon, giving "BRAND;MODEL".
        return android.os.Build.BRAND + ";" + android.os.Build.MODEL;
    }

    /**
     * Returns the default when Build.SERIAL is empty or when Utils.getHashedString returns null;
     * otherwise it returns the hash.
     */
    private static String getHashedDeviceSn(String defaultValue) {
        if(!TextUtils.isEmpty(android.os.Build.SERIAL)) {
            String hashed = Utils.getHashedString(android.os.Build.SERIAL);
            if(hashed != null) {
                defaultValue = hashed;
            }
        }

        return defaultValue;
    }
}
