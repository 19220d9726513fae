package com.lanreza.util;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.aiqidi.nemo.R;

import java.util.Calendar;

/**
 * Local-day helpers on millisecond timestamps, and the alarm at each midnight.
 */
public final class TimeUtils {

    /** Returns the local midnight that starts the day of the given time. */
    public static long getMidnightTimestamp(long timestamp) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timestamp);
        // HOUR_OF_DAY, not HOUR, which would leave 12:00 in the afternoon.
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    /** Returns the start of the hour after the given time. */
    public static long getNextHourTimestamp(long timestamp) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timestamp);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        // Added after the fields are cleared, so 14:59:59 gives 15:00:00; 23:30 rolls over to 0:00
        // of the next day.
        calendar.add(Calendar.HOUR_OF_DAY, 1);
        return calendar.getTimeInMillis();
    }

    public static boolean isSameDay(long first, long second) {
        return getMidnightTimestamp(first) == getMidnightTimestamp(second);
    }

    public static boolean isToday(long timestamp) {
        return isSameDay(timestamp, System.currentTimeMillis());
    }

    /** Returns the seconds passed since local midnight. */
    public static int getTodaySeconds() {
        long now = System.currentTimeMillis();
        // A day has about 86400 seconds (a few thousand more or less when clocks change), far
        // below the int range.
        return (int) ((now - getMidnightTimestamp(now)) / 1000);
    }

    /** Sets the alarm that broadcasts the day change at the next local midnight. */
    public static void setNextAlarmTimer(Context context) {
        Calendar midnight = Calendar.getInstance();
        midnight.setTimeInMillis(getMidnightTimestamp(System.currentTimeMillis()));
        // Adding a calendar day rather than 24 hours keeps the alarm on local midnight when clocks
        // change.
        midnight.add(Calendar.DAY_OF_MONTH, 1);
        // Same request code and action each time, so FLAG_UPDATE_CURRENT hands back the same
        // PendingIntent and a new call replaces the pending alarm.
        PendingIntent intent = PendingIntent.getBroadcast(context, 0,
                new Intent(context.getString(R.string.action_am_0)), PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // set fires once; this must be called again for the next midnight. RTC_WAKEUP wakes the
        // device for it.
        alarmManager.set(AlarmManager.RTC_WAKEUP, midnight.getTimeInMillis(), intent);
    }

    private TimeUtils() {
    }
}
