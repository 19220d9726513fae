/*
 * Keeps home-screen widgets showing step counts, either the user's own ("self" widgets) or a
 * friend's, using a stored map from widget id to the guid of the person shown. Broadcasts reach
 * onInjectedReceive, which sets mStep and onlyUpdateSelfWidget and then calls updateNow; updateNow
 * collects every widget id of this provider and runs onInjectedUpdate directly. A full pass needs
 * mFriendList, so when it is null getFriendList fetches it asynchronously and its callbacks
 * re-enter updateNow. The remote service manager is connected on demand to read today's step total
 * and to report whether any self widget remains after deletions.
 */
package com.lanreza.ui;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.RemoteViews;

import com.aiqidi.nemo.R;
import com.lanreza.analysis.AnalysisMode;
import com.lanreza.bdilogger.BDILogs;
import com.lanreza.data.CachedLocalData;
import com.lanreza.data.SocialServerService;
import com.lanreza.data.api.model.event.mode.DocModeType;
import com.lanreza.data.api.model.event.profile.DocDataFriends;
import com.lanreza.data.api.model.event.profile.DocDataUserPreference;
import com.lanreza.data.social.FriendStatus;
import com.lanreza.data.social.RankFriend;
import com.lanreza.data.social.SocialType;
import com.lanreza.data.symbol.SymbolGroupManager;
import com.lanreza.service.ipc.NemoRemoteServiceManager;
import com.lanreza.service.ipc.ServiceState;
import com.lanreza.service.ipc.StateChangeListener;
import com.lanreza.util.AnimationUtil;
import com.lanreza.util.TimeUtils;
import com.valdato.data.api.ApiRequest;
import com.valdato.data.api.model.user.ExternalProfile;
import com.valdato.data.api.model.user.User;
import com.valdato.data.prefs.GsonLocalSetting;
import com.valdato.data.prefs.IntLocalSetting;
import com.valdato.service.LocalUserProfile;
import com.valdato.service.ScopedWidgetProvider;
import com.valdato.service.SocialFriends;
import com.valdato.service.UserPreference;
import com.valdato.service.WidgetMapping;
import com.valdato.util.DebugLogger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

import rx.observers.EmptyObserver;

/**
 * Implementation of App Widget functionality.
 */
public class NemoWidgetProvider extends ScopedWidgetProvider {

	/**
	 * Action for internal broadcasts; its extras select an update-all, a self step update or a
	 * logout in onInjectedReceive.
	 */
	public static String ACTION_WIDGET = "com.lanreza.action.widget";
	/**
	 * Click actions that setWidgetPendingIntent attaches to self and friend widgets respectively.
	 */
	public static String ACTION_WIDGET_CLICK_SELF = "com.lanreza.action.widget.self";
	public static String ACTION_WIDGET_CLICK_FRIEND = "com.lanreza.action.widget.friend";
	
	/**
	 * Float extra key: a value equal to EXTRA_UPDATE_ALL_WIDGET asks for a full refresh, and any
	 * value of zero or more is the user's own step count.
	 */
	public static String EXTRA_UPDATE_WIDGET = "updateWidget";
	public static float EXTRA_UPDATE_ALL_WIDGET = -1;
	/**
	 * Int extra naming one widget to paint at once with zero steps during an update-all; 0 is read
	 * as no widget given.
	 */
	public static String EXTRA_SELF_WIDGET_ID = "selfId";
	/**
	 * Only the presence of a string under this key matters; its value is never examined.
	 */
	public static String EXTRA_LOGOUT = "logout";
	
	/**
	 * Stands in for the user's guid, both as map value and as comparison key, while no user
	 * profile is stored.
	 */
	public static String GUEST_GUID = "guestguid";
	
    @Inject SocialServerService mSocialService;
    @Inject NemoRemoteServiceManager mRemoteServiceManager;
    /**
     * Holds a HashMap whose keys are widget ids written as decimal strings and whose values are
     * guids; it is cleared when the provider is disabled.
     */
    @Inject @WidgetMapping GsonLocalSetting widgetLocalSetting;
    @Inject @UserPreference GsonLocalSetting mUserPreferenceSetting;
    @Inject @LocalUserProfile GsonLocalSetting mUserProfileSetting;
    @Inject @SocialFriends GsonLocalSetting mSocialFriends;
    /**
     * Receives the user's zero-based position in the descending step ranking, or -1 when the user
     * is not in it.
     */
    @Inject IntLocalSetting mSelfRecordOrderSetting;
    @Inject DebugLogger mDebugLogger;
    @Inject CachedLocalData mCachedLocalData;
    @Inject BDILogs mBDILogs;
    
