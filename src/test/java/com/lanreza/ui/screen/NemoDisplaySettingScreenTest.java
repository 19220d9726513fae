/*
 * Drives the display-setting screen as a guest and checks that its edits land in three places: the
 * main screen's text, the display document the local server stores, and the step target in the
 * goal preference. The steps target is set through the row's target dialog and the walking-time
 * tile is removed through its confirm dialog. The screen's Done button then saves both.
 */
package com.lanreza.ui.screen;

import android.content.Context;
import android.widget.EditText;
import android.widget.ListView;

import com.aiqidi.nemo.R;
import com.lanreza.analysis.AnalysisMode;
import com.lanreza.data.api.model.event.EventDocument;
import com.lanreza.data.social.ActiveRecordPreference;
import com.lanreza.ui.view.data.ActiveDisplaySetting;
import com.lanreza.ui.view.data.DisplaySetting;
import com.valdato.data.Serializers;
import com.valdato.data.prefs.GsonLocalSetting;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import host.Device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class NemoDisplaySettingScreenTest {

    /** Drawer item 1: a new step goal and a removed tile are saved and shown on the main screen. */
    @Test
    public void goals() throws Exception {
        Device device = GuestMain.open();
        GuestMain.drawer(device, 1);
        ListView list = (ListView) device.front().findViewById(R.id.list_displaysetting);
        assertTrue(GuestMain.find(list, "Robot") != null);

        GuestMain.row(list, "Steps").findViewById(R.id.item_set_target).performClick();
        device.settle(300);
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.target_edit_text)).setText("8000");
        GuestMain.tap(device, "Done");
        GuestMain.row(list, "Walking time").findViewById(R.id.item_delete).performClick();
        device.settle(300);
        // This Done confirms the dialog that item_delete opened; the earlier tap already closed
        // the target dialog.
        GuestMain.tap(device, "Done");
        device.front().findViewById(R.id.widget_done_button).performClick();
        device.settle(2000);

        String screen = device.screen();
        assertTrue(screen.contains("NemoMainView") && screen.contains("\"8000 Steps\""));
        assertFalse(screen.contains("Walking time"));
        EventDocument saved = Serializers.getGson().fromJson(
                GuestMain.server(device.app, "GET", "/document/ae?docid=doc_key_display", ""), EventDocument.class);
        int found = 0;
        for (DisplaySetting setting : saved.docData.display.getDisplaySetting()) {
            // Only settings of type 0 are cast to ActiveDisplaySetting; any other entry adds
            // nothing to the count.
            ActiveDisplaySetting active = setting.type == 0 ? (ActiveDisplaySetting) setting : null;
            if (active != null && active.modeId == AnalysisMode.TOTAL_STEP.getValue() && active.target == 8000) found++;
            if (active != null && active.modeId == AnalysisMode.WALKING_TIME.getValue() && !active.isShowing) found++;
        }
        // Exactly 2 means one steps setting with target 8000 and one hidden walking-time setting;
        // a duplicate of either would raise the count and fail.
        assertEquals(2, found);
        // Today's goal is judged again against the new target.
        ActiveRecordPreference goal = new GsonLocalSetting(Serializers.getGson(), device.app.getSharedPreferences(
                "remote-pref", Context.MODE_MULTI_PROCESS), "active_record_setting", false).get(ActiveRecordPreference.class);
        assertEquals(8000, goal.getTodayTarget(AnalysisMode.TOTAL_STEP));
    }
}
