/*
 * Indexes analysis requests (AnalysisResult objects) by the summary document keys they need,
 * fetches those documents in batches from CachedLocalData, and fills each request's two data
 * series as documents arrive. registerAnalysisRequest files requests under their keys and starts a
 * fetch only for keys not already pending. The shared observer then routes each delivered
 * document, or an empty pseudo document for a key with no stored data, to notifyAnalysisRequest
 * for every request filed under that key. notifyAnalysisRequest writes hourly values for day
 * requests and daily values for longer periods, then calls the registered DataUpdateListener.
 * Registering a list with a different period drops all earlier requests and pending keys.
 */
package com.lanreza.analysis;

import android.text.format.DateUtils;
import android.util.Pair;

import com.lanreza.data.CachedLocalData;
import com.lanreza.data.api.EventType;
import com.lanreza.data.api.model.event.DocData;
import com.lanreza.data.api.model.event.EventDocument;
import com.lanreza.data.api.model.event.summary.DocDataActiveSummary;
import com.lanreza.data.event.WrapActiveSummaryEvent;
import com.lanreza.data.util.DocUtil;
import com.lanreza.service.data.ActiveResultCalculator;
import com.lanreza.util.TimeUtils;
import com.valdato.data.prefs.LongLocalSetting;
import com.valdato.service.OldestTime;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import javax.inject.Inject;
import javax.inject.Singleton;

import rx.Observer;

import timber.log.Timber;

@Singleton
public class AnalysisDocumentMediator {
    CachedLocalData mCachedLocalData;
    private DataUpdateListener mDataUpdateListener;
    /**
     * Doc keys already requested; cleared when the request period changes or a fetch ends
     */
    private List<String> mRequestDocKeys;
    /**
     * Maps each doc key to every request that needs it, with no repeats within a list; a request
     * spanning two year documents appears under both keys. Lists are read when a document arrives,
     * so requests added while a fetch is running still receive that fetch's documents.
     */
    public HashMap<String, List<AnalysisResult>> mDocKeyAnalysisRequestMap;
    /**
     * Period of the latest registered list; a different period on the next registration clears the
     * map.
     */
    private AnalysisPeriod mAnalysisPeriod = AnalysisPeriod.UNKNOWN_PERIOD;
    private ActiveResultCalculator mActiveResultCalculator;
    private long mOldestTimestamp;

    @Inject
    AnalysisDocumentMediator(CachedLocalData cacheLocalData, ActiveResultCalculator activeResultCalculator, @OldestTime LongLocalSetting oldestTimeSetting) {
        mCachedLocalData = cacheLocalData;
        mActiveResultCalculator = activeResultCalculator;
        mDocKeyAnalysisRequestMap = new HashMap<>();
        mRequestDocKeys = new ArrayList<>();
        // Read once here; hours and days stamped before it are skipped when filling requests, and
        // later changes to the setting are not seen by this singleton.
        mOldestTimestamp = oldestTimeSetting.get();
        // Shared by every batch fetch. onCompleted and onError both empty mRequestDocKeys, so the
        // next registration fetches every mapped key again and earlier requests are notified again
        // as well.
        mEventDocumentObserver = new Observer<WrapActiveSummaryEvent>() {
            @Override
            public void onCompleted() {
                mRequestDocKeys.clear();
            }

            @Override
            public void onError(Throwable e) {
                Timber.e("encounter error");
                mRequestDocKeys.clear();
            }

            /**
             * @param documentData currentDocData
             */
            @Override
            public void onNext(WrapActiveSummaryEvent documentData) {
                Timber.d("onNext event.docKey = " + documentData.docKey + ",isFakeDocument = " + documentData.isFakeDocument);
                if (documentData.isFakeDocument) {
                    // no stored document for this key, fill the requests with pseudo data
                    setPsuedoDataToAnalysisResult(documentData.docKey);
                } else {

                    String currentDocKey = documentData.docKey;
                    // Holds the requests filed under the key at delivery time; null if a period
                    // change cleared the map in the meantime.
                    List<AnalysisResult> requests = mDocKeyAnalysisRequestMap.get(currentDocKey);
                    if (requests != null) {
                        for (AnalysisResult request : requests) {
                            notifyAnalysisRequest(request, documentData);
                        }
                    }
                }
            }
        };
    }

    /**
     * For all related requests, give a pseudo document data
     */
    private void setPsuedoDataToAnalysisResult(String missKey) {
        List<AnalysisResult> requests = mDocKeyAnalysisRequestMap.get(missKey);
        if (requests != null) {
            for (AnalysisResult request : requests) {
                setPsuedoData(request, missKey);
            }
        }
    }

