/*
 * Wraps a day or year activity summary document as per-mode, per-section maps of mode time, steps,
 * distance and calories, and carries them across Android process boundaries. The document
 * constructor copies steps and mode time from the document's day or year summary and derives
 * distance and calories for each step section through the ActiveResultCalculator. addStepEvent and
 * addModeEvent then add live events into the same maps, keyed by hour of day for day documents and
 * by day number otherwise. getData merges these maps for one AnalysisMode, and getSum and
 * getAccumulatedDataList turn the result into a total or a running series. Parceling writes the
 * object's Gson JSON string and rebuilds it through ParcelableUtil, while the BDI methods send
 * each mode's map as 24 indexed attributes.
 */
package com.lanreza.data.event;

import android.os.Parcel;
import android.os.Parcelable;

import com.lanreza.analysis.AnalysisMode;
import com.lanreza.bdilogger.BDILogs;
import com.lanreza.data.api.EventType;
import com.lanreza.data.api.model.event.EventDocument;
import com.lanreza.data.api.model.event.mode.DocModeType;
import com.lanreza.data.util.DocUtil;
import com.lanreza.service.data.ActiveResultCalculator;
import com.lanreza.service.ipc.ParcelableUtil;
import com.lanreza.util.MapEntrySetHelper;
import com.valdato.data.Serializers;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentSkipListMap;

import org.joda.time.LocalDate;

import timber.log.Timber;

/**
 * Holds mutable summary state: the four outer maps are final references, but their inner maps are
 * filled by the constructor and later by the add methods, and timestamp moves forward as events
 * arrive.
 */
public class WrapActiveSummaryEvent implements Parcelable {

    /**
     * Outer key is the movement mode and inner key is the section id: the hour of the day for day
     * documents, or the day number from DocUtil.getDays for year documents. The value is the
     * amount accumulated in that section.
     */
    public final ConcurrentSkipListMap<DocModeType, ConcurrentSkipListMap<Integer, Float>> modeTime;
    public final ConcurrentSkipListMap<DocModeType, ConcurrentSkipListMap<Integer, Float>> steps;
    public final ConcurrentSkipListMap<DocModeType, ConcurrentSkipListMap<Integer, Float>> calories;
    public final ConcurrentSkipListMap<DocModeType, ConcurrentSkipListMap<Integer, Float>> distances;
    public final String docKey;
    /**
     * True only for instances built from a collection name, where the four maps, pokes and the
     * calculator are all null.
     */
    public final boolean isFakeDocument;
    public final boolean isDayDocument;
    /**
     * Taken unchanged from the summary document; no other method in this class reads or changes
     * it.
     */
    public final ConcurrentSkipListMap<Integer, Integer> pokes;
    public final EventType type;

    /**
     * Converts steps into distance, calories and base calories. It is null for fake documents, so
     * every conversion path depends on an instance built from a document.
     */
    private final ActiveResultCalculator mActiveResultCalculator;
    /**
     * Not final because addStepEvent and addModeEvent raise it to the newest event time.
     * isTodayDoc and the hour used as the starting finalIndex are both derived from it.
     */
    public long timestamp;

