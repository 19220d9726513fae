/*
 * Screen where the user edits which items appear on the main display and their targets, hosted in
 * Mortar and Flow. The Blueprint gives a fixed scope name and a module for the two views. The
 * singleton Presenter sets up action bar, drawer, orientation and back navigation when its view
 * loads. At the same time it reads the current display settings from NemoRemoteServiceManager and
 * shows them. When the view hands back edited settings through updateGridSetting, the presenter
 * merges them with the loaded ones and resets today's step goal state if the step target changed.
 * It then stores the result locally and uploads it as an event document.
 */
package com.lanreza.ui.screen;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.MenuItem;

import com.aiqidi.nemo.R;
import com.lanreza.analysis.AnalysisMode;
import com.lanreza.bdilogger.BDILogs;
import com.lanreza.data.CachedLocalData;
import com.lanreza.data.api.model.event.EventDocument;
import com.lanreza.data.api.model.event.profile.DocDataDisplayPreference;
import com.lanreza.data.api.model.event.profile.DocDataUserPreference;
import com.lanreza.data.social.ActiveRecordPreference;
import com.lanreza.service.ipc.NemoRemoteServiceManager;
import com.lanreza.ui.view.NemoDisplaySettingListView;
import com.lanreza.ui.view.NemoDisplaySettingView;
import com.lanreza.ui.view.data.ActiveDisplaySetting;
import com.lanreza.ui.view.data.DisplaySetting;
import com.valdato.data.UserManager;
import com.valdato.data.api.ApiRequest;
import com.valdato.data.prefs.GsonLocalSetting;
import com.valdato.service.UserPreference;
import com.valdato.ui.android.ActionBarOwner;
import com.valdato.ui.android.ActivityOwner;
import com.valdato.ui.android.MenuItemListener;
import com.valdato.ui.android.NavigationDrawerOwner;
import com.valdato.ui.core.Main;
import com.valdato.ui.core.MainScope;
import com.valdato.ui.screen.FirstLevelPresenter;

import flow.Flow;
import flow.Layout;

import java.util.ArrayList;

import javax.inject.Inject;
import javax.inject.Singleton;

import mortar.Blueprint;

import rx.Observer;

import timber.log.Timber;

/**
 * The layout resource named here is the view Flow shows for this screen; its root is expected to
 * be NemoDisplaySettingView, the presenter's view type.
 */
@Layout(R.layout.nemo_displaysetting)
public class NemoDisplaySettingScreen implements Blueprint {

    @Override
    public String getMortarScopeName() {
        // Every instance returns the same name, so all instances of this screen map to one Mortar
        // scope and share its singleton Presenter.
        return getClass().getName();
    }

    @Override
    public Object getDaggerModule() {
        return new Module();
    }

    /**
     * complete = false lets the views' injected dependencies, such as the Presenter's Flow and
     * ActivityOwner, come from parent scopes rather than this empty module.
     */
    @dagger.Module(injects = {NemoDisplaySettingView.class, NemoDisplaySettingListView.class}, complete = false)
    static class Module {
    }

    @Singleton
    public static class Presenter extends FirstLevelPresenter<NemoDisplaySettingView> {
        private final Flow mFlow;

        private final ActivityOwner mActivityOwner;

        private final ActionBarOwner mActionBarOwner;

        private final CachedLocalData mCachedLocalData;

        private final NemoRemoteServiceManager mRemoteServiceManager;

        /**
         * Read once in the constructor from the stored user preference; later changes to that
         * preference are not seen by this presenter.
         */
        private boolean mIsImperial;

        /**
         * The display settings loaded in onLoadSafely. updateGridSetting uses them to keep
         * activity items the new list drops. They stay null if no view was present at load time.
         */
        private DisplaySetting[] mOldDisplaySetting;

        private final NavigationDrawerOwner mNavigationDrawerOwner;

        private Main.Presenter mMainPresenter;

        private final BDILogs mBDILogs;

