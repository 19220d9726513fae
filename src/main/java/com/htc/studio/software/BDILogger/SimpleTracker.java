/*
 * Accepts logs from the app and either folds them into per-key aggregate logs or completes their
 * payloads and hands them to the ULoggerThread. send first checks that the logger is enabled, the
 * log is non-null and the tracker is open. Categories recognised by DistributionHistogram or
 * CountingLog are routed to an aggregate keyed by category, action and label. Other logs pass a
 * token-bucket throttle, then get a timestamp, tracker id, session info, serial number, user info
 * and screen orientation. Activity start/stop pairs are kept in a small map: the first start
 * creates the session, each stop sends an "_activity" "stop" event with the measured duration, and
 * the session stops when the map empties.
 */
package com.htc.studio.software.BDILogger;

import android.content.Context;
import android.content.res.Configuration;

import com.htc.studio.bdi.log.BDIPayload;
import com.htc.studio.bdi.log.ClientPayload;
import com.htc.studio.bdi.log.Screen;
import com.htc.studio.bdi.log.Timestamp;
import com.htc.studio.bdi.log.User;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The implementation of {@link Tracker }. It using const tokens value to check
 * if we can send log to back end. This tokens is value for BDI only, don't
 * change it unless you know the meaning.
 */
class SimpleTracker implements Tracker {

    private long mLastTrackTime;
    /**
     * Token bucket, in milliseconds of credit: capped at 120000, refilled by one token per elapsed
     * millisecond, with 500 spent per log. A full bucket lets 240 logs through back to back.
     */
    private long mTokens = 120000L;

    private volatile ULoggerThread mThread;
    private volatile boolean mIsTrackerClosed = false;

    private Session mSession = null;
    private boolean mEnableAutoActivityReports = false;
    private User.Builder mUserInfo = null;
    /**
     * Keys are activity names or activity objects' toString(); the map holds at most 3 and evicts
     * the eldest on the fourth.
     */
    private final Map<String, Long> mActivityMap = new LimitSizeHashMap<String, Long>();
    /**
     * Guarded by this, so two threads cannot create separate aggregates for the same key.
     */
    private final Map<String, AggregateLogInterface> mAggLogMap = new HashMap<String, AggregateLogInterface>();

    private final TrackerHandler mHandler;
    private final String mTrackerId;
    private final Context mContext;

    private final ParameterLoader mParameterFetcher;

    /**
     * Static and shared by all trackers; each successfully built tracker replaces it with a new
     * instance.
     */
    private static SerialNumber mSerialNum;

    public SimpleTracker(String trackingId, TrackerHandler handler, ULoggerThread thread,
            Context context) {

        Log.dDebug("new SimpleTracker, id=" + trackingId);

        // With any null argument the tracker is left with null handler, id, context and loader,
        // and mThread is not set.
        if (trackingId == null || handler == null || thread == null || context == null) {
            Log.e("Error: SimpleTracker. cannot create SimpleTracker.",
                    new IllegalArgumentException("trackingId cannot be null"));
            mHandler = null;
            mTrackerId = null;
            mContext = null;
            mParameterFetcher = null;
        } else {
            mHandler = handler;
            mTrackerId = trackingId;
            mThread = thread;
            mContext = context;
            mParameterFetcher = new ParameterLoader(mContext);

            mSerialNum = new SerialNumber();
            mSerialNum.init(mContext, "BDILoggerSerailNumber");
        }
    }

    @Override
    public void setUserInfo(String userId, String userName, String userEmail, String userProvider) {
        User.Builder info = new User.Builder();
        if (userId != null) {
            info.id(userId);
        }
        if (userName != null) {
            info.name(userName);
        }
        if (userEmail != null) {
            info.email(userEmail);
        }
        if (userProvider != null) {
            info.provider(userProvider);
        }
        // Kept as a builder and applied later by fillUserInfo, only to logs that carry no user of
        // their own.
        mUserInfo = info;
    }

    @Override
    public void activityStart(String activityName) {
        activityStart(activityName, null);
    }

    @Override
    public void activityStop(String activityName) {
        activityStop(activityName, null);
    }

    public void activityStart(String activityName, Object activityObject) {

        // When automatic activity reports are enabled, manual start/stop calls are ignored so
        // durations are not counted twice.
        if (mEnableAutoActivityReports) {
            Log.vDebug(
                    "Tracker: activityStart() is Skipped, because Auto Activity Reports is enabled. activityName="
                            + activityName);
        } else {
            activityStartInternal(activityName, activityObject);
        }
    }

