/*
 * Builds the process-wide logging singleton. The private constructor reads settings through
 * ParameterLoader, then sets the debug flags, app id, encryption, default tracking id and category
 * lists, starts the worker thread and service managers, and only then marks itself initialized.
 * getTracker creates trackers lazily and caches them by id under the instance lock, and the first
 * non-internal tracker it creates becomes the default. Internal events, such as the new-install
 * log, error logs and uncaught exceptions, go through the tracker with the reserved internal id.
 * getEnableLogger lets the stored policy flag override the local enable flag.
 */
package com.htc.studio.software.BDILogger;

import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Build;
import android.text.TextUtils;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BDILogger implements TrackerHandler {

    /**
     * Holds the application context rather than the caller's context; it is null only when the
     * constructor was given a null context.
     */
    private final Context mContext;
    /**
     * Tracker cache keyed by tracking id; it is read and written only inside synchronized(this) in
     * getTracker, so each id maps to a single tracker instance.
     */
    private final Map<String, Tracker> mTrackers = new HashMap<String, Tracker>();
    private final ULoggerThread mThread;
    private final ParameterLoader mParameterFetcher;
    private Tracker mDefaultTracker;
    private String mDefaultTrackerId;
    /**
     * Set from the bl_LoggerForChina resource; when it is true, the policy manager is never
     * initialized by the constructor.
     */
    private static boolean sIsForChina = false;
    private boolean mEnableLogger = true; // use in API getEnableLogger().
    private boolean mEnableAutoActivityReports = false;
    private boolean mInitialized = false;
    private static BDILogger sInstance;
    /**
     * This field is static despite the m prefix; the constructor sets it and getAppId reads it
     * without a lock, so it stays null until the first instance is built.
     */
    private static String mAppId;

    private BDILogger(Context context, BDICampaignTrackingCallback callback)
    {
        long startTime = System.currentTimeMillis();
        // With a null context, the final fields are still assigned null so the constructor can
        // return early; mInitialized stays false, so getTracker hands out only NoopTrackers.
        if(context == null)
        {
            Log.throwException("Error: BDILogger context cannot be null !!!!",
                               new IllegalArgumentException("context cannot be null"));
            mContext = null;
            mThread = null;
            mParameterFetcher = null;
            return;
        }

        mContext = context.getApplicationContext();
        mParameterFetcher = new ParameterLoader(mContext);
        // Needs mContext, so it must follow the assignment above.
        initializeNetworkReceiver();

        // Debug flags are set first so that every later log call in the constructor honours them.
        Log.setDebug(mParameterFetcher.getBoolean("bl_debug"), mParameterFetcher.getBoolean("bl_throwException"));
        Log.dDebug("BDILogger is initializing...");

        mAppId = mParameterFetcher.getString("bl_appId");
        mAppId = BDILogFillingHelper.checkAppId(mAppId);
        Log.vDebug("BDILogger, appId = " + mAppId);

        // Keyed on the app id and the device serial; a failure is reported, but construction goes
        // on.
        boolean resultAES = AES.Initialize(mAppId, Build.SERIAL, mContext);
        if(!resultAES)
        {
            Log.throwException("Could NOT init AES!! BDILogger could NOT write database without AES. That causes BDILogger unable to send BDILogs!! ");
        }

        mDefaultTrackerId = mParameterFetcher.getString("bl_trackingId");
        // substring keeps the first 128 chars of the configured id, so getTracker later uses the
        // shortened id.
        if(mDefaultTrackerId != null && mDefaultTrackerId.length() > 128)
        {
            Log.throwException("The string bl_trackingId defined in resource is too long. Please make it shorter than 128 bytes.");
            mDefaultTrackerId = mDefaultTrackerId.substring(0, 128);
        }
        Log.vDebug("BDILogger, default tracker ID = " + mDefaultTrackerId);

        sIsForChina = mParameterFetcher.getBoolean("bl_LoggerForChina");
        // getSpecialCategories returns null when the resource is absent;
        // CountingLog.isThisCategory treats a null list as matching nothing.
        DistributionHistogram.setCategoryList(getSpecialCategories("bl_timingHistogramCategory"));
        CountingLog.setCategoryList(getSpecialCategories("bl_countingCategory"));

        // The returned value is checked further down, where -2 leads to the new-install event.
        long sn = new SerialNumber().init(mContext, "BDILoggerSerailNumber");

        mThread = ULoggerThreadImpl.getInstance(mContext, callback);
        ULoggerServiceManager.getInstance(mContext).initialize(mThread);

        // Falls back to 1800 when bl_dispatchPeriod is not configured.
        int dispatchPeriod = mParameterFetcher.getInt("bl_dispatchPeriod", 1800);
        ULoggerServiceManager.getInstance(mContext).setDispatchPeriod(dispatchPeriod);
        Log.dDebug("loadParameters(), dispatchPeriod="+dispatchPeriod);

        InternalStatusReport.getInstance(mContext);

        // Must be set before the internal tracker is requested below, because getTracker returns
        // an uncached NoopTracker until this flag is true.
        mInitialized = true;
        Log.dDebug("BDILogger is initializd.");

        Log.setErrorLogTracker(getTracker("_BDILoggerInternalUseTracker_"));
        initializeExceptionReporter(getTracker("_BDILoggerInternalUseTracker_"));

        if (sn == -2)
            sendNewInstallLog();

        // getEnableLogger still reads the policy preferences in China mode; with no stored policy
        // they default to enabled.
        if(!sIsForChina) {
            BDILoggerPolicyServiceManager.getInstance(mContext).initialize(mThread);
        }

        mThread.handleCampaignTrackingReferrer();
        Log.iDebug("BDILogger init time = " + (System.currentTimeMillis()-startTime) + " ms.");
    }

    /**
     * Locks on the class, so only one constructor run can happen; an instance built from a null
     * context is kept and returned on later calls.
     */
    public static BDILogger getInstance(Context context) {
        synchronized (BDILogger.class) {
            if(sInstance == null){
                sInstance = new BDILogger(context, null);
            }
            return sInstance;
        }
    }

    /**
     * Returns null until getInstance(Context) has run once.
     */
    public static BDILogger getInstance() {

        synchronized (BDILogger.class)
        {
            return sInstance;
        }
    }

    private void initializeNetworkReceiver() {
        NetworkReceiver networkReceiver = new NetworkReceiver(mContext);
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        mContext.registerReceiver(networkReceiver, filter);
    }

    /**
     * Splits the comma list without trimming, so "a, b" yields "a" and " b"; entries starting with
     * an underscore are reported but kept. Returns null when the resource is absent.
     */
    private List<String> getSpecialCategories(String resourceKey)
    {
        List<String> categoryList = null;
        String categories = mParameterFetcher.getString(resourceKey);
        if (categories != null)
        {
            categoryList = Arrays.asList(categories.split(","));
            for(String category : categoryList)
            {
                if(category.startsWith("_"))
                {
                    Log.throwException("The prefix of " + resourceKey + " strings in resource xml can not be _. " +
                             "Please remove the _ from your " + resourceKey+ " strings.");
                }
            }
        }
        Log.dDebug("getSpecialCategory, " + resourceKey + " = " + categoryList);
        return categoryList;
    }

    /**
     * The reporter receives the previously installed default handler before it replaces it as the
     * process default.
     */
    private void initializeExceptionReporter(Tracker tracker) {
        boolean isReportUncaughtExceptionsEnabled = mParameterFetcher.getBoolean("bl_reportUncaughtExceptions");
        Log.dDebug("initializeExceptionReporter(), ReportUncaughtExceptionsEnabled="+isReportUncaughtExceptionsEnabled);
        if(isReportUncaughtExceptionsEnabled) {
            ExceptionReporter repoter = new ExceptionReporter(tracker, ULoggerServiceManager.getInstance(mContext), Thread.getDefaultUncaughtExceptionHandler());
            Thread.setDefaultUncaughtExceptionHandler(repoter);
        }
    }

    public Tracker getTracker() {
        return getTracker(null);
    }

    /**
     * An empty id falls back to the default id. If the id is still empty, or the logger is not
     * initialized, a fresh uncached NoopTracker is returned. Otherwise a cache miss creates a
     * SimpleTracker. For example, with bl_trackingId "abc", the first getTracker() creates and
     * caches tracker "abc" and makes it the default.
     */
    public Tracker getTracker(String trackingId) {

        synchronized (this) {

            if (TextUtils.isEmpty(trackingId) && mDefaultTrackerId != null) {

                trackingId = mDefaultTrackerId;
                Log.dDebug("Tracker.getTracker(), trackingId is empty, get default id="+trackingId);
            }

            Tracker tracker;

            if (!TextUtils.isEmpty(trackingId) && mInitialized) {

                tracker = mTrackers.get(trackingId);

                Log.dDebug("Tracker.getTracker(), trackingId="+trackingId);
            }
            else {

                tracker = new NoopTracker();

                Log.dDebug("Tracker.getTracker(), trackingId is empty or BDILogger is not initialized yet, use NoopTracker.");
            }

            // NoopTracker is never null, so only a cache miss gets here; trackingId is non-empty
            // at this point, so calling equals on it is fine.
            if (tracker == null) {
                tracker = new SimpleTracker(trackingId, this, mThread, mContext);
                mTrackers.put(trackingId, tracker);

                // If there is no default tracker, and the trackingId is not internal use tracker id,
                // just set the new tracker as the default tracker.
                if (mDefaultTracker == null) {
                    if (!trackingId.equals("_BDILoggerInternalUseTracker_")) {
                        setDefaultTracker(tracker);
                    }
                }
            }

            return tracker;
        }
    }

    public Tracker getDefaultTracker() {
        synchronized (this) {
            Log.dDebug("getDefaultTracker(), default tracker="+mDefaultTracker);
            return mDefaultTracker;
        }
    }

    /**
     * A null tracker is rejected and leaves the current default unchanged; the tracker does not
     * have to come from the cache.
     */
    public void setDefaultTracker(Tracker tracker) {
        if (tracker == null) {
            Log.e("Error: setDefaultTracker(). Can't set default tracker to null. return directly.");
            return;
        }
        synchronized (this) {
            Log.dDebug("setDefaultTracker(), tracker="+tracker);
            mDefaultTracker = tracker;
        }
    }

    /**
     * Sent on the internal tracker, which getTracker never makes the default.
     */
    private void sendNewInstallLog() {

        BDILog log = BDILogBuilder.createEvent(
                "_new install",
                "new install",
                null,
                null).build();

        getTracker("_BDILoggerInternalUseTracker_").send(log);
    }

    public static String getAppId()
    {
        return mAppId;
    }

    static boolean getIsForChina(){
        return sIsForChina;
    }

    /**
     * Reads the policy flag from SharedPreferences on each call; a false policy flag wins over
     * mEnableLogger.
     */
    @Override
    public boolean getEnableLogger() {
        boolean ret = false;
        if(!BDILoggerPolicyServiceManager.getInstance(mContext).getPolicyLogEnabled()){
            ret = false;
            Log.vDebug("getEnableLogger() return false, because policy already disabled logger. Real mEnableLogger="+mEnableLogger);
        }
        else{
            ret = mEnableLogger;
        }
        return ret;
    }

}