        @Inject
        Presenter(@MainScope Flow flow, ActivityOwner activityOwner, ActionBarOwner actionBarOwner, UserManager userManager, @MainScope NavigationDrawerOwner navigationDrawerOwner, CachedLocalData cachedLocalData, NemoRemoteServiceManager remoteServiceManager, Main.Presenter mainPresenter, @UserPreference GsonLocalSetting userPreference, BDILogs bdiLogs) {
            super(activityOwner, userManager, navigationDrawerOwner);
            mFlow = flow;
            mActivityOwner = activityOwner;
            mActionBarOwner = actionBarOwner;
            mCachedLocalData = cachedLocalData;
            mNavigationDrawerOwner = navigationDrawerOwner;
            mRemoteServiceManager = remoteServiceManager;
            mMainPresenter = mainPresenter;

            DocDataUserPreference preference = userPreference.get(DocDataUserPreference.class);
            mIsImperial = preference.isImperial;
            mBDILogs = bdiLogs;

            // Overlay is switched on here and switched off again in onLoadSafely once a view
            // exists.
            mainPresenter.setActionBarOverlay(true);
        }

        @Override
        protected void onLoadSafely(Bundle savedInstanceState) {
            super.onLoadSafely(savedInstanceState);

            // Paired with viewStop in onExitScope under the same tag.
            mBDILogs.viewStart("BDI_FunFit_NemoDisplaySettingScreen");

            NemoDisplaySettingView view = getView();
            // With no view, none of the listeners, action bar settings or stored display settings
            // are applied on this load.
            if (view != null) {
                mActivityOwner.setMenuItemListener(new MenuItemListener() {
                    @Override
                    public boolean onOptionsItemSelected(MenuItem item) {
                        boolean handled = false;
                        // Only the home (up) button is consumed; any other item returns false so
                        // other handlers can process it.
                        if (item.getItemId() == android.R.id.home) {
                            // Up navigation builds NemoMainScreen with false, while back below
                            // uses the no-argument constructor, so the two paths can open the main
                            // screen differently.
                            mFlow.replaceTo(new NemoMainScreen(false));
                            handled = true;
                        }
                        return handled;
                    }
                });

                mActivityOwner.setOnBackPressedListener(new ActivityOwner.BackPressedListener() {
                    @Override
                    public boolean onBackPressed() {
                        mFlow.replaceTo(new NemoMainScreen());
                        return true;
                    }
                });

                // Locking the drawer closed and hiding its indicator leaves the back arrow set
                // below as the only top-left control.
                mNavigationDrawerOwner.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, Gravity.START);
                mNavigationDrawerOwner.setDrawerIndicatorEnabled(false);
                mActivityOwner.setActivityOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                mMainPresenter.setActionBarOverlay(false);

                mActionBarOwner.enableDisplayShow(ActionBarOwner.DisplayViewType.TitleViewType);
                final ActionBarOwner.Config config = new ActionBarOwner.Config.Builder(false, true, "", -1).build();
                mActionBarOwner.setConfig(config);
                mActionBarOwner.setHomeAsUpIndicator(R.drawable.btn_actionbar_back);

                DocDataDisplayPreference displayPreference = mRemoteServiceManager.getDisplayPreference();
                // Kept as the baseline that updateGridSetting merges against.
                mOldDisplaySetting = displayPreference.getDisplaySetting();
                view.setValues(mOldDisplaySetting);
            }
        }

        public boolean isImperial() {
            return mIsImperial;
        }

        public boolean isSingleMode() {
            return mUserManager.isInSingleMode();
        }

        @Override
        protected void onExitScope() {
            super.onExitScope();

            mBDILogs.viewStop("BDI_FunFit_NemoDisplaySettingScreen");
            // Closes any keyboard a settings field may have opened before the screen goes away.
            mActivityOwner.closeKeyboard();
        }