    /**
     * Null means no fetch has finished yet, and a full update then fetches instead of drawing; an
     * empty array means a fetch finished with no friends.
     */
    DocDataFriends.Friend[] mFriendList = null;
    
    /**
     * Stays -1 until a step value arrives; onInjectedUpdate draws self widgets only when this is
     * zero or more.
     */
    private float mStep = -1;
    
    /**
     * Set just before a self-only pass; that pass skips the friend-list fetch and friend widgets,
     * then clears it.
     */
    private boolean onlyUpdateSelfWidget;

    @Override public String getMortarScopeName() {
        return NemoWidgetProvider.class.getName();
    }

    /**
     * A fresh instance of the empty Module below, which lists this class as its injection target.
     */
    @Override public Object getDaggerModule() {
        return new Module();
    }

    @Override public void onInjectedEnabled(Context context) {
        mDebugLogger.writeMessage("NemoWidgetProvider onEnabled");
    }

    @Override public void onInjectedDisabled(Context context) {
        mDebugLogger.writeMessage("NemoWidgetProvider onDisabled");
        // Dropping the stored map means the next update starts again with an empty one, so earlier
        // widget-to-guid links are lost.
        widgetLocalSetting.setGsonString(null);
    }

    @Override public void onInjectedDeleted(Context context, int[] appWidgetIds) {
		mDebugLogger.writeMessage("NemoWidgetProvider onDeleted");
  		// removeWidgets reports through the remote service, so when unbound the work waits until
  		// the connection reaches CONNECTED.
  		if (!mRemoteServiceManager.isConnected()) {
			mDebugLogger.writeMessage("NemoWidgetProvider onDeleted start connect mRemoteServiceManager");
  			mRemoteServiceManager.addStateListener(new StateChangeListener() {
                @Override
                public void onStateChanged(ServiceState oldState, ServiceState newState) {
        			mDebugLogger.writeMessage("NemoWidgetProvider StateChangeListener " + newState);
                    if (newState == ServiceState.CONNECTED) {
              			mDebugLogger.writeMessage("NemoWidgetProvider getNowStep connect success");
                        // The listener removes itself first so that later state changes do not run
                        // removeWidgets again.
                        mRemoteServiceManager.removeStateListener(this);
        	            removeWidgets(appWidgetIds);
              		}
            	}
            });
            // The listener is registered before connecting so that the CONNECTED transition cannot
            // be missed.
            mRemoteServiceManager.connect();
  		} else {
  			mDebugLogger.writeMessage("NemoWidgetProvider onDeleted already connect mRemoteServiceManager");
            removeWidgets(appWidgetIds);
  		}
	}
    
