/*
 * Runs the app's main activity screen. NemoMainScreen is a Mortar blueprint: its Dagger module
 * supplies a Gson-backed setting for the active-time grid, and its singleton Presenter fills
 * NemoMainView with today's and past daily summaries, the friend grid and ranking, and the grid
 * display preferences. On load the presenter reads local settings, builds an initial ranking,
 * starts the views, registers on the EventBus and a broadcast receiver, and attaches to the remote
 * service once it reports connected. Step, mode and goal callbacks from that service, plus bus
 * events for day changes, kickouts and social pushes, update the shared in-memory today document,
 * the ranking and any open card. Results often arrive off the UI thread, so view work is posted
 * with runOnUiThread, while activity start, stop and scope exit register and release the
 * listeners.
 */
package com.lanreza.ui.screen;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.RemoteException;
import android.preference.PreferenceManager;
import android.support.v4.widget.DrawerLayout;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.RelativeLayout;

import com.aiqidi.nemo.R;
import com.facebook.Session;
import com.google.gson.Gson;
import com.lanreza.analysis.AnalysisMode;
import com.lanreza.bdilogger.BDILogs;
import com.lanreza.data.ApiServiceManager;
import com.lanreza.data.CachedLocalData;
import com.lanreza.data.api.EventType;
import com.lanreza.data.api.model.event.DocData;
import com.lanreza.data.api.model.event.EventDocument;
import com.lanreza.data.api.model.event.RemoteEventDocument;
import com.lanreza.data.api.model.event.mode.DocModeType;
import com.lanreza.data.api.model.event.profile.DocDataDisplayPreference;
import com.lanreza.data.api.model.event.profile.DocDataFriends;
import com.lanreza.data.api.model.event.profile.DocDataUserPreference;
import com.lanreza.data.api.model.event.summary.DocDataActiveSummary;
import com.lanreza.data.event.ChangeDayEvent;
import com.lanreza.data.event.ErrorEvent;
import com.lanreza.data.event.GcmSocialEvent;
import com.lanreza.data.event.GoalEvent;
import com.lanreza.data.event.KickoutEvent;
import com.lanreza.data.event.ModeEvent;
import com.lanreza.data.event.OldestDateEvent;
import com.lanreza.data.event.RemoteServerStateEvent;
import com.lanreza.data.event.StepEvent;
import com.lanreza.data.event.WrapActiveSummaryEvent;
import com.lanreza.data.social.ActiveRecordPreference;
import com.lanreza.data.social.FriendStatus;
import com.lanreza.data.social.RankFriend;
import com.lanreza.data.social.SocialEventType;
import com.lanreza.data.social.SocialType;
import com.lanreza.data.symbol.SymbolGroupManager;
import com.lanreza.data.util.DocUtil;
import com.lanreza.data.util.StringUtil;
import com.lanreza.service.AlreadyRegenYearDoc;
import com.lanreza.service.ChartInstruction;
import com.lanreza.service.LowSamplingSensor;
import com.lanreza.service.MainInstruction;
import com.lanreza.service.NemoMainService;
import com.lanreza.service.NemoReceiver;
import com.lanreza.service.SensorHub;
import com.lanreza.service.ShowErrorDialog;
import com.lanreza.service.WidgetInstruction;
import com.lanreza.service.data.ActiveResultCalculator;
import com.lanreza.service.index.PullAndSyncService;
import com.lanreza.service.ipc.INemoCallbackListener;
import com.lanreza.service.ipc.INemoObserver;
import com.lanreza.service.ipc.NemoRemoteServiceManager;
import com.lanreza.service.ipc.ServiceState;
import com.lanreza.service.task.SensorHubCheckService;
import com.lanreza.ui.view.ActionBarArrayAdapter;
import com.lanreza.ui.view.NemoMainView;
import com.lanreza.ui.view.NemoPageView;
import com.lanreza.ui.view.card.ActiveFullCard;
import com.lanreza.ui.view.card.FriendRecordFullCard;
import com.lanreza.ui.view.card.FullCardLineGraphView;
import com.lanreza.ui.view.card.RankCard;
import com.lanreza.ui.view.card.ShareCard;
import com.lanreza.ui.view.data.ActiveDisplaySetting;
import com.lanreza.ui.view.data.DisplaySetting;
import com.lanreza.ui.view.data.FriendDisplaySetting;
import com.lanreza.ui.view.data.Retention;
import com.lanreza.ui.view.data.RobotSteps;
import com.lanreza.ui.view.data.StatusData;
import com.lanreza.ui.view.item.ActiveGridItem;
import com.lanreza.ui.view.item.FriendGridItem;
import com.lanreza.ui.view.item.GridItem;
import com.lanreza.util.AnalysisDataUtil;
import com.lanreza.util.MapEntrySetHelper;
import com.lanreza.util.RobotUtil;
import com.lanreza.util.TimeUtils;
import com.valdato.data.UserManager;
import com.valdato.data.api.ApiErrors;
import com.valdato.data.api.ApiRequest;
import com.valdato.data.api.model.user.ExternalProfile;
import com.valdato.data.api.model.user.ExternalType;
import com.valdato.data.api.model.user.User;
import com.valdato.data.prefs.BooleanLocalSetting;
import com.valdato.data.prefs.GsonLocalSetting;
import com.valdato.data.prefs.IntLocalSetting;
import com.valdato.data.prefs.LongLocalSetting;
import com.valdato.data.prefs.StringLocalSetting;
import com.valdato.ui.OnboardingActivity;
import com.valdato.ui.android.ActionBarOwner;
import com.valdato.ui.android.ActivityLifeCallback;
import com.valdato.ui.android.ActivityOwner;
import com.valdato.ui.android.NavigationDrawerOwner;
import com.valdato.ui.android.OnActivityResultOwner;
import com.valdato.ui.core.Main;
import com.valdato.ui.screen.FirstLevelPresenter;
import com.valdato.ui.view.popup.PopupType;
import com.valdato.ui.view.popup.PopupUtil;
import com.valdato.util.Applications;
import com.valdato.util.DebugLogger;
import com.valdato.util.ScreenUtil;
import com.valdato.util.UserAccountData;
import com.squareup.picasso.Picasso;
import com.valdato.data.LocalPreferences;
import com.valdato.data.api.SessionToken;
import com.valdato.service.LastDate;
import com.valdato.service.LocalUserProfile;
import com.valdato.service.OldestTime;
import com.valdato.service.SocialFriends;
import com.valdato.service.UserPreference;
import com.valdato.ui.core.MainScope;
import com.valdato.ui.retention.MultipleLogin;

import dagger.Provides;

import de.greenrobot.event.EventBus;
import de.keyboardsurfer.android.widget.crouton.Crouton;

import flow.Flow;
import flow.Layout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentSkipListMap;
import java.util.regex.PatternSyntaxException;

import javax.inject.Inject;
import javax.inject.Singleton;

import mortar.Blueprint;

import org.joda.time.Days;
import org.joda.time.LocalDate;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.observers.EmptyObserver;

import timber.log.Timber;

/**
 * Binds this screen to the nemo_mainscreen layout. The blueprint hands the presenter its Dagger
 * module and a scope name.
 */
@Layout(R.layout.nemo_mainscreen)
public class NemoMainScreen implements Blueprint {

    /**
     * This flag is static, so onLoadSafely reads whatever value the most recently constructed
     * screen stored, not a per-instance value. True makes the presenter open on the friend page
     * (category 3); otherwise it opens on today's active page (category 0).
     */
    private static boolean mStartFromFriendPage = false;

    /**
     * Builds a screen that opens on today's page by resetting the shared static flag to false.
     */
    public NemoMainScreen() {
        this(false);
    }

    /**
     * Overwrites the shared static flag. Passing true makes the next onLoadSafely move the pager
     * to the friend page and start the friend-page view log.
     */
    public NemoMainScreen(Boolean fromPokeHistory) {
        super();
        mStartFromFriendPage = fromPokeHistory;
    }

    /**
     * The name comes from the class, so every instance of this screen returns the same scope name.
     */
    @Override
    public String getMortarScopeName() {
        return getClass().getName();
    }

    @Override
    public Object getDaggerModule() {
        // Returns a new module object on each call. Its bindings are singletons within the graph
        // that uses it.
        return new Module();
    }

    @dagger.Module(injects = NemoMainView.class, complete = false)
    static class Module {
        /**
         * Supplies the string setting qualified as ActiveTimeGridSetting. The presenter keeps it
         * as mActiveTimeSetting: saveStatusDataToPreference writes StatusData text into it, and
         * onLoadSafely hands it to the view.
         */
        @Provides
        @Singleton
        @Retention.ActiveTimeGridSetting
        StringLocalSetting provideActiveTimeGridSetting(Gson gson, @LocalPreferences SharedPreferences preferences) {
            // Stored under the preference key "active_time_grid_setting". The trailing false is
            // passed through to GsonLocalSetting unchanged.
            return new GsonLocalSetting(gson, preferences, "active_time_grid_setting", false);
        }
    }

    /**
     * This one presenter answers four kinds of callback: activity results (forwarded to the
     * Facebook session), action bar spinner selections, back presses and the navigation drawer
     * button. Most of its state is read and written both from posted UI runnables and from request
     * or binder callbacks.
     */
    @Singleton
    public static class Presenter extends FirstLevelPresenter<NemoMainView> implements PreferenceManager.OnActivityResultListener, AdapterView.OnItemSelectedListener, ActivityOwner.BackPressedListener, NavigationDrawerOwner.OnButtonClickListener {

        private final ActivityOwner mActivityOwner;
        private final ActionBarOwner mActionBarOwner;
        private final CachedLocalData mCachedLocalData;

        private final Flow mFlow;
        private final EventBus mBus;
        /**
         * Becomes set once the stage 2 instruction dialog is dismissed, or stage 1 on a
         * production-China build. While it is unset, the full cards, the rank card and the share
         * card refuse to open.
         */
        private final BooleanLocalSetting mInstructionSetting;
        /**
         * Records that the line chart instruction (stage 3) was dismissed. Each open of a full
         * card shows stage 3 again until this is true.
         */
        private final BooleanLocalSetting mLineChartInstructionSetting;
        private final BooleanLocalSetting mWidgetInstructionSetting;

        /**
         * Receives the Module's ActiveTimeGridSetting binding. It holds the StatusData text that
         * the view reports, and only while a user is logged in or in single mode.
         */
        private final StringLocalSetting mActiveTimeSetting;
        /**
         * This is the unqualified GsonLocalSetting binding. It is written only when the remote
         * service has no display preference, and then gets the default one.
         */
        private final GsonLocalSetting mGridsSetting;
        private final GsonLocalSetting mSocialFriends;
        private final BDILogs mBDILogs;
        private final NemoRemoteServiceManager mRemoteServiceManager;
        /**
         * Holds a RobotUtil.RobotSteps value. Grid items and full cards whose guid is 1234 take
         * their step series from it instead of from the friend list.
         */
        private final GsonLocalSetting mRobotSteps;
        private final BooleanLocalSetting mSensorHubSetting;
        private final BooleanLocalSetting mLowSamplingSetting;
        private final BooleanLocalSetting mShowErrorDialogSetting;
        private final GsonLocalSetting mLocalUserProfile;
        private final UserAccountData mUserAccountData;
        private final StringLocalSetting mSessionTokenSetting;
        /**
         * When this is true at load, the kickout dialog appears at once. It is cleared to false
         * before logout on the ACCOUNT_KICKOUT path.
         */
        private final BooleanLocalSetting mMultipleLoginSetting;
        /**
         * Holds the day-summary doc key of the last day the screen handled. checkDateChanged
         * compares it with today's key to detect a day change.
         */
        private final StringLocalSetting mLastDateSetting;
        /**
         * Holds a midnight timestamp for the earliest day the user can browse. It sets the number
         * of past pages, the date picker minimum and the start of year-summary regeneration; zero
         * means unset.
         */
        private final LongLocalSetting mOldestTimeSetting;
        private ActionBarArrayAdapter mActionBarAdapter;
        private final GsonLocalSetting mUserPreferenceSetting;
        private final StringLocalSetting mSocialEventSetting;
        /**
         * Set to true only when the regenerated year summary upload completes. After that,
         * regenYearDoc returns at once on later loads.
         */
        private final BooleanLocalSetting mAlreadyRejenSetting;
        private final DebugLogger mDebugLogger;
        /**
         * Stores the user's zero-based index in mFriendsRanking, or -1 when the user is not in it.
         */
        private final IntLocalSetting mSelfRecordOrderSetting;
        private final Picasso mPicasso;

        private final ActiveResultCalculator mActiveResultCalculator;
        /**
         * Today's wrapped summary, shared by the step and mode handlers, which mutate it in place.
         * It stays null until connectToRemoteServer, updatePage(0) or a day change fetches it, and
         * the event handlers ignore events until then.
         */
        private WrapActiveSummaryEvent mTodayDocument;
        /**
         * The user's current activity mode. It starts as IDLE_1, mode events replace it, and
         * checkSelfImageStatus may swap in an idle type.
         */
        private DocModeType mDocModeType;
        /**
         * How many days before today the visible active page is, as reported by the view through
         * setTodayDiff. Zero means today; it picks the log category and the full card date label.
         */
        private int mDayDiff = 0;
        /**
         * Filled once in the constructor from the stored user profile. They stay empty strings
         * when there is no profile or no Facebook or Google+ entry.
         */
        private String mGuid = "";
        private String mId = "";
        private String mAvatarUrl = "";

        /**
         * The four cards are created only in onLoadSafely when a view exists. Back handling, event
         * handlers and the open methods dereference them, so they assume a load has already
         * happened.
         */
        public ActiveFullCard activeFullCard;
        public FriendRecordFullCard friendRecordFullCard;
        public RankCard rankCard;
        public ShareCard shareCard;

        private NotificationManager mNotificationManager;
        /**
         * Cancelled under a lock by unscribeEventCheckTask when the activity stops.
         */
        private Subscription mEventCheck;

        private DatePickerDialog mDatePickerDialog;
        private String selectedDateString;
        private OnActivityResultOwner mOnActivityResultOwner;

        /**
         * These two arrays run in parallel, indexed by day offset from the regeneration start day.
         * dayDocReady holds 0 while a fetch is pending, 1 when it is loaded and -1 when it failed;
         * allDayDoc holds the loaded documents.
         */
        private int[] dayDocReady;
        private EventDocument[] allDayDoc;

