/*
 * Keeps today's day-summary document and the active-log document in memory, saves each change to
 * local settings, and pushes both to a remote document service, with a status update to a social
 * service. Step and mode events come in through addActiveEvent. They are added to the day summary,
 * which then calls uploadActiveSummaryDoc. That method uses step and time thresholds to decide
 * whether goUploadActiveSummaryDoc sends the day document, a derived year-summary document and a
 * social status. Two busy flags block overlapping uploads, and checkgoUpload joins the upload
 * results before it clears the summary flag and reports a ConnectionStatusCode to the caller's
 * INemoObserver. The getCloud methods replace the cached documents with remote copies, or reset
 * them to empty documents on failure.
 */
package com.lanreza.data;

import android.content.Context;
import android.content.Intent;
import android.os.RemoteCallbackList;

import com.lanreza.analysis.AnalysisMode;
import com.lanreza.data.api.EventType;
import com.lanreza.data.api.model.event.DocData;
import com.lanreza.data.api.model.event.EventDocument;
import com.lanreza.data.api.model.event.RemoteEventDocument;
import com.lanreza.data.api.model.event.mode.DocModeType;
import com.lanreza.data.api.model.event.profile.DocDataUserPreference;
import com.lanreza.data.api.model.event.summary.DocDataActiveLog;
import com.lanreza.data.api.model.event.summary.DocDataActiveSummary;
import com.lanreza.data.event.ActiveEvent;
import com.lanreza.data.event.GoalEvent;
import com.lanreza.data.event.ModeEvent;
import com.lanreza.data.event.StepEvent;
import com.lanreza.data.event.WrapActiveSummaryEvent;
import com.lanreza.data.social.MySocialStatus;
import com.lanreza.data.social.SocialEventType;
import com.lanreza.data.util.DocUtil;
import com.lanreza.service.NemoReceiver;
import com.lanreza.service.data.ActiveResultCalculator;
import com.lanreza.service.ipc.INemoCallbackListener;
import com.lanreza.service.ipc.INemoObserver;
import com.lanreza.ui.NemoWidgetProvider;
import com.lanreza.util.MapEntrySetHelper;
import com.valdato.data.api.ApiRequest;
import com.valdato.data.api.model.DocVersion;
import com.valdato.data.prefs.FloatLocalSetting;
import com.valdato.data.prefs.GsonLocalSetting;
import com.valdato.data.prefs.IntLocalSetting;
import com.valdato.data.prefs.LongLocalSetting;
import com.valdato.data.rx.EndlessObserver;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentSkipListMap;

import org.joda.time.LocalDate;

import rx.Observer;

import timber.log.Timber;

public class CachedRemoteData {
    /**
     * Used to send the widget refresh broadcast and the change-day intent.
     */
    private Context mContext;
    /**
     * JSON copy of mTodayDoc, rewritten after each accepted event and each adopted remote copy.
     */
    private final GsonLocalSetting mTodaySetting;
    /**
     * Keeps mLastUpdateTime across restarts so the 30-minute upload window survives a process
     * restart.
     */
    private final LongLocalSetting mLastUpdateTimeSetting;
    /**
     * Total steps at the last successful summary upload; uploadActiveSummaryDoc measures new steps
     * against it, and clearTodayDoc sets it back to 0.
     */
    private final FloatLocalSetting mLastUploadSteps;
    private final GsonLocalSetting mActiveLogSetting;
    /**
     * Each active-log entry receives the stored value plus one.
     */
    private final IntLocalSetting mSelfRecordOrderSetting;
    private GsonLocalSetting mUserPreference;

