/*
 * Serves as the app's main screen. It owns one Mortar activity scope and the container view, and
 * acts as the view for ActionBarOwner and ActivityOwner, so presenters drive the action bar, menu,
 * back handling and keyboard through it. onCreate creates or reuses a child of the app scope,
 * injects fields, inflates the main layout and starts the main service for a logged-in or
 * single-mode user. Later callbacks come in pairs: onStart/onStop handle the remote-service
 * connection, onResume/onPause handle bus registration and BDI timing. onDestroy destroys the
 * scope only when truly finishing.
 */
package com.valdato.ui;

import android.support.v7.app.ActionBar;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.SpinnerAdapter;

import butterknife.ButterKnife;

import com.aiqidi.nemo.R;
import com.htc.lib2.Hms;
import com.lanreza.bdilogger.BDILogs;
import com.lanreza.data.event.HtcHspUpdateEvent;
import com.lanreza.data.event.RemoteServerStateEvent;
import com.lanreza.service.NemoMainService;
import com.lanreza.service.ipc.NemoRemoteServiceManager;
import com.lanreza.service.ipc.ServiceState;
import com.lanreza.service.ipc.StateChangeListener;
import com.lanreza.service.task.HtcServicePackUtil;
import com.lanreza.ui.view.ActionBarSpinner;
import com.valdato.ReefsApp;
import com.valdato.data.UserManager;
import com.valdato.ui.android.ActionBarOwner;
import com.valdato.ui.android.ActivityOwner;
import com.valdato.ui.android.MenuItemListener;
import com.valdato.ui.android.NavigationDrawerOwner;
import com.valdato.ui.android.OnActivityResultOwner;
import com.valdato.ui.core.Main;
import com.valdato.ui.core.MainScope;
import com.valdato.ui.core.MainView;

import de.greenrobot.event.EventBus;

import java.util.List;
import java.util.UUID;

import javax.inject.Inject;

import me.drakeet.materialdialog.MaterialDialog;

import mortar.Mortar;
import mortar.MortarActivityScope;
import mortar.MortarScope;

import net.hockeyapp.android.UpdateManager;

import timber.log.Timber;

/**
 * Home activity for the app. Finishes itself when relaunched from the
 * launcher while not the task root (isTaskRoot).
 */
public class MainActivity extends ActionBarActivity implements ActionBarOwner.View, ActivityOwner.View {
    @Inject
    AppContainer mAppContainer;
    @Inject
    ActivityOwner mActivityOwner;
    @Inject
    ActionBarOwner mActionBarOwner;
    @Inject
    @MainScope
    OnActivityResultOwner mOnActivityResultOwner;
    @Inject
    PackageManager mPackageManager;
    @Inject
    @MainScope
    NavigationDrawerOwner mNavigationDrawerOwner;
    @Inject
    NotificationManager mNotificationManager;
    @Inject
    BDILogs mBDILogs;
    @Inject
    EventBus mBus;

    @Inject UserManager mUserManager;
    @Inject NemoRemoteServiceManager mRemoteServiceManager;

    /**
     * Set once in onCreate from mAppContainer; getMainView searches it for the main view, so it
     * must be set before back presses arrive.
     */
    private ViewGroup mContainer;

    /**
     * Action bar menu entries supplied through setMenu and rebuilt into the menu by
     * onCreateOptionsMenu; null until the first non-null list arrives.
     */
    private List<ActionBarOwner.MenuAction> mActionBarMenuActions;
    /**
     * When set, it handles options items the drawer does not take, replacing the default
     * superclass handling.
     */
    private MenuItemListener mMenuItemListener;
    /**
     * Consulted in onBackPressed after the main view declines the press; returning true from it
     * consumes the press.
     */
    private ActivityOwner.BackPressedListener backPressedListener;

    /**
     * Name of the current {@link mortar.MortarScope}. It is retained across
     * configuration changes via {@link #onRetainCustomNonConfigurationInstance};
     * otherwise a new one is created.
     */
    private String mScopeName;
    /**
     * Created in onCreate and served through getSystemService; set to null after being destroyed
     * in onDestroy.
     */
    private MortarActivityScope mActivityScope;

    /**
     * True if {@link #onRetainCustomNonConfigurationInstance} was called.
     */
    private boolean mConfigurationChangeIncoming;

    /**
     * Turns each remote-service state change into a bus event carrying only the new state; added
     * in onStart and removed in onStop.
     */
    private StateChangeListener mStateChangeListener = new StateChangeListener() {
        @Override
        public void onStateChanged(ServiceState oldState, ServiceState newState) {
            mBus.post(new RemoteServerStateEvent(newState));
        }
    };

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Returns before injection, so every injected field stays null for this instance; that is
        // why onDestroy null-checks them.
        if (isWrongInstance()) {
            finish();
            return;
        }

