/*
 * Draws a selection border, made of a background and top, left and right pieces, that grows out of
 * a selected item's rectangle into its laid-out shape and shrinks back on hide. The static factory
 * inflates the layout and stores the Window, and onFinishInflate binds the pieces. show stores the
 * item rectangle and waits for the next global layout, where initAnimationValues measures the
 * pieces and derives scales and offsets into fields. Both the show and the hide animations read
 * those fields, so hide depends on an earlier show whose layout callback has run.
 */
package com.lanreza.ui.view.card;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.aiqidi.nemo.R;
import com.lanreza.util.AnimationUtil;

public class FullCardBorderView extends RelativeLayout {
    @InjectView(R.id.borderBackground)
    View borderViewBackground;
    @InjectView(R.id.borderTop)
    ImageView borderTopView;
    @InjectView(R.id.borderLeft)
    ImageView borderLeftView;
    @InjectView(R.id.borderRight)
    ImageView borderRightView;

    /**
     * Measured sizes of the pieces, copied from the views in initAnimationValues.
     */
    private int mBorderLeftViewWidth;
    private int mBorderTopViewHeight;
    private int mBorderLeftViewHeight;

    /**
     * Rectangle of the selected item as passed to show; mPaddingTop is added to its y before it is
     * used.
     */
    private float mSelectedItemX;
    private float mSelectedItemY;
    private float mSelectedItemWidth;
    private float mSelectedItemHeight;

    /**
     * Laid-out position of the top piece; every start offset is measured from it.
     */
    private int mBorderMarginLeft;
    private int mBorderMarginTop;

    /**
     * Start scales: mBorderTopScale1 shrinks the top piece uniformly to the item width,
     * mBorderTopScale2 adds extra vertical scale on top of that, and mBorderLeftScale narrows the
     * left piece.
     */
    private float mBorderTopScale1;
    private float mBorderTopScale2;
    private float mBorderLeftScale;

    /**
     * mBorderMoveTop splits the top piece's vertical start offset between its two translations;
     * mPaddingTop is the top of the window's visible display frame.
     */
    private int mBorderMoveTop;
    private int mPaddingTop;

    /**
     * Set by init; initAnimationValues reads its decor view, so init must run before show's layout
     * callback.
     */
    private Window mWindow;

    /**
     * Inflates with a null root, so the XML root's layout_ attributes are not applied here. init
     * runs before returning, which gives show the Window it needs.
     */
    public static FullCardBorderView inflateFullCardBorderView(final Context context, Window window) {
        final LayoutInflater inflater = LayoutInflater.from(context);
        FullCardBorderView listRowView = (FullCardBorderView) inflater.inflate(R.layout.nemo_fullcard_border, null);
        listRowView.init(window);
        return listRowView;
    }

    public FullCardBorderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void init(Window window) {
        mWindow = window;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ButterKnife.inject(this);
    }