    public WrapActiveSummaryEvent(ActiveResultCalculator resultCalculator, EventDocument eventDocument) {
        docKey = eventDocument.docKey;
        mActiveResultCalculator = resultCalculator;
        timestamp = DocUtil.getRealTimestamp(eventDocument.docData.timestamp);
        type = eventDocument.docData.type;
        isDayDocument = eventDocument.docData.type==EventType.DAYSUMMARY;
        isFakeDocument = false;

        // Distances and calories start with no mode keys and only gain a key for each mode found
        // in the source steps. addDistance and addCalories therefore log a warning and skip any
        // mode the document did not carry.
        distances = new ConcurrentSkipListMap<>();
        calories = new ConcurrentSkipListMap<>();

        modeTime = new ConcurrentSkipListMap<>();
        steps = new ConcurrentSkipListMap<>();
        // Pre-seeding decides which modes are accepted: mode time takes WALK, RUN and BIKE, and
        // steps also take UNKNOWN. Copied or added values for any other mode are dropped, because
        // the code only writes into keys that already exist.
        modeTime.put(DocModeType.WALK, new ConcurrentSkipListMap<Integer, Float>());
        modeTime.put(DocModeType.RUN, new ConcurrentSkipListMap<Integer, Float>());
        modeTime.put(DocModeType.BIKE, new ConcurrentSkipListMap<Integer, Float>());
        steps.put(DocModeType.WALK, new ConcurrentSkipListMap<Integer, Float>());
        steps.put(DocModeType.RUN, new ConcurrentSkipListMap<Integer, Float>());
        steps.put(DocModeType.BIKE, new ConcurrentSkipListMap<Integer, Float>());
        steps.put(DocModeType.UNKNOWN, new ConcurrentSkipListMap<Integer, Float>());
        if(eventDocument==null){
            pokes = null;
        }else {
            ConcurrentSkipListMap<DocModeType, ConcurrentSkipListMap<Integer, Float>> source1;
            ConcurrentSkipListMap<DocModeType, ConcurrentSkipListMap<Integer, Float>> source2;
            if (eventDocument.docData.type == EventType.DAYSUMMARY) {
                source1 = eventDocument.docData.daySummary.modeTime;
                source2 = eventDocument.docData.daySummary.steps;
                pokes = eventDocument.docData.daySummary.pokes;
            } else {
                source1 = eventDocument.docData.yearSummary.modeTime;
                source2 = eventDocument.docData.yearSummary.steps;
                pokes = eventDocument.docData.yearSummary.pokes;
            }
            if (source2 != null) {
                for (Map.Entry<DocModeType, ConcurrentSkipListMap<Integer, Float>> stepsEntry : source2.entrySet()) {
                    DocModeType modeType = MapEntrySetHelper.getMode(stepsEntry.getKey(), DocModeType.WALK);
                    Map<Integer, Float> map = MapEntrySetHelper.getMap(stepsEntry.getValue());
                    // Steps are copied only into the seeded modes, but the distance and calorie
                    // maps below are built and stored for every mode present in the source.
                    if (MapEntrySetHelper.containsDocModeTypeKey(steps, modeType)) {
                        steps.get(modeType).putAll(map);
                    }

                    ConcurrentSkipListMap<Integer, Float> disMap = new ConcurrentSkipListMap<>();
                    ConcurrentSkipListMap<Integer, Float> calMap = new ConcurrentSkipListMap<>();
                    for (Map.Entry<Integer, Float> filed : map.entrySet()) {
                        int key = MapEntrySetHelper.getInt(filed.getKey(), 0);
                        float value = MapEntrySetHelper.getFloat(filed.getValue(), 0f);

                        float distanceValue;
                        float caloryValue;
                        // A day document's key is an hour, turned into an absolute time with the
                        // doc key through getTimeStamp; a year document's key is a day, turned
                        // into a time through getDayTimeStamp. The calculator thus receives the
                        // section's own time rather than the document timestamp.
                        if (eventDocument.docData.type == EventType.DAYSUMMARY) {
                            long realtime = DocUtil.getTimeStamp(eventDocument.docKey, (int) key);
                            distanceValue = mActiveResultCalculator.getStepDistanceAt(modeType, realtime, value);
                            caloryValue = mActiveResultCalculator.getStepCalorieAt(modeType, realtime, value);

                        } else {
                            long realTime = DocUtil.getDayTimeStamp(eventDocument.docKey, key);
                            distanceValue = mActiveResultCalculator.getStepDistanceAt(modeType, realTime, value);
                            caloryValue = mActiveResultCalculator.getStepCalorieAt(modeType, realTime, value);

                        }

                        // Each section is converted separately. For example, key 9 holding 1200
                        // steps stores getStepDistanceAt(mode, time of section 9, 1200) under key
                        // 9 in the distance map, and the calorie map gets the matching value.
                        disMap.put(key, distanceValue);
                        calMap.put(key, caloryValue);
                    }

                    // Each pass replaces the mode's distance and calorie maps outright. Source
                    // keys are unique, so each mode ends up with exactly one map built from its
                    // source steps.
                    distances.put(modeType, disMap);
                    calories.put(modeType, calMap);
                }
            }

            if (source1 != null) {
                for (Map.Entry<DocModeType, ConcurrentSkipListMap<Integer, Float>> modeEntry : source1.entrySet()) {
                    DocModeType modeType = MapEntrySetHelper.getMode(modeEntry.getKey(), DocModeType.WALK);
                    Map<Integer, Float> map = MapEntrySetHelper.getMap(modeEntry.getValue());
                    if (MapEntrySetHelper.containsDocModeTypeKey(modeTime, modeType)) {
                        modeTime.get(modeType).putAll(map);
                    }
                }
            }
        }
    }

