package com.lanreza.service;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.util.Base64;

import com.aiqidi.nemo.R;
import com.lanreza.AppState;
import com.lanreza.data.api.model.event.profile.DocDataFriends;
import com.lanreza.data.api.model.event.profile.DocDataUserPreference;
import com.lanreza.data.api.model.event.summary.DocDataActiveLog;
import com.lanreza.data.social.SocialEventType;
import com.lanreza.data.social.SocialType;
import com.lanreza.service.ipc.INemoService;
import com.valdato.data.Serializers;
import com.valdato.data.prefs.GsonLocalSetting;
import com.valdato.ui.OnboardingActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import host.Device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GcmNotificationReceiverTest {
    private final long now = System.currentTimeMillis() / 1000;

    /** A push message as Play services delivers it: type 8, the payload in Base64. */
    private void push(Device device, int type, Object data, long from, long to) throws Exception {
        JSONObject message = new JSONObject().put("type", type).put("data", data);
        JSONObject payload = new JSONObject().put("message", message.toString()).put("suid", "" + from)
                .put("tuid", "" + to).put("timestamp", "" + now);
        shadowOf(device.app).grantPermissions("com.google.android.c2dm.permission.SEND");
        device.app.sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE").addCategory(device.app.getPackageName())
                .putExtra("type", "8").putExtra("payload", Base64.encodeToString(payload.toString().getBytes(), Base64.NO_WRAP)));
        device.settle(1500);
    }

    @Test
    public void aSignInOnAnotherDeviceKicksThisOneOut() throws Exception {
        Device device = new Device();
        AppState.signedIn(device.app, 42, "this-device");
        device.launch();
        device.settle(3000);

        push(device, 7, "other-device", 42, 42);

        Dialog kickout = ShadowDialog.getLatestDialog();
        assertTrue(device.screen().contains("Your account was signed in on another device."));
        kickout.findViewById(R.id.btn_p).performClick();
        device.settle(4000);
        assertEquals(OnboardingActivity.class, device.front().getClass());
    }

    @Test
    public void aFriendsSocialEventAndTheChampionNotifyAndLog() throws Exception {
        Device device = new Device();
        DocDataUserPreference me = AppState.signedIn(device.app, 42, "this-device");
        new GsonLocalSetting(Serializers.getGson(), device.app.getSharedPreferences("local-pref", 0), "user-friends", false)
                .setGsonString(new DocDataFriends(new DocDataFriends.Friend[]{new DocDataFriends.Friend(SocialType.FACEBOOK, "fb77", "Ann", "77", "")}));
        device.settle(2000);
        NotificationManager notifications = (NotificationManager) device.app.getSystemService(Context.NOTIFICATION_SERVICE);

        // Ann went past this user's 0 steps; the same message again is dropped.
        JSONObject event = new JSONObject().put("me", new JSONObject().put("timestamp", now)).put("loseToWin", new JSONObject()
                .put("guid", "77").put("steps", 100).put("timezone", me.timezoneOffset / 1000).put("timestamp", now));
        push(device, 10, event.toString(), 77, 42);
        push(device, 10, event.toString(), 77, 42);
        Notification shown = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals(device.app.getString(R.string.lose_message, "Ann"), shadowOf(shown).getContentText());
        INemoService service = INemoService.Stub.asInterface(device.service(NemoMainService.class, null).onBind(null));
        List<DocDataActiveLog.ActiveLogData> log = service.getActiveLog().docData.activeLogSummary.activeLogData;
        assertEquals(1, log.size());
        assertEquals(SocialEventType.LOSE.getIntValue(), log.get(0).activeLogType);
        assertEquals("Ann", log.get(0).value);

        // Ann's ranking tells that this user leads.
        push(device, 11, new JSONObject().put("keyMan", new JSONObject().put("guid", 77).put("timestamp", now))
                .put("me", new JSONObject().put("timestamp", now)).put("ranking", 1).toString(), 77, 42);
        shown = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals(device.app.getString(R.string.champion_title), shadowOf(shown).getContentTitle());
        log = service.getActiveLog().docData.activeLogSummary.activeLogData;
        assertEquals(SocialEventType.CHAMPION.getIntValue(), log.get(0).activeLogType);
    }
}