    public void activityStop(String activityName, Object activityObject) {

        if (mEnableAutoActivityReports) {
            Log.vDebug(
                    "Tracker: activityStop() is Skipped, because Auto Activity Reports is enabled. activityName="
                            + activityName);
        } else {
            activityStopInternal(activityName, activityObject);
        }
    }

    class LimitSizeHashMap<K, V> extends LinkedHashMap<K, V> {

        private static final long serialVersionUID = 1L;

        /**
         * LinkedHashMap calls this after each put. With a fourth distinct activity started, the
         * first of the four is reported and dropped, and its later stop then finds no start time.
         */
        @Override
        protected boolean removeEldestEntry(java.util.Map.Entry<K, V> eldest) {
            if (size() > 3) {

                // for debug
                String activitymap = "Current started Activities (eldest to latest): "
                        + " (max size is " + 3 + ")\n";
                for (String activity : mActivityMap.keySet()) {
                    activitymap = activitymap + activity + "\n";
                }
                Log.throwException(
                        "Error: You start a new activity before the eldest activity "
                                + eldest.getKey()
                                + " is stopped. You maybe forget to call the activityStop() of "
                                + eldest.getKey() + ".Now the start timestamp of "
                                + eldest.getKey()
                                + " is dropped."
                                + "If all activity behavior is correct but you still see this error. "
                                + "Please contact the owner of BDILogger.\n" + activitymap);
            }
            return size() > 3;
        }
    }

    /**
     * Validates the name, makes sure this tracker's session is an activity session, then starts
     * the session and records the start time under the activity's key.
     */
    public void activityStartInternal(String activityName, Object activityObject) {

        if (activityName == null) {
            Log.throwException("Error: activityStartInternal(). The activityName is NULL. "
                    + "It cannot be NULL.");
            return;
        }

        // The first activity start creates the session. A tracker whose session was made for
        // custom sessions refuses activity calls.
        if (mSession == null) {
            mSession = new Session(true, this, mContext);
        } else if (!mSession.isActivitySession()) {
            Log.throwException("Error: activityStartInternal(). The tracker already is used to call "
                    + "customSessionStart/Stop, it can't be used to call activityStart/Stop. "
                    + "Please create another tracker to call activityStart/Stop. "
                    + "TrackerID=" + mTrackerId);
            return;
        }

        String s;
        // Passing the activity object lets two instances of the same activity class be timed
        // separately, since the key becomes the object's toString().
        if (activityObject != null) {
            s = activityObject.toString();
        } else {
            s = activityName;
        }

        // A duplicate start is reported; the put below then replaces the earlier start time with
        // the current time.
        Long startTime = mActivityMap.get(s);
        if (startTime != null) {
            Log.throwException("Error: activityStartInternal(). The activity " + activityName
                    + " is already started and not stopped yet. "
                    + "So it can not be start again. "
                    + "activityObj=" + activityObject);
        }
        Log.dDebug("Tracker: activityStartInternal(). activityName=" + activityName
                + ", activityObj=" + activityObject);

        // The session is started on every activity start, not only the first, while it is stopped
        // only when the last activity stops.
        mSession.start(null);
        mActivityMap.put(s, System.currentTimeMillis());
    }

    public void activityStopInternal(String activityName, Object activityObject) {

        if (activityName == null) {
            Log.throwException("Error: activityStopInternal(). "
                    + "The activityName is NULL. It cannot be NULL.");
        } else if (mSession == null) {
            Log.throwException("Error: activityStopInternal(). "
                    + "activityStart() is not called yet. "
                    + "Activity Name=" + activityName + ", activityObj=" + activityObject);
        } else if (!mSession.isActivitySession()) {
            Log.throwException("Error: activityStopInternal(). "
                    + "The tracker is already used to call customSessionStart/Stop, "
                    + "it can't be used to call activityStart/Stop. "
                    + "Please create another tracker to call activityStart/Stop. "
                    + "TrackerID=" + mTrackerId);
        } else {

            String mapkey;
            if (activityObject != null) {
                mapkey = activityObject.toString();
            } else {
                mapkey = activityName;
            }

            Long startTime = mActivityMap.get(mapkey);
            if (startTime == null) {
                Log.throwException("Error: activityStopInternal(). "
                        + "The activity " + activityName
                        + " never start, it can't be stopped. "
                        + "The other possible reason of this error is you start other more than"
                        + " two activities before this activities stopped. "
                        + "activityObj=" + activityObject);
            } else {
                Log.dDebug("Tracker: activityStopInternal(). activityName=" + activityName
                        + ", activityObj=" + activityObject);

                long stopTime = System.currentTimeMillis();
                // The duration is now minus the stored start time. For example, a start at 10000
                // ms and a stop at 13500 ms sends a timing of 3500.
                sendScreenStopLog(stopTime - startTime, activityName);
                mActivityMap.remove(mapkey);

                // The session is stopped but kept, so a later start reuses the same Session
                // object.
                if (mActivityMap.size() == 0) {
                    mSession.stop();
                }
            }
        }
    }

