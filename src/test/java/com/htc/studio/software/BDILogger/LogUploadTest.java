/*
 * End-to-end tests that run the app on host.Device and send logs to a local upload server whose
 * base URL is the system property bdilogger.host. Each test records the time before it acts, makes
 * the app dispatch its stored hits, then polls the server's /received list for events recorded
 * since then. The tests cover screen and activity events from a normal start, a policy that
 * switches logging off and on, and an upload that fails and is retried. Later tests read the
 * policy and host that earlier ones changed, so each restores them in a finally block.
 */
package com.htc.studio.software.BDILogger;

import android.content.Context;

import com.htc.studio.bdi.log.BDIPayload;
import com.lanreza.bdilogger.BDILogs;
import com.valdato.data.prefs.BooleanLocalSetting;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.Scanner;
import java.util.function.Predicate;

import host.Device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LogUploadTest {

    /**
     * Waits until the upload server has received the event keyed "category/action/label", and
     * returns the records of events recorded since the given time by that key.
     */
    private static Map<String, JSONObject> awaitReceived(long since, String key) throws Exception {
        // Keyed "category/action/label"; a later record with the same key overwrites an earlier
        // one.
        Map<String, JSONObject> records = new HashMap<>();
        long end = System.currentTimeMillis() + 10000;
        // Polls every 100 ms for up to 10 seconds and returns what it collected even if the key
        // never came, so callers make the assertion.
        while (!records.containsKey(key) && System.currentTimeMillis() < end) {
            Thread.sleep(100);
            URL url = new URL(System.getProperty("bdilogger.host") + "/received");
            // The "\\A" delimiter makes the Scanner return the whole response body as one token.
            JSONArray all = new JSONArray(new Scanner(url.openStream()).useDelimiter("\\A").next());
            for (int i = 0; i < all.length(); i++) {
                JSONObject payload = all.getJSONObject(i).getJSONObject("attachment");
                JSONObject event = payload.optJSONObject("event");
                // Only events whose record.ts is at or after the start time count, so older events
                // on the same server are skipped.
                if (event != null && payload.getJSONObject("record").getLong("ts") >= since) {
                    records.put(event.getString("category") + "/" + event.getString("action") + "/"
                            + event.optString("label"), all.getJSONObject(i));
                }
            }
        }
        return records;
    }

    private static void putPolicy(String logEnabled) throws Exception {
        // PUTs the policy document with log_enabled as a JSON string, not a boolean.
        HttpURLConnection put = (HttpURLConnection) new URL(System.getProperty("bdilogger.host") + "/policy").openConnection();
        put.setRequestMethod("PUT");
        put.setDoOutput(true);
        try (OutputStream out = put.getOutputStream()) {
            out.write(("{\"log_enabled\": \"" + logEnabled + "\"}").getBytes());
        }
        // Any reply other than 200 fails the test at once, before the app is asked to fetch the
        // policy.
        assertEquals(200, put.getResponseCode());
    }

    /**
     * Returns the extra of the first attribute with the label, "" if that attribute has no extra,
     * or null if no attribute has the label.
     */
    private static String attribute(JSONObject record, String label) throws Exception {
        JSONArray attrs = record.getJSONObject("attachment").getJSONArray("attr");
        for (int i = 0; i < attrs.length(); i++) {
            if (label.equals(attrs.getJSONObject(i).getString("label"))) return attrs.getJSONObject(i).optString("extra");
        }
        return null;
    }

    @Test
    public void screenViewsAndActionsFromTheAppStartReachTheUploadServerWithTheirFields() throws Exception {
        Device device = new Device();
        // A guest who has seen the tour: the app opens on its first screen, the profile.
        new BooleanLocalSetting(device.app.getSharedPreferences("global-pref", Context.MODE_MULTI_PROCESS), "single-mode", true).set(true);
        new BooleanLocalSetting(device.app.getSharedPreferences("local-pref", 0), "onboarding_completed_tour", false, false).set(true);
        long since = System.currentTimeMillis();
        // The start time is taken before launch so every event from the app start passes the ts
        // filter.
        device.launch();
        device.settle(2000);
        // Leaving the app ends the screen view.
        device.front().finish();
        device.settle(200);
        // Dispatching by hand uploads the stored hits now instead of waiting for a scheduled
        // dispatch.
        ULoggerServiceManager.getInstance(device.app).dispatch();

        Map<String, JSONObject> received = awaitReceived(since, "_activity/stop/BDI_FunFit_NemoProfileScreen");
        JSONObject screen = received.get("_activity/stop/BDI_FunFit_NemoProfileScreen");
        assertNotNull(screen);
        // The activity-stop event carries the time the screen was shown, which must be positive.
        assertTrue(screen.getJSONObject("attachment").getLong("timing") > 0);
        assertEquals("nemo", screen.getJSONObject("attachment").getString("tracker"));
        // The envelope's app_id is "Nemo", while the payload's tracker name is lower-case "nemo".
        assertEquals("Nemo", screen.getString("app_id"));
        assertEquals("BDILogger 0.3", screen.getJSONObject("envelope").getString("version"));
        assertTrue(received.containsKey("BDI_FunFit_Main_Activity/on_resume/"));
        assertTrue(received.containsKey("BDI_FunFit_Main_Activity/on_pause/"));
    }

    @Test
    public void policyWithLoggingOffKeepsTheLogsFromTheServerUntilItIsOnAgain() throws Exception {
        Device device = new Device();
        // BDILogs sends through the logger's tracker, with null and "android-id" as its other
        // arguments.
        BDILogs logs = new BDILogs(BDILogger.getInstance(device.app).getTracker(), null, "android-id");
        BDILoggerPolicyServiceManager policy = BDILoggerPolicyServiceManager.getInstance(device.app);
        long since = System.currentTimeMillis();
        // The finally block turns logging back on even if a step fails, so later tests are not
        // left with the policy off.
        try {
            putPolicy("false");
            // After each PUT the app must fetch the policy again, or it would keep acting on the
            // old one.
            policy.requestPolicy();
            // Sent while the policy is off; it must never reach the server.
            logs.sendLog("BDI_FunFit_WidgetInitActivity", "AddAppWidget", "SelfWidget", null, null);
        } finally {
            putPolicy("true");
            policy.requestPolicy();
        }
        logs.sendLog("BDI_FunFit_WidgetInitActivity", "AddAppWidget", "FriendWidget", null, null);
        ULoggerServiceManager.getInstance(device.app).dispatch();

        Map<String, JSONObject> received = awaitReceived(since, "BDI_FunFit_WidgetInitActivity/AddAppWidget/FriendWidget");
        assertTrue(received.containsKey("BDI_FunFit_WidgetInitActivity/AddAppWidget/FriendWidget"));
        // The log sent while logging was off is absent even though the one sent after it arrived.
        assertFalse(received.containsKey("BDI_FunFit_WidgetInitActivity/AddAppWidget/SelfWidget"));
    }

    @Test
    public void failedUploadKeepsTheHitsForTheNextDispatchWhichReportsTheFailure() throws Exception {
        Device device = new Device();
        BDILogs logs = new BDILogs(BDILogger.getInstance(device.app).getTracker(), null, "android-id");
        PersistentStore store = (PersistentStore) ULoggerServiceManager.getInstance(device.app).getStore();
        long since = System.currentTimeMillis();
        // Using the start time as the label makes this hit unique in the shared store and on the
        // server.
        String label = Long.toString(since);
        logs.sendLog("BDI_FunFit_DocDataFriends", "UploadFriendsCount", label, null, null);
        Predicate<BDIPayload> hit = p -> p.event != null && label.equals(p.event.label);
        // The hit must be stored before dispatch, or the failed upload would prove nothing.
        assertNotNull(BDILoggerTest.awaitStored(store, hit));

        // Nothing listens on a port that was just free: the upload fails.
        String server = System.getProperty("bdilogger.host");
        // Port 0 picks a free port, and closing the socket right away leaves nothing listening
        // there.
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty("bdilogger.host", "http://127.0.0.1:" + closed.getLocalPort());
        }
        try {
            store.dispatch();
        } finally {
            // The real host is put back even if dispatch throws, so the next dispatch and later
            // tests reach the server.
            System.setProperty("bdilogger.host", server);
        }
        // The hit is still in the store after the failed upload.
        assertNotNull(BDILoggerTest.awaitStored(store, hit));

        // The retry goes to the real server and must deliver the kept hit.
        store.dispatch();
        Map<String, JSONObject> received = awaitReceived(since, "BDI_FunFit_DocDataFriends/UploadFriendsCount/" + label);
        assertTrue(received.containsKey("BDI_FunFit_DocDataFriends/UploadFriendsCount/" + label));
        // The status report sent with it tells of the failed upload before.
        JSONObject report = received.get("_StatusReport/StatusReport/Nemo");
        // "-2" is the status HttpSender gives when the connection throws, as LoglibTest shows.
        assertEquals("-2", attribute(report, "DispatchResult"));
        assertFalse("0".equals(attribute(report, "DispatchFailCount")));
    }
}
