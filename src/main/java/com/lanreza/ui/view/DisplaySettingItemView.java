/*
 * A list row that shows one display setting, either an activity goal (type 0) with a mode icon,
 * title and target value, or a friend (type 1) with avatar and name. Butter Knife fills the view
 * fields in onFinishInflate, so bindTo works only on an inflated view. bindTo keeps the adapter
 * and position so the delete and set-target buttons can report the row back to the list adapter.
 * For both types bindTo sets the visibility of the target text and buttons on every call, so a
 * rebound view does not keep the previous row's state.
 */
package com.lanreza.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.aiqidi.nemo.R;
import de.hdodenhof.circleimageview.CircleImageView;
import com.lanreza.analysis.AnalysisMode;
import com.lanreza.data.api.model.event.profile.DocDataFriends;
import com.lanreza.ui.view.data.ActiveDisplaySetting;
import com.lanreza.ui.view.data.DisplaySetting;
import com.lanreza.ui.view.data.FriendDisplaySetting;
import com.lanreza.util.AnalysisDataUtil;
import com.valdato.ui.effect.CircleTransformation;
import com.squareup.picasso.Picasso;

import timber.log.Timber;

public class DisplaySettingItemView extends RelativeLayout{

    /**
     * Wrapper around one setting; the setting's type field decides which concrete subclass bindTo
     * casts it to.
     */
    public static final class DisplaySettingItem {
        public DisplaySetting data;
        public DisplaySettingItem(DisplaySetting data) {
            this.data = data;
        }
    }

    @InjectView(R.id.item_image) CircleImageView mModeImage;
    @InjectView(R.id.item_set_target) ImageView mSetTargetImageButton;
    @InjectView(R.id.item_delete) ImageView mDeleteImageButton;
    @InjectView(R.id.item_title) TextView mTitleText;
    @InjectView(R.id.item_target) TextView mTargetText;
    private DisplaySettingItem mItem;

    /**
     * Adapter and position from the last bindTo; both button handlers pass mPosition to this
     * adapter.
     */
    private NemoDisplaySettingListView.NemoDisplaySettingListAdapter mAdapetr;
    private int mPosition;
    public DisplaySettingItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    @OnClick(R.id.item_delete)
    public void onDeleteBtnClicked() {
        // The adapter decides what deleting means; this view only reports which position was
        // tapped.
        mAdapetr.onItemDeleted(mPosition);
    }
    @OnClick(R.id.item_set_target)
    public void onSetTargetBtnClicked() {
        mAdapetr.onSetTargetBtnClicked(mPosition);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Children exist only once inflation has finished, so the fields can be injected no
        // earlier than here.
        ButterKnife.inject(this);
    }
    public void bindTo(NemoDisplaySettingListView.NemoDisplaySettingListAdapter adapter,
            DisplaySettingItem item, int position, Picasso picasso, boolean isSingleMode) {
        mItem = item;
        mPosition = position;
        mAdapetr = adapter;
        // Reset to visible on each bind because only friend rows in single mode hide it.
        mDeleteImageButton.setVisibility(View.VISIBLE);
        // type 0: activity goal setting, type 1: friend setting
        if (mItem.data.type == 0) {
            ActiveDisplaySetting activeDisplaySetting = (ActiveDisplaySetting) mItem.data;
            AnalysisMode mode = AnalysisMode.getMode(activeDisplaySetting.modeId);
            mTitleText.setText(mode.getTitle());
            mTargetText.setVisibility(View.VISIBLE);
            // Imperial distance targets go through AnalysisDataUtil.getMilesByKM and Math.round,
            // so a result of 6.21 shows as "6 " plus the imperial unit; every other mode, and
            // metric distance, prints the stored target with the metric unit.
            if (mode==AnalysisMode.TOTAL_DISTANCE&&activeDisplaySetting.isImperial) {
                mTargetText.setText(""+Math.round(AnalysisDataUtil.getMilesByKM(activeDisplaySetting.target))+" "+mode.getImperialUnit());
            }else {
                mTargetText.setText(""+activeDisplaySetting.target+" "+mode.getUnit());
            }
            // A Picasso load started by an earlier friend binding could otherwise finish later and
            // cover the mode icon; clearing the drawable leaves the icon, which is set as a
            // background, visible.
            picasso.cancelRequest(mModeImage);
            mModeImage.setImageDrawable(null);
            switch (mode) {
                case CALORIES_BURNED:
                    mModeImage.setBackgroundResource(R.drawable.ico_calorie);
                    break;
                case TOTAL_STEP:
                    mModeImage.setBackgroundResource(R.drawable.ico_steps);
                    break;
                case TOTAL_DISTANCE:
                    mModeImage.setBackgroundResource(R.drawable.ico_distance);
                    break;
                case ACTIVE_TIME:
                    mModeImage.setBackgroundResource(R.drawable.ico_active_time);
                    break;
                case WALKING_TIME:
                    mModeImage.setBackgroundResource(R.drawable.ico_walk_time);
                    break;
                case RUNNING_TIME:
                    mModeImage.setBackgroundResource(R.drawable.ico_run_time);
                    break;
                case CYCLING_TIME:
                    mModeImage.setBackgroundResource(R.drawable.ico_bike_time);
                    break;
                default:
                    // An unlisted mode leaves whatever background the image already had.
                    Timber.w("Invalid mode = "+mode);
                    break;
            }
            mSetTargetImageButton.setVisibility(View.VISIBLE);

        } else if (mItem.data.type == 1) {
            FriendDisplaySetting freindDisplaySetting = (FriendDisplaySetting) mItem.data;
            // The friend lookup takes the guid as a string, so the numeric guid is concatenated
            // onto an empty string.
            DocDataFriends.Friend f = mAdapetr.getFriendbyGuid(""+freindDisplaySetting.guid);
            mTargetText.setVisibility(View.GONE);
            mSetTargetImageButton.setVisibility(View.GONE);
            boolean setOK = false;
            // This guid selects the robot entry, with a bundled icon and a name from resources;
            // the looked-up friend is not read in this case.
            if (freindDisplaySetting.guid==1234) {
                mModeImage.setImageResource(R.drawable.robot_icon);
                mTitleText.setText(this.getContext().getString(R.string.robot_name));
                setOK = true;
            }else if (f.avatarUrl!=null&&!f.avatarUrl.equals("")) {
                //set icon for user
                mTitleText.setText(f.name);
                // If starting the load throws, setOK stays false and the block below loads the
                // default profile image instead.
                try {
                    picasso.load(f.avatarUrl)
                            .error(R.drawable.ic_profile_default)
                            .placeholder(R.drawable.ic_profile_default)
                            .transform(new CircleTransformation())
                            .into(mModeImage);
                    setOK = true;
                } catch (Exception e) {}
            }
            // Reached when the entry is not the robot and has no avatar URL, or when the avatar
            // load threw.
            if (!setOK) {
                mTitleText.setText(f.name);
                picasso.load(R.drawable.ic_profile_default)
                        .error(R.drawable.ic_profile_default)
                        .placeholder(R.drawable.ic_profile_default)
                        .transform(new CircleTransformation())
                        .into(mModeImage);
            }
            // In single mode, friend rows hide the delete button; activity rows keep the visible
            // state set at the start of bindTo.
            if (isSingleMode) {
                mDeleteImageButton.setVisibility(View.GONE);
            }
        }
        
    }

}
