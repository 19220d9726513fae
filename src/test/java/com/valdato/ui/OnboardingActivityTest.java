package com.valdato.ui;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.GridView;

import com.aiqidi.nemo.R;
import com.facebook.LoginActivity;
import com.lanreza.service.NemoMainServiceTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.regex.Pattern;

import host.Device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OnboardingActivityTest {
    /**
     * Positions in the login grid, matching the order of its sign-in choices.
     */
    static final int FACEBOOK = 0, GOOGLE = 1, GUEST = 2;

    /** The user swipes the tour to the login page and taps one of its sign-in choices. */
    static void signIn(Device device, int choice) {
        Activity onboarding = device.front();
        ((ViewPager) onboarding.findViewById(R.id.login_tour_pager)).setCurrentItem(3);
        device.settle(300);
        GridView choices = (GridView) onboarding.findViewById(R.id.login_gridview);
        // performItemClick would still fire on a hidden grid, so visibility is checked first.
        assertTrue(choices.isShown());
        // Position and id are both the choice index.
        choices.performItemClick(choices.getChildAt(choice), choice, choice);
        device.settle(1500);
    }

    /** From the start, as a guest to the first setting. */
    public static Device enterAsGuestToFirstSetting() {
        Device device = new Device();
        device.launch();
        // Lets the launch finish before the tour is used.
        device.settle(2000);
        signIn(device, GUEST);
        return device;
    }

    /** From the start, as a guest through the first setting and the main screen's instructions. */
    public static Device enterAsGuest() {
        Device device = enterAsGuestToFirstSetting();
        finishFirstSetting(device);
        return device;
    }

    /** Done on the first setting, then the main screen's instructions tapped away. */
    public static void finishFirstSetting(Device device) {
        device.front().findViewById(R.id.widget_done_button).performClick();
        device.settle(2000);
        // Three instruction stages, each dismissed by tapping the first instruction layout in the
        // latest dialog.
        for (int stage = 0; stage < 3; stage++) {
            ShadowDialog.getLatestDialog().findViewById(R.id.layout_dialog_instruction1).performClick();
            device.settle(500);
        }
    }

    /** Whether the main screen's steps tile shows the count. */
    public static boolean stepsTileShows(Device device, int steps) {
        // The steps value must be followed by one token and then the default goal, 5000, the same
        // as getInitTarget(TOTAL_STEP).
        return Pattern.compile("#text_value \"" + steps + "\"\\s+\\S+ #text_max \"5000 Steps\"").matcher(device.screen()).find();
    }

    @Test
    public void tourLeadsToLoginAndGuestGoesOnToFirstSetting() {
        Device device = new Device();
        device.launch();
        device.settle(2000);
        assertTrue(device.screen().contains("\"Count every step\""));

        signIn(device, GUEST);

        assertEquals(MainActivity.class, device.front().getClass());
        String screen = device.screen();
        assertTrue(screen, screen.contains("NemoProfileView") && screen.contains("\"Guest\""));

        // Right after the first setting, the steps walked show on the main screen.
        finishFirstSetting(device);
        // Steps are walked only after the first setting, when the main screen is up.
        NemoMainServiceTest.walk(device, 120);
        device.settle(2000);
        assertTrue(device.screen(), stepsTileShows(device, 120));
    }

    @Test
    public void signInRequestsReachTheServicesAndTheirCancelAndErrorShow() {
        Device device = new Device();
        device.launch();
        device.settle(2000);

        // Facebook's login dialog opens; the user backs out of it.
        signIn(device, FACEBOOK);
        assertEquals(LoginActivity.class, device.front().getClass());
        // Cancelling the dialog stands for the user pressing Back.
        ShadowDialog.getLatestDialog().cancel();
        device.settle(1000);
        assertTrue(device.screen().contains("login_entrance"));

        // Again, and the dialog's page can't be reached (this machine has no network).
        signIn(device, FACEBOOK);
        // The WebView sits deep in the dialog's view tree, so it is searched for from the decor
        // view.
        WebView page = webView(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        assertTrue(page.getUrl(), page.getUrl().startsWith("https://m.facebook.com/"));
        // The error callback is driven by hand, since no page load can fail on its own here.
        shadowOf(page).getWebViewClient().onReceivedError(page, WebViewClient.ERROR_HOST_LOOKUP, "net::ERR_NAME_NOT_RESOLVED", page.getUrl());
        device.settle(1000);
        assertTrue(loginFailed(device));
        // btn_n dismisses the failure dialog and returns to the login entrance.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_n).performClick();
        device.settle(300);
        assertTrue(device.screen().contains("login_entrance"));

        // Google sign-in needs Play services, which this device lacks.
        signIn(device, GOOGLE);
        // A failed Google sign-in leaves the user on the onboarding activity.
        assertTrue(loginFailed(device));
        assertEquals(OnboardingActivity.class, device.front().getClass());
    }

    private static boolean loginFailed(Device device) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog.isShowing() && device.screen().contains(device.app.getString(R.string.popup_login_fail));
    }

    private static WebView webView(View view) {
        // Depth-first; returns the first WebView found, or null if there is none.
        if (view instanceof WebView) return (WebView) view;
        // The loop condition stops at views that are no ViewGroup.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            WebView found = webView(((ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }
}
