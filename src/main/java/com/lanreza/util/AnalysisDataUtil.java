/*
 * Keeps per-day metric values inside fixed bounds for each AnalysisMode, supplies starting
 * targets, packs two modes into one int, and converts between metric and imperial units.
 * getModeRangeInOneDay is the single source of bounds. Each checkData overload reads those bounds,
 * logs an out-of-range value through throwInvalidDataException, and then clamps it rather than
 * rejecting it.
 */
package com.lanreza.util;

import android.util.Pair;

import com.lanreza.analysis.AnalysisMode;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

import timber.log.Timber;

public class AnalysisDataUtil {

    /**
     * Formats as standalone abbreviated month, unpadded day and four-digit year, with US month
     * names whatever the device locale.
     */
    private static final SimpleDateFormat DATEFORMAT =
            new SimpleDateFormat("LLL d yyyy", Locale.US);

    /**
     * Returns inclusive bounds as (low, high); a mode without a case gets the full int range, so
     * checkData never clamps an int for it.
     */
    public static Pair<Integer, Integer> getModeRangeInOneDay(AnalysisMode mode) {
        int low;
        int high;
        switch (mode) {
            case CALORIES_BURNED:
                low = 0;
                high = 30000;
                break;

            case TOTAL_STEP:
                low = 0;
                high = 99999;
                break;

            case TOTAL_DISTANCE:
                low = 0;
                high = 100;
                break;

            case ACTIVE_TIME:
                low = 0;
                high = 1440;
                break;

            case WALKING_TIME:
                low = 0;
                high = 1440;
                break;

            case RUNNING_TIME:
                low = 0;
                high = 1440;
                break;

            case CYCLING_TIME:
                low = 0;
                high = 1440;
                break;

            default:
                low = Integer.MIN_VALUE;
                high = Integer.MAX_VALUE;
        }

        return new Pair<>(low, high);
    }

    /**
     * Out-of-range input is logged and then clamped, never thrown: for TOTAL_STEP, 120000 logs a
     * warning and returns 99999, and -5 returns 0.
     */
    public static int checkData(int data, AnalysisMode mode) {
        Pair<Integer, Integer> range = getModeRangeInOneDay(mode);
        if (data < range.first) {
            throwInvalidDataException(mode, data, range);
            data = range.first;
        }
        if (data > range.second) {
            throwInvalidDataException(mode, data, range);
            data = range.second;
        }
        return data;
    }

    public static float checkData(float data, AnalysisMode mode) {
        Pair<Integer, Integer> range = getModeRangeInOneDay(mode);
        if (data < range.first) {
            throwInvalidDataException(mode, data, range);
            data = range.first;
        }
        if (data > range.second) {
            throwInvalidDataException(mode, data, range);
            data = range.second;
        }
        return data;
    }

    /**
     * Builds a new list and leaves the input unchanged, clamping each element on its own; a null
     * element throws NullPointerException when unboxed for the comparison.
     */
    public static ArrayList<Float> checkData(
            ArrayList<Float> data, AnalysisMode mode) {

        Pair<Integer, Integer> range = getModeRangeInOneDay(mode);

        ArrayList<Float> newData = new ArrayList<>();
        Float value;
        for (Float raw : data) {
            value = raw;
            if (value < range.first) {
                throwInvalidDataException(mode, raw, range);
                value = range.first.floatValue();
            }
            if (value > range.second) {
                throwInvalidDataException(mode, raw, range);
                value = range.second.floatValue();
            }
            newData.add(value);
        }
        return newData;
    }

    /**
     * Inverse of saveMode: the thousands and above give the first mode and the last three digits
     * the second, so 3005 yields modes with values 3 and 5.
     */
    public static Pair<AnalysisMode, AnalysisMode> restoreMode(int value) {
        return Pair.create(
                AnalysisMode.getMode(value / 1000),
                AnalysisMode.getMode(value % 1000)
        );
    }

    /**
     * Round-trips through restoreMode only while mode2's value lies in 0 to 999; a larger value
     * spills into the first mode's digits.
     */
    public static int saveMode(AnalysisMode mode1, AnalysisMode mode2) {
        return mode1.getValue() * 1000 + mode2.getValue();
    }

    /**
     * Modes without a case get a target of 0.
     */
    public static int getInitTarget(AnalysisMode mode) {
        int target = 0;
        switch (mode) {
            case ACTIVE_TIME:
                target = 60 * 3;
                break;

            case WALKING_TIME:
                target = 60 * 2;
                break;

            case RUNNING_TIME:
                target = 30;
                break;

            case CYCLING_TIME:
                target = 30;
                break;

            case TOTAL_STEP:
                target = 5000;
                break;

            case TOTAL_DISTANCE:
                target = 5;
                break;

            case CALORIES_BURNED:
                target = 2000;
                break;
        }
        return target;
    }

    /**
     * Only logs a warning with an Exception attached for its stack trace and returns normally,
     * which is why callers clamp after calling it.
     */
    private static void throwInvalidDataException(
            AnalysisMode mode, float data, Pair<Integer, Integer> range) {

        final String msg = mode + " data:" + data + " is out of range "
                + range.first + "," + range.second;
        Timber.w(new Exception(msg), msg);
    }

    /**
     * Hands out the one shared instance, not a copy, so a setting changed by one caller is seen by
     * all.
     */
    public static final SimpleDateFormat getNemoSimpleDateFormat() {
        return DATEFORMAT;
    }

    /**
     * Rounds to whole inches before splitting, so 180 cm becomes 70.87 then 71 inches, giving 5
     * feet here and 11 inches from getHeightInchByCM.
     */
    public static int getHeightFeetByCM(int cm) {
        int inch = Math.round(cm / 2.54f);
        return inch / 12;
    }

    public static int getHeightInchByCM(int cm) {
        int inch = Math.round(cm / 2.54f);
        return inch % 12;
    }

    public static int getPoundByKg(float kg){
        return Math.round(kg / 0.45359236f);
    }

    public static float getKgByPound(int pound){
        return 0.45359236f * pound;
    }

    public static float getMilesByKM(float km){
        return km * 0.6213712f;
    }

    public static float getKMByMiles(float miles){
        return miles / 0.6213712f;
    }

    /**
     * Inverse of the two height helpers: 5 feet 11 inches is 71 inches, 180.34 cm, rounded to 180.
     */
    public static int getCmByImperial(int feets, int inchs){
        return Math.round((feets * 12 + inchs) * 2.54f);
    }

}
