/*
 * Lets the user choose which activity-data modes and which friends appear on the main display. The
 * Blueprint gives the screen a mortar scope keyed by its class name and a module that lets
 * AddWidgetsView be injected. On load, the singleton Presenter reads the current display
 * preference from the remote service manager and builds the friend list from stored friends.
 * Outside single mode it then refreshes that list from the FRIENDS API and persists any newly seen
 * friends. updateGridSetting turns the view's checked items into a new preference, saves it
 * through the remote service and uploads it as a replacement document. BDI view start and stop
 * events are paired by the current tab.
 */
package com.lanreza.ui.screen;

import android.app.ActionBar;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;

import com.aiqidi.nemo.R;
import com.lanreza.bdilogger.BDILogs;
import com.lanreza.data.CachedLocalData;
import com.lanreza.data.api.model.event.EventDocument;
import com.lanreza.data.api.model.event.profile.DocDataDisplayPreference;
import com.lanreza.data.api.model.event.profile.DocDataFriends;
import com.lanreza.data.social.SocialFriend;
import com.lanreza.data.social.SocialFriendList;
import com.lanreza.data.social.SocialType;
import com.lanreza.service.ipc.NemoRemoteServiceManager;
import com.lanreza.ui.view.AddWidgetsView;
import com.lanreza.ui.view.data.ActiveDisplaySetting;
import com.lanreza.ui.view.data.DisplaySetting;
import com.lanreza.ui.view.data.FriendDisplaySetting;
import com.lanreza.ui.view.item.AddActivityDataItemView.AddActivityDataItem;
import com.lanreza.ui.view.item.AddFriendsItemView.AddFriendsItem;
import com.valdato.data.UserManager;
import com.valdato.data.api.ApiRequest;
import com.valdato.data.api.model.user.User;
import com.valdato.data.prefs.GsonLocalSetting;
import com.valdato.service.LocalUserProfile;
import com.valdato.service.SocialFriends;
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
import java.util.HashMap;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

import mortar.Blueprint;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.observers.EmptyObserver;

import timber.log.Timber;

@Layout(R.layout.add_widghts_screen)
public class AddWidgetsScreen implements Blueprint{

    /**
     * Static, so each AddWidgetsScreen construction overwrites the values the Presenter reads in
     * goBack and startWithFriendPage.
     */
    private static boolean isFromMainScreen = false;
    private static boolean mStartWithFriendPage = false;

    /**
     * Defaults to not opened from the main screen and to starting on the activity-data page.
     */
    public AddWidgetsScreen() {
        this(false,false);
    }

    public AddWidgetsScreen(Boolean fromMainScreen,boolean startWithFriendPage) {
        isFromMainScreen = fromMainScreen;
        mStartWithFriendPage = startWithFriendPage;
    }

    @Override
    public String getMortarScopeName() {
        // The scope name is the class name, so every instance of this screen maps to the same
        // mortar scope.
        return getClass().getName();
    }

    @Override
    public Object getDaggerModule() {
        return new Module();
    }

    /**
     * Incomplete and added to Main.Module, so the Presenter's dependencies come from the main
     * graph; this module only declares AddWidgetsView as an injection target.
     */
    @SuppressWarnings("unused")
    @dagger.Module(
            injects = {
                    AddWidgetsView.class
            },
            addsTo = Main.Module.class,
            complete = false
    )
    static class Module{

    }

    @Singleton
    public static class Presenter extends FirstLevelPresenter<AddWidgetsView> {
        private final Flow mFlow;
        private final ActivityOwner mActivityOwner;
        private final ActionBarOwner mActionBarOwner;
        private final NavigationDrawerOwner mNavigationDrawerOwner;
        private final CachedLocalData mCachedLocalData;
        private final GsonLocalSetting mSocialFriends;
        private NemoRemoteServiceManager mRemoteServiceManager;
        private final BDILogs mBDILogs;
        /**
         * Set in onLoadSafely. updateGridSetting edits its active entries in place and reads its
         * friend entries, so it relies on onLoadSafely having run with a view.
         */
        private DisplaySetting[] mOldSetting;
        /**
         * The user's own guid as text, left empty when no local profile is stored; it is used to
         * drop the user from both friend lists.
         */
        String mGuid = "";

