/*
 * Defines the Flow screen for the active log. It is a Mortar Blueprint whose scope is named after
 * its class and whose Dagger module serves NemoActiveLogView. Its singleton presenter reads unit
 * preferences once at construction, registers on the EventBus and ties that registration to
 * activity start and stop. On view load, it locks the drawer closed, sets up the action bar, fixes
 * portrait orientation, routes home and back to NemoMainScreen, builds a ShareCard and fills the
 * view from the remote service's active log summary. Leaving the scope stops the view log and
 * undoes the callback and the bus registration.
 */
package com.lanreza.ui.screen;

import android.app.ActionBar;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.MenuItem;

import com.aiqidi.nemo.R;
import com.lanreza.bdilogger.BDILogs;
import com.lanreza.data.api.model.event.profile.DocDataUserPreference;
import com.lanreza.data.event.PokeEvent;
import com.lanreza.data.social.SocialEventType;
import com.lanreza.service.ipc.NemoRemoteServiceManager;
import com.lanreza.ui.view.NemoActiveLogView;
import com.lanreza.ui.view.card.ShareCard;
import com.valdato.data.UserManager;
import com.valdato.data.prefs.GsonLocalSetting;
import com.valdato.service.UserPreference;
import com.valdato.ui.android.ActionBarOwner;
import com.valdato.ui.android.ActivityLifeCallback;
import com.valdato.ui.android.ActivityOwner;
import com.valdato.ui.android.MenuItemListener;
import com.valdato.ui.android.NavigationDrawerOwner;
import com.valdato.ui.android.OnActivityResultOwner;
import com.valdato.ui.core.Main;
import com.valdato.ui.core.MainScope;
import com.valdato.ui.screen.FirstLevelPresenter;

import de.greenrobot.event.EventBus;

import flow.Flow;
import flow.Layout;

import javax.inject.Inject;
import javax.inject.Singleton;

import mortar.Blueprint;

/**
 * NemoActiveLogScreen
 * 액티브 로그 화면 스크린
 */
@Layout(R.layout.nemo_active_log_screen)
public class NemoActiveLogScreen implements Blueprint {
    /**
     * Because the name comes from the class, every NemoActiveLogScreen instance yields the same
     * scope name.
     */
    @Override
    public String getMortarScopeName() {
        return getClass().getName();
    }

    @Override
    public Object getDaggerModule() {
        // Returns a new module object on each call; the module holds no state.
        return new NemoActiveLogScreen.Module();
    }

    /**
     * complete = false lets this module rely on bindings it does not provide itself, such as those
     * the presenter's constructor needs.
     */
    @dagger.Module(injects = {
            NemoActiveLogView.class
    }, complete = false)
    static class Module {
    }

    @Singleton
    public static class Presenter extends FirstLevelPresenter<NemoActiveLogView> {
        private final Flow mFlow;
        private final ActivityOwner mActivityOwner;
        private final ActionBarOwner mActionBarOwner;
        private NavigationDrawerOwner mNavigationDrawerOwner;
        private final NemoRemoteServiceManager mRemoteServiceManager;

        private final BDILogs mBDILogs;
        private final EventBus mBus;

        private OnActivityResultOwner mOnActivityResultOwner;

        /**
         * Stays null until onLoadSafely runs; openShareCard checks for that.
         */
        public ShareCard shareCard;

        /**
         * Both unit fields are copied once in the constructor, so later preference changes are not
         * seen by this singleton.
         */
        private int mSymbolType;

        private boolean mIsImperial;

        /**
         * Keeps the bus registration in step with the activity: unregister on stop and register
         * again on start. The isRegistered checks keep a second register or unregister from
         * happening, since the constructor may already have registered.
         */
        private ActivityLifeCallback mActivityLifeCallback = new ActivityLifeCallback() {

            @Override
            public void onActivityStop() {
                if (mBus.isRegistered(Presenter.this)) {
                    mBus.unregister(Presenter.this);
                }
            }

            @Override
            public void onActivityStart() {
                if (!mBus.isRegistered(Presenter.this)) {
                    mBus.register(Presenter.this);
                }

            }
        };

