/*
 * Holds a user's profile and preferences and turns them into a profile event document. Gender,
 * height, weight and birthday are kept as timestamp-keyed histories in sorted maps. Each map is
 * seeded at key 0 with a default, so the latest-value getters always find an entry. The add
 * methods drop entries dated after now and write the new value at the timestamp
 * TimeUtils.getNextHourTimestamp gives for now. toEventDocument snapshots the object through
 * DocData.Builder, and uploadBDILog sends BDILogs entries for every field, or only for fields that
 * differ from a previous copy.
 */
package com.lanreza.data.api.model.event.profile;

import com.aiqidi.nemo.R;
import com.lanreza.NemoApp;
import com.lanreza.analysis.AnalysisMode;
import com.lanreza.bdilogger.BDILogs;
import com.lanreza.data.api.model.event.DocData;
import com.lanreza.data.api.model.event.EventDocument;
import com.lanreza.data.symbol.SymbolGroupManager;
import com.lanreza.data.util.DocUtil;
import com.lanreza.util.MapEntrySetHelper;
import com.lanreza.util.TimeUtils;
import com.valdato.data.Profiles;
import com.valdato.data.api.model.user.User;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TimeZone;
import java.util.TreeMap;

/**
 * Mutable and unsynchronized; callers read and write its public fields directly.
 */
public final class DocDataUserPreference {

    // 用户信息

    public String userName;
    public String avatarUrl;
    public String avatarCoverUrl;
    public String loginDeviceId;
    public String email;
    public boolean isEmail;

    public int symbolType;

    public boolean isImperial = false;

    /**
     * Offset from UTC in milliseconds of the device's default time zone at construction, including
     * any daylight saving in effect at that instant.
     */
    public int timezoneOffset;

    public int notification = 1;

    // 朋友圈相关

    public boolean isShareFriends = false;

    public long oldestDocTimeStamp;

    // 用户历史档案
    private TreeMap<Long, Boolean> mMaleHistory;
    /**
     * Like the gender map above, each history maps a millisecond timestamp to the value in force
     * from then on; TreeMap keeps keys ascending, which the At lookups and lastEntry rely on.
     */
    private TreeMap<Long, Integer> mHeightHistory;
    private TreeMap<Long, Float> mWeightHistory;
    private TreeMap<Long, Long> mBirthdayHistory;

    public long lastRecordTime;

    /**
     * Keyed by AnalysisMode values; resetBestRecord starts it with only the total-step entry at 0.
     */
    public HashMap<Integer, Float> bestRecord;

    /**
     * Guest profile: name from string resources, empty strings for URLs, device id and email, a
     * random symbol from the NORMAL group, and seeded histories.
     */
    public DocDataUserPreference() {
        userName = NemoApp.getContext().getString(R.string.guest_default_name);
        avatarUrl = "";
        avatarCoverUrl = "";
        loginDeviceId = "";
        email = "";
        // Each map gets its default entry at key 0 below; the add methods only remove keys later
        // than the current time, so that entry stays and lastEntry does not return null.
        mMaleHistory = new TreeMap<>();
        mHeightHistory = new TreeMap<>();
        mWeightHistory = new TreeMap<>();
        mBirthdayHistory = new TreeMap<>();
        // 默认性别男
        mMaleHistory.put(0L, true);
        // 默认身高170cm
        mHeightHistory.put(0L, 170);
        // 默认体重60公斤
        mWeightHistory.put(0L, 60f);
        // 默认生日：1984年1月1号
        mBirthdayHistory.put(0L, 441801522645L);

        symbolType = SymbolGroupManager.getRandomSymbol(SymbolGroupManager.DefaultGroupID.NORMAL);
        timezoneOffset = TimeZone.getDefault().getOffset((new Date()).getTime());

        notification = 1; // Default notification.
        isEmail = true;

        isShareFriends = false;

        // lastRecordTime and bestRecord are set only here, so a new instance starts with no
        // records.
        resetBestRecord();
    }

    /**
     * Name and avatar URLs come from the given User via Profiles, and the other defaults match the
     * no-arg constructor, except loginDeviceId, which is not assigned and stays null.
     */
    public DocDataUserPreference(User profile) {
        userName = Profiles.getName(profile);
        avatarUrl = Profiles.getAvatarUrl(profile);
        avatarCoverUrl = Profiles.getAvatarCoverUrl(profile);
        email = "";
        mMaleHistory = new TreeMap<>();
        mHeightHistory = new TreeMap<>();
        mWeightHistory = new TreeMap<>();
        mBirthdayHistory = new TreeMap<>();
        // 默认性别男
        mMaleHistory.put(0L, true);
        // 默认身高170cm
        mHeightHistory.put(0L, 170);
        // 默认体重60公斤
        mWeightHistory.put(0L, 60f);
        // 默认生日：1984年1月1号
        mBirthdayHistory.put(0L, 441801522645L);

        timezoneOffset = TimeZone.getDefault().getOffset((new Date()).getTime());

        notification = 1; // Default notification.
        isEmail = true;

        isShareFriends = false;

        symbolType = SymbolGroupManager.getRandomSymbol(SymbolGroupManager.DefaultGroupID.NORMAL);

        resetBestRecord();
    }

