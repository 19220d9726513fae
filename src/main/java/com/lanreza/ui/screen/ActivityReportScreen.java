/*
 * Shows a pageable report of analysis results. The Presenter turns the span from a stored oldest
 * timestamp to today into a list of empty AnalysisResult pages for the chosen period, newest
 * first, and hands it to ActivityReportView. Results that the AnalysisDocumentMediator reports as
 * changed are forwarded to that view on the UI thread. Two analysis modes, left and right, are
 * restored from and saved to one IntLocalSetting, and changing either one resets that slot in
 * every page. The action bar title follows the range of the current page and offers a date picker
 * that jumps to a chosen day, while touches pass through a GestureDetector so a press on the chart
 * shows a value indicator. onLoadSafely must run before touch handling, because it creates the
 * detector.
 */
package com.lanreza.ui.screen;

import android.app.ActionBar;
import android.app.DatePickerDialog;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.view.MotionEventCompat;
import android.support.v4.widget.DrawerLayout;
import android.util.Pair;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.DatePicker;

import com.aiqidi.nemo.R;
import com.lanreza.analysis.AnalysisDocumentMediator;
import com.lanreza.analysis.AnalysisMode;
import com.lanreza.analysis.AnalysisPeriod;
import com.lanreza.analysis.AnalysisResult;
import com.lanreza.analysis.DataUpdateListener;
import com.lanreza.analysis.DayAnalysisResult;
import com.lanreza.analysis.MonthAnalysisResult;
import com.lanreza.analysis.SixMonthsAnalysisResult;
import com.lanreza.analysis.ThreeMonthsAnalysisResult;
import com.lanreza.analysis.WeekAnalysisResult;
import com.lanreza.analysis.YearAnalysisResult;
import com.lanreza.bdilogger.BDILogs;
import com.lanreza.data.api.model.event.profile.DocDataUserPreference;
import com.lanreza.service.BatchSensor;
import com.lanreza.service.ipc.NemoRemoteServiceManager;
import com.lanreza.ui.view.ActivityReportView;
import com.lanreza.ui.view.data.Retention.HistoryModes;
import com.lanreza.util.AnalysisDataUtil;
import com.lanreza.util.TimeUtils;
import com.valdato.data.UserManager;
import com.valdato.data.prefs.BooleanLocalSetting;
import com.valdato.data.prefs.GsonLocalSetting;
import com.valdato.data.prefs.IntLocalSetting;
import com.valdato.data.prefs.LongLocalSetting;
import com.valdato.service.OldestTime;
import com.valdato.service.UserPreference;
import com.valdato.ui.android.ActionBarOwner;
import com.valdato.ui.android.ActivityOwner;
import com.valdato.ui.android.NavigationDrawerOwner;
import com.valdato.ui.core.Main;
import com.valdato.ui.core.MainScope;
import com.valdato.ui.screen.FirstLevelPresenter;

import flow.Flow;
import flow.Layout;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

import mortar.Blueprint;

import org.joda.time.DateTime;
import org.joda.time.Days;
import org.joda.time.LocalDate;

import rx.functions.Action0;

import timber.log.Timber;

@Layout(R.layout.activity_report_screen)
public class ActivityReportScreen implements Blueprint{

    /**
     * Static, so constructing any ActivityReportScreen overwrites the flag that every presenter
     * sees; the portrait handler passes on whichever value was set last.
     */
    private static boolean mBackToFriendPage = false;

    @Override
    public String getMortarScopeName() {
        // The name depends only on the class, so every ActivityReportScreen yields the same scope
        // name whatever flag it was built with.
        return getClass().getName();
    }

    @Override
    public Object getDaggerModule() {
        return new Module();
    }

    /**
     * complete = false lets this module leave dependencies such as Flow and the settings to the
     * enclosing graph instead of providing them itself.
     */
    @dagger.Module(injects = ActivityReportView.class, complete = false)
    static class Module {
    }

    public ActivityReportScreen(boolean backToFriendPage) {
        mBackToFriendPage = backToFriendPage;
    }

    /**
     * One presenter per scope. It acts as the listener for its own GestureDetector, implements
     * View.OnTouchListener so chart touches can be routed here, and receives the mediator's data
     * callbacks, so chart interaction and data updates all pass through it.
     */
    @Singleton
    public static class Presenter extends FirstLevelPresenter<ActivityReportView> implements GestureDetector.OnGestureListener, View.OnTouchListener, DataUpdateListener {
        @Inject
        BDILogs mBDILogs;

