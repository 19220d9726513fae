/*
 * Checks the friends page, its tiles and its cards for a signed-in user with friends set up
 * through the Friends helpers; a friend given -1 steps has no data for today. friendPage switches
 * the main ViewPager to the friends page, closes the hints and returns the tile grid. leaderboard
 * and openFriendCard open popups and return their content views. texts and collect gather every
 * shown, non-empty TextView under a view, and tiles and rows flatten these into strings for the
 * assertions.
 */
package com.lanreza.ui.screen;

import android.support.v4.view.ViewPager;
import android.support.v7.view.menu.ActionMenuItemView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.aiqidi.nemo.R;
import com.lanreza.ui.view.NemoFriendPageView;

import org.askerov.dynamicgrid.DynamicGridView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import host.Device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FriendJobsTest {

    @Test
    public void friendsPickedInAddWidgetsGetTilesWithTodaysSteps() throws Exception {
        Device device = new Device();
        String me = Friends.signIn(device, "tiles");
        Friends.friend(device, me, "8101", "Ann", 3000);
        Friends.friend(device, me, "8102", "Bob", -1);
        Friends.toMainScreen(device);
        AdapterView<?> grid = friendPage(device);

        // The "add friend" tile opens AddWidgetsScreen, which lists the server's friends to pick.
        grid.performItemClick(null, grid.getCount() - 1, 0);
        // Waits until the last friend appears in the list, so that the server's friends have
        // loaded.
        device.settleUntil(10000, () -> texts(device.front().findViewById(R.id.list_add_widgets)).contains("Bob"));
        ListView list = (ListView) device.front().findViewById(R.id.list_add_widgets);
        for (int i = 0; i < list.getChildCount(); i++) {
            // The "Robot" row is left as it is; every other laid-out row gets its checkbox
            // clicked.
            if (texts(list.getChildAt(i)).contains("Robot")) continue;
            list.getChildAt(i).findViewById(R.id.showingCheckbox).performClick();
        }
        device.front().findViewById(R.id.widget_done_button).performClick();
        // The friends page is ready once it holds four tiles: Robot, the two friends and the add
        // tile.
        device.settleUntil(10000, () -> friendPage(device).getCount() == 4);

        // A friend without data of today counts 0 steps.
        assertEquals(Arrays.asList("Robot 0 steps", "Ann 3000 steps", "Bob 0 steps", "Add friend"), tiles(friendPage(device)));
    }

    @Test
    public void rankCardRanksTheUserAndFriendsByTodaysSteps() throws Exception {
        Device device = new Device();
        String me = Friends.signIn(device, "rank");
        Friends.friend(device, me, "8201", "Cid", 2000);
        Friends.friend(device, me, "8202", "Ann", 3000);
        Friends.friend(device, me, "8203", "Dan", 2000);
        Friends.friend(device, me, "8204", "Bob", -1);
        Friends.toMainScreen(device);
        friendPage(device);

        View card = leaderboard(device);

        // Equal steps keep the server's order, with the user (no steps yet) ahead of friends.
        assertEquals(Arrays.asList("1 Ann 3000", "2 Cid 2000", "3 Dan 2000", "4 Guest 0", "5 Bob 0"), rows(card));
    }

    @Test
    public void friendCardShowsTheFriendsDayAndNoDataOnAnErrorAnswer() throws Exception {
        Device device = new Device();
        String me = Friends.signIn(device, "card");
        Friends.friend(device, me, "8301", "Ann", 3000);
        Friends.friend(device, me, "8302", "Bob", -1);
        Friends.toMainScreen(device);
        friendPage(device);
        View rankCard = leaderboard(device);

        View card = openFriendCard(device, rankCard, "Ann");
        assertEquals("Ann's steps", text(card, R.id.text_title));
        // The card's texts serve as the failure message, so a failed wait shows what the card
        // displayed.
        assertTrue(texts(card).toString(), device.settleUntil(5000, () -> texts(card).toString().contains("Last sync")));
        card.findViewById(R.id.closeButton).performClick();

        // Bob's day is unknown to the server (404): his card has no data.
        View bobsCard = openFriendCard(device, rankCard, "Bob");
        assertEquals("Bob's steps", text(bobsCard, R.id.text_title));
        assertEquals("No data", text(bobsCard, R.id.text_step));
        assertFalse(texts(bobsCard).toString().contains("Last sync"));
    }

    /**
     * Switches the ViewPager to page 1, closes any hints, and returns the DynamicGridView inside
     * NemoFriendPageView.
     */
    private static AdapterView<?> friendPage(Device device) {
        Device.find(device.front().getWindow().getDecorView(), ViewPager.class).setCurrentItem(1);
        device.settle(500);
        Friends.closeHints(device);
        return Device.find(Device.find(device.front().getWindow().getDecorView(), NemoFriendPageView.class), DynamicGridView.class);
    }

    /** The action bar's leaderboard button; returns the rank card once it ranks the friends. */
    private static View leaderboard(Device device) {
        List<ActionMenuItemView> items = new ArrayList<>();
        collect(device.front().getWindow().getDecorView(), ActionMenuItemView.class, items);
        for (ActionMenuItemView item : items) {
            // Matches the leaderboard button by its title from resources, and clicks every item
            // with that title.
            if (item.getItemData().getTitle().equals(device.app.getString(R.string.actionbar_action_item_leaderboard))) item.performClick();
        }
        View card = shadowOf(device.app).getLatestPopupWindow().getContentView();
        // Waits until the card has more than two non-empty rows, for at most 10000 ms.
        device.settleUntil(10000, () -> rows(card).size() > 2);
        return card;
    }

    /**
     * Clicks the rank row that contains name and returns the content of the newest popup, which is
     * the friend card.
     */
    private static View openFriendCard(Device device, View rankCard, String name) {
        ListView rows = Device.find(rankCard, ListView.class);
        for (int i = 0; i < rows.getChildCount(); i++) {
            // getPositionForView turns the row view into its adapter position, unlike the child
            // index used by the other helpers here.
            if (texts(rows.getChildAt(i)).contains(name)) rows.performItemClick(rows.getChildAt(i), rows.getPositionForView(rows.getChildAt(i)), 0);
        }
        device.settle(500);
        Friends.closeHints(device);
        return shadowOf(device.app).getLatestPopupWindow().getContentView();
    }

    /**
     * Joins each tile's texts with spaces, so a name tile with "3000 steps" gives "name 3000
     * steps".
     */
    private static List<String> tiles(AdapterView<?> grid) {
        List<String> tiles = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) tiles.add(String.join(" ", texts(grid.getChildAt(i))));
        return tiles;
    }

    /** The rank card's rows as rank, name and steps. */
    private static List<String> rows(View card) {
        List<String> rows = new ArrayList<>();
        ListView list = Device.find(card, ListView.class);
        for (int i = 0; i < list.getChildCount(); i++) {
            List<String> row = texts(list.getChildAt(i));
            // Rows without text are skipped. The regex drops an ordinal suffix standing as its own
            // word: "1 st name 3000" becomes "1 name 3000".
            if (!row.isEmpty()) rows.add(String.join(" ", row).replaceAll(" (st|nd|rd|th) ", " "));
        }
        return rows;
    }

    /**
     * Reads the text of the TextView with the given id inside view.
     */
    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** The texts that a view shows. */
    private static List<String> texts(View view) {
        List<TextView> views = new ArrayList<>();
        collect(view, TextView.class, views);
        List<String> texts = new ArrayList<>();
        for (TextView text : views) {
            // isShown is false when the view or any of its ancestors is not visible, so texts that
            // are hidden are left out.
            if (text.isShown() && text.getText().length() > 0) texts.add(text.getText().toString());
        }
        return texts;
    }

    /**
     * Walks the tree in pre-order, the root included, and appends each view of the given type to
     * found in the order it is visited.
     */
    private static <T extends View> void collect(View view, Class<T> type, List<T> found) {
        if (type.isInstance(view)) found.add(type.cast(view));
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), type, found);
        }
    }
}