    /**
     * Builds a placeholder that carries only the key and the type, which is inferred by
     * DocUtil.isDaySummaryDocKey. Its data maps are null, so the BDI setters send nothing for it.
     */
    public WrapActiveSummaryEvent(String fakeCollectionName) {
        docKey = fakeCollectionName;
        mActiveResultCalculator = null;
        isFakeDocument = true;
        isDayDocument = DocUtil.isDaySummaryDocKey(docKey);
        type = isDayDocument? EventType.DAYSUMMARY : EventType.YEARSUMMARY;
        modeTime = null;
        distances = null;
        steps = null;
        calories = null;
        pokes = null;
    }

    /**
     * Moves timestamp only forward, so an older event never pulls it back. The event's steps are
     * then added under its hour (day document) or day number (year document).
     */
    public void addStepEvent(StepEvent stepEvent) {
        if (timestamp < stepEvent.timestamp) {
            timestamp = stepEvent.timestamp;
        }

        int key;
        if (isDayDocument) {
            key = DocUtil.getHourInOneDay(stepEvent.timestamp);
        } else {
            key = DocUtil.getDays(new Date(stepEvent.timestamp));
        }
        addSteps(stepEvent.type, key, stepEvent.steps);
    }

    /**
     * Adds the step count to the section's running total, then derives distance and calories for
     * this increment only, not for the new total. For example, 100 existing steps plus 30 new
     * steps stores 130, while distance and calories each grow by the calculator's value for 30
     * steps. Steps are stored before the other two maps are checked, so a mode missing from
     * distances still records its steps.
     */
    private void addSteps(DocModeType type, int sectionId, float stamps) {
        ConcurrentSkipListMap<Integer, Float> map = steps.get(type);
        if (map == null) {
            Timber.w("Update steps invalid doc mode type = " + type);
            return;
        }

        float now = 0f;
        if (MapEntrySetHelper.containsIntKey(map, sectionId)) {
            now = map.get(sectionId);
        }

        map.put(sectionId, now + stamps);
        addDistance(type, sectionId, stamps);
        addCalories(type, sectionId, stamps);
    }

    private void addDistance(DocModeType type, int sectionId, float stamps) {
        ConcurrentSkipListMap<Integer, Float> map = distances.get(type);
        if (map == null) {
            Timber.w("Update distance invalid doc mode type = " + type);
            return;
        }
        // Unlike the constructor's getStepDistanceAt, this call passes no time, so live events and
        // document sections may be converted differently.
        float distance = mActiveResultCalculator.getStepDistance(type, stamps);
        float now = 0f;
        if (MapEntrySetHelper.containsIntKey(map, sectionId)) {
            now = map.get(sectionId);
        }
        map.put(sectionId, now + distance);
    }

