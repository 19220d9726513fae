package com.lanreza.ui.screen;

import android.app.DatePickerDialog;
import android.content.DialogInterface;

import com.aiqidi.nemo.R;
import com.lanreza.data.api.model.event.DocData;
import com.lanreza.data.api.model.event.EventDocument;
import com.lanreza.data.api.EventType;
import com.lanreza.data.api.model.event.mode.DocModeType;
import com.lanreza.data.api.model.event.summary.DocDataActiveSummary;
import com.lanreza.data.util.DocUtil;
import com.lanreza.ui.view.ActionBarSpinner;
import com.lanreza.util.AnalysisDataUtil;
import com.valdato.data.api.LocalServerService;
import com.valdato.data.prefs.LongLocalSetting;
import com.valdato.service.localserver.LocalServerControllerService;
import com.valdato.ui.OnboardingActivityTest;

import org.joda.time.LocalDate;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;

import host.Device;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class NemoMainScreenTest {

    private static void pickDay(Device device, int item) {
        ((ActionBarSpinner) device.front().findViewById(R.id.spinner)).setSelection(item);
        device.settle(1000);
    }

    @Test
    public void spinnerShowsTodayYesterdayAndAPickedDay() {
        Device device = OnboardingActivityTest.enterAsGuestToFirstSetting();
        // The app has been in use since two days ago, and yesterday's steps are in the local server.
        LocalDate today = new LocalDate();
        new LongLocalSetting(device.app.getSharedPreferences("local-pref", 0), "oldest-time", false)
                .set(today.minusDays(2).toDate().getTime());
        DocDataActiveSummary yesterday = new DocDataActiveSummary();
        yesterday.addSteps(DocModeType.WALK, 10, 4321);
        LocalServerService server = Device.held(device.service(LocalServerControllerService.class, null), "mLocalServerService");
        server.replaceActiveDocuments(Collections.singletonList(new EventDocument(DocUtil.getDaySummaryDocKey(today.minusDays(1).toDate()),
                new DocData.Builder(yesterday, EventType.DAYSUMMARY).setTimeStamp(today.minusDays(1).toDate().getTime()).build())))
                .toBlockingObservable().single();
        OnboardingActivityTest.finishFirstSetting(device);

        // Yesterday, from the action bar's drop-down.
        pickDay(device, 1);
        assertTrue(device.screen().contains("#text_value \"4321\""));
        assertTrue(device.screen().contains("\"Yesterday\""));

        // A day picked in the date dialog.
        pickDay(device, 2);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        LocalDate picked = today.minusDays(2);
        picker.updateDate(picked.getYear(), picked.getMonthOfYear() - 1, picked.getDayOfMonth());
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        device.settle(1000);
        assertTrue(device.screen().contains(AnalysisDataUtil.getNemoSimpleDateFormat().format(picked.toDate()).toUpperCase()));
    }
}