    /**
     * Nothing happens when no map is stored. Example: map {"5":"42","7":"99"}, user guid 42,
     * deleting [5] logs a self removal, leaves {"7":"99"}, finds no remaining self entry and
     * reports false to the service when connected, then saves the map.
     */
    private void removeWidgets(int [] appWidgetIds) {
    	HashMap<String, String> friendWidgetMap = widgetLocalSetting.get(HashMap.class);
    	
    	if (friendWidgetMap != null) {
	        User user = mUserProfileSetting.get(User.class);
            String mGuid;
            if (user == null) {
                mGuid = GUEST_GUID;
            } else {
                mGuid = "" + user.guid;
            }

	        for (int appWidgetId : appWidgetIds) {
	        	// Ids absent from the map give null here and are therefore logged as friend
	        	// widgets.
	        	String widgetGuid = friendWidgetMap.get("" + appWidgetId);
	        	if (widgetGuid != null && widgetGuid.equals(mGuid)) {
	        		mBDILogs.sendLog("BDI_FunFit_HomeScreen_AppWidget", "RemoveAppWidget", "SelfWidget", null, null);
	        		mDebugLogger.writeMessage("NemoWidgetProvider remove SelfWidget");
	        	} else {
	        		mBDILogs.sendLog("BDI_FunFit_HomeScreen_AppWidget", "RemoveAppWidget", "FriendWidget", null, null);
	        		mDebugLogger.writeMessage("NemoWidgetProvider remove FriendWidget " + friendWidgetMap.get("" + appWidgetId));
	        	}
	        	friendWidgetMap.remove("" + appWidgetId);
	        }
	        
	        boolean stillHaveSelfWidget = false;
	        
	        for (Map.Entry<String, String> entry : friendWidgetMap.entrySet()) {
	        	// Any remaining entry holding the user's guid keeps the flag true; in guest mode
	        	// mGuid is GUEST_GUID, so guest entries count too.
	        	if (entry.getValue().equals(mGuid)) {
	        		stillHaveSelfWidget = true;
	        	}
	        }
	        
	        mDebugLogger.writeMessage("NemoWidgetProvider stillHaveSelfWidget " + stillHaveSelfWidget);
	        
	        // The self-widget state is only reported while connected; otherwise just the map is
	        // updated.
	        if (mRemoteServiceManager.isConnected()) {
    			mDebugLogger.writeMessage("NemoWidgetProvider removeWidgets resetHaveSelfWidget isConnected");
	        	if (stillHaveSelfWidget) 
	                mRemoteServiceManager.resetHaveSelfWidget(true);
	        	else
	                mRemoteServiceManager.resetHaveSelfWidget(false);
                // The connection is closed once the report is sent, in both the just-connected and
                // the already-connected cases.
                mRemoteServiceManager.disconnect();
    		} else {
    			mDebugLogger.writeMessage("NemoWidgetProvider removeWidgets resetHaveSelfWidget notConnected");
    		}
	        
	        // Saved once after all removals, so the stored map matches the surviving widgets.
	        widgetLocalSetting.setGsonString(friendWidgetMap);
    	}
        
	}

    @Override
    public void onInjectedUpdate(final Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
    	
    	// The fetch is asynchronous and its callbacks re-enter this method. In guest mode
    	// getFriendList only sets an empty array without redrawing, so this pass draws nothing.
    	if (mFriendList == null && !onlyUpdateSelfWidget) {
    		mDebugLogger.writeMessage("NemoWidgetProvider no friend list");
    		getFriendList(context);
    	} else {
    		
    		mDebugLogger.writeMessage("NemoWidgetProvider onUpdate onlyUpdateSelfWidget " + onlyUpdateSelfWidget);
    		
            HashMap<String, String> friendWidgetMap = widgetLocalSetting.get(HashMap.class);
            // On the first pass with no stored map an empty one is saved and nothing is drawn;
            // unmapped ids are only disabled on later passes.
            if (friendWidgetMap == null) {
            	friendWidgetMap = new HashMap<String, String>();
				widgetLocalSetting.setGsonString(friendWidgetMap);
            } else {
            	
		        for (int appWidgetId : appWidgetIds) {
		        	// An id that has never been linked to anyone gets the logged-out look from
		        	// disableWidget.
		        	if (friendWidgetMap.get("" + appWidgetId) == null) {
		        		disableWidget(context, appWidgetId);
		        	}
		        }
		        
		        User user = mUserProfileSetting.get(User.class);
	            String mGuid;
	            if (user == null) {
	                mGuid = GUEST_GUID;
	            } else {
	                mGuid = "" + user.guid;
	            }
		        
		        if (mStep >= 0) {
		        	DocDataUserPreference userPreference = mUserPreferenceSetting.get(DocDataUserPreference.class);
		        	
		        	// This return leaves the whole pass, so friend widgets are not drawn and
		        	// onlyUpdateSelfWidget stays as it was.
		        	if (userPreference == null) {
		        		mDebugLogger.writeMessage("NemoWidgetProvider user == null " + (user == null) +",userPreference == null " + (userPreference == null) + "return");
		        		return;
		        	}
		        	
		            String name = userPreference.userName;
		            
		            // Walks the stored map instead of appWidgetIds, so every mapped self widget is
		            // redrawn, including ids not passed to this call.
		            for (Map.Entry<String, String> entry : friendWidgetMap.entrySet()) {
		            	if (entry.getValue().equals(mGuid) || entry.getValue().equals(GUEST_GUID)) {
		            		String mWidgetId = entry.getKey();
		            		mDebugLogger.writeMessage("NemoWidgetProvider update self widget");
		            		// Keys were written as "" + id, so parseInt recovers the widget id.
		            		setWidgetPendingIntent(context, Integer.parseInt(mWidgetId), true);
			            	setWidgetView(context, userPreference.symbolType, mStep, name, Integer.parseInt(mWidgetId));
		            	}
		            }
		        }
		        
		        // A self-only pass ends here and clears the flag, so the next pass includes friend
		        // widgets again.
		        if (onlyUpdateSelfWidget) {
		        	onlyUpdateSelfWidget = false;
		        } else {
		        
			        for (int appWidgetId : appWidgetIds) {
			            String friendGuid = friendWidgetMap.get("" + appWidgetId);
			            // Ids mapped to the current user's guid or the guest guid are self widgets,
			            // handled above, and skipped here.
			            if (friendGuid != null && !mGuid.equals(friendGuid) && !GUEST_GUID.equals(friendGuid)) {
		            		setWidgetPendingIntent(context, appWidgetId, false);
			            	boolean haveFriend = false;
			            	// Linear search by guid; the first matching friend is used.
			            	for (DocDataFriends.Friend friend : mFriendList) {
			            		if (friend.guid.equals(friendGuid)) {
			            			
			            			float step = 0;
			            			// The seconds value is widened to long before the multiply, so
			            			// 1,700,000,000 becomes 1,700,000,000,000 ms instead of
			            			// wrapping in int arithmetic. Data not judged to be from today
			            			// shows as 0 steps.
			            			if (TimeUtils.isToday(((long)friend.lastUpdateTime)*1000)) {
			            				step = (float) friend.steps;
			            			} else {
			            				mDebugLogger.writeMessage("NemoWidgetProvider friend not today data");
			            			}
			            			
			            			mDebugLogger.writeMessage("NemoWidgetProvider update friend widget " + friend.name + " " + friend.guid + " " + friend.lastUpdateTime);
			                		setWidgetView(context, friend.symbolType, step, friend.name, appWidgetId);
			            			haveFriend = true;
			            			break;
			            		}
			            	}
			            	
			            	// The friend click intent was already attached above, so tapping this
			            	// widget triggers getFriendList and a redraw.
			            	if (!haveFriend) {
			            		mDebugLogger.writeMessage("NemoWidgetProvider friend not in list");
			                	setWidgetText(context, appWidgetId, "Press to reload");
			            	}
			            }
			        }
		        }
            }
    	}
    }