    /**
     * Set pseudo data in request with a DocKey without data
     */
    private void setPsuedoData(AnalysisResult request, String missKey) {

        Timber.d("missKey = %s, request =%s", missKey, request.shortString());
        DocDataActiveSummary activeSummary = new DocDataActiveSummary();
        DocData.Builder docDataBuilder;
        // Day-summary keys get a DAYSUMMARY pseudo document and any other key a YEARSUMMARY one,
        // so the pseudo data is built for the same kind of document as the key.
        if (DocUtil.isDaySummaryDocKey(missKey)) {
            docDataBuilder = new DocData.Builder(activeSummary, EventType.DAYSUMMARY);
        } else {
            docDataBuilder = new DocData.Builder(activeSummary, EventType.YEARSUMMARY);
        }
        docDataBuilder.setTimeStamp(System.currentTimeMillis());
        DocData docData = docDataBuilder.build();
        EventDocument missDoc = new EventDocument(missKey, docData);
        // Wrapped like a fetched document so it takes the same notifyAnalysisRequest path as real
        // data.
        WrapActiveSummaryEvent event = new WrapActiveSummaryEvent(mActiveResultCalculator, missDoc);
        notifyAnalysisRequest(request, event);
    }

    /**
     * Single listener, replaced on each call; it must be set before any document is delivered,
     * because notifyAnalysisRequest calls it without a null check.
     */
    public void registerDataUpdateListener(DataUpdateListener dataUpdateListener) {
        this.mDataUpdateListener = dataUpdateListener;
    }

    private Observer<WrapActiveSummaryEvent> mEventDocumentObserver;

    /**
     * Get modified data of different AnalysisMode
     */
    public float getModifiedData(long timeStamp, AnalysisMode mode, Map<Integer, Float> oldDataMap, int index, boolean isPartial, boolean isDayDocument) {
        float oldValue = oldDataMap.containsKey(index) ? oldDataMap.get(index) : 0;
        float newValue;
        switch (mode) {
            case NONE:
                newValue = Float.POSITIVE_INFINITY;
                break;
            case CALORIES_BURNED:
                if (!isPartial) {
                    long startTimeOfOneHour = TimeUtils.getMidnightTimestamp(timeStamp) + index * DateUtils.HOUR_IN_MILLIS;
                    if (isDayDocument) {
                        newValue = oldValue + mActiveResultCalculator.getOneHourCalorieAt(startTimeOfOneHour);
                    } else {
                        newValue = oldValue + mActiveResultCalculator.getBaseCalorieWholeDay(startTimeOfOneHour);
                    }
                } else {
                    if (isDayDocument) {
                        newValue = oldValue + mActiveResultCalculator.getPartialHourCalorie(System.currentTimeMillis());
                    } else {
                        newValue = oldValue + mActiveResultCalculator.getBaseCalorieNow(System.currentTimeMillis());
                    }
                }
                break;
            default:
                newValue = oldValue;
                break;
        }
        return newValue;
    }

    /**
     * NONE keeps its input, so its infinity passes through unchanged. Distance goes through
     * DocUtil.formatFloatOutput, and every other mode is rounded to the nearest whole number; for
     * example, 12.5 becomes 13.0.
     */
    private float roundValue(float inputValue, AnalysisMode analysisMode) {
        float value;
        switch (analysisMode) {
            case NONE:
                value = inputValue;
                break;
            case TOTAL_STEP:
            case ACTIVE_TIME:
            case CALORIES_BURNED:
            case RUNNING_TIME:
            case WALKING_TIME:
            case CYCLING_TIME:
                value = Math.round(inputValue);
                break;
            case TOTAL_DISTANCE:
                value = DocUtil.formatFloatOutput(inputValue);
                break;
            default:
                value = Math.round(inputValue);
                break;
        }
        return value;
    }

