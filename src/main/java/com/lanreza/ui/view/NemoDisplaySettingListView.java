/*
 * Shows a drag-sortable list of display settings in two sections, goal-setting items and friends,
 * each under a header row, and lets the user reorder them, delete them and set goal targets.
 * setValues splits the incoming settings and fills two static structures: mItemTypes holds one
 * type code per row, and mItems holds the settings keyed by row position. The inner adapter, the
 * drop listener and getValues all read both structures by that same row index. Header codes are
 * odd (3, 1) and item codes even (4, 2), so the TYPE_HEADER_TEXT bit tells them apart. Edits
 * change the setting objects in place, and getValues gathers them in row order for the presenter,
 * which must be set before rows are bound because getItem and bindView call it.
 */
package com.lanreza.ui.view;

import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.aiqidi.nemo.R;
import com.mobeta.android.dslv.DragSortListView;
import com.lanreza.analysis.AnalysisMode;
import com.lanreza.data.api.model.event.profile.DocDataDisplayPreference;
import com.lanreza.data.api.model.event.profile.DocDataFriends;
import com.lanreza.ui.screen.NemoDisplaySettingScreen;
import com.lanreza.ui.view.data.ActiveDisplaySetting;
import com.lanreza.ui.view.data.DisplaySetting;
import com.lanreza.ui.view.data.FriendDisplaySetting;
import com.lanreza.ui.view.item.DisplaySettingHeaderView;
import com.lanreza.util.AnalysisDataUtil;
import com.valdato.data.prefs.GsonLocalSetting;
import com.valdato.service.SocialFriends;
import com.valdato.ui.misc.BindableAdapter;
import com.valdato.ui.view.popup.PopupType;
import com.valdato.ui.view.popup.PopupUtil;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.inject.Inject;

import me.drakeet.materialdialog.MaterialDialog;

import mortar.Mortar;

import timber.log.Timber;

/**
 * A DragSortListView whose rows come from the inner adapter; dragging is limited to non-header
 * rows of matching type.
 */
public class NemoDisplaySettingListView extends DragSortListView {
    @Inject Picasso mPicasso;
    @Inject LayoutInflater mLayoutInflater;
    @Inject @SocialFriends GsonLocalSetting mSocialFriends;
    private final NemoDisplaySettingListAdapter mAdapter;
    private NemoDisplaySettingScreen.Presenter mPresenter;

    /**
     * One type code per row, indexed by list position: 3 for the goal header, 4 for goal items, 1
     * for the friends header and 2 for friend items.
     */
    private static List<Integer> mItemTypes;
    /**
     * Settings keyed by row position, so header rows have no entry; keys must stay in step with
     * the indices of mItemTypes.
     */
    private static HashMap<Integer, DisplaySetting> mItems;

    /**
     * Header codes 3 and 1 have this bit set, while item codes 4 and 2 do not; for example 3 & 1 =
     * 1 marks a header and 4 & 1 = 0 marks an item.
     */
    private final static int TYPE_HEADER_TEXT = 0x01;


