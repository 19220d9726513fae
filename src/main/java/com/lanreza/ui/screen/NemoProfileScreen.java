/*
 * Drives the profile setup and edit screen: Mortar builds its scope from the class name and Dagger
 * module, and a singleton Presenter configures the action bar, navigation drawer and back handling
 * once the view loads. When first setup is not yet complete and the user is not in single mode, it
 * pulls four remote documents (profile, display, today and active log) and tracks each in a
 * DocSyncState. Only after all four have left SYNCING does it either clear the view's sync
 * indicator or show a retry/logout popup. updateUserPreference stores edited preferences locally,
 * uploads them, and on the first save also seeds instruction flags, the symbol document and the
 * active record preference.
 */
package com.lanreza.ui.screen;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;

import com.aiqidi.nemo.R;
import com.lanreza.analysis.AnalysisMode;
import com.lanreza.bdilogger.BDILogs;
import com.lanreza.data.ApiServiceManager;
import com.lanreza.data.CachedLocalData;
import com.lanreza.data.ConnectionStatusCode;
import com.lanreza.data.api.model.event.EventDocument;
import com.lanreza.data.api.model.event.RemoteEventDocument;
import com.lanreza.data.api.model.event.profile.DocDataDisplayPreference;
import com.lanreza.data.api.model.event.profile.DocDataUserPreference;
import com.lanreza.data.event.RemoteServerStateEvent;
import com.lanreza.data.social.ActiveRecordPreference;
import com.lanreza.data.symbol.DocDataSymbolPreference;
import com.lanreza.data.symbol.SymbolGroupManager;
import com.lanreza.data.symbol.SymbolProfile;
import com.lanreza.data.util.DocUtil;
import com.lanreza.service.ChartInstruction;
import com.lanreza.service.MainInstruction;
import com.lanreza.service.WidgetInstruction;
import com.lanreza.service.data.ActiveResultCalculator;
import com.lanreza.service.ipc.INemoObserver;
import com.lanreza.service.ipc.NemoRemoteServiceManager;
import com.lanreza.service.ipc.ServiceState;
import com.lanreza.ui.view.NemoProfileListView;
import com.lanreza.ui.view.NemoProfileView;
import com.lanreza.ui.view.card.AnimalCard;
import com.valdato.data.UserManager;
import com.valdato.data.api.ApiRequest;
import com.valdato.data.api.model.user.User;
import com.valdato.data.prefs.BooleanLocalSetting;
import com.valdato.data.prefs.GsonLocalSetting;
import com.valdato.data.prefs.LongLocalSetting;
import com.valdato.service.LocalUserProfile;
import com.valdato.service.OldestTime;
import com.valdato.service.UserPreference;
import com.valdato.service.localserver.LocalServerControllerService;
import com.valdato.ui.android.ActionBarOwner;
import com.valdato.ui.android.ActivityLifeCallback;
import com.valdato.ui.android.ActivityOwner;
import com.valdato.ui.android.MenuItemListener;
import com.valdato.ui.android.NavigationDrawerOwner;
import com.valdato.ui.core.Main;
import com.valdato.ui.core.MainScope;
import com.valdato.ui.onboarding.CompletedFirstSetting;
import com.valdato.ui.screen.FirstLevelPresenter;
import com.valdato.ui.view.popup.PopupType;
import com.valdato.ui.view.popup.PopupUtil;
import com.valdato.util.UserAccountData;

import de.greenrobot.event.EventBus;

import flow.Flow;
import flow.Layout;

import javax.inject.Inject;
import javax.inject.Singleton;

import mortar.Blueprint;

import rx.Observer;

import timber.log.Timber;

@Layout(R.layout.nemo_profile)
public class NemoProfileScreen implements Blueprint {
  /**
   * Shared static view that this class only detaches and clears; on activity stop it is removed
   * from the window manager and reset to null.
   */
  public static View cachedView = null;
    @Override
    public String getMortarScopeName() {
        // Every instance returns the same class name, so they all map to one Mortar scope.
        return getClass().getName();
    }

    @Override
    public Object getDaggerModule() {
        // A new module instance is created on each call; it holds no state.
        return new Module();
    }
    /**
     * complete = false lets the module leave its dependencies unresolved here, since they come
     * from the enclosing scope's graph rather than from this module.
     */
    @dagger.Module(
            injects = {
                    NemoProfileView.class,
                    NemoProfileListView.class
            },
            complete = false
    )
    static class Module {

    }
    /**
     * One Presenter per graph, so onLoadSafely may run several times on the same object; the
     * registration and listener steps below are written with that in mind.
     */
    @Singleton
    public static class Presenter extends FirstLevelPresenter<NemoProfileView> {

