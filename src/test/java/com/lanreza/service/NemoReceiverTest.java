/*
 * Covers the app's receivers at the day boundary and at boot. Firing the scheduled alarm rolls a
 * stale today document over: yesterday's total becomes the best record and the goaled message is
 * cleared. The roll-over also sends action.reset.today, uploads yesterday's document to the local
 * server and schedules the next alarm for the coming midnight. A boot broadcast starts both the
 * main step service and the local server controller. Each alarm test plants yesterday's state
 * first, either through the stored today document or by renaming the live one, then fires the next
 * scheduled alarm.
 */
package com.lanreza.service;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.lanreza.AppState;
import com.lanreza.analysis.AnalysisMode;
import com.lanreza.data.CachedRemoteData;
import com.lanreza.data.api.EventType;
import com.lanreza.data.api.model.event.DocData;
import com.lanreza.data.api.model.event.EventDocument;
import com.lanreza.data.api.model.event.mode.DocModeType;
import com.lanreza.data.api.model.event.profile.DocDataUserPreference;
import com.lanreza.data.api.model.event.summary.DocDataActiveSummary;
import com.lanreza.data.social.ActiveRecordPreference;
import com.lanreza.data.social.SocialEventType;
import com.lanreza.data.util.DocUtil;
import com.lanreza.service.ipc.INemoService;
import com.lanreza.service.ipc.NemoRemoteServiceManager;
import com.lanreza.util.TimeUtils;
import com.valdato.data.Serializers;
import com.valdato.data.prefs.GsonLocalSetting;
import com.valdato.service.localserver.LocalServerControllerService;
import com.valdato.ui.OnboardingActivityTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import host.Device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NemoReceiverTest {

    @Test
    public void theMidnightAlarmRollsTheDayOver() throws Exception {
        Device device = new Device();
        AppState.guest(device.app);
        // One hour before today's local midnight, so inside yesterday; the steps go into hour 23,
        // the day's last slot.
        long yesterday = TimeUtils.getMidnightTimestamp(System.currentTimeMillis()) - 3600000L;
        DocData data = new DocData.Builder(new DocDataActiveSummary(), EventType.DAYSUMMARY).setTimeStamp(yesterday).build();
        data.daySummary.addSteps(DocModeType.WALK, 23, 1234f);
        // Written before the device settles, so the document the service holds as today is
        // yesterday's.
        new GsonLocalSetting(Serializers.getGson(), device.app.getSharedPreferences("remote-pref", 0), "today-active-doc", false)
                .setGsonString(new EventDocument(DocUtil.getDaySummaryDocKey(new Date(yesterday)), data));
        device.settle(2000);

        AlarmManager alarms = (AlarmManager) device.app.getSystemService(Context.ALARM_SERVICE);
        // peekNextScheduledAlarm gives the earliest alarm, so the midnight alarm must be the next
        // one scheduled.
        shadowOf(alarms).fireAlarm(shadowOf(alarms).peekNextScheduledAlarm());
        device.settle(2000);

        INemoService service = INemoService.Stub.asInterface(device.service(NemoMainService.class, null).onBind(null));
        EventDocument today = service.getTodayDoc();
        // After the roll-over, today's document carries today's key and no steps.
        assertEquals(DocUtil.getDaySummaryDocKey(new Date()), today.docKey);
        assertEquals(0f, today.docData.daySummary.getTotalSteps(), 0f);
        // Yesterday's 1234 steps are the best record now.
        assertEquals(1234f, service.getActiveRecordPreference().getLastRecord(AnalysisMode.TOTAL_STEP), 0f);
        DocDataUserPreference preference = new GsonLocalSetting(Serializers.getGson(), AppState.global(device.app),
                "user-preference", true).get(DocDataUserPreference.class);
        assertEquals(1234f, preference.bestRecord.get(AnalysisMode.TOTAL_STEP.getValue()), 0f);
        boolean reset = false;
        // The flag is OR-ed over every broadcast sent, so the reset intent can be anywhere among
        // them.
        for (Intent sent : shadowOf(device.app).getBroadcastIntents()) reset |= "action.reset.today".equals(sent.getAction());
        assertTrue(reset);
        // Yesterday's document went up to the local server.
        String yesterdayKey = DocUtil.getDaySummaryDocKey(new Date(yesterday));
        assertTrue(device.settleUntil(10000, () -> AppState.serverDocument(device.app, yesterdayKey) != null));
        assertEquals(1234f, AppState.serverDocument(device.app, yesterdayKey).docData.daySummary.getTotalSteps(), 0f);
        ShadowAlarmManager.ScheduledAlarm next = shadowOf(alarms).peekNextScheduledAlarm();
        // Today's midnight plus 24 hours: the coming midnight.
        assertEquals(TimeUtils.getMidnightTimestamp(System.currentTimeMillis()) + 24 * 3600000L, next.triggerAtTime);
    }

    @Test
    public void withTheAppOpenAtMidnightTheEndedDayBecomesTheBestRecord() throws Exception {
        Device device = OnboardingActivityTest.enterAsGuest();
        NemoMainServiceTest.walk(device, 42);
        device.settle(2000);
        INemoService service = INemoService.Stub.asInterface(device.service(NemoMainService.class, null).onBind(null));
        ActiveRecordPreference record = service.getActiveRecordPreference();
        // A goaled message in the type,mode; shape, set through the service so the roll-over has
        // one to clear.
        record.setGoaledMessage(SocialEventType.TODAY_GOALED.getIntValue() + "," + AnalysisMode.TOTAL_STEP.getValue() + ";");
        service.setActiveRecordPreference(record);

        // Midnight passes: the steps walked are the ended day's.
        CachedRemoteData data = Device.held(device.service(NemoMainService.class, null), "mCachedRemoteData");
        // The live document is given the key of the day ending one second before today's midnight,
        // so the alarm counts the 42 steps as the ended day's.
        data.getTodayDoc().docKey = DocUtil.getDaySummaryDocKey(new Date(TimeUtils.getMidnightTimestamp(System.currentTimeMillis()) - 1000));
        AlarmManager alarms = (AlarmManager) device.app.getSystemService(Context.ALARM_SERVICE);
        shadowOf(alarms).fireAlarm(shadowOf(alarms).peekNextScheduledAlarm());
        device.settle(2000);

        // The 42 steps became the record, and the goaled message was cleared.
        assertEquals(42f, service.getActiveRecordPreference().getLastRecord(AnalysisMode.TOTAL_STEP), 0f);
        assertEquals("", service.getActiveRecordPreference().getGoaledMessage());
        DocDataUserPreference preference = new GsonLocalSetting(Serializers.getGson(), AppState.global(device.app),
                "user-preference", true).get(DocDataUserPreference.class);
        assertEquals(42f, preference.bestRecord.get(AnalysisMode.TOTAL_STEP.getValue()), 0f);
        // The main screen keeps its link to the step service.
        assertTrue(Device.<NemoRemoteServiceManager>held(device.front(), "mRemoteServiceManager").isConnected());
    }

    @Test
    public void afterTheBootTheStepServiceAndTheLocalServerStart() {
        Device device = new Device();
        AppState.guest(device.app);
        // A boot begins a new process: nothing of the app runs yet.
        NemoMainService.STARTED = false;
        shadowOf(device.app).clearStartedServices();

        device.app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        // Idling the main looper runs the boot receiver and the service starts it requests.
        shadowOf(Looper.getMainLooper()).idle();

        List<String> started = new ArrayList<>();
        Intent intent;
        while ((intent = shadowOf(device.app).getNextStartedService()) != null) started.add(intent.getComponent().getClassName());
        assertTrue(started.contains(NemoMainService.class.getName()));
        assertTrue(started.contains(LocalServerControllerService.class.getName()));
    }
}
