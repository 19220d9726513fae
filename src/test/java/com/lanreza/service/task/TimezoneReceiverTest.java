/*
 * Checks that a time-zone change broadcast updates both the stored user profile and the profile
 * document on the local server. A guest starts under UTC, the JVM default zone switches to
 * Asia/Tokyo, and ACTION_TIMEZONE_CHANGED is sent. The profile is then read from the
 * "user-preference" global setting and from the server's "doc_key_profile" document.
 */
package com.lanreza.service.task;

import android.content.Intent;

import com.lanreza.AppState;
import com.lanreza.data.api.model.event.profile.DocDataUserPreference;
import com.valdato.data.Serializers;
import com.valdato.data.prefs.GsonLocalSetting;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.TimeZone;

import host.Device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class TimezoneReceiverTest {
    /**
     * TimeZone.setDefault changes the zone for the whole JVM, so the starting zone is saved here
     * and restored after each test.
     */
    private final TimeZone zone = TimeZone.getDefault();

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    @Test
    public void aNewTimeZoneIsKeptInTheProfile() {
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        Device device = new Device();
        AppState.guest(device.app);
        device.settle(2000);

        // The user flies to Tokyo: the system sets the zone and tells the apps.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Tokyo"));
        // Both the JVM default and the broadcast's "time-zone" extra name the new zone.
        device.app.sendBroadcast(new Intent(Intent.ACTION_TIMEZONE_CHANGED).putExtra("time-zone", "Asia/Tokyo"));
        device.settle(1000);

        DocDataUserPreference preference = new GsonLocalSetting(Serializers.getGson(), AppState.global(device.app),
                "user-preference", true).get(DocDataUserPreference.class);
        // Tokyo is UTC+9 with no daylight saving time, so the offset is 9 × 3600000 = 32400000 ms.
        assertEquals(9 * 3600000, preference.timezoneOffset);
        // The profile document at the local server tells the new zone too.
        assertTrue(device.settleUntil(10000, () -> AppState.serverDocument(device.app, "doc_key_profile") != null));
        assertEquals(9 * 3600000, AppState.serverDocument(device.app, "doc_key_profile").docData.profile.timezoneOffset);
    }
}
