/*
 * Row in a friend selection list showing an optional alphabet header, the friend's name, a radio
 * button for the checked state, a divider and a circular avatar. Fields are injected once
 * inflation finishes. bindTo then copies a SelectFriendsItem onto them, choosing the robot icon
 * for guid "1234", a Picasso-loaded avatar when a URL exists, or the default profile image.
 */
package com.lanreza.ui.view.item;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.aiqidi.nemo.R;
import de.hdodenhof.circleimageview.CircleImageView;
import com.valdato.ui.effect.CircleTransformation;
import com.squareup.picasso.Picasso;

public class WidgetSelectFriendItemView extends LinearLayout {

    @InjectView(android.R.id.icon1) CircleImageView mAvatar;
    @InjectView(R.id.radioButton) RadioButton mRadioButton;
    @InjectView(android.R.id.text1) TextView mAlphabetic;
    @InjectView(android.R.id.text2) TextView mName;
    @InjectView(R.id.divider) View mDivider;


    public WidgetSelectFriendItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ButterKnife.inject(this);
    }

    public void bindTo(Picasso picasso, SelectFriendsItem item) {
        // The char '\0' means the row has no header letter, so the header text is set to empty.
        if(item.alphabetic !='\0')
            mAlphabetic.setText(String.valueOf(item.alphabetic));
        else
            mAlphabetic.setText("");
        mName.setText(item.name);
        mRadioButton.setChecked(item.isChecked);

        // INVISIBLE rather than GONE keeps the divider's space in the layout when it is hidden.
        if(item.isDivider)
            mDivider.setVisibility(View.VISIBLE);
        else
            mDivider.setVisibility(View.INVISIBLE);

        // guid must be non-null here, as contentEquals is called on it.
        if (item.guid.contentEquals("1234")) {
            mAvatar.setImageResource(R.drawable.robot_icon);
        }
        else if (item.avatarurl != null && !item.avatarurl.isEmpty()) {
            try {
                // Picasso shows the default profile image while loading and when the load fails,
                // and crops the result to a circle; an exception while starting the request falls
                // back to the same default.
                picasso.load(item.avatarurl)
                        .error(R.drawable.ic_profile_default)
                        .placeholder(R.drawable.ic_profile_default)
                        .transform(new CircleTransformation())
                        .into(mAvatar);
            } catch (Exception e) {
                mAvatar.setImageResource(R.drawable.ic_profile_default);
            }
        }
        else {
            mAvatar.setImageResource(R.drawable.ic_profile_default);
        }
    }

    public static final class SelectFriendsItem {
        public final char alphabetic;
        public final String guid;
        public final String socialId;
        public final String name;
        public final String avatarurl;
        public final boolean isDivider;
        /**
         * isChecked is the only mutable field, so a selection can be toggled on the same item and
         * shown by the next bindTo.
         */
        public boolean isChecked;

        public SelectFriendsItem(char alphabetic, String guid, String socialId, String name, String avatarurl, boolean isDivider, boolean isChecked) {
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