    public long getLatestBirthday() {
        // Takes the entry with the greatest key regardless of the current time, so it can differ
        // from getBirthdayAt(now) when the newest key lies after now; the second argument is the
        // fallback passed to MapEntrySetHelper.
        return MapEntrySetHelper.getLong(mBirthdayHistory.lastEntry().getValue(), 441801522645L);
    }

    public int getLatestHeight() {
        return MapEntrySetHelper.getInt(mHeightHistory.lastEntry().getValue(), 170);
    }

    public float getLatestWeight() {
        return MapEntrySetHelper.getFloat(mWeightHistory.lastEntry().getValue(), 60f);
    }

    public boolean getLatestMale() {
        return MapEntrySetHelper.getBoolean(mMaleHistory.lastEntry().getValue(), true);
    }

    /**
     * Walks keys in ascending order, keeping the value of the last key not after timeStamp and
     * stopping at the first later key. With {0: true, 5000: false}, timeStamp 4999 gives true and
     * 5000 gives false; a timeStamp below every key returns the initial true.
     */
    public boolean getMaleAt(long timeStamp) {
        boolean maleAt = true;
        for (Map.Entry<Long, Boolean> entry : mMaleHistory.entrySet()) {
            if (MapEntrySetHelper.getLong(entry.getKey(), 0L) > timeStamp) {
                break;
            }
            maleAt = MapEntrySetHelper.getBoolean(entry.getValue(), true);
        }
        return maleAt;
    }

    /**
     * Same walk as getMaleAt, linear in history size; with {0: 170, 1000: 180}, getHeightAt(999)
     * is 170 and getHeightAt(1000) is 180.
     */
    public int getHeightAt(long timeStamp) {
        int heightAt = 170;
        for (Map.Entry<Long, Integer> entry : mHeightHistory.entrySet()) {
            if (MapEntrySetHelper.getLong(entry.getKey(), 0L) > timeStamp) {
                break;
            }
            heightAt = MapEntrySetHelper.getInt(entry.getValue(), 170);
        }
        return heightAt;
    }

    /**
     * Same lookup as getHeightAt over weights, falling back to 60 when no key is at or before
     * timeStamp.
     */
    public float getWeightAt(long timeStamp) {
        float weightAt = 60f;
        for (Map.Entry<Long, Float> entry : mWeightHistory.entrySet()) {
            if (MapEntrySetHelper.getLong(entry.getKey(), 0L) > timeStamp) {
                break;
            }
            weightAt = MapEntrySetHelper.getFloat(entry.getValue(), 60f);
        }
        return weightAt;
    }

    /**
     * Counts calendar years plus one. For example, a birthday year of 1984 and a timeStamp year of
     * 2000 give 17.
     */
    public int getAgeAt(long timeStamp) {
        // Both calendars use the default time zone, and only YEAR is read, so the month and day of
        // the birthday don't change the result.
        Calendar birthday = Calendar.getInstance();
        birthday.setTimeInMillis(getBirthdayAt(timeStamp));
        Calendar curTime = Calendar.getInstance();
        curTime.setTimeInMillis(timeStamp);
        return curTime.get(Calendar.YEAR) - birthday.get(Calendar.YEAR) + 1;

    }

    /**
     * Picks the birthday recorded as of timeStamp, not the current one, using the same ascending
     * walk as getMaleAt.
     */
    public long getBirthdayAt(long timeStamp) {
        long birthdayAt = 441801522645L;
        for (Map.Entry<Long, Long> entry : mBirthdayHistory.entrySet()) {
            if (MapEntrySetHelper.getLong(entry.getKey(), 0L) > timeStamp) {
                break;
            }
            birthdayAt = MapEntrySetHelper.getLong(entry.getValue(), 441801522645L);
        }
        return birthdayAt;
    }

