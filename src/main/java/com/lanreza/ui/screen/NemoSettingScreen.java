/*
 * Defines the settings screen as a Mortar blueprint whose Dagger module lets NemoSettingView be
 * injected and whose Presenter drives the screen. When the scope loads, the presenter locks the
 * navigation drawer, sets the action bar config and back indicator, forces portrait, and routes
 * the home button and the back key to the main screen. goBack can upload the stored user
 * preference document before returning to the main screen. updateProfile forwards a profile to the
 * API service manager that CachedLocalData holds.
 */
package com.lanreza.ui.screen;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.MenuItem;

import com.aiqidi.nemo.R;
import com.lanreza.bdilogger.BDILogs;
import com.lanreza.data.CachedLocalData;
import com.lanreza.data.api.model.event.EventDocument;
import com.lanreza.data.api.model.event.profile.DocDataUserPreference;
import com.lanreza.ui.view.NemoSettingView;
import com.valdato.data.UserManager;
import com.valdato.data.api.ApiRequest;
import com.valdato.data.api.model.user.User;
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

import javax.inject.Inject;
import javax.inject.Singleton;

import mortar.Blueprint;

import rx.Observer;

import timber.log.Timber;

@Layout(R.layout.nemo_settings)
public class NemoSettingScreen implements Blueprint {

  @Override
  public String getMortarScopeName() {
    // The scope name is the runtime class name, so every instance of this blueprint resolves to
    // the same scope name; a subclass would get its own.
    return getClass().getName();
  }

  @Override
  public Object getDaggerModule() {
    // A new, empty module on each call; with complete = false it relies on the enclosing graph for
    // NemoSettingView's dependencies.
    return new Module();
  }

  /**
   * Singleton within the graph that owns this binding, so the view's injection receives the shared
   * presenter.
   */
  @Singleton
  public static class Presenter extends FirstLevelPresenter<NemoSettingView> {
    private final Flow mFlow;
    private final ActivityOwner mActivityOwner;
    private final ActionBarOwner mActionBarOwner;
    private NavigationDrawerOwner mNavigationDrawerOwner;
    private final CachedLocalData mCachedLocalData;
    private final BDILogs mBDILogs;
    private GsonLocalSetting mUserGsonSetting;

    @Inject Presenter(@MainScope Flow flow, ActivityOwner activityOwner, ActionBarOwner actionBarOwner,
        UserManager userManager, CachedLocalData cachedLocalData,
        @UserPreference GsonLocalSetting userGsonSetting,
        @MainScope NavigationDrawerOwner navigationDrawerOwner, Main.Presenter mainPresenter,
        BDILogs bdiLogs) {
      // Only three of the dependencies go to the base class; the rest are kept in fields here.
      super(activityOwner, userManager, navigationDrawerOwner);
      mBDILogs = bdiLogs;
      mFlow = flow;
      mActivityOwner = activityOwner;
      mActionBarOwner = actionBarOwner;
      mNavigationDrawerOwner = navigationDrawerOwner;
      mCachedLocalData = cachedLocalData;
      mUserGsonSetting = userGsonSetting;
      // Side effect at construction time: the main presenter's action bar overlay is turned off as
      // soon as this presenter is built, before any load.
      mainPresenter.setActionBarOverlay(false);
    }

    @Override
    protected void onLoadSafely(Bundle savedInstanceState) {
      super.onLoadSafely(savedInstanceState);
      mBDILogs.viewStart("BDI_FunFit_NemoSettingScreen");

      // The drawer is locked closed from the start edge and its indicator hidden, so only the back
      // indicator set below shows in the action bar.
      mNavigationDrawerOwner.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, Gravity.START);
      mNavigationDrawerOwner.setDrawerIndicatorEnabled(false);
      mActionBarOwner.enableDisplayShow(ActionBarOwner.DisplayViewType.TitleViewType);
      ActionBarOwner.Config config = new ActionBarOwner.Config.Builder(false, true, "", -1).build();
      mActionBarOwner.setConfig(config);
      mActionBarOwner.setHomeAsUpIndicator(R.drawable.btn_actionbar_back);

      mActivityOwner.setActivityOrientation(
          ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
      mActivityOwner.setMenuItemListener(new MenuItemListener() {
        // Only the home (up) item is consumed; any other item returns false so it passes on. Up
        // goes to NemoMainScreen(false), while the back key uses the no-argument constructor.
        @Override public boolean onOptionsItemSelected(MenuItem item) {
          boolean handled = false;
          if (item.getItemId() == android.R.id.home) {
            mFlow.replaceTo(new NemoMainScreen(false));
            handled = true;
          }
          return handled;
        }
      });
      mActivityOwner.setOnBackPressedListener(new ActivityOwner.BackPressedListener() {
        @Override public boolean onBackPressed() {
          // Always returns true, so the activity's default back handling never runs while this
          // listener is installed.
          mFlow.replaceTo(new NemoMainScreen());
          return true;
        }
      });
    }

    @Override
    protected void onExitScope() {
      // Closes the view log opened in onLoadSafely before the base teardown runs.
      mBDILogs.viewStop("BDI_FunFit_NemoSettingScreen");
      super.onExitScope();
    }

    /**
     * When userSettingChanged is true, the DocDataUserPreference stored in the user
     * GsonLocalSetting is converted to an event document and sent as a replace request observed by
     * documentObserver. Navigation to the main screen follows at once and does not wait for the
     * upload.
     */
    public void goBack(boolean userSettingChanged) {
      if (userSettingChanged) {
        DocDataUserPreference newData =
            mUserGsonSetting.get(DocDataUserPreference.class);
        mCachedLocalData.getApiServiceManager()
            .execute(new ApiRequest.BasicReplaceBuilder().addDocument(newData.toEventDocument())
                .setObserver(documentObserver)
                .build());
      }
      mFlow.replaceTo(new NemoMainScreen());
    }

    public void invalidatePowerSaver() {
    }

    public void updateProfile(User.InternalProfile profile) {
      // Delegates straight to the API service manager; no result is observed here.
      mCachedLocalData.getApiServiceManager().updateProfile(profile);
    }

    /**
     * Upload outcomes are only logged at debug level; nothing is shown to the user and nothing is
     * retried.
     */
    private Observer<EventDocument> documentObserver = new Observer<EventDocument>() {
      @Override public void onCompleted() {
        Timber.d("NemoSettingScreen(): upload profile successfully");

      }

      @Override public void onError(Throwable e) {
        Timber.d("NemoSettingScreen(): upload profile failed %s", e.getMessage());
      }

      @Override public void onNext(EventDocument eventDocument) {
      }
    };
  }

  /**
   * Declares NemoSettingView as an injection target; complete = false allows its bindings to come
   * from the enclosing graph.
   */
  @dagger.Module(injects = NemoSettingView.class, complete = false) static class Module {
  }
}