        /**
         * Set while a day change is being applied, so a second ChangeDayEvent arriving before the
         * posted UI work finishes is ignored.
         */
        private boolean isChangingDay = false;

        /**
         * Moves from NONE to BEEN_KICKOUT when a kickout or expiry popup is shown, and to
         * KICKOUT_FINISH after the upload in the popup's click handler. Leaving the scope while
         * still BEEN_KICKOUT forces the logout there.
         */
        private KickOutStatus mKickoutStatus = KickOutStatus.NONE;
        private PopupType mPopupType = PopupType.UNKNOWN;
        private NemoPageView mEditingPageView;
        /**
         * True while a friends summary request is in flight. syncFriendsData starts no new request
         * until onError or onCompleted clears it.
         */
        private boolean mIsUpdateFriendList = false;

        /**
         * Friends sorted by descending steps. A zero-based index plus one is the displayed rank.
         * It stays null until buildFriendsRanking, syncFriendsData or openRankCard fills it.
         */
        private List<RankFriend> mFriendsRanking;

        /**
         * The page in use: 0 today, 1 yesterday, 2 a picked day, 3 the friend page. It drives the
         * action bar layout and which view log is running.
         */
        private int mPageCategory;

        /**
         * Re-entry guard for checkGoalEvent. Every early return resets it.
         */
        private boolean flagIsCheckingGoalEvent = false;
        /**
         * The last friend count sent to the log. A new log entry is sent only when the count
         * changes.
         */
        private int mFriendCount = 0;
        private int mSymbolType;

        /**
         * Stores the injected collaborators and settings. It also resolves the user's guid, social
         * id and avatar from the stored profile and makes sure an oldest-day timestamp exists.
         */
        @Inject
        Presenter(@MainScope Flow flow,
                  ActivityOwner activityOwner,
                  ActionBarOwner actionBarOwner,
                  UserManager userManager,
                  @MainScope NavigationDrawerOwner navigationDrawerOwner,
                  UserAccountData userAccountData,
                  EventBus bus,
                  CachedLocalData cachedLocalData,
                  ActiveResultCalculator activeResultCalculator,
                  GsonLocalSetting activeGridSetting,
                  @Retention.ActiveTimeGridSetting StringLocalSetting activeTimeGridSetting,
                  @OldestTime LongLocalSetting oldestTimeSetting,
                  @LastDate StringLocalSetting lastDateSetting,
                  IntLocalSetting selfRecordOrderSetting,
                  Main.Presenter mainPresenter,
                  @UserPreference GsonLocalSetting userPreferenceSetting,
                  @LocalUserProfile GsonLocalSetting userProfile,
                  @SocialFriends GsonLocalSetting socialFriends,
                  @RobotSteps GsonLocalSetting robotSteps,
                  @MultipleLogin BooleanLocalSetting multipleLoginSetting,
                  @Retention.SocialEvent StringLocalSetting socialEventSetting,
                  @MainScope OnActivityResultOwner onActivityResultOwner,
                  Picasso picasso,
                  BDILogs bdiLogs,
                  @MainInstruction BooleanLocalSetting instructionSetting,
                  @ChartInstruction BooleanLocalSetting lineChartInstructionSetting,
                  @WidgetInstruction BooleanLocalSetting widgetInstructionSetting,
                  NemoRemoteServiceManager remoteServiceManager,
                  @SessionToken StringLocalSetting sessionTokenSetting,
                  @SensorHub BooleanLocalSetting sensorHubSetting,
                  @LowSamplingSensor BooleanLocalSetting lowSamplingSetting,
                  @ShowErrorDialog BooleanLocalSetting showErrorDialogSetting,
                  @AlreadyRegenYearDoc BooleanLocalSetting alreadyRejenSetting,
                  NotificationManager notificationManager,
                  DebugLogger debugLogger) {
            super(activityOwner, userManager, navigationDrawerOwner);
            mUserAccountData = userAccountData;
            mFlow = flow;
            mActivityOwner = activityOwner;
            mActionBarOwner = actionBarOwner;
            mBus = bus;
            mCachedLocalData = cachedLocalData;
            mBDILogs = bdiLogs;

            // Turns off action bar overlay and enables the up button as soon as the presenter is
            // built, before any view loads.
            mainPresenter.setActionBarOverlay(false);
            mActionBarOwner.setUpButtonEnabled(true);
            mInstructionSetting = instructionSetting;
            mLineChartInstructionSetting = lineChartInstructionSetting;
            mWidgetInstructionSetting = widgetInstructionSetting;
            mSocialEventSetting = socialEventSetting;
            mActiveResultCalculator = activeResultCalculator;
            mGridsSetting = activeGridSetting;
            mActiveTimeSetting = activeTimeGridSetting;
            mUserPreferenceSetting = userPreferenceSetting;
            mSocialFriends = socialFriends;
            mRobotSteps = robotSteps;
            mLocalUserProfile = userProfile;
            mPageCategory = 0;
            mOldestTimeSetting = oldestTimeSetting;
            mLastDateSetting = lastDateSetting;
            mSelfRecordOrderSetting = selfRecordOrderSetting;
            mMultipleLoginSetting = multipleLoginSetting;
            mPicasso = picasso;
            mOnActivityResultOwner = onActivityResultOwner;
            mRemoteServiceManager = remoteServiceManager;
            mSessionTokenSetting = sessionTokenSetting;
            mSensorHubSetting = sensorHubSetting;
            mLowSamplingSetting = lowSamplingSetting;
            mShowErrorDialogSetting = showErrorDialogSetting;
            mNotificationManager = notificationManager;
            mAlreadyRejenSetting = alreadyRejenSetting;
            mDebugLogger = debugLogger;

            // mGuid is initialised to an empty string, so this block runs at every construction.
            // It reads the stored User when one exists.
            if (mGuid.isEmpty()) {
                User user = mLocalUserProfile.get(User.class);
                if (user != null) {
                    mGuid = String.valueOf(user.guid);
                    if (user.externalProfiles != null) {
                        // Scans the external profiles in order and stops at the first one carrying
                        // a Facebook or Google+ profile. A Facebook entry is taken only if it
                        // comes first in the list.
                        for (int i = 0; i < user.externalProfiles.size(); i++) {
                            ExternalProfile profile = user.externalProfiles.get(i);
                            if (profile.facebookProfile != null) {
                                mId = profile.facebookProfile.id;
                                mAvatarUrl = profile.facebookProfile.picture;
                                break;
                            } else if (profile.gplusProfile != null) {
                                mId = profile.gplusProfile.id;
                                mAvatarUrl = profile.gplusProfile.picture;
                                break;
                            }
                        }
                    }
                }
            }
            mSymbolType = SymbolGroupManager.getDefaultSymbolIndex(SymbolGroupManager.DefaultGroupID.NORMAL);
            mDocModeType = DocModeType.IDLE_1;
            // Zero means the oldest day was never recorded. Setting it to today's midnight makes
            // the day-difference math yield 0 past days, and makes the date picker's minimum
            // today.
            if (mOldestTimeSetting.get() == 0) {
                mOldestTimeSetting.set(TimeUtils.getMidnightTimestamp(System.currentTimeMillis()));
            }

        }

        /**
         * Sets up the whole screen after the view loads. It fills missing settings with defaults,
         * builds the ranking, initialises the views and picks the start page, then registers
         * listeners, creates the cards and finally triggers the catch-up checks. Nothing runs if
         * getView() is null.
         */
        @Override
        protected void onLoadSafely(Bundle savedInstanceState) {
            super.onLoadSafely(savedInstanceState);
            // Runs before anything else, so a switch from single mode to a logged-in user restarts
            // the main service before data is read.
            checkIsSingleToLogin();
            final NemoMainView view = getView();
            if (view != null) {
                // Starts the pull and sync service immediately on every load.
                PullAndSyncService.startNow(view.getContext());
                DocDataDisplayPreference dataPref = mRemoteServiceManager.getDisplayPreference();

                // With no display preference on the remote service, a default one is stored
                // locally in mGridsSetting and uploaded as a replace request. The same default
                // then drives the grids below.
                if (dataPref == null) {
                    dataPref = new DocDataDisplayPreference();
                    mGridsSetting.setGsonString(dataPref);
                    mCachedLocalData.getApiServiceManager().execute(new ApiRequest.BasicReplaceBuilder().addDocument(dataPref.toEventDocument()).build());
                }
                // Seeds the robot series with a default so the later getSteps() calls have a value
                // to read.
                if (mRobotSteps.get(RobotUtil.RobotSteps.class) == null) {
                    mRobotSteps.setGsonString(new RobotUtil.RobotSteps(false));
                }

                // The first run shows instruction stage 1. Once that flag is set but the widget
                // flag is false, stage 4 is shown instead. The dismiss handlers chain the later
                // stages.
                if (!mInstructionSetting.isSet()) {
                    showInstructionDialog(1);
                } else if (!mWidgetInstructionSetting.get()) {
                    showInstructionDialog(4);
                }


                // Counts whole days from the oldest recorded day to today; that count sets how
                // many past pages initViews builds. For example, an oldest day three days back
                // gives 3. A negative count, such as when the oldest day lies after today, is
                // clamped to 0.
                LocalDate current = new LocalDate();
                LocalDate oldestTime = new LocalDate(mOldestTimeSetting.get());
                Days days = Days.daysBetween(oldestTime, current);
                int dayDiff = days.getDays();
                if (dayDiff < 0) {
                    dayDiff = 0;
                }


                DocDataFriends docFriend = mSocialFriends.get(DocDataFriends.class);

                DocDataUserPreference userPref = mUserPreferenceSetting.get(DocDataUserPreference.class);
                if (userPref == null) {
                    userPref = new DocDataUserPreference();
                }

                // Without a stored friend list, a one-entry list holding only the user is created
                // and saved. That keeps the ranking and the friend grid non-empty before the first
                // sync.
                if (docFriend == null) {
                    DocDataFriends.Friend[] list = new DocDataFriends.Friend[1];
                    list[0] = new DocDataFriends.Friend(SocialType.FACEBOOK, mId, userPref.userName, mGuid, mAvatarUrl);
                    docFriend = new DocDataFriends(list);
                    mSocialFriends.setGsonString(docFriend);
                }

                // Must come before buildFriendsRanking, which copies mSymbolType into the user's
                // own friend entry.
                mSymbolType = userPref.symbolType;

                buildFriendsRanking(docFriend);

                view.initViews(dayDiff, mUserManager.isInSingleMode());
                view.setActivityGridList(dataPref.getShowingActiveGridItem());
                // Reads the robot series seeded above so the friend grid can show the robot's
                // current step value.
                ArrayList<Float> steps = mRobotSteps.get(RobotUtil.RobotSteps.class).getSteps();
                view.setFriendGridList(dataPref.getShowingFriendGridItem(docFriend.getFriends(), RobotUtil.getNowStep(steps)));
                view.setStatusData(mActiveTimeSetting.get());

                // Only the friend page path sets category 3. The view log started here is stopped
                // by stopNowCategoryBDI when the category changes or the scope exits.
                if (mStartFromFriendPage) {
                    view.moveToFriendPage();
                    mPageCategory = 3;
                    mBDILogs.viewStart("BDI_FunFit_NemoFriendPage");
                } else {
                    view.moveToToday();
                    mPageCategory = 0;
                    mBDILogs.viewStart("BDI_FunFit_NemoActivePage");
                }

                updateActionBar();
                // Guarded because onActivityStart also registers this presenter, and a second
                // registration would fail.
                if (!mBus.isRegistered(this)) {
                    mBus.register(this);
                }

                // Registered with a permission string, so only senders that hold that permission
                // reach the receiver. It is removed in onExitScope.
                view.getContext().registerReceiver(mNemoMainReceiver,
                        new IntentFilter("action.reset.today"),
                        "com.aiqidi.nemo", null);

                mDebugLogger.writeMessage("NemoMainScreen onLoad " + mRemoteServiceManager.isConnected());
                // If the remote service is already connected, it is hooked up now. Otherwise
                // onEvent(RemoteServerStateEvent) does it when the CONNECTED state arrives.
                if (mRemoteServiceManager.isConnected()) {
                    connectToRemoteServer();
                }

                mActivityOwner.setMenuItemListener(null);
                mActivityOwner.setOnBackPressedListener(this);
                mNavigationDrawerOwner.setOnButtonClickListener(this);

                // The cards are built only now, because they need the loaded view. Later methods
                // dereference them directly.
                activeFullCard = new ActiveFullCard(mActivityOwner, mActionBarOwner, view);
                friendRecordFullCard = new FriendRecordFullCard(mActivityOwner, mActionBarOwner, view);
                shareCard = new ShareCard(mActivityOwner, mActionBarOwner, mOnActivityResultOwner, view, mBDILogs);
                rankCard = new RankCard(mActivityOwner, mActionBarOwner, view, mPicasso);
                shareCard.setSymbolType(mSymbolType);

                // Once the first instructions are done, the screen may rotate. The component
                // callbacks then switch to the report screen on landscape. Until then, the
                // instruction dismiss handlers enable this.
                if (mInstructionSetting.isTrue()) {
                    mActivityOwner.setActivityOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                    mActivityOwner.addComponentCallbacks(mComponentCallbacks);
                }
                mActivityOwner.addActivityCallback(mActivityLifeCallback);
                if (mMultipleLoginSetting.get()) {
                    showKickoutDialog(PopupType.ACCOUNT_KICKOUT);
                }
                mOnActivityResultOwner.register(this);

                // The expired-token event is sticky, so an expiry posted before this screen loaded
                // is still found here. It produces the expiry popup only for a logged-in user.
                ApiErrors.SessionTokenExpiredEvent expiredEvent = mBus.getStickyEvent(ApiErrors.SessionTokenExpiredEvent.class);
                if (expiredEvent != null && expiredEvent.expired && mUserManager.isLoggedIn()) {
                    showKickoutDialog(PopupType.ACCOUNT_EXPIRED);
                }

                // The start flag makes the remote today-doc upload inside syncFriendsData use 300
                // instead of 0 for its second argument.
                syncFriendsData(true);

                checkDateChanged();
                checkGcmSocialEvent();
                regenYearDoc();

            }

        }

