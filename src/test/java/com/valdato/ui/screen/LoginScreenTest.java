/*
 * Covers the login page at the end of the onboarding tour. A Facebook sign-in the local server
 * accepts must store the user, linked device and login device, then reach the main screen. Guest
 * entry must go on in single mode. A sign-in with an empty token must fail, and a second sign-in
 * left running while the page is swiped away must run the local server's reset off the main
 * thread. Tests that sign in first wait for the local server to report HEALTHY.
 */
package com.valdato.ui.screen;

import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.GridView;

import com.aiqidi.nemo.R;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lanreza.data.api.model.event.profile.DocDataUserPreference;
import com.lanreza.service.NemoMainServiceTest;
import com.valdato.data.UserManager;
import com.valdato.data.api.LocalServerService;
import com.valdato.data.api.model.user.AuthData;
import com.valdato.data.api.model.user.ExternalType;
import com.valdato.data.api.model.user.User;
import com.valdato.data.prefs.GsonLocalSetting;
import com.valdato.service.localserver.LocalServerControllerService;
import com.valdato.ui.MainActivity;
import com.valdato.ui.OnboardingActivity;
import com.valdato.ui.OnboardingActivityTest;
import com.valdato.ui.view.LoginView;
import com.valdato.util.Devices;

import de.greenrobot.event.EventBus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;

import host.Device;
import rx.Observable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LoginScreenTest {

    @Test
    public void signInStoresTheUserThatTheServerKnowsAndMainReadsIt() throws IOException {
        Device device = new Device();
        device.launch();
        // settleUntil runs the device until the condition holds or the time limit passes, and
        // returns whether it held.
        assertTrue(device.settleUntil(20000, () -> LocalServerControllerService.getLocalServerState(EventBus.getDefault())
                == LocalServerControllerService.LocalServerState.HEALTHY));
        LoginScreen.Presenter presenter = Device.held(loginPage(device), "mPresenter");

        // What FacebookFlow hands on once the Facebook SDK has opened a session.
        presenter.connected(new AuthData.Builder().setType(ExternalType.FACEBOOK)
                .setOAuth2("facebook-access-token", null, System.currentTimeMillis() + 3600000).build());
        assertTrue(device.settleUntil(30000, () -> device.front() instanceof MainActivity));

        // server-store.json in the app's files is read as the server's store. Its user guid must
        // match the user the presenter saved.
        JsonObject store = new JsonParser().parse(new FileReader(device.app.getFileStreamPath("server-store.json"))).getAsJsonObject();
        GsonLocalSetting userData = Device.held(presenter, "mLocalUserProfile");
        User user = userData.get(User.class);
        assertEquals(store.getAsJsonObject("user").get("guid").getAsLong(), user.guid);
        // Linked by PUT /user, as the server had no device of the user yet.
        assertEquals(Devices.uniqueId(), user.linkedDeviceData.get(0).deviceId);
        GsonLocalSetting preference = Device.held(presenter, "mUserPreferenceSetting");
        assertEquals(Devices.uniqueId(), preference.get(DocDataUserPreference.class).loginDeviceId);
        UserManager users = Device.held(presenter, "mUserManager");
        assertTrue(users.isLoggedIn());

        // Right after the first setting, the steps walked show on the main screen.
        OnboardingActivityTest.finishFirstSetting(device);
        NemoMainServiceTest.walk(device, 120);
        device.settle(2000);
        assertTrue(device.screen(), OnboardingActivityTest.stepsTileShows(device, 120));

        // The main activity reads the user from the server again.
        userData.delete();
        device.launch();
        assertTrue(device.settleUntil(10000, () -> userData.get(User.class) != null));
        assertEquals(user.guid, userData.get(User.class).guid);
    }

    @Test
    public void guestSignInGoesOnInSingleMode() {
        Device device = new Device();
        device.launch();
        LoginView login = loginPage(device);

        // Position 2 of the login grid is the guest entry.
        Device.find(login, GridView.class).performItemClick(null, 2, 2);
        assertTrue(device.settleUntil(20000, () -> device.front() instanceof MainActivity));
        UserManager users = Device.held(Device.held(login, "mPresenter"), "mUserManager");
        assertTrue(users.isInSingleMode());
        assertFalse(users.isLoggedIn());
    }

    @Test
    public void signInWithoutATokenFailsAndOneLeftRunningEndsOffTheMainThread() throws Exception {
        Device device = new Device();
        device.launch();
        assertTrue(device.settleUntil(20000, () -> LocalServerControllerService.getLocalServerState(EventBus.getDefault())
                == LocalServerControllerService.LocalServerState.HEALTHY));
        LoginView login = loginPage(device);
        LoginScreen.Presenter presenter = Device.held(login, "mPresenter");

        // A session without a token: the fail popup.
        presenter.connected(new AuthData.Builder().setType(ExternalType.FACEBOOK).setOAuth2("", null, 0).build());
        device.settle(500);
        assertTrue(device.screen().contains(device.app.getString(R.string.popup_login_fail)));
        // Closing the fail popup returns to the login page for the next attempt.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_n).performClick();

        // The local server's reset, watched for the thread that it runs on.
        LocalServerService server = Device.held(presenter, "mService");
        // A one-element array, so the lambda can write to it. The |= keeps it true once any reset
        // has run on the main looper.
        boolean[] resetOnMain = {false};
        // mService is swapped by reflection for a proxy that passes every call but reset to the
        // real service. Reset is deferred, so the thread check runs when the observable is
        // subscribed, on the thread where the reset actually happens.
        Field service = LoginScreen.Presenter.class.getDeclaredField("mService");
        service.setAccessible(true);
        service.set(presenter, Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[]{LocalServerService.class},
                (proxy, method, args) -> !method.getName().equals("reset") ? method.invoke(server, args)
                        : Observable.defer(() -> {
                            resetOnMain[0] |= Looper.getMainLooper().isCurrentThread();
                            return server.reset();
                        })));
        presenter.connected(new AuthData.Builder().setType(ExternalType.FACEBOOK)
                .setOAuth2("facebook-access-token", null, System.currentTimeMillis() + 3600000).build());
        // The user swipes back from the login page before the sign-in ends.
        ((ViewPager) device.front().findViewById(R.id.login_tour_pager)).setCurrentItem(0, false);
        assertTrue(device.settleUntil(30000, () -> device.front() instanceof MainActivity));
        // The flag also stays false if reset never ran.
        assertFalse(resetOnMain[0]);
    }

    /** Swipes the tour to its last page, the login page. */
    private static LoginView loginPage(Device device) {
        // Waits up to ten seconds for onboarding. The result is ignored, so a later step fails
        // instead if onboarding never opens.
        device.settleUntil(10000, () -> device.front() instanceof OnboardingActivity);
        ViewPager tour = Device.find(device.front().getWindow().getDecorView(), ViewPager.class);
        // The last page of the tour is the login page.
        tour.setCurrentItem(tour.getAdapter().getCount() - 1);
        device.settle(500);
        return Device.find(tour, LoginView.class);
    }
}