        private final Flow mFlow;
        private final ActivityOwner mActivityOwner;
        private final ActionBarOwner mActionBarOwner;
      private final CachedLocalData mCachedLocalData;
        private NavigationDrawerOwner mNavigationDrawerOwner;
        private GsonLocalSetting mUserPreferenceSetting;
        private BooleanLocalSetting mCompletedSetting;
        private LongLocalSetting mOldestTimeSetting;
      private final EventBus mBus;
      private final BDILogs mBDILogs;
      private GsonLocalSetting mSymbolSetting;
      private final UserAccountData mUserAccountData;
      private ActiveResultCalculator mCalculator;
      private AnimalCard mAnimalCard;
      /**
       * Numeric user id read from the stored profile in the constructor; it stays 0 when no user
       * is stored, and it is sent with logout messages.
       */
      private long mGuid;
      /**
       * Each of the four remote documents starts as SYNCING; checkDocSyncReady waits until none is
       * SYNCING.
       */
      private DocSyncState mRemoteProfileSyncState = DocSyncState.SYNCING;
      private DocSyncState mRemoteDisplaySyncState = DocSyncState.SYNCING;
      private DocSyncState mRemoteTodaySyncState = DocSyncState.SYNCING;
      private DocSyncState mRemoteActiveLogSyncState = DocSyncState.SYNCING;

      private final NemoRemoteServiceManager mRemoteServiceManager;
      private final BooleanLocalSetting mInstructionSetting;
      private final BooleanLocalSetting mLineChartInstructionSetting;
      private final BooleanLocalSetting mWidgetInstructionSetting;
        @Inject
        Presenter(@MainScope Flow flow, ActivityOwner activityOwner,
                  ActionBarOwner actionBarOwner,
                  UserManager userManager,
                  @MainScope NavigationDrawerOwner navigationDrawerOwner,
                  CachedLocalData cachedLocalData,
                  @UserPreference GsonLocalSetting userPreferenceSetting,
                  @CompletedFirstSetting BooleanLocalSetting completedSetting,
                  @OldestTime LongLocalSetting oldestTimeSetting,
                  @LocalUserProfile GsonLocalSetting userProfile,
                  @SymbolProfile GsonLocalSetting symbolProfile,
                  @MainInstruction BooleanLocalSetting instructionSetting,
                  @ChartInstruction BooleanLocalSetting lineChartInstructionSetting,
                  @WidgetInstruction BooleanLocalSetting widgetInstructionSetting,
                  EventBus bus,
                  BDILogs BDILogs,
                  ActiveResultCalculator calculator,
                  Main.Presenter mainPresenter, UserAccountData userAccountData,
                  NemoRemoteServiceManager remoteServiceManager) {
            // The base presenter receives the activity, user and drawer owners; mUserManager used
            // later comes from it.
            super(activityOwner, userManager, navigationDrawerOwner);
            mFlow = flow;
            mActivityOwner = activityOwner;
            mActionBarOwner = actionBarOwner;
            mCachedLocalData = cachedLocalData;
            mUserPreferenceSetting = userPreferenceSetting;
            mNavigationDrawerOwner = navigationDrawerOwner;
            mCompletedSetting = completedSetting;
            mSymbolSetting = symbolProfile;
            mCalculator = calculator;
            mOldestTimeSetting = oldestTimeSetting;
            mBus = bus;
            mBDILogs = BDILogs;
            mUserAccountData = userAccountData;
            mRemoteServiceManager = remoteServiceManager;
            mInstructionSetting = instructionSetting;
            mLineChartInstructionSetting = lineChartInstructionSetting;
            mWidgetInstructionSetting = widgetInstructionSetting;
          // Turns off the action bar overlay so the profile layout sits below the bar.
          mainPresenter.setActionBarOverlay(false);
            // A missing stored user leaves mGuid at its default of 0.
            User user = userProfile.get(User.class);
            if(user != null){
              mGuid = user.guid;
            }
            // When no symbol preference exists, a default one is saved now; the first-save path in
            // updateUserPreference reads this setting and converts it to a document without a null
            // check.
            DocDataSymbolPreference symbolPrefs = mSymbolSetting.get(DocDataSymbolPreference.class);
            if(symbolPrefs == null){
              DocDataSymbolPreference defaultSymbolPrefs = new DocDataSymbolPreference();
              mSymbolSetting.setGsonString(defaultSymbolPrefs);
            }

        }