    /**
     * Stores the item's rectangle and defers the measuring to the next global layout pass, because
     * the pieces report zero sizes and positions until they are laid out. The listener removes
     * itself first, so each show call starts the animation once.
     */
    public void show(float x, float y, float width, float height) {
        mSelectedItemX = x;
        mSelectedItemY = y;
        mSelectedItemWidth = width;
        mSelectedItemHeight = height;
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                getViewTreeObserver().removeGlobalOnLayoutListener(this);
                initAnimationValues();
                startBorderShowAnimation();
            }
        });
    }

    public void hide() {
        startBorderCloseAnimation();
    }

    /**
     * Example: an item 200x300, a top piece 800x400, a left piece 320x100 and a right piece 40
     * wide. scale1 = 200/800 = 0.25 and scale2 = (300-100)/0.25/400 = 2, so the top piece's two
     * scale animations together start it at 0.25*2 = 0.5 of its height, 200 px, which with the 100
     * px side pieces fills the item's 300 px. leftScale = (200-40)/320 = 0.5, and moveTop =
     * 400*2*0.75 = 600.
     */
    private void initAnimationValues() {
        mBorderTopViewHeight = borderTopView.getHeight();
        mBorderLeftViewWidth = borderLeftView.getWidth();
        mBorderLeftViewHeight = borderLeftView.getHeight();
        mBorderMarginLeft = (int) borderTopView.getX();
        mBorderMarginTop = (int) borderTopView.getY();
        mBorderTopScale1 = mSelectedItemWidth / borderTopView.getWidth();
        mBorderTopScale2 = (mSelectedItemHeight - borderLeftView.getHeight()) /
                mBorderTopScale1 / borderTopView.getHeight();

        mBorderLeftScale = (mSelectedItemWidth - borderRightView.getWidth()) / borderLeftView.getWidth();
        mBorderMoveTop = (int) (mBorderTopViewHeight * mBorderTopScale2 * (1 - mBorderTopScale1));

        // frame.top is added to each vertical offset in both the show and the hide animations.
        Rect frame = new Rect();
        mWindow.getDecorView().getWindowVisibleDisplayFrame(frame);
        int statusBarHeight = frame.top;

        mPaddingTop = statusBarHeight;
    }

    /**
     * Fades the background in, then moves each piece from the item's rectangle back to its
     * laid-out place. Horizontal scale and shift run from 0 to 200 ms; vertical scale and shift
     * start at 150 ms and last 500 ms, ending at 650 ms. The sets do not share an interpolator, so
     * each child keeps its own interpolator and timing.
     */
    private void startBorderShowAnimation() {
        borderViewBackground.setVisibility(VISIBLE);
        borderViewBackground.startAnimation(AnimationUtil.getAlphaShowAnimation());

        //borderTop
        AnimationSet borderTopAnimationSet = new AnimationSet(false);
        Animation scaleXAnimation = new ScaleAnimation(mBorderTopScale1, 1f, mBorderTopScale1, 1f);
        scaleXAnimation.setDuration(200);
        scaleXAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
        borderTopAnimationSet.addAnimation(scaleXAnimation);

        // Starts at scale2 on top of scale1 from the animation above, because child
        // transformations in a set compose.
        Animation scaleYAnimation = new ScaleAnimation(1f, 1f, mBorderTopScale2, 1f);
        scaleYAnimation.setDuration(500);
        scaleYAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
        scaleYAnimation.setStartOffset(150);
        borderTopAnimationSet.addAnimation(scaleYAnimation);

        // At time zero the two top translations add up to (x - marginLeft, y - marginTop +
        // paddingTop). mBorderMoveTop is added here and subtracted in the next translation, so it
        // only moves part of the vertical travel into the fast 200 ms phase.
        Animation translateXAnimation = new TranslateAnimation(mSelectedItemX - mBorderMarginLeft, 0, mBorderMoveTop, 0);
        translateXAnimation.setDuration(200);
        translateXAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
        borderTopAnimationSet.addAnimation(translateXAnimation);

        Animation translateYAnimation = new TranslateAnimation(
                0,
                0,
                mSelectedItemY - mBorderMarginTop - mBorderMoveTop + mPaddingTop,
                0);
        translateYAnimation.setDuration(500);
        translateYAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
        translateYAnimation.setStartOffset(150);
        borderTopAnimationSet.addAnimation(translateYAnimation);

        borderTopView.startAnimation(borderTopAnimationSet);

        //borderLeft
        AnimationSet borderLeftAnimationSet = new AnimationSet(false);
        // No pivot is given, so the left piece narrows to mBorderLeftScale around its left edge,
        // leaving room for the right piece.
        Animation borderLeftScaleXAnimation = new ScaleAnimation(mBorderLeftScale, 1f, 1f, 1f);
        borderLeftScaleXAnimation.setDuration(200);
        borderLeftScaleXAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
        borderLeftAnimationSet.addAnimation(borderLeftScaleXAnimation);

        Animation leftTranslateXAnimation = new TranslateAnimation(
                mSelectedItemX - mBorderMarginLeft,
                0,
                0,
                0
                );
        leftTranslateXAnimation.setDuration(200);
        leftTranslateXAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
        borderLeftAnimationSet.addAnimation(leftTranslateXAnimation);

        // Moves the piece so its bottom meets the item's bottom: y + height - own height, less the
        // base mBorderMarginTop + mBorderTopViewHeight, plus paddingTop. The right piece uses the
        // same value.
        Animation leftTranslateYAnimation = new TranslateAnimation(
                0,
                0,
                mSelectedItemY - mBorderMarginTop - mBorderTopViewHeight + mSelectedItemHeight - mBorderLeftViewHeight + mPaddingTop,
                0
        );

        leftTranslateYAnimation.setDuration(500);
        leftTranslateYAnimation.setStartOffset(150);
        leftTranslateYAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
        borderLeftAnimationSet.addAnimation(leftTranslateYAnimation);

        borderLeftView.startAnimation(borderLeftAnimationSet);

        //borderRight
        AnimationSet borderRightAnimationSet = new AnimationSet(false);
        // Shifts the right piece left by as much as the left piece shrank. With the example's 320
        // px width and 0.5 scale the extra term is -160, so the piece sits right after the
        // narrowed left piece.
        Animation translate2XAnimation = new TranslateAnimation(
                mSelectedItemX - mBorderMarginLeft + mBorderLeftViewWidth * (mBorderLeftScale - 1),
                0,
                0, 0);
        translate2XAnimation.setDuration(200);
        translate2XAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
        borderRightAnimationSet.addAnimation(translate2XAnimation);

        Animation translate2YAnimation = new TranslateAnimation(
                0,
                0,
                mSelectedItemY - mBorderMarginTop - mBorderTopViewHeight + mSelectedItemHeight - mBorderLeftViewHeight + mPaddingTop,
                0);
        translate2YAnimation.setDuration(500);
        translate2YAnimation.setStartOffset(150);
        translate2YAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
        borderRightAnimationSet.addAnimation(translate2YAnimation);

        borderRightView.startAnimation(borderRightAnimationSet);
    }

    /**
     * Reverses the show: the background goes INVISIBLE with a fade-out, the vertical moves run
     * from 150 to 650 ms, then the horizontal shrink and shift run from 650 to 850 ms. It uses the
     * fields from the last show, so it must follow one.
     */
    private void startBorderCloseAnimation() {
        borderViewBackground.setVisibility(INVISIBLE);
        borderViewBackground.startAnimation(AnimationUtil.getAlphaHideAnimation());

        //borderTop
        AnimationSet borderTopAnimationSet = new AnimationSet(false);
        Animation scaleYAnimation = new ScaleAnimation(1f, 1f, 1 / mBorderTopScale2, 1f);
        scaleYAnimation.setDuration(500);
        scaleYAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
        scaleYAnimation.setStartOffset(150);
        borderTopAnimationSet.addAnimation(scaleYAnimation);

        Animation scaleXAnimation = new ScaleAnimation(1f, mBorderTopScale1, mBorderTopScale2, mBorderTopScale1 * mBorderTopScale2);
        scaleXAnimation.setDuration(200);
        scaleXAnimation.setStartOffset(650);
        scaleXAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
        borderTopAnimationSet.addAnimation(scaleXAnimation);

        Animation translateYAnimation = new TranslateAnimation(
                0,
                0,
                -(mSelectedItemY - mBorderMarginTop - mBorderMoveTop + mPaddingTop),
                0);
        translateYAnimation.setDuration(500);
        translateYAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
        translateYAnimation.setStartOffset(150);
        borderTopAnimationSet.addAnimation(translateYAnimation);

        Animation translateXAnimation = new TranslateAnimation(0,
                mSelectedItemX - mBorderMarginLeft,
                mSelectedItemY - mBorderMarginTop - mBorderMoveTop + mPaddingTop,
                mSelectedItemY - mBorderMarginTop + mPaddingTop
                );
        translateXAnimation.setDuration(200);
        translateXAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
        translateXAnimation.setStartOffset(650);
        borderTopAnimationSet.addAnimation(translateXAnimation);

        borderTopView.startAnimation(borderTopAnimationSet);

        //borderLeft
        AnimationSet borderLeftAnimationSet = new AnimationSet(false);
        // Narrows the left piece back to mBorderLeftScale in the final phase, after the vertical
        // moves have finished.
        Animation borderLeftScaleXAnimation = new ScaleAnimation(1f, mBorderLeftScale, 1f, 1f);
        borderLeftScaleXAnimation.setDuration(200);
        borderLeftScaleXAnimation.setStartOffset(650);
        borderLeftScaleXAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
        borderLeftAnimationSet.addAnimation(borderLeftScaleXAnimation);

        Animation leftTranslateXAnimation = new TranslateAnimation(
                0,
                mSelectedItemX - mBorderMarginLeft,
                0, 0);
        leftTranslateXAnimation.setDuration(200);
        leftTranslateXAnimation.setStartOffset(650);
        leftTranslateXAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
        borderLeftAnimationSet.addAnimation(leftTranslateXAnimation);

        // Reverse of the show offset: the piece travels from its laid-out place down to the item's
        // bottom edge between 150 and 650 ms.
        Animation leftTranslateYAnimation = new TranslateAnimation(
                0,
                0,
                0,
                mSelectedItemY - mBorderMarginTop - mBorderTopViewHeight + mSelectedItemHeight - mBorderLeftViewHeight + mPaddingTop
                );

        leftTranslateYAnimation.setDuration(500);
        leftTranslateYAnimation.setStartOffset(150);
        leftTranslateYAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
        borderLeftAnimationSet.addAnimation(leftTranslateYAnimation);

        borderLeftView.startAnimation(borderLeftAnimationSet);

        //borderRight
        AnimationSet borderRightAnimationSet = new AnimationSet(false);
        // Ends on the same x offset the show starts from, reached at 850 ms, so the right piece
        // finishes beside the narrowed left piece.
        Animation translate2XAnimation = new TranslateAnimation(
                0,
                mSelectedItemX - mBorderMarginLeft + mBorderLeftViewWidth * (mBorderLeftScale - 1),
                0, 0);
        translate2XAnimation.setDuration(200);
        translate2XAnimation.setStartOffset(650);
        translate2XAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
        borderRightAnimationSet.addAnimation(translate2XAnimation);

        Animation translate2YAnimation = new TranslateAnimation(
                0,
                0,
                0,
                mSelectedItemY - mBorderMarginTop - mBorderTopViewHeight + mSelectedItemHeight - mBorderLeftViewHeight + mPaddingTop);
        translate2YAnimation.setDuration(500);
        translate2YAnimation.setStartOffset(150);
        translate2YAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
        borderRightAnimationSet.addAnimation(translate2YAnimation);

        borderRightView.startAnimation(borderRightAnimationSet);
    }
}