    /**
     * Today's summary; its docKey is compared with each event's day key to detect a day change.
     */
    private EventDocument mTodayDoc;
    /**
     * Wall-clock millis taken when a summary upload starts, not when it succeeds.
     */
    private long mLastUpdateTime;
    private EventDocument mActiveLogDoc;
    /**
     * 30 * 60 * 1000 = 1,800,000 ms, the time gap that lets addActiveEvent trigger a summary
     * upload without 300 new steps.
     */
    private final int THRESHOLD_SYNC = 30 * 60 * 1000;
    /**
     * Set when an upload request is sent and cleared in its completion or error callback, so only
     * one upload of each document runs at a time.
     */
    private boolean mIsUpdatingActiveLogDoc = false;
    private boolean mIsUpdatingActiveSummaryDoc = false;
    /**
     * Mode of the last accepted ModeEvent, sent as the mode field of the social status.
     */
    private DocModeType mCurrentModeType = DocModeType.UNKNOWN;
    private final ApiServiceManager mApiServiceManager;
    /**
     * Result slots for the document and social requests of the current summary upload, reset to 0
     * before each one and read by checkgoUpload.
     */
    private int mUploadLocalServerComplete;
    private int mUploadSocialServerComplete;
    private final ActiveResultCalculator mActiveResultCalculator;

    public CachedRemoteData(Context context, ApiServiceManager mgr, ActiveResultCalculator mActiveResultCalculator,
                            GsonLocalSetting todaySetting,
                            LongLocalSetting lastUpdateTimeSetting,
                            FloatLocalSetting lastUploadSteps,
                            GsonLocalSetting activeLogSetting,
                            IntLocalSetting selfRecordOrderSetting,
                            GsonLocalSetting userPreference) {
        mContext = context;
        mApiServiceManager = mgr;
        this.mActiveResultCalculator = mActiveResultCalculator;
        mTodaySetting = todaySetting;
        mLastUpdateTimeSetting = lastUpdateTimeSetting;
        mLastUploadSteps = lastUploadSteps;
        mActiveLogSetting = activeLogSetting;
        mSelfRecordOrderSetting = selfRecordOrderSetting;
        mUserPreference = userPreference;

        // Either get may return null when nothing has been stored yet; the checks below cover
        // that.
        mTodayDoc = mTodaySetting.get(EventDocument.class);
        mLastUpdateTime = mLastUpdateTimeSetting.get();
        mActiveLogDoc = mActiveLogSetting.get(EventDocument.class);

        // A missing stored document, or one with no docData, is replaced by an empty one dated
        // now, so the timestamp check below always has data to read.
        if (mTodayDoc == null || mTodayDoc.docData == null)
            clearTodayDoc();

        // A restored document from an earlier day only triggers the change-day intent; the
        // document itself is not replaced here.
        if (!DocUtil.isTodayDoc(mTodayDoc.docData.timestamp)) {
            NemoReceiver.sendChangeDayIntent(mContext);
        }

        // The new log document is created in memory only; it is saved on the first addActiveLog.
        if (mActiveLogDoc == null) {
            createNewActiveLogDoc();
        }
    }

    public ApiServiceManager getLocalServiceManager() {
        return mApiServiceManager;
    }


    /**
     * Lazily creates an empty log document, without saving it.
     */
    public EventDocument getActiveLogDoc() {
        if (mActiveLogDoc == null) {
            createNewActiveLogDoc();
        }

        return mActiveLogDoc;
    }

    /**
     * Appends an entry to the active log and saves the log. A null value becomes "" or, for
     * goal-reached and new-record events in the four time and calorie modes, today's total for the
     * mode as a float string. For example, getCurrentData returning 1234f gives "1234.0". Each
     * entry also records the rounded step total, the distance total and the next self-record
     * order.
     */
    public void addActiveLog(int types, AnalysisMode mode, String value, long timestamp) {

        if (value == null) {
            value = "";
            // Events of other types, and these types in other modes, keep the empty string.
            if (types == SocialEventType.TODAY_GOALED.getIntValue() || types == SocialEventType.NEW_RECORD.getIntValue()) {
                switch (mode) {
                    case ACTIVE_TIME:
                    case WALKING_TIME:
                    case RUNNING_TIME:
                    case CALORIES_BURNED:
                        value = "" + getCurrentData(mode);
                        break;
                }
            }
        }
        if (mActiveLogDoc == null)
            createNewActiveLogDoc();

        mActiveLogDoc.docData.timestamp = DocUtil.getActiveTimestamp(timestamp);

        // Math.round on a float yields an int, so a total of 5250.6 steps is stored as 5251.
        mActiveLogDoc.docData.activeLogSummary.addActiveLogData(timestamp, types, mode, value,
                Math.round(getCurrentData(AnalysisMode.TOTAL_STEP)),
                getCurrentData(AnalysisMode.TOTAL_DISTANCE),
                mSelfRecordOrderSetting.get() + 1);
        // Saved after every entry, so a restart keeps entries that were not uploaded yet.
        mActiveLogSetting.setGsonString(mActiveLogDoc);
    }

