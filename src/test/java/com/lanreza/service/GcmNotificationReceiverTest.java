/*
 * Delivers push messages to a signed-in device as broadcasts and checks what each message type
 * does. Type 7, with the user as both sender and target, signs the device out behind a dialog.
 * Type 10 carries a friend's social events, which post a notification and an active-log entry.
 * Type 11 carries a ranking that makes this user champion. Each push nests the message JSON inside
 * a payload JSON, encodes that in Base64 into the intent, then lets the device settle for 1.5
 * seconds.
 */
package com.lanreza.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.util.Base64;

import com.aiqidi.nemo.R;
import com.lanreza.data.api.model.event.summary.DocDataActiveLog;
import com.lanreza.data.social.SocialEventType;
import com.lanreza.service.ipc.INemoService;
import com.lanreza.ui.screen.Friends;
import com.valdato.ui.OnboardingActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.TimeZone;

import host.Device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GcmNotificationReceiverTest {
    /**
     * Seconds, fixed once per test instance, so a repeated message is identical to the first, down
     * to its timestamp.
     */
    private final long now = System.currentTimeMillis() / 1000;

    /** A push message as Play services delivers it: type 8, the payload in Base64. */
    private void push(Device device, int type, Object data, String from, String to) throws Exception {
        // The inner message is stored as a string field of the payload, not as a nested object.
        JSONObject message = new JSONObject().put("type", type).put("data", data);
        JSONObject payload = new JSONObject().put("message", message.toString()).put("suid", from)
                .put("tuid", to).put("timestamp", "" + now);
        // The sender holds the permission that the receiver asks of it, as Play services do.
        shadowOf(device.app).grantPermissions("com.google.android.c2dm.permission.SEND");
        // NO_WRAP keeps the Base64 payload on one line, with no line breaks.
        device.app.sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE").addCategory(device.app.getPackageName())
                .putExtra("type", "8").putExtra("payload", Base64.encodeToString(payload.toString().getBytes(), Base64.NO_WRAP)));
        device.settle(1500);
    }

    @Test
    public void aSignInOnAnotherDeviceKicksThisOneOut() throws Exception {
        Device device = new Device();
        String me = Friends.signIn(device, "kickout");
        Friends.toMainScreen(device);

        // Type 7 with this user as both sender and target.
        push(device, 7, "other-device", me, me);

        assertTrue(device.screen().contains("Your account was signed in on another device."));
        // Pressing btn_p confirms the dialog, after which the front activity must become
        // onboarding.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_p).performClick();
        assertTrue(device.settleUntil(10000, () -> device.front() instanceof OnboardingActivity));
    }

    @Test
    public void aFriendsSocialEventAndTheChampionNotifyAndLog() throws Exception {
        Device device = new Device();
        String me = Friends.signIn(device, "social");
        Friends.friend(device, me, "77", "Ann", 100);
        Friends.toMainScreen(device);
        // The main screen is closed, and the device settles, before any push arrives.
        device.front().finish();
        device.settle(1000);
        // The local zone's offset from UTC at now, in seconds, as the friend entries of the events
        // carry it.
        int timezone = TimeZone.getDefault().getOffset(now * 1000) / 1000;
        NotificationManager notifications = (NotificationManager) device.app.getSystemService(Context.NOTIFICATION_SERVICE);

        // Ann went past this user's 0 steps; the same message again is dropped.
        JSONObject event = new JSONObject().put("me", new JSONObject().put("timestamp", now)).put("loseToWin", new JSONObject()
                .put("guid", "77").put("steps", 100).put("timezone", timezone).put("timestamp", now));
        // The same event is sent twice with identical content; the log check below finds a single
        // entry.
        push(device, 10, event.toString(), "77", me);
        push(device, 10, event.toString(), "77", me);
        Notification shown = shadowOf(notifications).getAllNotifications().get(0);
        // The text is lose_message filled with the name registered for guid 77.
        assertEquals(device.app.getString(R.string.lose_message, "Ann"), shadowOf(shown).getContentText());
        INemoService service = INemoService.Stub.asInterface(device.service(NemoMainService.class, null).onBind(null));
        List<DocDataActiveLog.ActiveLogData> log = service.getActiveLog().docData.activeLogSummary.activeLogData;
        // One LOSE entry, with Ann's name as its value, despite two pushes.
        assertEquals(1, log.size());
        assertEquals(SocialEventType.LOSE.getIntValue(), log.get(0).activeLogType);
        assertEquals("Ann", log.get(0).value);

        // In one message, an event that fails the step check leaves a later one free to notify.
        JSONObject ann = new JSONObject().put("guid", "77").put("timezone", timezone).put("timestamp", now);
        // Copying through ann.toString() gives each event its own object, so putting steps on one
        // leaves the other untouched.
        push(device, 10, new JSONObject().put("me", new JSONObject().put("timestamp", now))
                .put("loseToWin", new JSONObject(ann.toString()).put("steps", 0))
                .put("winButNear", new JSONObject(ann.toString()).put("steps", 100)).toString(), "77", me);
        shown = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals(device.app.getString(R.string.approaching_message, "Ann"), shadowOf(shown).getContentText());

        // Ann's ranking tells that this user leads.
        push(device, 11, new JSONObject().put("keyMan", new JSONObject().put("guid", 77).put("timestamp", now))
                .put("me", new JSONObject().put("timestamp", now)).put("ranking", 1).toString(), "77", me);
        shown = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals(device.app.getString(R.string.champion_title), shadowOf(shown).getContentTitle());
        log = service.getActiveLog().docData.activeLogSummary.activeLogData;
        // The champion entry sits at index 0, ahead of the earlier entries, so the log lists the
        // newest first.
        assertEquals(SocialEventType.CHAMPION.getIntValue(), log.get(0).activeLogType);
    }
}