    /**
     * Entries written earlier but keyed after now are removed first, so they can't follow the new
     * value. The value is then stored under the timestamp TimeUtils.getNextHourTimestamp returns
     * for now, replacing any value already at that key.
     */
    public void addBirthdayHistory(long birthday) {
        long nowTime = System.currentTimeMillis();
        Iterator<Map.Entry<Long, Long>> itr = mBirthdayHistory.entrySet().iterator();
        Map.Entry<Long, Long> entry;
        while (itr.hasNext()) {
            entry = itr.next();
            if (MapEntrySetHelper.getLong(entry.getKey(), 0L) > nowTime) {
                itr.remove();
            }
        }
        MapEntrySetHelper.putLong(mBirthdayHistory, TimeUtils.getNextHourTimestamp(nowTime), birthday);
    }

    /**
     * Same steps as addBirthdayHistory, applied to the height history.
     */
    public void addHeightHistory(int height) {
        long nowTime = System.currentTimeMillis();
        Iterator<Map.Entry<Long, Integer>> itr = mHeightHistory.entrySet().iterator();
        Map.Entry<Long, Integer> entry;
        while (itr.hasNext()) {
            entry = itr.next();
            if (MapEntrySetHelper.getLong(entry.getKey(), 0L) > nowTime) {
                itr.remove();
            }
        }
        MapEntrySetHelper.putLong(mHeightHistory, TimeUtils.getNextHourTimestamp(nowTime), height);
    }

    /**
     * Same steps as addBirthdayHistory for weight; the value is stored through putFloat.
     */
    public void addWeightHistory(float weight) {
        long nowTime = System.currentTimeMillis();
        Iterator<Map.Entry<Long, Float>> itr = mWeightHistory.entrySet().iterator();
        Map.Entry<Long, Float> entry;
        while (itr.hasNext()) {
            entry = itr.next();
            if (MapEntrySetHelper.getLong(entry.getKey(), 0L) > nowTime) {
                itr.remove();
            }
        }
        MapEntrySetHelper.putFloat(mWeightHistory, TimeUtils.getNextHourTimestamp(nowTime), weight);
    }

    /**
     * Same steps as addBirthdayHistory, applied to the gender history.
     */
    public void addMaleHistory(boolean isMale) {
        long nowTime = System.currentTimeMillis();
        Iterator<Map.Entry<Long, Boolean>> itr = mMaleHistory.entrySet().iterator();
        Map.Entry<Long, Boolean> entry;
        while (itr.hasNext()) {
            entry = itr.next();
            if (MapEntrySetHelper.getLong(entry.getKey(), 0L) > nowTime) {
                itr.remove();
            }
        }
        MapEntrySetHelper.putBoolean(mMaleHistory, TimeUtils.getNextHourTimestamp(nowTime), isMale);
    }

    public EventDocument toEventDocument() {
        // DocData.Builder reads this object with the current time as its timestamp, and the
        // document is stored under the key DocUtil.getProfileDocKey returns.
        DocData doc = (new DocData.Builder(this)).setTimeStamp(System.currentTimeMillis())
                .build();
        return new EventDocument(DocUtil.getProfileDocKey(), doc);
    }

    /**
     * Replaces the map rather than clearing it, so a reference to the old map held elsewhere keeps
     * its entries.
     */
    public void resetBestRecord() {
        // 初始化参数
        bestRecord = new HashMap<>();
        bestRecord.put(AnalysisMode.TOTAL_STEP.getValue(), 0f);

        lastRecordTime = 0L;
    }

    @Override
    public String toString() {
        // Name, height, weight, gender.
        return userName + " " + getLatestHeight() + " " +
                getLatestWeight() + " " + getLatestMale();
    }

    /**
     * dataUserPreference is the previous copy to compare with, or null. With null, all nine fields
     * are logged. Otherwise only those of the seven compared fields that differ are logged, and
     * notification and sharing are not logged at all.
     */
    public void uploadBDILog(BDILogs mBdiLogs, DocDataUserPreference dataUserPreference) {
        setBDIUserName(mBdiLogs, dataUserPreference);
        setBDISymbolType(mBdiLogs, dataUserPreference);
        setBDIGender(mBdiLogs, dataUserPreference);
        setBDIHeight(mBdiLogs, dataUserPreference);
        setBDIImperial(mBdiLogs, dataUserPreference);
        setBDIWeight(mBdiLogs, dataUserPreference);
        setBDIBirthday(mBdiLogs, dataUserPreference);
        if (dataUserPreference == null) {
            setBDINotification(mBdiLogs);
            setBDIIsShareFriend(mBdiLogs);
        }
    }

