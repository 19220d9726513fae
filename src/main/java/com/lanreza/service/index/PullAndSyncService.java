/*
 * Pulls active event documents from a local server while polling it for changed documents, and
 * reacts to what changed. Once an intent arrives for a logged-in user and the server is healthy, a
 * background poll calls syncDoc every half second while the pull stream runs. Each pulled version
 * also triggers syncDoc and is then stored, so the next difference is asked for against it.
 * Changed keys that name day summaries can move the stored oldest document date earlier, and a
 * changed profile that names another login device posts a kick-out event. The poll ends when the
 * pull completes or fails, or when the service is destroyed.
 */
package com.lanreza.service.index;

import android.content.Context;
import android.content.Intent;

import com.lanreza.data.CachedLocalData;
import com.lanreza.data.api.model.event.profile.DocDataUserPreference;
import com.lanreza.data.event.KickoutEvent;
import com.lanreza.data.event.OldestDateEvent;
import com.lanreza.data.util.DocUtil;
import com.lanreza.util.TimeUtils;
import com.valdato.data.UserManager;
import com.valdato.data.api.ApiRequest;
import com.valdato.data.api.DocDifference;
import com.valdato.data.api.LocalServerService;
import com.valdato.data.api.model.DeviceType;
import com.valdato.data.api.model.DocVersion;
import com.valdato.data.api.model.KeyValuePair;
import com.valdato.data.api.model.user.DeviceData;
import com.valdato.data.prefs.BooleanLocalSetting;
import com.valdato.data.prefs.GsonLocalSetting;
import com.valdato.data.prefs.IntLocalSetting;
import com.valdato.data.prefs.LongLocalSetting;
import com.valdato.service.LocalUserProfile;
import com.valdato.service.OldestTime;
import com.valdato.service.ScopedIntentService;
import com.valdato.service.UserPreference;
import com.valdato.service.index.DocSyncVersion;
import com.valdato.service.localserver.LocalServerControllerService;
import com.valdato.ui.android.ActivityOwner;
import com.valdato.ui.onboarding.CompletedFirstSetting;
import com.valdato.util.Devices;

import de.greenrobot.event.EventBus;

import java.text.ParseException;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import rx.Observable;
import rx.Scheduler;
import rx.Subscription;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.observers.EmptyObserver;
import rx.schedulers.Schedulers;

import timber.log.Timber;

public class PullAndSyncService extends ScopedIntentService {
    @Inject
    EventBus mBus;
    @Inject
    UserManager mUserManager;
    @Inject
    LocalServerService mLocalService;
    @Inject
    CachedLocalData mCachedLocalData;

    @Inject
    @DocSyncVersion
    IntLocalSetting mCurrentVersion;
    @Inject
    @OldestTime
    LongLocalSetting mOldestTimeSetting;
    @Inject
    @UserPreference
    GsonLocalSetting mUserPreferenceSetting;
    @Inject
    @LocalUserProfile
    GsonLocalSetting mUserProfile;
    @Inject
    @CompletedFirstSetting
    BooleanLocalSetting mCompletedSetting;
    @Inject
    ActivityOwner mActivityOwner;

    /**
     * Handle of the periodic poll; null until the first intent for a logged-in user, and cancelled
     * by unsubscribeDocSync.
     */
    private Subscription mDocSync;
    /**
     * Size of the last difference handled; a poll with the same size and the same keys is
     * skipped, so identical changes in a row are not re-checked.
     */
    private int mPrevSize = 0;
    /**
     * Keys of the last difference handled, compared together with mPrevSize.
     */
    private List<String> mPrevDocKeys = null;
    /**
     * Lets the first document dated exactly the stored oldest time still count as an update; set
     * once updateOldestDoc has accepted a timestamp.
     */
    private boolean mIsUpdateOldestDoc = false;

    public PullAndSyncService() {
        super(PullAndSyncService.class.getSimpleName());
    }