        /**
         * Merges the edited settings with the loaded ones, then saves and uploads them. All new
         * items come first in their given order. Next, each old activity item (type 0) whose
         * modeId no new activity item has is appended with isShowing set to false. Example: old
         * activity modes 1, 2, 3 and new modes 1, 3 give 1, 3, then 2 hidden. Old items with any
         * other type are not carried over.
         */
        public void updateGridSetting(DocDataDisplayPreference data) {
            DisplaySetting[] newSetting = data.getDisplaySetting();
            ArrayList<DisplaySetting> finalSetting = new ArrayList<DisplaySetting>();
            // A null new list starts the merge empty, so every old activity item ends up appended
            // as hidden.
            if (newSetting != null) {
                for (DisplaySetting setting : newSetting) {
                    finalSetting.add(setting);
                }
            }

            // 监测用户设定的目标步数是否有变化
            checkGoalChanged(newSetting);

            // 旧设定中有而新设定中没有的活动项, 以隐藏状态保留
            if (mOldDisplaySetting != null) {
                for (DisplaySetting setting : mOldDisplaySetting) {
                    // type 0 marks an ActiveDisplaySetting; the casts here and below depend on
                    // that.
                    if (setting.type == 0) {
                        boolean found = false;
                        ActiveDisplaySetting oldActiveDisplaySetting = (ActiveDisplaySetting) setting;
                        // finalSetting grows as hidden items are appended. A second old item with
                        // an already appended modeId is matched and not added twice.
                        for (DisplaySetting setting2 : finalSetting) {
                            if (setting2.type != 0) {
                                continue;
                            }
                            ActiveDisplaySetting newActiveDisplaySetting = (ActiveDisplaySetting) setting2;
                            if (newActiveDisplaySetting.modeId == oldActiveDisplaySetting.modeId) {
                                found = true;
                                break;
                            }
                        }
                        if (!found) {
                            // This changes the object inside mOldDisplaySetting too, since the
                            // same instance is reused rather than copied.
                            oldActiveDisplaySetting.isShowing = false;
                            finalSetting.add(oldActiveDisplaySetting);
                        }
                    }
                }
            }
            DocDataDisplayPreference result = new DocDataDisplayPreference(finalSetting);
            // Saved locally before the upload; if the upload then fails, documentObserver only
            // logs it and the local value stays.
            mRemoteServiceManager.setDisplayPreference(result);

            mCachedLocalData.getApiServiceManager().execute(new ApiRequest.BasicReplaceBuilder().addDocument(result.toEventDocument()).setObserver(documentObserver).build());
        }

        /**
         * Only TOTAL_STEP targets are compared. Example: stored today target 8000 and new target
         * 10000 sets today's target to 10000 and marks today's goal as not reached. If the targets
         * are equal nothing is written.
         */
        private void checkGoalChanged(DisplaySetting[] newSetting) {
            ActiveRecordPreference prefs = mRemoteServiceManager.getActiveRecordPreference();
            // Without stored preferences or new settings there is nothing to compare, so no goal
            // state changes.
            if (prefs == null || newSetting == null) {
                return;
            }

            boolean isDirty = false;
            for (DisplaySetting item : newSetting) {
                if (item.type != 0) {
                    continue;
                }

                /*
                 * 判断目标步数配置是否被修改, 如果被修改, 则重置今天的目标达成状态
                 * 这里只处理目标步数
                 */
                ActiveDisplaySetting setting = (ActiveDisplaySetting) item;
                int target = setting.target;
                AnalysisMode mode = AnalysisMode.getMode(setting.modeId);
                switch (mode) {
                    case TOTAL_STEP:
                        if (target != prefs.getTodayTarget(mode)) {
                            prefs.setTodayTarget(mode, target);
                            prefs.setTodayGoal(mode, false);
                            isDirty = true;
                        }
                        break;

                    default:
                        break;
                }
            }

            // The preferences are written back once, and only if at least one target changed.
            if (isDirty) {
                mRemoteServiceManager.setActiveRecordPreference(prefs);
            }
        }

        /**
         * Receives the upload result for updateGridSetting. onNext ignores the returned document,
         * and completion and errors are only logged.
         */
        private Observer<EventDocument> documentObserver = new Observer<EventDocument>() {
            @Override
            public void onCompleted() {
                Timber.d("NemoDisplaySettingScreen(): upload new display setting successfully");
            }

            @Override
            public void onError(Throwable e) {
                Timber.d("NemoDisplaySettingScreen(): upload new display setting fail " + e.getMessage());
            }

            @Override
            public void onNext(EventDocument event) {
            }
        };

        /**
         * Lets the view navigate with the same Flow the presenter uses; this call and goTo pass
         * the screen straight through.
         */
        public void replaceTo(Object screen) {
            mFlow.replaceTo(screen);
        }

        public void goTo(Object screen) {
            mFlow.goTo(screen);
        }

        public BDILogs getBDILogs() {
            return mBDILogs;
        }

        /**
         * The preference object does its own logging through this presenter's BDILogs.
         */
        public void sendBDILog(DocDataDisplayPreference preference) {
            preference.sendBDILog(mBDILogs);
        }
    }
}