    @Override
    protected void onInjectedReceive(final Context context, Intent intent) {
    	if (ACTION_WIDGET.equals(intent.getAction())) {
    		String logout = intent.getStringExtra(EXTRA_LOGOUT);
    		// A missing extra reads as -2, which matches neither the -1 update-all value nor the
    		// non-negative range, so control falls to the logout check.
    		float updateWidgetValue = intent.getFloatExtra(EXTRA_UPDATE_WIDGET, -2);
    		int id = intent.getIntExtra(EXTRA_SELF_WIDGET_ID, 0);
    		// Exact float comparison; the sender must put exactly -1.
    		if (updateWidgetValue == EXTRA_UPDATE_ALL_WIDGET) {
    			mDebugLogger.writeMessage("NemoWidgetProvider onReceive EXTRA_UPDATE_ALL_WIDGET");
    			// The step is reset to 0 so that a self view drawn before the real count arrives
    			// shows zero.
    			mStep = 0;
    			if (id != 0) { 
                    DocDataUserPreference userPreference = mUserPreferenceSetting.get(DocDataUserPreference.class);
                    if (userPreference != null) {
                    	setWidgetView(context, userPreference.symbolType, 0, userPreference.userName, id);
                    }
    			}
        		// A full pass runs first (fetching friends if needed), then getNowStep reads the
        		// real step total and runs a self-only pass.
        		updateNow(context);
        		getNowStep(context);
    		} else if (updateWidgetValue >= 0) {
    			mDebugLogger.writeMessage("NemoWidgetProvider onReceive update self step: " + updateWidgetValue);
    			mStep = updateWidgetValue;
    			onlyUpdateSelfWidget = true;
        		updateNow(context);
    		} else if (logout != null) {
    			mDebugLogger.writeMessage("NemoWidgetProvider onReceive EXTRA_LOGOUT");
    			// Every widget gets the logged-out view, while the stored map is left unchanged.
    			disabledAllWidgets(context);
    		}
    		
    	} else if (ACTION_WIDGET_CLICK_SELF.equals(intent.getAction())) {
    		mDebugLogger.writeMessage("NemoWidgetProvider click self widget");
            mBDILogs.sendActionEventLog("Click", "BDI_FunFit_HomeScreen_AppWidget", "SelfWidget", null);
            Intent activityIntent = new Intent(context, SplashActivity.class);
            // A new-task flag is needed because the activity is started from a non-activity
            // context.
            activityIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(activityIntent);
    	} else if (ACTION_WIDGET_CLICK_FRIEND.equals(intent.getAction())) {
    		mDebugLogger.writeMessage("NemoWidgetProvider click friend widget");
            mBDILogs.sendActionEventLog("Click", "BDI_FunFit_HomeScreen_AppWidget", "FriendWidget", null);
        	// The fetched list replaces mFriendList and the completion callback redraws all
        	// widgets.
        	getFriendList(context);
    	}
    }
    
