/*
 * Renders one row of the friend ranking: the rank number with its ordinal text, avatar, symbol,
 * name and step count, plus a background showing pressed and highlighted states. The adapter
 * inflates the row, then calls bindTo with a RankCardFriendItem and highlight with whether the row
 * is the user's own. The isHighlight flag set by highlight decides whether pressing may change the
 * background.
 */
package com.lanreza.ui.view.card;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.aiqidi.nemo.R;
import de.hdodenhof.circleimageview.CircleImageView;
import com.lanreza.data.util.StringUtil;
import com.lanreza.util.FontUtil;
import com.valdato.ui.effect.CircleTransformation;
import com.squareup.picasso.Picasso;

public class RankCardFriendItemView extends LinearLayout {
    TextView mRank;
    TextView mOrder;
    CircleImageView mAvatar;
    ImageView mAnimalSymbol;
    TextView mName;
    TextView mSteps;
    ImageView mBack;
    boolean isHighlight;

    public RankCardFriendItemView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ButterKnife.inject(this);
        // The step count and rank share one custom font, set once after binding; recycled rows
        // keep it across bindTo calls.
        mSteps.setTypeface(FontUtil.getSteelFishFont(getContext()));
        mRank.setTypeface(FontUtil.getSteelFishFont(getContext()));
    }

    public void bindTo(final Picasso picasso, final RankCardFriendItem item) {
        final Context context = getContext();
        mRank.setText(String.valueOf(item.rank));
        mOrder.setText(StringUtil.getOrderStringByRank(context, item.rank));
        mName.setText(item.name);
        mSteps.setText(String.valueOf(item.steps));
        // Picasso loads only non-empty URLs, using the default profile image as placeholder and on
        // load error. Any exception thrown while building the request falls back to the same
        // image.
        if (null != item.avatarUrl && !item.avatarUrl.isEmpty()) {
            try {
                picasso.load(item.avatarUrl)
                        .error(R.drawable.ic_profile_default)
                        .placeholder(R.drawable.ic_profile_default)
                        .transform(new CircleTransformation())
                        .into(mAvatar);
            } catch (Exception e) {
                mAvatar.setImageResource(R.drawable.ic_profile_default);
            }
        } else {
            mAvatar.setImageResource(R.drawable.ic_profile_default);
        }
        mAnimalSymbol.setImageResource(item.symbolResource);
    }

    @Override
    public void setPressed(boolean pressed) {
        super.setPressed(pressed);
        this.setBackgroundColor(getResources().getColor(R.color.nemo_color_base));

        // A highlighted row keeps its highlight colour through presses. Other rows take that
        // colour only while pressed and return to the base colour on release.
        if(!isHighlight){
            if (pressed) {
                this.mBack.setBackgroundColor(getResources().getColor(R.color.nemo_color_A));
            } else {
                this.mBack.setBackgroundColor(getResources().getColor(R.color.nemo_color_base));
            }
        }
    }

    public void highlight(boolean isHighlight){
        this.isHighlight = isHighlight;
        if (isHighlight) {
            this.mBack.setBackgroundColor(getResources().getColor(R.color.nemo_color_A));
        } else {
            this.mBack.setBackgroundColor(getResources().getColor(R.color.nemo_color_base));
        }
    }

    /**
     * Row data for one friend, final apart from symbolResource; the adapter builds rank as a
     * one-based number.
     */
    public static final class RankCardFriendItem {

        public final int rank;
        public final String name;
        public final int steps;
        public final String avatarUrl;
        public int symbolResource;

        public RankCardFriendItem(final int rank, String name, final int steps, final String avatarUrl, int symbolResource) {
            // Spaces become line breaks, so a two-word name such as "A B" is stored as "A\nB" and
            // shown over two lines.
            if (name.contains(" ")) {
                name = name.replace(" ", "\n");
            }
            this.rank = rank;
            this.name = name;
            this.steps = steps;
            this.avatarUrl = avatarUrl;
            this.symbolResource = symbolResource;
        }
    }
}
