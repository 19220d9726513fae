/*
 * Forwards app events to a BDI tracker and a Google Analytics tracker; either may be null and is
 * then skipped. It also keeps a stack of open view names and a map of pending timings keyed by
 * timing label. The top of the stack is the screen being reported, and each screen start or stop
 * opens or closes a timing under the view's name. pauseBdiState and resumeBdiState stop and
 * restart the top screen and the timings. While paused, view and timing calls only update the
 * stack and the map.
 */
package com.lanreza.bdilogger;

import android.text.TextUtils;

import com.google.android.gms.analytics.HitBuilders;
import com.google.common.collect.Iterables;
import com.htc.studio.software.BDILogger.BDILog;
import com.htc.studio.software.BDILogger.BDILogBuilder;
import com.htc.studio.software.BDILogger.Timing;
import com.htc.studio.software.BDILogger.Tracker;

import java.util.List;
import java.util.Map;

import javax.inject.Inject;
import javax.inject.Singleton;

import timber.log.Timber;

@Singleton
public class BDILogs{
    private Tracker mBdiTracker;
    private com.google.android.gms.analytics.Tracker mAnalyticsTracker;

    @Inject
    public BDILogs(Tracker BDITracker,com.google.android.gms.analytics.Tracker analyticsTracker,String androidId)
    {
        mBdiTracker = BDITracker;
        mAnalyticsTracker = analyticsTracker;
        // Each tracker present gets androidId as its user id; "&uid" is the Analytics user id
        // field.
        if(mBdiTracker!=null) {
            mBdiTracker.setUserInfo(androidId, null, null, null);
        }
        if(mAnalyticsTracker!=null){
            mAnalyticsTracker.set("&uid", androidId);
        }
    }

    public Tracker getBdiTracker(){
        return mBdiTracker;
    }

    /**
     * Sends only to the BDI tracker and adds each attribute as a label/value pair. The gesture
     * actions Click, LongPress, Swipe, Remove and Pull are dropped before anything is built.
     */
    public void sendLog(String category, String action, String label,
                        Long value,List<Attribute> ls) {
        if("Click".equals(action)
                || "LongPress".equals(action)
                || "Swipe".equals(action)
                || "Remove".equals(action)
                || "Pull".equals(action)){
            return;
        }
        if(mBdiTracker!=null){
            BDILogBuilder ieb = BDILogBuilder.createEvent(category, action, label,
                    value);
            if (ls != null) {
                for (Attribute attribute : ls) {
                    ieb.addAttribute(attribute.label,
                            attribute.value);
                }
            }
            BDILog log = ieb.build();
            mBdiTracker.send(log);
        }
    }

    /**
     * Type 0 events go to both trackers. A null value leaves the Analytics event without a value.
     * The same five gesture actions are dropped as in the other overload.
     */
    public void sendLog(int logType, String category, String action, String label,
                        Long value,String timingLabel) {
        if("Click".equals(action)
                || "LongPress".equals(action)
                || "Swipe".equals(action)
                || "Remove".equals(action)
                || "Pull".equals(action)){
            return;
        }
        // timing logs (type 1) are not sent
        if(logType != 1){
            if(mBdiTracker!=null){
                BDILog log = BDILogBuilder.createEvent(category, action, label,
                        value).build();
                mBdiTracker.send(log);
            }
            if(mAnalyticsTracker !=null){
                HitBuilders.EventBuilder eb = new HitBuilders.EventBuilder();
                eb.setCategory(category).setAction(action).setLabel(label);
                if(value != null)
                    eb.setValue(value);
                mAnalyticsTracker.send(eb.build());
            }
        }
    }

    public void resumeBdiState(String category, String label) {
        // Order matters here. After a pause the timing map is not running, so the screenStart
        // inside resumeViewState only stores the top view's timing. restartTimingState then starts
        // it with the others, once.
        sendActionEventLog("on_resume", category, label, null);
        resumeViewState();
        restartTimingState();
    }

    public void pauseBdiState(String category, String label) {
        // Mirrors resume. pauseViewState stops the top screen while the map is still marked
        // running, which removes that view's timing, so saveTimingState goes through only the
        // timings left.
        sendActionEventLog("on_pause", category, label, null);
        pauseViewState();
        saveTimingState();
    }

    private TimingInfoHashMap<String,TimingInfo> mTimingInfoHashMap = new TimingInfoHashMap<String,TimingInfo>();
    private ViewFlowArrayList mViewFlowArrayList = new ViewFlowArrayList();

    private void resumeViewState(){
        if(!mViewFlowArrayList.isEmpty()){
            //get top elem
            String activityName = Iterables.getLast(mViewFlowArrayList);
            screenStart(activityName);
            Timber.d("resumeViewState:"+activityName );
        }
        mViewFlowArrayList.setRunning(true);
    }

    private void pauseViewState(){
        if(!mViewFlowArrayList.isEmpty()){
            //get top elem
            String activityName = Iterables.getLast(mViewFlowArrayList);
            screenStop(activityName);
            Timber.d("pauseViewState:" + activityName);
        }
        mViewFlowArrayList.setRunning(false);
    }

    private void saveTimingState(){
        if(!mTimingInfoHashMap.isEmpty()){
            for(Map.Entry<String,TimingInfo> entry:mTimingInfoHashMap.entrySet()){
                TimingInfo timingInfo = entry.getValue();
                // Each remaining timing is passed as type 1, which sendLog does not send. Entries
                // stay in the map so restartTimingState can start them again.
                sendLog(1,timingInfo.category,timingInfo.action,timingInfo.label,
                        null,timingInfo.timingLabel);
            }
        }
        mTimingInfoHashMap.setRunning(false);
    }

