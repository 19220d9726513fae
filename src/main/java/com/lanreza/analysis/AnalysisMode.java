/*
 * Lists the selectable activity metrics. Each one carries a numeric value, title and unit string
 * resources, and a fixed English label returned by toBDIString. Display text is read from the app
 * context on every call, so titles and units come from the current resources. Lookups by number or
 * by title return NONE when nothing matches.
 */
package com.lanreza.analysis;

import com.aiqidi.nemo.R;
import com.lanreza.NemoApp;

public enum AnalysisMode {
    NONE(0, R.string.active_item_none_tittle, R.string.active_item_none_unit, "None"),
    CALORIES_BURNED(1, R.string.active_item_calories_burned_title,
			R.string.active_item_calories_burned_unit, "Calories"),
    TOTAL_STEP(2, R.string.active_item_total_steps_unit, R.string.active_item_total_steps_unit, "Steps"),
    TOTAL_DISTANCE(3, R.string.active_item_total_distance_title,
			R.string.active_item_total_distance_unit, "Distance"),
    ACTIVE_TIME(4, R.string.active_item_active_time_title, R.string.active_item_total_active_time_unit, "ActiveTime"),
	WALKING_TIME(5, R.string.active_item_walking_time_title, R.string.active_item_total_active_time_unit, "WalkingTime"),
	RUNNING_TIME(6, R.string.active_item_running_time_title, R.string.active_item_total_active_time_unit, "RunningTime"),
	CYCLING_TIME(7, R.string.active_item_cycling_time_title, R.string.active_item_total_active_time_unit, "CyclingTime");

    private final int value;
	private final int modeID;
    private final int unitID;
    private final String bdiString;

	/**
	 * strId is the title resource and is stored as modeID; getTitle and toString both read it.
	 */
	AnalysisMode(int value, int strId, int unitId, String bdiString) {
        this.value = value;
		this.modeID = strId;
        this.unitID = unitId;
        this.bdiString = bdiString;
    }

    public int getValue() {
        return value;
    }

	public String getTitle() {
		return NemoApp.getContext().getString(modeID);
	}

    public String getUnit() {
		return NemoApp.getContext().getString(unitID);
    }

    public String getImperialUnit() {
        // Only TOTAL_DISTANCE switches to the mile unit string; every other mode returns its usual
        // unit.
        if (value == AnalysisMode.TOTAL_DISTANCE.getValue()) {
            return NemoApp.getContext().getString(R.string.active_item_total_distance_unit_mile);
        } else {
            return NemoApp.getContext().getString(unitID);
        }
    }

    public static AnalysisMode getMode(int value) {
        for (AnalysisMode mode : AnalysisMode.values()) {
            if (mode.getValue() == value) {
                return mode;
            }
        }
        return AnalysisMode.NONE;
    }

    /**
     * Compares against the localized title, so a title in any other language, or an unknown name,
     * yields NONE.
     */
    public static AnalysisMode getMode(String modeName) {
        for (AnalysisMode mode : AnalysisMode.values()) {
            if (mode.getTitle().contentEquals(modeName)) {
                return mode;
            }
        }
        return AnalysisMode.NONE;
    }

    @Override
    public String toString() {
        // Returns the localized title, the same text as getTitle, not the constant name.
        return NemoApp.getContext().getString(modeID);
    }

    public String toBDIString() {
        return bdiString;
    }
}
