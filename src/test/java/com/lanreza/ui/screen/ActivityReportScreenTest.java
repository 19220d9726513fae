/*
 * Drives the landscape activity report end to end, against a local server seeded with yesterday's
 * day and year summaries. The test rotates into the report and checks the hourly day pages, then
 * the week-to-year tabs and the right-hand metric spinner with its stored choice. It then rotates
 * back to the main view. Each check reads the AnalysisResult of the page whose tag equals the
 * pager's current item.
 */
package com.lanreza.ui.screen;

import android.support.v4.view.ViewPager;
import android.util.Pair;
import android.widget.Spinner;
import android.widget.TextView;

import com.aiqidi.nemo.R;
import com.lanreza.analysis.AnalysisMode;
import com.lanreza.analysis.AnalysisPeriod;
import com.lanreza.analysis.AnalysisResult;
import com.lanreza.data.api.EventType;
import com.lanreza.data.api.model.event.DocData;
import com.lanreza.data.api.model.event.EventDocument;
import com.lanreza.data.api.model.event.mode.DocModeType;
import com.lanreza.data.api.model.event.summary.DocDataActiveSummary;
import com.lanreza.data.util.DocUtil;
import com.lanreza.ui.view.ActivityReportPageView;
import com.valdato.data.Serializers;
import com.valdato.data.prefs.IntLocalSetting;
import com.valdato.data.prefs.LongLocalSetting;
import com.valdato.ui.chart.TwoAxisBarChart;

import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.joda.time.LocalDate;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Date;
import java.util.concurrent.CopyOnWriteArrayList;

import host.Device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ActivityReportScreenTest {

    /** Landscape opens the report; its periods and metrics chart the local server's documents. */
    @Test
    public void charts() throws Exception {
        Device device = GuestMain.open();
        // Yesterday's walk: 1000 steps at 10:00, in the day document and in the year document.
        Date yesterday = new LocalDate().minusDays(1).toDate();
        // With oldest-time set two days back the pager holds three day pages, oldest first: two
        // days ago (no document), yesterday, and today.
        new LongLocalSetting(device.app.getSharedPreferences("local-pref", 0), "oldest-time", false)
                .set(new LocalDate().minusDays(2).toDate().getTime());
        DocDataActiveSummary day = new DocDataActiveSummary();
        // The 1000 walking steps go into hour 10 of the day document.
        day.setSteps(DocModeType.WALK, 10, 1000);
        DocDataActiveSummary year = new DocDataActiveSummary();
        // The year document is indexed by day of the year, so the same 1000 steps land in
        // yesterday's slot there.
        year.setSteps(DocModeType.WALK, DocUtil.getDayInOneYear(yesterday.getTime()), 1000);
        // Both documents go to the local server in a single PUT, as one JSON list.
        GuestMain.server(device.app, "PUT", "/document/replace/ae", Serializers.getGson().toJson(Arrays.asList(
                new EventDocument(DocUtil.getDaySummaryDocKey(yesterday), new DocData.Builder(day, EventType.DAYSUMMARY).build()),
                new EventDocument(DocUtil.getYearSummaryDocKey(yesterday), new DocData.Builder(year, EventType.YEARSUMMARY).build()))));

        device.rotate(true);
        device.settle(2000);
        ViewPager pager = (ViewPager) device.front().findViewById(R.id.activity_pager);
        assertEquals(3, pager.getAdapter().getCount());
        // The oldest day has no document: every hour shows no steps and the base calories.
        pager.setCurrentItem(0);
        device.settle(1500);
        AnalysisResult emptyDay = page(pager);
        // One point per hour.
        assertEquals(24, emptyDay.getData(0).size());
        // getYMaxMin gives (max, min). The step series is flat at zero, while the calorie series
        // is flat at a positive value, the base rate.
        assertEquals(Pair.create(0f, 0f), emptyDay.getYMaxMin(0));
        assertEquals(emptyDay.getYMaxMin(1).first, emptyDay.getYMaxMin(1).second);
        assertTrue(emptyDay.getYMaxMin(1).first > 0);
        // Zeros alone, ranged from the data, get the 0 to 10 axis with its headroom.
        TwoAxisBarChart chart = Device.held(pager.findViewWithTag(0), "mTwoAxisBarChart");
        chart.setAutoYRange(0);
        chart.setData(0, new CopyOnWriteArrayList<>(Arrays.asList(Pair.create(0f, 0f), Pair.create(1f, 0f))), AnalysisMode.TOTAL_DISTANCE, false);
        // The maximum is read from the chart's private renderer, and the 0.001 delta allows for
        // float rounding.
        assertEquals(11.7, Device.<XYMultipleSeriesRenderer>held(chart, "mRenderer").getYAxisMax(0), 0.001);
        pager.setCurrentItem(1);
        device.settle(1500);
        AnalysisResult yesterdayPage = page(pager);
        // Points are (hour, steps), so hour 10 must hold the 1000 steps seeded above.
        assertTrue(yesterdayPage.getData(0).contains(Pair.create(10f, 1000f)));
        // Calories: the base rate every hour, more in the hour with steps.
        assertTrue(yesterdayPage.getData(1).get(10).second > yesterdayPage.getData(1).get(9).second);

        // Tab i is expected to yield AnalysisPeriod value i + 1, so this array's order must match
        // those values.
        int[] tabs = {R.id.week_tab, R.id.month_tab, R.id.three_months_tab, R.id.six_months_tab, R.id.year_tab};
        for (int i = 0; i < tabs.length; i++) {
            device.front().findViewById(tabs[i]).performClick();
            device.settle(1500);
            AnalysisResult current = page(pager);
            assertEquals(AnalysisPeriod.getAnalysisPeriod(i + 1), current.getAnalysisPeriod());
            float steps = 0;
            // Yesterday lies inside every period from a week to a year. Each step sum must
            // therefore be exactly 1000, however the period buckets its points.
            for (Pair<Float, Float> point : current.getData(0)) steps += point.second;
            assertEquals(1000f, steps, 0f);
        }

        Spinner right = (Spinner) device.front().findViewById(R.id.second_trend_mode);
        // The spinner holds AnalysisMode items, so the distance row is found by identity and
        // selected.
        for (int i = 0; i < right.getCount(); i++) {
            if (right.getItemAtPosition(i) == AnalysisMode.TOTAL_DISTANCE) right.setSelection(i);
        }
        device.settle(1500);
        assertEquals("km", ((TextView) device.front().findViewById(R.id.RightUnit)).getText().toString());
        assertEquals(AnalysisMode.TOTAL_DISTANCE, page(pager).getMode(1));
        // The right-hand choice is stored as one integer in local-pref's history-modes setting. It
        // is compared as is.
        assertEquals(2003, new IntLocalSetting(device.app.getSharedPreferences("local-pref", 0), "history-modes", false).get().intValue());

        // Rotating back to portrait must leave the report and return to the main view.
        device.rotate(false);
        device.settle(1500);
        assertTrue(device.screen().contains("NemoMainView"));
    }

    /**
     * Each page view is tagged with its position, so the current page is found by the index tag.
     * The cast assumes every page is an ActivityReportPageView.
     */
    private static AnalysisResult page(ViewPager pager) {
        return ((ActivityReportPageView) pager.findViewWithTag(pager.getCurrentItem())).getAnalysisResult();
    }
}