        /**
         * Rebuilds the current year's summary once from daily summaries. It requests one day
         * document for each day from the regeneration start day up to but not including today, and
         * lets checkRegenDoc combine them once every request has finished. If the start day is
         * today the arrays are empty, no request is sent, and the flag stays false.
         */
        private void regenYearDoc() {
            if (mAlreadyRejenSetting.get() || mOldestTimeSetting.get() == 0) {
                return;
            }

            LocalDate startTime = getRegenFirstDay();
            LocalDate current = new LocalDate();
            Days diffDays = Days.daysBetween(startTime, current);

            int dayDiff = diffDays.getDays();
            // Clamps to zero when the start day lies after today, which gives empty arrays and no
            // requests.
            if (dayDiff < 0) {
                dayDiff = 0;
            }
            dayDocReady = new int[dayDiff];
            allDayDoc = new EventDocument[dayDiff];
            for (int i = 0; i < dayDiff; i++) {
                // Each callback captures its own index, so responses can arrive in any order and
                // still land in their day's slot.
                final int id = i;
                Date date = startTime.plusDays(i).toDate();
                mCachedLocalData.getApiServiceManager().execute(new ApiRequest.Builder(ApiRequest.ApiType.GET_ORIGIN)
                        .setDockey(DocUtil.getDaySummaryDocKey(date)).setRetry(2).setObserver(new Observer<EventDocument>() {
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable throwable) {
                                // A failed day is marked -1 rather than left at 0, so one failure
                                // does not hold back the final merge.
                                dayDocReady[id] = -1;
                                checkRegenDoc();
                            }

                            @Override
                            public void onNext(EventDocument eventDoc) {
                                allDayDoc[id] = eventDoc;
                                dayDocReady[id] = 1;
                                checkRegenDoc();
                            }
                        }).build());
            }
        }

        /**
         * Called after every response. It returns while any slot is still 0, so only the response
         * that completes the last pending slot goes on to build and upload the year document.
         */
        private void checkRegenDoc() {

            for (int i = 0; i < dayDocReady.length; i++) {
                if (dayDocReady[i] == 0) {
                    return;
                }
            }

            // The year document is written only if at least one day loaded. When every fetch
            // failed, nothing is uploaded and the flag stays false, so a later load tries again.
            boolean haveData = false;
            for (int i = 0; i < dayDocReady.length; i++) {
                if (dayDocReady[i] == 1) {
                    haveData = true;
                    break;
                }
            }

            if (haveData) {
                // Starts from an empty year summary keyed by the current date's year key. Every
                // value comes from the fetched days, not from any existing year document.
                DocData yearSummaryData = new DocData.Builder(new DocDataActiveSummary(), EventType.YEARSUMMARY)
                        .setTimeStamp(System.currentTimeMillis()).build();
                Date now = new Date();
                String yearDocKey = DocUtil.getYearSummaryDocKey(now);
                EventDocument updatedYearActiveSummaryDoc = new EventDocument(yearDocKey, yearSummaryData);

                LocalDate startTime = getRegenFirstDay();

                for (int i = 0; i < allDayDoc.length; i++) {
                    EventDocument dayDoc = allDayDoc[i];
                    if (dayDoc != null) {
                        // The index used in the year summary is DocUtil.getDays of the start day
                        // plus the array offset. Offset 2 is therefore two places after the start
                        // day's index.
                        int days = DocUtil.getDays(startTime.toDate()) + i;
                        float totalSteps = 0;


                        // For each mode present in the day's step map, the key is normalised
                        // through MapEntrySetHelper.getMode, with WALK as the fallback. That
                        // mode's daily total is then written to the day's index in the year
                        // summary.
                        for (Map.Entry<DocModeType, ConcurrentSkipListMap<Integer, Float>> entry : dayDoc.docData.daySummary.steps.entrySet()) {
                            DocModeType type = MapEntrySetHelper.getMode(entry.getKey(), DocModeType.WALK);
                            float steps = dayDoc.docData.daySummary.getStepTotalDataByType(type);
                            updatedYearActiveSummaryDoc.docData.yearSummary.setSteps(type, days, steps);
                            totalSteps += steps;
                        }

                        // Mode times are copied the same way, one total per mode for each loaded
                        // day.
                        for (Map.Entry<DocModeType, ConcurrentSkipListMap<Integer, Float>> entry : dayDoc.docData.daySummary.modeTime.entrySet()) {
                            DocModeType type = MapEntrySetHelper.getMode(entry.getKey(), DocModeType.WALK);
                            updatedYearActiveSummaryDoc.docData.yearSummary.setModeTime(type, days, dayDoc.docData.daySummary.getModetimeTotalDataByType(type));
                        }
                    }
                }
                // The replace upload retries twice. Only onCompleted sets the already-regenerated
                // flag, so an upload that errors leaves it false and the next load redoes the
                // work.
                mCachedLocalData.getApiServiceManager().execute(new ApiRequest.Builder(ApiRequest.ApiType.REPLACE).setObserver(new Observer<EventDocument>() {
                    @Override
                    public void onCompleted() {
                        mAlreadyRejenSetting.set(true);
                    }

                    @Override
                    public void onError(Throwable throwable) {

                    }

                    @Override
                    public void onNext(EventDocument eventDoc) {

                    }
                }).addDocument(updatedYearActiveSummaryDoc).setRetry(2).build());

            }
        }

        /**
         * Returns whichever is later: the oldest recorded day or the fixed timestamp constant
         * below. Regeneration therefore never reaches back before that constant's day.
         */
        private LocalDate getRegenFirstDay() {
            LocalDate oldestTime = new LocalDate(mOldestTimeSetting.get());
            LocalDate firstTime = new LocalDate(1420041600000L);


            LocalDate startTime;
            if (oldestTime.compareTo(firstTime) > 0) {
                startTime = oldestTime;
            } else {
                startTime = firstTime;
            }

            return startTime;
        }

        public BDILogs getBDILogs() {
            return mBDILogs;
        }

        /**
         * Falls back to metric (false) when no user preference is stored.
         */
        public boolean isImperial() {
            DocDataUserPreference userPref = mUserPreferenceSetting.get(DocDataUserPreference.class);
            return userPref == null ? false : userPref.isImperial;
        }