        private final Flow mFlow;
        private final ActionBarOwner mActionBarOwner;
        private final ActivityOwner mActivityOwner;
        private final AnalysisDocumentMediator mAnalysisDocumentMediator;
        private boolean mIsImperial;
        private long mOldestTimestamp;
        private ComponentCallbacks2 mComponentCallbacks;
        private DatePickerDialog mDatePickerDialog;
        private String mActionBarTitle;
        private GestureDetector mGestureDetector;
        /**
         * Set to 1 by onShowPress and back to 0 on the next ACTION_UP or ACTION_CANCEL; while it
         * is 1, onTouch consumes events to drive the indicator.
         */
        private int mTouchState;
        private final NavigationDrawerOwner mNavigationDrawerOwner;
        private NemoRemoteServiceManager mRemoteServiceManager;
        /**
         * Stays UNKNOWN_PERIOD until onAnalysisPeriodChanged or the setter assigns a period;
         * onLoadSafely builds day pages without setting it.
         */
        private AnalysisPeriod mDisplayAnalysisPeriod = AnalysisPeriod.UNKNOWN_PERIOD;
        /**
         * Entries are null until onLoadSafely fills them, and onAnalysisModeChanged indexes the
         * array directly by type, so type must be 0 or 1.
         */
        private AnalysisMode mAnalysisModes[] = new AnalysisMode[2]; //0: indicate left mode. 1: indicate right mode.
        /**
         * Holds both modes packed into one int by AnalysisDataUtil.saveMode; -1 is treated as
         * never saved.
         */
        private IntLocalSetting mHistoryModes;

        @Inject
        Presenter(@MainScope Flow flow, ActivityOwner activityOwner,
                  UserManager userManager, @MainScope NavigationDrawerOwner navigationDrawerOwner,
                  ActionBarOwner actionBarOwner, AnalysisDocumentMediator analysisDocumentMediator,
                  @OldestTime LongLocalSetting oldestTimeSetting, Main.Presenter mainPresenter, @BatchSensor
                  BooleanLocalSetting batchSensorSetting,
                  NemoRemoteServiceManager remoteServiceManager,
                  @HistoryModes IntLocalSetting historyModes,
                  @UserPreference GsonLocalSetting userPreferenceSetting) {
            super(activityOwner, userManager, navigationDrawerOwner);
            mActivityOwner = activityOwner;
            mAnalysisDocumentMediator = analysisDocumentMediator;
            // Registration happens at construction, before any view exists, so data callbacks can
            // arrive before onLoadSafely; onDataInAnalysisResultChanged checks for a view before
            // using it.
            mAnalysisDocumentMediator.registerDataUpdateListener(this);

            mFlow = flow;
            mActionBarOwner = actionBarOwner;
            mNavigationDrawerOwner = navigationDrawerOwner;

            // The unit choice and the oldest timestamp are read once here, so later changes to
            // those settings are not seen by this presenter instance.
            final DocDataUserPreference docDataUserPreference = userPreferenceSetting.get(DocDataUserPreference.class);
            mIsImperial = docDataUserPreference.isImperial;
            mOldestTimestamp = oldestTimeSetting.get();
            mRemoteServiceManager = remoteServiceManager;
            // Only onConfigurationChanged acts: on a switch to portrait it replaces this screen
            // through Flow and passes the static back-to-friend flag on. The callbacks are
            // registered in onLoadSafely and removed in onExitScope.
            mComponentCallbacks = new ComponentCallbacks2() {
                @Override
                public void onTrimMemory(int level) {
                }

                @Override
                public void onConfigurationChanged(Configuration configuration) {
                    if (configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
                        mFlow.replaceTo(new NemoMainScreen(mBackToFriendPage));
                    }
                }

                @Override
                public void onLowMemory() {
                }
            };
            mHistoryModes = historyModes;
            mainPresenter.setActionBarOverlay(true);
        }

        public AnalysisMode[] getAnalysisModes() {
            return mAnalysisModes;
        }

        public AnalysisPeriod getDisplayAnalysisPeriod() {
            return mDisplayAnalysisPeriod;
        }

        public void setDisplayAnalysisPeriod(AnalysisPeriod mDisplayAnalysisPeriod) {
            this.mDisplayAnalysisPeriod = mDisplayAnalysisPeriod;
        }

        public AnalysisDocumentMediator getAnalysisDocumentMediator() {
            return mAnalysisDocumentMediator;
        }