    public NemoDisplaySettingListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Injection has to run before the adapter is built, because the adapter constructor reads
        // mSocialFriends to fill its friend map.
        Mortar.inject(context, this);
        mAdapter = new NemoDisplaySettingListAdapter(context);
    }

    public void setPresenter(NemoDisplaySettingScreen.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Binds views only after inflation is complete, and then attaches the adapter that was
        // built in the constructor.
        ButterKnife.inject(this);

        setAdapter(mAdapter);

        // Only items of the same type can be swapped.
        setDropListener(new DragSortListener() {
            @Override
            public void drag(int from, int to) {
            }

            @Override
            public void drop(int from, int to) {
                // Drops that arrive before setValues has run, or that point past the last row, are
                // ignored.
                if (mItemTypes == null || mItems == null) {
                    return;
                }
                if (from >= mItemTypes.size() || to >= mItemTypes.size()) {
                    return;
                }
                if (from == to) {
                    return;
                }

                int fromType = mItemTypes.get(from);
                int toType = mItemTypes.get(to);
                // A goal item can only move among goal items and a friend among friends; a drop
                // onto a header or onto the other section is ignored.
                if (fromType != toType) {
                    return;
                }
                DisplaySetting fromObj = mItems.get(from);
                // Rotates the entries between the two keys instead of swapping them. For example,
                // with from=1 and to=3, key 1 takes key 2's entry, key 2 takes key 3's, and key 3
                // takes the dragged entry.
                if (from > to) {
                    for (int i = from; i > to; i--) {
                        DisplaySetting tmp = mItems.get(i - 1);
                        mItems.put(i, tmp);
                    }
                } else if (from < to) {
                    for (int i = from; i < to; i++) {
                        DisplaySetting tmp = mItems.get(i + 1);
                        mItems.put(i, tmp);
                    }
                }
                mItems.put(to, fromObj);
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void remove(int which) {
            }
        });
    }

    /**
     * @param items    user display support data
     */
    public void setValues(DisplaySetting[] items) {
        // Rebuilds both structures on every call, so earlier rows and any unsaved reordering are
        // discarded.
        mItems = new HashMap<>();
        List<DisplaySetting> listActive = new ArrayList<>();
        List<DisplaySetting> listFriends = new ArrayList<>();
        for(DisplaySetting item: items) {
            // Goal items are kept only while isShowing is set, which is why a deleted goal item
            // does not come back on the next load; friend items are kept unless their guid matches
            // the excluded value.
            if (item.type == 0) {
                ActiveDisplaySetting activeItem = (ActiveDisplaySetting) item;
                if(activeItem.isShowing) {
                    listActive.add(item);
                }
            } else if (item.type == 1) {
                FriendDisplaySetting friendItem = (FriendDisplaySetting) item;
                if (friendItem.guid != 4132L) {
                    listFriends.add(item);
                }
            }
        }

        mItemTypes = new ArrayList<>();
        int position = 0;
        // Example: with 2 goal items and 3 friends, the types become [3,4,4,1,2,2,2], goal items
        // sit at keys 1 and 2, and friends sit at keys 4, 5 and 6.
        if (listActive.size() > 0) {
            // For section header "goal setting"
            mItemTypes.add(3);
            for (int i = 0; i < listActive.size(); i++) {
                mItems.put(i + 1, listActive.get(i));
                mItemTypes.add(4);
            }
            // The friends header takes this index, and its items start one row later.
            position = listActive.size() + 1;
        }
        if (listFriends.size() > 0) {
            // For section header "friends"
            mItemTypes.add(1);
            // When there are no goal items, position starts at 0, so the friends header is row 0
            // and the friends start at key 1.
            position = position +1;
            for (int i = 0; i < listFriends.size(); i++) {
                mItems.put(i + position, listFriends.get(i));
                mItemTypes.add(2);
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public boolean startDrag(int position, int dragFlags, int deltaX, int deltaY) {
        // Headers cannot be dragged.
        return mAdapter.isHeader(position) ? false : super.startDrag(position, dragFlags, deltaX, deltaY);
    }

    /**
     * Returns null, not an empty array, when setValues has not run or when every row is a header.
     */
    public DisplaySetting[] getValues() {
        DisplaySetting[] settings = null;
        if (mItems != null && mItemTypes != null) {
            List<DisplaySetting> list = new ArrayList<>();
            for (int i = 0, size = mItemTypes.size(); i < size; i++) {
                int type = mItemTypes.get(i);
                // Skips header rows and walks positions in order, so the array follows the order
                // shown on screen after any drags.
                if ((type & TYPE_HEADER_TEXT) == 0) {
                    DisplaySetting obj = mItems.get(i);
                    if (obj != null) {
                        list.add(obj);
                    }
                }
            }

            int count = list.size();
            if (count > 0) {
                settings = new DisplaySetting[count];
                for (int i = 0; i < count; i++) {
                    settings[i] = list.get(i);
                }
            }
        }
        return settings;
    }

    /**
     * Builds header and item wrappers on demand from the shared row structures, and handles the
     * per-row delete and set-target actions.
     */
    public class NemoDisplaySettingListAdapter extends BindableAdapter<Object> {
        private final Context mContext;
        private MaterialDialog mSetTargetDialog;
        private HashMap<String, DocDataFriends.Friend> mFriendMap;

        private NemoDisplaySettingListAdapter(Context context) {
            super(context);
            mContext = context;

            // preparing friend map
            DocDataFriends docFriends = mSocialFriends.get(DocDataFriends.class);
            mFriendMap = new HashMap<>();
            DocDataFriends.Friend[] friends = docFriends.getFriends();
            if (friends != null) {
                for (DocDataFriends.Friend friend : friends) {
                    // Keyed by guid; if two friends share a guid, the later one replaces the
                    // earlier.
                    mFriendMap.put(friend.guid, friend);
                }
            }
        }

        @Override
        public Object getItem(int position) {
            Object result = null;

            if (mItemTypes == null || position >= mItemTypes.size()) {
                return null;
            }

            int type = getItemViewType(position);
            switch (type) {
                case 3:
                    result = new DisplaySettingHeaderView.DisplaySettingHeader(mContext.getString(R.string.goal_setting), false);
                    break;
                case 1:
                    // The friends header draws a divider only when the goal section sits above it,
                    // because an empty goal section makes this header row 0.
                    boolean showDivider = (position != 0);
                    result = new DisplaySettingHeaderView.DisplaySettingHeader(mContext.getString(R.string.add_widgets_friends), showDivider);
                    break;
                default:
                    DisplaySettingItemView.DisplaySettingItem item = new DisplaySettingItemView.DisplaySettingItem(mItems.get(position));
                    // For a total-distance goal in imperial mode, this sets the flag on the shared
                    // setting object itself, so the setting keeps it from then on.
                    if (mPresenter.isImperial() && item.data.type == 0 &&
                            ((ActiveDisplaySetting) item.data).modeId == AnalysisMode.TOTAL_DISTANCE.getValue()) {
                        ((ActiveDisplaySetting) item.data).isImperial = true;
                    }
                    result = new DisplaySettingItemView.DisplaySettingItem(mItems.get(position));
                    break;
            }
            return result;
        }

        @Override
        public int getCount() {
            int count = 0;
            if (mItemTypes != null) {
                count = mItemTypes.size();
            }
            return count;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getViewTypeCount() {
            // Must be larger than the highest code in mItemTypes, which is 4; positions out of
            // range report type 0.
            return 5;
        }

        @Override
        public int getItemViewType(int position) {
            int type = 0;
            if (mItemTypes != null && position < mItemTypes.size()) {
                type = mItemTypes.get(position);
            }
            return type;
        }

        @Override
        public View newView(LayoutInflater inflater, int position, ViewGroup container) {
            // Not ready to render at this point
            if (mItemTypes == null || position >= mItemTypes.size()) {
                return null;
            }

            View view;
            // Header rows and item rows use different layouts, and bindView casts each view to
            // match that same choice.
            if (isHeader(position)) {
                view = inflater.inflate(R.layout.display_setting_header_item, container, false);
            } else {
                view = inflater.inflate(R.layout.display_setting_item, container, false);
            }
            return view;
        }

        @Override
        public void bindView(Object item, int position, View view) {
            // Not ready to render at this point
            if (mItemTypes == null || position >= mItemTypes.size()) {
                return;
            }

            if (isHeader(position)) {
                ((DisplaySettingHeaderView) view).bindTo((DisplaySettingHeaderView.DisplaySettingHeader) item);
            } else {
                ((DisplaySettingItemView) view).bindTo(this, (DisplaySettingItemView.DisplaySettingItem) item, position, mPicasso, mPresenter.isSingleMode());
            }
        }

        public DocDataFriends.Friend getFriendbyGuid(String guid) {
            // Returns null for a guid that was not among the friends when the adapter was built.
            return mFriendMap.get(guid);
        }

        private boolean isHeader(int position) {
            int type = getItemViewType(position);
            // Codes 1 and 3 have the low bit set, so both section headers count as headers.
            return (type & TYPE_HEADER_TEXT) > 0;
        }

        public void onItemDeleted(final int position) {
            String deleteMode = "Friend";
            DisplaySetting targetSetting = mItems.get(position);
            // Friend rows are logged under the default "Friend" label, while goal rows use their
            // mode's log string.
            if (targetSetting instanceof ActiveDisplaySetting) {
                deleteMode = AnalysisMode.getMode(((ActiveDisplaySetting) targetSetting).modeId).toBDIString();
            }
            mPresenter.getBDILogs().sendActionEventLog("Click", "BDI_FunFit_NemoDisplaySettingScreen", deleteMode + "Delete", null);
            View.OnClickListener confirmlistener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPresenter.getBDILogs().viewStop("BDI_FunFit_NemoDisplaySettingScreen_Delete");

                    DisplaySetting targetSetting = mItems.get(position);
                    // Clearing isShowing on a goal item means setValues will leave it out the next
                    // time the same settings are loaded.
                    if (targetSetting.type == 0) {
                        ActiveDisplaySetting activeTarget = (ActiveDisplaySetting) targetSetting;
                        activeTarget.isShowing = false;
                    }

                    // Called with an int, so this removes by index and returns the removed type
                    // code.
                    Integer type = mItemTypes.remove(position);
                    mItems.remove(targetSetting);
                    Timber.d("Delete " + position + "th item. type = " + type);
                    // Each later entry is moved to the key one below, so keys line up again with
                    // the shortened mItemTypes.
                    for (int i = position; i <= mItems.size(); i++) {
                        DisplaySetting from = mItems.get(i + 1);
                        mItems.remove(from);
                        mItems.put(i, from);
                    }

                    mAdapter.notifyDataSetChanged();
                    mPresenter.getBDILogs().sendActionEventLog("Click", "BDI_FunFit_NemoDisplaySettingScreen_Delete", "Done", null);
                }
            };
            View.OnClickListener cancelListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPresenter.getBDILogs().viewStop("BDI_FunFit_NemoDisplaySettingScreen_Delete");
                    mPresenter.getBDILogs().sendActionEventLog("Click", "BDI_FunFit_NemoDisplaySettingScreen_Delete", "Cancel", null);
                }
            };
            // The row is only removed in the confirm listener; on cancel, the visible list and
            // data stay unchanged.
            PopupUtil.showPopup(getContext(), PopupType.DELETE_ITEM, cancelListener, confirmlistener);
            mPresenter.getBDILogs().viewStart("BDI_FunFit_NemoDisplaySettingScreen_Delete");
        }

        public void onSetTargetBtnClicked(final int position){
            Timber.d("Set " + position + "th item's target.");
            int type = mItemTypes.get(position);
            // Only goal items (code 4) have a target; a friend row or a header row is logged and
            // ignored.
            if (type != 4) {
                Timber.w("Invalid grid item to set target, position = " + position + " type = " + type);
                return;
            }

            final ActiveDisplaySetting setting = (ActiveDisplaySetting) mItems.get(position);
            mPresenter.getBDILogs().sendActionEventLog("Click", "BDI_FunFit_NemoDisplaySettingScreen", AnalysisMode.getMode(setting.modeId).toBDIString() + "Trophy", null);
            final AnalysisMode mode = AnalysisMode.getMode(setting.modeId);
            final View contentView = mLayoutInflater.inflate(R.layout.goal_setting_dialog_content, null);
            ((TextView) contentView.findViewById(R.id.description_text)).setText(R.string.nemo_display_setting_goal_title);
            TextView unitText = ((TextView) contentView.findViewById(R.id.unit_text));
            if (mPresenter.isImperial()) {
                unitText.setText(mode.getImperialUnit());
            } else {
                unitText.setText(mode.getUnit());
            }

            final EditText targetEditText = (EditText) contentView.findViewById(R.id.target_edit_text);
            // special handling for imperial unit
            if (mPresenter.isImperial() && mode == AnalysisMode.TOTAL_DISTANCE) {
                targetEditText.setText("" + Math.round(AnalysisDataUtil.getMilesByKM(setting.target)));
            } else {
                targetEditText.setText("" + setting.target);
            }
            mSetTargetDialog = new MaterialDialog(getContext())
                    .setTitle(mode.getTitle())
                    .setContentView(contentView)
                    .setPositiveButton(NemoDisplaySettingListView.this.getResources().getString(R.string.nemo_done), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Only whole numbers parse. If parsing fails, the old target is kept,
                            // but the dialog still closes and the current values are still sent to
                            // the presenter.
                            String value = targetEditText.getText().toString();
                            try {
                                int target = Integer.parseInt(value);
                                // convert the target value to KM if the total distance is set.
                                if (mPresenter.isImperial() && mode == AnalysisMode.TOTAL_DISTANCE) {
                                    // Converts the typed miles back to whole kilometres before the
                                    // range check, so the limits below always apply in kilometres.
                                    target = Math.round(AnalysisDataUtil.getKMByMiles(target));
                                }
                                Pair<Integer, Integer> mDataRange = AnalysisDataUtil.getModeRangeInOneDay(mode);
                                // Clamps the value to the mode's one-day range; for example, if
                                // the range were 0 to 100, an input of 150 would be stored as 100.
                                if (target < mDataRange.first) {
                                    target = mDataRange.first;
                                } else if (target > mDataRange.second) {
                                    target = mDataRange.second;
                                }
                                setting.target = target;
                            } catch (NumberFormatException ex) {
                                Timber.w(ex, "cannot parse value = " + value);
                            }
                            mSetTargetDialog.dismiss();
                            mAdapter.notifyDataSetChanged();
                            if (mPresenter != null) {
                                // Sends every non-header setting in row order, so any reordering
                                // and deletions made so far are saved together with the new
                                // target.
                                mPresenter.updateGridSetting(new DocDataDisplayPreference(getValues()));
                            }
                            mPresenter.getBDILogs().sendActionEventLog("Click", "BDI_FunFit_NemoDisplaySettingScreen_Trophy", "Done", null);
                        }
                    })
                    .setNegativeButton(NemoDisplaySettingListView.this.getResources().getString(R.string.nemo_cancel), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mSetTargetDialog.dismiss();
                            mPresenter.getBDILogs().sendActionEventLog("Click", "BDI_FunFit_NemoDisplaySettingScreen_Trophy", "Cancel", null);
                        }
                    });
            // Runs on every dismissal, whether by Done, Cancel or any other dismissal, so each
            // viewStart below is paired with one viewStop.
            mSetTargetDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    mPresenter.getBDILogs().viewStop("BDI_FunFit_NemoDisplaySettingScreen_Trophy");
                }
            });
            mPresenter.getBDILogs().viewStart("BDI_FunFit_NemoDisplaySettingScreen_Trophy");
            mSetTargetDialog.show();
        }
    }
}