    /**
     * Fills both modes of the request from the given summary document and notifies the listener
     */
    private void notifyAnalysisRequest(AnalysisResult request, WrapActiveSummaryEvent updateEvent) {
        // Each request carries two modes, at indexes 0 and 1, and each is filled as its own
        // series.
        for (int i = 0; i < 2; i++) {
            AnalysisMode mode = request.getMode(i);
            switch (request.getAnalysisPeriod()) {
                case DAY_PERIOD: /* Day Summary Document */ {
                    Map<Integer, Float> oldData = updateEvent.getData(mode);
                    // Day requests use only day documents; a year document passes through this
                    // case without changes.
                    if (updateEvent.isDayDocument) {
                        Timber.d("DAY_PERIOD, docKey = %s,request = %s", updateEvent.docKey, request.shortString());
                        long endStamp = request.getEndStamp();
                        // only the document of the request's end day is used
                        if (DocUtil.getDaySummaryDocKey(new Date((endStamp))).compareTo(
                                updateEvent.docKey) != 0) {
                            break;
                        }
                        boolean needMergeRealTime = false;
                        int startHour = 0, endHour = 0;
                        // The result of getDayInOneYear is treated as zero-based, so adding 1
                        // gives the day number that getTimeStamp takes, as in the year branch
                        // below.
                        int day = DocUtil.getDayInOneYear(request.getEndStamp()) + 1;
                        int year = DocUtil.getYear(endStamp);
                        // Request includes today: stop at the current hour
                        if (request.isIncludeNow() && DocUtil.getDayInOneYear(request.getEndStamp()) == DocUtil.getDayInOneYear(System.currentTimeMillis())) {
                            // For example, at 14:20 endHour is 14 and hours 0 to 14 are filled; in
                            // every other case all 24 hours, 0 to 23, are filled.
                            endHour = DocUtil.getHourInOneDay(System.currentTimeMillis());
                            needMergeRealTime = true;
                        } else {
                            endHour = 23;
                        }
                        startHour = 0;
                        // Position in the series, advanced only for hours that are kept. If the
                        // oldest timestamp falls at hour 5, hour 5 lands at index 0.
                        float index = 0;
                        for (int j = startHour; j <= endHour; j++) {
                            long calculateTime = DocUtil.getTimeStamp(year, day, j);

                            if (calculateTime >= mOldestTimestamp) {
                                // only the current hour of today takes real-time data
                                boolean mergeRealTime = (request.isIncludeNow() && j == endHour) ? needMergeRealTime : false;
                                float newValue = getModifiedData(updateEvent.timestamp, mode, oldData, j, mergeRealTime, updateEvent.isDayDocument);
                                newValue = roundValue(newValue, mode);
                                request.updateData(Pair.create(index, newValue), i, AnalysisResult.DataOperation.REPLACE);
                                index++;
                            }
                        }
                    }
                    break;
                }
                case SIX_MONTHS_PERIOD:
                case YEAR_PERIOD:
                case MONTH_PERIOD:
                case WEEK_PERIOD:
                case THREE_MONTHS_PERIOD: {
                    Map<Integer, Float> oldData = updateEvent.getData(mode);
                    // Longer periods use only year documents; a day document is ignored here.
                    if (!updateEvent.isDayDocument) {
                        Timber.d("Period = %s, docKey = %s, request = %s", request.getAnalysisPeriod(), updateEvent.docKey, request.shortString());
                        // Pass z = 0 covers the year of the start stamp and pass z = 1 the year of
                        // the end stamp.
                        int requestDocSize = request.getDocKeys().size();
                        int startDay = 0, endDay = 0;
                        for (int z = 0; z < requestDocSize; z++) {
                            long endStamp = 0;
                            if (z == 0) {
                                endStamp = request.getStartStamp();
                                startDay = DocUtil.getDayInOneYear(endStamp);
                                if (request.getDocKeys().size() == 1) {
                                    endDay = DocUtil.getDayInOneYear(request.getEndStamp());
                                } else {
                                    // A start year that runs on into a second document is filled
                                    // through its last day.
                                    Calendar startCal = Calendar.getInstance();
                                    startCal.setTimeInMillis(endStamp);
                                    // Worked example: for a start on zero-based day 330 of a
                                    // 365-day year, this pass fills days 330 to 364 from that
                                    // year's document, and pass z = 1 fills day 0 through the end
                                    // day from the next year's document.
                                    endDay = startCal.getActualMaximum(Calendar.DAY_OF_YEAR) - 1;
                                }
                            } else if (z == 1) {
                                endStamp = request.getEndStamp();
                                startDay = 0;
                                // When the request includes now, the end year stops at today's day
                                // index instead of the end stamp's.
                                if (request.isIncludeNow()) {
                                    endDay = DocUtil.getDayInOneYear(System.currentTimeMillis());
                                } else {
                                    endDay = DocUtil.getDayInOneYear(request.getEndStamp());
                                }
                            }
                            // Each pass acts only when its year's document is the one delivered,
                            // so one delivery fills at most one year's range of the request.
                            if (DocUtil.getYearSummaryDocKey(new Date(endStamp)).compareTo(
                                    updateEvent.docKey) != 0) {
                                continue;
                            }
                            int year = DocUtil.getYear(endStamp);
                            // replace data from startDay to endDay
                            request.replacePartialData(i, DocUtil.getTimeStamp(year, startDay + 1),
                                    DocUtil.getTimeStamp(year, endDay + 1), 0);
                            boolean bNow = request.isIncludeNow();
                            int nowYear = DocUtil.getYear(System.currentTimeMillis());
                            for (int j = startDay; j <= endDay; j++) {
                                long calculateTime = DocUtil.getTimeStamp(year, j + 1);
                                // Days stamped before the oldest timestamp are skipped and get no
                                // point added.
                                if (calculateTime >= mOldestTimestamp) {

                                    // Only the last day filled, and only in the current year of a
                                    // request that includes now, gets the partial calorie figure;
                                    // all earlier days use whole-day figures.
                                    float newValue = getModifiedData(updateEvent.timestamp, mode, oldData, j, bNow && year == nowYear && j == endDay, updateEvent.isDayDocument);
                                    newValue = roundValue(newValue, mode);
                                    request.addData(calculateTime, i, newValue);
                                }
                            }
                        }
                    }
                    break;
                }
            }
        }
        // Called once per request for each delivery, even when neither mode matched the document.
        mDataUpdateListener.onDataInAnalysisResultChanged(request);
    }