        @Override
        protected void onLoadSafely(Bundle savedInstanceState) {
            super.onLoadSafely(savedInstanceState);
            // super runs first. Without a view nothing else is set up, so the gesture detector,
            // the callbacks and the pages stay unset.
            ActivityReportView reportView = getView();
            if (reportView == null) {
                return;
            }

            // Paired with the viewStop call in onExitScope.
            mBDILogs.viewStart("BDI_FunFit_ActiveReportScreen");
            mActionBarOwner.show();
            final ActivityReportView reportView1 = getView();
            final Context context = reportView1.getContext();
            mActivityOwner.addComponentCallbacks(mComponentCallbacks);
            // Built here rather than in the constructor because it needs the view's Context;
            // onTouch relies on it existing.
            mGestureDetector = new GestureDetector(context, this);
            mRemoteServiceManager.uploadRemoteTodayDoc();

            // On first run the left slot defaults to steps and the right slot to calories, and the
            // pair is saved at once so later loads take the restore branch.
            if (mHistoryModes.get() == -1) {
                mAnalysisModes[0] = AnalysisMode.TOTAL_STEP;
                mAnalysisModes[1] = AnalysisMode.CALORIES_BURNED;
                mHistoryModes.set(AnalysisDataUtil.saveMode(mAnalysisModes[0], mAnalysisModes[1]));
            }else{
                Pair<AnalysisMode,AnalysisMode> modePair = AnalysisDataUtil.restoreMode(mHistoryModes.get());
                mAnalysisModes[0] = modePair.first;
                mAnalysisModes[1] = modePair.second;
            }
            reportView1.setAnalysisModeItem(mAnalysisModes);

            final LocalDate today = getToday();
            // A zero timestamp falls back to midnight today, so the day list holds only today's
            // page. The fallback lives only in this field and is not written back to the setting,
            // but it also becomes the date picker's minimum and the base for getPagesByPeriod.
            if (mOldestTimestamp == 0) {
                mOldestTimestamp = TimeUtils.getMidnightTimestamp(System.currentTimeMillis());
                Timber.w("Oldest time not set!");
            }

            final Date oldestDate = new Date(mOldestTimestamp);
            // Example: an oldest day three days before today gives an interval of 3, so 4 pages,
            // with today first and the oldest day last.
            int pages = getDayInterval(today.toDate(), oldestDate);
            pages++; //currentDate must be included.
            // Despite its name this holds milliseconds from Date.getTime, the unit
            // getEmptyAnalysisResults expects.
            long currentDateSeconds = today.toDate().getTime();
            List<AnalysisResult> todayAnalysisResult = getEmptyAnalysisResults(pages, AnalysisPeriod.DAY_PERIOD, currentDateSeconds, mAnalysisModes);
            reportView1.resetResults(todayAnalysisResult, -1);
            if (context != null) {
                // The title shows the range of the first page, which is today.
                setActionBarStyle(context.getString(R.string.actionbar_historical_trend_title,
                        todayAnalysisResult.get(0).getRange()));
            }

            // After 300 ms the start drawer is closed, locked closed and its indicator hidden, so
            // it cannot be opened on this screen.
            reportView1.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mNavigationDrawerOwner.closeDrawer(Gravity.START);
                    mNavigationDrawerOwner.setDrawerLockMode(
                            DrawerLayout.LOCK_MODE_LOCKED_CLOSED, Gravity.START);
                    mNavigationDrawerOwner.setDrawerIndicatorEnabled(false);
                }
            }, 300);
        }

        /**
         * Returns the current date in the default time zone; callers turn it into local midnight
         * with toDate.
         */
        public LocalDate getToday(){
            LocalDate today = new LocalDate();
            today = new LocalDate(today.getYear(), today.getMonthOfYear(), today.getDayOfMonth());
            return today;
        }

        /**
         * The difference is rounded to whole days, so a daylight-saving hour does not change the
         * count. The order of arguments does not matter because of abs.
         */
        private int getDayInterval(Date oldDate, Date newDate){
            // Example: two times 73 hours apart, three days across a daylight-saving change, give
            // 3.04, which rounds to 3.
            return Math.abs((int)Math.round((newDate.getTime() - oldDate.getTime()) / (24*60*60*1000.0)));
        }

        /**
         * Counts the pages older than the first page for a period; a period not listed gives 0.
         * For days today is included, matching onLoadSafely. For weeks the current week is
         * excluded, and for months and years the current month or year is excluded, since
         * onAnalysisPeriodChanged supplies that first page itself.
         */
        private int getPagesByPeriod(AnalysisPeriod period) {
            final LocalDate today = getToday();
            int pages = 0;
            switch (period) {
                case DAY_PERIOD:
                    final Date oldestDate = new Date(mOldestTimestamp);
                    pages = getDayInterval(today.toDate(), oldestDate);
                    pages++; //currentDate must be included.
                    break;
                case WEEK_PERIOD:
                    final Date oldestDate1 = new Date(mOldestTimestamp);
                    int totalDays = getDayInterval(today.toDate(), oldestDate1);
                    totalDays++; //currentDate must be included.
                    // Joda numbers Monday 1 to Sunday 7, so this removes the days from Monday
                    // through today. Example: on a Wednesday with the oldest day 20 days back, 21
                    // days minus 3 leaves 18, which rounds up to 3 pages.
                    totalDays = totalDays - today.getDayOfWeek(); //filter current week
                    if (totalDays > 0) {
                        pages = (totalDays + 7 - 1) / 7; // + 7 - 1: round up
                    }
                    break;
                case MONTH_PERIOD:
                case THREE_MONTHS_PERIOD:
                case SIX_MONTHS_PERIOD:
                    int stepMonths = 1;
                    if (period == AnalysisPeriod.THREE_MONTHS_PERIOD) {
                        stepMonths = 3;
                    } else if (period == AnalysisPeriod.SIX_MONTHS_PERIOD) {
                        stepMonths = 6;
                    }
                    LocalDate currentDate = new LocalDate(today);
                    LocalDate oldDate = new LocalDate(mOldestTimestamp);
                    // The difference is taken as year*12+month, so the day of the month is
                    // ignored. Example: an oldest month four calendar months back gives 4, which
                    // means 4 month pages, (4+2)/3 = 2 three-month pages and (4+5)/6 = 1 six-month
                    // page; an oldest day in the current month gives 0.
                    int totalMonths = (currentDate.getYear() * 12 + currentDate.getMonthOfYear()) -
                            (oldDate.getYear() * 12 + oldDate.getMonthOfYear());
                    if (totalMonths > 0) {
                        pages = (totalMonths + stepMonths - 1) / stepMonths; // + stepMonths - 1: round up
                    }
                    break;
                case YEAR_PERIOD:
                    LocalDate currentYear = new LocalDate(today);
                    LocalDate oldYear = new LocalDate(mOldestTimestamp);
                    // An oldest day in the current year gives 0 pages; an oldest day two calendar
                    // years back gives 2.
                    int totalYears = currentYear.getYear() - oldYear.getYear();
                    if (totalYears > 0) {
                        pages = totalYears;
                    }
                    break;
            }
            return pages;
        }

        /**
         * Slot i of the result gets modes[i], so the result carries the same left and right modes
         * the array holds at the time of the call.
         */
        private void appendEmptyResult(List<AnalysisResult> results, AnalysisResult result, AnalysisMode[] modes) {
            for (int i = 0; i < modes.length; i++) {
                result.setMode(i, modes[i]);
            }
            results.add(result);
        }

        /**
         * Builds num placeholder results, newest first, starting at startTime in milliseconds and
         * stepping back one period each time. For days, weeks and years a num of 0 or less yields
         * an empty list, and a period outside the listed ones always yields an empty list.
         */
        public List<AnalysisResult> getEmptyAnalysisResults(final int num, AnalysisPeriod toPeriod, final long startTime, AnalysisMode[] modes) {
            Timber.d("generateEmptyAnalysisResult num= %d, period = %s", num, toPeriod);
            List<AnalysisResult> resultsList = new ArrayList<>();
            long currentDateSeconds = startTime;
            int step;
            if (toPeriod == AnalysisPeriod.DAY_PERIOD || toPeriod == AnalysisPeriod.WEEK_PERIOD) {
                AnalysisResult analysisResult;
                // A step in calendar days in local time, so daylight-saving shifts keep the time of day.
                step = 1;
                if(toPeriod == AnalysisPeriod.WEEK_PERIOD){
                    step *= 7;
                }
                for (int i = 0; i < num; i++) {
                    if (toPeriod == AnalysisPeriod.DAY_PERIOD) {
                        analysisResult = new DayAnalysisResult(currentDateSeconds);
                    } else{
                        analysisResult = new WeekAnalysisResult(currentDateSeconds);
                    }
                    appendEmptyResult(resultsList, analysisResult, modes);
                    currentDateSeconds = new DateTime(currentDateSeconds).minusDays(step).getMillis();
                }
            } else if (toPeriod == AnalysisPeriod.MONTH_PERIOD || toPeriod == AnalysisPeriod.THREE_MONTHS_PERIOD || toPeriod == AnalysisPeriod.SIX_MONTHS_PERIOD) {
                // The first result always starts exactly at startTime, even mid-month, and is
                // added before the loop, so this branch returns one entry even when num is 0 or
                // less.
                AnalysisResult monthAnalysisResult = null;
                int ofMonths = 1;
                if (toPeriod == AnalysisPeriod.MONTH_PERIOD) {
                    monthAnalysisResult = new MonthAnalysisResult(currentDateSeconds);
                } else if (toPeriod == AnalysisPeriod.THREE_MONTHS_PERIOD) {
                    monthAnalysisResult = new ThreeMonthsAnalysisResult(currentDateSeconds);
                    ofMonths = 3;
                } else {
                    monthAnalysisResult = new SixMonthsAnalysisResult(currentDateSeconds);
                    ofMonths = 6;
                }
                appendEmptyResult(resultsList, monthAnalysisResult, modes);
                LocalDate startDate = new LocalDate(startTime);
                // Later pages start on the first of a month, each ofMonths before the previous
                // one. Example: with a start on the 15th and MONTH_PERIOD, pages begin on the
                // 15th, then on the 1st of the previous month, then on the 1st of the month before
                // that.
                LocalDate newDate = new LocalDate(startDate.getYear(), startDate.getMonthOfYear(), 1);
                for (int i = 1; i < num; i++) {
                    newDate = newDate.minusMonths(ofMonths);
                    currentDateSeconds = newDate.toDate().getTime();
                    if (toPeriod == AnalysisPeriod.MONTH_PERIOD) {
                        monthAnalysisResult = new MonthAnalysisResult(currentDateSeconds);
                    } else if (toPeriod == AnalysisPeriod.THREE_MONTHS_PERIOD) {
                        monthAnalysisResult = new ThreeMonthsAnalysisResult(currentDateSeconds);
                    } else {
                        monthAnalysisResult = new SixMonthsAnalysisResult(currentDateSeconds);
                    }
                    appendEmptyResult(resultsList, monthAnalysisResult, modes);
                }

            } else if (toPeriod == AnalysisPeriod.YEAR_PERIOD) {
                // The first result starts at startTime and each later one on 1 January of the year
                // before. Example: a start in mid-year is followed by 1 January of the previous
                // year, then 1 January of the year before that.
                AnalysisResult yearAnalysisResult;
                LocalDate startDate = new LocalDate(startTime);
                for (int i = 0; i < num; i++) {
                    yearAnalysisResult = new YearAnalysisResult(currentDateSeconds);
                    appendEmptyResult(resultsList, yearAnalysisResult, modes);
                    startDate = startDate.minusMonths(12);
                    startDate = new LocalDate(startDate.getYear(), 1, 1);
                    currentDateSeconds = startDate.toDate().getTime();
                }
            }
            return resultsList;
        }

        @Override
        protected void onExitScope() {
            // Teardown mirrors onLoadSafely. The view log and the component callbacks are undone
            // and an open date picker is cancelled, which fires its dismiss listener. The mediator
            // is cleared before the view is told it is leaving and the superclass exits.
            mBDILogs.viewStop("BDI_FunFit_ActiveReportScreen");
            mActivityOwner.removeComponentCallbacks(mComponentCallbacks);
            if (mDatePickerDialog != null && mDatePickerDialog.isShowing()) {
                mDatePickerDialog.cancel();
            }
            mAnalysisDocumentMediator.clear();
            final ActivityReportView reportView = getView();
            reportView.onExitView();
            super.onExitScope();
        }

        /**
         * The title is kept so updateActionBar can rebuild the whole config with it.
         */
        public void setActionBarStyle(String title) {
            mActionBarTitle = title;
            updateActionBar();
        }

        /**
         * Rebuilds the action bar config from scratch on each call, with standard navigation, the
         * title view, mActionBarTitle and a single date action. It needs a loaded view, because it
         * reads the view's Context and resources.
         */
        public void updateActionBar() {
            mActionBarOwner.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
            mActionBarOwner.enableDisplayShow(ActionBarOwner.DisplayViewType.TitleViewType);
            final Context context = getView().getContext();
            ActionBarOwner.Config config = new ActionBarOwner.Config.Builder(true, false, mActionBarTitle, getView().getContext().getResources().getColor(R.color.nemo_color_I)).addAction(new ActionBarOwner.MenuAction(R.string.actionbar_historical_trend_check_date, R.drawable.trend_actionbar_date, new Action0() {
                @Override
                public void call() {
                    mBDILogs.sendActionEventLog("Click", "BDI_FunFit_ActiveReportScreen", "DatePicker", null);
                    final LocalDate currentTime = new LocalDate();
                    // The dialog gets no date-set listener; the positive button handler reads the
                    // date instead. DatePicker months are 0-based, hence the -1 here and the +1
                    // when the date is read back.
                    mDatePickerDialog = new DatePickerDialog(context, null, currentTime.getYear(), currentTime.getMonthOfYear() - 1, currentTime.getDayOfMonth());
                    mDatePickerDialog.setButton(DialogInterface.BUTTON_POSITIVE, getView().getResources().getString(R.string.nemo_done),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    DatePicker datePicker = mDatePickerDialog.getDatePicker();
                                    int year = datePicker.getYear();
                                    int month = datePicker.getMonth();
                                    int dayOfMonth = datePicker.getDayOfMonth();
                                    LocalDate checkDate = new LocalDate(year, month + 1, dayOfMonth);
                                    // days counts back from the date the dialog opened. Example:
                                    // picking the day before yesterday gives 2, which
                                    // setSpecificDay receives as an offset from today.
                                    int days = Days.daysBetween(checkDate, currentTime).getDays();
                                    getView().setSpecificDay(days);
                                    mBDILogs.sendActionEventLog("Click", "BDI_FunFit_ActiveReportScreen_DatePicker", "Done", null);
                                }
                            });
                    mDatePickerDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getView().getResources().getString(R.string.nemo_cancel),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    mBDILogs.sendActionEventLog("Click", "BDI_FunFit_ActiveReportScreen_DatePicker", "Cancel", null);
                                }
                            });
                    // Fires after Done, after Cancel or after any other dismissal, including the
                    // cancel in onExitScope, so the picker's view log started below is stopped.
                    mDatePickerDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            mBDILogs.viewStop("BDI_FunFit_ActiveReportScreen_DatePicker");
                        }
                    });

                    // Limits the pick to the span between the oldest timestamp and now, which
                    // keeps days within the span covered by the day pages.
                    mDatePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
                    mDatePickerDialog.getDatePicker().setMinDate(mOldestTimestamp);
                    mDatePickerDialog.setTitle(R.string.actionbar_list_item_specific_day);
                    mDatePickerDialog.show();
                    mBDILogs.viewStart("BDI_FunFit_ActiveReportScreen_DatePicker");
                }
            }, 0)).build();

            mActionBarOwner.setConfig(config);
        }

        /**
         * type selects the slot, 0 for left and 1 for right; picking the mode already in that slot
         * returns before anything is logged or redrawn.
         */
        public void onAnalysisModeChanged(int type, AnalysisMode mode) {
            if(mAnalysisModes[type] == mode){
                return;
            }
            mAnalysisModes[type] = mode;
            switch (type){
                case 0:
                    mBDILogs.sendActionEventLog("Click", "BDI_FunFit_ActiveReportScreen_LeftPicker", mode.toBDIString(), null);
                    break;
                case 1:
                    mBDILogs.sendActionEventLog("Click", "BDI_FunFit_ActiveReportScreen_RightPicker", mode.toBDIString(), null);
                    break;
                default:
                    break;
            }
            ActivityReportView view = (ActivityReportView) getView();
            // The unit label follows the unit system read at construction.
            if (mIsImperial) {
                view.setUnit(type, mode.getImperialUnit());
            } else {
                view.setUnit(type, mode.getUnit());
            }

            // The results are changed in place in the view's own list. Only slot type is given the
            // new mode and emptied, so the other slot's data survives until reloadPage is called.
            List<AnalysisResult> analysisResults = view.getAnalysisResults();
            for (AnalysisResult result : analysisResults) {
                result.setMode(type, mode);
                result.cleanData(type);
            }
            view.reloadPage();
            // Both modes are saved together, so the next onLoadSafely restores this pair.
            mHistoryModes.set(AnalysisDataUtil.saveMode(mAnalysisModes[0], mAnalysisModes[1]));
        }

        public boolean isImperial() {
            return mIsImperial;
        }

        /**
         * Rebuilds the page list for a new period. It makes a first page for the current span
         * ending today, then adds older pages starting from lastPageTimeSeconds, as many as
         * getPagesByPeriod counts. A period whose int value falls outside DAY_PERIOD..YEAR_PERIOD
         * is rejected before any state changes.
         */
        public void onAnalysisPeriodChanged(AnalysisPeriod value) {
            int period = value.getIntValue();
            if (period < AnalysisPeriod.DAY_PERIOD.getIntValue() || period > AnalysisPeriod.YEAR_PERIOD.getIntValue()) {
                Timber.w("Wrong input period");
                return;
            }
            List<AnalysisResult> emptyResults = null;

            // Stored before the list is built, so the period changes even when no view is present
            // to show the new pages.
            mDisplayAnalysisPeriod = value;
            long lastPageTimeSeconds = 0;
            final LocalDate today = getToday();
            LocalDate todayCopy1 = new LocalDate(today);
            LocalDate minusDate = new LocalDate(today);
            LocalDate plusDate = new LocalDate(today);

            switch (mDisplayAnalysisPeriod) {
                case DAY_PERIOD:
                    // Days need no separate first page: the day count includes today, so the list
                    // starts with today's page.
                    lastPageTimeSeconds = today.toDate().getTime();
                    emptyResults = new ArrayList<>();
                    break;
                case WEEK_PERIOD:
                    int numWeeks = 1;
                    // The first page is a rolling seven days ending today. Older pages start from
                    // lastPageTimeSeconds: on a Wednesday (day 3), minus 3 gives the previous
                    // Sunday and minus 7 more gives the Sunday before it.
                    emptyResults = getEmptyAnalysisResults(numWeeks, value, minusDate.minusDays(6).toDate().getTime(), mAnalysisModes);
                    lastPageTimeSeconds = todayCopy1.minusDays(todayCopy1.getDayOfWeek()).minusDays(7).toDate().getTime();
                    break;
                case MONTH_PERIOD:
                    emptyResults = new ArrayList<>();
                    minusDate = minusDate.minusDays(30);
                    plusDate = plusDate.plusDays(1);
                    // Spans from 30 days ago to the last millisecond of today, which is the start
                    // of tomorrow minus 1; older pages start on the first of the previous month.
                    AnalysisResult monthResult = new MonthAnalysisResult(minusDate.toDate().getTime(), plusDate.toDate().getTime() - 1);
                    appendEmptyResult(emptyResults, monthResult, mAnalysisModes);
                    todayCopy1 = todayCopy1.minusMonths(1);
                    LocalDate lastPageDate = new LocalDate(todayCopy1.getYear(), todayCopy1.getMonthOfYear(), 1);
                    lastPageTimeSeconds = lastPageDate.toDate().getTime();
                    break;
                case THREE_MONTHS_PERIOD:

                    // The first page starts the day after the date three months back, and older
                    // pages start on the first of the month three months back; SIX_MONTHS_PERIOD
                    // below does the same with 6.
                    minusDate = minusDate.minusMonths(3);
                    emptyResults = getEmptyAnalysisResults(1, value, minusDate.plusDays(1).toDate().getTime(), mAnalysisModes);
                    todayCopy1 = todayCopy1.minusMonths(3);
                    LocalDate lastPageDate1 = new LocalDate(todayCopy1.getYear(), todayCopy1.getMonthOfYear(), 1);
                    lastPageTimeSeconds = lastPageDate1.toDate().getTime();
                    break;
                case SIX_MONTHS_PERIOD:
                    minusDate = minusDate.minusMonths(6);
                    emptyResults = getEmptyAnalysisResults(1, value, minusDate.plusDays(1).toDate().getTime(), mAnalysisModes);
                    todayCopy1 = todayCopy1.minusMonths(6);
                    LocalDate lastPageDate6 = new LocalDate(todayCopy1.getYear(), todayCopy1.getMonthOfYear(), 1);
                    lastPageTimeSeconds = lastPageDate6.toDate().getTime();
                    break;
                case YEAR_PERIOD:
                    emptyResults = new ArrayList<>();
                    // The first page runs from the first of the month 11 months back to the end of
                    // today, twelve calendar months including the current one; older pages start
                    // on 1 January of the previous year.
                    minusDate = minusDate.minusMonths(11);
                    LocalDate yearResultLocalDate = new LocalDate(minusDate.getYear(), minusDate.getMonthOfYear(), 1);
                    plusDate = plusDate.plusDays(1);
                    AnalysisResult yearAnalysisResult = new YearAnalysisResult(yearResultLocalDate.toDate().getTime(), plusDate.toDate().getTime() - 1);
                    appendEmptyResult(emptyResults, yearAnalysisResult, mAnalysisModes);
                    todayCopy1 = todayCopy1.minusYears(1);
                    LocalDate lastPageYearDate = new LocalDate(todayCopy1.getYear(), 1, 1);
                    lastPageTimeSeconds = lastPageYearDate.toDate().getTime();
                    break;
            }

            // Holds for every handled period whose date is after the epoch; when there are no
            // older pages the list keeps only its first page.
            if(lastPageTimeSeconds > 0){
                int pages = getPagesByPeriod(value);
                if(pages > 0){
                    emptyResults.addAll(getEmptyAnalysisResults(pages, value, lastPageTimeSeconds, mAnalysisModes));
                }
            }

            final ActivityReportView view = (ActivityReportView) getView();
            // With no view or no pages nothing is shown, although the new period is already
            // stored.
            if (emptyResults != null && emptyResults.size() > 0 && view != null) {
                view.resetResults(emptyResults, -1);
                Context context = view.getContext();
                if(context != null) {
                    setActionBarStyle(context.getString(R.string.actionbar_historical_trend_title,
                            emptyResults.get(0).getRange()));
                }
            }
        }

        /**
         * Keeps the title in step with the result passed in; when no view is attached the call is
         * logged and skipped.
         */
        public void onAnalysisRangeChanged(AnalysisResult result) {
            ActivityReportView view = getView();
            if(view == null){
                Timber.w("rotate too fast cause getView() == null");
                return;
            }
            Context context = view.getContext();
            if (context != null) {
                setActionBarStyle(context.getString(R.string.actionbar_historical_trend_title,
                        result.getRange()));
            }
        }

        /**
         * UP and CANCEL reset the press state before anything else, so the ending event hides the
         * indicator and is not consumed. While a press is active (state 1), events are consumed:
         * inside the chart the indicator follows x and is shown only when updateIndicatorMsg
         * accepts it, and outside the chart it is hidden. Before onShowPress fires, events pass
         * through unconsumed.
         */
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {

            final int action = MotionEventCompat.getActionMasked(motionEvent);
            final float x = motionEvent.getX();
            final float y = motionEvent.getY();
            final ActivityReportView reportView = (ActivityReportView) getView();
            boolean result = false;
            if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
                mTouchState = 0;
                reportView.showIndicator(false);
            }
            // Every event is fed to the detector so it can recognise the press that calls
            // onShowPress.
            mGestureDetector.onTouchEvent(motionEvent);
            if (reportView.isTouchInChart(x, y)) {
                if (mTouchState == 1) {
                    result = true;
                    if (reportView.updateIndicatorMsg(x)) {
                        reportView.showIndicator(true);
                    } else {
                        reportView.showIndicator(false);
                    }
                }
            } else if (mTouchState == 1) {
                result = true;
                reportView.showIndicator(false);
            }
            return result;
        }

        /**
         * The other gesture callbacks do nothing; only onShowPress changes state.
         */
        @Override
        public boolean onDown(MotionEvent motionEvent) {
            return false;
        }

        @Override
        public void onShowPress(MotionEvent motionEvent) {

            // The press state is set even outside the chart, so a finger that later slides into
            // the chart starts moving the indicator. The long-press event is logged only when the
            // indicator actually updates.
            mTouchState = 1;
            final ActivityReportView reportView = (ActivityReportView) getView();
            final float x = motionEvent.getX();
            final float y = motionEvent.getY();

            Timber.i("onShowPress,x = %f,y = %f", x, y);

            if (reportView.isTouchInChart(x, y)) {
                if (reportView.updateIndicatorMsg(x)) {
                    Timber.i("onShowPress,update Indicator success");
                    mBDILogs.sendActionEventLog("LongPress", "BDI_FunFit_ActiveReportScreen", "BarChart", null);
                    reportView.showIndicator(true);
                }
            }
        }

        @Override
        public boolean onSingleTapUp(MotionEvent motionEvent) {
            return false;
        }

        @Override
        public boolean onScroll(MotionEvent motionEvent, MotionEvent motionEvent1, float v, float v1) {
            return false;
        }

        @Override
        public void onLongPress(MotionEvent motionEvent) {
        }

        @Override
        public boolean onFling(MotionEvent motionEvent, MotionEvent motionEvent1, float v, float v1) {
            return false;
        }

        /**
         * getActivity is called on the calling thread before the work is posted, so an activity
         * must be attached when the mediator reports.
         */
        @Override
        public void onDataInAnalysisResultChanged(final AnalysisResult result) {
            // The mediator may call from other threads; the view is touched only on the UI thread
            // and only if the scope has not exited and a view is loaded.
            mActivityOwner.getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if(!isExited()){
                        ActivityReportView reportView = (ActivityReportView) getView();
                        if (reportView != null) {
                            reportView.notifyDataSetChanged(result);
                        }
                    }
                }
            });
        }
    }
}
