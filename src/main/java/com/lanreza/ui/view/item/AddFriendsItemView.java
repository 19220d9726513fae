/*
 * List row for picking friends. bindTo fills the row from an AddFriendsItem: section letter, name,
 * divider, check state and an avatar loaded through Picasso. Checkbox changes write back into the
 * bound item.
 */
package com.lanreza.ui.view.item;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.aiqidi.nemo.R;
import de.hdodenhof.circleimageview.CircleImageView;
import com.lanreza.bdilogger.BDILogs;
import com.valdato.ui.effect.CircleTransformation;
import com.squareup.picasso.Picasso;

public class AddFriendsItemView extends LinearLayout {
    CircleImageView mAvatar;
    CheckBox showingCheckBox;
    TextView mAlphabetic;
    TextView mName;
    View mDivider;

    private AddFriendsItem mItem;

    public AddFriendsItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ButterKnife.inject(this);
    }

    void onCheckedChanged(CompoundButton button, boolean checked) {
        mItem.isChecked = checked;
    }

    public void bindTo(Picasso mPicasso, AddFriendsItem item, final BDILogs bdiLogs) {
        // Set before setChecked so that the checked-change callback updates this item.
        mItem = item;
        showingCheckBox.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                bdiLogs.sendActionEventLog("Click", "BDI_FunFit_AddWidgetsScreen_Friends",
                        "CheckBox", null);
            }
        });

        // A zero char means the row has no section letter, so the text is cleared.
        if (item.alphabetic != '\0') {
            mAlphabetic.setText(String.valueOf(item.alphabetic));
        } else {
            mAlphabetic.setText("");
        }

        mName.setText(item.name);
        showingCheckBox.setChecked(item.isChecked);
        if (item.isDivider == true) {
            mDivider.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the divider's space in the layout.
            mDivider.setVisibility(View.INVISIBLE);
        }
        
        // Cancels any load still aimed at this view from an earlier bind, so it cannot overwrite
        // the new avatar.
        mPicasso.cancelRequest(mAvatar);
        // A guid equal to this literal gets the bundled robot image instead of a loaded avatar.
        if (item.guid.contentEquals("1234")) {
            mAvatar.setImageResource(R.drawable.robot_icon);
        } else { // ordinary friends
        	if (item.avatarurl == null || item.avatarurl.isEmpty()) {
        		mAvatar.setImageResource(R.drawable.ic_profile_default);
        	} else {
        		// The placeholder shows while loading, the default image appears on failure, and
        		// the result is cropped to a circle. An exception while setting up the load also
        		// falls back to the default image.
        		try {
        			mPicasso.load(item.avatarurl).error(R.drawable.ic_profile_default)
        			.placeholder(R.drawable.ic_profile_default)
        			.transform(new CircleTransformation())
        			.into(mAvatar);
        			
        		} catch (Exception e) {
        			mAvatar.setImageResource(R.drawable.ic_profile_default);
        		}
        	}
        }
    }

    public static final class AddFriendsItem {
        public final char alphabetic;
        public final String name;
        public final String guid, socialId;
        public final String avatarurl;
        public final boolean isDivider;
        public boolean isChecked;

        public AddFriendsItem(char alphabetic, String guid, String socialId, String name, String avatarurl,
                boolean isDivider, boolean isChecked) {
            this.alphabetic = alphabetic;
            this.name = name;
            this.guid = guid;
            this.socialId = socialId;
            this.avatarurl = avatarurl;
            this.isDivider = isDivider;
            this.isChecked = isChecked;
        }
    }
}
