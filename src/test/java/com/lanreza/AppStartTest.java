/*
 * Boots the app from its manifest, checks that its Dagger module graph validates, and follows the
 * activities opened on launch. A first start with no one signed in goes splash, main, onboarding.
 * Once first setting is done, the splash shows an animation and then hands over to main.
 */
package com.lanreza;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.widget.ImageView;

import com.lanreza.ui.SplashActivity;
import com.valdato.data.prefs.BooleanLocalSetting;
import com.valdato.ui.MainActivity;
import com.valdato.ui.OnboardingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import dagger.ObjectGraph;
import host.Device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void appStartsFromManifestAndLauncherLeadsThroughMainToOnboarding() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof NemoApp);
        // validate fails the test if any binding in the app's modules cannot be satisfied.
        ObjectGraph.create(Modules.list((NemoApp) RuntimeEnvironment.getApplication())).validate();

        Device device = new Device();
        device.launch();
        // Three seconds of settled time let the splash finish and main redirect to onboarding.
        device.settle(3000);

        // Not signed in yet: the main activity sends the user to onboarding.
        assertEquals(Arrays.asList(SplashActivity.class, MainActivity.class, OnboardingActivity.class), device.opened);
        assertTrue(device.screen().contains("LoginTourView"));
    }

    @Test
    public void laterLaunchesShowTheSplashAnimationBeforeMain() {
        Device device = new Device();
        // Marking the first setting done makes this a later launch rather than a first start.
        new BooleanLocalSetting(device.app.getSharedPreferences("local-pref", 0), "onboarding_completed_setting", false, false).set(true);

        Activity splash = device.launch();

        // The splash shows its intro image in the view with id android.R.id.icon.
        ImageView intro = (ImageView) splash.findViewById(android.R.id.icon);
        assertTrue(intro.getDrawable() instanceof AnimationDrawable);
        // 1500 ms is enough for the splash to start the main activity.
        device.settle(1500);
        assertEquals(MainActivity.class, device.opened.get(1));
    }
}