    private void addCalories(DocModeType type, int sectionId, float stamps) {
        ConcurrentSkipListMap<Integer, Float> map = calories.get(type);
        if (map == null) {
            Timber.w("Update calories invalid doc mode type = " + type);
            return;
        }
        float calories = mActiveResultCalculator.getStepCalorie(type, stamps);
        float now = 0f;
        if (MapEntrySetHelper.containsIntKey(map, sectionId)) {
            now = map.get(sectionId);
        }
        map.put(sectionId, now + calories);
    }

    /**
     * Uses the same timestamp and section keying as addStepEvent, but adds the event duration into
     * mode time only.
     */
    public void addModeEvent(ModeEvent modeEvent) {
        if (timestamp < modeEvent.timestamp) {
            timestamp = modeEvent.timestamp;
        }

        int key;
        if (isDayDocument) {
            key = DocUtil.getHourInOneDay(modeEvent.timestamp);
        } else {
            key = DocUtil.getDays(new Date(modeEvent.timestamp));
        }
        addModeTime(modeEvent.type, key, modeEvent.duration);
    }

    private void addModeTime(DocModeType type, int sectionId, float time) {
        ConcurrentSkipListMap<Integer, Float> map = modeTime.get(type);
        if (map == null) {
            Timber.w("Update modetime invalid doc mode type = " + type);
            return;
        }
        float now = 0f;
        if (MapEntrySetHelper.containsIntKey(map, sectionId)) {
            now = map.get(sectionId);
        }
        map.put(sectionId, now + time);
    }

