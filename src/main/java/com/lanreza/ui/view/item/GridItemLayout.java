/*
 * Linear layout that shrinks to 90% around its centre while pressed and grows back on release,
 * with each change animated over 100 ms.
 */
package com.lanreza.ui.view.item;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.LinearLayout;

public class GridItemLayout extends LinearLayout {

    private boolean mScale = false;

    /**
     * The view's own scale is set to 0.9 before this runs, so the animation from 1/0.9 to 1 on top
     * of it shows 0.9 × 1.111 ≈ 1.0 shrinking to 0.9.
     */
    ScaleAnimation scaleDownAnimation = new ScaleAnimation(1 / 0.9f, 1f, 1 / 0.9f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
    ScaleAnimation scaleUpAnimation;

    public GridItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDownAnimation.setDuration(100);

        scaleUpAnimation = new ScaleAnimation(0.9f, 1f, 0.9f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleUpAnimation.setDuration(100);
    }

    /**
     * Changes the pressed state through the parent class only, without touching scale, animation
     * or mScale.
     */
    public void setPressedNoAnimation(boolean pressed) {
        super.setPressed(pressed);
    }

    @Override
    public void setPressed(boolean pressed) {
        super.setPressed(pressed);
        // mScale makes repeated calls with an unchanged pressed state do nothing, so an animation
        // only starts on a real change.
        if (pressed && !mScale) {
            mScale = true;
            setScaleX(0.9f);
            setScaleY(0.9f);
            startAnimation(scaleDownAnimation);

        }
        else if (!pressed && mScale) {
            mScale = false;
            setScaleX(1f);
            setScaleY(1f);
            startAnimation(scaleUpAnimation);
        }
    }
}
