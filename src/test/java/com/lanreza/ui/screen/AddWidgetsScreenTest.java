/*
 * Checks the add-widgets screen that a guest opens from the action bar. Without friends the tab
 * host is hidden and six activity data rows are listed, with Steps checked and Active time
 * unchecked. The test checks Active time and confirms. It then expects five tiles in the main grid
 * and, in the display document fetched from the local server, an ACTIVE_TIME setting that is
 * showing.
 */
package com.lanreza.ui.screen;

import android.support.v7.view.menu.ActionMenuItemView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ListView;

import com.aiqidi.nemo.R;
import com.lanreza.analysis.AnalysisMode;
import com.lanreza.data.api.model.event.EventDocument;
import com.lanreza.ui.view.data.ActiveDisplaySetting;
import com.lanreza.ui.view.data.DisplaySetting;
import com.valdato.data.Serializers;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import host.Device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AddWidgetsScreenTest {

    /** The action bar's "add widget": a guest picks among the activity data; a tile comes and is saved. */
    @Test
    public void tiles() throws Exception {
        Device device = GuestMain.open();
        View bar = device.front().findViewById(R.id.action_bar);
        ActionMenuItemView add = null;
        // Keeps the last ActionMenuItemView among the touchables; if there is none, add stays null
        // and the click throws.
        for (View v : bar.getTouchables()) if (v instanceof ActionMenuItemView) add = (ActionMenuItemView) v;
        add.performClick();
        device.settle(1500);

        // Without friends (a guest) the tabs are hidden and the activity data are listed.
        assertEquals(View.INVISIBLE, device.front().findViewById(android.R.id.tabhost).getVisibility());
        assertEquals(View.VISIBLE, device.front().findViewById(android.R.id.text1).getVisibility());
        ListView list = (ListView) device.front().findViewById(R.id.list_add_widgets);
        // With no friends the list holds exactly six rows of activity data.
        assertEquals(6, list.getAdapter().getCount());
        assertTrue(check(list, "Steps").isChecked());
        assertFalse(check(list, "Active time").isChecked());
        check(list, "Active time").performClick();
        device.front().findViewById(R.id.widget_done_button).performClick();
        device.settle(2000);

        // The main screen's activity tiles: the four shown before and the new one.
        assertEquals(5, ((AdapterView<?>) device.front().findViewById(R.id.gridView)).getAdapter().getCount());
        // Fetches the saved display document from the local server with a GET and an empty body,
        // then parses the JSON into an EventDocument.
        EventDocument saved = Serializers.getGson().fromJson(
                GuestMain.server(device.app, "GET", "/document/ae?docid=doc_key_display", ""), EventDocument.class);
        boolean active = false;
        for (DisplaySetting setting : saved.docData.display.getDisplaySetting()) {
            // A type of 0 marks an active setting, and only such settings are cast. The |= keeps
            // the result true once any setting matches.
            active |= setting.type == 0 && ((ActiveDisplaySetting) setting).modeId == AnalysisMode.ACTIVE_TIME.getValue()
                    && ((ActiveDisplaySetting) setting).isShowing;
        }
        assertTrue(active);
    }

    /**
     * Returns the showing checkbox in the row with the given title.
     */
    private static CheckBox check(ListView list, String title) {
        return (CheckBox) GuestMain.row(list, title).findViewById(R.id.showingCheckbox);
    }
}