    /**
     * Single-mode cases return that mode's map as looked up by the helper. Combined cases build a
     * new map that sums every mode per section key; for example, WALK {9:100} and RUN {9:50,
     * 10:20} give {9:150, 10:20}. A mode without a case leaves the result null, and
     * getAccumulatedDataList checks for that.
     */
    public Map<Integer,Float> getData(AnalysisMode mode){
        Map<Integer, Float> dataMap = null;
        switch (mode) {
            case WALKING_TIME:
                dataMap = MapEntrySetHelper.getMapByDocModeType(modeTime, DocModeType.WALK);
                break;
            case RUNNING_TIME:
                dataMap = MapEntrySetHelper.getMapByDocModeType(modeTime, DocModeType.RUN);
                break;
            case CYCLING_TIME:
                dataMap = MapEntrySetHelper.getMapByDocModeType(modeTime, DocModeType.BIKE);
                break;
            case ACTIVE_TIME:
                // Mode time only ever holds WALK, RUN and BIKE, so active time is the per-section
                // sum of those three.
                dataMap = new ConcurrentSkipListMap<Integer, Float>();
                Set<Map.Entry<DocModeType, ConcurrentSkipListMap<Integer, Float>>> source = modeTime.entrySet();
                for (Map.Entry<DocModeType, ConcurrentSkipListMap<Integer, Float>> item : source) {
                    Map<Integer, Float> temp = MapEntrySetHelper.getMap(item.getValue());
                    for (Map.Entry<Integer, Float> field : temp.entrySet()) {
                        Integer key = MapEntrySetHelper.getInt(field.getKey(), 0);
                        float value = MapEntrySetHelper.getFloat(field.getValue(), 0f);
                        if (MapEntrySetHelper.containsIntKey(dataMap, key)) {
                            dataMap.put(key, dataMap.get(key) + value);
                        } else {
                            dataMap.put(key, value);
                        }
                    }
                }
                break;
            case TOTAL_STEP:
                // The step total also includes the UNKNOWN mode, because steps seed that key.
                dataMap = new ConcurrentSkipListMap<Integer, Float>();
                Set<Map.Entry<DocModeType, ConcurrentSkipListMap<Integer, Float>>> stepSource = steps.entrySet();
                for (Map.Entry<DocModeType, ConcurrentSkipListMap<Integer, Float>> item : stepSource) {
                    Map<Integer, Float> temp = MapEntrySetHelper.getMap(item.getValue());
                    for (Map.Entry<Integer, Float> field : temp.entrySet()) {
                        Integer key = MapEntrySetHelper.getInt(field.getKey(), 0);
                        float value = MapEntrySetHelper.getFloat(field.getValue(), 0f);
                        if (MapEntrySetHelper.containsIntKey(dataMap, key)) {
                            dataMap.put(key, dataMap.get(key) + value);
                        } else {
                            dataMap.put(key, value);
                        }
                    }
                }
                break;
            case TOTAL_DISTANCE:
                // Distances and calories hold whatever modes the source document had, so these
                // totals cover all of those modes.
                dataMap = new ConcurrentSkipListMap<Integer, Float>();
                Set<Map.Entry<DocModeType, ConcurrentSkipListMap<Integer, Float>>> distanceSource = distances.entrySet();
                for (Map.Entry<DocModeType, ConcurrentSkipListMap<Integer, Float>> item : distanceSource) {
                    Map<Integer, Float> temp = MapEntrySetHelper.getMap(item.getValue());
                    for (Map.Entry<Integer, Float> field : temp.entrySet()) {
                        Integer key = MapEntrySetHelper.getInt(field.getKey(), 0);
                        float value = MapEntrySetHelper.getFloat(field.getValue(), 0f);
                        if (MapEntrySetHelper.containsIntKey(dataMap, key)) {
                            dataMap.put(key, dataMap.get(key) + value);
                        } else {
                            dataMap.put(key, value);
                        }
                    }
                }
                break;
            case CALORIES_BURNED:
                dataMap = new ConcurrentSkipListMap<Integer, Float>();
                Set<Map.Entry<DocModeType, ConcurrentSkipListMap<Integer, Float>>> caloriesSource = calories.entrySet();
                for (Map.Entry<DocModeType, ConcurrentSkipListMap<Integer, Float>> item : caloriesSource) {
                    Map<Integer, Float> temp = MapEntrySetHelper.getMap(item.getValue());
                    for (Map.Entry<Integer, Float> field : temp.entrySet()) {
                        Integer key = MapEntrySetHelper.getInt(field.getKey(), 0);
                        float value = MapEntrySetHelper.getFloat(field.getValue(), 0f);
                        if (MapEntrySetHelper.containsIntKey(dataMap, key)) {
                            dataMap.put(key, dataMap.get(key) + value);
                        } else {
                            dataMap.put(key, value);
                        }
                    }
                }
                break;
            case NONE:
                dataMap = new ConcurrentSkipListMap<Integer, Float>();
                break;
        }
        return dataMap;
    }

    /**
     * Sums every section of getData for the mode; NONE yields an empty map and so a sum of 0.
     */
    public float getSum(AnalysisMode mode){
        float output = 0;
        Map<Integer, Float> data = getData(mode);
        for(Map.Entry<Integer, Float> item : data.entrySet()){
            output += MapEntrySetHelper.getFloat(item.getValue(), 0f);
        }
        return output;
    }

