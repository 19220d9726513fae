package com.lanreza;

import com.lanreza.ui.SplashActivity;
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
        ObjectGraph.create(Modules.list((NemoApp) RuntimeEnvironment.getApplication())).validate();

        Device device = new Device();
        device.launch();

        // Not signed in yet: the main activity sends the user to onboarding.
        assertEquals(Arrays.asList(SplashActivity.class, MainActivity.class, OnboardingActivity.class), device.opened);
        assertTrue(device.screen().contains("LoginTourView"));
    }
}