    private void getFriendList(final Context context) {
    	mDebugLogger.writeMessage("NemoWidgetProvider getFriendList");

        // Without a stored profile no request is made: the list becomes empty and no redraw is
        // triggered here.
        if (mUserProfileSetting.get() == null) {
    		mDebugLogger.writeMessage("NemoWidgetProvider no friend for guest mode");
    		mFriendList = new DocDataFriends.Friend[0];
        } else {
            // FRIENDS_SUMMARY request with a 30 000 ms timeout and 3 retries; results arrive on
            // the observer below.
            mCachedLocalData.getApiServiceManager().execute(new ApiRequest.Builder(ApiRequest.ApiType.FRIENDS_SUMMARY)
                .setTimeout(30 * 1000)
                .setRetry(3) // retry 3 times
                .setObserver(new EmptyObserver<FriendStatus[]>() {

                    @Override
                    public void onNext(FriendStatus[] list) {
                        // A null list is ignored; onCompleted then still falls back to an empty
                        // list if none was set before.
                        if ( list == null ) return;

                        DocDataUserPreference userPrefs = mUserPreferenceSetting.get(DocDataUserPreference.class);
                        User user = mUserProfileSetting.get(User.class);

                        ArrayList<RankFriend> newRanking = new ArrayList<>();

                        String mGuid = "" + user.guid;
                        String mAvatarUrl = "";

                        // The avatar comes from the first external profile carrying either of the
                        // two linked-profile kinds; later profiles are not examined.
                        if (user.externalProfiles != null) {
                            for (int i = 0; i < user.externalProfiles.size(); i++) {
                                ExternalProfile profile = user.externalProfiles.get(i);
                                if (profile.facebookProfile != null) {
                                    mAvatarUrl = profile.facebookProfile.picture;
                                    break;
                                } else if (profile.gplusProfile != null) {
                                    mAvatarUrl = profile.gplusProfile.picture;
                                    break;
                                }
                            }
                        }

                        DocDataFriends docFriends = mSocialFriends.get(DocDataFriends.class);

                        // The user's own cached entry is reused when present; otherwise one is
                        // built from the preference name (empty without preferences), the guid and
                        // the avatar.
                        DocDataFriends.Friend me =
                                docFriends == null ? null : docFriends.getFriend("" + user.guid);
                        if (me == null) {
                            me = new DocDataFriends.Friend(SocialType.FACEBOOK, "0", userPrefs == null ? "" : userPrefs.userName, mGuid, mAvatarUrl);
                        }

                        DocDataFriends newDocFriends = new DocDataFriends(list, me);

                        // keep today's higher step count from the cached friend list
                        for (DocDataFriends.Friend friend: newDocFriends.getFriends()) {
                            DocDataFriends.Friend oldFriend = docFriends == null ? null : docFriends.getFriend(friend.guid);
                            if (oldFriend != null) {
                                // Example: a cached 5000 steps from today beats a fetched 4800, so
                                // 5000 is kept; a cached value from an earlier day never replaces
                                // the fetched one.
                                if (oldFriend.steps > friend.steps && TimeUtils.isToday(((long)oldFriend.lastUpdateTime)*1000)) {
                                    mDebugLogger.writeMessage("NemoWidgetProvider set "+ friend.name + " steps "+ friend.steps + " to "+oldFriend.steps);
                                    friend.steps = oldFriend.steps;
                                }
                            }
                            newRanking.add(new RankFriend(friend));
                        }

                        // The merged list is saved before sorting; sorting only reorders
                        // newRanking, not the saved data.
                        mSocialFriends.setGsonString(newDocFriends);

                        // Sort
                        Collections.sort(newRanking, new Comparator<RankFriend>() {

                            @Override
                            public int compare(RankFriend arg0, RankFriend arg1) {
                                // Comparing the second argument against the first gives descending
                                // order: steps 300, 900, 500 sort to 900, 500, 300.
                                return (Integer.valueOf(arg1.steps)).compareTo(Integer.valueOf(arg0.steps));
                            }
                        });

                        // Example: if the user is second in the sorted list the stored order is 1;
                        // if the guid is absent it stays -1.
                        int order = -1;
                        for (int i = 0; i < newRanking.size(); i++) {
                            if (newRanking.get(i).guid.contentEquals(mGuid)) {
                                order = i;
                                break;
                            }
                        }
                        mSelfRecordOrderSetting.set(order);

                        // Assigned last, so the redraw in onCompleted sees the new list.
                        mFriendList = newDocFriends.getFriends();
                    }

                    @Override
                    public void onError(Throwable e) {
                        mDebugLogger.writeMessage("NemoWidgetProvider getFriendList onError");
                        DocDataFriends docFriends = mSocialFriends.get(DocDataFriends.class);
                        // Falls back to the last saved list, or an empty one, and redraws, since
                        // under the observer contract onCompleted does not follow an error.
                        mFriendList = docFriends == null ? new DocDataFriends.Friend[0] : docFriends.getFriends();
                        updateNow(context);
                    }

                    @Override
                    public void onCompleted() {
                        mDebugLogger.writeMessage("NemoWidgetProvider getFriendList onCompleted");
                        // Covers a completion without any onNext value, so the following pass
                        // cannot re-enter the fetch path forever.
                        if (mFriendList == null) {
                            mFriendList = new DocDataFriends.Friend[0];
                        }
                        updateNow(context);
                    }
                }).build()
            );
        }
    }
    