    /**
     * startNow and stopNow address the service by class with an intent that carries no extras.
     */
    public static void startNow(Context context) {
        Intent intent = new Intent(context, PullAndSyncService.class);
        context.startService(intent);
    }

    public static void stopNow(Context context) {
        Intent intent = new Intent(context, PullAndSyncService.class);
        context.stopService(intent);
    }

    @Override
    protected void onHandleIntentAfterInjection(Intent intent) {
        // Nothing happens for a logged-out user.
        if (mUserManager.isLoggedIn()) {
            // Blocks this worker thread until waitToHealth emits its first item, so polling starts
            // only against a healthy server.
            LocalServerControllerService.waitToHealth(mBus, 5).toBlockingObservable().first();
            // Zero means no oldest time is stored yet; it starts at today's local midnight, and
            // the flag stays false so a document from today can still confirm it.
            if (mOldestTimeSetting.get() == 0) {
                mOldestTimeSetting.set(TimeUtils.getMidnightTimestamp(System.currentTimeMillis()));
                mIsUpdateOldestDoc = false;
            }
            // Runs syncDoc on its own thread, first after 1000 ms and then every 500 ms, alongside
            // the pull.
            mDocSync = Schedulers.newThread().schedulePeriodically(new Action1<Scheduler.Inner>() {
                @Override
                public void call(Scheduler.Inner inner) {
                    syncDoc();
                }
            }, 1000, 500, TimeUnit.MILLISECONDS);

            try {
                // Each pulled DocVersion first syncs against the version still stored and only
                // then stores the new one, so that version's changes are not skipped.
                mLocalService.pullActiveEventDocuments().subscribeOn(Schedulers.io())
                        .observeOn(Schedulers.io())
                        .doOnCompleted(new Action0() {
                            @Override
                            public void call() {
                                Timber.d("Pull doc completed!");
                                unsubscribeDocSync();
                            }
                        }).doOnNext(new Action1<DocVersion>() {
                    @Override
                    public void call(final DocVersion docVersion) {
                        Timber.d("Pull doc version:%d", docVersion.version);
                        syncDoc();
                        mCurrentVersion.set(docVersion.version);
                    }
                }).doOnError(new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Timber.w(throwable, "Pull failed abruptly");
                        unsubscribeDocSync();
                    }
                }).subscribe(new EmptyObserver<DocVersion>());
            } catch (Exception e) {
                Timber.w(e, "Pull doc failed");
                unsubscribeDocSync();
            }
        }
    }

    private void syncDoc() {
        DocDifference changedDoc = null;
        try {
            // Asks for the difference since the stored version and waits for exactly one result.
            Observable<DocDifference> changedDocObs = mLocalService
                    .syncActiveEventDocuments(mCurrentVersion.get())
                    .map(new SafeDocDifference());
            changedDoc = changedDocObs
                    .toBlockingObservable()
                    .single();
        } catch (Throwable t) {
            // A failed request leaves changedDoc null, so this round changes nothing.
            Timber.w(t, "Pull and sync failed");
        }
        // Only non-empty differences that differ from the last handled one in size or keys are
        // checked; if two polls in a row return keys [a, b], they are checked once.
        if (changedDoc != null && changedDoc.size > 0 &&
                (changedDoc.size != mPrevSize || mPrevDocKeys == null
                        || !mPrevDocKeys.equals(changedDoc.docKeys))) {
            checkDocsDate(changedDoc.docKeys);
            mPrevSize = changedDoc.size;
            mPrevDocKeys = changedDoc.docKeys;
            Timber.d("Pull changedDoc:%s", changedDoc.docKeys);
        }
    }

    /**
     * Passes a difference with null docKeys through DocDifference's copy constructor; any other
     * difference is returned unchanged.
     */
    private static class SafeDocDifference implements Func1<DocDifference, DocDifference> {
        @Override
        public DocDifference call(DocDifference changedDoc) {
            if (changedDoc.docKeys == null) {
                changedDoc = new DocDifference(changedDoc);
            }
            return changedDoc;
        }
    }


    @Override
    public String getMortarScopeName() {
        return PullAndSyncService.class.getName();
    }

    @Override
    public Object getDaggerModule() {
        // Supplies the empty Module so the service's scope can inject the service.
        return new Module();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the poll so it does not keep running after the service is gone.
        unsubscribeDocSync();
    }

    private void unsubscribeDocSync() {
        if (mDocSync != null && !mDocSync.isUnsubscribed()) {
            mDocSync.unsubscribe();
        }
    }

    private void checkDocsDate(List<String> docKeys) {
        //update oldest date
        if (docKeys != null) {
            Date oldest = null;
            for (String key : docKeys) {
                // Keys starting with "sum_" are day summaries; the earliest parsable date is kept,
                // and keys that fail to parse are skipped.
                if (key.startsWith("sum_")) {
                    try {
                        Date docDate = DocUtil.getDaySummaryDate(key);
                        if (oldest == null || docDate.compareTo(oldest) < 0) {
                            oldest = docDate;
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                } else if (key.contentEquals(DocUtil.getProfileDocKey()) && mCompletedSetting.get()) {
                    DeviceType type = Devices.type(mActivityOwner.getActivity());
                    KeyValuePair pair = new KeyValuePair("type", type.getName());
                    DeviceData deviceData = new DeviceData.Builder(Devices.uniqueId(),
                            Devices.name())
                            .addExtra(pair)
                            .build();

                    // The changed profile document names the device that signed in last.
                    DocDataUserPreference setting = mLocalService.getActiveDocument(key)
                            .toBlockingObservable().single().docData.profile;
                    Timber.d("PullAndSyncService check profile doc, local devId:%s, remote devId:%s", deviceData.deviceId, setting.loginDeviceId);
                    // An empty loginDeviceId triggers nothing; any other id that does not match
                    // this device posts KickoutEvent twice, once normally and once sticky, so
                    // subscribers that register later still receive it.
                    if (!setting.loginDeviceId.isEmpty() && !deviceData.deviceId.contentEquals(setting.loginDeviceId)) {
                        Timber.d("OOPS!, forced kick out by other device!!");
                        mBus.post(new KickoutEvent());
                        mBus.postSticky(new KickoutEvent());
                    }
                }
            }
            // Only the earliest summary date found in this difference is passed on.
            if (oldest != null) {
                updateOldestDoc(oldest.getTime());
            }
        }
    }

    public void updateOldestDoc(long timestamp) {
        long oldestDocTimeStamp = mOldestTimeSetting.get();
        // Accepts a strictly earlier timestamp, or one equal to the stored value before any
        // update. With stored midnight M, a first document dated M updates, a second dated M is
        // ignored, and one dated a day before M updates again.
        if (timestamp < oldestDocTimeStamp || (!mIsUpdateOldestDoc && timestamp == oldestDocTimeStamp)) {
            Timber.d("DocDataUserPreference update timestamp with %d", timestamp);
            mOldestTimeSetting.set(timestamp);
            mIsUpdateOldestDoc = true;
            mBus.post(new OldestDateEvent(timestamp));

            if(mCompletedSetting.get()) {
                DocDataUserPreference preference = mUserPreferenceSetting.get(DocDataUserPreference.class);
                // The stored preference is rewritten and sent to the server as a replace request
                // only when its oldest time differs, so repeated calls send nothing.
                if (preference != null && preference.oldestDocTimeStamp != timestamp) {
                    preference.oldestDocTimeStamp = timestamp;
                    mUserPreferenceSetting.setGsonString(preference);
                    mCachedLocalData.getApiServiceManager().execute(new ApiRequest.BasicReplaceBuilder()
                            .addDocument(preference.toEventDocument())
                            .build());
                }
            }
        }
    }

    /**
     * Empty module that only lists the service as an injection target.
     */
    @dagger.Module(injects = PullAndSyncService.class)
    static class Module {
    }

}