        @Inject
        Presenter(@MainScope Flow flow, ActivityOwner activityOwner,
                  ActionBarOwner actionBarOwner, UserManager userManager,
                  @MainScope NavigationDrawerOwner navigationDrawerOwner,
                  Main.Presenter mainPresenter,
                  CachedLocalData cachedLocalData, @SocialFriends GsonLocalSetting socialFriends,
                  @LocalUserProfile GsonLocalSetting userProfile, NemoRemoteServiceManager RemoteServiceManager,
                  BDILogs bdiLogs) {
            super(activityOwner, userManager, navigationDrawerOwner);
            mFlow = flow;
            mActivityOwner = activityOwner;
            mActionBarOwner = actionBarOwner;
            mNavigationDrawerOwner = navigationDrawerOwner;
            mCachedLocalData = cachedLocalData;
            mSocialFriends = socialFriends;
            mRemoteServiceManager = RemoteServiceManager;
            mBDILogs = bdiLogs;

            // Runs once per Presenter instance because the class is a singleton.
            mainPresenter.setActionBarOverlay(true);

            User user = userProfile.get(User.class);
            if (user != null) {
                mGuid = String.valueOf(user.guid);
            }
        }

        public boolean isSingleMode() {
            // mUserManager is the instance passed to the superclass constructor.
            return mUserManager.isInSingleMode();
        }

        @Override
        protected void onLoadSafely(Bundle savedInstanceState) {
            super.onLoadSafely(savedInstanceState);

            // The event started here must match the stop chosen in onExitScope or restartBDIView,
            // which both pick by the view's current tab.
            if (startWithFriendPage()) {
                mBDILogs.viewStart("BDI_FunFit_AddWidgetsScreen_Friends");
            } else {
                mBDILogs.viewStart("BDI_FunFit_AddWidgetsScreen_ActivityData");
            }

            // Disable Navigation Drawer
            mNavigationDrawerOwner.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, Gravity.START);
            mNavigationDrawerOwner.setDrawerIndicatorEnabled(false);
            mActionBarOwner.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);

            // The drawer and action bar changes above still apply when the view is missing;
            // everything after this needs the view, including loading mOldSetting.
            final AddWidgetsView view = getView();
            if (view == null) {
                Timber.w("empty AddWidgetsView view!");
                return;
            }

            ActionBarOwner.Config config = new ActionBarOwner.Config.Builder(false, true, "", -1)
                    .build();
            mActionBarOwner.setConfig(config);
            mActionBarOwner.setHomeAsUpIndicator(R.drawable.btn_actionbar_back);
            mActionBarOwner.enableDisplayShow(ActionBarOwner.DisplayViewType.TitleViewType);
            mActivityOwner.setActivityOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

            mActivityOwner.setMenuItemListener(new MenuItemListener() {
                @Override
                public boolean onOptionsItemSelected(MenuItem item) {
                    boolean ret = false;
                    switch (item.getItemId()) {
                        case android.R.id.home:
                            // Up goes to the main screen with false, while back uses the
                            // no-argument constructor; both replace the history instead of pushing
                            // onto it.
                            mFlow.replaceTo(new NemoMainScreen(false));
                            ret = true;
                            break;
                        default:
                            break;
                    }
                    return ret;
                }
            });

            mActivityOwner.setOnBackPressedListener(new ActivityOwner.BackPressedListener() {
                @Override
                public boolean onBackPressed() {
                    mFlow.replaceTo(new NemoMainScreen());
                    return true;
                }
            });

            // Loaded before the friend list is built, so setFriendChecked and setActiveChecked
            // below can mark the entries already on the display.
            DocDataDisplayPreference docDisplayPref = mRemoteServiceManager.getDisplayPreference();
            mOldSetting = docDisplayPref.getDisplaySetting();

            final DocDataFriends docFriends = mSocialFriends.get(DocDataFriends.class);
            // Stored friends keyed by socialId; the API callback looks up each server friend here
            // to tell new friends from known ones.
            final HashMap<String, DocDataFriends.Friend> currentFriends = new HashMap<>();

            List<SocialFriend> socialFriends = new ArrayList<>();
            // Add Nemo Robot into List
            String nemoRobotGuid = "1234";
            String nemoName = view.getContext().getString(R.string.robot_name);
            SocialFriend nemo = new SocialFriend(nemoRobotGuid, nemoName, SocialType.UNKNOWN, nemoRobotGuid, "");
            socialFriends.add(nemo);

            if (docFriends != null && docFriends.haveFriends()) {
                for (DocDataFriends.Friend friend : docFriends.getFriends()) {
                    // Entries with no guid or with the user's own guid are skipped, so they are
                    // neither shown nor kept in currentFriends.
                    if(friend.guid == null || friend.guid.isEmpty() || friend.guid.contentEquals(mGuid))
                        continue;

                    // Writes the avatar URL back into the stored Friend object as well as into the
                    // SocialFriend made from it.
                    friend.avatarUrl = docFriends.getFriendAvatarUrl(friend.guid);

                    socialFriends.add(new SocialFriend(friend.guid, friend.name, friend.socialType, friend.socialId, friend.avatarUrl));

                    currentFriends.put(friend.socialId, friend);
                }
            }

