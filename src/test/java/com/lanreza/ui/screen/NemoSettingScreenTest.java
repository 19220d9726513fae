package com.lanreza.ui.screen;

import android.view.View;

import com.aiqidi.nemo.R;
import com.lanreza.data.api.model.event.EventDocument;
import com.lanreza.AppState;
import com.lanreza.data.api.model.event.profile.DocDataUserPreference;
import com.valdato.data.Serializers;
import com.valdato.data.prefs.BooleanLocalSetting;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import host.Device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class NemoSettingScreenTest {

    /** Drawer item 2: notification sound on, e-mail news off; Done saves the profile document. */
    @Test
    public void saves() throws Exception {
        Device device = GuestMain.open();
        // Set before the screen opens, so that the last check shows the screen leaves it as it
        // was.
        BooleanLocalSetting powerSaving = new BooleanLocalSetting(AppState.global(device.app), "setting-power-saving", false, true);
        powerSaving.set(true);
        GuestMain.drawer(device, 2);
        // A guest shares nothing with friends: no privacy switch.
        assertEquals(View.GONE, device.front().findViewById(R.id.layout_privacy_setting).getVisibility());
        // One click flips each switch; the asserts below give the states this must end in.
        device.front().findViewById(R.id.notificaion_switch_sound).performClick();
        device.front().findViewById(R.id.email_switch_btn).performClick();
        device.front().findViewById(R.id.widget_done_button).performClick();
        device.settle(1500);

        assertTrue(device.screen().contains("NemoMainView"));
        // Read back through the local server's HTTP route, so the check covers what was stored
        // there, not only the app's copy.
        DocDataUserPreference saved = Serializers.getGson().fromJson(
                GuestMain.server(device.app, "GET", "/document/ae?docid=doc_key_profile", ""), EventDocument.class).docData.profile;
        assertEquals(2, saved.notification); // on, with sound
        assertFalse(saved.isEmail);
        // The power controls are not shown here, so their saved value stays.
        assertTrue(powerSaving.isTrue());
    }
}
