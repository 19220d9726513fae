/*
 * Checks the friend widget on the home screen from start to end. The test signs in, adds one
 * friend with 3000 steps and creates a widget through the shadow AppWidgetManager. It then picks
 * that friend in WidgetInitActivity, confirms, and taps the widget until it shows the friend's
 * name and today's steps.
 */
package com.lanreza.ui;

import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.aiqidi.nemo.R;
import com.lanreza.ui.screen.Friends;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import host.Device;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NemoWidgetProviderFriendTest {

    @Test
    public void friendWidgetShowsThePickedFriendsStepsOfToday() throws Exception {
        Device device = new Device();
        String me = Friends.signIn(device, "widget");
        Friends.friend(device, me, "8501", "Ann", 3000);
        Friends.toMainScreen(device);

        // The home screen places the widget and opens its configuration, where Ann is picked.
        AppWidgetManager widgets = AppWidgetManager.getInstance(device.app);
        // The widget id that is returned ties together the configuration intent and the later view
        // lookups.
        int id = shadowOf(widgets).createWidget(NemoWidgetProvider.class, R.layout.nemo_widget);
        // FLAG_ACTIVITY_NEW_TASK is required when an activity is started from the application
        // context rather than from an activity.
        device.app.startActivity(new Intent(device.app, WidgetInitActivity.class)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        device.settleUntil(5000, () -> device.front() instanceof WidgetInitActivity);
        ListView friends = (ListView) device.front().findViewById(R.id.listView);
        // Only the rows that are laid out as children are scanned, and the child index is passed
        // as the position. The two match only while the list shows its first row at the top.
        for (int i = 0; i < friends.getChildCount(); i++) {
            if (text(friends.getChildAt(i), android.R.id.text2).equals("Ann")) friends.performItemClick(friends.getChildAt(i), i, 0);
        }
        device.front().findViewById(R.id.widget_done_button).performClick();
        // Waits until the configuration screen has left the front, for at most 5000 ms.
        device.settleUntil(5000, () -> !(device.front() instanceof WidgetInitActivity));

        // Pressing a friend widget reloads the friend list (Robolectric keeps one receiver, whose
        // list was loaded before Ann became a friend; Android makes one for each broadcast).
        shadowOf(widgets).getViewFor(id).performClick();
        // Polls for up to 10000 ms because the reload after the click finishes later.
        device.settleUntil(10000, () -> text(shadowOf(widgets).getViewFor(id), R.id.friend_name).equals("Ann"));

        View widget = shadowOf(widgets).getViewFor(id);
        assertEquals("Ann", text(widget, R.id.friend_name));
        assertEquals("3000 steps", text(widget, R.id.friend_step));
    }

    /**
     * Reads the text of the TextView with the given id inside view; it throws if the id is missing
     * or the view is not a TextView.
     */
    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
