package com.lanreza.ui.screen;

import android.app.Dialog;
import android.support.v4.view.ViewPager;

import com.aiqidi.nemo.R;
import com.lanreza.data.api.model.event.profile.DocDataFriends;
import com.valdato.data.api.model.user.AuthData;
import com.valdato.data.api.model.user.ExternalType;
import com.valdato.data.prefs.GsonLocalSetting;
import com.valdato.service.localserver.LocalServerControllerService;
import com.valdato.ui.MainActivity;
import com.valdato.ui.OnboardingActivity;
import com.valdato.ui.screen.LoginScreen;
import com.valdato.ui.view.LoginView;

import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.TimeZone;

import de.greenrobot.event.EventBus;
import host.Device;

/**
 * For the friend jobs' tests: a user signed in through the login page, and friends of that user
 * on the social server, who upload their day's steps from their own phones.
 */
public final class Friends {

    /** Signs in through the login page as Facebook hands its token over; returns the user's guid. */
    public static String signIn(Device device, String facebookToken) {
        // The tour is only touched once the local server is HEALTHY and onboarding is in front.
        device.launch();
        device.settleUntil(20000, () -> LocalServerControllerService.getLocalServerState(EventBus.getDefault())
                == LocalServerControllerService.LocalServerState.HEALTHY && device.front() instanceof OnboardingActivity);
        ViewPager tour = Device.find(device.front().getWindow().getDecorView(), ViewPager.class);
        // The tour's last page holds the login view.
        tour.setCurrentItem(tour.getAdapter().getCount() - 1);
        device.settle(300);
        LoginScreen.Presenter login = Device.held(Device.find(tour, LoginView.class), "mPresenter");
        // The presenter gets the auth data that a Facebook sign-in hands over, with a token valid
        // for one hour (3600000 ms).
        login.connected(new AuthData.Builder().setType(ExternalType.FACEBOOK)
                .setOAuth2(facebookToken, null, System.currentTimeMillis() + 3600000).build());
        device.settleUntil(30000, () -> device.front() instanceof MainActivity);
        GsonLocalSetting friends = Device.held(login, "mSocialFriends");
        // The first entry of the stored friends document is the user's own guid, which friend()
        // links new friends to.
        return friends.get(DocDataFriends.class).getFriends()[0].guid;
    }

    /** Finishes the first setting and closes the main screen's hints. */
    public static void toMainScreen(Device device) {
        device.front().findViewById(R.id.widget_done_button).performClick();
        // Waits until the first hint dialog is showing, so closeHints has something to close.
        device.settleUntil(20000, () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        closeHints(device);
    }

    public static void closeHints(Device device) {
        Dialog hint;
        // Hints can follow one another. The loop stops at no dialog, a hidden dialog, or a dialog
        // without the hint layout.
        while ((hint = ShadowDialog.getLatestDialog()) != null && hint.isShowing()
                && hint.findViewById(R.id.layout_dialog_instruction1) != null) {
            hint.findViewById(R.id.layout_dialog_instruction1).performClick();
            device.settle(300);
        }
    }

    /** A friend of the user; with steps of 0 or more, the friend's phone has uploaded them now. */
    public static void friend(Device device, String me, String guid, String name, int steps) throws IOException {
        // The JSON is built by concatenation, so guid and name must not hold quotes or
        // backslashes. The friend lists the user's guid among its friends.
        call(device, "admin/people", null, "[{\"guid\":\"" + guid + "\",\"name\":\"" + name + "\",\"socialType\":3,"
                + "\"socialId\":\"fb" + guid + "\",\"profile\":{\"isShareFriends\":true,\"symbolType\":3},\"friends\":[\"" + me + "\"]}]");
        if (steps >= 0) {
            long now = System.currentTimeMillis();
            // Time and zone offset are in seconds. At UTC+8 the timezone is 28800. The upload uses
            // the session token "<guid>-phone".
            call(device, "active/ae", guid + "-phone", "{\"steps\":" + steps + ",\"type\":1,\"timestamp\":" + now / 1000
                    + ",\"timezone\":" + TimeZone.getDefault().getOffset(now) / 1000 + "}");
        }
    }

    /** A call to the social server as the holder of the session token; returns the answer's body. */
    public static String call(Device device, String path, String token, String body) throws IOException {
        // The path is appended to the resource's base URL as given.
        HttpURLConnection connection = (HttpURLConnection) new URL(device.app.getString(R.string.socialserver_api_url) + path).openConnection();
        if (token != null) connection.setRequestProperty("X-Htc-Session-Token", token);
        if (body != null) {
            // Asking for output makes HttpURLConnection send a POST instead of a GET.
            connection.setDoOutput(true);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
        }
        // getInputStream throws IOException on an error status, so a 4xx or 5xx answer ends the
        // calling test.
        return new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }

    private Friends() {
    }
}
