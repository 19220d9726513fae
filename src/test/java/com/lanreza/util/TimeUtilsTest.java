/*
 * Checks the day-boundary helpers against the JVM default zone, which each test switches and the
 * After hook restores. One test uses a New York day that lasts 25 hours and compares one instant's
 * day in two zones. The other arms the day-change alarm and reads it back from Robolectric's alarm
 * manager.
 */
package com.lanreza.util;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;

import com.aiqidi.nemo.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.Calendar;
import java.util.TimeZone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TimeUtilsTest {
    /**
     * Captured when JUnit builds the test instance, before the test changes the default, so
     * restoreZone puts back the zone other tests expect.
     */
    private final TimeZone zone = TimeZone.getDefault();

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    private static long at(int year, int month, int day, int hour, int minute) {
        Calendar calendar = Calendar.getInstance();
        // clear() zeroes seconds and milliseconds so results compare exactly with the helpers'
        // midnights; the fields are read in whatever zone is default at the call.
        calendar.clear();
        calendar.set(year, month, day, hour, minute);
        return calendar.getTimeInMillis();
    }

    @Test
    public void daysAndHoursFollowTheLocalZoneAcrossDaylightSaving() {
        TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"));
        // 1 November 2026 has 25 hours there: the clock goes back at 02:00.
        long lateOnTheLongDay = at(2026, Calendar.NOVEMBER, 1, 23, 30);
        assertEquals(at(2026, Calendar.NOVEMBER, 1, 0, 0), TimeUtils.getMidnightTimestamp(lateOnTheLongDay));
        // On the long day 23:30 wall time is 24 h 30 min after midnight, since the repeated hour
        // adds 60 minutes.
        assertEquals(lateOnTheLongDay - TimeUtils.getMidnightTimestamp(lateOnTheLongDay), (23 * 60 + 30 + 60) * 60000L);
        assertEquals(at(2026, Calendar.NOVEMBER, 2, 0, 0), TimeUtils.getNextHourTimestamp(lateOnTheLongDay));
        assertTrue(TimeUtils.isSameDay(at(2026, Calendar.NOVEMBER, 1, 0, 5), lateOnTheLongDay));

        // The same instant is another day in another zone.
        long instant = at(2026, Calendar.NOVEMBER, 2, 1, 0);
        assertFalse(TimeUtils.isSameDay(instant, lateOnTheLongDay - 60000L * 60 * 2));
        TimeZone.setDefault(TimeZone.getTimeZone("America/Los_Angeles"));
        // The longs are fixed instants: 01:00 next day and 21:30 in New York are 22:00 and 18:30
        // the same evening in Los Angeles.
        assertTrue(TimeUtils.isSameDay(instant, lateOnTheLongDay - 60000L * 60 * 2));
    }

    @Test
    public void theDayChangeAlarmIsArmedForTheNextLocalMidnight() {
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
        Context app = RuntimeEnvironment.getApplication();
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        // Alarms already scheduled are cancelled, so the next scheduled alarm is the one set
        // below.
        for (ShadowAlarmManager.ScheduledAlarm armed : shadowOf(alarms).getScheduledAlarms()) alarms.cancel(armed.operation);

        TimeUtils.setNextAlarmTimer(app);

        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).getNextScheduledAlarm();
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.type);
        // Kolkata keeps no daylight saving, so midnight plus 24 hours is exactly the next local
        // midnight.
        assertEquals(TimeUtils.getMidnightTimestamp(System.currentTimeMillis()) + 24 * 3600000L, alarm.triggerAtTime);
        assertEquals(app.getString(R.string.action_am_0), shadowOf(alarm.operation).getSavedIntent().getAction());
    }
}
