package com.valdato.ui;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.ViewGroup;

import com.aiqidi.nemo.R;
import com.lanreza.data.event.HtcHspUpdateEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import de.greenrobot.event.EventBus;
import host.Device;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void drawerOpensScreensAndBackReturns() {
        Device device = OnboardingActivityTest.enterAsGuest();
        Activity main = device.front();
        ViewGroup content = (ViewGroup) main.findViewById(R.id.drawer_content);
        // The drawer is taken as the content's parent, so nesting another layout between them
        // breaks this test.
        DrawerLayout drawer = (DrawerLayout) content.getParent();
        assertTrue(device.screen().contains("NemoMainView"));

        // The action bar's drawer button opens the drawer with the user's header and its items.
        shadowOf(main).clickMenuItem(android.R.id.home);
        device.settle(800);
        assertTrue(drawer.isDrawerOpen(Gravity.START));
        String screen = device.screen();
        // The screen dump is the failure message, so a failed check shows what was on screen.
        assertTrue(screen, screen.contains("#text_user_drawer \"Guest\"") && screen.contains("\"Sign out\""));

        // Back closes the drawer first, and the main screen stays.
        main.onBackPressed();
        device.settle(800);
        assertFalse(drawer.isDrawerOpen(Gravity.START));
        assertTrue(device.screen().contains("NemoMainView"));

        // An item opens its screen through the Flow; back returns to the main screen.
        shadowOf(main).clickMenuItem(android.R.id.home);
        device.settle(800);
        // The fourth child of the drawer content is expected to open About; reordering the items
        // changes this.
        content.getChildAt(3).performClick();
        device.settle(800);
        assertTrue(device.screen().contains("AboutView"));
        main.onBackPressed();
        device.settle(800);
        assertTrue(device.screen().contains("NemoMainView"));
    }

    @Test
    public void outdatedServicePackAsksForAnUpdate() {
        Device device = OnboardingActivityTest.enterAsGuest();

        // What the step-hub check posts on a device whose HTC service pack is out of date.
        EventBus.getDefault().post(new HtcHspUpdateEvent());
        device.settle(300);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(device.screen().contains(device.app.getString(R.string.error_hsp_update_content)));

        // No store here can show the pack's page, so Done only closes the dialog.
        dialog.findViewById(R.id.btn_p).performClick();
        device.settle(300);
        assertFalse(dialog.isShowing());
        // No other activity was started by the tap.
        assertTrue(device.front() instanceof MainActivity);
    }
}
