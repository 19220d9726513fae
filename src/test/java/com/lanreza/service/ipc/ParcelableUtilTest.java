/*
 * Checks that each Parcelable type that the service hands over keeps its values after a trip
 * through a Parcel. roundTrip writes a value, rewinds the parcel and rebuilds the value through
 * the class's CREATOR. The single test compares fields or getters for step and mode events, a day
 * summary document, a wrapped summary event, an active record preference and a display preference.
 */
package com.lanreza.service.ipc;

import android.os.Parcel;
import android.os.Parcelable;

import com.lanreza.analysis.AnalysisMode;
import com.lanreza.data.api.EventType;
import com.lanreza.data.api.model.event.DocData;
import com.lanreza.data.api.model.event.EventDocument;
import com.lanreza.data.api.model.event.mode.DocModeType;
import com.lanreza.data.api.model.event.profile.DocDataDisplayPreference;
import com.lanreza.data.api.model.event.summary.DocDataActiveSummary;
import com.lanreza.data.event.ModeEvent;
import com.lanreza.data.event.StepEvent;
import com.lanreza.data.event.WrapActiveSummaryEvent;
import com.lanreza.data.social.ActiveRecordPreference;
import com.lanreza.service.data.ActiveResultCalculator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** What the service hands over its binder travels as one JSON string each way. */
@RunWith(RobolectricTestRunner.class)
public class ParcelableUtilTest {

    /**
     * Looks CREATOR up by reflection, which is why the cast is unchecked. getField finds only a
     * public field, and get(null) works because the field is static. A class without a public
     * CREATOR fails with a ReflectiveOperationException.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Parcelable> T roundTrip(T value) throws ReflectiveOperationException {
        Parcel parcel = Parcel.obtain();
        value.writeToParcel(parcel, 0);
        // Rewinding is needed because writing leaves the position at the end of the data, where
        // createFromParcel would find nothing to read.
        parcel.setDataPosition(0);
        Parcelable.Creator<T> creator = (Parcelable.Creator<T>) value.getClass().getField("CREATOR").get(null);
        T copy = creator.createFromParcel(parcel);
        // The copy is already built, so the parcel can go back to the pool.
        parcel.recycle();
        return copy;
    }

    @Test
    public void eventsDocumentsAndPreferencesSurviveTheParcel() throws ReflectiveOperationException {
        StepEvent step = roundTrip(new StepEvent(1234L, DocModeType.RUN, 42f));
        assertEquals(1234L, step.timestamp);
        assertEquals(DocModeType.RUN, step.type);
        // A delta of 0 demands exact float equality, which holds because the copy is read back
        // from the very value that was written.
        assertEquals(42f, step.steps, 0f);
        ModeEvent mode = roundTrip(new ModeEvent(99L, DocModeType.WALK, 1.5f));
        assertEquals(DocModeType.WALK, mode.type);
        assertEquals(1.5f, mode.duration, 0f);

        DocData data = new DocData.Builder(new DocDataActiveSummary(), EventType.DAYSUMMARY).setTimeStamp(System.currentTimeMillis()).build();
        // One walk entry of 300 steps and one run mode time of 12 are the only data, so the total
        // and the per-type value after the trip must equal them exactly.
        data.daySummary.addSteps(DocModeType.WALK, 9, 300f);
        data.daySummary.addModeTime(DocModeType.RUN, 10, 12f);
        EventDocument doc = roundTrip(new EventDocument("sum_2026_12_12", data));
        assertEquals("sum_2026_12_12", doc.docKey);
        assertEquals(300f, doc.docData.daySummary.getTotalSteps(), 0f);
        assertEquals(12f, doc.docData.daySummary.getModetimeTotalDataByType(DocModeType.RUN), 0f);

        // The wrapped event must give the same 300 steps as its document, and it must still know
        // it wraps a day document.
        WrapActiveSummaryEvent wrap = roundTrip(new WrapActiveSummaryEvent(new ActiveResultCalculator(null), doc));
        assertEquals(300f, wrap.getSum(AnalysisMode.TOTAL_STEP), 0f);
        assertTrue(wrap.isDayDocument);

        ActiveRecordPreference record = new ActiveRecordPreference(5L);
        record.setLastRecord(AnalysisMode.TOTAL_STEP, 8000f);
        // The goaled message is compared as a verbatim string after the trip.
        record.addGoaledMessage("1,2;");
        ActiveRecordPreference recordCopy = roundTrip(record);
        assertEquals(8000f, recordCopy.getLastRecord(AnalysisMode.TOTAL_STEP), 0f);
        assertEquals("1,2;", recordCopy.getGoaledMessage());

        DocDataDisplayPreference display = new DocDataDisplayPreference();
        // No fixed value is expected: the default target only has to match its copy.
        assertEquals(display.getActiveTarget(AnalysisMode.TOTAL_STEP),
                roundTrip(display).getActiveTarget(AnalysisMode.TOTAL_STEP));
    }
}
