package com.lanreza.service.data;

import com.lanreza.data.api.model.event.mode.DocModeType;
import com.lanreza.data.api.model.event.profile.DocDataUserPreference;
import com.lanreza.util.TimeUtils;

import org.joda.time.LocalDateTime;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ActiveResultCalculatorTest {

    @Test
    public void baseCaloriesGrowFromNothingAtMidnightToTheWholeDay() {
        // A null profile makes the calculator use its default profile.
        ActiveResultCalculator calculator = new ActiveResultCalculator(null);
        // toDate uses the default time zone, so this is local midnight wherever the test runs.
        long midnight = new LocalDateTime(2015, 3, 7, 0, 0).toDate().getTime();
        float hour = calculator.getOneHourCalorieAt(midnight);
        // The default profile (a man of 60 kg, 170 cm, born 1984, so counted 32 in 2015) burns
        // about 62 kcal an hour at rest.
        assertEquals(62, hour, 1);

        assertEquals(0, calculator.getBaseCalorieNow(midnight), 0.001f);
        long quarterPastTen = new LocalDateTime(2015, 3, 7, 10, 15, 30).toDate().getTime();
        // 10:15:30 is 10 whole hours plus 930 seconds, so the base burn is 10 hours' worth plus
        // 930/3600 of another hour.
        assertEquals(10 * hour + 930 * hour / 3600, calculator.getBaseCalorieNow(quarterPastTen), 0.01f);
        float wholeDay = calculator.getBaseCalorieWholeDay(midnight);
        assertEquals(24 * hour, wholeDay, 0.01f);
        // One second before the next midnight, the running total is still below the whole day's
        // figure.
        assertTrue(calculator.getBaseCalorieNow(midnight + 86399000) < wholeDay);
        // The chart's hour buckets end with the hour.
        assertEquals(hour, calculator.getBaseCalorieNow(midnight, 0, 0), 0.001f);
    }

    @Test
    public void stepsGiveDistanceAndCaloriesByTheProfileInForceThen() {
        DocDataUserPreference profile = new DocDataUserPreference();
        ActiveResultCalculator calculator = new ActiveResultCalculator(profile);
        // The height and weight changes below take effect at the hour after this instant.
        long now = System.currentTimeMillis();
        // An empty day: no steps, no distance.
        assertEquals(0, calculator.getStepDistanceAt(DocModeType.WALK, now, 0), 0f);

        // 1000 steps at 170 cm walk 0.7 km; running strides are 1.3 times as long.
        assertEquals(0.7038f, calculator.getStepDistanceAt(DocModeType.WALK, now, 1000), 0.0001f);
        assertEquals(0.7038f * 1.3f, calculator.getStepDistanceAt(DocModeType.RUN, now, 1000), 0.0001f);
        // Calories are distance in km × 1.3481 × weight in kg: 0.7038 × 1.3481 × 60 ≈ 56.9 kcal.
        assertEquals(0.7038f * 1.3481f * 60, calculator.getStepCalorieAt(DocModeType.WALK, now, 1000), 0.01f);

        // A new height and weight hold from the next hour on; steps before it keep the old ones.
        profile.addHeightHistory(185);
        profile.addWeightHistory(80);
        long nextHour = TimeUtils.getNextHourTimestamp(now);
        // One millisecond before the next hour, the old 170 cm still applies.
        assertEquals(0.7038f, calculator.getStepDistanceAt(DocModeType.WALK, nextHour - 1, 1000), 0.0001f);
        // Stride scales with height: 0.7038 × 185 / 170 ≈ 0.7659 km.
        assertEquals(0.7659f, calculator.getStepDistanceAt(DocModeType.WALK, nextHour, 1000), 0.0001f);
        // The new weight applies too: 0.7659 × 1.3481 × 80 ≈ 82.6 kcal.
        assertEquals(0.7659f * 1.3481f * 80, calculator.getStepCalorieAt(DocModeType.WALK, nextHour, 1000), 0.01f);
    }
}
