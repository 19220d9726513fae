/*
 * Drawer header view that shows a user's name, a circular symbol image and a cover picture from a
 * DrawerUserScreen value. Its child views are injected once inflation finishes, and bindTo may
 * only be called after that. bindTo sets the name, crops the symbol drawable and hands the cover
 * URL to Picasso to load into the background.
 */
package com.lanreza.ui.view.item;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.aiqidi.nemo.R;
import de.hdodenhof.circleimageview.CircleImageView;
import com.lanreza.util.AnimationUtil;
import com.valdato.ui.effect.FitTransformation;
import com.squareup.picasso.Picasso;

public class DrawerUserScreenView extends RelativeLayout {

    @InjectView(R.id.text_user_drawer)
    TextView mName;
    @InjectView(R.id.image_user_drawer)
    CircleImageView mImage;
    @InjectView(R.id.background_user_drawer)
    ImageView mBackground;

    public DrawerUserScreenView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Runs once the children exist; before this the three fields are null and bindTo would
        // fail.
        ButterKnife.inject(this);

    }

    public void bindTo(Picasso picasso, DrawerUserScreen item) {
        mName.setText(item.username);
        mName.setSelected(true);

        Resources res = getResources();
        int symbolRes = item.symbolResource;
        // A symbolResource of 0 skips the avatar, leaving whatever image mImage already held.
        if (symbolRes != 0) {
            Drawable resource = res.getDrawable(symbolRes);
            // The cast requires the symbol resource to be a bitmap drawable; any other drawable
            // type throws ClassCastException here.
            Bitmap bm = ((BitmapDrawable) resource).getBitmap();
            Bitmap roundedBitmap = AnimationUtil.getCroppedBitmap(bm, res.getColor(R.color.nemo_color_A));
            mImage.setImageBitmap(roundedBitmap);
        }

        // Null or empty URLs skip loading; exceptions thrown while starting the Picasso request
        // are swallowed, so binding never fails because of the cover.
        if (item.avatarCoverUrl != null && item.avatarCoverUrl.length() > 0) {
            try {
                picasso.load(item.avatarCoverUrl)
                       .transform(new FitTransformation((int) res.getDimension(R.dimen.drawer_width), (int) res.getDimension(R.dimen.drawer_user_height)))
                       .into(mBackground);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Immutable values read by bindTo: display name, drawable resource id for the symbol (0 for
     * none) and cover image URL.
     */
    public static final class DrawerUserScreen {

        public final String username;
        public final int symbolResource;
        public final String avatarCoverUrl;

        public DrawerUserScreen(String username, int symbolResource, String avatarCoverUrl) {
            this.username = username;
            this.symbolResource = symbolResource;
            this.avatarCoverUrl = avatarCoverUrl;
        }
    }

}
