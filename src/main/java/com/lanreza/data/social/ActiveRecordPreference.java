/*
 * Holds one day's step-goal state for each analysis mode: the daily target, goal-reached and
 * new-record flags, and the last record, plus the time of the last new record and a message built
 * up over the day. Each map is keyed by AnalysisMode.getValue(), and the setters act only on
 * TOTAL_STEP, with setLastRecord also taking TOTAL_DISTANCE. buildFrom loads the saved copy
 * through GsonLocalSetting and drops any copy from an earlier day. The object crosses process
 * boundaries by writing its Gson JSON as one parcel string and reading that string back through
 * ParcelableUtil.
 */
package com.lanreza.data.social;

import android.os.Parcel;
import android.os.Parcelable;

import com.lanreza.analysis.AnalysisMode;
import com.lanreza.service.ipc.ParcelableUtil;
import com.valdato.data.Serializers;
import com.valdato.data.prefs.GsonLocalSetting;

import java.util.HashMap;

import org.joda.time.LocalDate;

public final class ActiveRecordPreference implements Parcelable {
	HashMap<Integer, Boolean> todayNewRecord;
	HashMap<Integer, Boolean> todayGoal;
	HashMap<Integer, Integer> todayTarget;
	HashMap<Integer, Float> lastRecord;
	
	long lastNewRecordStamp;
	
	String goaledMessage;
	
	long timestamp;
	
	public ActiveRecordPreference(long timestamp) {
		this.timestamp = timestamp;
		lastNewRecordStamp = 0;
		resetTodayTarget();
		resetTodayGoal();
		resetTodayNewRecord();
		resetLastRecord();
		goaledMessage = "";
	}
	
	/**
	 * Loads the saved copy, then replaces it with a fresh one stamped now and saves that back when
	 * none exists, any map is null, or its day is not today. For example, a copy saved yesterday
	 * comes back with target 5000, both flags false, last record 0, lastNewRecordStamp 0 and an
	 * empty message.
	 */
	public static ActiveRecordPreference buildFrom(GsonLocalSetting activeRecordPrefenceSetting){
		ActiveRecordPreference preference = activeRecordPrefenceSetting.get(ActiveRecordPreference.class);
		if (preference == null || preference.hasNull() || preference.getDate().compareTo(new LocalDate()) != 0){
			preference = new ActiveRecordPreference(System.currentTimeMillis());
			activeRecordPrefenceSetting.setGsonString(preference);
		}
		return preference;
	}
	public boolean hasNull(){
		return todayNewRecord == null || todayGoal == null || todayTarget == null || lastRecord == null;
	}
	/**
	 * Gives the calendar day of timestamp in Joda's default time zone; buildFrom compares this
	 * with today.
	 */
	public LocalDate getDate(){
		return new LocalDate(timestamp);
	}
	public long getLastBreakRecordTime(){
		return lastNewRecordStamp;
	}
	
	/**
	 * Only TOTAL_STEP is stored here, and any other mode is ignored without error.
	 */
	public void setTodayTarget(AnalysisMode mode, int target){
		switch (mode){
			case TOTAL_STEP:
				todayTarget.put(mode.getValue(), target);
				break;
		}
	}

	/**
	 * Rebuilds a null map with the 5000 default before reading it; any mode other than TOTAL_STEP
	 * returns -1.
	 */
	public int getTodayTarget(AnalysisMode mode) {
		int result = -1;
		if (todayTarget == null)
			resetTodayTarget();
		switch (mode){
			case TOTAL_STEP:
				result = todayTarget.get(mode.getValue());
				break;
		}
		return result;
	}

	/**
	 * Returns fixed values: 5000 for TOTAL_STEP and 1000000 for every other mode.
	 */
	public int getMinRecord(AnalysisMode mode){
		switch (mode){
			case TOTAL_STEP:
				return 5000;
			default:
				return 1000000;
		}
	};
	
	public void setTodayGoal(AnalysisMode mode, boolean isGoal){
		switch (mode){
			case TOTAL_STEP:
				todayGoal.put(mode.getValue(), isGoal);
				break;
		}
	}
	