    /**
     * Returns a cumulative series that starts with a leading 0, so the first point is the baseline
     * before any section.
     */
    public ArrayList<Float> getAccumulatedDataList(AnalysisMode mode){
        ArrayList<Float> outputList = null;
        // Adds the walking, running and cycling series element by element. The walking list's
        // length sets the result length, and a shorter list contributes nothing past its end. Each
        // sub-list already starts with its own 0.
        if(mode == AnalysisMode.ACTIVE_TIME){
            ArrayList<Float>[] modeDatas = new ArrayList[3];
            outputList = new ArrayList();
            modeDatas[0] = getAccumulatedDataList(AnalysisMode.WALKING_TIME);
            modeDatas[1] = getAccumulatedDataList(AnalysisMode.RUNNING_TIME);
            modeDatas[2] = getAccumulatedDataList(AnalysisMode.CYCLING_TIME);
            for(int i = 0; i < modeDatas[0].size(); i++){
                float  temp = 0;
                for(int j = 0; j < 3; j++){
                    if(modeDatas[j].size()> i) {
                        temp += modeDatas[j].get(i);
                    }
                }
                outputList.add(temp);
            }

        }else {
            // The series covers sections 0 to 23 for a day or 0 to 364 for a year; keys at or
            // above the limit are never read.
            int limit;
            if (isDayDocument) {
                limit = 24;
            } else {
                limit = 365;
            }

            // finalIndex starts at the hour of timestamp and is raised to the highest section
            // holding data. It is only used when isTodayDoc is true.
            int finalIndex = DocUtil.getHourInOneDay(timestamp);
            float[] datas = new float[limit];
            Map<Integer, Float> data = getData(mode);
            if (data == null) return null;

            // Builds a running sum in which a missing section repeats the previous value. For
            // example, data {0:5, 2:10} gives 5, 5, 15, 15 and so on.
            for (int i = 0; i < limit; i++) {
                if(i ==0){
                    if (MapEntrySetHelper.containsIntKey(data, i)) {
                        datas[i] = data.get(i);
                    }else {
                        datas[i] = 0f;
                    }
                }else {
                    if (MapEntrySetHelper.containsIntKey(data, i)) {
                        if (i > finalIndex) {
                            finalIndex = i;
                        }
                        datas[i] = datas[i - 1] + data.get(i);
                    } else {
                        datas[i] = datas[i - 1];
                    }
                }
            }

            // The leading 0 gives limit + 1 values for a past document, or finalIndex + 2 values
            // for today's document.
            outputList = new ArrayList<Float>();
            outputList.add(0f);
            // For today's day document the series stops at finalIndex, so hours after the latest
            // data or the timestamp hour are left out. For example, a 14:xx timestamp with data up
            // to hour 14 gives 16 values.
            if(isTodayDoc()){
                if (mode == AnalysisMode.CALORIES_BURNED) {
                    for (int i = 0; i < finalIndex; i++) {
                        // Base calories are added on top of each already accumulated value. Hours
                        // before finalIndex use getBaseCalorieNow(timestamp, i, 0), and the final
                        // hour uses the calculator's value for the current clock time.
                        datas[i] += mActiveResultCalculator.getBaseCalorieNow(timestamp, i, 0);
                    }
                    datas[finalIndex] += mActiveResultCalculator.getBaseCalorieNow(System.currentTimeMillis());

                }
                for(int i = 0; i <= finalIndex; i++){
                    outputList.add(datas[i]);
                }
            }else {
                if (mode == AnalysisMode.CALORIES_BURNED) {
                    for (int i = 0; i < limit; i++) {
                        datas[i] += mActiveResultCalculator.getBaseCalorieNow(timestamp, i, 0);
                    }

                }
                for(float f : datas){
                    outputList.add(f);
                }
            }
        }
        return outputList;
    }




    /**
     * True only for a day document whose key contains the timestamp's date in yyyy_MM_dd form,
     * where that date also equals today. Joda builds both LocalDate values in the default time
     * zone.
     */
    private boolean isTodayDoc(){
        boolean output = false;
        if(isDayDocument){
            LocalDate docDate = new LocalDate(timestamp);
            LocalDate now = new LocalDate(System.currentTimeMillis());
            if(docKey.contains(docDate.toString("yyyy_MM_dd")) && docDate.getYear()==now.getYear() && docDate.getDayOfYear()==now.getDayOfYear()){
                output = true;
            }
        }
        return output;
    }

    public ActiveResultCalculator getActiveResultCalculator() {
        return mActiveResultCalculator;
    }