            view.updateFriendList(socialFriends);
            view.setFriendChecked(mOldSetting);

            // Single mode never calls the API, so the stored list is final and the progress bar is
            // hidden at once.
            if (mUserManager.isInSingleMode()) {
                view.getProgressBar().setVisibility(View.INVISIBLE);
                view.setFriendUpdated();
            } else {
                // The request times out after 15 * 1000 = 15000 ms, and its callbacks run on the
                // main thread so they can update the view.
                mCachedLocalData.getApiServiceManager().execute(
                        new ApiRequest.Builder(ApiRequest.ApiType.FRIENDS)
                                .setTimeout(15 * 1000)
                                .setObserveOn(AndroidSchedulers.mainThread())
                                .setObserver(new EmptyObserver<SocialFriendList>() {
                                    @Override
                                    public void onNext(SocialFriendList friendList) {
                                        // A null friends array skips the merge but still reaches
                                        // the progress-bar hiding below.
                                        SocialFriend[] socialFriend = friendList.friends;

                                        if(socialFriend != null) {

                                            boolean newFriendInserted = false;

                                            List<SocialFriend> socialFriends = new ArrayList<>();
                                            List<DocDataFriends.Friend> newFriends = new ArrayList<>();

                                            // Add Nemo Robot into List
                                            String nemoRobotGuid = "1234";
                                            String nemoName = view.getContext().getString(R.string.robot_name);
                                            SocialFriend nemo = new SocialFriend(nemoRobotGuid, nemoName, SocialType.UNKNOWN, nemoRobotGuid, "");

                                            socialFriends.add(nemo);

                                            // Example: stored socialIds are A and B and the server
                                            // returns A and C. A's stored guid is updated in place
                                            // and C becomes a new Friend, so newFriendInserted is
                                            // set and the saved list is C, then A and B in map
                                            // order.
                                            for (int i = 0; i < socialFriend.length; i++) {
                                                if (docFriends != null) {
                                                    socialFriend[i].avatarUrl = docFriends.getFriendAvatarUrl(socialFriend[i].guid);
                                                }
                                                // The user's own entry is left out of both the
                                                // display list and the stored list.
                                                if (!socialFriend[i].guid.contentEquals(mGuid)) {
                                                    socialFriends.add(socialFriend[i]);
                                                    Timber.d("friend[%d] id:%s, name:%s, fbid:%s",
                                                            i, socialFriend[i].guid, socialFriend[i].name, socialFriend[i].socialId);
                                                    DocDataFriends.Friend f = currentFriends.get(socialFriend[i].socialId);
                                                    if (f == null) {
                                                        DocDataFriends.Friend newF = new DocDataFriends.Friend(socialFriend[i].socialType,
                                                                socialFriend[i].socialId,
                                                                socialFriend[i].name,
                                                                socialFriend[i].guid, "");
                                                        newFriends.add(newF);
                                                        if (!newFriendInserted) {
                                                            newFriendInserted = true;
                                                        }
                                                    } else {
                                                        f.guid = socialFriend[i].guid;
                                                    }
                                                }
                                            }

                                            //Update local database
                                            if (newFriendInserted) {
                                                // Known friends follow the new ones; stored entries
                                                // the server no longer returns are kept as well.
                                                for (String k : currentFriends.keySet()) {
                                                    newFriends.add(currentFriends.get(k));
                                                }
                                                DocDataFriends.Friend[] fList = new DocDataFriends.Friend[newFriends.size()];
                                                int i = 0;
                                                for (DocDataFriends.Friend f : newFriends) {
                                                    fList[i++] = f;
                                                }
                                                DocDataFriends docDataFriends = new DocDataFriends(fList);
                                                // Replaces the whole stored friends document with
                                                // the merged array.
                                                mSocialFriends.setGsonString(docDataFriends);

                                                view.updateFriendList(socialFriends);
                                                view.setFriendChecked(mOldSetting);

                                            }
                                        }

                                        // Runs on every onNext, whether or not anything was
                                        // merged.
                                        view.getProgressBar().setVisibility(View.INVISIBLE);
                                        view.setFriendUpdated();
                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        Timber.w("Load friends list error %s!", e.toString());
                                        view.getProgressBar().setVisibility(View.INVISIBLE);
                                        view.setFriendUpdated();
                                    }
                                })
                                .build()
                );
            }