        @Inject
        Presenter(@MainScope Flow flow, ActivityOwner activityOwner, ActionBarOwner actionBarOwner, UserManager userManager,
                  @MainScope NavigationDrawerOwner navigationDrawerOwner, @MainScope OnActivityResultOwner onActivityResultOwner,
                  @UserPreference GsonLocalSetting userProfile, NemoRemoteServiceManager remoteServiceManager,
                  EventBus busconstructor, Main.Presenter mainPresenter, BDILogs bdiLogs) {
            // Only activityOwner, userManager and navigationDrawerOwner go to FirstLevelPresenter;
            // userManager is not kept here.
            super(activityOwner, userManager, navigationDrawerOwner);
            this.mFlow = flow;
            this.mActivityOwner = activityOwner;
            this.mActionBarOwner = actionBarOwner;
            this.mNavigationDrawerOwner = navigationDrawerOwner;
            this.mRemoteServiceManager = remoteServiceManager;

            //로그 데이터 타입
            this.mBDILogs = bdiLogs;
            this.mBus = busconstructor;

            this.mOnActivityResultOwner = onActivityResultOwner;

            // Turns off the action bar overlay as soon as the presenter is built, before any view
            // loads.
            mainPresenter.setActionBarOverlay(false);

            // 단위 정보
            DocDataUserPreference userPreference = userProfile.get(DocDataUserPreference.class);
            // Requires a stored DocDataUserPreference, because its fields are read right away.
            mSymbolType = userPreference.symbolType;
            mIsImperial = userPreference.isImperial;

            // The presenter registers here as well as in onActivityStart, so events can arrive
            // before the activity's next start; the guard prevents a double registration.
            mActivityOwner.addActivityCallback(mActivityLifeCallback);
            if (!mBus.isRegistered(this)) {
                mBus.register(this);
            }

        }

        /**
         * Runs on every view load, so all of the setup below is reapplied each time.
         */
        @Override
        protected void onLoadSafely(Bundle savedInstanceState) {
            super.onLoadSafely(savedInstanceState);
            mBDILogs.viewStart("BDI_FunFit_NemoActiveLogScreen");

            // The drawer is locked closed at the start edge and its indicator is disabled, so the
            // drawer cannot be opened on this screen.
            mNavigationDrawerOwner.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, Gravity.START);
            mNavigationDrawerOwner.setDrawerIndicatorEnabled(false);
            mActionBarOwner.setUpButtonEnabled(false);
            mActionBarOwner.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
            mActionBarOwner.enableDisplayShow(ActionBarOwner.DisplayViewType.TitleViewType);

            mActivityOwner.getActivity().getResources();

            ActionBarOwner.Config config = new ActionBarOwner.Config.Builder(false, true,
                    "", -1)
                    .build();
            mActionBarOwner.setConfig(config);
            mActionBarOwner.setHomeAsUpIndicator(R.drawable.btn_actionbar_back);
            // 화면 전환시 activity 의 화면 방향을 풀 모드에서 세로 모드로 고정 시킨다.
            mActivityOwner.setActivityOrientation(Configuration.ORIENTATION_PORTRAIT);

            // Only android.R.id.home is handled. Any other item returns false, which leaves it to
            // other handlers.
            mActivityOwner.setMenuItemListener(new MenuItemListener() {
                @Override
                public boolean onOptionsItemSelected(MenuItem item) {
                    boolean handled = true;
                    int itemId = item.getItemId();
                    if (itemId == android.R.id.home) {
                        mFlow.replaceTo(new NemoMainScreen(true));
                    } else {
                        handled = false;
                    }
                    return handled;
                }
            });

            // Back always consumes the press and replaces the current screen with NemoMainScreen,
            // just as the home button does.
            mActivityOwner.setOnBackPressedListener(new ActivityOwner.BackPressedListener() {
                @Override
                public boolean onBackPressed() {
                    mFlow.replaceTo(new NemoMainScreen(true));
                    return true;
                }
            });
            // The ShareCard is rebuilt on every load with the current view, replacing any earlier
            // one.
            shareCard = new ShareCard(mActivityOwner, mActionBarOwner, mOnActivityResultOwner, getView(), mBDILogs);
            // The next line requires getActiveLog() and its docData and activeLogSummary chain to
            // be non-null, and the view to be a NemoActiveLogView.
            shareCard.setSymbolType(mSymbolType);
            ((NemoActiveLogView)getView()).initViews(mRemoteServiceManager.getActiveLog().docData.activeLogSummary.activeLogData);
        }

        /**
         * The activity callback is removed and the bus unregistered here, as the scope is gone.
         */
        @Override
        protected void onExitScope() {
            // This viewStop pairs with the viewStart in onLoadSafely.
            super.onExitScope();
            mBDILogs.viewStop("BDI_FunFit_NemoActiveLogScreen");

            mActivityOwner.removeActivityCallback(mActivityLifeCallback);
            if (mBus.isRegistered(this)) {
                mBus.unregister(this);
            }
        }

        /**
         * EventBus finds this public method by its onEvent name when the presenter registers. The
         * body is empty, so a posted PokeEvent is received and ignored.
         */
        public void onEvent(PokeEvent event) {
        }


        /**
         * Does nothing before the first onLoadSafely. Otherwise it forwards the arguments together
         * with the imperial flag that was read at construction.
         */
        public void openShareCard(SocialEventType type, String topText, String bottomText, int activyTime, float distance, String date) {
            if (shareCard != null) {
                shareCard.openShareCard(type, topText, bottomText, activyTime, distance, date, mIsImperial);
            }
        }
    }
}
