/*
 * Checks that the pull-and-sync service follows the documents on the app's local server, on a
 * simulated device. Each test signs in first through signedIn, replaces the server's active
 * documents and then polls the device until the service reacts. The first test checks that the
 * service reaches the server's document version and records the oldest day summary as its start of
 * history. The second checks that a profile naming another login device raises a sticky kickout
 * event and shows the kickout popup.
 */
package com.lanreza.service.index;

import android.content.Context;
import android.content.SharedPreferences;

import com.aiqidi.nemo.R;
import com.lanreza.data.api.EventType;
import com.lanreza.data.api.model.event.DocData;
import com.lanreza.data.api.model.event.EventDocument;
import com.lanreza.data.api.model.event.profile.DocDataUserPreference;
import com.lanreza.data.api.model.event.summary.DocDataActiveSummary;
import com.lanreza.data.event.KickoutEvent;
import com.lanreza.data.util.DocUtil;
import com.valdato.data.Serializers;
import com.valdato.data.api.LocalServerService;
import com.valdato.data.api.model.user.AuthData;
import com.valdato.data.api.model.user.ExternalType;
import com.valdato.data.prefs.BooleanLocalSetting;
import com.valdato.data.prefs.GsonLocalSetting;
import com.valdato.service.localserver.LocalServerControllerService;
import com.valdato.util.Devices;

import de.greenrobot.event.EventBus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.ParseException;
import java.util.Arrays;
import java.util.Collections;

import host.Device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PullAndSyncServiceTest {

    @Test
    public void pullsTheDocumentsAndFollowsTheirChanges() throws ParseException {
        Device device = new Device();
        LocalServerService server = signedIn(device);
        DocDataActiveSummary steps = new DocDataActiveSummary();
        // The two day summaries are listed newest first, so the oldest one is not simply the
        // first. The blocking single() waits for the server's write and yields the version that
        // the service has to reach.
        int version = server.replaceActiveDocuments(Arrays.asList(
                new EventDocument("sum_2015_03_02", new DocData.Builder(steps, EventType.DAYSUMMARY).build()),
                new EventDocument("sum_2015_03_01", new DocData.Builder(steps, EventType.DAYSUMMARY).build())))
                .toBlockingObservable().single().version;

        // startNow only starts the service, so the running instance is looked up next to read its
        // fields.
        PullAndSyncService.startNow(device.app);
        PullAndSyncService sync = device.service(PullAndSyncService.class, null);
        // mCurrentVersion stays null until the first pull, so the null check keeps the poll from
        // throwing while it waits, for at most 10000 ms.
        assertTrue(device.settleUntil(10000, () -> sync.mCurrentVersion != null && sync.mCurrentVersion.get() == version));
        // The oldest day among the changed documents is where the app's history starts.
        assertEquals(DocUtil.getDaySummaryDate("sum_2015_03_01").getTime(), (long) sync.mOldestTimeSetting.get());
    }

    @Test
    public void aProfileWrittenByAnotherDeviceKicksThisOneOut() {
        Device device = new Device();
        LocalServerService server = signedIn(device);
        // Marks both onboarding steps done in the local prefs before the device launches again.
        SharedPreferences local = device.app.getSharedPreferences("local-pref", Context.MODE_PRIVATE);
        new BooleanLocalSetting(local, "onboarding_completed_tour", false, false).set(true);
        new BooleanLocalSetting(local, "onboarding_completed_setting", false, false).set(true);
        DocDataUserPreference profile = new DocDataUserPreference(server.getUser().toBlockingObservable().single());
        // The stored local profile names this device as its login device, so a cloud copy naming
        // another device differs from it.
        profile.loginDeviceId = Devices.uniqueId();
        // The profile is kept as JSON under "user-preference" in the multi-process global prefs.
        new GsonLocalSetting(Serializers.getGson(), device.app.getSharedPreferences("global-pref", Context.MODE_MULTI_PROCESS),
                "user-preference", true).setGsonString(profile);

        // The cloud delivers the profile of the same user signed in on another device.
        profile.loginDeviceId = "another-device";
        server.replaceActiveDocuments(Collections.singletonList(profile.toEventDocument())).toBlockingObservable().single();
        device.launch();
        // The main screen starts the pull, which finds the profile changed and shows the kickout.
        assertTrue(device.settleUntil(20000, () -> EventBus.getDefault().getStickyEvent(KickoutEvent.class) != null));
        // Gives the popup time to appear after the sticky event is posted.
        device.settle(500);
        assertTrue(device.screen().contains(device.app.getString(R.string.popup_account_kickout)));
    }

    /** Launches the app and signs in to the local server, as the login screen does. */
    private static LocalServerService signedIn(Device device) {
        device.launch();
        // Polls the local server state posted on the EventBus until it is HEALTHY, for at most
        // 20000 ms.
        assertTrue(device.settleUntil(20000, () -> LocalServerControllerService.getLocalServerState(EventBus.getDefault())
                == LocalServerControllerService.LocalServerState.HEALTHY));
        // Device.held reads the controller's mLocalServerService field, so the test talks to the
        // same server instance as the app.
        LocalServerService server = Device.held(device.service(LocalServerControllerService.class, null), "mLocalServerService");
        // The OAuth2 token expires one hour (3600000 ms) after now, so it stays valid for the
        // whole test.
        server.loginUser(Collections.singletonList(new AuthData.Builder().setType(ExternalType.FACEBOOK)
                .setOAuth2("facebook-access-token", null, System.currentTimeMillis() + 3600000).build())).toBlockingObservable().single();
        return server;
    }
}
