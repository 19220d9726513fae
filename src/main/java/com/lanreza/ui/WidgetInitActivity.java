/*
 * Lets the user choose whose data a newly placed home-screen widget shows, then records that
 * choice and refreshes the widgets. onCreate injects dependencies through a Mortar activity scope.
 * It then runs onClickDone at once in single mode, fills a one-choice friend list from the stored
 * social friends, or sends a logged-out user to SplashActivity. onClickDone stores a
 * widget-id-to-guid entry in the WidgetMapping setting, returns the widget id as the activity
 * result and broadcasts an update; choosing oneself also tells the remote service that a self
 * widget exists.
 */
package com.lanreza.ui;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.RemoteViews;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.aiqidi.nemo.R;
import com.lanreza.bdilogger.BDILogs;
import com.lanreza.data.api.model.event.profile.DocDataFriends;
import com.lanreza.data.social.SocialFriend;
import com.lanreza.data.util.StringUtil;
import com.lanreza.service.ipc.NemoRemoteServiceManager;
import com.lanreza.service.ipc.ServiceState;
import com.lanreza.service.ipc.StateChangeListener;
import com.lanreza.ui.view.item.WidgetSelectFriendItemView;
import com.valdato.ReefsApp;
import com.valdato.data.UserManager;
import com.valdato.data.api.model.user.User;
import com.valdato.data.prefs.GsonLocalSetting;
import com.valdato.ui.MainActivity;
import com.valdato.ui.core.Main;
import com.valdato.util.DebugLogger;
import com.squareup.picasso.Picasso;
import com.valdato.service.LocalUserProfile;
import com.valdato.service.SocialFriends;
import com.valdato.service.WidgetMapping;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.inject.Inject;

import mortar.Mortar;
import mortar.MortarActivityScope;
import mortar.MortarScope;

import timber.log.Timber;

public class WidgetInitActivity extends Activity {

	private MortarActivityScope mActivityScope;
	private String mScopeName;

  @Inject @SocialFriends GsonLocalSetting socialFriends;
  @Inject @WidgetMapping GsonLocalSetting widgetLocalSetting;
  @Inject @LocalUserProfile GsonLocalSetting mUserProfileSetting;
  @Inject NemoRemoteServiceManager mRemoteServiceManager;
  @Inject UserManager mUserManager;
  @Inject DebugLogger mDebugLogger;
  @Inject Picasso mPicasso;

  private SelectFriendsAdapter mFriendsAdapter;
  
  @Inject BDILogs mBDILogs;

