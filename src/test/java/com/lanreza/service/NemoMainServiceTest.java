/*
 * Simulates the step sensor and checks what the main service makes of the steps it receives. The
 * checks cover today's sum over IPC, the stored today document, the day and year documents on the
 * local server, and goal and record events with their notifications and log entries. They also
 * cover the expired-session notice and the fallback when no step detector exists. walk hands
 * events only to listeners already registered, so each test launches and settles before walking.
 * Results arrive asynchronously, so every check follows a settle or a settleUntil.
 */
package com.lanreza.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.hardware.SensorManager;
import android.os.PowerManager;

import com.aiqidi.nemo.R;
import com.lanreza.AppState;
import com.lanreza.analysis.AnalysisMode;
import com.lanreza.data.api.model.event.EventDocument;
import com.lanreza.data.api.model.event.profile.DocDataUserPreference;
import com.lanreza.data.api.model.event.summary.DocDataActiveLog;
import com.lanreza.data.social.SocialEventType;
import com.lanreza.data.util.DocUtil;
import com.lanreza.service.ipc.INemoService;
import com.valdato.data.Serializers;
import com.valdato.data.prefs.BooleanLocalSetting;
import com.valdato.data.prefs.GsonLocalSetting;
import com.valdato.data.prefs.StringLocalSetting;
import com.valdato.ui.OnboardingActivityTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowPowerManager;

import java.util.Date;
import java.util.List;

