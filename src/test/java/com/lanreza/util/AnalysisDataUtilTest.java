/*
 * Checks the pure helpers for activity metrics: clamping a day value or goal into its mode's
 * range, the default goal per mode, packing two modes into one integer and back, and
 * metric-imperial conversions.
 */
package com.lanreza.util;

import android.util.Pair;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

import static com.lanreza.analysis.AnalysisMode.ACTIVE_TIME;
import static com.lanreza.analysis.AnalysisMode.CALORIES_BURNED;
import static com.lanreza.analysis.AnalysisMode.NONE;
import static com.lanreza.analysis.AnalysisMode.TOTAL_DISTANCE;
import static com.lanreza.analysis.AnalysisMode.TOTAL_STEP;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class AnalysisDataUtilTest {

    @Test
    public void dayValuesAndGoalsStayInEachModesRange() {
        // Values are clamped at both ends: 120000 steps drops to 99999 and -5 rises to 0.
        assertEquals(99999, AnalysisDataUtil.checkData(120000, TOTAL_STEP));
        assertEquals(0, AnalysisDataUtil.checkData(-5, TOTAL_STEP));
        assertEquals(1440, AnalysisDataUtil.checkData(1441, ACTIVE_TIME));
        assertEquals(100f, AnalysisDataUtil.checkData(100f, TOTAL_DISTANCE), 0f);
        // The list form clamps each element on its own: -1 becomes 0, 40000 becomes 30000 and 12.5
        // stays.
        assertEquals(Arrays.asList(0f, 30000f, 12.5f),
                AnalysisDataUtil.checkData(new ArrayList<>(Arrays.asList(-1f, 40000f, 12.5f)), CALORIES_BURNED));
        // NONE has no range, so -7 comes back unchanged.
        assertEquals(-7, AnalysisDataUtil.checkData(-7, NONE));
        assertEquals(5000, AnalysisDataUtil.getInitTarget(TOTAL_STEP));
        assertEquals(180, AnalysisDataUtil.getInitTarget(ACTIVE_TIME));
        assertEquals(0, AnalysisDataUtil.getInitTarget(NONE));
    }

    @Test
    public void theReportsTwoMetricsPackIntoOneSetting() {
        assertEquals(2001, AnalysisDataUtil.saveMode(TOTAL_STEP, CALORIES_BURNED));
        assertEquals(Pair.create(TOTAL_STEP, CALORIES_BURNED), AnalysisDataUtil.restoreMode(2001));
        // 3 decodes with NONE as the first mode and TOTAL_DISTANCE as the second.
        assertEquals(Pair.create(NONE, TOTAL_DISTANCE), AnalysisDataUtil.restoreMode(3));
    }

    @Test
    public void imperialUnitsConvertBothWays() {
        // 180 cm is 70.87 in, so 5 ft and 10.87 in, reported as 11; back again, 71 in × 2.54 =
        // 180.34 cm gives 180.
        assertEquals(5, AnalysisDataUtil.getHeightFeetByCM(180));
        assertEquals(11, AnalysisDataUtil.getHeightInchByCM(180));
        assertEquals(180, AnalysisDataUtil.getCmByImperial(5, 11));
        // 70 kg × 2.2046 = 154.3 lb, kept as 154; 154 lb back is 69.85 kg, so the round trip keeps
        // the rounding loss.
        assertEquals(154, AnalysisDataUtil.getPoundByKg(70f));
        assertEquals(69.85f, AnalysisDataUtil.getKgByPound(154), 0.01f);
        assertEquals(3.107f, AnalysisDataUtil.getMilesByKM(5f), 0.001f);
        assertEquals(5f, AnalysisDataUtil.getKMByMiles(AnalysisDataUtil.getMilesByKM(5f)), 0.0001f);
    }
}
