/*
 * Enumerates the analysis time spans, each with an integer code and a fixed English label.
 * getAnalysisPeriod returns UNKNOWN_PERIOD (-1) for unmatched codes. TOTAL_PERIODS_NUM has code 6,
 * equal to the number of periods from DAY_PERIOD to YEAR_PERIOD.
 */
package com.lanreza.analysis;

public enum AnalysisPeriod {
    UNKNOWN_PERIOD(-1, "None"),
    DAY_PERIOD(0, "Day"),
    WEEK_PERIOD(1, "Week"),
    MONTH_PERIOD(2, "Month"),
    THREE_MONTHS_PERIOD(3, "ThreeMonth"),
    SIX_MONTHS_PERIOD(4, "SixMonth"),
    YEAR_PERIOD(5, "Year"),
    TOTAL_PERIODS_NUM(6, "Total");


    private final int value;
    private final String bdiString;

    AnalysisPeriod(int value, String bdiString) {
        this.value = value;
        this.bdiString = bdiString;
    }

    public int getIntValue() {
        return value;
    }

    /**
     * Linear scan over values(); since every code is distinct, at most one constant matches.
     */
    public static AnalysisPeriod getAnalysisPeriod(int value) {
        for (AnalysisPeriod analysisPeriod : AnalysisPeriod.values() ) {
            if (analysisPeriod.getIntValue() == value) {
                return analysisPeriod;
            }
        }
        return UNKNOWN_PERIOD;
    }
    public String toBDIString() {
        return bdiString;
    }
}