import host.Device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NemoMainServiceTest {

    /**
     * Sends one event of value 1 per step to every listener on the device's step detector; when no
     * listener is registered, the steps reach nothing.
     */
    public static void walk(Device device, int steps) {
        SensorManager sensors = (SensorManager) device.app.getSystemService(Context.SENSOR_SERVICE);
        long at = System.nanoTime();
        // 500000000 ns is half a second, so 20 steps span 10 seconds of sensor time, starting at
        // the current System.nanoTime.
        for (int i = 0; i < steps; i++, at += 500000000L) {
            shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                    .setSensor(device.stepDetector).setValues(new float[]{1}).setTimestamp(at).build());
        }
    }

    @Test
    public void aBurstOfStepsEndsInTodaysStepsAndDocument() throws Exception {
        Device device = new Device();
        AppState.guest(device.app);
        device.launch();
        // The settle lets the service start and register with the sensor before any step is sent.
        device.settle(3000);

        walk(device, 20);
        device.settle(4000);

        // The main screen hears the steps through the service's callbacks; a client reads them over IPC.
        assertTrue(device.screen().contains("#text_moving_step \"20\""));
        INemoService service = INemoService.Stub.asInterface(device.service(NemoMainService.class, null).onBind(null));
        // 20 events of value 1 give a TOTAL_STEP sum of 20.
        assertEquals(20f, service.getTodayWrapDoc().getSum(AnalysisMode.TOTAL_STEP), 0f);
        EventDocument stored = new GsonLocalSetting(Serializers.getGson(), device.app.getSharedPreferences("remote-pref", 0),
                "today-active-doc", false).get(EventDocument.class);
        // The stored document must carry today's day key.
        assertEquals(DocUtil.getDaySummaryDocKey(new Date()), stored.docKey);
        assertEquals(20f, stored.docData.daySummary.getTotalSteps(), 0f);
        // The local server keeps the day's document and the year's, whose slot of today holds the steps.
        assertTrue(device.settleUntil(10000, () -> AppState.serverDocument(device.app, stored.docKey) != null));
        assertEquals(20f, AppState.serverDocument(device.app, stored.docKey).docData.daySummary.getTotalSteps(), 0f);
        // The device is fresh and only today has steps, so the year total equals the day's 20.
        EventDocument year = AppState.serverDocument(device.app, DocUtil.getYearSummaryDocKey(new Date()));
        assertEquals(20f, year.docData.yearSummary.getTotalSteps(), 0f);
    }

    @Test
    public void crossingTheGoalAndTheBestRecordNotifiesAndLogs() throws Exception {
        Device device = new Device();
        AppState.guest(device.app);
        device.launch();
        device.settle(3000);
        walk(device, 20);
        device.settle(1000);
        SensorManager sensors = (SensorManager) device.app.getSystemService(Context.SENSOR_SERVICE);
        // With the app in front there are two listeners; after finish one remains, and it counts
        // the 4990 steps below.
        assertEquals(2, shadowOf(sensors).getListeners().size());

        // The user leaves the app: the step sensor is no more kept reporting each second, and
        // what the user reaches shows as a notification.
        device.front().finish();
        device.settle(1000);
        assertEquals(1, shadowOf(sensors).getListeners().size());
        // 20 + 4990 gives 5010 steps in all, the figure the record and notification checks expect.
        walk(device, 4990);
        device.settle(1000);

        // The goal of 5000 steps was crossed, then the best record (at least 5000) was beaten.
        INemoService service = INemoService.Stub.asInterface(device.service(NemoMainService.class, null).onBind(null));
        List<DocDataActiveLog.ActiveLogData> log = service.getActiveLog().docData.activeLogSummary.activeLogData;
        // Newest first: NEW_RECORD at index 0 and the earlier TODAY_GOALED at index 1.
        assertEquals(SocialEventType.NEW_RECORD.getIntValue(), log.get(0).activeLogType);
        assertEquals(SocialEventType.TODAY_GOALED.getIntValue(), log.get(1).activeLogType);
        assertEquals(5010f, service.getActiveRecordPreference().getLastRecord(AnalysisMode.TOTAL_STEP), 0f);
        // The best record is also kept in the user preference of the global file, keyed by the
        // mode's value.
        DocDataUserPreference preference = new GsonLocalSetting(Serializers.getGson(), AppState.global(device.app),
                "user-preference", true).get(DocDataUserPreference.class);
        assertEquals(5010f, preference.bestRecord.get(AnalysisMode.TOTAL_STEP.getValue()), 0f);
        Notification shown = shadowOf((NotificationManager) device.app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications().get(0);
        // The newest notification's text is new_record_title followed by ':' and the step count.
        assertEquals(device.app.getString(R.string.new_record_title) + ":5010", shadowOf(shown).getContentText());
    }

    @Test
    public void onlyASessionTokenThatTheLocalServerDoesNotKnowIsToldAsExpired() {
        // A guest's first day: nobody signed in, so no session expired.
        Device device = OnboardingActivityTest.enterAsGuest();
        walk(device, 12);
        device.settle(2000);
        // After a guest's walk no expired-session notice may appear.
        assertFalse(expiredSessionNotified(device));

        // A signed-in user whose token the local server no longer knows: the next start tells so.
        new StringLocalSetting(AppState.global(device.app), "api_session_token", true).set("1-unknown");
        device.launch();
        // The notice comes only after the launch reaches the server, so the check is polled for up
        // to 10 seconds.
        assertTrue(device.settleUntil(10000, () -> expiredSessionNotified(device)));
    }

    /**
     * True if any posted notification has the login_error_account_expired text; the order and
     * number of notifications do not matter.
     */
    private static boolean expiredSessionNotified(Device device) {
        for (Notification shown : shadowOf((NotificationManager) device.app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications()) {
            if (device.app.getString(R.string.login_error_account_expired).equals(shadowOf(shown).getContentText())) return true;
        }
        return false;
    }

    @Test
    public void withoutAStepDetectorThePhonesOwnStepLibraryServesAwake() {
        Device device = new Device();
        SensorManager sensors = (SensorManager) device.app.getSystemService(Context.SENSOR_SERVICE);
        // The step detector is removed before the launch, so the service finds none when it
        // starts.
        shadowOf(sensors).removeSensor(device.stepDetector);
        AppState.guest(device.app);
        device.launch();
        device.settle(3000);

        // No HTC sensor hub either (the main screen had it checked): the phone's step library,
        // kept awake by the power saver.
        assertTrue(new BooleanLocalSetting(AppState.global(device.app), "sensorhub", true).isFalse());
        // No sensor listener at all, so steps come from no sensor here.
        assertTrue(shadowOf(sensors).getListeners().isEmpty());
        // Only the most recent wake lock is checked: it must be held and carry this tag.
        PowerManager.WakeLock awake = ShadowPowerManager.getLatestWakeLock();
        assertTrue(awake.isHeld());
        assertEquals("NormalPowerSaver", shadowOf(awake).getTag());
    }
}