    private void restartTimingState(){
        if(!mTimingInfoHashMap.isEmpty()){
            for(Map.Entry<String,TimingInfo> entry:mTimingInfoHashMap.entrySet()){
                TimingInfo timingInfo = entry.getValue();
                // A new timer is started under each stored label.
                Timing.createAndStart(timingInfo.timingLabel, 86400000, mBdiTracker);
            }
        }
        mTimingInfoHashMap.setRunning(true);
    }

    public void sendActionEventLog(String action,
                                   String category, String label,
                                   Long value) {
        sendLog(0, category, action, label, value,null);
    }

    public void startRecordTime(String action, String category,
                                String label, String timingLabel) {
        TimingInfo timingInfo = new TimingInfo(timingLabel,action,category,label);
        // A label already in the map is ignored with a warning, so a manual timing named like an
        // open view is rejected as well.
        if(mTimingInfoHashMap.containsKey(timingInfo.timingLabel)) {
            Timber.w("startRecordTime: "+timingLabel + " already exists");
        }else{
            if(mTimingInfoHashMap.isRunning()) {
                mTimingInfoHashMap.put(timingInfo.timingLabel, timingInfo);
                Timing.createAndStart(timingInfo.timingLabel, 86400000, mBdiTracker);
            }else{
                mTimingInfoHashMap.put(timingInfo.timingLabel, timingInfo);
            }
        }
    }

    public void stopRecordTime(String timingLabel) {
        if(!mTimingInfoHashMap.containsKey(timingLabel)) {
            Timber.w("stopRecordTime: "+timingLabel + " not exists");
        }else{
            TimingInfo timingInfo = mTimingInfoHashMap.get(timingLabel);
            if(mTimingInfoHashMap.isRunning()) {
                // The entry is removed whether or not timings are running, so a timing stopped
                // while paused is not restarted later.
                mTimingInfoHashMap.remove(timingLabel);
                sendLog(1, timingInfo.category, timingInfo.action, timingInfo.label,
                        null, timingInfo.timingLabel);
            }else{
                mTimingInfoHashMap.remove(timingLabel);
            }
        }
    }

    /**
     * Treats mViewFlowArrayList as a stack of unique names; empty and duplicate names are only
     * logged.
     */
    public synchronized void viewStart(String viewName) {
       if(TextUtils.isEmpty(viewName)){
           Timber.w("View name can't be null or empty!");
       }else if(mViewFlowArrayList.contains(viewName)){
           Timber.w("View: "+viewName + " already started(or in stack), you must stop it first!");
       }else{
           // While paused the view is only pushed; resumeViewState reports it if it is still on
           // top.
           if(!mViewFlowArrayList.isRunning()){
               mViewFlowArrayList.add(viewName);
           }else{
               if(!mViewFlowArrayList.isEmpty()){
                   String currentViewName = Iterables.getLast(mViewFlowArrayList);
                   // The previous top stops being the current screen before the new view is pushed
                   // and started.
                   screenStop(currentViewName);
               }
               mViewFlowArrayList.add(viewName);
               screenStart(viewName);
           }
       }
    }

    public synchronized void viewStop(String viewName) {
        if(TextUtils.isEmpty(viewName)){
            Timber.w("View name can't be null or empty!");
        }else if(!mViewFlowArrayList.contains(viewName)){
            Timber.w("View: "+viewName + " not start!");
        }else{
            if(!mViewFlowArrayList.isRunning()){
                mViewFlowArrayList.remove(viewName);
            }else{
                // Example: with stack [A, B], stopping B stops B and restarts A. Stopping A only
                // removes A, and B stays current.
                String currentViewName = Iterables.getLast(mViewFlowArrayList);
                if(currentViewName.equals(viewName)){//remove and notify the start view
                    screenStop(viewName);
                    mViewFlowArrayList.remove(viewName);
                    if(!mViewFlowArrayList.isEmpty()){
                        String backViewName = Iterables.getLast(mViewFlowArrayList);
                        screenStart(backViewName);
                    }
                }else{//just remove it
                    mViewFlowArrayList.remove(viewName);
                }
            }
        }
    }

    private void screenStart(String activityName) {
        if(mBdiTracker!=null){
            mBdiTracker.activityStart(activityName);
        }
        if(mAnalyticsTracker!=null){
            // Set screen name.
            mAnalyticsTracker.setScreenName(activityName);

            // Send a screen view.
            mAnalyticsTracker.send(new HitBuilders.ScreenViewBuilder().build());
        }
        // The view name also serves as the timing label, so screenStop can close the same timing
        // by name.
        startRecordTime("view_record", "BDI_FunFit_view_flow",
                activityName,activityName);
    }

    private void screenStop(String activityName) {
        if(mBdiTracker!=null){
            mBdiTracker.activityStop(activityName);
        }
        stopRecordTime(activityName);
    }

    /**
     * Label/value pair that the first sendLog adds to a BDI event; the static strings are label
     * names.
     */
    public static class Attribute {
        public String label;
        public String value;

        public static String Target = "Target";
        public static String IsShowing = "isShowing";
        public static String IsImperial = "isImperial";

        public Attribute(String label, String value) {
            this.label = label;
            this.value = value;
        }
    }
}
