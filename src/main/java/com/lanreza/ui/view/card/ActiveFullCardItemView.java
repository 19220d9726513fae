/*
 * Draws one activity metric as a full-screen card: a title, a large centre value, a circular
 * progress ring toward a goal, and a line graph appended below the inflated layout.
 * inflateFullCardItemView inflates the layout, whose onFinishInflate binds the views and builds
 * the graph, and then initData fills in the text according to the item's layout type. show waits
 * for the first layout, records geometry and plays an animation that grows the card out of the
 * tapped grid item; hide plays the reverse. The centre value and progress are recomputed in
 * setCenterValue, from the graph's last value or from a value passed in through FullCardItemView.
 */
package com.lanreza.ui.view.card;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.aiqidi.nemo.R;
import com.devadvance.circularseekbar.CircularSeekBar;
import com.lanreza.analysis.AnalysisMode;
import com.lanreza.ui.view.item.ActiveGridItem;
import com.lanreza.util.AnalysisDataUtil;
import com.lanreza.util.AnimationUtil;
import com.lanreza.util.FontUtil;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Views are created by XML inflation (two-argument constructor) and hold a back-reference to the
 * owning ActiveFullCard for closing, logging and animation callbacks.
 */
public class ActiveFullCardItemView extends LinearLayout implements FullCardItemView {

    /**
     * Assigned by the generated injector during onFinishInflate; null before that and after reset.
     */
    RelativeLayout fullCardActionBar;
    ImageButton menuButton;
    ImageButton closeButton;
    TextView valueText;
    CircularSeekBar progressSeekBar;
    TextView unitText;
    TextView titleText;
    TextView dateText;
    TextView unitTextPre;
    TextView percentText;
    TextView targetText;

    private ActiveFullCard mActiveFullCard;
    /**
     * Built in code rather than XML and added as the last child, after the inflated views.
     */
    private FullCardLineGraphView mFullCardLineGraph;

    // full card item animation value
    private float mTitleMarginTop;
    private float mTitleMarginBottom;
    private float mCircleMarginTop;
    /**
     * Position and size of the tapped grid item in pixels, stored by show and read by both
     * animations.
     */
    private float mSelectedItemX;
    private float mSelectedItemY;
    private float mSelectedItemWidth;
    private float mSelectedItemHeight;
    private float mFullCardWidth;
    private float mGridItemTitleHeight;
    private float mPaddingTop;

    /**
     * Selects formatting: 0 whole numbers, 1 distance with one decimal and optional miles, 2
     * minutes shown as hours and minutes. Other values set no title, units or value text.
     */
    private int mLayoutType;
    /**
     * The goal, converted to miles and rounded when the type is 1 and imperial units are on. Used
     * as the divisor for progress.
     */
    private int mTarget;
    private String mUnits;
    private boolean mIsImperial;

    /**
     * Inflates with a null parent, so the view carries no parent layout params. onFinishInflate
     * has already bound the fields by the time initData runs.
     */
    public static ActiveFullCardItemView inflateFullCardItemView(Context context, ActiveGridItem selectedActiveGridItem
            , String selectedDate, ArrayList<Float> data, ActiveFullCard activeFullCard, boolean isImperial) {
        ActiveFullCardItemView result = (ActiveFullCardItemView) LayoutInflater.from(context).inflate(
                R.layout.nemo_mainscreen_grid_fullitem, null);

        if (result != null) {
            result.initData(data, selectedActiveGridItem, selectedDate, activeFullCard, isImperial);
        }
        return result;
    }

    public ActiveFullCardItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Must come before anything reads the bound fields; initData and every animation use them.
        ButterKnife.inject(this);