    private void updateNow(final Context context) {
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        ComponentName thisAppWidget = new ComponentName(context.getPackageName(), NemoWidgetProvider.class.getName());
        // The ids come from the widget manager, so every placed widget of this provider is
        // included, not only the ones from a given broadcast.
        int[] appWidgetIds = appWidgetManager.getAppWidgetIds(thisAppWidget);
        onInjectedUpdate(context, appWidgetManager, appWidgetIds);
    }
    
    private void setWidgetView(final Context context, int symbolType, float step, String name, int appWidgetId) {
    	
    	String stepUnit = context.getResources().getString(R.string.step_unit);
    	
    	mDebugLogger.writeMessage("NemoWidgetProvider setWidgetView " + name + " " + step);
    	
    	// Construct the RemoteViews object
        RemoteViews view = new RemoteViews(context.getPackageName(), R.layout.nemo_widget);

		// The upper bits beyond MAX_SYMBOLS_BIT_COUNT select the symbol group and the bits masked
		// by MAX_SYMBOLS_IN_GROUP select the symbol within it.
		int group = symbolType >> SymbolGroupManager.MAX_SYMBOLS_BIT_COUNT;
		int type = symbolType & SymbolGroupManager.MAX_SYMBOLS_IN_GROUP;
        
        // The body image depends on the rounded count, so 1234.6 steps selects the image for 1235.
        view.setImageViewResource(R.id.imageBody, AnimationUtil.getBodyImageBtSteps(Math.round(step)));
        view.setImageViewResource(R.id.imageHead, SymbolGroupManager.getStatusSymbol(group, type, DocModeType.IDLE_1));
        
        view.setTextViewText(R.id.friend_name, name);
        // Negative counts display as 0, while the rounded value is used otherwise.
        if (step >= 0)
	        view.setTextViewText(R.id.friend_step, Math.round(step) + " " + stepUnit);
        else
	        view.setTextViewText(R.id.friend_step, "0 " + stepUnit);

        // Hides the message text that setWidgetText writes into the same view.
        view.setViewVisibility(R.id.widget_loading, View.GONE);
        
        AppWidgetManager manager = AppWidgetManager.getInstance(context);
    	// Instruct the widget manager to update the widget
    	manager.updateAppWidget(appWidgetId, view);
    }
    
    private void setWidgetText(final Context context, int appWidgetId, String centerText) {
    	mDebugLogger.writeMessage("NemoWidgetProvider setWidgetText ");
    	
    	// Construct the RemoteViews object
        RemoteViews view = new RemoteViews(context.getPackageName(), R.layout.nemo_widget);
        
        // The text goes into the loading view, used here as a centred message.
        view.setTextViewText(R.id.widget_loading, centerText);
        
        AppWidgetManager manager = AppWidgetManager.getInstance(context);
    	// Instruct the widget manager to update the widget
    	manager.updateAppWidget(appWidgetId, view);
    }
    
