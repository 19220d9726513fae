/*
 * Shows a two-tab picker for choosing activity-data widgets and friend widgets, backed by one
 * ListView whose adapter is swapped according to the selected tab. Dependencies are injected in
 * the constructor, the views are bound and the presenter attached in onFinishInflate, and the
 * presenter is dropped on detach. updateFriendList, setFriendChecked and setActiveChecked are the
 * public ways to fill or mark rows, while the six activity-data rows are built once at
 * construction. Done reads every row of both adapters back and hands them to the presenter before
 * going back, and Cancel only goes back.
 */
package com.lanreza.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.aiqidi.nemo.R;
import com.lanreza.analysis.AnalysisMode;
import com.lanreza.data.social.SocialFriend;
import com.lanreza.data.util.StringUtil;
import com.lanreza.ui.screen.AddWidgetsScreen;
import com.lanreza.ui.view.data.ActiveDisplaySetting;
import com.lanreza.ui.view.data.DisplaySetting;
import com.lanreza.ui.view.data.FriendDisplaySetting;
import com.lanreza.ui.view.item.AddActivityDataItemView;
import com.lanreza.ui.view.item.AddFriendsItemView;
import com.valdato.ui.misc.BetterViewAnimator;
import com.squareup.picasso.Picasso;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.inject.Inject;

import mortar.Mortar;

import timber.log.Timber;

public class AddWidgetsView extends BetterViewAnimator {
    @Inject AddWidgetsScreen.Presenter mPresenter;
    @Inject Picasso mPicasso;
    View tabBackground;
    LinearLayout tabs;
    LinearLayout tabUnderLine;
    TextView guestModeTitle;
    TextView friendsTab;
    TextView dataTab;
    View underline_left;
    View underline_right;
    ListView mWidgetsList;
    ProgressBar mProgressBar;
    private final ActivityDataAdapter mActivityDataAdapter;
    private final AddFriendsAdapter mFriendsAdapter;

    /**
     * Starts on DATA; onFinishInflate may switch it to FRIENDS, and tab clicks change it
     * afterwards.
     */
    private WidgetsSelectTab mWidgetsSelectTab = WidgetsSelectTab.DATA;
    /**
     * Stays false until setFriendUpdated is called, and while it is false the friends tab shows
     * the progress bar; nothing here sets it back to false.
     */
    private boolean mFriendUpdated;

    public AddWidgetsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Must run before the adapters are built, because the friends adapter is handed mPicasso,
        // which is null until injection.
        Mortar.inject(context, this);

        mActivityDataAdapter = new ActivityDataAdapter(context);
        mFriendsAdapter = new AddFriendsAdapter(context, mPicasso);

