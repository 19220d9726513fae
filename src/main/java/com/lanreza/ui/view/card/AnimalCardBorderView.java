/*
 * Border frame around an animal card, inflated from the nemo_animalcard_border layout and holding
 * the AnimalCard it belongs to. Its four child views are bound when inflation finishes. show then
 * defers the reveal until the next global layout pass, when the borders become visible and the
 * background fades in.
 */
package com.lanreza.ui.view.card;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.aiqidi.nemo.R;
import com.lanreza.util.AnimationUtil;

public class AnimalCardBorderView extends RelativeLayout {

    ImageView borderLeftView;
    ImageView borderTopView;
    ImageView borderRightView;
    View borderViewBackground;

    private AnimalCard mAnimalCard;

    public AnimalCardBorderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static AnimalCardBorderView inflateAnimalCardBorderView(Context context, AnimalCard card) {
        // The view is inflated with no parent, so the caller must attach it, and layout parameters
        // on the layout root are not applied; the cast assumes the root is this class.
        AnimalCardBorderView animalCardBorderView = (AnimalCardBorderView)LayoutInflater.from(context).inflate(R.layout.nemo_animalcard_border, null);
        animalCardBorderView.init(card);
        return animalCardBorderView;
    }

    public void init(AnimalCard card) {
        mAnimalCard = card;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Fields are bound here, once the children exist; before this point every border field is
        // still null.
        ButterKnife.inject(this);
    }

    public void show() {
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removing the listener first makes the reveal run only once, on the first layout
                // after show.
                getViewTreeObserver().removeGlobalOnLayoutListener(this);
                startBorderShowAnimation();
            }
        });
    }

    private void startBorderShowAnimation() {
        borderTopView.setVisibility(VISIBLE);
        borderLeftView.setVisibility(VISIBLE);
        borderRightView.setVisibility(VISIBLE);
        borderViewBackground.setVisibility(VISIBLE);
        borderViewBackground.startAnimation(AnimationUtil.getAlphaShowAnimation());
    }

}
