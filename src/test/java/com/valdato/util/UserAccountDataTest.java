/*
 * Prepares a signed-in device directly, then checks that logout resets it. It waits for the local
 * server to report HEALTHY and logs a Facebook user in through the service's live
 * LocalServerService. It marks the tour and first setting done and saves that user's preference
 * with this device's id. Launching again then opens the main screen. The drawer's logout item is
 * clicked and confirmed, then the test waits for OnboardingActivity. The store file must hold a
 * null user and no docs, and the session token must be gone.
 */
package com.valdato.util;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.ViewGroup;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lanreza.data.api.model.event.profile.DocDataUserPreference;
import com.lanreza.ui.view.NavigationDrawerContentView;
import com.valdato.data.Serializers;
import com.valdato.data.api.LocalServerService;
import com.valdato.data.api.model.user.AuthData;
import com.valdato.data.api.model.user.ExternalType;
import com.valdato.data.prefs.BooleanLocalSetting;
import com.valdato.data.prefs.GsonLocalSetting;
import com.valdato.service.localserver.LocalServerControllerService;
import com.valdato.ui.OnboardingActivity;

import de.greenrobot.event.EventBus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileReader;
import java.io.IOException;
import java.util.Collections;

import host.Device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class UserAccountDataTest {

    @Test
    public void logoutFromTheDrawerResetsTheLocalServer() throws IOException {
        Device device = new Device();
        device.launch();
        // settleUntil settles in 100 ms steps for up to 20 seconds; the login below needs a
        // healthy server.
        assertTrue(device.settleUntil(20000, () -> LocalServerControllerService.getLocalServerState(EventBus.getDefault())
                == LocalServerControllerService.LocalServerState.HEALTHY));
        // A device where the user signed in and finished the first setting.
        LocalServerService server = Device.held(device.service(LocalServerControllerService.class, null), "mLocalServerService");
        // single() blocks until the login emits exactly one value and throws otherwise; the token
        // expires 3600000 ms, one hour, from now.
        server.loginUser(Collections.singletonList(new AuthData.Builder().setType(ExternalType.FACEBOOK)
                .setOAuth2("facebook-access-token", null, System.currentTimeMillis() + 3600000).build())).toBlockingObservable().single();
        SharedPreferences local = device.app.getSharedPreferences("local-pref", Context.MODE_PRIVATE);
        new BooleanLocalSetting(local, "onboarding_completed_tour", false, false).set(true);
        new BooleanLocalSetting(local, "onboarding_completed_setting", false, false).set(true);
        // The profile is built from the user that the server holds after the login.
        DocDataUserPreference profile = new DocDataUserPreference(server.getUser().toBlockingObservable().single());
        profile.loginDeviceId = Devices.uniqueId();
        new GsonLocalSetting(Serializers.getGson(), device.app.getSharedPreferences("global-pref", Context.MODE_MULTI_PROCESS),
                "user-preference", true).setGsonString(profile);
        // This second launch comes after every setting above is written, so the new activity
        // starts from them.
        device.launch();
        device.settle(3000);

        // The drawer's logout, confirmed: the uploads, then the reset of the server's store.
        ViewGroup drawer = Device.find(device.front().getWindow().getDecorView(), NavigationDrawerContentView.class);
        // Child 4 of the drawer's content view is taken to be the logout item, so reordering the
        // drawer breaks this step.
        drawer.getChildAt(4).performClick();
        device.settle(200);
        Dialog confirm = ShadowDialog.getLatestDialog();
        // btn_p is the material dialog's positive button, which confirms the logout.
        confirm.findViewById(me.drakeet.materialdialog.R.id.btn_p).performClick();
        // Logout runs its uploads and the reset while this waits, for up to 30 seconds.
        assertTrue(device.settleUntil(30000, () -> device.front() instanceof OnboardingActivity));
        JsonObject store = new JsonParser().parse(new FileReader(device.app.getFileStreamPath("server-store.json"))).getAsJsonObject();
        assertTrue(store.get("user").isJsonNull());
        assertEquals(0, store.getAsJsonObject("docs").entrySet().size());
        // The same multi-process "global-pref" file that held the preference must no longer have
        // the session token.
        assertFalse(device.app.getSharedPreferences("global-pref", Context.MODE_MULTI_PROCESS).contains("api_session_token"));
    }
}