        mFullCardLineGraph = new FullCardLineGraphView(getContext());
        // The graph gets this view as its FullCardItemView, which gives it a path back to
        // setCenterValue(float) and sendLongPressBDI.
        mFullCardLineGraph.setFullCardItem(this);
        addView(mFullCardLineGraph);
    }

    private void initData(ArrayList<Float> data, ActiveGridItem selectedActiveGridItem
            , String selectedDate, ActiveFullCard activeFullCard, boolean isImperial) {
        mIsImperial = isImperial;

        mActiveFullCard = activeFullCard;

        mLayoutType = selectedActiveGridItem.getLayoutType();
        mTarget = selectedActiveGridItem.getTarget();
        mUnits = selectedActiveGridItem.getUnits();

        // Case 1 has no break and continues into case 0, so distance only adds the unit swap
        // before the shared text setup.
        switch (mLayoutType) {
            case 1:
                // distance: convert to imperial units, then lay out like the normal type
                if (mIsImperial) {
                    mUnits = selectedActiveGridItem.getImperialUnits();
                    mTarget = Math.round(AnalysisDataUtil.getMilesByKM(mTarget));
                }
            case 0:
                titleText.setText(selectedActiveGridItem.getTitle());
                valueText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        getResources().getDimension(R.dimen.fullcard_value_size_normal));
                unitText.setText(mUnits);
                unitTextPre.setText(mTarget + " " + mUnits);
                targetText.setText(getResources().getString(R.string.active_item_goal_title) + " " + mTarget + " " + mUnits);
                break;
            case 2:
                titleText.setText(selectedActiveGridItem.getTitle());
                valueText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        getResources().getDimension(R.dimen.fullcard_value_size_small));
                // For type 2 the goal text uses the active-time unit string instead of mUnits.
                // unitText is left unset.
                String targetValue = getResources().getString(R.string.active_item_goal_title) + " " + Math.round(mTarget)
                        + getResources().getString(R.string.active_item_total_active_time_unit);
                unitTextPre.setText(targetValue);
                targetText.setText(targetValue);
                break;
        }

        dateText.setText(selectedDate);

        valueText.setTypeface(FontUtil.getSteelFishFont(getContext()));

        menuButton.setVisibility(View.INVISIBLE);

        // The graph must get its data before setCenterValue() runs, because that call reads the
        // graph's last value.
        updateData(data);

        setCenterValue();

        // The calories tip is enabled only when the item's mode is CALORIES_BURNED.
        mFullCardLineGraph.setCaloriesTipShow(selectedActiveGridItem.getMode() == AnalysisMode.CALORIES_BURNED);
    }

    void onClickCloseButton(View view) {
        // Logging goes through the card after it has been asked to close.
        mActiveFullCard.closeFullCard();
        mActiveFullCard.getBDILogs().sendActionEventLog(
                "Click", "BDI_FunFit_ActivityFullCard", "Close", null);
    }

    public void updateData(ArrayList<Float> data) {
        // Passes the same target and units that the text labels show, including the imperial
        // versions for distance.
        mFullCardLineGraph.setData(data, mTarget, mUnits);
    }

    public void setCenterValue() {
        // Shows the newest data point. Any later call with an explicit value replaces the display
        // until this is called again.
        setCenterValue(mFullCardLineGraph.getLastValue());
    }

    @Override
    public void setCenterValue(float value) {
        // Converts only distance in imperial mode, matching the goal that initData already
        // converted.
        if (mLayoutType == 1 && mIsImperial) {
            value = AnalysisDataUtil.getMilesByKM(value);
        }

        int showValue = Math.round(value);

        // For example, value 7500 and target 10000 give 75. A value of 12000 gives 120, which is
        // clamped to 100; negative results are not clamped. If the target is 0, a positive value
        // divides to Infinity, which rounds to Integer.MAX_VALUE and then clamps to 100, and a
        // zero value gives NaN, which rounds to 0.
        int progress = Math.round(((float) 100 * value / (float) mTarget));
        if (progress > 100) {
            progress = 100;
        }
        progressSeekBar.setProgress(progress);
        percentText.setText(progress + "%");

        switch (mLayoutType) {
            case 0:
                valueText.setText(showValue + "");
                break;
            case 1:
                // Uses the unrounded value. Locale.US forces a dot separator, so 3.46 shows as
                // "3.5".
                String result = String.format(Locale.US, "%.1f", value);
                valueText.setText(result);
                break;
            case 2:
                // minutes shown as hours and minutes, with smaller "h" and "m" markers
                String formattedValue = String.format(Locale.US, "%02dh%02dm", showValue / 60, showValue%60);
                SpannableString spanString = new SpannableString(formattedValue);
                spanString.setSpan(new RelativeSizeSpan(0.5f), 2, 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spanString.setSpan(new RelativeSizeSpan(0.5f), 5, 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spanString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.nemo_color_A)), 0, 3,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spanString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.nemo_color_C)), 4, 6,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                valueText.setText(spanString);
                break;
        }
    }

    @Override
    public void sendLongPressBDI() {
        mActiveFullCard.getBDILogs().sendActionEventLog(
                "LongPress", "BDI_FunFit_ActivityFullCard", "LineChart", null);
    }

    /**
     * The caller passes the tapped grid item's bounds. Animation values depend on measured sizes,
     * so they are read in the first global layout callback. The listener removes itself so the
     * animation starts only once, even if layout runs again.
     */
    public void show(float itemX, float itemY, float itemWidth, float itemHeight) {
        mSelectedItemX = itemX;
        mSelectedItemY = itemY;
        mSelectedItemWidth = itemWidth;
        mSelectedItemHeight = itemHeight;

        getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        initAnimationValues();
                        startFullCardShowAnimation();

                    }
                }
                );
    }

    public void hide() {
        startFullCardCloseAnimation();
    }

    /**
     * Captures pixel measurements of the laid-out card. Title margin bottom is the action bar
     * height minus the title height, and circle margin top is the action bar height minus the
     * title's top. Both animations read these values.
     */
    private void initAnimationValues() {
        mTitleMarginTop = fullCardActionBar.getY();
        mTitleMarginBottom = fullCardActionBar.getHeight() - titleText.getHeight();
        mCircleMarginTop = fullCardActionBar.getHeight() - titleText.getTop();
        mFullCardWidth = getWidth();
        mGridItemTitleHeight = titleText.getHeight();
        Rect rectangle = new Rect();
        /*If status bar is translucent and hidden, rect.top == 0 */
        Window window = mActiveFullCard.getActivityOwner().getActivity().getWindow();
        // The visible frame's top is taken as the status bar height; it is 0 when the bar is
        // hidden or translucent, as the comment above notes.
        window.getDecorView().getWindowVisibleDisplayFrame(rectangle);
        int statusBarHeight = rectangle.top;
        mPaddingTop = statusBarHeight;
    }

    private void startFullCardShowAnimation() {
        // Each view gets its final visibility before its animation starts. Android still draws a
        // child that has a running animation, so unitTextPre keeps showing while it fades out
        // between 650 and 850 ms.
        closeButton.setVisibility(View.VISIBLE);
        mFullCardLineGraph.setVisibility(View.VISIBLE);

        percentText.setVisibility(View.VISIBLE);
        percentText.startAnimation(AnimationUtil.getAlphaShowAnimation());
        targetText.setVisibility(View.VISIBLE);
        targetText.startAnimation(AnimationUtil.getAlphaShowAnimation());
        unitText.setVisibility(View.VISIBLE);
        unitText.startAnimation(AnimationUtil.getAlphaShowAnimation());
        Animation fadeOutAnimation = new AlphaAnimation(1, 0);
        fadeOutAnimation.setStartOffset(650);
        fadeOutAnimation.setDuration(200);
        unitTextPre.setVisibility(INVISIBLE);
        unitTextPre.startAnimation(fadeOutAnimation);
        dateText.setVisibility(View.VISIBLE);
        dateText.startAnimation(AnimationUtil.getAlphaShowAnimation());

        // With shareInterpolator false, each child keeps its own interpolator and offset. The
        // timeline is: scale from 0.7 and slide in from the grid item over 0 to 200 ms, then a 500
        // ms vertical settle starting at 150 ms.
        AnimationSet fullcardItemViewAniamtionSet = new AnimationSet(false);


        fullcardItemViewAniamtionSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                mActiveFullCard.onAnimationStart();
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The title gets its full-card colour only when the card's animation ends; the
                // close animation restores colour A first.
                titleText.setTextColor(getResources().getColor(R.color.nemo_color_I));
                mActiveFullCard.onAnimationFinish();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        /*
         *  full card scale transform
         *  -------------------------
         * |                         |
         * |      -----------        |
         * |     |           |       |
         * |      -----------        |
         *  -------------------------
         */
        Animation scaleAniamtion = new ScaleAnimation(0.7f, 1, 0.7f, 1);
        scaleAniamtion.setDuration(200);
        scaleAniamtion.setInterpolator(new AccelerateDecelerateInterpolator());

        fullcardItemViewAniamtionSet.addAnimation(scaleAniamtion);

        // Horizontal offset that lines the 0.7-scaled card up with the grid item. For example,
        // width 1080, item width 300 and x 100 give 756, then (756 - 300) / 2 = 228, then 100 -
        // 228 = -128.
        float fromXDelta = mSelectedItemX - (mFullCardWidth * 0.7f - mSelectedItemWidth)/2;
        float statusBarHeight = mPaddingTop;
        float fromYDelta = mSelectedItemY - ((mCircleMarginTop + mTitleMarginTop) * 0.7f) + mGridItemTitleHeight + statusBarHeight;
        // fromYDelta - toYDelta equals the item height, which is the vertical start of the
        // slide-in below. toYDelta itself is the start of the settle that follows.
        float toYDelta = fromYDelta - mSelectedItemHeight;

        Animation translateInAnimation = new TranslateAnimation(fromXDelta, 0, fromYDelta - toYDelta, 0);
        translateInAnimation.setDuration(200);
        translateInAnimation.setInterpolator(new AccelerateDecelerateInterpolator());

        fullcardItemViewAniamtionSet.addAnimation(translateInAnimation);

        Animation translateOutAnimation = new TranslateAnimation(0, 0, toYDelta, 0);
        translateOutAnimation.setStartOffset(150);
        translateOutAnimation.setDuration(500);
        translateOutAnimation.setInterpolator(new AccelerateDecelerateInterpolator());

        fullcardItemViewAniamtionSet.addAnimation(translateOutAnimation);

        startAnimation(fullcardItemViewAniamtionSet);

        // The title begins one title-margin-bottom lower and moves up into place in step with the
        // card's settle.
        Animation translateTitleAnimation = new TranslateAnimation(0, 0, mTitleMarginBottom, 0);
        translateTitleAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
        translateTitleAnimation.setStartOffset(150);
        translateTitleAnimation.setDuration(500);
        titleText.startAnimation(translateTitleAnimation);

        closeButton.startAnimation(AnimationUtil.getAlphaShowAnimation());
        mFullCardLineGraph.startAnimation(AnimationUtil.getAlphaShowAnimation());
    }

    private void startFullCardCloseAnimation() {
        // The title goes back to colour A at once, before any movement, which reverses the colour
        // set when the show animation ends.
        titleText.setTextColor(getResources().getColor(R.color.nemo_color_A));
        closeButton.setVisibility(INVISIBLE);
        menuButton.setVisibility(INVISIBLE);
        mFullCardLineGraph.setVisibility(INVISIBLE);

        // fade-out animation
        percentText.setVisibility(View.INVISIBLE);
        percentText.startAnimation(AnimationUtil.getAlphaHideAnimation());
        targetText.setVisibility(View.INVISIBLE);
        targetText.startAnimation(AnimationUtil.getAlphaHideAnimation());
        unitText.setVisibility(View.INVISIBLE);
        unitText.startAnimation(AnimationUtil.getAlphaHideAnimation());
        unitTextPre.setVisibility(VISIBLE);
        Animation fadeInAnimation = new AlphaAnimation(0, 1);
        fadeInAnimation.setStartOffset(50);
        fadeInAnimation.setDuration(200);
        unitTextPre.startAnimation(fadeInAnimation);
        dateText.setVisibility(View.INVISIBLE);
        dateText.startAnimation(AnimationUtil.getAlphaHideAnimation());

        AnimationSet fullcardItemViewAniamtionSet = new AnimationSet(false);

        fullcardItemViewAniamtionSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                mActiveFullCard.onAnimationStart();
                mActiveFullCard.showActionBar();
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // A new Handler on the current thread's looper delays the popup's dismissal and
                // the finish callback to a later message, after this end callback has returned.
                final Handler handler = new Handler();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        mActiveFullCard.dismissPopupWindow();
                        mActiveFullCard.onAnimationFinish();
                    }
                });
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        // Reverse timeline: from 150 ms the card slides up for 500 ms, then from 650 to 850 ms it
        // shrinks to 0.7 and moves onto the grid item. Together these last 850 ms.
        Animation scaleAniamtion = new ScaleAnimation(1, 0.7f, 1, 0.7f);
        scaleAniamtion.setDuration(200);
        scaleAniamtion.setInterpolator(new AccelerateDecelerateInterpolator());
        scaleAniamtion.setStartOffset(650);

        fullcardItemViewAniamtionSet.addAnimation(scaleAniamtion);

        // Same formulas as the show animation, so the card shrinks back onto the exact spot it
        // grew from.
        float toXDelta = mSelectedItemX - (mFullCardWidth * 0.7f - mSelectedItemWidth)/2;
        float statusBarHeight = mPaddingTop;
        float fromYDelta = mSelectedItemY - ((mCircleMarginTop + mTitleMarginTop) * 0.7f) + mGridItemTitleHeight + statusBarHeight;
        float toYDelta = fromYDelta - mSelectedItemHeight;

        // Mirrors the show settle with the sign flipped: it starts at -toYDelta and ends at 0.
        Animation translateAniamtion1 = new TranslateAnimation(0, 0, -toYDelta, 0);
        translateAniamtion1.setDuration(500);
        translateAniamtion1.setInterpolator(new AccelerateDecelerateInterpolator());
        translateAniamtion1.setStartOffset(150);

        fullcardItemViewAniamtionSet.addAnimation(translateAniamtion1);

        // Moves from the card's own position to the grid item's offsets, running together with the
        // 0.7 scale above.
        Animation translateAniamtion2 = new TranslateAnimation(0, toXDelta, toYDelta, fromYDelta);
        translateAniamtion2.setDuration(200);
        translateAniamtion2.setInterpolator(new AccelerateDecelerateInterpolator());
        translateAniamtion2.setStartOffset(650);

        fullcardItemViewAniamtionSet.addAnimation(translateAniamtion2);

        startAnimation(fullcardItemViewAniamtionSet);

        AnimationSet titleAnimationSet = new AnimationSet(false);

        Animation translateTitleAnimation1 = new TranslateAnimation(0, 0, -mTitleMarginBottom, 0);
        translateTitleAnimation1.setStartOffset(150);
        translateTitleAnimation1.setDuration(500);
        translateTitleAnimation1.setInterpolator(new AccelerateDecelerateInterpolator());
        titleAnimationSet.addAnimation(translateTitleAnimation1);

        // From and to are equal, so from 650 ms the title is held lowered by the margin while the
        // card shrinks. The earlier part brings it from raised to level.
        Animation translateTitleAnimation2 = new TranslateAnimation(0, 0, mTitleMarginBottom, mTitleMarginBottom);
        translateTitleAnimation2.setStartOffset(650);
        translateTitleAnimation2.setDuration(200);
        titleAnimationSet.addAnimation(translateTitleAnimation2);
        translateTitleAnimation2.setInterpolator(new AccelerateDecelerateInterpolator());

        titleText.startAnimation(titleAnimationSet);

        closeButton.startAnimation(AnimationUtil.getAlphaHideAnimation());

        mFullCardLineGraph.startAnimation(AnimationUtil.getAlphaHideAnimation());
    }
}
