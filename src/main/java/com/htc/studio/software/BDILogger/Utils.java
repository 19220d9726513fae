/*
 * Static helpers for the logger: quiet closing, a network flag that NetworkReceiver writes and
 * callers read, a gate that combines network and battery state before sending, the current process
 * name, and lookups of a system property, a SHA-256 hash and a local IPv4 address that log a
 * failure and return null.
 */
package com.htc.studio.software.BDILogger;

import android.app.ActivityManager;
import android.content.Context;

import java.io.Closeable;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.security.MessageDigest;
import java.util.Collections;
import java.util.List;

final class Utils {

    /** Battery level in percent under which logs are only sent while charging. */
    private static final float LOW_BATTERY_PERCENTAGE = 15f;

    /** Kept up to date by NetworkReceiver. */
    static volatile boolean sNetworkConnected;

    /**
     * No instances; every member is static.
     */
    private Utils() {
    }

    static void closeQuietly(Closeable closeable) {
        // A null closeable is ignored, and any exception from close() is logged and swallowed.
        if (closeable == null) return;
        try {
            closeable.close();
        } catch (Exception e) {
            Log.eDebug("closeQuietly: " + e.getMessage());
        }
    }

    static boolean isNetworkConnected() {
        return sNetworkConnected;
    }

    /** Logs go out only with a network, and on battery only above the low level. */
    static boolean checkNetworkAndBattery(Context context) {
        if (!isNetworkConnected()) {
            Log.dDebug("checkNetworkAndBattery: no network");
            return false;
        }
        // With the network up, charging alone is enough; otherwise the battery must not be under
        // LOW_BATTERY_PERCENTAGE.
        return BatteryStatus.isCharging(context) || !BatteryStatus.isUnderLevel(context, LOW_BATTERY_PERCENTAGE);
    }

    static String getSystemProperty(String key) {
        try {
            Class<?> properties = Class.forName("android.os.SystemProperties");
            // SystemProperties is not a public API, so it is reached by reflection and its static
            // get is invoked with a null target; any failure gives null.
            return (String) properties.getMethod("get", String.class).invoke(null, key);
        } catch (Exception e) {
            Log.eDebug("getSystemProperty(" + key + "): " + e.getMessage());
            return null;
        }
    }

    static String getCurrentProcessName(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        // getRunningAppProcesses may return null, and when no entry matches this pid the package
        // name is used instead.
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo info : processes) {
                if (info.pid == android.os.Process.myPid()) {
                    return info.processName;
                }
            }
        }
        return context.getPackageName();
    }

    /** Hex SHA-256 of the value, or null when it can't be hashed. */
    static String getHashedString(String value) {
        try {
            // A null value throws inside the try and so also gives null.
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(value.getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // %02x turns each byte into two lowercase hex digits, a negative byte such as -1
                // becoming ff, so the 32-byte digest gives 64 characters.
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            Log.eDebug("getHashedString: " + e.getMessage());
            return null;
        }
    }

    /** First IPv4 address of a non-loopback interface, or null. */
    static String getLocalIpAddress() {
        try {
            // Interfaces and addresses are scanned in the order the system lists them, and the
            // first match wins.
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(nif.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            Log.eDebug("getLocalIpAddress: " + e.getMessage());
        }
        return null;
    }
}