        /**
         * Shows one full-screen, non-cancelable instruction overlay for stages 1 to 4; other stage
         * values get no layout. Tapping the overlay's root layout dismisses it, and the dismiss
         * handler records the stage and may start the next one: 1 leads to 2 (or finishes on a
         * production-China build), 2 leads to 4 if the widget flag is unset, while 3 and 4 only
         * set their flags.
         */
        public void showInstructionDialog(final int stage) {
            final Dialog dialog = new Dialog(mActivityOwner.getActivity(), android.R.style.Theme_DeviceDefault_Dialog_NoActionBar);
            dialog.setCancelable(false);
            // A zero colour drawable makes the dialog window background transparent, so only the
            // layout's own content draws over the screen.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            View.OnClickListener l = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            };

            if (stage == 1) {
                dialog.setContentView(R.layout.nemo_instruction_1);
                RelativeLayout next = (RelativeLayout) dialog.findViewById(R.id.layout_dialog_instruction1);
                next.setOnClickListener(l);
            } else if (stage == 2) {
                dialog.setContentView(R.layout.nemo_instruction_2);
                RelativeLayout doneView = (RelativeLayout) dialog.findViewById(R.id.layout_dialog_instruction1);
                doneView.setOnClickListener(l);
                // In single mode, six child views of the stage 2 layout are made invisible rather
                // than removed, so the layout keeps its positions.
                if (isSingleMode()) {
                    dialog.findViewById(android.R.id.icon).setVisibility(View.INVISIBLE);
                    dialog.findViewById(android.R.id.icon1).setVisibility(View.INVISIBLE);
                    dialog.findViewById(android.R.id.icon2).setVisibility(View.INVISIBLE);
                    dialog.findViewById(android.R.id.title).setVisibility(View.INVISIBLE);
                    dialog.findViewById(android.R.id.text1).setVisibility(View.INVISIBLE);
                    dialog.findViewById(android.R.id.text2).setVisibility(View.INVISIBLE);
                }
            } else if (stage == 3) {
                // Stage 3 locks the activity to portrait while it is shown. Its dismiss handler
                // restores sensor orientation.
                mActivityOwner.setActivityOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                dialog.setContentView(R.layout.nemo_instruction_3);
                RelativeLayout doneView = (RelativeLayout) dialog.findViewById(R.id.layout_dialog_instruction1);
                doneView.setOnClickListener(l);
                FullCardLineGraphView lineGraphView = (FullCardLineGraphView) dialog.findViewById(R.id.line_graph);
                lineGraphView.setInstructionMode();
            } else if (stage == 4) {
                dialog.setContentView(R.layout.nemo_instruction_4);
                RelativeLayout doneView = (RelativeLayout) dialog.findViewById(R.id.layout_dialog_instruction1);
                doneView.setOnClickListener(l);
            }

            Window dialogWindow = dialog.getWindow();
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            // Anchors the window at the top left and sizes it to the full display. For example, a
            // 1080x1920 display gives a 1080x1920 dialog.
            lp.gravity = Gravity.LEFT | Gravity.TOP;
            Display display = mActivityOwner.getActivity().getWindowManager().getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);
            lp.width = size.x;
            lp.height = size.y;

            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    mActivityOwner.getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The screen may have left while the dialog was up. A null view skips
                            // the follow-up, so the flags for that stage stay unset and it appears
                            // again on the next load.
                            if (getView() != null) {
                                if (stage == 1) {
                                    // On a production-China build stage 1 ends the tour: the
                                    // instruction flag is set and rotation is enabled without
                                    // showing the friend stage. Other builds swipe to the friend
                                    // page and show stage 2.
                                    if (Applications.isForProductionChina()) {
                                        mInstructionSetting.set(true);
                                        mActivityOwner.setActivityOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                                        mActivityOwner.addComponentCallbacks(mComponentCallbacks);
                                    } else {
                                        getView().swipeToFriend();
                                        showInstructionDialog(2);
                                    }
                                } else if (stage == 2) {
                                    mInstructionSetting.set(true);
                                    // isSet rather than the value is checked here, so stage 4 is
                                    // skipped whenever the widget flag was ever stored, even if
                                    // false.
                                    if (!mWidgetInstructionSetting.isSet()) {
                                        showInstructionDialog(4);
                                    }
                                } else if (stage == 3) {
                                    mLineChartInstructionSetting.set(true);
                                    mActivityOwner.setActivityOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                                } else if (stage == 4) {
                                    mWidgetInstructionSetting.set(true);
                                    getView().swipeToHome();
                                    mActivityOwner.setActivityOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                                    mActivityOwner.addComponentCallbacks(mComponentCallbacks);
                                }
                            }
                        }
                    });
                }
            });
            dialog.show();
        }


        /**
         * Fills the pager page for dayDiff days before today. Today comes straight from the remote
         * service's cached document. Any other day is fetched from the local API by its
         * day-summary key with two retries, and the result is handed to the pager on the UI
         * thread.
         */
        public void updatePage(final int dayDiff) {

            if (dayDiff == 0) {
                WrapActiveSummaryEvent mUiDocument = mRemoteServiceManager.getTodayWrapDoc();
                if (mUiDocument != null) {
                    mTodayDocument = mUiDocument;
                    getView().getPagerAdapter().updateTodayDoc(mTodayDocument);
                }
            } else {
                // The empty document here only supplies the doc key for the request. The same kind
                // of empty document is reused below when the day does not exist.
                final WrapActiveSummaryEvent mUiDocument = getEmptyEventDocument(dayDiff);
                mCachedLocalData.getApiServiceManager().execute(new ApiRequest.Builder(ApiRequest.ApiType.GET)
                        .setDockey(mUiDocument.docKey).setRetry(2).setObserver(new Observer<WrapActiveSummaryEvent>() {
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(final Throwable throwable) {
                                mActivityOwner.getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (isExited()) {
                                            return;
                                        }
                                        // A missing document means no activity that day, so the
                                        // page gets an empty summary showing zeros. Any other
                                        // error passes null to the pager.
                                        if (ApiServiceManager.isDocNotFound(throwable)) {
                                            Timber.w("LocalServerErrorUtil isDocNotFound");
                                            getView().getPagerAdapter().updateDoc(getEmptyEventDocument(dayDiff), dayDiff);
                                        } else {
                                            getView().getPagerAdapter().updateDoc(null, dayDiff);
                                        }
                                    }
                                });
                            }

                            @Override
                            public void onNext(final WrapActiveSummaryEvent event) {
                                mActivityOwner.getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (!isExited()) {

                                            // Loading yesterday's page also refreshes the robot
                                            // series, but only when this document is newer than
                                            // the stored one.
                                            if (dayDiff == 1) {
                                                RobotUtil.RobotSteps robotSteps = mRobotSteps.get(RobotUtil.RobotSteps.class);
                                                if (robotSteps.isNewerTimeStamp(event.timestamp)) {
                                                    mRobotSteps.setGsonString(new RobotUtil.RobotSteps(event));
                                                }
                                            } else if (dayDiff == 0) {
                                                int step = Math.round(event.getSum(AnalysisMode.TOTAL_STEP));
                                                updateFriendsRank(mGuid, step);
                                            }
                                            getView().getPagerAdapter().updateDoc(event, dayDiff);
                                        }
                                    }
                                });
                            }
                        }).build());
            }
        }

        /**
         * Registered only after the first instructions are done. Rotating to landscape closes
         * every card without animation and ends edit mode, then replaces this screen with the
         * report screen, telling it whether the friend page was showing.
         */
        private ComponentCallbacks2 mComponentCallbacks = new ComponentCallbacks2() {
            @Override
            public void onTrimMemory(int i) {
            }

            @Override
            public void onConfigurationChanged(Configuration configuration) {
                if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    activeFullCard.closeFullCardNoAnimation();
                    friendRecordFullCard.closeFullCardNoAnimation();
                    rankCard.closeRankCard();
                    shareCard.closeShareCard();
                    if (mEditingPageView != null) {
                        stopEditMode();
                    }
                    mFlow.replaceTo(new ActivityReportScreen(getView().getPagerAdapter().isShowingFriendPage()));
                }
            }

            @Override
            public void onLowMemory() {
            }
        };

        /**
         * Ties bus registration to the activity's visible lifetime. On start it also catches up on
         * date changes, pending social and goal messages, and sensor errors that may have arrived
         * while the activity was stopped.
         */
        private ActivityLifeCallback mActivityLifeCallback = new ActivityLifeCallback() {

            @Override
            public void onActivityStop() {
                // Unregistering on stop means bus events posted while stopped are not delivered.
                // The start handler makes up for that with explicit checks.
                unscribeEventCheckTask();
                if (mBus.isRegistered(Presenter.this)) {
                    mBus.unregister(Presenter.this);
                }
                NemoMainView view = getView();
                if (view != null) {
                    view.onActivityStop();
                }
            }

            @Override
            public void onActivityStart() {
                // Back on the friend page, the friend data is synced again so the grid reflects
                // changes made while away.
                if (mPageCategory == 3) {
                    syncFriendsData(true);
                }
                if (!mBus.isRegistered(Presenter.this)) {
                    mBus.register(Presenter.this);
                }
                checkDateChanged();
                checkGcmSocialEvent();
                checkGoalEvent();
                checkErrorEvent();
                NemoMainView view = getView();
                if (view != null) {
                    view.onActivityStart();
                }
            }

            @Override
            public void onActivityResume() {
                // Each resume unlocks the drawer and closes it, resetting any lock or open state
                // left by other screens.
                mNavigationDrawerOwner.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED, Gravity.START);
                mNavigationDrawerOwner.closeDrawer(Gravity.START);
            }
        };

        private void unscribeEventCheckTask() {
            // The lock makes the check and the null assignment one step, so concurrent callers
            // cannot unsubscribe the same subscription twice.
            synchronized (this) {
                if (mEventCheck != null && !mEventCheck.isUnsubscribed()) {
                    mEventCheck.unsubscribe();
                    mEventCheck = null;
                }
            }
        }

        /**
         * Rebuilds the display preference from what the pager shows now. Active grid items come
         * first and friend items second, each in displayed order, and both are saved to the remote
         * service, plus the cloud when updateToCloud is true. Nothing happens if the view, the
         * adapter or the current preference is missing.
         */
        private void uploadDisplaySetting(boolean updateToCloud) {
            DocDataDisplayPreference displayData = mRemoteServiceManager.getDisplayPreference();
            NemoMainView view = getView();

            NemoMainView.NemoPagerAdapter pagerAdapter = null;

            if (view != null) {
                pagerAdapter = view.getPagerAdapter();
            }

            if (displayData != null && view != null && pagerAdapter != null) {
                // Both grid lists are cast per item, so the active list must hold only
                // ActiveGridItem and the friend list only FriendGridItem.
                DisplaySetting[] oldDisplaySetting = displayData.getDisplaySetting();
                ArrayList<GridItem> activeGridItems = pagerAdapter.getActiveGridItemList();
                ArrayList<GridItem> friendGridItems = pagerAdapter.getFriendGridItemList();
                ArrayList<DisplaySetting> finalSetting = new ArrayList<>();
                if (activeGridItems != null) {
                    for (GridItem setting : activeGridItems) {
                        finalSetting.add(new ActiveDisplaySetting(((ActiveGridItem) setting).getActiveData()));
                    }
                }

                if (friendGridItems != null) {
                    for (GridItem setting : friendGridItems) {
                        finalSetting.add(new FriendDisplaySetting(((FriendGridItem) setting).guid, ((FriendGridItem) setting).socialId));
                    }
                }

                // Old active settings (type 0) whose mode no longer has a grid are appended with
                // isShowing set to false, so hidden modes keep their entries. For example, old [A,
                // B] with only B shown becomes [B, A hidden]. Old friend settings are not carried
                // over, so friends without a grid drop out.
                for (DisplaySetting setting : oldDisplaySetting) {
                    if (setting.type == 0) {
                        boolean isAdded = false;
                        for (DisplaySetting addedSetting : finalSetting) {
                            if (addedSetting.type == 0 && ((ActiveDisplaySetting) addedSetting).modeId == ((ActiveDisplaySetting) setting).modeId) {
                                isAdded = true;
                                break;
                            }
                        }
                        if (!isAdded) {
                            ((ActiveDisplaySetting) setting).isShowing = false;
                            finalSetting.add(setting);
                        }
                    }
                }

                DocDataDisplayPreference result = new DocDataDisplayPreference(finalSetting);

                mRemoteServiceManager.setDisplayPreference(result);

                if (updateToCloud) {
                    mCachedLocalData.getApiServiceManager().execute(new ApiRequest.BasicReplaceBuilder().addDocument(result.toEventDocument()).build());
                }
            }
        }

        /**
         * Refreshes friend data. In single mode it only updates the robot grid. Otherwise, unless
         * a request is already running, it uploads today's document, then fetches every friend's
         * summary with a 30 second timeout, merges that with the stored friend list, re-sorts the
         * ranking and refreshes the grid. It is synchronized, so the in-flight check and set
         * cannot interleave.
         */
        public synchronized void syncFriendsData(boolean onStart) {
            if (isSingleMode()) {
                updateRobotGrid();
            } else if (!mIsUpdateFriendList) {

                // The upload to the remote service is started before the friend request. The start
                // flag only changes the second argument, 300 versus 0.
                mRemoteServiceManager.uploadRemoteTodayDoc(null, onStart ? 300 : 0, 0, true);

                final NemoMainView view = getView();

                if (view != null) {
                    // Set only when a request is actually sent. A null view sends nothing and
                    // leaves the flag false.
                    mIsUpdateFriendList = true;
                    mCachedLocalData.getApiServiceManager().execute(new ApiRequest.Builder(ApiRequest.ApiType.FRIENDS_SUMMARY).setTimeout(30 * 1000).setObserver(new EmptyObserver<FriendStatus[]>() {

                        @Override
                        public void onNext(FriendStatus[] list) {
                            // A null list changes nothing. The completion callback still clears
                            // the in-flight flag.
                            if (list != null) {
                                DocDataUserPreference userPrefs = mUserPreferenceSetting.get(DocDataUserPreference.class);
                                if (userPrefs == null) {
                                    userPrefs = new DocDataUserPreference();
                                }
                                final ArrayList<GridItem> newFriendGrid = new ArrayList<>();

                                List<RankFriend> newRanking = new ArrayList<>();
                                DocDataFriends docFriends = mSocialFriends.get(DocDataFriends.class);
                                if (mFriendCount != list.length) {
                                    mBDILogs.sendLog("BDI_FunFit_DocDataFriends", "UploadFriendsCount", Integer.toString(list.length), null, null);
                                    mFriendCount = list.length;
                                }


                                // The user's own entry takes its steps from the view's live count,
                                // and its name and avatar from local data. If no own entry exists,
                                // one is made with social id "0".
                                DocDataFriends.Friend me = docFriends.getFriend(mGuid);

                                if (me != null) {
                                    me.steps = view.getTodayStep();
                                    me.name = userPrefs.userName;
                                    me.avatarUrl = mAvatarUrl;
                                } else {
                                    me = new DocDataFriends.Friend(SocialType.FACEBOOK, "0", userPrefs.userName, mGuid, mAvatarUrl);
                                }
                                DocDataFriends newDocFriends = new DocDataFriends(list, me);
                                DocDataDisplayPreference displayPref = mRemoteServiceManager.getDisplayPreference();

                                ArrayList<DisplaySetting> finalSetting = new ArrayList<>();

                                ArrayList<GridItem> oldFriendGridItems = view.getPagerAdapter().getFriendGridItemList();
                                Map<String, DocDataFriends.Friend> friendMap = new HashMap<>();

                                Map<Long, GridItem> gridItemMap = new HashMap<>();
                                // For each friend the higher of the stored and newly received step
                                // counts is kept, so a late server value cannot lower a count
                                // shown earlier. For example, stored 5200 and received 5000 keep
                                // 5200.
                                for (DocDataFriends.Friend friend : newDocFriends.getFriends()) {
                                    DocDataFriends.Friend oldFriend = docFriends.getFriend(friend.guid);
                                    if (oldFriend != null && oldFriend.steps > friend.steps) {
                                        friend.steps = oldFriend.steps;
                                    }
                                    newRanking.add(new RankFriend(friend));
                                    Timber.d("Social friend " + friend.name + " " + friend.steps);
                                    friendMap.put(friend.guid, friend);
                                }

                                // Indexes the current friend grid by numeric guid so that the
                                // settings loop below can keep the existing grid item objects.
                                for (GridItem item : oldFriendGridItems) {
                                    gridItemMap.put(((FriendGridItem) item).guid, item);
                                }

                                boolean isRemoved = false;

                                // Walks the friend settings in saved order. Guids 1234 and 4132
                                // keep their grid item if it exists but are not copied into the
                                // new settings. Friends still in the list keep both their setting
                                // and their grid item. A setting for a friend no longer in the
                                // list marks the preference as changed. Non-friend settings are
                                // copied unchanged.
                                for (DisplaySetting setting : displayPref.getDisplaySetting()) {
                                    if (setting.type == 1) {
                                        FriendDisplaySetting friendSetting = (FriendDisplaySetting) setting;
                                        if (friendSetting.guid == 1234 || friendSetting.guid == 4132) {
                                            if (gridItemMap.containsKey(friendSetting.guid)) {
                                                newFriendGrid.add(gridItemMap.get(friendSetting.guid));
                                            }

                                        } else if (friendMap.containsKey(Long.toString(friendSetting.guid))) {
                                            finalSetting.add(setting);
                                            if (gridItemMap.containsKey(friendSetting.guid)) {
                                                newFriendGrid.add(gridItemMap.get(friendSetting.guid));
                                            }
                                        } else {
                                            isRemoved = true;
                                        }

                                    } else {
                                        finalSetting.add(setting);
                                    }
                                }


                                // The merged friend list replaces the stored one before sorting,
                                // so readers of the stored list see the new counts straight away.
                                mSocialFriends.setGsonString(newDocFriends);

                                mSymbolType = userPrefs.symbolType;
                                shareCard.setSymbolType(mSymbolType);

                                // Sorts by descending steps. Equal counts keep their insertion
                                // order, because Collections.sort is stable.
                                Collections.sort(newRanking, new Comparator<RankFriend>() {
                                    @Override
                                    public int compare(RankFriend o1, RankFriend o2) {
                                        return Integer.valueOf(o2.steps).compareTo(o1.steps);
                                    }
                                });

                                mFriendsRanking = newRanking;

                                // The user's zero-based position is saved as soon as the new
                                // ranking is in place.
                                mSelfRecordOrderSetting.set(getSelfRankOrder());

                                // Applies the new ranking to the grid items and the open cards.
                                // That ends with a local-only save of the display preference.
                                updateFriendGrid();

                                // Only when a friend left does the trimmed preference get stored
                                // and uploaded. The grid is then rebuilt on the UI thread from the
                                // kept items in saved-setting order.
                                if (isRemoved) {
                                    final DocDataDisplayPreference newDisplayPref = new DocDataDisplayPreference(finalSetting);
                                    mRemoteServiceManager.setDisplayPreference(newDisplayPref);
                                    mCachedLocalData.getApiServiceManager().execute(new ApiRequest.BasicReplaceBuilder().addDocument(newDisplayPref.toEventDocument()).build());
                                    mActivityOwner.getActivity().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            view.setFriendGridList(newFriendGrid);
                                            view.getPagerAdapter().getFriendPageView().setGridList(newFriendGrid);
                                            view.getPagerAdapter().refreshFriendPage(true);
                                        }
                                    });
                                }
                            }
                        }

                        @Override
                        public void onError(Throwable throwable) {
                            // On failure the rank card's sync indicator is stopped and the grid is
                            // redrawn from the existing ranking. The flag is cleared so a later
                            // call can try again.
                            Timber.w("getFriendsStatus error:%s!", Arrays.toString(throwable.getStackTrace()));
                            mActivityOwner.getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (rankCard != null && rankCard.isOpen()) {
                                        rankCard.finishSync();
                                    }
                                    updateFriendGrid();
                                }
                            });
                            mIsUpdateFriendList = false;
                        }

                        @Override
                        public void onCompleted() {
                            // This reads mTodayDocument.timestamp, and does nothing while today's
                            // document is not loaded yet.
                            checkSelfImageStatus();
                            mActivityOwner.getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (rankCard != null && rankCard.isOpen()) {
                                        rankCard.finishSync();
                                    }
                                }
                            });
                            // Cleared only after onNext has fully finished merging, so a new sync
                            // cannot start halfway through one.
                            mIsUpdateFriendList = false;
                        }
                    }).build());
                }
            }
        }

        /**
         * Tears the screen down. It detaches every listener and callback, cancels an open date
         * picker, saves the user's live step count and rank position, unregisters the receiver,
         * saves the status data and stops the current view log. An unfinished kickout is completed
         * here as well.
         */
        @Override
        protected void onExitScope() {
            super.onExitScope();
            mActivityOwner.removeComponentCallbacks(mComponentCallbacks);
            mActivityOwner.removeActivityCallback(mActivityLifeCallback);
            if (mBus.isRegistered(Presenter.this)) {
                mBus.unregister(Presenter.this);
            }

            if (mDatePickerDialog != null && mDatePickerDialog.isShowing()) {
                mDatePickerDialog.cancel();
            }

            mActivityOwner.clearOnBackPressedListener();
            mNavigationDrawerOwner.clearOnButtonClickListener();
            mRemoteServiceManager.unregisterNemoListener(mNemoCallbackListener);
            if (mOnActivityResultOwner != null) {
                mOnActivityResultOwner.unregister(this);
            }

            NemoMainView view = getView();
            if (view != null) {
                // The view's live step count is written into the stored friend list, so the next
                // load ranks the user with today's latest value.
                int mySteps = view.getTodayStep();
                DocDataFriends docFriends = mSocialFriends.get(DocDataFriends.class);
                if (docFriends != null) {
                    docFriends.updateFriendStep(mGuid, mySteps);
                    mSocialFriends.setGsonString(docFriends);
                }
                mSelfRecordOrderSetting.set(getSelfRankOrder());
                try {
                    view.getContext().unregisterReceiver(mNemoMainReceiver);
                } catch (IllegalArgumentException e) {

                }

                if (mUserManager.isLoggedIn() || mUserManager.isInSingleMode()) {
                    view.saveStatusData();
                }

                stopNowCategoryBDI();

            }

            // If the kickout popup was shown but never confirmed, today's document is still
            // uploaded before logout. This logout passes false as its first flag, where the popup
            // path passes true.
            if (mKickoutStatus == KickOutStatus.BEEN_KICKOUT) {
                Timber.d("Exit NemoMainScreen but kickout not finished! Still need to log out!");
                mRemoteServiceManager.uploadRemoteTodayDoc(new INemoObserver.Stub() {
                    @Override
                    public void onFinished(int statusCode) throws RemoteException {
                        if (mPopupType == PopupType.ACCOUNT_KICKOUT){
                            mMultipleLoginSetting.set(false);
                        }
                        mUserAccountData.logout(mFlow, false,false);
                    }
                }, 0, 0, true);
            }
            Crouton.cancelAllCroutons();
        }

        /**
         * Stores the status text only for a logged-in or single-mode user. A null value is
         * ignored.
         */
        public void saveStatusDataToPreference(StatusData data) {
            if (data != null && (mUserManager.isInSingleMode() || mUserManager.isLoggedIn())) {
                mActiveTimeSetting.set(data.toString());
            }
        }


        public void setFriendStatusPressed(boolean pressed, boolean isClick) {
            getView().setFriendStatusPressed(pressed, isClick);
        }

        /**
         * Works out from the age of today's document whether the user now counts as idle.
         * DocModeType.isIdleType decides which idle type, if any, fits the elapsed milliseconds.
         * The mode changes only when the current mode is a still type and differs from that idle
         * type, and the view then redraws the user's status.
         */
        private void checkSelfImageStatus() {
            WrapActiveSummaryEvent todayDoc = mTodayDocument;
            if (todayDoc == null) {
                return;
            }
            long timestamp = todayDoc.timestamp;
            long now = System.currentTimeMillis();

            DocModeType idleType = DocModeType.isIdleType(now - timestamp);
            if (idleType != null && mDocModeType.isStillType() && mDocModeType != idleType) {
                mDocModeType = idleType;

                mActivityOwner.getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        NemoMainView view = getView();
                        if (view != null) {
                            view.updateSelfStatus();
                        }
                    }
                });

            }
        }


        /**
         * Re-selecting the current item does nothing, except item 2 (a specific day), which opens
         * the date picker again each time. Valid new selections are logged, then applied through
         * updateActionBarItem.
         */
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int itemPosition, long id) {
            Timber.d("Select item = " + itemPosition + " previous page category = " + mPageCategory);
            if (mPageCategory != itemPosition || itemPosition == 2) {
                switch (itemPosition) {
                    case 0:
                        mBDILogs.sendActionEventLog("Click", "BDI_FunFit_NemoActivePage_TitleBarPicker", "Today", null);
                        break;
                    case 1:
                        mBDILogs.sendActionEventLog("Click", "BDI_FunFit_NemoActivePage_TitleBarPicker", "Yesterday", null);
                        break;
                    case 2:
                        mBDILogs.sendActionEventLog("Click", "BDI_FunFit_NemoActivePage_TitleBarPicker", "SpecificDay", null);
                        break;
                    default:
                        break;
                }
                updateActionBarItem(itemPosition);
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }

        /**
         * Builds an empty day summary for today minus dayDiff days, keyed and timestamped like a
         * real day document. Joda's LocalDate.toDate gives that day's local midnight. For example,
         * dayDiff 1 gives yesterday's key and yesterday's midnight.
         */
        public WrapActiveSummaryEvent getEmptyEventDocument(int dayDiff) {
            LocalDate date = new LocalDate();
            date = date.minusDays(dayDiff);
            String docKey = DocUtil.getDaySummaryDocKey(date.toDate());
            DocData summaryData =
                    new DocData.Builder(new DocDataActiveSummary(), EventType.DAYSUMMARY).setTimeStamp(date.toDate().getTime()).build();
            return new WrapActiveSummaryEvent(mActiveResultCalculator, new EventDocument(docKey, summaryData));
        }

        /**
         * Turns the stored friend list into mFriendsRanking with rounded step counts, sorted by
         * descending steps. On the way it updates the user's own symbol type and saves the list. A
         * null list or null friends array leaves the previous ranking in place.
         */
        private void buildFriendsRanking(DocDataFriends docFriends) {
            if (docFriends != null) {
                DocDataFriends.Friend[] friends = docFriends.getFriends();
                if (friends != null) {
                    List<RankFriend> newRanking = new ArrayList<>();
                    for (DocDataFriends.Friend friend : friends) {
                        // The list is saved again each time the user's own entry needs a symbol
                        // update.
                        if (friend.guid.contentEquals(mGuid) && friend.symbolType != mSymbolType) {
                            friend.symbolType = mSymbolType;
                            mSocialFriends.setGsonString(docFriends);
                        }
                        newRanking.add(new RankFriend(friend.name, Math.round(friend.steps), friend.guid, friend.avatarUrl,
                                friend.nowMode, friend.symbolType, friend.isShare));
                    }
                    Collections.sort(newRanking, new Comparator<RankFriend>() {
                        @Override
                        public int compare(RankFriend o1, RankFriend o2) {
                            return Integer.valueOf(o2.steps).compareTo(o1.steps);
                        }
                    });

                    mFriendsRanking = newRanking;
                }
            }
        }

        public List<RankFriend> getFriendsRanking() {
            return mFriendsRanking;
        }

        /**
         * Returns the user's zero-based index in the ranking. It gives -1 when the ranking is null
         * or has no entry with the user's guid.
         */
        public int getSelfRankOrder() {
            if (mFriendsRanking != null) {
                for (int i = 0; i < mFriendsRanking.size(); i++) {
                    RankFriend friend = mFriendsRanking.get(i);
                    if (friend.guid.contentEquals(mGuid)) {
                        return i;
                    }
                }
                return -1;
            }
            return -1;
        }


        /**
         * Unlike getSelfRankOrder, this returns a one-based rank: the first entry gives 1. Missing
         * entries and a null ranking give -1.
         */
        public int getRank(String guid) {
            if (mFriendsRanking != null) {
                for (int i = 0; i < mFriendsRanking.size(); i++) {
                    RankFriend friend = mFriendsRanking.get(i);
                    if (guid.equals(friend.guid)) {
                        return i + 1;
                    }
                }
                return -1;
            }
            return -1;
        }

        public int getSelfSymbolType() {
            return mSymbolType;
        }

        public DocModeType getSelfMode() {
            return mDocModeType;
        }

        /**
         * LIST asks setActionBarStyle for the date spinner and TITLE for a plain title. UNKNOWN
         * matches neither branch, so only the date text and navigation mode get reset.
         */
        private enum ActionBarType {
            UNKNOWN(1), TITLE(2), LIST(3);

            private final int value;

            private ActionBarType(int value) {
                this.value = value;
            }
        }

        /**
         * Always resets selectedDateString to today's formatted date and sets standard navigation.
         * LIST installs the custom spinner with today, yesterday and specific-day entries, wired
         * to this presenter's onItemSelected. TITLE shows only the title.
         */
        private void setActionBarStyle(ActionBarType type) {
            LocalDate current = new LocalDate();
            selectedDateString = AnalysisDataUtil.getNemoSimpleDateFormat().format(current.toDate()).toUpperCase();
            mActionBarOwner.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
            if (type == ActionBarType.LIST) {
                mActionBarOwner.setCustomView(R.layout.nemo_custom_actionbar);
                mActionBarOwner.enableDisplayShow(ActionBarOwner.DisplayViewType.CustomViewType);
                ArrayList<String> itemList = new ArrayList<>();
                View view = getView();
                if (view != null) {
                    Context context = view.getContext();
                    if (context != null) {
                        itemList.add(context.getString(R.string.actionbar_list_item_today, selectedDateString));
                        itemList.add(context.getString(R.string.actionbar_list_item_yesterday));
                        itemList.add(context.getString(R.string.actionbar_list_item_specific_day));
                        mActionBarAdapter = new ActionBarArrayAdapter(context, R.layout.nemo_mainscreen_actionbar_list,
                                android.R.id.text1, itemList);
                        mActionBarAdapter.setDropDownViewResource(R.layout.nemo_spinner_item);
                        // The touch listener logs a date picker click when the finger lifts,
                        // choosing the today or past category from mDayDiff. It returns false so
                        // the spinner still handles the touch itself.
                        mActionBarOwner.setListNavigationCallbacks(mActionBarAdapter, this, new View.OnTouchListener() {
                            @Override
                            public boolean onTouch(View v, MotionEvent event) {
                                if (event.getAction() == MotionEvent.ACTION_UP) {
                                    if (mDayDiff == 0) {
                                        mBDILogs.sendActionEventLog("Click", "BDI_FunFit_NemoActivePage", "DatePicker", null);
                                    } else {
                                        mBDILogs.sendActionEventLog("Click", "BDI_FunFit_NemoActivePage_Past", "DatePicker", null);
                                    }
                                }
                                return false;
                            }
                        });
                    }
                }
            } else if (type == ActionBarType.TITLE) {
                mActionBarOwner.enableDisplayShow(ActionBarOwner.DisplayViewType.TitleViewType);
            }
        }

        /**
         * When the user manager reports a switch from single mode to a login, the main service is
         * restarted and the single-mode marker is cleared.
         */
        public void checkIsSingleToLogin() {
            if (mUserManager.isSingleToLogin()) {
                NemoMainService.restartNow(mActivityOwner.getActivity());
                mUserManager.clearSingleMode();
            }
        }

        /**
         * Compares today's day-summary key with the stored one. The first run only stores it. A
         * different key runs the day-change handling directly and also broadcasts a change-day
         * intent. The handler stores the new key, so later checks on the same day do nothing.
         */
        private void checkDateChanged() {
            String docKey = DocUtil.getDaySummaryDocKey(new Date());
            if (mLastDateSetting.get() == null) {
                mLastDateSetting.set(docKey);
            } else if (!docKey.equals(mLastDateSetting.get())) {
                onEvent(new ChangeDayEvent());
                NemoReceiver.sendChangeDayIntent(mActivityOwner.getActivity());
            }
        }

        /**
         * An expired token raises the expiry popup only for a logged-in user. showKickoutDialog
         * itself ignores repeats.
         */
        public void onEvent(ApiErrors.SessionTokenExpiredEvent event) {
            if (event.expired && mUserManager.isLoggedIn()) {
                showKickoutDialog(PopupType.ACCOUNT_EXPIRED);
            }
        }

        /**
         * Reconnection state arrives over the bus. Only CONNECTED triggers the listener
         * registration and the today-document load.
         */
        public void onEvent(RemoteServerStateEvent event) {
            mDebugLogger.writeMessage("NemoMainScreen remote " + event.state);
            if (event.state == ServiceState.CONNECTED) {
                connectToRemoteServer();
            }
        }

        /**
         * Shows the sensor error popup at most once. That happens when the sensor hub flag is
         * false and the low-sampling flag is true, and it is then recorded as shown.
         */
        private void checkErrorEvent() {
            if (mSensorHubSetting.isFalse() && mLowSamplingSetting.isTrue() && mShowErrorDialogSetting.isFalse()) {
                PopupUtil.showPopup(mActivityOwner.getActivity(), PopupType.SENSOR_ERROR, null, null);
                mShowErrorDialogSetting.set(true);
            }
        }

        /**
         * Binder stub the remote service calls into. It is registered in connectToRemoteServer and
         * unregistered in onExitScope. Its calls arrive off the UI thread, so the onEvent handlers
         * it forwards to post view work with runOnUiThread.
         */
        private INemoCallbackListener.Stub mNemoCallbackListener = new INemoCallbackListener.Stub() {
            @Override
            public void onStepEvent(StepEvent event) throws RemoteException {
                Presenter.this.onEvent(event);
            }

            @Override
            public void onModeEvent(ModeEvent event) throws RemoteException {
                Presenter.this.onEvent(event);
            }

            @Override
            public void onGoalEvent(GoalEvent event) throws RemoteException {
                Presenter.this.onEvent(event);
            }

            @Override
            public void onErrorEvent(ErrorEvent event) {
                checkErrorEvent();
            }
        };

        /**
         * Hooks the presenter to the now-connected remote service. A sensor hub check runs first
         * if its result was never stored. The callback listener is then registered and today's
         * document loaded into the pager, after which any pending goal message is shown.
         */
        private void connectToRemoteServer() {
            mDebugLogger.writeMessage("NemoMainScreen connected");
            if (!mSensorHubSetting.isSet()) {
                SensorHubCheckService.startNow(mActivityOwner.getActivity());
            }
            mRemoteServiceManager.registerNemoListener(mNemoCallbackListener);
            WrapActiveSummaryEvent todayEvent;
            todayEvent = mRemoteServiceManager.getTodayWrapDoc();
            if (todayEvent != null) {
                mTodayDocument = todayEvent;
                getView().getPagerAdapter().updateTodayDoc(todayEvent);
            }
            checkGoalEvent();
        }

        /**
         * Folds a step event into today's document, then refreshes the today page and an open full
         * card for today on the UI thread. A second posted task reads the view's updated step
         * count into the ranking, and it redraws an open rank card only if the count changed.
         * Events before today's document loads are dropped.
         */
        public void onEvent(StepEvent event) {
            if (mTodayDocument != null) {
                mTodayDocument.addStepEvent(event);
                final NemoMainView view = getView();
                mActivityOwner.getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (view != null) {
                            view.getPagerAdapter().updateTodaySteps(mTodayDocument);
                        }
                        if (activeFullCard.flagOpenFullCard && activeFullCard.isToday()) {
                            activeFullCard.updateValue(mTodayDocument);
                        }
                    }
                });

                if (view != null) {
                    // Posted after the first task, so the view's step count already includes this
                    // event when the ranking reads it.
                    mActivityOwner.getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            int myStep = view.getTodayStep();
                            if (updateFriendsRank(mGuid, myStep) && rankCard.isOpen()) {
                                rankCard.updateRankCard(mFriendsRanking, getSelfRankOrder());
                            }
                        }
                    });
                }
            }
        }

        /**
         * Folds a mode event into today's document. On the UI thread, the user's status icon is
         * redrawn only when the mode actually changes, and the today page and an open today full
         * card always refresh.
         */
        public void onEvent(final ModeEvent event) {
            if (mTodayDocument != null) {
                mTodayDocument.addModeEvent(event);
                mActivityOwner.getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        NemoMainView view = getView();
                        if (view != null) {
                            if (mDocModeType != event.type) {
                                mDocModeType = event.type;
                                view.updateSelfStatus();
                            }
                            view.getPagerAdapter().updateTodayDoc(mTodayDocument);
                            if (activeFullCard.flagOpenFullCard && activeFullCard.isToday()) {
                                activeFullCard.updateValue(mTodayDocument);
                            }
                        }
                    }
                });
            }
        }

        /**
         * Moves the screen to a new day: it stores the new day key, then rebuilds every page on
         * the UI thread while keeping the grids and the friend-page position. Friend grid counts
         * and stored friend steps are reset, and the ranking is rebuilt. isChangingDay drops
         * repeat events until the posted work has finished.
         */
        public void onEvent(ChangeDayEvent event) {
            if (!isChangingDay) {
                isChangingDay = true;
                mLastDateSetting.set(DocUtil.getDaySummaryDocKey(new Date()));
                // The stored friend list is read now, before the posted work runs, and the UI task
                // modifies and saves that same object.
                final DocDataFriends docFriends = mSocialFriends.get(DocDataFriends.class);
                mActivityOwner.getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mTodayDocument = mRemoteServiceManager.getTodayWrapDoc();
                        LocalDate current = new LocalDate();
                        LocalDate oldestTime = new LocalDate(mOldestTimeSetting.get());
                        Days days = Days.daysBetween(oldestTime, current);
                        NemoMainView view = getView();
                        boolean isShowingFriendPage = view.getPagerAdapter().isShowingFriendPage();
                        ArrayList<GridItem> activeGridItem = view.getPagerAdapter().getActiveGridItemList();
                        ArrayList<GridItem> friendGridItem = view.getPagerAdapter().getFriendGridItemList();

                        // Zeroes every friend grid count before the pages are rebuilt, so
                        // yesterday's totals do not carry into the new day.
                        for (GridItem item : friendGridItem) {
                            ((FriendGridItem) item).steps = 0;
                        }

                        // The page count comes from the oldest-day span counted now. Moving to a
                        // new day adds one past page.
                        view.initViews(days.getDays(), isSingleMode());
                        view.resetTodayStep();
                        if (mTodayDocument != null) {
                            view.getPagerAdapter().updateTodayDoc(mTodayDocument);
                        }
                        view.setActivityGridList(activeGridItem);
                        view.setFriendGridList(friendGridItem);
                        // Resets the action bar and the pager to today, switching the view log
                        // category if needed. The friend page is restored afterwards if it was
                        // showing.
                        updateActionBarItem(0);

                        if (isShowingFriendPage) {
                            view.moveToFriendPage();
                        }
                        if (docFriends != null) {
                            // Resets the stored step counts, passing the user's guid and the
                            // freshly reset live count.
                            docFriends.resetSteps(mGuid, view.getTodayStep());
                            mSocialFriends.setGsonString(docFriends);
                        }

                        buildFriendsRanking(docFriends);
                        if (rankCard.isOpen()) {
                            rankCard.updateRankCard(mFriendsRanking, getSelfRankOrder());
                        }


                        isChangingDay = false;
                    }
                });
                // Any pending social message is dropped immediately, before the posted UI work
                // runs, so a message from the old day never shows.
                mSocialEventSetting.set("");
            }
        }

        /**
         * A new oldest date can change whether the date spinner or a plain title is shown, so the
         * action bar is rebuilt on the UI thread.
         */
        public void onEvent(OldestDateEvent event) {
            mActivityOwner.getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    updateActionBar();
                }
            });
        }

        public void onEvent(KickoutEvent event) {
            Timber.d("Mainscreen, get KickoutEvent!!");
            showKickoutDialog(PopupType.ACCOUNT_KICKOUT);
        }

        /**
         * Handles only the reset-today action it was registered for, by re-running the day change
         * check.
         */
        private BroadcastReceiver mNemoMainReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if ("action.reset.today".equals(intent.getAction())) {
                    checkDateChanged();
                }
            }
        };

        /**
         * A social push shows any pending message and then syncs friend data without the start
         * delay.
         */
        public void onEvent(GcmSocialEvent event) {
            checkGcmSocialEvent();
            syncFriendsData(false);
        }

        public void onEvent(GoalEvent event) {
            checkGoalEvent();
        }

        /**
         * Shows a pending social push as a crouton, but only when no card is open; otherwise the
         * message stays stored for a later check. The stored value is a semicolon-separated list
         * of "type,name,steps" records, and only the last record is read: from "A,Ann,10;B,Bob,20"
         * it takes type code B and name Bob. The stored value is cleared afterwards.
         */
        private void checkGcmSocialEvent() {

            if (!activeFullCard.flagOpenFullCard && !friendRecordFullCard.isOpen() && !rankCard.isOpen() && !shareCard.isOpen()) {
                String socialEvent = mSocialEventSetting.get();
                View view = getView();
                int mySteps = ((NemoMainView) view).getTodayStep();
                if (socialEvent != null && !socialEvent.isEmpty()) {
                    try {
                        String[] list = socialEvent.split(";");
                        if (list != null && list.length > 0) {
                            String myName = "";
                            DocDataUserPreference prefs = mUserPreferenceSetting.get(DocDataUserPreference.class);
                            if (prefs != null) {
                                myName = prefs.userName;
                            }
                            String[] item = list[list.length - 1].split(",");
                            // Records without exactly three comma fields are skipped without a
                            // message, but the stored value is still cleared below.
                            if (item != null && item.length == 3) {
                                SocialEventType type = SocialEventType.get(Integer.valueOf(item[0]));
                                String name = item[1];
                                int msgSteps = Integer.valueOf(item[2]);

                                String msg;

                                boolean isShowing = false;
                                boolean canShare = false;

                                // The WIN and CHAMPION cases fall through on purpose: they set
                                // canShare and then share the showing case with the non-shareable
                                // types. Any other type shows nothing.
                                switch (type) {
                                    case WIN:
                                        canShare = true;
                                    case LOSE:
                                    case APPROACHING:
                                        isShowing = true;
                                        break;

                                    case CHAMPION:
                                        canShare = true;
                                    case APPROACHED:
                                    case POKE:
                                        isShowing = true;
                                        break;
                                    default:
                                        break;
                                }

                                if (isShowing) {
                                    Context context = view.getContext();

                                    // The CHAMPION message is built with the user's own name. The
                                    // other types use the name from the record.
                                    if (type == SocialEventType.CHAMPION) {
                                        msg = StringUtil.getSocialEventMessage(context, myName, type);
                                    } else {
                                        msg = StringUtil.getSocialEventMessage(context, name, type);
                                    }
                                    Timber.d("Mainscreen get GcmSocialEvent :%s", msg);

                                    showCroutonMessage(msg, name, type, canShare);
                                }

                                // System notifications are cancelled for any three-field record,
                                // whether or not a crouton was shown.
                                mNotificationManager.cancelAll();
                            }
                        }
                    } catch (PatternSyntaxException e) {
                        Timber.w("GcmSocialEvent msg parse error:%s", e.toString());
                    }
                    mSocialEventSetting.set("");
                }
            }
        }

        /**
         * Shows at most one goal or record crouton from the remote service's pending goal message,
         * then clears that message and writes the preference back. Entries after the first shown
         * one are discarded. The message is a semicolon-separated list of "eventType,mode" pairs,
         * and the first pair that yields TODAY_GOALED or NEW_RECORD text wins.
         */
        private void checkGoalEvent() {
            if (!flagIsCheckingGoalEvent) {
                flagIsCheckingGoalEvent = true;

                ActiveRecordPreference prefs = mRemoteServiceManager.getActiveRecordPreference();
                if (prefs == null) {
                    flagIsCheckingGoalEvent = false;
                    return;
                }
                String goaledMsg = prefs.getGoaledMessage();
                View view = getView();
                if (goaledMsg == null || goaledMsg.isEmpty() || view == null) {
                    flagIsCheckingGoalEvent = false;
                    return;
                }
                Context context = view.getContext();
                if (context == null) {
                    flagIsCheckingGoalEvent = false;
                    return;
                }
                String[] list = goaledMsg.split(";");
                if (list != null && list.length > 0) {

                    for (String s : list) {
                        String[] item = s.split(",");
                        if (item != null && item.length == 2) {
                            SocialEventType eventType = SocialEventType.get(Integer.valueOf(item[0]));
                            // A NEW_RECORD entry is the only shareable one. TODAY_GOALED shows a
                            // plain crouton, and other event types produce no text, so the loop
                            // moves on to the next pair.
                            AnalysisMode mode = AnalysisMode.getMode(Integer.valueOf(item[1]));
                            String msg = "";
                            boolean isShare = false;
                            switch (eventType) {
                                case TODAY_GOALED:
                                    msg = StringUtil.getReachGoalMessage(view.getContext(), mode);
                                    break;
                                case NEW_RECORD:
                                    isShare = true;
                                    msg = StringUtil.getNewRecordMessage(view.getContext(), mode);
                                    break;
                                default:
                                    break;
                            }
                            if (!msg.isEmpty()) {
                                // The unit text, set only for the total steps and total distance
                                // modes, is passed in the name slot of showCroutonMessage, where
                                // the share listener later reads it back with
                                // AnalysisMode.getMode.
                                String unit = "";
                                switch (mode) {
                                    case TOTAL_STEP:
                                        unit = context.getString(R.string.active_item_total_steps_unit);
                                        break;
                                    case TOTAL_DISTANCE:
                                        unit = context.getString(R.string.active_item_total_distance_title);
                                        break;
                                    default:
                                        break;
                                }
                                mNotificationManager.cancelAll();
                                showCroutonMessage(msg, unit, eventType, isShare);
                                break;
                            }
                        }
                    }


                }
                // Cleared even when nothing was shown, so a malformed message does not keep coming
                // back.
                prefs.setGoaledMessage("");
                mRemoteServiceManager.setActiveRecordPreference(prefs);

                flagIsCheckingGoalEvent = false;
            }
        }

        /**
         * Shows the kickout or token-expiry popup once per presenter. It does nothing in single
         * mode or when a kickout is already pending. Confirming uploads today's document and then
         * logs out; onExitScope finishes the logout if the popup is never confirmed.
         */
        private void showKickoutDialog(final PopupType type) {
            if (!mUserManager.isInSingleMode() && mKickoutStatus != KickOutStatus.BEEN_KICKOUT) {
                mKickoutStatus = KickOutStatus.BEEN_KICKOUT;
                mPopupType = type;
                mActivityOwner.getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Context context = getView().getContext();
                        if (context != null) {
                            final View.OnClickListener onClickListener = new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    mBDILogs.viewStop("BDI_FunFit_NemoMainScreen_LogoutDialog");
                                    mRemoteServiceManager.uploadRemoteTodayDoc(new INemoObserver.Stub() {
                                        @Override
                                        public void onFinished(int statusCode) {
                                            // For ACCOUNT_KICKOUT the multiple-login flag is
                                            // cleared before logout. For ACCOUNT_EXPIRED the
                                            // session token is deleted and the sticky expiry event
                                            // removed, so the next load does not raise the popup
                                            // again.
                                            mKickoutStatus = KickOutStatus.KICKOUT_FINISH;

                                            if (mPopupType == PopupType.ACCOUNT_KICKOUT){
                                                mMultipleLoginSetting.set(false);
                                                mUserAccountData.logout(mFlow, true,false);
                                            } else if (mPopupType == PopupType.ACCOUNT_EXPIRED) {
                                                mSessionTokenSetting.delete();
                                                mBus.removeStickyEvent(ApiErrors.SessionTokenExpiredEvent.class);//remove sticky event
                                                mUserAccountData.logout(mFlow, true,false);
                                            }
                                        }
                                    }, 0, 0, true);
                                }
                            };

                            PopupUtil.showPopup(context, mPopupType, null, onClickListener);
                            mBDILogs.viewStart("BDI_FunFit_NemoMainScreen_LogoutDialog");
                        }
                    }
                });

            }
        }


        /**
         * Applies a spinner choice. Items 0 and 1 move the pager to today or yesterday. Item 2
         * opens a date picker bounded by the oldest recorded day and now. The view log category is
         * switched before mPageCategory changes, because that switch compares against the old
         * value.
         */
        private void updateActionBarItem(int itemPosition) {
            View view = getView();
            Context context = view.getContext();
            restartNowCategoryBDI(itemPosition);
            mPageCategory = itemPosition;

            if (itemPosition == 0) {
                getView().moveToToday();
                updateActionBar();
            } else if (itemPosition == 1) {
                getView().moveToYesterday();
                updateActionBar();
            } else if (itemPosition == 2) {

                final LocalDate current = new LocalDate();

                // DatePickerDialog counts months from 0 and Joda from 1, hence the minus one here
                // and the plus one when reading the choice back.
                mDatePickerDialog = new DatePickerDialog(context, null, current.getYear(), current.getMonthOfYear() - 1, current.getDayOfMonth());
                mDatePickerDialog.setButton(DatePickerDialog.BUTTON_POSITIVE, getView().getResources().getString(R.string.nemo_done), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        DatePicker datePicker = mDatePickerDialog.getDatePicker();
                        int year = datePicker.getYear();
                        int month = datePicker.getMonth();
                        int day = datePicker.getDayOfMonth();
                        // The picked day's distance from today selects the page. For example,
                        // picking three days ago gives 3 and the category stays 2; picking today
                        // or yesterday gives 0 or 1 and moves the category back to that item.
                        LocalDate selectedDate = new LocalDate(year, month + 1, day);
                        Days diffDays = Days.daysBetween(selectedDate, current);
                        int dayDiff = diffDays.getDays();
                        getView().moveToDayDiff(dayDiff);
                        if (dayDiff == 0) {
                            mPageCategory = 0;
                        } else if (dayDiff == 1) {
                            mPageCategory = 1;
                        }
                        updateActionBar();
                        mBDILogs.sendActionEventLog("Click", "BDI_FunFit_NemoActivePage_DatePicker", "Done", null);
                    }
                });

                mDatePickerDialog.setButton(DatePickerDialog.BUTTON_NEGATIVE, getView().getResources().getString(R.string.nemo_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        mBDILogs.sendActionEventLog("Click", "BDI_FunFit_NemoActivePage_DatePicker", "Cancel", null);
                    }
                });


                // Both bounds are epoch milliseconds. The minimum is the stored oldest-day
                // midnight, so days before the first recorded day cannot be picked.
                mDatePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());

                mDatePickerDialog.getDatePicker().setMinDate(mOldestTimeSetting.get());
                mDatePickerDialog.setTitle(R.string.actionbar_list_item_specific_day);
                mDatePickerDialog.show();
            }
        }

        /**
         * In single mode the friend grid only holds local items. Guid 1234 gets its current steps
         * and mode from the stored robot series and is always marked shared. The page redraws when
         * a step count changed.
         */
        private void updateRobotGrid() {
            NemoMainView view = getView();
            List<GridItem> gridItemList = view.getPagerAdapter().getFriendGridItemList();
            boolean isUpdateGrid = false;
            for (GridItem item : gridItemList) {
                if (((FriendGridItem) item).guid == 1234) {
                    ArrayList<Float> steps = mRobotSteps.get(RobotUtil.RobotSteps.class).getSteps();
                    if (((FriendGridItem) item).setSteps(RobotUtil.getNowStep(steps))) {
                        isUpdateGrid = true;
                    }
                    ((FriendGridItem) item).setNowMode(RobotUtil.getNowMode(steps));
                    ((FriendGridItem) item).setShare(true);
                }
            }
            view.updateFriendPage(isUpdateGrid);
        }

        /**
         * Pushes mFriendsRanking onto everything that shows friends. On the UI thread it updates
         * the open rank card, or the open friend card's rank, and then every friend grid item's
         * mode, steps, symbol and share flag. After that it redraws the page and saves the display
         * preference locally. Nothing happens while the ranking or the view is null.
         */
        private void updateFriendGrid() {
            final NemoMainView view = getView();
            if (view != null) {
                if (mFriendsRanking != null) {
                    // The ranking is keyed by its string guid, while grid items hold numeric
                    // guids; each lookup converts by appending an empty string.
                    final HashMap<String, RankFriend> activeFriends = new HashMap<>();

                    for (RankFriend friend : mFriendsRanking) {
                        activeFriends.put(friend.guid, friend);
                    }

                    mActivityOwner.getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (rankCard.isOpen()) {
                                rankCard.updateRankCard(mFriendsRanking, getSelfRankOrder());
                            } else if (friendRecordFullCard.isOpen()) {
                                String id = friendRecordFullCard.getId();
                                int rank = 0;
                                // The friend card's rank is the one-based position of its guid in
                                // the ranking. A guid not in the ranking leaves the shown rank
                                // unchanged.
                                for (RankFriend rankFriend : mFriendsRanking) {
                                    if (rankFriend.guid.contentEquals(id)) {
                                        friendRecordFullCard.updateRank(rank + 1);
                                        break;
                                    }
                                    rank++;
                                }
                            }


                            List<GridItem> gridItemList = view.getPagerAdapter().getFriendGridItemList();
                            boolean isUpdateGrid = false;
                            if (gridItemList != null) {
                                for (GridItem item : gridItemList) {
                                    long guid = ((FriendGridItem) item).guid;
                                    RankFriend friend = activeFriends.get(guid + "");
                                    if (friend != null) {
                                        ((FriendGridItem) item).setNowMode(friend.nowMode);

                                        if (((FriendGridItem) item).setSteps(Math.round(friend.steps))) {
                                            isUpdateGrid = true;
                                        }
                                        int symbolType = friend.symbolType;
                                        // The symbol is masked with MAX_SYMBOLS_IN_GROUP before
                                        // the unknown check. The fallback lookup runs only when
                                        // both the incoming and the current symbol mask to
                                        // UNKNOWN_SYMBOL.
                                        int realSymbolType = symbolType & SymbolGroupManager.MAX_SYMBOLS_IN_GROUP;

                                        if (realSymbolType == SymbolGroupManager.UNKNOWN_SYMBOL && (((FriendGridItem) item).symbolType & SymbolGroupManager.MAX_SYMBOLS_IN_GROUP) == SymbolGroupManager.UNKNOWN_SYMBOL) {
                                            symbolType = findSymbolFromRankFriend(((FriendGridItem) item).guid);
                                        }


                                        if (((FriendGridItem) item).setSymbolType(symbolType)) {
                                            isUpdateGrid = true;
                                        }

                                        ((FriendGridItem) item).setShare(friend.isShare);
                                    } else if (guid == 1234 && mRobotSteps.get(RobotUtil.RobotSteps.class) != null) {
                                        ArrayList<Float> steps = mRobotSteps.get(RobotUtil.RobotSteps.class).getSteps();
                                        if (((FriendGridItem) item).setSteps(RobotUtil.getNowStep(steps))) {
                                            isUpdateGrid = true;
                                        }
                                        ((FriendGridItem) item).setNowMode(RobotUtil.getNowMode(steps));
                                        ((FriendGridItem) item).setShare(true);
                                    }
                                }
                            }
                            view.updateFriendPage(isUpdateGrid);
                            // The grid order is saved to the remote service without a cloud
                            // upload. Uploads happen only when edit mode ends.
                            uploadDisplaySetting(false);
                        }
                    });
                }
            }
        }

        public void setTodayDiff(int diff) {
            mDayDiff = diff;
        }

        /**
         * Switches the view log to the new category before storing it, since the switch compares
         * against the previous category.
         */
        public void setPageCategory(int category) {
            restartNowCategoryBDI(category);
            mPageCategory = category;
        }

        /**
         * Rebuilds the action bar for the current page category. The date spinner is used only
         * when today is after the oldest recorded day and the friend page is not showing. For
         * example, an oldest day of today gives a plain title, because no past day exists to pick.
         * Categories 0 to 2 show a date title with an add-widget action; category 3 shows the
         * friend title with three friend actions outside single mode.
         */
        public void updateActionBar() {
            LocalDate current = new LocalDate();
            Long oldestTime = mOldestTimeSetting.get();
            if (oldestTime != null && current.compareTo(new LocalDate(oldestTime)) > 0 && mPageCategory != 3) {
                setActionBarStyle(ActionBarType.LIST);
            } else {
                setActionBarStyle(ActionBarType.TITLE);
            }

            switch (mPageCategory) {
                case 0:
                case 1:
                case 2:
                    if (mActionBarAdapter != null) {
                        switch (mPageCategory) {
                            case 0:
                                selectedDateString = AnalysisDataUtil.getNemoSimpleDateFormat().format(current.toDate()).toUpperCase();
                                mActionBarAdapter.setShowText(mActivityOwner.getActivity().getString(R.string.actionbar_list_item_today, selectedDateString));
                                break;
                            case 1:
                                mActionBarAdapter.setShowText(mActivityOwner.getActivity().getString(R.string.actionbar_list_item_yesterday));
                                break;
                            case 2:
                                // For a picked day the title is today minus mDayDiff days,
                                // formatted and upper-cased. With mDayDiff 5 it shows the date
                                // five days back.
                                selectedDateString = AnalysisDataUtil.getNemoSimpleDateFormat().format(current.minusDays(mDayDiff).toDate()).toUpperCase();
                                mActionBarAdapter.setShowText(selectedDateString);
                                break;
                            default:
                                break;
                        }
                    }

                    // selectedDateString was just set by setActionBarStyle or the inner switch, so
                    // the title matches the spinner text.
                    ActionBarOwner.Config config1 = new ActionBarOwner.Config.Builder(true, true, selectedDateString, -1)
                            .addAction(new ActionBarOwner.MenuAction(R.string.actionbar_action_item_add_widget, R.drawable.btn_actionbar_add, new Action0() {
                                @Override
                                public void call() {
                                    switch (mPageCategory) {
                                        case 0:
                                            mBDILogs.sendActionEventLog("Click", "BDI_FunFit_NemoActivePage", "AddWidget", null);
                                            break;
                                        case 1:
                                        case 2:
                                            mBDILogs.sendActionEventLog("Click", "BDI_FunFit_NemoActivePage_Past", "AddWidget", null);
                                            break;
                                        default:
                                            break;
                                    }
                                    gotoAddWidgetsScreen(false);
                                }
                            }, 0)).build();

                    mActionBarOwner.setConfig(config1);
                    break;
                case 3:
                    ActionBarOwner.Config.Builder configBuilder = new ActionBarOwner.Config.Builder(true, true, mActivityOwner.getActivity().getString(R.string.actionbar_list_item_friend), -1);

                    if (!isSingleMode()) {
                        configBuilder.addAction(new ActionBarOwner.MenuAction(R.string.actionbar_action_item_add_friend, R.drawable.btn_actionbar_addfriend, new Action0() {
                                    @Override
                                    public void call() {
                                        mBDILogs.sendActionEventLog("Click", "BDI_FunFit_NemoFriendPage", "AddFriendButton", null);
                                        gotoAddWidgetsScreen(true);
                                    }
                                }, 0)
                        ).addAction(new ActionBarOwner.MenuAction(R.string.actionbar_action_item_leaderboard, R.drawable.btn_actionbar_leaderboard, new Action0() {
                                    @Override
                                    public void call() {
                                        mBDILogs.sendActionEventLog("Click", "BDI_FunFit_NemoFriendPage", "LeaderBoardButton", null);
                                        openRankCard();
                                    }
                                }, 0)
                        ).addAction(new ActionBarOwner.MenuAction(R.string.actionbar_action_item_poke_history, R.drawable.btn_actionbar_activelog, new Action0() {
                                    @Override
                                    public void call() {
                                        mBDILogs.sendActionEventLog("Click", "BDI_FunFit_NemoFriendPage", "ActiveLogButton", null);
                                        mFlow.replaceTo(new NemoActiveLogScreen());
                                    }
                                }, 0)
                        );
                    }
                    mActionBarOwner.setConfig(configBuilder.build());
                    break;
                default:
                    break;
            }
        }

        /**
         * Opens the full card for an active grid item, dated today minus mDayDiff. It is ignored
         * until the first instruction is done, and the chart instruction shows on every open until
         * dismissed.
         */
        public void openActiveFullCard(View view, ActiveGridItem item, WrapActiveSummaryEvent doc) {
            if (mInstructionSetting.isSet()) {
                if (mDayDiff == 0) {
                    mBDILogs.sendActionEventLog("Click", "BDI_FunFit_NemoActivePage", item.getMode().toBDIString() + "Grid", null);
                } else {
                    mBDILogs.sendActionEventLog("Click", "BDI_FunFit_NemoActivePage_Past", item.getMode().toBDIString() + "Grid", null);
                }


                LocalDate current = new LocalDate();

                activeFullCard.openFullCard(view, item, AnalysisDataUtil.getNemoSimpleDateFormat().format(current.minusDays(mDayDiff).toDate()).toUpperCase(), doc, mDayDiff == 0);

                if (!mLineChartInstructionSetting.get()) {
                    showInstructionDialog(3);
                }
            }
        }

        /**
         * Called with a string guid, which is parsed as a long. The card is not opened in single
         * mode.
         */
        public void openFriendRecordFullCard(String guid, String userName, int step, DocModeType nowMode, int symbolType, boolean isShare) {
            if (!mUserManager.isInSingleMode()) {
                openFriendRecordFullCard(null, Long.parseLong(guid), userName, step, nowMode, symbolType, isShare);
            }
        }

        public void openFriendRecordFullCard(View view, FriendGridItem item) {
            openFriendRecordFullCard(view, item.guid, item.userName, item.steps, item.nowMode, item.symbolType, item.isShare);
        }


        /**
         * Opens a friend's full card at once with a single-point series holding the known count,
         * then fills in the graph. Guid 1234 uses the stored robot series. The user's own guid
         * uses today's document and the user's own step target. Any other friend's document for
         * today is fetched on the main thread with a 15 second timeout.
         */
        public void openFriendRecordFullCard(View view, final long guid, final String userName, final int step, final DocModeType nowMode, final int symbolType, boolean isShare) {

            if (mInstructionSetting.isSet()) {
                mBDILogs.sendActionEventLog("Click", "BDI_FunFit_NemoFriendPage", "FriendGrid", null);
                final String fGuid = guid + "";

                ArrayList<Float> steps = new ArrayList<>();
                steps.add((float) step);
                friendRecordFullCard.openFullCard(view, steps, userName, fGuid, symbolType, nowMode, isShare);

                if (guid == 1234) {
                    ArrayList<Float> robotSteps = mRobotSteps.get(RobotUtil.RobotSteps.class).getSteps();
                    friendRecordFullCard.updateStepsGraph(robotSteps, fGuid, System.currentTimeMillis(), AnalysisDataUtil.getInitTarget(AnalysisMode.TOTAL_STEP));
                } else if (mGuid.contentEquals(fGuid)) {
                    if (mTodayDocument != null) {
                        ArrayList<Float> list = mTodayDocument.getAccumulatedDataList(AnalysisMode.TOTAL_STEP);
                        friendRecordFullCard.updateStepsGraph(list, fGuid, System.currentTimeMillis(), mRemoteServiceManager.getDisplayPreference().getActiveTarget(AnalysisMode.TOTAL_STEP));
                    }
                } else {
                    mCachedLocalData.getApiServiceManager().execute(new ApiRequest.Builder(ApiRequest.ApiType.FRIEND_DOC)
                            .setGuid(guid)
                            .setDockey(DocUtil.getDaySummaryDocKey(new Date()))
                            .setObserveOn(AndroidSchedulers.mainThread())
                            .setTimeout(15 * 1000)
                            .setObserver(new EmptyObserver<RemoteEventDocument>() {
                                @Override
                                public void onNext(final RemoteEventDocument remoteEventDocument) {

                                    WrapActiveSummaryEvent event = new WrapActiveSummaryEvent(mActiveResultCalculator, new EventDocument(DocUtil.getDaySummaryDocKey(new Date()), remoteEventDocument.docData));
                                    ArrayList<Float> list = event.getAccumulatedDataList(AnalysisMode.TOTAL_STEP);

                                    if (list != null) {
                                        DocDataFriends docFriends = mSocialFriends.get(DocDataFriends.class);
                                        if (docFriends != null) {
                                            // The last accumulated value is the friend's current
                                            // total. A higher value than stored is saved and fed
                                            // to the ranking, and an open rank card plus the grid
                                            // item are refreshed only if the ranking changed. A
                                            // lower value has its last point replaced by the
                                            // stored count; for example, stored 6000 and fetched
                                            // 5800 draw 6000 as the last point.
                                            int friendSteps = Math.round(list.get(list.size() - 1));
                                            DocDataFriends.Friend friend = docFriends.getFriend(fGuid);
                                            if (friend != null) {

                                                if (friend.steps <= friendSteps) {
                                                    friend.steps = friendSteps;
                                                    if (updateFriendsRank(fGuid, friendSteps) && rankCard.isOpen()) {
                                                        NemoMainView view = getView();
                                                        if (view != null) {
                                                            view.getPagerAdapter().updateFriendGridItem(fGuid, friendSteps);
                                                        }
                                                        rankCard.updateRankCard(mFriendsRanking, getSelfRankOrder());
                                                    }
                                                    mSocialFriends.setGsonString(docFriends);
                                                } else {
                                                    int currentSteps = friend.steps;
                                                    list.set(list.size() - 1, (float) currentSteps);
                                                }
                                            }
                                        }
                                    }
                                    friendRecordFullCard.updateStepsGraph(list, fGuid, DocUtil.getRealTimestamp(remoteEventDocument.docData.timestamp), AnalysisDataUtil.getInitTarget(AnalysisMode.TOTAL_STEP));
                                }

                                @Override
                                public void onError(Throwable throwable) {
                                    Timber.w("Load friends[%d] doc error %s!", guid, throwable.getMessage());
                                }
                            })
                            .build()
                    );
                }

                if (!mLineChartInstructionSetting.get()) {
                    showInstructionDialog(3);
                }
            }
        }

        /**
         * Opens the leaderboard, only after the first instruction, outside single mode and once
         * the card exists. The user's own entry is given the current symbol. An empty or missing
         * ranking is first rebuilt from the stored friend list, skipping entries with a blank
         * guid, and sorted when it holds more than one entry.
         */
        public void openRankCard() {
            if (mInstructionSetting.isSet() && !mUserManager.isInSingleMode() && rankCard != null) {
                List<RankFriend> ranking = mFriendsRanking;
                if (ranking != null) {
                    for (RankFriend friend : ranking) {
                        if (friend.guid.contentEquals(mGuid)) {
                            if (mSymbolType != friend.symbolType) {
                                friend.symbolType = mSymbolType;
                            }
                            break;
                        }
                    }
                }
                if (ranking == null || ranking.size() == 0) {
                    DocDataFriends docFriends = mSocialFriends.get(DocDataFriends.class);
                    DocDataFriends.Friend[] friends = docFriends.getFriends();
                    ranking = new ArrayList<>();
                    if (friends != null) {
                        for (DocDataFriends.Friend friend : friends) {
                            if (friend.guid != null && !friend.guid.isEmpty()) {
                                if (friend.guid.contentEquals(mGuid) && mSymbolType != friend.symbolType) {
                                    friend.symbolType = mSymbolType;
                                    mSocialFriends.setGsonString(docFriends);
                                }
                                ranking.add(new RankFriend(friend.name, friend.steps, friend.guid, friend.avatarUrl,
                                        friend.nowMode, friend.symbolType, friend.isShare));
                            }
                        }

                        if (ranking.size() > 1) {
                            Collections.sort(ranking, new Comparator<RankFriend>() {
                                @Override
                                public int compare(RankFriend o1, RankFriend o2) {
                                    return Integer.valueOf(o2.steps).compareTo(o1.steps);
                                }
                            });
                        }
                    }
                    mFriendsRanking = ranking;
                }

                rankCard.openRankCard(ranking, getSelfRankOrder());
            }
        }

        /**
         * Opens the share card with today's step count from the view and total distance from the
         * remote today document, which is 0 when that document is missing. The symbol type is
         * refreshed from the stored user preference first.
         */
        public void openShareCard(SocialEventType type, String rankString, String passString) {
            if (mInstructionSetting.isSet() && shareCard != null) {
                DocDataUserPreference userPrefs = mUserPreferenceSetting.get(DocDataUserPreference.class);
                mSymbolType = userPrefs.symbolType;
                shareCard.setSymbolType(mSymbolType);
                NemoMainView view = getView();
                WrapActiveSummaryEvent todayDoc = mRemoteServiceManager.getTodayWrapDoc();
                float dist = 0;
                if (todayDoc != null) {
                    dist = todayDoc.getSum(AnalysisMode.TOTAL_DISTANCE);
                }
                shareCard.openShareCard(type, rankString, passString, view.getTodayStep(),
                        dist,
                        AnalysisDataUtil.getNemoSimpleDateFormat().format(new Long(System.currentTimeMillis())), isImperial());
            }
        }

        /**
         * In single mode, adding a friend first needs a login, so a dialog offers Facebook or
         * Google+ and each button restarts onboarding for that provider. Logged-in users go to the
         * add-widgets screen on its friend page.
         */
        public void onAddGridClicked() {
            mBDILogs.sendActionEventLog("Click", "BDI_FunFit_NemoFriendPage", "AddFriendGrid", null);
            if (isSingleMode()) {
                NemoMainView view = getView();
                if (view != null) {
                    new AlertDialog.Builder(view.getContext()).setTitle(R.string.login_title).setMessage(PopupType.LOGIN_ADDFRIEND.getType())
                            .setPositiveButton("Facebook", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    login(ExternalType.FACEBOOK);
                                }
                            }).setNegativeButton(R.string.login_decline, null).setNeutralButton("Google+", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            login(ExternalType.GPLUS);
                        }
                    }).show();
                }
            } else {
                gotoAddWidgetsScreen(true);
            }
        }

        public void gotoAddWidgetsScreen(boolean startWithFriendPage) {
            mFlow.goTo(new AddWidgetsScreen(true, startWithFriendPage));
        }

        /**
         * Saves the Facebook active session into the instance bundle, alongside the presenter's
         * own state.
         */
        @Override
        protected void onSave(Bundle outState) {
            super.onSave(outState);
            Session session = Session.getActiveSession();
            Session.saveSession(session, outState);
        }

        /**
         * Writes one ranking entry's new step count and returns whether it changed. A guid not in
         * the ranking returns false. The list is re-sorted only when the new count passes the
         * entry directly above: with [A 9000, B 7000, me 6500], raising me to 8000 passes B and
         * sorts to [A, me, B].
         */
        public boolean updateFriendsRank(String guid, int step) {
            boolean isChanged = false;
            if (mFriendsRanking != null) {
                for (int i = 0; i < mFriendsRanking.size(); i++) {
                    RankFriend item = mFriendsRanking.get(i);
                    if (item.guid.contentEquals(guid)) {
                        if (item.steps != step) {
                            isChanged = true;
                            item.steps = step;
                            //Check order
                            if (i > 0) {
                                if (step > mFriendsRanking.get(i - 1).steps) {
                                    Collections.sort(mFriendsRanking, new Comparator<RankFriend>() {
                                        @Override
                                        public int compare(RankFriend o1, RankFriend o2) {
                                            return Integer.valueOf(o2.steps).compareTo(o1.steps);
                                        }
                                    });
                                    return isChanged;
                                }
                            }
                        }
                        return isChanged;
                    }
                }
            }
            return isChanged;
        }

        /**
         * Enters grid edit mode on the given page. Drag mode is enabled for the friend page (type
         * 1) outside a production-China build. Pending croutons are cancelled, remove icons
         * appear, and the action bar and pager swiping are suspended until stopEditMode.
         */
        public void startEditMode(NemoPageView editingPageView) {
            Crouton.cancelAllCroutons();
            mEditingPageView = editingPageView;
            mEditingPageView.getGridView().startEditMode(mEditingPageView.type == 1 && !Applications.isForProductionChina());
            mEditingPageView.showRemoveIcon();
            mActionBarOwner.hide();

            getView().stopSwipePager();
        }

        /**
         * Only logs the removal by grid kind. The actual list change is read back from the page
         * view when edit mode ends.
         */
        public void onRemoveGridItem(GridItem item) {
            if (item instanceof ActiveGridItem) {
                mBDILogs.sendActionEventLog("Remove", "BDI_FunFit_NemoActivePage", ((ActiveGridItem) item).getMode().toBDIString() + "Grid", null);
            }
            if (item instanceof FriendGridItem) {
                mBDILogs.sendActionEventLog("Remove", "BDI_FunFit_NemoFriendPage", "FriendGrid", null);
            }
        }

        /**
         * Leaves edit mode. The edited grid list is copied back into the view, and the friend page
         * refreshes. Swiping and the action bar come back, and the new layout is uploaded to the
         * cloud. Runs safely without an edit page, still restoring the UI and uploading.
         */
        public void stopEditMode() {
            mActionBarOwner.show();
            if (mEditingPageView != null) {
                mEditingPageView.getGridView().stopEditMode();
                if (mEditingPageView.type == 1) {
                    getView().setFriendGridList(mEditingPageView.getGridList());
                    getView().getPagerAdapter().refreshFriendPage(true);
                } else {
                    getView().setActivityGridList(mEditingPageView.getGridList());
                }
                mEditingPageView.hideRemoveIcon();
                mEditingPageView = null;
            }

            getView().startSwipePager();
            uploadDisplaySetting(true);
        }


        /**
         * Falls back to the default normal-group symbol unless the ranking has an entry for this
         * guid with a symbol SymbolGroupManager accepts as legal.
         */
        private int findSymbolFromRankFriend(long guid) {
            int defaultSymbol = SymbolGroupManager.getDefaultSymbolIndex(SymbolGroupManager.DefaultGroupID.NORMAL);
            if (mFriendsRanking != null) {
                for (RankFriend friend : mFriendsRanking) {
                    if (friend.guid.equals(guid + "")) {
                        if (SymbolGroupManager.isLegalSymbol(friend.symbolType)) {
                            defaultSymbol = friend.symbolType;
                        }
                        break;
                    }
                }
            }
            return defaultSymbol;
        }

        /**
         * Every activity result goes to the Facebook active session. Returning false reports it as
         * not handled by this listener.
         */
        @Override
        public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
            Session.getActiveSession().onActivityResult(mActivityOwner.getActivity(), requestCode, resultCode, data);
            return false;
        }

        /**
         * Shows a crouton on the UI thread. It gets a share listener only when isShare is true.
         * For WIN and CHAMPION the listener builds a pass message with the name and the user's
         * one-based rank with its ordinal suffix. For TODAY_GOALED and NEW_RECORD it treats the
         * name as a mode name and builds the record text.
         */
        private void showCroutonMessage(final String msg, final String name, final SocialEventType type, final boolean isShare) {

            final View.OnClickListener shareListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NemoMainView view = getView();
                    if (shareCard != null && view != null) {
                        String msg1 = "";
                        String msg2 = "";
                        Context context = view.getContext();
                        if (context != null) {
                            switch (type) {
                                case WIN:
                                case CHAMPION:
                                    String format1 = context.getString(R.string.share_bitmap_pass_message);
                                    msg1 = String.format(format1, name);
                                    int rank = getSelfRankOrder() + 1;
                                    msg2 = rank + StringUtil.getOrderStringByRank(context, rank);
                                    break;
                                case TODAY_GOALED:
                                case NEW_RECORD:
                                    AnalysisMode mode = AnalysisMode.getMode(name);
                                    if (mode != AnalysisMode.NONE) {
                                        msg1 = StringUtil.getNewRecordBitmapMessage(context, mode);
                                    }
                                    break;
                                default:
                                    break;
                            }

                            openShareCard(type, msg1, msg2);
                        }
                    }
                }
            };
            mActivityOwner.getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (isShare) {
                        ScreenUtil.showCroutonMessage(mActivityOwner.getActivity(), msg, shareListener);
                    } else {
                        ScreenUtil.showCroutonMessage(mActivityOwner.getActivity(), msg, null);
                    }

                }
            });
        }

        /**
         * Closes one overlay per press in a fixed order: active full card, share card, friend
         * card, rank card, then edit mode. Returns false when none is open, so the activity
         * handles the press.
         */
        @Override
        public boolean onBackPressed() {

            boolean handled = true;

            if (activeFullCard.flagOpenFullCard) {
                activeFullCard.closeFullCard();
            } else if (shareCard.isOpen()) {
                shareCard.closeShareCard();
            } else if (friendRecordFullCard.isOpen()) {
                friendRecordFullCard.closeFullCard();
            } else if (rankCard.isOpen()) {
                rankCard.closeRankCard();
            } else if (mEditingPageView != null) {
                stopEditMode();
            } else {
                handled = false;
            }
            return handled;
        }

        /**
         * Logs a drawer button click under the current page's category. Any category other than 1,
         * 2 or 3 counts as the today page.
         */
        @Override
        public void onButtonClick() {
            String category;
            switch (mPageCategory) {
                case 3:
                    category = "BDI_FunFit_NemoFriendPage";
                    break;
                case 1:
                case 2:
                    category = "BDI_FunFit_NemoActivePage_Past";
                    break;
                case 0:
                default:
                    category = "BDI_FunFit_NemoActivePage";
                    break;
            }
            mBDILogs.sendActionEventLog("Click", category, "DrawerButton", null);
        }

        /**
         * Starts onboarding with the chosen provider's code. The new-task and clear-task flags
         * replace the activity stack, and the current activity is finished.
         */
        public void login(ExternalType type) {
            Intent intent = new Intent(mActivityOwner.getActivity(), OnboardingActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.putExtra("LoginType", type.getIntValue());
            mActivityOwner.getActivity().startActivity(intent);
            mActivityOwner.finishCurrentActivity();
        }

        public boolean isSingleMode() {
            return mUserManager.isInSingleMode();
        }

        /**
         * Tracks the kickout flow: NONE before any popup, BEEN_KICKOUT while one is pending,
         * KICKOUT_FINISH after the upload finishes.
         */
        private enum KickOutStatus {
            NONE(1), BEEN_KICKOUT(2), KICKOUT_FINISH(3);
            private final int value;

            private KickOutStatus(int value) {
                this.value = value;
            }
        }

        /**
         * Stops the view log of the current category. Every category other than 0 and 3 is logged
         * as the past active page.
         */
        private void stopNowCategoryBDI() {
            if (mPageCategory == 3) {
                mBDILogs.viewStop("BDI_FunFit_NemoFriendPage");
            } else if (mPageCategory == 0) {
                mBDILogs.viewStop("BDI_FunFit_NemoActivePage");
            } else {
                mBDILogs.viewStop("BDI_FunFit_NemoActivePage_Past");
            }
        }

        /**
         * Must run before mPageCategory takes the new value, since it compares against the current
         * one. It stops the old view log before starting the new one, so only one page log runs at
         * a time.
         */
        private void restartNowCategoryBDI(int category) {
            // Switching between past-day pages (1 and 2) keeps the same view session
            if (category == mPageCategory || ((mPageCategory == 2 || mPageCategory == 1) && (category == 2 || category == 1))) {
                return;
            }

            stopNowCategoryBDI();
            if (category == 3) {
                mBDILogs.viewStart("BDI_FunFit_NemoFriendPage");
            } else if (category == 0) {
                mBDILogs.viewStart("BDI_FunFit_NemoActivePage");
            } else {
                mBDILogs.viewStart("BDI_FunFit_NemoActivePage_Past");
            }
        }

    }


}
