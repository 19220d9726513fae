package com.lanreza.util;

import com.lanreza.analysis.AnalysisMode;
import com.lanreza.data.api.model.event.mode.DocModeType;
import com.lanreza.data.event.WrapActiveSummaryEvent;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * The robot friend, who walks today as the user walked yesterday: its curve holds the running
 * step total at each hour of the day, from 0:00 to 24:00.
 */
public final class RobotUtil {
    /** Hourly steps from which the robot counts as running. */
    private static final float RUN_STEPS_PER_HOUR = 6000f;
    /** Hourly steps of the sample day shown in the instructions. */
    private static final float[] SAMPLE_HOURLY_STEPS = {0, 0, 0, 0, 0, 0, 0, 300, 600, 200, 150, 150,
            400, 300, 150, 150, 200, 400, 500, 300, 200, 100, 50, 0};

    /** Returns the robot's step total at this time of day, between two hourly totals. */
    public static int getNowStep(ArrayList<Float> steps) {
        if (steps == null || steps.isEmpty()) {
            return 0;
        }
        Calendar now = Calendar.getInstance();
        int hour = now.get(Calendar.HOUR_OF_DAY);
        // A list too short for the hour after this one gives the last total.
        if (hour + 1 >= steps.size()) {
            return Math.round(steps.get(steps.size() - 1));
        }
        float fraction = now.get(Calendar.MINUTE) / 60f;
        // With the sample day at 8:30 the result is 300 + (900 - 300) * 0.5 = 600.
        return Math.round(steps.get(hour) + (steps.get(hour + 1) - steps.get(hour)) * fraction);
    }

    /** Returns what the robot does in this hour: idle, walking or running. */
    public static DocModeType getNowMode(ArrayList<Float> steps) {
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        // An empty or short list also ends here, as the robot idling.
        if (steps == null || hour + 1 >= steps.size()) {
            return DocModeType.IDLE_1;
        }
        // This hour's steps are the difference between the totals at its start and at its end.
        float hourSteps = steps.get(hour + 1) - steps.get(hour);
        if (hourSteps <= 0) {
            return DocModeType.IDLE_1;
        }
        // The sample day never reaches 6000 steps in an hour, so its robot only walks.
        return hourSteps >= RUN_STEPS_PER_HOUR ? DocModeType.RUN : DocModeType.WALK;
    }

    /** The robot's day, as stored in its setting. */
    public static class RobotSteps {
        private ArrayList<Float> steps = new ArrayList<>();
        private long timestamp;

        /** The sample day when {@code sample} is set, else a day without steps. */
        public RobotSteps(boolean sample) {
            float total = 0;
            // The total at 0:00 comes first, then the 24 hourly totals: 25 values in all.
            steps.add(total);
            for (float hourSteps : SAMPLE_HOURLY_STEPS) {
                total += sample ? hourSteps : 0;
                steps.add(total);
            }
        }

        /** The day of the given summary. */
        public RobotSteps(WrapActiveSummaryEvent event) {
            steps = event.getAccumulatedDataList(AnalysisMode.TOTAL_STEP);
            timestamp = event.timestamp;
        }

        public ArrayList<Float> getSteps() {
            return steps;
        }

        /**
         * Timestamp stays 0 for a day built from a flag, so any positive timestamp counts as
         * newer.
         */
        public boolean isNewerTimeStamp(long timestamp) {
            return timestamp > this.timestamp;
        }
    }

    private RobotUtil() {
    }
}