    @Override
    public void send(BDILog log) {
        // Checks run in order: a disabled logger drops the log silently, then a null log, then a
        // closed tracker are reported. Only then can an aggregate claim the log before the normal
        // send path.
        if (!mHandler.getEnableLogger()) {

            Log.iDebug("Tracker.send(), BDILogger is being turned off. Log will not be sent.");
        } else if (log == null) {

            Log.throwException("Error: send(). Cannot send a null log !!!!");
        } else if (mIsTrackerClosed) {

            Log.throwException("Error: send(). This Tracker is closed. "
                    + "It can't be used to send log.");
        } else if (!sendToSpecialCategory(log)) {

            sendBDILog(log);
        }
    }

    private void sendBDILog(BDILog log) {
        BDIPayload.Builder payload;

        // Read before the throttle check so the throttling warning can show the serial number.
        long serialNum = mSerialNum.get();
        if (!tokensAvailable()) {

            Log.wDebug("Too many hits sent too quickly, throttling invoked. SN=" + serialNum);
            InternalStatusReport.getInstance().saveCountTokenNotAvailable();
        } else {

            Log.dDebug("Tracker.send(), trackingId=" + mTrackerId + ", SN=" + serialNum);

            payload = log.getPayload();
            // The fill steps mutate the log's own builder in place. Orientation runs after session
            // info so it rebuilds the client payload that may already hold the session.
            fillRecordTimestamp(payload);
            fillTrackerInfo(payload);
            fillSessionInfo(payload);
            fillSerialNumber(payload, serialNum);
            fillUserInfo(payload);
            fillScreenOrientation(payload);

            // send log to thread
            mThread.send(payload);
        }
    }

    private boolean sendToSpecialCategory(BDILog log) {
        // Without an event there is no category, so the log goes down the normal send path.
        if (log == null || log.getPayload() == null || log.getPayload().event == null) {

            return false;
        }

        String category = log.getPayload().event.category;
        boolean isThisCategory = false; // is already processed. return true
        boolean isDistributionHistogram = false;
        // A do-while(false) used as a breakable block. DistributionHistogram is checked first, so
        // a category both recognise is treated as a histogram.
        do {
            // Is this category defined for Distribution/Timing Histogram
            if (DistributionHistogram.isThisCategory(category)) {

                isDistributionHistogram = true;
                isThisCategory = true;
                break;
            }

            // Is this category defined for counting log
            if (CountingLog.isThisCategory(category)) {

                isThisCategory = true;
                break;
            }
        } while (false);

        if (!isThisCategory) {

            return false;
        }

        // check if BDILog is illegal
        Long timing = log.getPayload().timing;
        // A histogram log without a timing value is reported and swallowed: returning true stops
        // it from being sent as a plain log.
        if (isDistributionHistogram && timing == null) {

            Log.eDebug("You defined the bl_timingHistogramCategory"
                    + " string in resource xml, and use this string as event category, "
                    + "that means you want this BDILog add to timing histogram."
                    + "So you must use addTiming(long) of BDILogBuilder to add a timing value "
                    + "to this BDILog."
                    + "Then BDILogger can add this timing value to Timing Histogram."
                    + "This error means you forget to call addTiming(long) of BDILogBuilder.");
            return true;
        }

        // Counting logs pass a null timing even if the log carried one.
        if (!isDistributionHistogram) {

            timing = null;
        }

        String action = log.getPayload().event.action;
        String label = log.getPayload().event.label;
        // String concatenation turns null parts into "null", e.g. category "buy", action "tap" and
        // a null label give "buy_tap_null".
        String key = category + "_" + action + "_" + label;
        AggregateLogInterface agglog;

        // It prevent another thread create duplicate counting log with same
        // category
        synchronized (this) {

            agglog = mAggLogMap.get(key);
            if (agglog == null) {

                if (isDistributionHistogram) {
                    agglog = new DistributionHistogram(key, category, action, label,
                            this);
                } else {
                    agglog = new CountingLog(key, category, action, label, this);
                }
                mAggLogMap.put(key, agglog);
            }
        }

        // add() runs outside the lock, so concurrent adds to one aggregate rely on that class's
        // own handling.
        agglog.add(timing);

        return true;
    }