    /**
     * Replaces the cached log with an empty DocDataActiveLog document stamped now; callers that
     * need it kept must save it.
     */
    public void createNewActiveLogDoc() {
        String tmpDocKey = DocUtil.getActiveLogDocKey();
        Date date = new Date();
        DocData tmpDocData = new DocData.Builder(new DocDataActiveLog())
                .setTimeStamp(date.getTime()).build();
        mActiveLogDoc = new EventDocument(tmpDocKey, tmpDocData);
    }

    /**
     * Uses a timeout of 100000 and sync-up enabled.
     */
    public void goUploadActiveLogDoc(final INemoObserver callback) {
        goUploadActiveLogDoc(callback, 100000, true);
    }

    public void goUploadActiveLogDoc(final INemoObserver callback, int timeout, boolean syncup) {
        // While an upload is in flight, a second call sends nothing and reports OTHER_ERROR.
        if (mIsUpdatingActiveLogDoc == true) {
            if (callback != null) {
                broadcastObserverEvents(callback, ConnectionStatusCode.OTHER_ERROR.getIntValue());
            }
        } else {
            mIsUpdatingActiveLogDoc = true;
            mApiServiceManager.execute(
                    new ApiRequest.BasicUpdateBuilder()
                            .addDocument(mActiveLogDoc)
                            .setSyncUp(syncup)
                            .setTimeout(timeout)
                            .setObserver(new Observer<DocVersion>() {
                                @Override
                                public void onCompleted() {
                                    // The flag is cleared on both completion and error, so the
                                    // next call can upload again.
                                    mIsUpdatingActiveLogDoc = false;
                                    if (callback != null) {
                                        broadcastObserverEvents(callback, ConnectionStatusCode.SUCCESS.getIntValue());
                                    }
                                }

                                @Override
                                public void onNext(DocVersion docVersion) {
                                }

                                @Override
                                public void onError(Throwable e) {
                                    mIsUpdatingActiveLogDoc = false;
                                    if (callback != null) {
                                        broadcastObserverEvents(callback, ConnectionStatusCode.OTHER_ERROR.getIntValue());
                                    }
                                }
                            })
                            .build());
        }

    }

    /**
     * Fetches the remote active log. onNext adopts the remote docData under the local log key and
     * saves it, and onCompleted then reports SUCCESS. On any error the local log is replaced by an
     * empty one and saved, and the caller gets DOC_NOT_FOUND or OTHER_ERROR.
     */
    public void getCloudActiveLogDoc(final INemoObserver observer, int timeout) {
        Observer<RemoteEventDocument> tmpObserver = new Observer<RemoteEventDocument>() {
            @Override
            public void onCompleted() {
                broadcastObserverEvents(observer, ConnectionStatusCode.SUCCESS.getIntValue());
            }

            @Override
            public void onError(Throwable e) {
                // Local entries are discarded on every failure, including timeouts, not only when
                // the remote document is missing.
                createNewActiveLogDoc();
                mActiveLogSetting.setGsonString(mActiveLogDoc);
                if (ApiServiceManager.isDocNotFound(e)) {
                    broadcastObserverEvents(observer, ConnectionStatusCode.DOC_NOT_FOUND.getIntValue());
                } else {
                    broadcastObserverEvents(observer, ConnectionStatusCode.OTHER_ERROR.getIntValue());
                }
            }

            @Override
            public void onNext(RemoteEventDocument remoteEventDocument) {
                mActiveLogDoc = new EventDocument(DocUtil.getActiveLogDocKey(), remoteEventDocument.docData);
                mActiveLogSetting.setGsonString(mActiveLogDoc);
            }
        };

        mApiServiceManager.execute(new ApiRequest.Builder(ApiRequest.ApiType.GET_REMOTE)
                .setTimeout(timeout)
                .setDockey(DocUtil.getActiveLogDocKey())
                .setObserver(tmpObserver)
                .build());
    }

