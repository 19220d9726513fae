/*
 * Sends the package-replaced broadcast and checks two results. The app drops its stored sensor-hub
 * result, so the hub is checked anew. It also broadcasts a redraw of every widget.
 */
package com.lanreza.service;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import com.lanreza.ui.NemoWidgetProvider;
import com.valdato.data.prefs.BooleanLocalSetting;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PackageUpdateReceiverTest {

    @Test
    public void anUpdateAsksForANewSensorHubCheckAndRedrawsTheWidgets() {
        Application app = RuntimeEnvironment.getApplication();
        SharedPreferences global = app.getSharedPreferences("global-pref", Context.MODE_MULTI_PROCESS);
        // A false value is stored first, so that removing the key is visible.
        new BooleanLocalSetting(global, "sensorhub", true).set(false);

        app.sendBroadcast(new Intent(Intent.ACTION_MY_PACKAGE_REPLACED));
        // Runs the receiver on the main looper before the checks.
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(global.contains("sensorhub"));
        Intent redraw = null;
        // The last widget broadcast is kept; if none was sent, redraw stays null and the check
        // below throws.
        for (Intent sent : shadowOf(app).getBroadcastIntents()) {
            if (NemoWidgetProvider.ACTION_WIDGET.equals(sent.getAction())) redraw = sent;
        }
        // The float extra, read with a default of 0, must equal the update-all value.
        assertEquals(NemoWidgetProvider.EXTRA_UPDATE_ALL_WIDGET, redraw.getFloatExtra(NemoWidgetProvider.EXTRA_UPDATE_WIDGET, 0), 0f);
    }
}
