/*
 * Checks that the main screen's tile settings survive a Gson round trip with the shared Gson from
 * Serializers. A default display preference is written with a changed step goal, then read back
 * with its types, goals and visibility. A hand-written stored array shows how odd entries are
 * read: cycling time, friends with a missing or null social id, and an unknown type.
 */
package com.lanreza.data.api.converter;

import com.google.gson.Gson;
import com.lanreza.analysis.AnalysisMode;
import com.lanreza.data.api.model.event.profile.DocDataDisplayPreference;
import com.lanreza.ui.view.data.ActiveDisplaySetting;
import com.lanreza.ui.view.data.DisplaySetting;
import com.lanreza.ui.view.data.FriendDisplaySetting;
import com.valdato.data.Serializers;

import org.joda.time.LocalDate;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DisplaySettingJsonTest {
    private final Gson gson = Serializers.getGson();

    @Test
    public void tilesKeepTheirGoalsAndVisibilityThroughJson() {
        DocDataDisplayPreference preference = new DocDataDisplayPreference();
        ((ActiveDisplaySetting) preference.getDisplaySetting()[1]).target = 8000;
        String json = gson.toJson(preference);
        // The written preference carries today's date as a yyyyMMdd string under "time", so this
        // check depends on the clock when the JSON is written.
        assertTrue(json.contains("\"time\":\"" + new LocalDate().toString("yyyyMMdd") + "\""));

        DisplaySetting[] read = gson.fromJson(json, DocDataDisplayPreference.class).getDisplaySetting();
        ActiveDisplaySetting steps = (ActiveDisplaySetting) read[1];
        assertEquals(AnalysisMode.TOTAL_STEP.getValue(), steps.modeId);
        assertEquals(8000, steps.target);
        assertTrue(steps.isShowing);
        // These checks rely on the default array's layout: a hidden active tile at index 3 and a
        // friend tile at index 7 whose guid and social id match.
        assertFalse(((ActiveDisplaySetting) read[3]).isShowing);
        assertEquals(1234L, ((FriendDisplaySetting) read[7]).guid);
        assertEquals("1234", ((FriendDisplaySetting) read[7]).socialId);
    }

    @Test
    public void storedTilesAreReadLeniently() {
        // A type 5 entry stands for a type the reader does not know.
        DisplaySetting[] read = gson.fromJson("[{\"type\":0,\"modeId\":7,\"target\":30,\"isShowing\":true},"
                + "{\"type\":1,\"guid\":42},{\"type\":5},{\"type\":1,\"guid\":43,\"socialId\":null}]", DisplaySetting[].class);
        // Cycling time never shows; a friend without a social id, or with a null one, gets an empty one; an unknown type is nothing.
        assertFalse(((ActiveDisplaySetting) read[0]).isShowing);
        assertEquals("", ((FriendDisplaySetting) read[1]).socialId);
        assertNull(read[2]);
        assertEquals("", ((FriendDisplaySetting) read[3]).socialId);
    }
}
