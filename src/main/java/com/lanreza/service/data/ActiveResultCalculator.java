/*
 * Estimates calories and distance from the user preference's weight, height, age and sex, each
 * read at the timestamp asked about. Basal calories come from a per-second rate: the hourly,
 * partial-hour and daily totals multiply it, or add it up hour by hour from local midnight. Step
 * calories and distance scale a per-step length by the step count, and the variants without a
 * timestamp read the current clock.
 */
package com.lanreza.service.data;

import com.lanreza.data.api.model.event.mode.DocModeType;
import com.lanreza.data.api.model.event.profile.DocDataUserPreference;
import com.lanreza.util.TimeUtils;

import org.joda.time.DateTime;

public class ActiveResultCalculator {
    /**
     * Never null once constructed; every calculation reads from it.
     */
    private DocDataUserPreference mUserPreference;

    public ActiveResultCalculator(DocDataUserPreference setting) {
        updateUserPreference(setting);
    }

    /**
     * A null setting is replaced with a default preference, so later calls need no null check.
     */
    public void updateUserPreference(DocDataUserPreference setting) {
        if (setting != null) {
            mUserPreference = setting;
        } else {
            mUserPreference = new DocDataUserPreference();
        }
    }

    public float getPartialHourCalorie(long timestamp) {
        DateTime now = new DateTime(timestamp);
        // Seconds elapsed in the current hour; at 10:15:30 this is 930.
        int second = now.getMinuteOfHour() * 60 + now.getSecondOfMinute();
        return getOneSecondCalorieAt(timestamp) * second;
    }

    /**
     * The hours before the current one count whole, the current one by its seconds so far.
     */
    public float getBaseCalorieNow(long timestamp) {
        DateTime now = new DateTime(timestamp);
        int hour = now.getHourOfDay();
        int second = now.getMinuteOfHour() * 60 + now.getSecondOfMinute();
        // Passing hour - 1 makes the loop add up the whole hours before this one, and the current
        // hour is billed by its seconds; at 10:30:00 hours 0 to 9 count whole and 1800 seconds are
        // priced at the rate for 10:00.
        return getBaseCalorieNow(timestamp, hour - 1, second);
    }

    public float getBaseCalorieNow(long todayTimestamp, int hour, int second) {
        long midnightTsMillis = TimeUtils.getMidnightTimestamp(todayTimestamp);
        float totalCalorie = 0;
        // Adds up hours 0 through hour inclusive, each at the rate sampled at the start of that
        // hour, so a preference that changes during the day applies hour by hour.
        for (int hourOfDay = 0; hourOfDay < hour + 1; hourOfDay++) {
            totalCalorie = totalCalorie + getOneHourCalorieAt(midnightTsMillis + 60 * 60 * 1000 * hourOfDay);
        }
        // The leftover seconds are priced at the rate sampled at the start of hour + 1, the hour
        // that follows the last whole one.
        return totalCalorie + getOneSecondCalorieAt(midnightTsMillis + 60 * 60 * 1000 * (hour + 1)) * second;
    }

    public float getBaseCalorieWholeDay(long ts) {
        long midnightTsMillis = TimeUtils.getMidnightTimestamp(ts);
        float totalCalorie = 0;
        for (int hourOfDay = 0; hourOfDay < 24; hourOfDay++) {
            totalCalorie = totalCalorie + getOneHourCalorieAt(midnightTsMillis + 60 * 60 * 1000 * hourOfDay);
        }
        return totalCalorie;
    }

    public float getOneHourCalorieAt(long timestamp) {
        return getOneSecondCalorieAt(timestamp) * 60 * 60;
    }

    /**
     * 每秒消耗的基础热量（按一整天的基础代谢平均）
     */

    public float getOneSecondCalorieAt(long timestamp) {
        // A linear formula in weight, height and age, with a separate set of coefficients for each
        // sex, scaled and spread evenly over the 86400 seconds of a day.
        float dCalorie = mUserPreference.getMaleAt(timestamp) ?
                (float) ((9.0 * mUserPreference.getWeightAt(timestamp) + 4.6 * mUserPreference.getHeightAt(timestamp) - 6.76 * mUserPreference.getAgeAt(timestamp) + 68) * 1.26 / 86400)
                :
                (float) ((6.6 * mUserPreference.getWeightAt(timestamp) + 1.85 * mUserPreference.getHeightAt(timestamp) - 4.68 * mUserPreference.getAgeAt(timestamp) + 140) * 1.79 / 86400);
        return dCalorie;
    }

    public float getStepCalorie(DocModeType type, float steps) {
        return getStepCalorieAt(type, System.currentTimeMillis(), steps);
    }

    public float getStepDistance(DocModeType type, float steps) {
        return getStepDistanceAt(type, System.currentTimeMillis(), steps);
    }

    public float getStepCalorieAt(DocModeType type, long timestamp, float steps) {
        return getCaloriePerStepAt(type, timestamp) * steps;
    }

    public float getStepDistanceAt(DocModeType type, long timestamp, float steps) {
        return getDistancePerStepAt(type, timestamp) * steps;
    }

    /**
     * 每步消耗（KCAL）＝每步距离 * 1.3481 * 体重（KG）
     */

    private float getCaloriePerStepAt(DocModeType type, long timestamp) {
        // With height 170 and weight 60 while walking: 0.0007038 * 1.3481 * 60 ≈ 0.0569 per step.
        return getDistancePerStepAt(type, timestamp) * 1.3481f * mUserPreference.getWeightAt(timestamp);
    }

    private float getDistancePerStepAt(DocModeType type, long timestamp) {
        // Example: height 170 gives 70.38, or 91.494 for RUN; dividing by 100000 yields 0.0007038
        // and 0.00091494 per step.
        float distance = 0.414f * mUserPreference.getHeightAt(timestamp);
        if (type == DocModeType.RUN) {
            distance *= 1.3f;
        }

        return distance / 100000;
    }
}
