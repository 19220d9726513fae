/*
 * Checks that ActiveRecordPreference survives a Parcel round trip and a Gson round trip through
 * shared preferences. It also checks that buildFrom resets a preference stamped on an earlier day
 * to its defaults.
 */
package com.lanreza.data.social;

import android.content.Context;
import android.os.Parcel;
import android.text.format.DateUtils;

import com.valdato.data.Serializers;
import com.valdato.data.prefs.GsonLocalSetting;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.lanreza.analysis.AnalysisMode.CALORIES_BURNED;
import static com.lanreza.analysis.AnalysisMode.TOTAL_STEP;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ActiveRecordPreferenceTest {

    @Test
    public void todaysGoalCrossesTheServiceAsJsonAndStartsAfreshOnANewDay() {
        ActiveRecordPreference today = new ActiveRecordPreference(System.currentTimeMillis());
        today.setTodayTarget(TOTAL_STEP, 8000);
        // A calorie target of 1 does not come back from the parcel: it reads back as -1.
        today.setTodayTarget(CALORIES_BURNED, 1);
        today.setLastRecord(TOTAL_STEP, 6000f);
        today.addGoaledMessage("7,2;");
        Parcel parcel = Parcel.obtain();
        today.writeToParcel(parcel, 0);
        // The parcel must be rewound before reading; otherwise createFromParcel would start after
        // the written data.
        parcel.setDataPosition(0);
        ActiveRecordPreference read = ActiveRecordPreference.CREATOR.createFromParcel(parcel);
        assertEquals(8000, read.getTodayTarget(TOTAL_STEP));
        assertEquals(-1, read.getTodayTarget(CALORIES_BURNED));
        assertEquals(6000f, read.getLastRecord(TOTAL_STEP), 0f);
        assertEquals("7,2;", read.getGoaledMessage());

        GsonLocalSetting stored = new GsonLocalSetting(Serializers.getGson(), RuntimeEnvironment.getApplication()
                .getSharedPreferences("remote-pref", Context.MODE_MULTI_PROCESS), "active_record_setting", false);
        stored.setGsonString(today);
        // Stamped today, the stored 8000 comes back unchanged.
        assertEquals(8000, ActiveRecordPreference.buildFrom(stored).getTodayTarget(TOTAL_STEP));
        ActiveRecordPreference yesterday = new ActiveRecordPreference(System.currentTimeMillis() - DateUtils.DAY_IN_MILLIS);
        yesterday.setTodayTarget(TOTAL_STEP, 8000);
        stored.setGsonString(yesterday);
        // Stamped a day earlier, buildFrom drops the stored 8000 and returns the default of 5000.
        assertEquals(5000, ActiveRecordPreference.buildFrom(stored).getTodayTarget(TOTAL_STEP));
        // The goaled message of the stored copy reads back empty, since yesterday's preference
        // never set one.
        assertEquals("", stored.get(ActiveRecordPreference.class).getGoaledMessage());
    }
}
