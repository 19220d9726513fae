/*
 * Holds the labels of one timing, keyed by timingLabel in BDILogs, so that stopping it logs under
 * the same category, action and label.
 */
package com.lanreza.bdilogger;

public class TimingInfo{
    public String timingLabel;
    public String action;
    public String category;
    public String label;

    public TimingInfo(String timingLabel, String action, String category, String label) {
        this.timingLabel = timingLabel;
        this.action = action;
        this.category = category;
        this.label = label;
    }
}
