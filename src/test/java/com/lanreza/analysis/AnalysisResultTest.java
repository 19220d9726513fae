/*
 * Tests the chart result classes for a day, week, rolling month, three and six months and a year.
 * Each test checks the time range, the document keys read for it, how points are bucketed on the x
 * axis and how partial ranges are replaced. The default zones of both the JDK and Joda are set to
 * UTC before each test and put back after it, so day boundaries fall at UTC midnight.
 */
package com.lanreza.analysis;

import android.text.format.DateUtils;
import android.util.Pair;

import com.lanreza.analysis.AnalysisResult.DataOperation;

import org.joda.time.DateTimeZone;
import org.joda.time.LocalDate;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.TimeZone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AnalysisResultTest {
    private TimeZone zone;
    private DateTimeZone jodaZone;

    @Before
    public void utc() {
        // Both defaults are saved: day() builds dates with Joda, while toDate and the result
        // classes may use the JDK zone.
        zone = TimeZone.getDefault();
        jodaZone = DateTimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        DateTimeZone.setDefault(DateTimeZone.UTC);
    }

    @After
    public void restore() {
        TimeZone.setDefault(zone);
        DateTimeZone.setDefault(jodaZone);
    }

    private static long day(int year, int month, int day) {
        // Milliseconds at midnight of the date in the default zone, which is UTC during these
        // tests.
        return new LocalDate(year, month, day).toDate().getTime();
    }

    @Test
    public void dayHoursAreReplacedSummedAndKeptInOrder() {
        DayAnalysisResult result = new DayAnalysisResult(day(2015, 3, 7));
        // The end stamp is the last millisecond of the day, one before the next midnight.
        assertEquals(day(2015, 3, 8) - 1, result.getEndStamp());
        // A day reads a single document, keyed sum_ plus the date as yyyy_MM_dd.
        assertEquals(Arrays.asList("sum_2015_03_07"), result.getDocKeys());
        // An empty day: no points, no range, and no data to chart.
        assertNull(result.getYMaxMin(0));
        assertFalse(result.isContainsData());

        result.updateData(Pair.create(5f, 10f), 0, DataOperation.REPLACE);
        // x = 2 goes before the existing x = 5, keeping the points in x order.
        result.updateData(Pair.create(2f, 4f), 0, DataOperation.REPLACE);
        result.updateData(Pair.create(3f, 6f), 0, DataOperation.REPLACE);
        // SUM adds 1 to the existing y of 10 at x = 5, giving 11.
        result.updateData(Pair.create(5f, 1f), 0, DataOperation.SUM);
        result.updateData(Pair.create(8.5f, 1f), 0, DataOperation.REPLACE);
        // A partial (non-whole) tail point gives way to the next whole one.
        result.updateData(Pair.create(9f, 7f), 0, DataOperation.REPLACE);
        assertEquals(Arrays.asList(Pair.create(2f, 4f), Pair.create(3f, 6f), Pair.create(5f, 11f), Pair.create(9f, 7f)),
                result.getData(0));
        // The pair holds the smallest y, 4, then the largest, 11.
        assertEquals(Pair.create(4f, 11f), result.getYMaxMin(0));
        assertFalse(result.isContainsData());
        // A day has seven labels however many points it holds.
        assertEquals(7, result.getLabels().size());
    }

    @Test
    public void weekAcrossNewYearReadsBothYearsAndKeepsItsBounds() {
        WeekAnalysisResult result = new WeekAnalysisResult(day(2014, 12, 29));
        // 29 December 2014 to 4 January 2015 crosses the new year, so the sums of both years are
        // read.
        assertEquals(Arrays.asList("sum_2014", "sum_2015"), result.getDocKeys());
        // A point one millisecond before the start is ignored.
        result.addData(result.getStartStamp() - 1, 0, 100f);
        result.addData(result.getStartStamp(), 0, 1f);
        // Two points on the first day add into x = 0: 1 + 2 = 3.
        result.addData(result.getStartStamp() + DateUtils.HOUR_IN_MILLIS, 0, 2f);
        // 4 January is the sixth day after the Monday start, so x = 6.
        result.addData(day(2015, 1, 4), 0, 5f);
        // A point one millisecond past the end is ignored.
        result.addData(result.getEndStamp() + 1, 0, 100f);
        assertEquals(Arrays.asList(Pair.create(0f, 3f), Pair.create(6f, 5f)), result.getData(0));
        assertEquals("Mon", result.getLabels().get(0).second);
        assertEquals(7, result.getLabels().size());
    }

    @Test
    public void rollingMonthCountsDaysFromItsStart() {
        // 1 February to 2 March is 30 days, x 0 to 29, and maxX sits half a day past the last one:
        // 29.5.
        MonthAnalysisResult result = new MonthAnalysisResult(day(2015, 2, 1), day(2015, 3, 3) - 1);
        assertEquals(29.5f, result.getMaxX(), 0f);
        assertEquals(Arrays.asList("sum_2015"), result.getDocKeys());
        // 2 March lies 29 days after 1 February, so its point lands at x = 29.
        result.addData(day(2015, 3, 2) + DateUtils.HOUR_IN_MILLIS, 1, 7f);
        // The range from 1 to 2 February sets x = 0 and x = 1 to zero.
        result.replacePartialData(1, day(2015, 2, 1), day(2015, 2, 2), 0f);
        assertEquals(Arrays.asList(Pair.create(0f, 0f), Pair.create(1f, 0f), Pair.create(29f, 7f)), result.getData(1));
    }

    @Test
    public void threeMonthsCountWeeksFromTheFirstSunday() {
        ThreeMonthsAnalysisResult result = new ThreeMonthsAnalysisResult(day(2015, 1, 7));
        // 7 January 2015 is a Wednesday, so the first Sunday on or after it is the 11th.
        assertEquals(day(2015, 1, 11), result.getFirstDayInWeek());
        assertEquals(day(2015, 4, 7) - 1, result.getEndStamp());
        // 8 January falls before the first Sunday and is not counted.
        result.addData(day(2015, 1, 8), 0, 100f);
        result.addData(day(2015, 1, 11), 0, 1f);
        result.addData(day(2015, 1, 17), 0, 2f);
        // 11 and 17 January fall in week 0 (1 + 2 = 3); the 18th starts week 1.
        result.addData(day(2015, 1, 18), 0, 4f);
        assertEquals(Arrays.asList(Pair.create(0f, 3f), Pair.create(1f, 4f)), result.getData(0));
        // Thirteen weeks, 0 to 12, put maxX half a week past the last one at 12.5.
        assertEquals(12.5f, result.getMaxX(), 0f);
        // Replacing the period's first days up to the 17th clears the week that addData counted
        // for them, from the first Sunday, and not the next one.
        result.replacePartialData(0, day(2015, 1, 7), day(2015, 1, 17), 0f);
        assertEquals(Arrays.asList(Pair.create(0f, 0f), Pair.create(1f, 4f)), result.getData(0));
        // Six months from 7 January end one millisecond before 7 July.
        assertEquals(day(2015, 7, 7) - 1, new SixMonthsAnalysisResult(day(2015, 1, 7)).getEndStamp());
    }

    @Test
    public void yearBucketsByMonthUpToToday() {
        YearAnalysisResult result = new YearAnalysisResult(day(2014, 4, 1), day(2015, 3, 16) - 1);
        // April 2014 to March 2015 spans two years, so both yearly sums are read.
        assertEquals(Arrays.asList("sum_2014", "sum_2015"), result.getDocKeys());
        assertEquals(12, result.getLabels().size());
        // Buckets start at the first month, April, so twelve labels run from APR.
        assertEquals("APR", result.getLabels().get(0).second);
        result.addData(day(2014, 4, 30), 0, 1f);
        result.addData(day(2015, 3, 15), 0, 2f);
        // 16 March is past the end stamp, so its 100 is dropped; 15 March lands in bucket 11.
        result.addData(day(2015, 3, 16), 0, 100f);
        result.addData(day(2014, 5, 3), 0, 3f);
        // Only months the range covers whole are replaced.
        result.replacePartialData(0, day(2014, 5, 1), day(2014, 6, 1), 0f);
        // 2 April to 1 May misses 1 April, so bucket 0 keeps its 1 and the 9 is not applied.
        result.replacePartialData(0, day(2014, 4, 2), day(2014, 5, 1), 9f);
        assertEquals(Arrays.asList(Pair.create(0f, 1f), Pair.create(1f, 0f), Pair.create(11f, 2f)), result.getData(0));
        // A start in mid-month is the first bucket's start.
        YearAnalysisResult midMonth = new YearAnalysisResult(day(2015, 3, 15));
        // 14 March is before the 15 March start and is ignored; 20 March counts in bucket 0 and 1
        // April in bucket 1.
        midMonth.addData(day(2015, 3, 14), 0, 100f);
        midMonth.addData(day(2015, 3, 20), 0, 1f);
        midMonth.addData(day(2015, 4, 1), 0, 2f);
        assertEquals(Arrays.asList(Pair.create(0f, 1f), Pair.create(1f, 2f)), midMonth.getData(0));
        assertTrue(midMonth.getLabels().size() >= 12);
    }
}