        ReefsApp app = ReefsApp.get(this);
        try {
            // Asking for a Main with the same name returns the existing child scope, so a scope
            // name retained across a configuration change gets back the same scope and its
            // presenters.
            mActivityScope = Mortar.requireActivityScope(Mortar.getScope(app), new Main(getScopeName()));
        } catch (IllegalStateException e) {
            Timber.w("IllegalStateException in MainActivity.onCreate");
        }

        // Injection must come before any injected field is used below; it draws on the scope just
        // obtained.
        Mortar.inject(this, this);
        // Passes the saved bundle to the scope so its presenters can restore state before views
        // take them.
        mActivityScope.onCreate(savedInstanceState);

        // The owners call back into this activity's View methods, so later action bar calls such
        // as setIcon need the view taken first.
        mActivityOwner.takeView(this);
        mActionBarOwner.takeView(this);
        mActionBarOwner.setIcon(R.drawable.ic_logo);
        // Looked up after the first getSupportActionBar(), which moves the content id into the
        // AppCompat frame below the action bar.
        mContainer = mAppContainer.get(this, app);

        getLayoutInflater().inflate(R.layout.activity_main_view, mContainer);

        // The same check gates the remote connection in onStart; onDestroy stops the service under
        // the opposite condition.
        if (mUserManager.isLoggedIn() || mUserManager.isInSingleMode()) {
            NemoMainService.startNow(this, true);
        }
    }

    /**
     * Prefer the name retained across a configuration change so the same scope and its state are
     * reused; only a fresh launch gets a new random name. Example: "com.valdato.ui.MainActivity-"
     * followed by a random UUID.
     */
    private String getScopeName() {
        if (mScopeName == null) mScopeName = (String) getLastCustomNonConfigurationInstance();
        if (mScopeName == null)
            mScopeName = MainActivity.class.getName() + "-" + UUID.randomUUID().toString();
        return mScopeName;
    }

    @Override public Object onRetainCustomNonConfigurationInstance() {
        // onDestroy reads this flag to keep the scope alive; the returned name comes back through
        // getLastCustomNonConfigurationInstance in getScopeName.
        mConfigurationChangeIncoming = true;
        return mActivityScope.getName();
    }

    @Override protected void onResume() {
        super.onResume();

        // Registered only while resumed, so onEvent dialogs show only on a visible activity;
        // onPause undoes this.
        mBus.register(this);

        mNotificationManager.cancelAll();

        mActivityOwner.onActivityResume();

        // A resource boolean decides whether update checks are registered; with false,
        // UpdateManager is never called.
        boolean isHockeyUpdate = getResources().getBoolean(R.bool.hockeyapp_update);
        Timber.d("isHockeyUpdate = " + isHockeyUpdate);

        if (isHockeyUpdate) {
            Timber.d("Enable the hockeyapp update");
            UpdateManager.register(this, getString(R.string.hockeyapp_app_id));
        }

        // Paired with the stop and pause calls in onPause, so the "activity_life" timing covers
        // only the resumed period.
        mBDILogs.resumeBdiState("BDI_FunFit_Main_Activity", null);
        mBDILogs.startRecordTime("activity_life", "BDI_FunFit_Main_Activity", null, "activity");

    }

    /**
     * Delivered by the event bus through its onEvent naming convention while the activity is
     * resumed; it asks the user to update the service pack.
     */
    public void onEvent(HtcHspUpdateEvent event) {
        final MaterialDialog mHspUpdateDialog = new MaterialDialog(this)
                        .setTitle(R.string.error_hsp_update_title)
                        .setMessage(R.string.error_hsp_update_content);
        mHspUpdateDialog.setPositiveButton(R.string.nemo_done,
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Intent intent = HtcServicePackUtil
                                .getHSPUpdateIntent(mPackageManager,
                                        Hms.getHspPackageName());
                        // The helper may return null when no update intent can be built; in that
                        // case the dialog just closes.
                        if (intent != null) {
                            // FLAG_ACTIVITY_NEW_TASK starts the update screen in its own task
                            // rather than on top of this activity's stack.
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                        }
                        mHspUpdateDialog.dismiss();
                    }
                }).setNegativeButton(R.string.nemo_cancel,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mHspUpdateDialog.dismiss();
                    }
                });
        mHspUpdateDialog.show();
    }

    @Override protected void onPause() {
        super.onPause();

        mBus.unregister(this);

        mBDILogs.stopRecordTime("activity");
        mBDILogs.pauseBdiState("BDI_FunFit_Main_Activity", null);
    }

    @Override protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Syncs the drawer toggle after the activity's state is restored, so the indicator matches
        // whether the drawer is open.
        mNavigationDrawerOwner.syncState();
    }

    @Override public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        mNavigationDrawerOwner.onConfigurationChanged(newConfig);

        mActivityOwner.onConfigurationChanged(newConfig);
    }

    @Override protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Lets the scope's presenters write their state into the same bundle that onCreate later
        // hands back to mActivityScope.onCreate.
        mActivityScope.onSaveInstanceState(outState);
    }

    @Override public void onBackPressed() {
        mBDILogs.sendActionEventLog("Click", "BDI_FunFit_Main_Activity", "BackPressed", null);
        // An open start drawer absorbs the press; otherwise the main view, then the listener, get
        // a chance before default handling.
        if (mNavigationDrawerOwner.isDrawerOpen(Gravity.START)) {
            mNavigationDrawerOwner.closeDrawer(Gravity.START);
        } else {
            // Give the view a chance to handle things
            MainView view = getMainView();
            if (view.onBackPressed()) return;

            // If the listener returns false, or no listener is set, the default back runs; it is
            // skipped only when a listener returns true.
            if (backPressedListener != null && !backPressedListener.onBackPressed()) {
                super.onBackPressed();
            } else if (backPressedListener == null) {
                super.onBackPressed();
            }
        }
    }

    @Override public boolean onCreateOptionsMenu(Menu menu) {
        // setup menu items in the action bar
        if (mActionBarMenuActions != null) {
            for (final ActionBarOwner.MenuAction menuAction : mActionBarMenuActions) {
                // Rebuilt from mActionBarMenuActions each time setMenu invalidates the menu; each
                // entry is always shown in the bar.
                MenuItem menuItem = menu.add(menuAction.title);
                menuItem.setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_ALWAYS)
                        .setOnMenuItemClickListener(
                                new MenuItem.OnMenuItemClickListener() {
                                    @Override
                                    public boolean onMenuItemClick(
                                            MenuItem item) {
                                        // Returning true marks the click handled, so
                                        // onOptionsItemSelected is not called for these items.
                                        menuAction.action.call();
                                        return true;
                                    }
                                });

                // An icon of 0 means none, leaving the item as a text-only entry.
                if (menuAction.icon != 0) {
                    menuItem.setIcon(menuAction.icon);
                }
            }
        }

        return true;
    }

    @Override public boolean onPrepareOptionsMenu(Menu menu) {
        // Handing the menu to the drawer owner on each prepare lets it adjust items for the drawer
        // state.
        if (mNavigationDrawerOwner != null && menu != null) mNavigationDrawerOwner.setMenu(menu);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override public boolean onOptionsItemSelected(MenuItem item) {
        // The drawer owner goes first; if it declines, the menu listener's result is used when one
        // is set, otherwise the superclass default.
        return mNavigationDrawerOwner.onOptionsItemSelected(item)
                || ((mMenuItemListener != null) ? mMenuItemListener.onOptionsItemSelected(item) : super.onOptionsItemSelected(item));
    }

    @Override protected void onDestroy() {

        // These can be null when isWrongInstance made onCreate return before injection.
        if (mActionBarOwner != null) mActionBarOwner.dropView(this);
        if (mActivityOwner != null) mActivityOwner.dropView(this);

        // Stops the main service only when the user is neither logged in nor in single mode, the
        // reverse of the start condition in onCreate.
        if (mUserManager != null && !mUserManager.isLoggedIn() && !mUserManager.isInSingleMode()) {
            NemoMainService.stopNow(this);
        }

        if (mActivityScope != null
                && !mConfigurationChangeIncoming
                && isFinishing()) {
            // Finishing for good rather than for a configuration change: destroy the activity scope.

            ReefsApp app = ReefsApp.get(this);
            MortarScope parentScope = Mortar.getScope(app);
            parentScope.destroyChild(mActivityScope);
            mActivityScope = null;
        }
        super.onDestroy();
    }

    @Override
    public Context getMortarContext() {
        return this;
    }

    @Override public Object getSystemService(String name) {
        // Mortar finds the scope for this context through this service lookup, so views inflated
        // here resolve mActivityScope; other names go to the platform.
        return Mortar.isScopeSystemService(name) ? mActivityScope : super.getSystemService(name);
    }

    private boolean isWrongInstance() {
        // Example: a launcher intent with ACTION_MAIN that reaches this activity when it is not
        // the task root returns true and finishes it, leaving the existing task shown; a task root
        // always returns false.
        if (!isTaskRoot()) {
            final Intent intent = getIntent();
            final boolean isMainAction = intent.getAction() != null
                    && intent.getAction().equals(Intent.ACTION_MAIN);

            return intent.hasCategory(Intent.CATEGORY_LAUNCHER) && isMainAction;
        }
        return false;
    }

    private MainView getMainView() {
        // Depends on the activity_main_view layout containing a MainView with id main inside
        // mContainer.
        return (MainView) ButterKnife.findById(mContainer, R.id.main);
    }

    @Override
    public void finishCurrentActivity() {
        finish();
    }

    @Override
    public void setShowHomeEnabled(boolean enabled) {
        getSupportActionBar().setDisplayShowHomeEnabled(enabled);
    }

    @Override
    public void setUpButtonEnabled(boolean enabled) {
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(enabled);
        actionBar.setHomeButtonEnabled(enabled);
    }

    @Override
    public void setHomeAsUpIndicator(int resId) {
        getSupportActionBar().setHomeAsUpIndicator(resId);
    }

    @Override
    public void setIcon(int resId) {
        getSupportActionBar().setIcon(resId);
    }

    @Override
    public void setMenu(List<ActionBarOwner.MenuAction> actions) {
        // An equal list or null triggers no rebuild; a different list replaces the stored one and
        // invalidates the menu so onCreateOptionsMenu runs again.
        if (actions != null && !actions.equals(mActionBarMenuActions)) {
            mActionBarMenuActions = actions;
            supportInvalidateOptionsMenu();
        }
    }

    @Override
    public void show() {
        getSupportActionBar().show();
    }

    @Override
    public void hide() {
        getSupportActionBar().hide();
    }

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mOnActivityResultOwner.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void setDisplayShowTitleEnabled(boolean enabled) {
        getSupportActionBar().setDisplayShowTitleEnabled(enabled);
    }

    @Override
    public void setDisplayShowCustomEnabled(boolean enabled) {
        getSupportActionBar().setDisplayShowCustomEnabled(enabled);
    }

    @Override
    public void setNavigationMode(int mode) {
        getSupportActionBar().setNavigationMode(mode);
    }

    @Override
    public void setListNavigationCallbacks(SpinnerAdapter adapter, AdapterView.OnItemSelectedListener callback,
                                           View.OnTouchListener listener) {
        // Requires that a custom view containing an ActionBarSpinner with id spinner was set
        // first, for example through setCustomView.
        ActionBarSpinner spinner = (ActionBarSpinner) getSupportActionBar().getCustomView().findViewById(R.id.spinner);
        spinner.setAdapter(adapter);
        // Uses the spinner's listener that fires even when the same item is reselected.
        spinner.setOnItemSelectedEvenIfUnchangedListener(callback);
        spinner.setOnTouchListener(listener);
    }

    @Override public void onLowMemory() {
        super.onLowMemory();
    }

    @Override public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // Only onTrimMemory is forwarded to the activity owner, along with its level.
        mActivityOwner.onTrimMemory(level);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Connects only for a logged-in or single-mode user; the listener is added before
        // connecting so the first state change is posted.
        if (mUserManager.isLoggedIn() || mUserManager.isInSingleMode()) {
            mRemoteServiceManager.addStateListener(mStateChangeListener);
            mRemoteServiceManager.connect();
        }
        mActivityOwner.onActivityStart();
        NemoMainService.onActivityStart(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Disconnects and removes the listener whatever the login state, so it also undoes a
        // connection made in onStart.
        mRemoteServiceManager.disconnect();
        mRemoteServiceManager.removeStateListener(mStateChangeListener);
        // Drops any sticky RemoteServerStateEvent so a later subscriber does not receive a state
        // left from this connection.
        mBus.removeStickyEvent(RemoteServerStateEvent.class);
        mActivityOwner.onActivityStop();
        NemoMainService.onActivityStop(this);
    }

    @Override
    public void setCustomView(int res) {
        // Enables custom display before setting the layout so the new custom view is actually
        // shown.
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setCustomView(res);
    }

    @Override
    public void setOnBackPressedListener(ActivityOwner.BackPressedListener listener) {
        backPressedListener = listener;
    }

    @Override
    public void clearOnBackPressedListener() {
        backPressedListener = null;
    }

    @Override
    public void setMenuItemListener(MenuItemListener listener) {
        mMenuItemListener = listener;
    }

    @Override
    public void closeKeyboard() {
        InputMethodManager inputManager = (InputMethodManager)
                getSystemService(INPUT_METHOD_SERVICE);
        // Uses the focused view of the owner's activity; with no focused view the keyboard is left
        // as is.
        View view = mActivityOwner.getActivity().getCurrentFocus();
        if (view != null) {
            inputManager.hideSoftInputFromWindow(view.getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    public void setActivityOrientation(int orientation) {
        setRequestedOrientation(orientation);
    }
}