    /**
     * @param result AnalysisResult Objects
     */
    public void registerAnalysisRequest(AnalysisResult result) {
        // Wraps the single request in a list so it follows the list path, including the period
        // check.
        List<AnalysisResult> updateList = new ArrayList<>();
        updateList.add(result);
        registerAnalysisRequest(updateList);
    }

    /**
     * @param list List of AnalysisResult Objects
     */
    public void registerAnalysisRequest(List<AnalysisResult> list) {
        // A null or empty list is only logged, and no fetch starts.
        if (list != null && list.size() > 0) {
            // The first request's period stands for the whole list. If it differs from the period
            // of requests already filed, all of them and all pending keys are dropped, and
            // documents still arriving for those keys then find no request.
            AnalysisPeriod requestAnalysisPeriod = list.get(0).getAnalysisPeriod();
            if (!mDocKeyAnalysisRequestMap.isEmpty() && requestAnalysisPeriod != mAnalysisPeriod) {
                clearDocKeyAnalysisRequestMap();
                mRequestDocKeys.clear();
            }
            mAnalysisPeriod = requestAnalysisPeriod;

            for (AnalysisResult request : list) {
                List<String> docKeys = request.getDocKeys();
                for (String s : docKeys) {
                    if (mDocKeyAnalysisRequestMap.containsKey(s)) {
                        List<AnalysisResult> existAnalysisResultList = mDocKeyAnalysisRequestMap.get(s);
                        // contains compares with AnalysisResult.equals, so an equal request is not
                        // filed twice under the same key.
                        if (!existAnalysisResultList.contains(request)) {
                            existAnalysisResultList.add(request);
                        }
                    } else {
                        List<AnalysisResult> expectedAnalysisResultList = new ArrayList<>();
                        expectedAnalysisResultList.add(request);
                        mDocKeyAnalysisRequestMap.put(s, expectedAnalysisResultList);
                    }
                }
            }

            // Every mapped key is a candidate, not just the new requests' keys. Keys still in
            // mRequestDocKeys belong to a fetch that has not finished, and that fetch reaches the
            // new requests through the map. For example, if the map holds A and B and A is still
            // pending, only B is fetched.
            List<String> updateList = new ArrayList<>();
            updateList.addAll(mDocKeyAnalysisRequestMap.keySet());

            if (updateList.size() != 0) {
                Iterator<String> updateListIter = updateList.iterator();
                while (updateListIter.hasNext()) {
                    String currentDoc = updateListIter.next();
                    Iterator<String> requestDocIterator = mRequestDocKeys.iterator();
                    while (requestDocIterator.hasNext()) {
                        String doc = requestDocIterator.next();
                        if (doc.compareTo(currentDoc) == 0) {
                            updateListIter.remove();
                            break;
                        }
                    }
                }
            }

            if (updateList.size() != 0) {
                // Recorded before the fetch starts, so a registration made while it runs skips
                // these keys.
                mRequestDocKeys.addAll(updateList);
                startToGetEventDocuments(updateList, mEventDocumentObserver);
            }
        } else {
            Timber.w("registerAnalysisRequest with empty request!");
        }
    }

    private void startToGetEventDocuments(List<String> docKeys, Observer<WrapActiveSummaryEvent> observer) {
        Timber.d("startToGetEventDocuments docKeys =" + docKeys);
        // Results come back through the shared observer.
        mCachedLocalData.getBatchActiveSummaryDoc(docKeys, observer);
    }

    /**
     * Empties each request list before clearing the map, so any list already taken from the map
     * also ends up empty.
     */
    public void clearDocKeyAnalysisRequestMap() {
        Set<Entry<String, List<AnalysisResult>>> analysisResultSet = mDocKeyAnalysisRequestMap.entrySet();
        Iterator<Entry<String, List<AnalysisResult>>> iterator = analysisResultSet.iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, List<AnalysisResult>> mapEntry = iterator.next();
            List<AnalysisResult> value = mapEntry.getValue();
            value.clear();
        }
        mDocKeyAnalysisRequestMap.clear();
    }

    /**
     * Drops every request and pending key, so the next registration fetches all of its keys anew.
     */
    public void clear() {
        clearDocKeyAnalysisRequestMap();
        mRequestDocKeys.clear();
    }

}
