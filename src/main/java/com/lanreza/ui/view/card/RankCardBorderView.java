/*
 * Draws the full-screen frame around the rank card: three edge images, a background and the
 * loading progress bar. ButterKnife binds its fields once inflation finishes. The show method
 * waits for the next layout pass, then reveals the edges and fades in the background.
 */
package com.lanreza.ui.view.card;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.aiqidi.nemo.R;
import com.lanreza.util.AnimationUtil;

public class RankCardBorderView extends RelativeLayout {
    View borderViewBackground;
    ImageView borderTopView;
    ImageView borderLeftView;
    ImageView borderRightView;
    ProgressBar mProgressBar;

    private RankCard mRankCard;

    public RankCardBorderView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Inflated with no parent, so its layout params come from the RankCard popup layout that adds
     * it.
     */
    public static RankCardBorderView inflateRankCardBorderView(final Context context, RankCard rankCard) {
        final RankCardBorderView rankCardBorderView = (RankCardBorderView) LayoutInflater.from(context).inflate(R.layout.nemo_rankcard_border, null);
        rankCardBorderView.init(rankCard);
        return rankCardBorderView;
    }

    public ProgressBar getProgressBar(){
        return mProgressBar;
    }


    public void init(RankCard rankCard) {
        mRankCard = rankCard;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Binding happens here because the child views exist only after inflation completes.
        ButterKnife.inject(this);
    }

    public void show() {
        // The listener removes itself on its first call, so the animation starts once, after the
        // view has been laid out inside the shown popup.
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                getViewTreeObserver().removeGlobalOnLayoutListener(this);
                startBorderShowAnimation();
            }
        });
    }

    @SuppressWarnings("deprecation")

    private void startBorderShowAnimation() {

            borderTopView.setVisibility(View.VISIBLE);
            borderLeftView.setVisibility(View.VISIBLE);
            borderRightView.setVisibility(View.VISIBLE);
            borderViewBackground.setVisibility(View.VISIBLE);
            borderViewBackground.startAnimation(AnimationUtil.getAlphaShowAnimation());

    }
}
