/*
 * Checks the self widget of a guest user on a simulated device. shows reads the widget's name and
 * step texts, joined by one space. The first test walks with NemoMainServiceTest.walk and sees the
 * widget's total follow the steps. The second taps the widget to open SplashActivity, sends the
 * logout broadcast, which blanks the widget, and deletes the widget, which clears the
 * "Have-self-widget" flag.
 */
package com.lanreza.ui;

import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.aiqidi.nemo.R;
import com.lanreza.AppState;
import com.lanreza.service.NemoMainServiceTest;
import com.valdato.data.prefs.BooleanLocalSetting;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import host.Device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NemoWidgetProviderTest {

    /**
     * Returns the name, a space and the steps, so a blanked widget gives " ".
     */
    private static String shows(Device device, int widget) {
        View view = shadowOf(AppWidgetManager.getInstance(device.app)).getViewFor(widget);
        return ((TextView) view.findViewById(R.id.friend_name)).getText() + " " + ((TextView) view.findViewById(R.id.friend_step)).getText();
    }

    @Test
    public void theSelfWidgetShowsTodaysStepsAndFollowsThem() {
        Device device = new Device();
        AppState.guest(device.app);
        device.launch();
        device.settle(3000);
        // The 20 steps are walked before the widget exists, so the widget must pick up today's
        // total when it is placed.
        NemoMainServiceTest.walk(device, 20);
        device.settle(1000);
        // Finishing the front activity leaves the device on the home screen.
        device.front().finish();
        device.settle(500);

        // On the home screen the guest places the widget: it is the guest's own, with today's steps.
        int widget = device.addWidget(NemoWidgetProvider.class);
        device.settle(2000);
        assertEquals("Guest 20 steps", shows(device, widget));

        NemoMainServiceTest.walk(device, 5);
        device.settle(1000);
        // The widget follows the new steps: 20 + 5 gives today's total of 25.
        assertEquals("Guest 25 steps", shows(device, widget));
    }

    @Test
    public void aTapOpensTheAppLogoutDarkensAndRemovalEndsTheSelfWidget() {
        Device device = new Device();
        AppState.guest(device.app);
        device.settle(2000);
        int widget = device.addWidget(NemoWidgetProvider.class);
        device.settle(2000);
        // This global flag is true while a self widget exists.
        BooleanLocalSetting haveSelfWidget = new BooleanLocalSetting(AppState.global(device.app), "Have-self-widget", false);
        assertTrue(haveSelfWidget.isTrue());

        shadowOf(AppWidgetManager.getInstance(device.app)).getViewFor(widget).performClick();
        device.settle(500);
        // device.opened lists the activities that were started; its last entry is the one the tap
        // opened.
        assertEquals(SplashActivity.class, device.opened.get(device.opened.size() - 1));

        // As the app does on a logout.
        device.app.sendBroadcast(new Intent(NemoWidgetProvider.ACTION_WIDGET)
                .putExtra(NemoWidgetProvider.EXTRA_LOGOUT, NemoWidgetProvider.EXTRA_LOGOUT));
        device.settle(500);
        // After the logout both texts are empty, which shows() turns into a single space.
        assertEquals(" ", shows(device, widget));

        // The home screen removes the widget.
        device.app.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_DELETED)
                .setClass(device.app, NemoWidgetProvider.class).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widget));
        device.settle(1000);
        assertTrue(haveSelfWidget.isFalse());
    }
}