    private void setWidgetPendingIntent(final Context context, int appWidgetId, boolean isSelfWidget) {
    	
    	// Construct the RemoteViews object
        RemoteViews view = new RemoteViews(context.getPackageName(), R.layout.nemo_widget);
        
        if (isSelfWidget) {
            Intent intent = new Intent(ACTION_WIDGET_CLICK_SELF);
            // Request code 0 and no extras, so each action maps to one shared broadcast that does
            // not say which widget was tapped.
            PendingIntent sentPI = PendingIntent.getBroadcast(context, 0, intent, 0);
            view.setOnClickPendingIntent(R.id.appwidget, sentPI);
        } else {
            Intent intent = new Intent(ACTION_WIDGET_CLICK_FRIEND);
            PendingIntent sentPI = PendingIntent.getBroadcast(context, 0, intent, 0);
            view.setOnClickPendingIntent(R.id.appwidget, sentPI);
        }
        
        AppWidgetManager manager = AppWidgetManager.getInstance(context);
    	// Instruct the widget manager to update the widget
    	manager.updateAppWidget(appWidgetId, view);
    }

    private void disabledAllWidgets(final Context context) {
    	mDebugLogger.writeMessage("NemoWidgetProvider disabledAllWidgets");
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        ComponentName thisAppWidget = new ComponentName(context.getPackageName(), NemoWidgetProvider.class.getName());
        int[] appWidgetIds = appWidgetManager.getAppWidgetIds(thisAppWidget);
        // Applies the logged-out view to every placed widget of this provider.
        for (int appWidgetId : appWidgetIds)
            disableWidget(context, appWidgetId);
    }
    
    private void disableWidget(final Context context, int appWidgetId) {
        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        
        RemoteViews view = new RemoteViews(context.getPackageName(), R.layout.nemo_widget);

        view.setImageViewResource(R.id.imageBody, R.drawable.ic_widget_logout);
        // Resource id 0 clears the head image.
        view.setImageViewResource(R.id.imageHead, 0);
        
        view.setTextViewText(R.id.friend_name , "");
        view.setTextViewText(R.id.friend_step, "");

        // INVISIBLE keeps the view's layout space, unlike the GONE used in setWidgetView.
        view.setViewVisibility(R.id.widget_loading, View.INVISIBLE);
        
        manager.updateAppWidget(appWidgetId, view);
    }
    
    /**
     * Reads today's total steps from the remote service, then does a self-only update; when
     * unbound it connects, does this on CONNECTED and releases the link it opened.
     */
    private void getNowStep(final Context context) {
    	mDebugLogger.writeMessage("NemoWidgetProvider getNowStep");
    	if (!mRemoteServiceManager.isConnected()) {
			mDebugLogger.writeMessage("NemoWidgetProvider not connected");
            mRemoteServiceManager.addStateListener(new StateChangeListener() {

                @Override
                public void onStateChanged(ServiceState oldState, ServiceState newState) {
        			mDebugLogger.writeMessage("NemoWidgetProvider StateChangeListener " + newState);
                    if (newState == ServiceState.CONNECTED) {
                    	mDebugLogger.writeMessage("NemoWidgetProvider getNowStep connect success");
                    	// Read before disconnecting, since the value comes over the live
                    	// connection.
                    	mStep = mRemoteServiceManager.getTodayCurrentData(AnalysisMode.TOTAL_STEP);
                        mRemoteServiceManager.removeStateListener(this);
                        mRemoteServiceManager.disconnect();
                        // A self-only pass, so this redraw neither refetches friends nor touches
                        // friend widgets.
                        onlyUpdateSelfWidget = true;
                        updateNow(context);
                    }
                }
            });
            mRemoteServiceManager.connect();
    	} else {
    		// The existing connection is used as is and is left open.
    		mStep = mRemoteServiceManager.getTodayCurrentData(AnalysisMode.TOTAL_STEP);
            onlyUpdateSelfWidget = true;
			mDebugLogger.writeMessage("NemoWidgetProvider already connected");
            updateNow(context);
    	}
    }

    /**
     * Declares this class as its only injection target, which lets the graph built from
     * getDaggerModule inject the fields above.
     */
    @dagger.Module(
    		injects = NemoWidgetProvider.class
    		)
    static class Module {

    }
}