    /**
     * Reads the day total for one mode through a new WrapActiveSummaryEvent built over today's
     * document and the result calculator.
     */
    public float getCurrentData(AnalysisMode mode) {
        float data = -1;
        WrapActiveSummaryEvent wrapSummaryEvent = getTodayWrapDoc();
        if(wrapSummaryEvent != null) {
            data = wrapSummaryEvent.getSum(mode);
        }
        return  data;
    }

    /**
     * Starts an empty DAYSUMMARY document keyed by today's date and stamped now. It does not save
     * the document; getCloudTodayDoc saves it after calling this.
     */
    public void clearTodayDoc() {
        // Resetting the baseline makes the next upload compare the new day's steps against 0.
        mLastUploadSteps.set(0f);

        Date date = new Date(System.currentTimeMillis());
        String tmpDocKey = DocUtil.getDaySummaryDocKey(date);
        DocData tmpDocData = new DocData.Builder(new DocDataActiveSummary(), EventType.DAYSUMMARY)
                .setTimeStamp(date.getTime()).build();
        mTodayDoc = new EventDocument(tmpDocKey, tmpDocData);

        // Asks every widget to refresh so they show the emptied totals.
        Intent intent = new Intent(NemoWidgetProvider.ACTION_WIDGET);
        intent.putExtra(NemoWidgetProvider.EXTRA_UPDATE_WIDGET,
                NemoWidgetProvider.EXTRA_UPDATE_ALL_WIDGET);
        mContext.sendBroadcast(intent);
    }

    public EventDocument getTodayDoc() {
        // Lazily creates an empty day document, without saving it.
        if (mTodayDoc == null) clearTodayDoc();
        return mTodayDoc;
    }

    public WrapActiveSummaryEvent getTodayWrapDoc() {
        // A new wrapper on each call, so sums always reflect the current document.
        return new WrapActiveSummaryEvent(mActiveResultCalculator, getTodayDoc());
    }

