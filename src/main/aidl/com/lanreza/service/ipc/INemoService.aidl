package com.lanreza.service.ipc;

import com.htc.se.active.sensor.ActiveSensorEvent;
import com.lanreza.data.api.model.event.EventDocument;
import com.lanreza.data.api.model.event.profile.DocDataDisplayPreference;
import com.lanreza.data.event.WrapActiveSummaryEvent;
import com.lanreza.data.social.ActiveRecordPreference;
import com.lanreza.service.ipc.INemoCallbackListener;
import com.lanreza.service.ipc.INemoObserver;

/** The step service's interface: today's document, the active log and the preferences. */
interface INemoService {
    void registerNemoListener(INemoCallbackListener listener);
    void unregisterNemoListener(INemoCallbackListener listener);
    EventDocument getTodayDoc();
    WrapActiveSummaryEvent getTodayWrapDoc();
    void syncCloudTodayDoc(INemoObserver observer, int timeout);
    void uploadTodayDoc(INemoObserver observer, int stepFilter, int timeFilter, boolean and, int timeout, boolean syncup);
    void clearTodayDoc();
    void clearActiveLog();
    EventDocument getActiveLog();
    void syncCloudActiveLog(INemoObserver observer, int timeout);
    void uploadActiveLog(INemoObserver observer, int timeout, boolean syncup);
    void addActiveLog(int activeLogType, int mode, String message, long lastTimeStamp);
    void setSensorManagerType(int type);
    ActiveRecordPreference getActiveRecordPreference();
    void setActiveRecordPreference(in ActiveRecordPreference pref);
    DocDataDisplayPreference getDisplayPreference();
    void setDisplayPreference(in DocDataDisplayPreference pref);
    void addActiveEvent(in ActiveSensorEvent event);
    void resetHaveSelfWidget(boolean status);
}
