/*
 * Checks a sign-in on a device that appears to have Play services installed, because a package
 * record with their package name is added to the package manager first. After Friends.signIn and
 * two seconds of settling, the app must be on MainActivity. It must also have no registration id
 * in the "local-pref" preferences and no "notification_set" entry in the JSON store file.
 */
package com.valdato.util;

import android.content.pm.PackageInfo;

import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lanreza.ui.screen.Friends;
import com.valdato.data.prefs.StringLocalSetting;
import com.valdato.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.FileReader;

import host.Device;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GcmUtilTest {

    @Test
    public void withoutThePushServiceTheSignInGoesOnUnregistered() throws Exception {
        Device device = new Device();
        // Play services are installed, but their push service can't be reached.
        PackageInfo playServices = new PackageInfo();
        playServices.packageName = GooglePlayServicesUtil.GOOGLE_PLAY_SERVICES_PACKAGE;
        shadowOf(device.app.getPackageManager()).installPackage(playServices);

        Friends.signIn(device, "push");
        device.settle(2000);

        assertTrue(device.front() instanceof MainActivity);
        // isNotEmpty reads the "registration-id" key of "local-pref", so false means that no
        // non-empty id was saved.
        assertFalse(new StringLocalSetting(device.app.getSharedPreferences("local-pref", 0), "registration-id", false).isNotEmpty());
        // The store file must exist in the app's files directory, or FileReader throws and the
        // test fails.
        JsonObject store = new JsonParser().parse(new FileReader(device.app.getFileStreamPath("server-store.json"))).getAsJsonObject();
        assertFalse(store.has("notification_set"));
    }
}
