/*
 * Signs a guest out through the drawer and checks the result. The sign-out item raises a confirm
 * dialog, and confirming returns to the onboarding login page. The local server then no longer
 * holds the guest's profile document, which is read through the profile test's document helper.
 */
package com.lanreza.ui.screen;

import android.view.ViewGroup;

import com.aiqidi.nemo.R;
import com.lanreza.data.ApiServiceManager;
import com.lanreza.data.util.DocUtil;
import com.valdato.ui.OnboardingActivity;
import com.valdato.ui.OnboardingActivityTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import host.Device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NavigationDrawerScreenTest {

    @Test
    public void guestSignsOutFromTheDrawerToTheLoginPage() {
        Device device = OnboardingActivityTest.enterAsGuest();
        shadowOf(device.front()).clickMenuItem(android.R.id.home);
        device.settle(800);
        ((ViewGroup) device.front().findViewById(R.id.drawer_content)).getChildAt(4).performClick();
        device.settle(300);
        assertTrue(device.screen().contains(device.app.getString(R.string.popup_logout_remind)));

        ShadowDialog.getLatestDialog().findViewById(R.id.btn_p).performClick();
        device.settle(3000);

        assertEquals(OnboardingActivity.class, device.front().getClass());
        assertTrue(device.screen().contains("login_entrance"));
        // The local server was reset: the guest's profile is gone.
        try {
            // The lookup is expected to throw a RuntimeException for a missing document, so
            // reaching fail means the reset left the profile in place.
            NemoProfileScreenTest.savedDocument(device, DocUtil.getProfileDocKey());
            fail("the profile document is still there");
        } catch (RuntimeException notFound) {
            assertTrue(notFound.toString(), ApiServiceManager.isDocNotFound(notFound));
        }
    }
}