    private void fillRecordTimestamp(BDIPayload.Builder payload) {
        Timestamp.Builder info = BDILogFillingHelper.fillTimestamp();
        payload.record(info.build());
    }

    private void fillTrackerInfo(BDIPayload.Builder payload) {
        payload.tracker(mTrackerId);
    }

    private void fillSessionInfo(BDIPayload.Builder payload) {
        if (mSession != null) {
            com.htc.studio.bdi.log.Session.Builder sessionInfo = BDILogFillingHelper
                    .fillSessionInfo(mSession.getId(), mSession.getCategory());
            // The session builder may be null, in which case the client payload is left untouched.
            if (sessionInfo != null) {
                ClientPayload.Builder clientpayload = BDILogFillingHelper.appendToClientPayload(
                        payload.client,
                        sessionInfo, null, null, null);
                payload.client(clientpayload.build());
            }
        }
    }

    private void fillSerialNumber(BDIPayload.Builder payload, long serialNum) {
        payload.sn(serialNum);
    }

    private void fillUserInfo(BDIPayload.Builder payload) {
        // A user set on the log itself wins over the tracker's user info.
        if (payload.user == null && mUserInfo != null) {
            payload.user(mUserInfo.build());
        }
    }

    private void fillScreenOrientation(BDIPayload.Builder payload) {
        // Orientation is only filled when the log already has a screen section. The client and
        // screen are copied into builders and the rebuilt client is written back.
        if (payload.client != null && payload.client.screen != null) {
            ClientPayload.Builder clientInfo = new ClientPayload.Builder(payload.client);
            Screen.Builder info = new Screen.Builder(payload.client.screen);

            // Orientations other than portrait and landscape, such as undefined, are sent as an
            // empty string.
            String oritationStr = "";
            Configuration config = mContext.getResources().getConfiguration();
            switch (config.orientation) {
                case Configuration.ORIENTATION_PORTRAIT:
                    oritationStr = "portrait";
                    break;
                case Configuration.ORIENTATION_LANDSCAPE:
                    oritationStr = "landscape";
                    break;
                default:
            }

            info.orientation(oritationStr);
            clientInfo.screen(info.build());

            payload.client(clientInfo.build());
        }
    }

    /**
     * Synchronized on this, the same lock that guards mAggLogMap. Example: 300 tokens, last call
     * at t=1000, now t=1250 gives 300+250=550, and spending 500 leaves 50 with the log allowed.
     */
    synchronized boolean tokensAvailable() {
        long timeNow = System.currentTimeMillis();
        // The first call starts from a full bucket, so the initial zero mLastTrackTime never feeds
        // a refill.
        if (mTokens < 120000L) {

            long timeElapsed = timeNow - mLastTrackTime;
            // A clock that did not advance or moved backwards adds no tokens.
            if (timeElapsed > 0) {

                mTokens = Math.min(120000L,
                        mTokens + timeElapsed);
            }
        }
        // Updated even when the bucket is full or the log is refused, so the next refill counts
        // only time since this call.
        mLastTrackTime = timeNow;

        boolean available;
        if (mTokens >= 500L) {

            mTokens -= 500L;
            available = true;
        } else {

            available = false;
        }
        return available;
    }

    private void sendScreenStopLog(long activityDuration, String activityName) {

        // A label mapped by ParameterLoader replaces the raw activity name when one is found.
        String label = mParameterFetcher.getString(activityName);
        if (label == null) {

            label = activityName;
        }

        BDILog log = BDILogBuilder.createEvent("_activity",
                "stop", label, null)
                .addTiming(activityDuration).build();
        // Goes through this tracker's own send, so the stop event is subject to the enabled check
        // and throttling like any other log.
        send(log);
    }

    @Override
    public String toString() {
        return super.toString() + ", TrackerID=" + mTrackerId;
    }
}
