/*
 * Checks that the Picasso downloader behind the navigation drawer adds the session-token header
 * only to requests for the app's backend URL. It must leave the header off the same path on
 * another host. The downloader is reached through three private fields in a chain: the drawer's
 * Picasso, its dispatcher, then its downloader.
 */
package com.valdato.data;

import android.net.Uri;

import com.aiqidi.nemo.R;
import com.lanreza.ui.view.NavigationDrawerContentView;
import com.valdato.data.prefs.StringLocalSetting;
import com.valdato.ui.OnboardingActivityTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;

import host.Device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class OkPicassoDownloaderTest {

    /** The drawer's images load with the session token from the backend only, not from a link elsewhere that looks alike. */
    @Test
    public void theSessionTokenGoesToTheBackendAlone() throws IOException {
        Device device = OnboardingActivityTest.enterAsGuest();
        NavigationDrawerContentView drawer = Device.find(device.front().getWindow().getDecorView(), NavigationDrawerContentView.class);
        OkPicassoDownloader downloader = Device.held(Device.held(Device.held(drawer, "mPicasso"), "dispatcher"), "downloader");
        // The downloader's own token setting is set, so the header value to expect is known.
        Device.<StringLocalSetting>held(downloader, "mSessionToken").set("session");
        String backend = device.app.getString(R.string.backend_api_url);
        // Both requests use the same /api/purl/1 path, so only the host decides whether the header
        // is added.
        assertEquals("session", downloader.openConnection(Uri.parse(backend + "/api/purl/1")).getRequestProperty("X-Htc-Session-Token"));
        assertNull(downloader.openConnection(Uri.parse("https://elsewhere.example/api/purl/1")).getRequestProperty("X-Htc-Session-Token"));
    }
}