    /**
     * Every log call here passes the same category string, an upload action name and the field as
     * text, with null for the last two arguments.
     */
    public void setBDIUserName(BDILogs mBdiLogs, DocDataUserPreference dataUserPreference) {
        if (dataUserPreference == null) {
            mBdiLogs.sendLog("BDI_FunFit_DocDataUserPreference", "UploadUserName",
                    userName,
                    null, null);
        } else {
            // Compared with equals, so any difference in text, including letter case, counts as a
            // change.
            if (!userName.equals(dataUserPreference.userName)) {
                mBdiLogs.sendLog("BDI_FunFit_DocDataUserPreference", "UploadUserName",
                        userName,
                        null, null);
            }
        }
    }

    public void setBDISymbolType(BDILogs mBdiLogs, DocDataUserPreference dataUserPreference) {
        if (dataUserPreference == null) {
            mBdiLogs.sendLog("BDI_FunFit_DocDataUserPreference", "UploadSymbolType",
                    Integer.toString(symbolType),
                    null, null);
        } else {
            if (symbolType != dataUserPreference.symbolType) {
                mBdiLogs.sendLog("BDI_FunFit_DocDataUserPreference", "UploadSymbolType",
                        Integer.toString(symbolType),
                        null, null);
            }
        }
    }

    public void setBDIGender(BDILogs mBdiLogs, DocDataUserPreference dataUserPreference) {
        if (dataUserPreference == null) {
            mBdiLogs.sendLog("BDI_FunFit_DocDataUserPreference", "UploadGender",
                    getLatestMale() ? "Male" : "Female",
                    null, null);
        } else {
            // Gender, height, weight and birthday are compared by their latest values only, so a
            // change to an older history entry is not logged.
            if (getLatestMale() != dataUserPreference.getLatestMale()) {
                mBdiLogs.sendLog("BDI_FunFit_DocDataUserPreference", "UploadGender",
                        getLatestMale() ? "Male" : "Female",
                        null, null);
            }
        }
    }

    public void setBDIHeight(BDILogs mBdiLogs, DocDataUserPreference dataUserPreference) {
        if (dataUserPreference == null) {
            mBdiLogs.sendLog("BDI_FunFit_DocDataUserPreference", "UploadHeight",
                    Integer.toString(getLatestHeight()),
                    null, null);
        } else {
            if (getLatestHeight() != dataUserPreference.getLatestHeight()) {
                mBdiLogs.sendLog("BDI_FunFit_DocDataUserPreference", "UploadHeight",
                        Integer.toString(getLatestHeight()),
                        null, null);
            }
        }
    }

    public void setBDIImperial(BDILogs mBdiLogs, DocDataUserPreference dataUserPreference) {
        if (dataUserPreference == null) {
            mBdiLogs.sendLog("BDI_FunFit_DocDataUserPreference", "UploadIsImperial",
                    isImperial + "",
                    null, null);
        } else {
            if (isImperial != dataUserPreference.isImperial) {
                mBdiLogs.sendLog("BDI_FunFit_DocDataUserPreference", "UploadIsImperial",
                        isImperial + "",
                        null, null);
            }
        }
    }

    public void setBDIWeight(BDILogs mBdiLogs, DocDataUserPreference dataUserPreference) {
        if (dataUserPreference == null) {
            mBdiLogs.sendLog("BDI_FunFit_DocDataUserPreference", "UploadWeight",
                    Float.toString(getLatestWeight()),
                    null, null);
        } else {
            // Floats are compared exactly, so 60.0 against 60.000001 counts as a change and is
            // logged.
            if (getLatestWeight() != dataUserPreference.getLatestWeight()) {
                mBdiLogs.sendLog("BDI_FunFit_DocDataUserPreference", "UploadWeight",
                        Float.toString(getLatestWeight()),
                        null, null);
            }
        }
    }

    public void setBDIBirthday(BDILogs mBdiLogs, DocDataUserPreference dataUserPreference) {
        if (dataUserPreference == null) {
            mBdiLogs.sendLog("BDI_FunFit_DocDataUserPreference", "UploadBirthday",
                    Long.toString(getLatestBirthday()),
                    null, null);
        } else {
            if (getLatestBirthday() != dataUserPreference.getLatestBirthday()) {
                mBdiLogs.sendLog("BDI_FunFit_DocDataUserPreference", "UploadBirthday",
                        Long.toString(getLatestBirthday()),
                        null, null);
            }
        }
    }

    /**
     * Sends without any comparison; uploadBDILog calls it only when there is no previous copy.
     */
    public void setBDINotification(BDILogs mBdiLogs) {
        mBdiLogs.sendLog("BDI_FunFit_DocDataUserPreference", "UploadNotification",
                Integer.toString(notification),
                null, null);
    }

    public void setBDIIsShareFriend(BDILogs mBdiLogs) {
        mBdiLogs.sendLog("BDI_FunFit_DocDataUserPreference", "UploadIsShareFriends",
                isShareFriends + "",
                null, null);
    }
}
