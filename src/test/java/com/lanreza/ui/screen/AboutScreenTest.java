package com.lanreza.ui.screen;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;

import com.aiqidi.nemo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import host.Device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AboutScreenTest {

    /** Drawer item 3: the version, and what the copyright, privacy, terms and licence rows open. */
    @Test
    public void rows() throws Exception {
        Device device = GuestMain.open();
        GuestMain.drawer(device, 3);
        ListView list = (ListView) device.front().findViewById(android.R.id.list);
        // The expected version string is fixed, so it has to match the build under test.
        assertNotNull(GuestMain.find(GuestMain.row(list, "Version"), "1.1.2318"));

        tap(list, "Copyright");
        assertNotNull(GuestMain.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                device.app.getString(R.string.copyright_notice_detail)));
        ShadowDialog.getLatestDialog().dismiss();

        tap(list, "Privacy policy");
        // peekNextStartedActivity reads the intent without taking it off the queue of started
        // activities.
        Intent browser = shadowOf(device.front()).peekNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(device.app.getString(R.string.privacy_policy_url), browser.getDataString());
        device.settle(300);

        tap(list, "Terms of use");
        assertTrue(shadowOf(web(ShadowDialog.getLatestDialog().getWindow().getDecorView()))
                .getLastLoadDataWithBaseURL().data.contains("Terms of use"));
        ShadowDialog.getLatestDialog().dismiss();

        tap(list, "Open source licences");
        assertEquals("file:///android_asset/licenses.html",
                shadowOf(web(ShadowDialog.getLatestDialog().getWindow().getDecorView())).getLastLoadedUrl());
        // open throws an IOException when the asset is missing, which fails the test.
        assertNotNull(device.app.getAssets().open("licenses.html"));
    }

    /**
     * Clicks the row with the given title, passing its child index as both the position and the
     * id. The index equals the adapter position only when the list's first child is its first row.
     */
    private static void tap(ListView list, String row) {
        View item = GuestMain.row(list, row);
        list.performItemClick(item, list.indexOfChild(item), list.indexOfChild(item));
    }

    /**
     * Searches depth-first, in child order, descending only through ViewGroups. It returns the
     * first WebView found, or null if there is none.
     */
    private static WebView web(View root) {
        if (root instanceof WebView) return (WebView) root;
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            WebView found = web(((ViewGroup) root).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }
}