        @Override
        protected void onLoadSafely(Bundle savedInstanceState) {
            // The base class runs first; the view-start log here is paired with viewStop in
            // onExitScope.
            super.onLoadSafely(savedInstanceState);
          mBDILogs.viewStart("BDI_FunFit_NemoProfileScreen");
          // The lifecycle callback added here is removed in onExitScope, so each load/exit pair
          // adds and removes it once.
          mActivityOwner.addActivityCallback(mActivityLifeCallback);
            NemoProfileView view = getView();
            // Missing stored preferences fall back to a fresh default object; it is only shown,
            // and is saved only in the single-mode branch below.
            DocDataUserPreference userPrefs = mUserPreferenceSetting.get(DocDataUserPreference.class);
            if(userPrefs == null){
                userPrefs = new DocDataUserPreference();
            }
          // An invalid symbol value is replaced with a random symbol from the NORMAL group before
          // the profile is shown.
          if (!SymbolGroupManager.isLegalSymbol(userPrefs.symbolType)) {
            userPrefs.symbolType =
                SymbolGroupManager.getRandomSymbol(SymbolGroupManager.DefaultGroupID.NORMAL);
          }
            view.setListProfile(userPrefs);

          // Guarded because the singleton can be loaded again while still registered; registering
          // twice would raise an error from EventBus.
          if (!mBus.isRegistered(this)) {
            mBus.register(this);
          }
          // The animal card is rebuilt on every load so it is bound to the current view;
          // openAnimalCard does nothing until this runs.
          mAnimalCard = new AnimalCard(mActivityOwner, mActionBarOwner, view);

          mNavigationDrawerOwner.setDrawerIndicatorEnabled(false);
          // The drawer is closed and locked after a 300 ms delay rather than at once, so the close
          // runs after the view has been laid out.
          view.postDelayed(new Runnable() {
            @Override public void run() {
              mNavigationDrawerOwner.closeDrawer(Gravity.START);
              mNavigationDrawerOwner.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED,
                  Gravity.START);
            }
          }, 300);

          mActionBarOwner.setUpButtonEnabled(false);
          mActionBarOwner.setNavigationMode(0);
          mActionBarOwner.enableDisplayShow(ActionBarOwner.DisplayViewType.TitleViewType);

          // The screen is forced to portrait.
          mActivityOwner.setActivityOrientation(Configuration.ORIENTATION_PORTRAIT);