    /**
     * RemoteCallbackList allows only one broadcast at a time, and beginBroadcast must be paired
     * with finishBroadcast. synchronized keeps calls through this object from overlapping. Events
     * that are not StepEvent, ModeEvent or GoalEvent are delivered to nobody.
     */
    public synchronized void broadcastNemoCallbackEvents(
            RemoteCallbackList<INemoCallbackListener> uiListeners, Object event) {
        final int N = uiListeners.beginBroadcast();
        for (int i = 0; i < N; i++) {
            try {
                if (event instanceof StepEvent) {
                    uiListeners.getBroadcastItem(i).onStepEvent((StepEvent) event);
                } else if (event instanceof ModeEvent) {
                    uiListeners.getBroadcastItem(i).onModeEvent((ModeEvent) event);
                } else if (event instanceof GoalEvent) {
                    uiListeners.getBroadcastItem(i).onGoalEvent((GoalEvent) event);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        uiListeners.finishBroadcast();
    }


    /**
     * Delivers one onFinished(statusCode) to a single observer by putting it in a temporary
     * RemoteCallbackList, so it sits at broadcast index 0. Exceptions from the call are printed
     * and not rethrown.
     */
    private void broadcastObserverEvents(final INemoObserver observer, int statusCode) {
        RemoteCallbackList<INemoObserver> tmpList = new RemoteCallbackList<>();
        tmpList.register(observer);
        tmpList.beginBroadcast();
        try {
            tmpList.getBroadcastItem(0).onFinished(statusCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
        tmpList.unregister(observer);
        tmpList.finishBroadcast();
    }

    /**
     * Adds a step or mode event to the hour bucket of today's document, notifies UI listeners,
     * saves the document and may start a summary upload. An event whose day key differs from the
     * cached document only sends the change-day intent and is dropped.
     */
    public void addActiveEvent(ActiveEvent event, RemoteCallbackList<INemoCallbackListener> uiListeners) {
        int index;
        Date date = new Date(event.timestamp);
        String docKey = DocUtil.getDaySummaryDocKey(date);
        // mTodayDoc must already be non-null here; it is not lazily created.
        if (!mTodayDoc.docKey.equals(docKey)) {
            NemoReceiver.sendChangeDayIntent(mContext);
        } else {
            // Hour of day of the event, used as the bucket index in the day summary.
            index = DocUtil.getHourInOneDay(date.getTime());
            mTodayDoc.docData.timestamp = DocUtil.getActiveTimestamp(event.timestamp);
            if (event instanceof StepEvent) {
                StepEvent tmpStepEvent = ((StepEvent) event);
                // Zero-step events are neither stored nor broadcast, but still lead to the save
                // and the upload check below.
                if (tmpStepEvent.steps > 0) {
                    mTodayDoc.docData.daySummary.addSteps(tmpStepEvent.type, index, tmpStepEvent.steps);
                    if (DocUtil.isTodayDoc(tmpStepEvent.timestamp)) {
                        broadcastNemoCallbackEvents(uiListeners, tmpStepEvent);
                    }
                } else if (tmpStepEvent.steps < 0) {
                    mTodayDoc.docData.daySummary.getTotalSteps();
                    // Negative counts are never added; they are only logged.
                    ArithmeticException tmpException = new ArithmeticException("negative steps");
                    Timber.e(tmpException, "negative steps");
                }
            } else if (event instanceof ModeEvent) {
                ModeEvent tmpModeEvent = ((ModeEvent) event);
                if (tmpModeEvent.duration >= 0) {
                    // Because && binds tighter than ||, the positive-duration test applies to WALK
                    // only. RUN and BIKE are added even with zero duration, and other types are
                    // never added.
                    if ((tmpModeEvent.duration > 0) && tmpModeEvent.type == DocModeType.WALK || tmpModeEvent.type == DocModeType.RUN || tmpModeEvent.type == DocModeType.BIKE) {
                        mTodayDoc.docData.daySummary.addModeTime(tmpModeEvent.type, index, tmpModeEvent.duration);
                    }
                    if (DocUtil.isTodayDoc(tmpModeEvent.timestamp)) {
                        broadcastNemoCallbackEvents(uiListeners, tmpModeEvent);
                    }
                    // Recorded for any accepted mode event, including types whose time was not
                    // added.
                    mCurrentModeType = tmpModeEvent.type;
                } else if (tmpModeEvent.duration < 0) {
                    ArithmeticException tmpException = new ArithmeticException("negative duration");
                    Timber.e(tmpException, "negative duration in mode event");
                }
            }

            // Saved before the upload check, so the local copy is current even if no upload
            // starts.
            mTodaySetting.setGsonString(mTodayDoc);
            // Uploads when more than 300 steps or more than 30 minutes have passed since the last
            // upload (either one is enough), with no callback, a timeout of 100000 and sync-up.
            uploadActiveSummaryDoc(300, THRESHOLD_SYNC, false, null, 100000, true);
        }
    }

    /**
     * Decides whether a summary upload is due. Example: baseline 5000, total 5250, last upload 40
     * minutes ago. diffSteps is 250, not above 300, but diffTime is 2,400,000 ms, above 1,800,000.
     * With andFilter false this passes, and since 250 is not 0 the upload starts. A negative
     * difference also counts as changed, for example when the clock moved back. When no upload is
     * sent, a non-null callback still gets SUCCESS.
     */
    public void uploadActiveSummaryDoc(int stepFilter, int timeFilter, boolean andFilter,
                                       final INemoObserver callback, int timeout, boolean syncup) {
        boolean stepIsDiff = false;
        boolean timeIsDiff = false;
        int diffSteps = 0;

        if (mTodayDoc != null && mTodayDoc.docData != null) {
            // The float difference is cast to int, so a gain below one step counts as zero.
            diffSteps = (int) (mTodayDoc.docData.daySummary.getTotalSteps() - mLastUploadSteps.get());
            if (diffSteps > stepFilter || diffSteps < 0)
                stepIsDiff = true;
        }

        long diffTime = System.currentTimeMillis() - mLastUpdateTime;
        if (diffTime > timeFilter || diffTime < 0)
            timeIsDiff = true;

        if ((andFilter && stepIsDiff && timeIsDiff) || (!andFilter && (stepIsDiff || timeIsDiff))) {
            // Even when the time threshold passes, nothing is sent unless the step count changed.
            if (diffSteps != 0) {
                goUploadActiveSummaryDoc(callback, timeout, syncup);
            } else {
                if (callback != null) {
                    broadcastObserverEvents(callback, ConnectionStatusCode.SUCCESS.getIntValue());
                }
            }

        } else {
            if (callback != null) {
                broadcastObserverEvents(callback, ConnectionStatusCode.SUCCESS.getIntValue());
            }
        }
    }

    /**
     * Builds a year-summary document holding today's per-mode totals at today's day index and
     * sends it with today's document, with 2 retries. Then it sends a social status with the total
     * steps. A call made while an upload is in flight reports SUCCESS, not OTHER_ERROR as in
     * goUploadActiveLogDoc.
     */
    public void goUploadActiveSummaryDoc(final INemoObserver callback, int timeout, boolean syncup) {
        if (mIsUpdatingActiveSummaryDoc == true) {
            if (callback != null) {
                broadcastObserverEvents(callback, ConnectionStatusCode.SUCCESS.getIntValue());
            }
        } else {
            mIsUpdatingActiveSummaryDoc = true;
            // The date comes from the document's stored timestamp through
            // DocUtil.getRealTimestamp, not from the current clock.
            Date date = new Date(DocUtil.getRealTimestamp(mTodayDoc.docData.timestamp));
            String tmpYearDocKey = DocUtil.getYearSummaryDocKey(date);
            // Day index from DocUtil.getDays, used as the slot inside the year document.
            int index = DocUtil.getDays(date.getTime());
            DocData tmpDocData = new DocData.Builder(new DocDataActiveSummary(), EventType.YEARSUMMARY)
                    .setTimeStamp(date.getTime()).build();
            EventDocument updatedYearActiveSummaryDoc = new EventDocument(tmpYearDocKey, tmpDocData);

            float sumSteps = 0f;

            for (Map.Entry<DocModeType, ConcurrentSkipListMap<Integer, Float>> tmpEntry : mTodayDoc.docData.daySummary.steps.entrySet()) {
                // MapEntrySetHelper.getMode supplies the mode for each entry, with WALK as its
                // fallback.
                DocModeType tmpMode = MapEntrySetHelper.getMode(tmpEntry.getKey(), DocModeType.WALK);
                float steps = mTodayDoc.docData.daySummary.getStepTotalDataByType(tmpMode);
                updatedYearActiveSummaryDoc.docData.yearSummary.setSteps(tmpMode, index, steps);
                sumSteps += steps;
            }
            // Effectively-final copy that the callbacks capture; it becomes the new baseline on
            // success and the social step count.
            final float totalSteps = sumSteps;
            for (Map.Entry<DocModeType, ConcurrentSkipListMap<Integer, Float>> tmpEntry : mTodayDoc.docData.daySummary.modeTime.entrySet()) {
                DocModeType tmpMode = MapEntrySetHelper.getMode(tmpEntry.getKey(), DocModeType.WALK);
                updatedYearActiveSummaryDoc.docData.yearSummary.setModeTime(tmpMode, index, mTodayDoc.docData.daySummary.getModetimeTotalDataByType(tmpMode));
            }

            List<EventDocument> listActiveSummaryDoc = new ArrayList<>();
            listActiveSummaryDoc.add(mTodayDoc);
            listActiveSummaryDoc.add(updatedYearActiveSummaryDoc);

            int offset;
            // Offset comes from the saved user preference if present, otherwise from the default
            // time zone's current offset in millis; either way it is divided by 1000 below.
            DocDataUserPreference tmpDoc = mUserPreference.get(DocDataUserPreference.class);
            if (tmpDoc != null) {
                offset = tmpDoc.timezoneOffset;
            } else {
                offset = TimeZone.getDefault().getOffset(new Date().getTime());
            }

            // Stamped before sending, so a failed upload also restarts the 30-minute window.
            mLastUpdateTime = System.currentTimeMillis();
            mLastUpdateTimeSetting.set(mLastUpdateTime);
            // Both slots must start at 0 so checkgoUpload waits for this upload's results rather
            // than earlier ones.
            mUploadLocalServerComplete = 0;
            mUploadSocialServerComplete = 0;

            mApiServiceManager.execute(new ApiRequest.BasicUpdateBuilder()
                    .setSyncUp(syncup)
                    .setDocumentList(listActiveSummaryDoc)
                    .setTimeout(timeout)
                    .setRetry(2)
                    .setObserver(new EndlessObserver<DocVersion>() {
                        @Override
                        public void onNext(DocVersion docVersion) {
                        }

                        @Override
                        public void onCompleted() {
                            // The step baseline moves only when the document upload succeeds.
                            mLastUploadSteps.set(totalSteps);
                            mUploadLocalServerComplete = 1;
                            checkgoUpload(syncup, callback);
                        }

                        @Override
                        public void onError(Throwable e) {

                            // On a server internal error, today's document alone is sent again as
                            // a replace request with no observer. Its result is not tracked, and
                            // this upload is still marked failed.
                            if (ApiServiceManager.isServerInternalError(e)) {
                                List<EventDocument> mList = new ArrayList<>();
                                mList.add(mTodayDoc);
                                mApiServiceManager.execute(new ApiRequest.BasicReplaceBuilder()
                                        .setDocumentList(mList)
                                        .setTimeout(timeout)
                                        .build());
                            }
                            mUploadLocalServerComplete = 2;
                            checkgoUpload(syncup, callback);
                        }
                    }).build());

            // Seconds since the epoch for the social status.
            long tmpTimeStamp = date.getTime()/1000;
            MySocialStatus myStatus = new MySocialStatus(totalSteps,
                    mCurrentModeType.getIntValue(),
                    tmpTimeStamp,
                    offset / 1000);

            ApiRequest.BasicSocialUpdateBuilder socialUpdateBuilder =
                    new ApiRequest.BasicSocialUpdateBuilder(myStatus);

            socialUpdateBuilder.setTimeout(timeout).setRetry(2);
            // Without syncup the social request has no observer, so its result is never recorded
            // and checkgoUpload waits only for the document upload.
            if (syncup)
                socialUpdateBuilder.setObserver(new Observer<String>() {
                    @Override
                    public void onCompleted() {
                        Timber.d("onCompleted updateMyStatus");
                        mUploadSocialServerComplete = 1;
                        checkgoUpload(syncup, callback);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Timber.d("onError updateMyStatus");
                        mUploadSocialServerComplete = 2;
                        checkgoUpload(syncup, callback);
                    }

                    @Override
                    public void onNext(String s) {
                        Timber.d("onNext updateMyStatus");
                    }
                });
            // Sent right after the document request, without waiting for it.
            mApiServiceManager.execute(socialUpdateBuilder.build());

        }
    }

    // Upload states: 0 = pending, 1 = succeeded, 2 = failed
    void checkgoUpload(boolean syncup, final INemoObserver callback) {
        // Called from every tracked completion, so the last result to arrive reports. With syncup
        // it waits until neither slot is 0, then reports SUCCESS only if both are 1, otherwise
        // OTHER_ERROR. Without syncup only the document slot counts. The busy flag is cleared
        // whenever a report is made; while a needed slot is still 0 nothing happens and uploads
        // stay blocked.
        if (syncup) {
            if (mUploadLocalServerComplete != 0 && mUploadSocialServerComplete != 0) {
                if (mUploadLocalServerComplete == 1 && mUploadSocialServerComplete == 1) {
                    if (callback != null) {
                        broadcastObserverEvents(callback, ConnectionStatusCode.SUCCESS.getIntValue());
                    }
                    mIsUpdatingActiveSummaryDoc = false;
                } else {
                    if (callback != null) {
                        broadcastObserverEvents(callback, ConnectionStatusCode.OTHER_ERROR.getIntValue());
                    }
                    mIsUpdatingActiveSummaryDoc = false;
                }
            }
        } else {
            if (mUploadLocalServerComplete == 1) {
                if (callback != null) {
                    broadcastObserverEvents(callback, ConnectionStatusCode.SUCCESS.getIntValue());
                }
                mIsUpdatingActiveSummaryDoc = false;
            } else if (mUploadLocalServerComplete == 2) {
                if (callback != null) {
                    broadcastObserverEvents(callback, ConnectionStatusCode.OTHER_ERROR.getIntValue());
                }
                mIsUpdatingActiveSummaryDoc = false;
            }
        }
    }

    /**
     * Fetches today's remote day summary after the given delay. onNext adopts it only if the local
     * date has not changed since the query, keys it by the query date and saves it. Any error
     * resets today's document to empty and saves it, then reports DOC_NOT_FOUND or OTHER_ERROR.
     */
    public void getCloudTodayDoc(final INemoObserver observer, int delay, int timeout) {
        final LocalDate queryDate = new LocalDate();

        mApiServiceManager.execute(new ApiRequest.Builder(ApiRequest.ApiType.GET_REMOTE)
                .setTimeout(timeout)
                .setDockey(DocUtil.getDaySummaryDocKey(queryDate.toDate()))
                .setDelay(delay)
                .setObserver(new Observer<RemoteEventDocument>() {
                    @Override
                    public void onCompleted() {
                        broadcastObserverEvents(observer, ConnectionStatusCode.SUCCESS.getIntValue());
                    }

                    @Override
                    public void onError(Throwable e) {
                        // clearTodayDoc also zeroes the upload baseline and refreshes the widgets.
                        clearTodayDoc();
                        mTodaySetting.setGsonString(mTodayDoc);

                        if (ApiServiceManager.isDocNotFound(e)) {
                            broadcastObserverEvents(observer, ConnectionStatusCode.DOC_NOT_FOUND.getIntValue());
                        } else {
                            broadcastObserverEvents(observer, ConnectionStatusCode.OTHER_ERROR.getIntValue());
                        }
                    }

                    @Override
                    public void onNext(RemoteEventDocument doc) {
                        LocalDate receiveDate = new LocalDate();
                        // For a query sent at 23:59 whose reply arrives after midnight, the old
                        // day's document is dropped, yet onCompleted still reports SUCCESS.
                        if (receiveDate.isEqual(queryDate)) {

                            mTodayDoc = new EventDocument(DocUtil.getDaySummaryDocKey(queryDate.toDate()), doc.docData);

                            mTodaySetting.setGsonString(mTodayDoc);

                        }
                    }
                })
                .build());
    }
}