  @InjectView(R.id.listView) ListView mListView;
  @SuppressWarnings("unused")
  @OnClick(R.id.widget_cancel_button) void onClickCancel(TextView tv) {
    mBDILogs.sendActionEventLog("Click", "BDI_FunFit_WidgetInitActivity", "Cancel", null);
	finish();
  }
  @OnClick(R.id.widget_done_button) void onClickDone(TextView tv) {
	    mBDILogs.sendActionEventLog("Click", "BDI_FunFit_WidgetInitActivity", "Done", null);
    // Stays 0 when the launch intent has no extras and becomes INVALID_APPWIDGET_ID when the
    // extras lack the id; either value is still used as the map key below.
    int appWidgetId = 0;
    Intent intent = getIntent();
    Bundle extras = intent.getExtras();
    if (extras != null) {
        appWidgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID,
                AppWidgetManager.INVALID_APPWIDGET_ID);
    }
    User user = mUserProfileSetting.get(User.class);
    String selfUserId;
    // Without a stored profile the self id is GUEST_GUID, which equals the single-mode selection,
    // so that case takes the self-widget branch.
    if (user == null) {
      selfUserId = NemoWidgetProvider.GUEST_GUID;
    }
    else {
      selfUserId = user.guid + "";
    }
    String userSelectId;
    if (mUserManager.isInSingleMode()) {
      userSelectId = NemoWidgetProvider.GUEST_GUID;
    }
    else {
      userSelectId = mFriendsAdapter.getSelectedGuid();
    }
    // Null means nothing was checked in the list; then no mapping, result or broadcast happens and
    // the activity just finishes.
    if (userSelectId != null) {
      HashMap<String, String> widgetInfo = widgetLocalSetting.get(HashMap.class);
      if (widgetInfo == null) {
        widgetInfo = new HashMap<>();
        widgetLocalSetting.setGsonString(widgetInfo);
      }
      // Keys are widget ids as strings and values are guids; e.g. widget 42 showing friend abc
      // gives {"42": "abc"}, and configuring 42 again replaces the value.
      widgetInfo.put(appWidgetId + "", userSelectId);
      widgetLocalSetting.setGsonString(widgetInfo);
      // widget 기본 설정
      AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(this);
      RemoteViews remoteViews = new RemoteViews(getPackageName(), R.layout.nemo_widget);
      // Gives the widget the plain nemo_widget layout right away, before the update broadcast
      // below.
      appWidgetManager.updateAppWidget(appWidgetId, remoteViews);
      // 받은 widgetId를 다시 result로 넘겨주기
      Intent resultValue = new Intent();
      resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
      // RESULT_OK with the widget id is set only on this path, so on cancel or with no selection
      // the result stays RESULT_CANCELED.
      setResult(RESULT_OK, resultValue);
      Intent updateIntent = new Intent(NemoWidgetProvider.ACTION_WIDGET);
      if (userSelectId.equals(selfUserId)) {
    	mBDILogs.sendLog("BDI_FunFit_WidgetInitActivity", "AddAppWidget", "SelfWidget", null, null);
        mDebugLogger.writeMessage("WidgetInitActivity addSelfWidget");
        // resetHaveSelfWidget is sent only over a live connection: if already connected it is sent
        // now, else a listener waits for CONNECTED, sends it once, removes itself and disconnects.
        if (mRemoteServiceManager.isConnected()) {
          mDebugLogger.writeMessage("WidgetInitActivity resetHaveSelfWidget success");
          mRemoteServiceManager.resetHaveSelfWidget(true);
          mRemoteServiceManager.disconnect();
        } else {
          mRemoteServiceManager.addStateListener(new StateChangeListener() {
            @Override public void onStateChanged(final ServiceState oldState,
                                                 final ServiceState newState) {
              mDebugLogger.writeMessage("WidgetInitActivity StateChangeListener " + newState);
              if (newState == ServiceState.CONNECTED) {
                mDebugLogger.writeMessage("WidgetInitActivity resetHaveSelfWidget success");
                mRemoteServiceManager.resetHaveSelfWidget(true);
                mRemoteServiceManager.removeStateListener(this);
                mRemoteServiceManager.disconnect();
              }
            }

          });
        }
        // Only a self widget adds its id to the broadcast; both kinds carry the update-all extra.
        updateIntent.putExtra(NemoWidgetProvider.EXTRA_SELF_WIDGET_ID, appWidgetId);
      } else {
    	mBDILogs.sendLog("BDI_FunFit_WidgetInitActivity", "AddAppWidget", "FriendWidget", null, null);
        mDebugLogger.writeMessage("WidgetInitActivity addFriendWidget " + mFriendsAdapter.getSelectedName());
      }
      updateIntent.putExtra(NemoWidgetProvider.EXTRA_UPDATE_WIDGET,
                            NemoWidgetProvider.EXTRA_UPDATE_ALL_WIDGET);
      sendBroadcast(updateIntent);
      mDebugLogger.writeMessage("WidgetInitActivity now widget:");
      for (Map.Entry<String, String> entry : widgetInfo.entrySet()) {
        mDebugLogger.writeMessage(entry.getKey() + " " + entry.getValue());
      }
    }
    else {
      mDebugLogger.writeMessage("WidgetInitActivity no select friend");
    }
    finish();
  }

	@SuppressWarnings("unchecked")
	@Override public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
    // The layout must be set before ButterKnife.inject, which looks up mListView and the buttons
    // in it.
    setContentView(R.layout.widget_init_layout);
    ButterKnife.inject(this);
		ReefsApp app = ReefsApp.get(this);
		try {
		  // The child scope is named by getScopeName; a failure here is only logged and leaves
		  // mActivityScope null.
		  mActivityScope = Mortar.requireActivityScope(Mortar.getScope(app), new Main(getScopeName()));
		} catch (IllegalStateException e) {
		  Timber.w("IllegalStateException in MainActivity.onCreate");
		}

		// The injected fields such as mBDILogs are null until this call, so it must come before
		// their first use below.
		Mortar.inject(this, this);
	    mBDILogs.viewStart("BDI_FunFit_WidgetInitActivity");
		mActivityScope.onCreate(savedInstanceState);
	    mDebugLogger.writeMessage("WidgetInitActivity onCreate");
		if (mUserManager.isLoggedIn() || mUserManager.isInSingleMode()) {
		  if (mUserManager.isInSingleMode()) {
		    // onClickDone is called directly with no view; in single mode it selects GUEST_GUID
		    // without consulting the list.
		    onClickDone(null);
      }
      else {
        DocDataFriends doc = socialFriends.get(DocDataFriends.class);
        List<SocialFriend> socialFriendList = new ArrayList<>();
        if (doc != null && doc.haveFriends()) {
          for (DocDataFriends.Friend friend: doc.getFriends()) {
            // Friends without a guid are skipped, since the guid is the value stored for the
            // widget.
            if (friend.guid == null) continue;
            if (friend.guid.isEmpty()) continue;
            friend.avatarUrl = doc.getFriendAvatarUrl(friend.guid);
            socialFriendList.add( new SocialFriend(friend.guid, friend.name, friend.socialType, friend.socialId, friend.avatarUrl) );
          }
        }
        mFriendsAdapter = new SelectFriendsAdapter(this, mPicasso);
        mFriendsAdapter.setValues(socialFriendList);
        mListView.setAdapter(mFriendsAdapter);
        // Single choice mode plus setChecked keeps at most one item checked, which getSelectedGuid
        // then reads.
        mListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
          @Override public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            mFriendsAdapter.setChecked(i);
	        mBDILogs.sendActionEventLog("Click", "BDI_FunFit_WidgetInitActivity", "RadioButton", null);
          }
        });
      }
    }
		else {
			Intent i = new Intent(this, SplashActivity.class);
			startActivity(i);
			finish();
		}
	}

	private String getScopeName() {
		// Created once per instance from MainActivity's class name plus a random UUID, so each
		// instance asks Mortar for a separately named scope and repeated calls return the same
		// name.
		if (mScopeName == null)
			mScopeName = MainActivity.class.getName() + "-"
					+ UUID.randomUUID().toString();
		return mScopeName;
	}

	@Override protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mActivityScope.onSaveInstanceState(outState);
	}

	@Override protected void onDestroy() {
    mBDILogs.viewStop("BDI_FunFit_WidgetInitActivity");
		if (mActivityScope != null) {
			ReefsApp app = ReefsApp.get(this);
			MortarScope parentScope = Mortar.getScope(app);
			// Nulling the field after destroying the child scope makes later getSystemService
			// calls return null for the scope service.
			parentScope.destroyChild(mActivityScope);
			mActivityScope = null;
		}
		super.onDestroy();
	}

	@Override public Object getSystemService(String name) {
		// Mortar finds the activity scope by asking the context for its scope service, so this
		// hands out mActivityScope for that name.
		return Mortar.isScopeSystemService(name) ? mActivityScope
				: super.getSystemService(name);
	}

	private class SelectFriendsAdapter extends
			ArrayAdapter<WidgetSelectFriendItemView.SelectFriendsItem> {

		private final Context mContext;
		private final Picasso mPicasso;

		SelectFriendsAdapter(Context context, Picasso picasso) {
			super(context, R.layout.add_friends_item);
			mContext = context;
			mPicasso = picasso;
		}

    public WidgetSelectFriendItemView.SelectFriendsItem[] getValues() {
      WidgetSelectFriendItemView.SelectFriendsItem[] ret = new WidgetSelectFriendItemView.SelectFriendsItem[getCount()];
      for (int i = 0; i < ret.length; i++) {
        ret[i] = getItem(i);
      }
      return ret;
    }

    public void setChecked(int pos) {
      for (WidgetSelectFriendItemView.SelectFriendsItem item: getValues()) {
        item.isChecked = false;
      }
      // Clears every flag first, so exactly one item is checked afterwards; pos must be a valid
      // index.
      getItem(pos).isChecked = true;
      notifyDataSetChanged();
    }

		public void setValues(List<SocialFriend> socialFriendList) {
			// An empty or null list returns early and leaves the items already in the adapter
			// unchanged.
			if (socialFriendList == null || socialFriendList.size() == 0)
				return;

      List<SocialFriend> socialFriendBasisList;
      int listSize = socialFriendList.size();
      if (listSize > 1) {
        SocialFriend r = socialFriendList.get(0);
        // the robot friend stays at the top, the rest is sorted
        if (r.guid.contentEquals(String.valueOf(1234))) {
          // subList is a view over socialFriendList, so the sort and the insert at index 0 also
          // change the source list; the view then holds the guid-1234 friend followed by the rest
          // in sorted order.
          socialFriendBasisList = socialFriendList.subList(1, listSize);
          sortFriendList(socialFriendBasisList);
          socialFriendBasisList.add(0, r);
        }
        else {
          socialFriendBasisList = socialFriendList;
          sortFriendList(socialFriendBasisList);
        }
      }
      else {
        socialFriendBasisList = socialFriendList;
      }

			WidgetSelectFriendItemView.SelectFriendsItem[] items = new WidgetSelectFriendItemView.SelectFriendsItem[socialFriendBasisList
					.size()];

			for (int i = 0; i < socialFriendBasisList.size(); i++) {
				// for header and indicator
				int type = 2;

				SocialFriend sf = socialFriendBasisList.get(i);

        // An empty name is read as the character '\0'.
        char c0 = StringUtil.getFirstChar(sf.name);
        // 0 stands for no neighbour at either end of the list; a name whose first char is also
        // '\0' therefore matches the missing neighbour.
        char prev = 0, next = 0;

        if (i > 0)
          prev = StringUtil.getFirstChar(socialFriendBasisList.get(i - 1).name);
        if (i != socialFriendBasisList.size() - 1) {
          next = StringUtil.getFirstChar(socialFriendBasisList.get(i + 1).name);
        }
        // Within runs of friends sharing a first char, the first gets type 1, the last gets 3, the
        // middle ones keep 2, and a friend alone gets 0. Example: Ann, Amy, Ben, Bo, Bud, Cy give
        // 1, 3, 1, 2, 3, 0.
        if (c0 == prev || c0 == next) {
          if (c0 != prev && c0 == next) {
            type = 1;
          } else if (c0 == prev && c0 != next) {
            type = 3;
          }
        } else {
          type = 0;
        }

				// The char is passed only for the first item of a run (types 0 and 1) and '\0'
				// otherwise; the first boolean is true only for the last item of a run (types 0
				// and 3); the second boolean is always false.
				if (type == 0) {

					items[i] = new WidgetSelectFriendItemView.SelectFriendsItem(c0, sf.guid, sf.socialId, sf.name,
							sf.avatarUrl, true, false);
					
				} else if (type == 1) {

              items[i] = new WidgetSelectFriendItemView.SelectFriendsItem(c0, sf.guid, sf.socialId, sf.name,
                  sf.avatarUrl, false, false);

				} else if (type == 3) {
					
					items[i] = new WidgetSelectFriendItemView.SelectFriendsItem('\0', sf.guid, sf.socialId, sf.name,
	                    sf.avatarUrl, true, false);
					
				} else {
					
					items[i] = new WidgetSelectFriendItemView.SelectFriendsItem('\0', socialFriendBasisList.get(i).guid, sf.socialId, sf.name,
	                    sf.avatarUrl, false, false);
					
				}

			}

			setValues(items);

		}

		public void setValues(WidgetSelectFriendItemView.SelectFriendsItem[] items) {
			
			clear();
			if (items != null && items.length > 0) {
				addAll(items);
			}
			notifyDataSetChanged();
			
		}


    @Override public long getItemId(int position) {
        return position;
    }

    @Override public boolean hasStableIds() {
        return true;
    }

    @Override public View getView(int position, View convertView, ViewGroup parent) {
      View v = convertView;
      // Recycles convertView when given; the inflated layout's root must be a
      // WidgetSelectFriendItemView for the cast below.
      if (v == null) {
        v = LayoutInflater.from(mContext).inflate(R.layout.widget_select_friend_item, parent, false);
      }
      WidgetSelectFriendItemView itemView = (WidgetSelectFriendItemView)v;
      itemView.bindTo(mPicasso, getItem(position));
      return itemView;
    }

		private void sortFriendList(List<SocialFriend> byNameSortedFriendList) {
			Collections.sort(byNameSortedFriendList,
					new Comparator<SocialFriend>() {
						@Override
						public int compare(SocialFriend lhs, SocialFriend rhs) {
							// Compares only first chars, e.g. 'B' - 'A' = 1 puts A first;
							// Collections.sort is stable, so names sharing a first char keep their
							// incoming order.
							return StringUtil.getFirstChar(lhs.name) - StringUtil.getFirstChar(rhs.name);
						}
					});
		}

    /**
     * Returns the guid of the first checked item, or null when none is checked, which onClickDone
     * treats as no selection.
     */
    public String getSelectedGuid() {
      for (WidgetSelectFriendItemView.SelectFriendsItem item: getValues()) {
        if (item.isChecked) {
          return item.guid;
        }
      }
      return null;
    }

    public String getSelectedName() {
      for (WidgetSelectFriendItemView.SelectFriendsItem item: getValues()) {
        if (item.isChecked) {
          return item.name;
        }
      }
      return "";
    }

	}
}
