/*
 * Pins down DocUtil's key and time conventions. Day keys have the form sum_YYYY_MM_DD and year
 * keys sum_YYYY. A day document's slots are local hours and a year document's slots are zero-based
 * days. The active timestamp counts whole seconds from the start of 2010 in UTC.
 */
package com.lanreza.data.util;

import org.joda.time.LocalDate;
import org.joda.time.LocalDateTime;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.ParseException;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DocUtilTest {

    /**
     * Milliseconds at the start of the given hour in the default time zone, so expected values use
     * the same zone as DocUtil.
     */
    private static long at(int year, int month, int day, int hour) {
        return new LocalDateTime(year, month, day, hour, 0).toDate().getTime();
    }

    @Test
    public void dayAndYearKeysNameTheirDateAndReadBack() throws ParseException {
        // Month and day are zero-padded, so March 7 becomes 03_07.
        String key = DocUtil.getDaySummaryDocKey(new LocalDate(2015, 3, 7).toDate());
        assertEquals("sum_2015_03_07", key);
        assertEquals(new LocalDate(2015, 3, 7).toDate(), DocUtil.getDaySummaryDate(key));
        assertEquals("sum_2015", DocUtil.getYearSummaryDocKey(new LocalDate(2015, 12, 31).toDate()));
        assertTrue(DocUtil.isDaySummaryDocKey(key));
        // Neither a year key nor the profile key counts as a day key.
        assertFalse(DocUtil.isDaySummaryDocKey("sum_2015"));
        assertFalse(DocUtil.isDaySummaryDocKey(DocUtil.getProfileDocKey()));
    }

    @Test
    public void hourAndDaySlotsOfDocumentsAreLocalTimes() {
        // A day document's slot is an hour after its local midnight.
        assertEquals(at(2015, 3, 7, 0), DocUtil.getTimeStamp("sum_2015_03_07", 0));
        assertEquals(at(2015, 3, 7, 23), DocUtil.getTimeStamp("sum_2015_03_07", 23));
        // A year document's slot is the zero-based day: 0 is January 1, 364 December 31.
        assertEquals(0, DocUtil.getDays(at(2015, 1, 1, 12)));
        assertEquals(at(2015, 1, 1, 0), DocUtil.getDayTimeStamp("sum_2015", DocUtil.getDays(at(2015, 1, 1, 12))));
        assertEquals(at(2015, 12, 31, 0), DocUtil.getDayTimeStamp("sum_2015", 364));
        // Mismatched keys give 0 instead of throwing: the profile key asked for a day slot, and a
        // year key asked for an hour slot.
        assertEquals(0, DocUtil.getDayTimeStamp("doc_key_profile", 3));
        assertEquals(0, DocUtil.getTimeStamp("sum_2015", 3));
        assertEquals(23, DocUtil.getHourInOneDay(at(2015, 3, 7, 23)));
    }

    @Test
    public void documentTimestampsCountSecondsSince2010AndTodayEndsAtMidnight() {
        assertEquals(0, DocUtil.getActiveTimestamp(1262304000000L));
        // Conversion truncates to whole seconds: 60.999 s after the 2010 epoch gives 60, which
        // maps back to exactly 60000 ms after it, losing the 999 ms.
        assertEquals(60, DocUtil.getActiveTimestamp(1262304060999L));
        assertEquals(1262304060000L, DocUtil.getRealTimestamp(60));

        // Today's local midnight in milliseconds.
        long midnight = new LocalDate().toDate().getTime();
        assertTrue(DocUtil.isTodayDoc(midnight));
        // Any time from midnight on is today; one millisecond earlier belongs to yesterday.
        assertFalse(DocUtil.isTodayDoc(midnight - 1));
        // An active timestamp in seconds is accepted as well, so isTodayDoc reads both scales.
        assertTrue(DocUtil.isTodayDoc(DocUtil.getActiveTimestamp(System.currentTimeMillis())));
        // Rounds to one decimal place: 2.35 gives 2.4.
        assertEquals(2.4f, DocUtil.formatFloatOutput(2.35f), 0f);
    }
}