    /**
     * Pairs with writeToParcel, which writes only the JSON string. The whole object is rebuilt
     * from that string and every field is copied from it, so any new field must also be copied
     * here.
     */
    public WrapActiveSummaryEvent(Parcel in) {
        WrapActiveSummaryEvent eventDocument = (WrapActiveSummaryEvent) ParcelableUtil.getParcelableObject(in, WrapActiveSummaryEvent.class);
        mActiveResultCalculator = eventDocument.mActiveResultCalculator;
        docKey = eventDocument.docKey;
        type = eventDocument.type;
        isDayDocument = eventDocument.isDayDocument;
        isFakeDocument = eventDocument.isFakeDocument;
        modeTime = eventDocument.modeTime;
        steps = eventDocument.steps;
        distances = eventDocument.distances;
        calories = eventDocument.calories;
        pokes = eventDocument.pokes;
        timestamp = eventDocument.timestamp;
    }

    @Override
    public String toString(){
        // The same Gson JSON serves as both the log text and the parcel payload, so a change to
        // the Gson setup changes the parcel format as well.
        return Serializers.getGson().toJson(this).toString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.toString());
    }

    public static final Parcelable.Creator<WrapActiveSummaryEvent> CREATOR
            = new Parcelable.Creator<WrapActiveSummaryEvent>() {
        @Override
        public WrapActiveSummaryEvent createFromParcel(Parcel in) {
            return new WrapActiveSummaryEvent(in);
        }
        @Override
        public WrapActiveSummaryEvent[] newArray(int size) {
            return new WrapActiveSummaryEvent[size];
        }
    };

    // region BDI Logging
    public void uploadBDILog(BDILogs bdilogs, long localID) {
        // Sends up to four logs in a fixed order: mode time, steps, distance, calories. Each
        // setter skips its map when it is null.
        setBDIModeTime(bdilogs, localID);
        setBDISteps(bdilogs, localID);
        setBDIDistance(bdilogs, localID);
        setBDICalories(bdilogs, localID);
    }

    public void setBDIModeTime(BDILogs bdiLogs, long localID) {
        if (null != modeTime) {
            sendBDILog(bdiLogs, "UploadModeTime", localID, modeTime);
        }
    }

    public void setBDISteps(BDILogs bdiLogs, long localID) {
        if (null != steps) {
            sendBDILog(bdiLogs, "UploadSteps", localID, steps);
        }
    }

    public void setBDIDistance(BDILogs bdiLogs, long localID) {
        if (null != distances) {
            sendBDILog(bdiLogs, "UploadDistance", localID, distances);
        }
    }

    public void setBDICalories(BDILogs bdiLogs, long localID) {
        if (null != calories) {
            sendBDILog(bdiLogs, "UploadCalories", localID, calories);
        }
    }

    private void sendBDILog(BDILogs bdiLogs, String event, long localID,
                            ConcurrentSkipListMap<DocModeType, ConcurrentSkipListMap<Integer, Float>> type) {
        // Sends one log per mode, labelled with the mode's enum name. Each log carries attributes
        // for the string indexes 0 to 23, and a missing section is written as "0". Keys outside
        // that range, such as year-document day numbers above 23, are not sent.
        for (Map.Entry<DocModeType, ConcurrentSkipListMap<Integer, Float>> entry : type.entrySet()) {
            String label = entry.getKey().name();
            ConcurrentSkipListMap<Integer, Float> valueMap = entry.getValue();
            List<BDILogs.Attribute> list = new ArrayList<>();
            // Force extend to 24, 0-23
            for (int i = 0; i < 24; i++) {
                String value;
                if (valueMap.containsKey(i)) {
                    value = Float.toString(valueMap.get(i));
                } else {
                    value = "0";
                }
                list.add(new BDILogs.Attribute(Integer.toString(i), value));
            }
            bdiLogs.sendLog("BDI_FunFit_WrapActiveSummaryEvent", event, label, localID, list);
        }
    }
    // endregion
}