	/**
	 * Only a true flag moves lastNewRecordStamp to the current time; false clears the flag but
	 * keeps the earlier stamp.
	 */
	public void setTodayNewRecord(AnalysisMode mode, boolean isGoal){
		switch (mode){
			case TOTAL_STEP:
				if (isGoal) lastNewRecordStamp = System.currentTimeMillis();
				todayNewRecord.put(mode.getValue(), isGoal);
				break;
		}
	}

	public void setLastRecord(AnalysisMode mode, float target){
		switch (mode){
			case TOTAL_STEP:
			case TOTAL_DISTANCE:
				lastRecord.put(mode.getValue(), target);
				break;
		}
	}

	public float getLastRecord(AnalysisMode mode) {
		float result = 0;
		if (lastRecord == null)
			resetLastRecord();
		switch (mode){
			case TOTAL_STEP:
			case TOTAL_DISTANCE:
				// For TOTAL_DISTANCE there is no entry until setLastRecord is called for that mode,
				// so the result stays 0 until then.
				Float value = lastRecord.get(mode.getValue());
				if (value != null)
					result = value;
				break;
		}
		return result;
	}

	public String getGoaledMessage(){
		return goaledMessage; 
	}

	public void setGoaledMessage(String message){
		goaledMessage = message;
	}
	
	/**
	 * Appends to the current text, which is empty after construction, so repeated calls build the
	 * message up in order.
	 */
	public void addGoaledMessage(String message){
		goaledMessage += message;
	}

  // Reset
	private void resetTodayTarget(){
		// Each reset replaces the whole map and seeds only the TOTAL_STEP key, which is the entry
		// the getters rely on.
		todayTarget = new HashMap<Integer, Integer>();
		todayTarget.put(AnalysisMode.TOTAL_STEP.getValue(), 5000);
	}

	private void resetTodayGoal(){
		todayGoal = new HashMap<Integer, Boolean>();
		todayGoal.put(AnalysisMode.TOTAL_STEP.getValue(), false);
	}

	public void resetTodayNewRecord(){
		todayNewRecord = new HashMap<Integer, Boolean>();
		todayNewRecord.put(AnalysisMode.TOTAL_STEP.getValue(), false);
	}

	public void resetLastRecord(){
		lastRecord = new HashMap<Integer, Float>();
		lastRecord.put(AnalysisMode.TOTAL_STEP.getValue(), 0f);
	}

	@Override
	public String toString(){
		return Serializers.getGson().toJson(this).toString();
	}
	
	public void setLastRecordTime(long time){
		lastNewRecordStamp = time;
	}

	// parcel
	@Override
	public int describeContents() {
		return 0;
	}
	
	/**
	 * Writes the whole object as a single Gson JSON string, the same text toString returns.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(toString());
	}
	
	/**
	 * ParcelableUtil decodes the parcel string into a temporary instance, and its fields,
	 * including the map references, are taken over one by one.
	 */
	public ActiveRecordPreference(Parcel in){
		ActiveRecordPreference tempEvent = (ActiveRecordPreference) ParcelableUtil.getParcelableObject(in, ActiveRecordPreference.class);
		
		timestamp = tempEvent.timestamp;
		lastNewRecordStamp = tempEvent.lastNewRecordStamp;

		todayNewRecord = tempEvent.todayNewRecord;
		todayGoal = tempEvent.todayGoal;
		todayTarget = tempEvent.todayTarget;
		lastRecord = tempEvent.lastRecord;
		
		goaledMessage = tempEvent.goaledMessage;
	}
	
	public static final Parcelable.Creator<ActiveRecordPreference> CREATOR = new Parcelable.Creator<ActiveRecordPreference>() {
        public ActiveRecordPreference createFromParcel(Parcel in) {
            return new ActiveRecordPreference(in);
        }

        public ActiveRecordPreference[] newArray(int size) {
            return new ActiveRecordPreference[size];
        }
    };
}
