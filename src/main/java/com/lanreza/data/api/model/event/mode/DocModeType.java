/*
 * Maps each activity mode to a fixed int code, looks a mode up from its code, and turns an idle
 * duration into one of three idle levels.
 */
package com.lanreza.data.api.model.event.mode;

public enum DocModeType {

    UNKNOWN(0),
    WALK(1),
    RUN(2),
    BIKE(3),
    IDLE_1(4),
    DISABLED(5),
    SURPASSING(6),
    IDLE_2(7),
    IDLE_3(8),
    NUM_MODE(9);

    /**
     * Returns the numeric code, such as "2" for RUN, not the constant name; use name() when the
     * label is needed.
     */
    @Override
    public String toString() {
        return Integer.toString(value);
    }

    private DocModeType(int value)
    {
        this.value = value;
    }

    public int getIntValue()
    {
        return value;
    }

    /**
     * Linear search over the constants; any code with no match, such as 42, gives UNKNOWN rather
     * than null.
     */
    public static DocModeType get(int v) {

        for (DocModeType i : DocModeType.values()) {
            if (i.value == v) return i;
        }

        return DocModeType.UNKNOWN;
    }

    /**
     * Checks the thresholds from longest to shortest. For example, 300000 ms (5 minutes) is above
     * 240000 but not above 360000, so it returns IDLE_2. Any duration of 120000 ms or less returns
     * null.
     */
    public static DocModeType isIdleType(long milliSecond) {
        if (milliSecond > 6 * 60 * 1000) return DocModeType.IDLE_3;
        else if (milliSecond > 4 * 60 * 1000) return DocModeType.IDLE_2;
        else if (milliSecond > 2 * 60 * 1000) return DocModeType.IDLE_1;
        return null;
    }

    public boolean isStillType() {
        return value == UNKNOWN.value || value == IDLE_1.value || value == IDLE_2.value
                || value == IDLE_3.value;
    }

    private final int value;

}