            // Runs right after the request is queued, not after it completes, so activity-data
            // checks are set before the friend list refreshes.
            view.setActiveChecked(mOldSetting);
        }

        public boolean startWithFriendPage() {
            return mStartWithFriendPage;
        }

        @Override
        protected void onExitScope() {
            // Stops the BDI view that matches the tab shown at exit, closing the one started by
            // onLoadSafely or restartBDIView.
            if (getView().getNowTab() == AddWidgetsView.WidgetsSelectTab.DATA){
                mBDILogs.viewStop("BDI_FunFit_AddWidgetsScreen_ActivityData");
            } else {
                mBDILogs.viewStop("BDI_FunFit_AddWidgetsScreen_Friends");
            }
            super.onExitScope();
        }

        public void goBack() {
            // When opened from the main screen it returns there and passes on the friend-page
            // flag; otherwise Flow pops back to the previous screen.
            if (isFromMainScreen)
                mFlow.replaceTo(new NemoMainScreen(startWithFriendPage()));
            else
                mFlow.goBack();
        }

        /**
         * Call after the tab changes: it stops the other tab's view and starts the current tab's.
         */
        public void restartBDIView() {
            if (getView().getNowTab() == AddWidgetsView.WidgetsSelectTab.DATA) {
                mBDILogs.viewStop("BDI_FunFit_AddWidgetsScreen_Friends");
                mBDILogs.viewStart("BDI_FunFit_AddWidgetsScreen_ActivityData");
            } else {
                mBDILogs.viewStop("BDI_FunFit_AddWidgetsScreen_ActivityData");
                mBDILogs.viewStart("BDI_FunFit_AddWidgetsScreen_Friends");
            }
        }

        public void updateGridSetting(AddActivityDataItem[] activeItems, AddFriendsItem[] friendsItems) {
            ArrayList<DisplaySetting> newSetting = new ArrayList<>();
            // Only type 0 (active) and type 1 (friend) entries carry over; active entries come
            // first and keep their old order.
            for (DisplaySetting setting : mOldSetting) {
                if (setting.type == 0) {
                    // modeId is 1-based, so modeId 3 reads activeItems[2]; with only two items,
                    // index 2 is out of range and that mode is hidden.
                    int i = ((ActiveDisplaySetting) setting).modeId - 1;
                    if (i < activeItems.length && i >= 0)
                        ((ActiveDisplaySetting) setting).isShowing = activeItems[i].isChecked;
                    else
                        ((ActiveDisplaySetting) setting).isShowing = false;
                    Timber.d("mode = " + ((ActiveDisplaySetting) setting).modeId + "((ActiveDisplaySetting) setting).isShowing = " + ((ActiveDisplaySetting) setting).isShowing);
                    newSetting.add(setting);
                }
            }

            // A null friendsItems array drops every friend entry from the new setting.
            if (friendsItems != null) {
                // Friends already on the display that are still checked keep their old relative
                // order; clearing isChecked on the caller's item keeps the next loop from adding
                // them twice.
                for (DisplaySetting setting : mOldSetting) {
                    if (setting.type == 1) {
                        for (AddFriendsItem friendItem : friendsItems) {
                            // The old guid is numeric, so it is turned into text to compare with
                            // the item's string guid.
                            if (friendItem.guid.equals("" + ((FriendDisplaySetting) setting).guid) && friendItem.isChecked) {
                                newSetting.add(new FriendDisplaySetting(Long.valueOf(friendItem.guid), friendItem.socialId));
                                friendItem.isChecked = false;
                            }
                        }
                    }
                }

                // Items still checked are newly chosen friends and are appended after the kept
                // ones; Long.valueOf throws NumberFormatException if a guid is not a decimal
                // number.
                for (AddFriendsItem friendItem : friendsItems) {
                    if (friendItem.isChecked)
                        newSetting.add(new FriendDisplaySetting(Long.valueOf(friendItem.guid), friendItem.socialId));
                }
            }

            DocDataDisplayPreference docDisplayPref = new DocDataDisplayPreference(newSetting);

            //add bdi log
            docDisplayPref.sendBDILog(mBDILogs);

            // Saved through the remote service manager first, then uploaded as a replacement
            // document; an upload failure is only logged by documentObserver.
            mRemoteServiceManager.setDisplayPreference(docDisplayPref);
            this.mCachedLocalData.getApiServiceManager().execute(new ApiRequest.BasicReplaceBuilder()
                    .addDocument(docDisplayPref.toEventDocument())
                    .setObserver(documentObserver)
                    .build()
            );
        }

        /**
         * Only logs the outcome; the document passed to onNext is ignored.
         */
        private Observer<EventDocument> documentObserver = new Observer<EventDocument>() {
            @Override
            public void onCompleted() {
                Timber.d("NemoDisplaySettingScreen(): upload new display setting successfully");
            }

            @Override
            public void onError(Throwable e) {
                Timber.d("NemoDisplaySettingScreen(): upload new display setting fail %s", e.getMessage());
            }

            @Override
            public void onNext(EventDocument eventDocument) {

            }
        };

        public BDILogs getBDILogs() {
            return mBDILogs;
        }
    }
}