        // The activity-data rows exist from construction, so setActiveChecked always has rows to
        // index.
        initDataAdapterValues();
    }

    public ProgressBar getProgressBar() {
        return mProgressBar;
    }

    public void setFriendUpdated() {
        mFriendUpdated = true;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Binds the view fields, and every step below reads them, so this has to come first.
        ButterKnife.inject(this);
        mPresenter.takeView(this);

        if (mPresenter.startWithFriendPage()) {
            mWidgetsSelectTab = WidgetsSelectTab.FRIENDS;
        }

        // Single mode hides the tab strip and selects DATA through the same handler a tap uses, so
        // a click log event is sent too; this overrides a friend-page start.
        if (mPresenter.isSingleMode()) {
            tabs.setVisibility(INVISIBLE);
            tabUnderLine.setVisibility(INVISIBLE);
            tabBackground.setVisibility(INVISIBLE);
            guestModeTitle.setVisibility(VISIBLE);
            onClickFriendsTab(dataTab);
        }

        // Applies the chosen tab even when no click changed it, as in the friend-page start case.
        updateUiByTabs();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mPresenter.dropView(this);
    }

    void onClickFriendsTab(TextView v) {
        // The tab is found from the tapped view's id, so any id that matches neither tab gives
        // UNKNOWN, which is logged as FriendTab.
        WidgetsSelectTab tab = WidgetsSelectTab.get(v.getId());
        if (tab == WidgetsSelectTab.DATA)
            mPresenter.getBDILogs().sendActionEventLog("Click", "BDI_FunFit_AddWidgetsScreen", "ActiveTab", null);
        else
            mPresenter.getBDILogs().sendActionEventLog("Click", "BDI_FunFit_AddWidgetsScreen", "FriendTab", null);

        // Tapping the tab already shown only logs; a real change restarts the presenter's BDI
        // view, swaps the adapter and slides the list in from the right over 600 ms.
        if (mWidgetsSelectTab != tab) {
            mWidgetsSelectTab = tab;
            mPresenter.restartBDIView();
            updateUiByTabs();

            final Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.slide_in_right);
            animation.setDuration(600);
            mWidgetsList.startAnimation(animation);
        }
    }

    void onClickCancel(TextView v) {
        mPresenter.getBDILogs().sendActionEventLog("Click", "BDI_FunFit_AddWidgetsScreen", "Cancel", null);
        mPresenter.goBack();
    }

    void onClickDone(TextView v) {
        mPresenter.getBDILogs().sendActionEventLog("Click", "BDI_FunFit_AddWidgetsScreen", "Done", null);
        // Both arrays hold every row with its isChecked flag, not only the checked rows.
        AddActivityDataItemView.AddActivityDataItem[] dataItems = mActivityDataAdapter.getValues();
        AddFriendsItemView.AddFriendsItem[] friendItems = mFriendsAdapter.getValues();
        mPresenter.updateGridSetting(dataItems, friendItems);
        mPresenter.goBack();
    }

    /**
     * Only settings of type 1 are read, cast to FriendDisplaySetting, and their numeric guid is
     * turned into a string to compare with the row's guid. Matches are only set, never cleared,
     * and only rows already in the adapter can be marked.
     */
    public void setFriendChecked(DisplaySetting[] dss) {
        AddFriendsItemView.AddFriendsItem[] items = mFriendsAdapter.getValues();
        for(DisplaySetting ds : dss) {
            if(ds.type == 1) {
                for(AddFriendsItemView.AddFriendsItem item : items) {
                    if(Long.toString(((FriendDisplaySetting)ds).guid).equals(item.guid))
                        item.isChecked = true;
                }
            }
        }

        // Re-adds the same item objects and notifies the list, so it redraws with the new flags.
        mFriendsAdapter.setValues(items);
    }

    public void setActiveChecked(DisplaySetting[] dss) {
        AddActivityDataItemView.AddActivityDataItem[] items = mActivityDataAdapter.getValues();

        for(DisplaySetting ds : dss) {
            if(ds.type == 0) {
                ActiveDisplaySetting ads = (ActiveDisplaySetting) ds;
                // modeId n marks row n - 1, because initDataAdapterValues numbers rows from 1; for
                // example, modeId 3 checks the TOTAL_DISTANCE row. Hidden settings and any modeId
                // of 0 or less are skipped.
                if(ads.isShowing && ads.modeId > 0) {
                    items[ads.modeId - 1].isChecked = true;
                }
            }
        }

        mActivityDataAdapter.setValues(items);
    }

    public void updateFriendList(List<SocialFriend> friends) {
        // A null or empty list returns early inside setValues, so the rows already shown stay as
        // they are.
        mFriendsAdapter.setValues(friends);
        mFriendsAdapter.notifyDataSetChanged();

        // The slide-in plays only while the friends list is on screen.
        if (mWidgetsSelectTab == WidgetsSelectTab.FRIENDS) {
            final Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.slide_in_right);
            animation.setDuration(600);
            mWidgetsList.startAnimation(animation);
        }
    }

    private void updateUiByTabs() {
        // UNKNOWN matches no case, so the screen is left unchanged.
        switch (mWidgetsSelectTab) {
            case FRIENDS:
                friendsTab.setSelected(true);
                dataTab.setSelected(false);
                underline_left.setVisibility(INVISIBLE);
                underline_right.setVisibility(VISIBLE);
                mWidgetsList.setAdapter(mFriendsAdapter);

                // The spinner stays on the friends tab until setFriendUpdated has been called; the
                // data tab hides it.
                if (!mFriendUpdated) {
                    mProgressBar.setVisibility(VISIBLE);
                } else {
                    mProgressBar.setVisibility(INVISIBLE);
                }
                break;
            case DATA:
                friendsTab.setSelected(false);
                dataTab.setSelected(true);
                underline_left.setVisibility(VISIBLE);
                underline_right.setVisibility(INVISIBLE);
                mWidgetsList.setAdapter(mActivityDataAdapter);
                mProgressBar.setVisibility(INVISIBLE);
                break;
        }
    }

    private void initDataAdapterValues() {
        // The order of these titles fixes each row's mode id, from 1 for CALORIES_BURNED to 6 for
        // RUNNING_TIME.
        String[] mResourceIdList = {
                AnalysisMode.CALORIES_BURNED.getTitle(),
                AnalysisMode.TOTAL_STEP.getTitle(),
                AnalysisMode.TOTAL_DISTANCE.getTitle(),
                AnalysisMode.ACTIVE_TIME.getTitle(),
                AnalysisMode.WALKING_TIME.getTitle(),
                AnalysisMode.RUNNING_TIME.getTitle(),
        };

        AddActivityDataItemView.AddActivityDataItem[] values = new AddActivityDataItemView.AddActivityDataItem[mResourceIdList.length];
        for(int i = 0; i < values.length; i++) {
            // Each row gets the mode id i + 1 and starts unchecked.
            values[i] = new AddActivityDataItemView.AddActivityDataItem(mResourceIdList[i], i + 1, false);
        }

        mActivityDataAdapter.setValues(values);
    }

    public WidgetsSelectTab getNowTab() {
        return mWidgetsSelectTab;
    }


    public static enum WidgetsSelectTab {
        UNKNOWN(0), FRIENDS(R.id.friends_tab), DATA(R.id.activity_data_tab);

        private final int value;
        private WidgetsSelectTab(int value) {
            this.value = value;
        }

        /**
         * A linear scan over the three constants; an id that no tab has, including 0, returns
         * UNKNOWN.
         */
        static public WidgetsSelectTab get(int code) {
            for (WidgetsSelectTab m : WidgetsSelectTab.values())
                if (m.value == code) return m;
            return UNKNOWN;
        }
    };

    private class ActivityDataAdapter extends ArrayAdapter<AddActivityDataItemView.AddActivityDataItem> {
        private final Context mContext;

        ActivityDataAdapter(Context context) {
            super(context, R.layout.add_activitydata_item);
            mContext = context;
        }

        /**
         * Copies the adapter's own item references into a new array, so changing isChecked on them
         * changes the rows the list shows.
         */
        public AddActivityDataItemView.AddActivityDataItem[] getValues() {
            AddActivityDataItemView.AddActivityDataItem[] values = new AddActivityDataItemView.AddActivityDataItem[getCount()];

            for (int i = 0; i < values.length; i++) {
                values[i] = getItem(i);
                // Logs each row's name and checked flag at debug level.
                Timber.d("items[" + i + "] = " + values[i].name + " " + values[i].isChecked);
            }

            return values;
        }

        public void setValues(AddActivityDataItemView.AddActivityDataItem[] values) {
            // Clearing first makes this a replacement, not an append; a null or empty array leaves
            // the adapter empty.
            clear();

            if (values != null && values.length > 0) {
                addAll(values);
            }

            notifyDataSetChanged();
        }

        @Override
        public long getItemId(int position) {
            // The id is the row position, which setValues renumbers on every reload.
            return position;
        }

        @Override
        public boolean hasStableIds() {
            return true;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;
            // A recycled view is reused and only rebound; the cast requires the root of
            // add_activitydata_item to be an AddActivityDataItemView.
            if (view == null) {
                view = LayoutInflater.from(mContext)
                        .inflate(R.layout.add_activitydata_item, parent, false);
            }

            ((AddActivityDataItemView) view)
                    .bindTo(getItem(position), mPresenter.getBDILogs());
            return view;
        }
    }

    private class AddFriendsAdapter extends ArrayAdapter<AddFriendsItemView.AddFriendsItem> {
        private final Context mContext;
        private final Picasso mPicasso;

        AddFriendsAdapter(Context context, Picasso picasso) {
            super(context, R.layout.add_friends_item);
            mContext = context;
            mPicasso = picasso;

        }

        /**
         * Returns every friend row in list order, sharing the adapter's item objects.
         */
        public AddFriendsItemView.AddFriendsItem[] getValues() {
            AddFriendsItemView.AddFriendsItem[] values = new AddFriendsItemView.AddFriendsItem[getCount()];

            for (int i = 0; i < values.length; i++) {
                values[i] = getItem(i);
            }

            return values;
        }

        public void setValues(List<SocialFriend> friends){
            // Unlike the array overload, this returns without clearing, so old rows are kept.
            if (friends == null || friends.size() == 0) return;
            int totalFriendSize = friends.size();
            if (totalFriendSize > 1) {
                SocialFriend firstItem = friends.get(0);
                // A first friend whose guid equals the string form of 1234 is left at index 0, and
                // only the friends after it are sorted. The sub-list is a view of the caller's
                // list, so the sort reorders that list as well.
                if (firstItem.guid.contentEquals(String.valueOf(1234))) {
                    //keep the robot friend at the top, sort only the rest
                    List<SocialFriend> neededSortedFriends = friends.subList(1, totalFriendSize);
                    sortFriendList(neededSortedFriends);
                    neededSortedFriends.add(0 , firstItem);
                    friends = neededSortedFriends;

                } else sortFriendList(friends);
            }

            //0: only one with its initial, 1: first of an initial group, 3: last of a group, 4: inside a group
            int pos; char nowChar; char preChar; char nextChar;
            AddFriendsItemView.AddFriendsItem[] values = new AddFriendsItemView.AddFriendsItem[friends.size()];

            for (int i = 0; i < friends.size(); i++) {
                SocialFriend nowFriend = friends.get(i);
                // An empty name is read as the character '\0'.
                nowChar = StringUtil.getFirstChar(nowFriend.name);
                // The neighbours' initials, with 0 standing in past either end of the list, decide
                // each row's place in its initial group.
                preChar = i > 0 ? StringUtil.getFirstChar(friends.get(i-1).name) : 0;
                nextChar = (i != friends.size()-1) ? StringUtil.getFirstChar(friends.get(i+1).name) : 0;

                pos = 4;
                // Example with the names Amy, Ann and Bob: Amy has no previous initial and Ann
                // shares her initial, giving 1; Ann matches the previous initial only, giving 3;
                // Bob matches neither neighbour, giving 0.
                if (nowChar == preChar || nowChar == nextChar) {
                    if (nowChar != preChar && nowChar == nextChar) pos = 1;
                        else if (nowChar == preChar && nowChar != nextChar) pos = 3;
                        else pos = 4;
                } else pos = 0;

                // Only rows of kind 0 and 1 carry the initial character; rows of kind 3 and 4 pass
                // char 0. The sixth argument is true for kinds 0 and 3, the rows that end an
                // initial group.
                if (pos == 0) {
                    values[i] = new AddFriendsItemView.AddFriendsItem(
                            nowChar, nowFriend.guid, nowFriend.socialId,
                            nowFriend.name, nowFriend.avatarUrl, true, false);

                } else if (pos == 1) {
                    values[i] = new AddFriendsItemView.AddFriendsItem(
                            nowChar, nowFriend.guid, nowFriend.socialId,
                            nowFriend.name, nowFriend.avatarUrl, false, false);

                } else if (pos == 3) {
                    values[i] = new AddFriendsItemView.AddFriendsItem(
                            (char) 0, nowFriend.guid, nowFriend.socialId,
                            nowFriend.name, nowFriend.avatarUrl, true, false);

                } else {
                    values[i] = new AddFriendsItemView.AddFriendsItem((char) 0,
                            friends.get(i).guid, nowFriend.socialId,
                            nowFriend.name, nowFriend.avatarUrl, false, false);

                }

            }

            // Hands the built rows to the array overload, which replaces the whole list.
            setValues(values);
        }

        public void setValues(AddFriendsItemView.AddFriendsItem[] values) {
            clear();

            if (values != null && values.length > 0) {
                addAll(values);
            }

            notifyDataSetChanged();
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public boolean hasStableIds() {
            return true;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;
            // As in the data adapter, the root of add_friends_item must be an AddFriendsItemView
            // for this cast to work.
            if (view == null) {
                view = LayoutInflater.from(mContext)
                        .inflate(R.layout.add_friends_item, parent, false);
            }

            ((AddFriendsItemView) view)
                    .bindTo(mPicasso, getItem(position), mPresenter.getBDILogs());
            return view;
        }

        private void sortFriendList(List<SocialFriend> friendList) {
            Collections.sort(friendList, new Comparator<SocialFriend>() {
                @Override
                public int compare(SocialFriend oFriend, SocialFriend otherOFriend)
                {
                    // Friends are ordered only by the char value of their first character.
                    // Collections.sort is stable, so friends with the same initial keep their
                    // input order.
                    return StringUtil.getFirstChar(oFriend.name) - StringUtil.getFirstChar(otherOFriend.name);
                }
            });
        }
    }
}