          // First-time setup path: no up button, no title config, and a remote sync unless the
          // user is in single mode.
          if(mCompletedSetting.isFalse()){
            ActionBarOwner.Config config = new ActionBarOwner.Config.Builder(false,false, "",-1).build();
            mActionBarOwner.setConfig(config);

            // Waits for the local server to report healthy, passing 5 as the wait argument.
            LocalServerControllerService.waitToHealth(mBus, 5);

            // Sets all four states to SYNCING so a repeated first-time load starts a full sync
            // again.
            initialSyncConfig();
            Timber.d("start to load remote profile doc!");
            if(!mUserManager.isInSingleMode()) {
              // The view shows a syncing state until checkDocSyncReady clears it.
              startSyncDocument();
              view.setSyncState(true);
            }else {
              // In single mode no remote data is fetched, so the local or default preferences are
              // saved right away and shown again on the UI thread.
              mUserPreferenceSetting.setGsonString(userPrefs);
              final DocDataUserPreference preference = userPrefs;
              mActivityOwner.getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                  NemoProfileView view = getView();
                  view.setListProfile(preference);
                }
              });
            }
            // During first setup, back leaves the app to the home launcher instead of going to
            // another screen.
            mActivityOwner.setOnBackPressedListener(new ActivityOwner.BackPressedListener() {
              @Override public boolean onBackPressed() {
                mActivityOwner.goHomeLauncher();
                return true;
              }
            });
          }else{
            // Edit path after setup: the second flag enables the up button, and both up and back
            // replace the stack with the main screen.
            ActionBarOwner.Config config = new ActionBarOwner.Config.Builder(false,true, "",-1).build();
            mActionBarOwner.setConfig(config);
            mActionBarOwner.setHomeAsUpIndicator(R.drawable.btn_actionbar_back);
            mActivityOwner.setMenuItemListener(new MenuItemListener() {
              @Override
              public boolean onOptionsItemSelected(MenuItem item) {
                boolean handled = false;
                if (item.getItemId() == android.R.id.home) {
                  // The up button uses the NemoMainScreen constructor with false, while back uses
                  // the no-argument constructor.
                  mFlow.replaceTo(new NemoMainScreen(false));
                  handled = true;
                }
                return handled;
              }
            });
            mActivityOwner.setOnBackPressedListener(new ActivityOwner.BackPressedListener() {
              @Override public boolean onBackPressed() {
                mFlow.replaceTo(new NemoMainScreen());
                return true;
              }
            });
          }
        }

      @Override
      protected void onExitScope() {
        // Undoes what onLoadSafely set up: stops the view log, removes the lifecycle callback and
        // unregisters from the bus.
        super.onExitScope();
        mBDILogs.viewStop("BDI_FunFit_NemoProfileScreen");
        mActivityOwner.removeActivityCallback(mActivityLifeCallback);
        if (mBus.isRegistered(this)) {
          mBus.unregister(this);
        }
      }

      private ActivityLifeCallback mActivityLifeCallback = new ActivityLifeCallback(){
        @Override
        public void onActivityStop(){
          // removeViewImmediate throws IllegalArgumentException when the view is not attached; the
          // exception is ignored and the reference is cleared either way.
          if(cachedView!=null){
            WindowManager wm = mActivityOwner.getActivity().getWindowManager();
            try{
              wm.removeViewImmediate(cachedView);
              mBDILogs.viewStop("BDI_FunFit_NemoProfileScreen_NumberPicker");
            }catch(IllegalArgumentException e){
            }
            cachedView = null;
          }
        }
      };

      /**
       * Puts all four documents back to SYNCING, including ones that already succeeded or were not
       * found.
       */
      private void initialSyncConfig(){
        mRemoteProfileSyncState = DocSyncState.SYNCING;
        mRemoteDisplaySyncState = DocSyncState.SYNCING;
        mRemoteTodaySyncState = DocSyncState.SYNCING;
        mRemoteActiveLogSyncState = DocSyncState.SYNCING;
      }

      /**
       * Resets only failed documents; for example, with profile SUCCESS, display NO_DOC, today
       * FAIL and active log SUCCESS, only today goes back to SYNCING, so a retry fetches just that
       * document.
       */
      private void resetSyncState(){
        if(mRemoteProfileSyncState == DocSyncState.SYNC_DONE_FAIL){
          mRemoteProfileSyncState = DocSyncState.SYNCING;
        }
        if(mRemoteDisplaySyncState == DocSyncState.SYNC_DONE_FAIL){
          mRemoteDisplaySyncState = DocSyncState.SYNCING;
        }
        if(mRemoteTodaySyncState == DocSyncState.SYNC_DONE_FAIL){
          mRemoteTodaySyncState = DocSyncState.SYNCING;
        }
        if(mRemoteActiveLogSyncState == DocSyncState.SYNC_DONE_FAIL){
          mRemoteActiveLogSyncState = DocSyncState.SYNCING;
        }
      }

      /**
       * Requests only the documents still in SYNCING; profile and display go through the API
       * service with a 15000 ms timeout.
       */
      private void startSyncDocument(){
        if(mRemoteProfileSyncState == DocSyncState.SYNCING) {
          mCachedLocalData.getApiServiceManager().execute(new ApiRequest.Builder(ApiRequest.ApiType.GET_REMOTE)
              .setDockey(DocUtil.getProfileDocKey())
              .setObserver(mGetRemoteProfileDocObserver)
              .setTimeout(15000).build());
        }
        if(mRemoteDisplaySyncState == DocSyncState.SYNCING) {
          mCachedLocalData.getApiServiceManager().execute(new ApiRequest.Builder(ApiRequest.ApiType.GET_REMOTE)
              .setDockey(DocUtil.getDisplayDocKey())
              .setObserver(mGetRemoteDisplayDocObserver)
              .setTimeout(15000).build());
        }
        // Today and active log need the remote service; when it is not connected they stay SYNCING
        // until onEvent sees a CONNECTED state and requests them.
        if(mRemoteServiceManager.isConnected()){
          if(mRemoteTodaySyncState == DocSyncState.SYNCING) {
            mRemoteServiceManager.syncCloudTodayDoc(mGetRemoteTodayDoc, 15000);
          }
          if(mRemoteActiveLogSyncState == DocSyncState.SYNCING) {
            mRemoteServiceManager.syncCloudActiveLog(mGetRemoteActiveLogDoc, 15000);
          }
        }
      }

      /**
       * Called by each of the four callbacks and does nothing until the last one arrives; because
       * callbacks may come from other threads, all UI work is posted to the UI thread.
       */
      private void checkDocSyncReady(){
        if(mRemoteProfileSyncState != DocSyncState.SYNCING && mRemoteDisplaySyncState != DocSyncState.SYNCING &&
            mRemoteTodaySyncState != DocSyncState.SYNCING && mRemoteActiveLogSyncState != DocSyncState.SYNCING){
          Timber.d("checkDocSyncReady,mRemoteProfileSyncState = " + mRemoteProfileSyncState
            + ", mRemoteDisplaySyncState = " + mRemoteDisplaySyncState
            + ", mRemoteTodaySyncState = " + mRemoteTodaySyncState
            + ", mRemoteActiveLogSyncState = " + mRemoteActiveLogSyncState);
          // Any single FAIL shows the popup; NO_DOC counts as finished without error.
          if (mRemoteProfileSyncState == DocSyncState.SYNC_DONE_FAIL ||
              mRemoteDisplaySyncState == DocSyncState.SYNC_DONE_FAIL ||
              mRemoteTodaySyncState == DocSyncState.SYNC_DONE_FAIL ||
              mRemoteActiveLogSyncState == DocSyncState.SYNC_DONE_FAIL) {
            OnClickListener laterListener = new OnClickListener() {
              @Override public void onClick(View view) {
                // Later logs the user out, passing true and false to the logout call.
                mUserAccountData.logout(mFlow, true, false);
              }
            };
            OnClickListener retryListener = new OnClickListener() {
              @Override public void onClick(View view) {
                // Retry refetches only the failed documents; their callbacks will call this method
                // again.
                resetSyncState();
                startSyncDocument();
              }
            };
            mActivityOwner.getActivity().runOnUiThread(new Runnable() {
              @Override
              public void run() {
                PopupUtil.showPopup(getView().getContext(), PopupType.SYNC_FAIL, laterListener, retryListener);
              }
            });
          }else{
            mActivityOwner.getActivity().runOnUiThread(new Runnable() {
              @Override
              public void run() {
                NemoProfileView view = getView();
                view.setSyncState(false);
              }
            });
          }
        }
      }

      private Observer<RemoteEventDocument> mGetRemoteProfileDocObserver = new Observer<RemoteEventDocument>() {
        @Override
        public void onCompleted() {
          Timber.d("NemoProfileScreen(): load profile completed");
          // Completion marks success; a stream that errors goes to onError instead, so the state
          // is set once per request.
          mRemoteProfileSyncState = DocSyncState.SYNC_DONE_SUCCESS;
          checkDocSyncReady();
        }

        @Override
        public void onError(Throwable e) {
          Timber.d(e, "NemoProfileScreen(): ApiError in profile doc , error = " + e);
          // A document-not-found error becomes NO_DOC, which updateUserPreference uses later to
          // skip turning on instruction flags.
          if (ApiServiceManager.isDocNotFound(e)) {
            mRemoteProfileSyncState = DocSyncState.SYNC_DONE_NO_DOC;
          } else {
            mRemoteProfileSyncState = DocSyncState.SYNC_DONE_FAIL;
          }
          checkDocSyncReady();
        }

        @Override
        public void onNext(final RemoteEventDocument event) {
          // Merges the remote profile with the local one; a null remote profile leaves everything
          // unchanged.
          final DocDataUserPreference prefsRemote = event.docData.profile;
          DocDataUserPreference storedPrefs = mUserPreferenceSetting.get(DocDataUserPreference.class);
          final DocDataUserPreference prefsLocal =
              storedPrefs != null ? storedPrefs : new DocDataUserPreference();
          if (prefsRemote != null) {
            // A non-empty remote device id that differs from the local one means the account is in
            // use on another device, so the user must choose before anything is stored.
            if(prefsRemote.loginDeviceId != null && !prefsRemote.loginDeviceId.isEmpty()
                && !prefsRemote.loginDeviceId.equals(prefsLocal.loginDeviceId)) {
              Timber.d("Login on multiple devices, local devId:%s, remote devId:%s",
                  prefsLocal.loginDeviceId, prefsRemote.loginDeviceId);
              OnClickListener confirmListener = new OnClickListener() {
                @Override
                public void onClick(View v) {
                  // Confirm keeps this device's id in the remote profile, sends a logout message
                  // for the other device, and then stores and shows the remote profile.
                  prefsRemote.loginDeviceId = prefsLocal.loginDeviceId;
                  mCachedLocalData.getApiServiceManager().sendLogoutMeaage(String.valueOf(mGuid), prefsLocal.loginDeviceId);
                  mUserPreferenceSetting.setGsonString(prefsRemote);
                  Timber.d("NemoProfileScreen(): load profile height = " + prefsRemote.getLatestHeight());
                  // The remote oldest timestamp is taken only when it is non-zero and either
                  // earlier than the stored value or nothing is stored; for example, stored 1000
                  // and remote 800 becomes 800, while remote 1200 or 0 is ignored.
                  if(prefsRemote.oldestDocTimeStamp != 0 && (prefsRemote.oldestDocTimeStamp < mOldestTimeSetting.get() || !mOldestTimeSetting.isSet()))
                  {
                    Timber.d("Update oldest timestamp %d from doc!", prefsRemote.oldestDocTimeStamp);
                    mOldestTimeSetting.set(prefsRemote.oldestDocTimeStamp);
                  }
                  mActivityOwner.getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                      NemoProfileView view = getView();
                      view.setListProfile(prefsRemote);
                    }
                  });
                }
              };
              OnClickListener cancelListener = new OnClickListener() {
                @Override
                public void onClick(View v) {
                  // Cancel logs out with both flags true.
                  mUserAccountData.logout(mFlow, true, true);
                }
              };
              mActivityOwner.getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                  // Listener order is cancel then confirm, matching the order in which PopupUtil
                  // takes them for ACCOUNT_OCCUPY.
                  PopupUtil.showPopup(getView().getContext(), PopupType.ACCOUNT_OCCUPY, cancelListener, confirmListener);
                }
              });
            }
            else
            {
              // Without a device conflict, the remote profile is stored but keeps the local device
              // id, name, avatar, cover and email.
              prefsRemote.loginDeviceId = prefsLocal.loginDeviceId;
              prefsRemote.userName = prefsLocal.userName;
              prefsRemote.avatarCoverUrl = prefsLocal.avatarCoverUrl;
              prefsRemote.avatarUrl = prefsLocal.avatarUrl;
              prefsRemote.email = prefsLocal.email;
              mCachedLocalData.getApiServiceManager().sendLogoutMeaage(String.valueOf(mGuid), prefsLocal.loginDeviceId);
              mUserPreferenceSetting.setGsonString(prefsRemote);
              Timber.d("NemoProfileScreen(): load profile height = " + prefsRemote.getLatestHeight());
              // Here an unset setting always takes the remote value, zero included; when a value
              // is set, the remote one must be non-zero and earlier.
              if((prefsRemote.oldestDocTimeStamp != 0 && prefsRemote.oldestDocTimeStamp < mOldestTimeSetting.get()) || !mOldestTimeSetting.isSet())
              {
                Timber.d("Update oldest timestamp %d from doc!", prefsRemote.oldestDocTimeStamp);
                mOldestTimeSetting.set(prefsRemote.oldestDocTimeStamp);
              }
              mActivityOwner.getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                  NemoProfileView view = getView();
                  view.setListProfile(prefsRemote);
                }
              });
            }
          }
        }
      };

      private Observer<RemoteEventDocument> mGetRemoteDisplayDocObserver = new Observer<RemoteEventDocument>() {
        @Override
        public void onCompleted() {
          Timber.d("NemoProfileScreen(): load display completed");
          mRemoteDisplaySyncState = DocSyncState.SYNC_DONE_SUCCESS;
          checkDocSyncReady();
        }

        @Override
        public void onError(Throwable e) {
          Timber.d(e, "NemoProfileScreen(): ApiError in display doc , error = " + e);
          if (ApiServiceManager.isDocNotFound(e)) {
            mRemoteDisplaySyncState = DocSyncState.SYNC_DONE_NO_DOC;
          } else {
            mRemoteDisplaySyncState = DocSyncState.SYNC_DONE_FAIL;
          }
          checkDocSyncReady();
        }

        @Override
        public void onNext(final RemoteEventDocument event) {
          final DocDataDisplayPreference remoteGridData = event.docData.display;
          // Display preferences are passed straight to the remote service manager and not stored
          // here.
          mRemoteServiceManager.setDisplayPreference(remoteGridData);
        }
      };
      /**
       * A binder callback from the remote service; statuses other than SUCCESS and DOC_NOT_FOUND
       * count as failure.
       */
      private INemoObserver.Stub mGetRemoteTodayDoc = new INemoObserver.Stub() {
        @Override
        public void onFinished(int statusCode) {
          ConnectionStatusCode status = ConnectionStatusCode.get(statusCode);
          switch (status) {
            case SUCCESS:
              Timber.d("NemoProfileScreen(): load today completed");
              mRemoteTodaySyncState = DocSyncState.SYNC_DONE_SUCCESS;
              break;
            case DOC_NOT_FOUND:
              Timber.d("NemoProfileScreen(): couldn't find today doc");
              mRemoteTodaySyncState = DocSyncState.SYNC_DONE_NO_DOC;
              break;
            default:
              Timber.d("NemoProfileScreen(): load today error");
              mRemoteTodaySyncState = DocSyncState.SYNC_DONE_FAIL;
              break;
          }
          checkDocSyncReady();
        }
      };
      /**
       * Same mapping as the today callback, applied to the active log state.
       */
      private INemoObserver.Stub mGetRemoteActiveLogDoc = new INemoObserver.Stub() {
        @Override
        public void onFinished(int statusCode) {
          ConnectionStatusCode status = ConnectionStatusCode.get(statusCode);
          switch (status) {
            case SUCCESS:
              Timber.d("NemoProfileScreen(): load active log completed");
              mRemoteActiveLogSyncState = DocSyncState.SYNC_DONE_SUCCESS;
              break;
            case DOC_NOT_FOUND:
              Timber.d("NemoProfileScreen(): couldn't find active log");
              mRemoteActiveLogSyncState = DocSyncState.SYNC_DONE_NO_DOC;
              break;
            default:
              Timber.d("NemoProfileScreen(): load today error");
              mRemoteActiveLogSyncState = DocSyncState.SYNC_DONE_FAIL;
              break;
          }
          checkDocSyncReady();
        }
      };
        public void updateUserPreference(DocDataUserPreference newData){
          // Keeps the earliest known timestamp; for example, with 1000 stored, a new value of 0 or
          // 1500 becomes 1000, while 800 is kept.
          if(newData.oldestDocTimeStamp == 0 || newData.oldestDocTimeStamp > mOldestTimeSetting.get())
          {
            newData.oldestDocTimeStamp = mOldestTimeSetting.get();
          }

          Timber.d("updateUserPreference deviceId:%s", newData.loginDeviceId);
          DocDataUserPreference oldData = mUserPreferenceSetting.get(DocDataUserPreference.class);

          // The profile with share flag and symbol is sent when there was no previous data, the
          // symbol changed, or first setup is not yet done.
          if (oldData == null || oldData.symbolType != newData.symbolType || !mCompletedSetting.get()) {
            User.InternalProfile profile = new User.InternalProfile(newData.isShareFriends, newData.symbolType);
            mCachedLocalData.getApiServiceManager().updateProfile(profile);
          }
          // symbolType packs the group in the high bits and the index in the low bits; shift and
          // mask split them to pick the drawer icon.
          int symbolGroup = (newData.symbolType >> SymbolGroupManager.MAX_SYMBOLS_BIT_COUNT);
          int symbolType = (newData.symbolType & SymbolGroupManager.MAX_SYMBOLS_IN_GROUP);
          mNavigationDrawerOwner.updateDrawerUserIcon(SymbolGroupManager.getSymbolHead(symbolGroup, symbolType));

          // The BDI log compares against the old data, so it must run before the new data
          // overwrites the stored setting.
          newData.uploadBDILog(mBDILogs, oldData);
          mUserPreferenceSetting.setGsonString(newData);
          mCalculator.updateUserPreference(newData);
          // Uploads the new preferences as a replace request, retried up to 2 times;
          // documentObserver only logs the result.
          mCachedLocalData.getApiServiceManager().execute(new ApiRequest.Builder(ApiRequest.ApiType.REPLACE)
              .setObserver(documentObserver)
              .addDocument(newData.toEventDocument())
              .setRetry(2).build());
          // First-save block; it reads mCompletedSetting before the final line sets it to true.
          if (!mCompletedSetting.get()) {
            // Instruction flags are turned on only for non-single-mode users whose remote profile
            // existed.
            if (!mUserManager.isInSingleMode() && mRemoteProfileSyncState != DocSyncState.SYNC_DONE_NO_DOC) {
              mInstructionSetting.set(true);
              mLineChartInstructionSetting.set(true);
              mWidgetInstructionSetting.set(true);
            }
            if(mUserManager.isInSingleMode()){
              mBDILogs.sendLog("BDI_FunFit_UserManager",
                "UploadLoginMode", "Guest", null, null);
            }else {
              mBDILogs.sendLog("BDI_FunFit_UserManager",
                "UploadLoginMode", mUserManager.getLoginType().toBDIString(), null, null);
            }

            // Uploads the symbol document that the constructor made sure exists.
            mCachedLocalData.getApiServiceManager().execute(new ApiRequest.BasicReplaceBuilder()
                .addDocument(mSymbolSetting.get(DocDataSymbolPreference.class).toEventDocument())
                .setObserver(docSymbolsObserver).build());
            ActiveRecordPreference recordPreference = mRemoteServiceManager.getActiveRecordPreference();
            // Seeds the active record preference with the total-step best record and last record
            // time from the new profile.
            recordPreference.setLastRecord(AnalysisMode.TOTAL_STEP, newData.bestRecord.get(AnalysisMode.TOTAL_STEP.getValue()));
            recordPreference.setLastRecordTime(newData.lastRecordTime);
            mRemoteServiceManager.setActiveRecordPreference(recordPreference);
          }
          // Marks setup as complete on every save, so later loads take the edit path.
          mCompletedSetting.set(true);
        }

      public void exit() {
          // Leaves the screen by replacing the stack with the main screen.
          mFlow.replaceTo(new NemoMainScreen());
      }

        public boolean isFirstSetting() {
            // True until the first call to updateUserPreference finishes.
            return !mCompletedSetting.get();
        }

      public void openAnimalCard(DocDataUserPreference userPreference){
        // Null before the first onLoadSafely, in which case the call does nothing.
        if(mAnimalCard != null){
          mAnimalCard.openAnimalCard(userPreference,
              mSymbolSetting.get(DocDataSymbolPreference.class));
        }
      }

      /**
       * Upload result handler for the profile replace; it only logs.
       */
      private Observer<EventDocument> documentObserver = new Observer<EventDocument>() {
        @Override public void onCompleted() {
          Timber.d("NemoProfileScreen(): upload profile successfully");
        }
        @Override public void onError(Throwable e) {
          Timber.d("NemoProfileScreen(): upload profile failed %s",e.getMessage());
        }
        @Override public void onNext(EventDocument event) {
        }
      };

      /**
       * Upload result handler for the symbol document; it only logs.
       */
      private Observer<EventDocument> docSymbolsObserver = new Observer<EventDocument>() {
        @Override public void onCompleted() {
          Timber.d("NemoProfileScreen(): upload symbolDoc successfully");
        }
        @Override public void onError(Throwable e) {
          Timber.d("NemoProfileScreen(): upload symbolDoc failed %s",e.getMessage());
        }
        @Override public void onNext(EventDocument event) {
        }
      };

      /**
       * EventBus delivers this while the presenter is registered; during first setup a CONNECTED
       * state starts the service-side syncs that were skipped while disconnected.
       */
      public void onEvent(RemoteServerStateEvent event) {
        if (event != null && event.state == ServiceState.CONNECTED) {
          if(mCompletedSetting.isFalse()) {
            if (mRemoteTodaySyncState == DocSyncState.SYNCING) {
              mRemoteServiceManager.syncCloudTodayDoc(mGetRemoteTodayDoc, 15000);
            }
            if (mRemoteActiveLogSyncState == DocSyncState.SYNCING) {
              mRemoteServiceManager.syncCloudActiveLog(mGetRemoteActiveLogDoc, 15000);
            }
          }
        }
      }

      public BDILogs getBDILogs(){
        return  mBDILogs;
      }

      /**
       * The four per-document states; everything except SYNCING counts as finished in
       * checkDocSyncReady.
       */
      private enum DocSyncState{
        SYNCING(0),
        SYNC_DONE_NO_DOC(1),
        SYNC_DONE_FAIL(2),
        SYNC_DONE_SUCCESS(3);
        private final int value;
        DocSyncState(final int newValue) {
          value = newValue;
        }
      }
    }
}
