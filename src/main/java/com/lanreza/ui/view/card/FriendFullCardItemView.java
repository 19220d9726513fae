/*
 * Shows one friend's step data as a full-screen card: a step line graph, the latest step total,
 * the friend's rank, a status head image, and a body animation chosen by step count. The owning
 * FriendRecordFullCard creates it through inflateFullCardItemView, which fills it through
 * initData. Later data arrives through updateStepsGraph and updateRank. show waits for the first
 * layout, measures the action bar, title and status bar, then plays an opening animation that
 * grows the card out of the tapped grid item. hide plays the reverse and has the owner dismiss its
 * popup when it finishes.
 */
package com.lanreza.ui.view.card;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.util.AttributeSet;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.aiqidi.nemo.R;
import com.lanreza.data.api.model.event.mode.DocModeType;
import com.lanreza.data.symbol.SymbolGroupManager;
import com.lanreza.data.util.StringUtil;
import com.lanreza.util.AnalysisDataUtil;
import com.lanreza.util.AnimationUtil;
import com.lanreza.util.FontUtil;

import java.util.ArrayList;

import org.joda.time.LocalTime;

import timber.log.Timber;

public class FriendFullCardItemView extends LinearLayout implements FullCardItemView {
  /**
   * Action bar height minus the title's top offset, captured after layout; it is scaled by 0.7 in
   * the start Y of both animations.
   */
  private float mCircleMarginTop;

  @InjectView(R.id.text_step) TextView stepText;
  @InjectView(R.id.text_order) TextView orderView;
  @InjectView(R.id.text_th) TextView thView;

  @InjectView(R.id.text_title) TextView titleText;
  @InjectView(R.id.friend_card_head) ImageView friendHead;
  @InjectView(R.id.friend_card_body) ImageView friendBody;
  @InjectView(R.id.line) View lineView;
  @InjectView(R.id.grid_actionbar) RelativeLayout fullCardActionBar;
  @InjectView(R.id.closeButton) ImageButton closeButton;

  /**
   * Created in onFinishInflate and added as the last child; its last value drives the big step
   * number and the body animation.
   */
  private FullCardLineGraphView mFullCardLineGraph;
  private float mFullCardWidth;
  private float mGridItemTitleHeight;
  /**
   * Position and size of the tapped grid item in screen coordinates, as passed to show; the open
   * animation starts from this rectangle and the close animation returns to it.
   */
  private float mSelectedItemX;
  private float mSelectedItemY;
  private float mSelectedItemWidth;
  private float mSelectedItemHeight;
  private FriendRecordFullCard mFriendFullCard;
  private float mTitleMarginTop;
  /**
   * Status bar height, taken from the top of the window's visible display frame, so the start Y
   * lines up with the item on screen.
   */
  private float mPaddingTop;
  private float mTitleMarginBottom;
  /**
   * Becomes true the first time updateStepsGraph gets a list other than an empty one or a single
   * zero, and nothing here sets it back; it decides whether the rank views are shown and faded.
   */
  private boolean mHaveData = false;

  public FriendFullCardItemView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  /**
   * Inflates the layout with no parent, so the caller must attach the returned view; initData runs
   * only when inflation yields a view. FriendRecordFullCard passes its name argument as guid, and
   * that text goes into the title.
   */
  public static FriendFullCardItemView inflateFullCardItemView(Context context,
                                                        FriendRecordFullCard fullCard,
                                                        String guid,
                                                        ArrayList<Float> value,
                                                        int rank,
                                                        int symbol,
                                                        DocModeType mode,
                                                        boolean isShare) {
    FriendFullCardItemView fullCardItemView = (FriendFullCardItemView) LayoutInflater.from(context).inflate(R.layout.nemo_mainscreen_friendrecord_full, null);
    if (fullCardItemView != null) {
      fullCardItemView.initData(fullCard, guid, value, rank, symbol, mode, isShare);
    }
    return fullCardItemView;
  }

  /**
   * Gives the list to the graph with the target cut to an int and the steps unit label, and stamps
   * the update time when it is positive. It then refreshes the centre number and the body
   * animation from the graph's last value. A null list or a null context returns with no change.
   */
  public void updateStepsGraph(ArrayList<Float> stepGraphList, long updateTime, float target) {
    if (null == stepGraphList) {
      return;
    }

    Context context = getContext();
    if (null == context) {
      return;
    }

    // An empty list, or one holding only a single zero, counts as no data and leaves mHaveData as
    // it was; any other list marks data present.
    if (stepGraphList.isEmpty() || (1 == stepGraphList.size() && 0 == stepGraphList.get(0))) {
    } else {
      mHaveData = true;
    }

    mFullCardLineGraph.setData((ArrayList)stepGraphList, (int)target, context.getString(R.string.active_item_total_steps_unit));
    // Zero, as passed from initData, leaves the time label unset; otherwise the label is the local
    // hour and minute, a comma, then the date from the shared date format.
    if (updateTime > 0) {
      String timeText = new LocalTime(updateTime).toString("HH:mm") + ", " + AnalysisDataUtil.getNemoSimpleDateFormat().format(updateTime);
      mFullCardLineGraph.setLastUpdateTime(timeText);
    }
    setCenterValue(mFullCardLineGraph.getLastValue());
    setBodyAnimation(mFullCardLineGraph.getLastValue());
  }

  @OnClick(R.id.closeButton)
  void onClickCloseButton(View view) {
    // Logs the click, then has the owning card close, which either animates out or dismisses at
    // once when no grid item was recorded.
    mFriendFullCard.getBDILogs().sendActionEventLog("Click", "BDI_FunFit_FriendFullCard", "Close", null);
    mFriendFullCard.closeFullCard();
  }

  @Override protected void onFinishInflate() {
    super.onFinishInflate();
    // Injection must come before the graph is added, and both must happen before initData, which
    // uses the injected views and the graph.
    ButterKnife.inject(this);

    mFullCardLineGraph = new FullCardLineGraphView(getContext());
    mFullCardLineGraph.setFullCardItem(this);
    addView(mFullCardLineGraph);
  }

  /**
   * Order matters: the owner is stored first because updateFriendStatus reads its id, and
   * updateStepsGraph sets mHaveData before the rank and the centre value are applied.
   */
  private void initData(FriendRecordFullCard fullCard, String guid, ArrayList<Float> stepList, int rank, int symbol, DocModeType mode, boolean isShare) {
    mFriendFullCard = fullCard;

    Context ctx = getContext();
    if (ctx != null) {
      String name = ctx.getString(R.string.friends_steps);
      // The title resource is a format string, and the passed text is put into it.
      titleText.setText(String.format(name, guid));
      titleText.setSelected(true);

      orderView.setTypeface(FontUtil.getSteelFishFont(ctx));
      stepText.setTypeface(FontUtil.getSteelFishFont(ctx));
    }
    mFullCardLineGraph.setFullCardItem(this);
    mFullCardLineGraph.setIsShare(isShare);

    if (null == stepList) {
      stepList = new ArrayList<>();
    }
    updateFriendStatus(symbol);
    // Passing 0 as the update time and target leaves the time label unset; a null list was already
    // replaced by an empty one, so the graph still gets a list.
    updateStepsGraph(stepList, 0, 0);
    // A rank of -1 skips setting the rank number and its ordinal text from StringUtil.
    if (-1 != rank && null != ctx) {
      orderView.setText(String.valueOf(rank));
      thView.setText(StringUtil.getOrderStringByRank(ctx, rank));
    }
    setCenterValue(mFullCardLineGraph.getLastValue());

    setBodyAnimation(mFullCardLineGraph.getLastValue());
  }

  /**
   * Rounds the steps to pick a body drawable from AnimationUtil and starts it when it is an
   * AnimationDrawable; any other drawable type is logged and stays still.
   */
  public void setBodyAnimation(float steps) {
    friendBody.setImageResource(AnimationUtil.getBodyAnimationBtSteps(Math.round(steps)));
    try {
      ((AnimationDrawable)friendBody.getDrawable()).start();
    } catch (ClassCastException ex) {
      Timber.e(ex, "animation error");
    }
  }

  /**
   * With no data and a value that rounds to 0, shows the no-data string at the p6 size in the
   * default typeface and hides the rank. Otherwise shows the rounded value, for example 1234.6 as
   * 1235, in the step font and size, with the rank visible only once data has arrived.
   */
  @Override public void setCenterValue(float value) {
    if (!mHaveData && 0 == Math.round(value)){
      // Unit 0 is TypedValue.COMPLEX_UNIT_PX, so the dimension is applied as raw pixels.
      stepText.setTextSize(0, getResources().getDimension(R.dimen.p6));
      stepText.setTypeface(null);
      stepText.setText(getResources().getString(R.string.no_data));
      orderView.setVisibility(INVISIBLE);
      thView.setVisibility(INVISIBLE);
    } else {
      stepText.setTextSize(0, getResources().getDimension(R.dimen.friend_fullcard_steptext_height));
      if (mHaveData) {
        orderView.setVisibility(VISIBLE);
        thView.setVisibility(VISIBLE);
      } else {
        orderView.setVisibility(INVISIBLE);
        thView.setVisibility(INVISIBLE);
      }
      stepText.setTypeface(FontUtil.getSteelFishFont(getContext()));
      stepText.setText(""+Math.round(value));
    }
  }

  @Override public void sendLongPressBDI() {
    mFriendFullCard.getBDILogs().sendActionEventLog("LongPress", "BDI_FunFit_FriendFullCard", "LineChart", null);
  }

  public void updateRank(int rank) {
    Context ctx = getContext();
    if (-1 != rank && null != ctx) {
      orderView.setText(String.valueOf(rank));
      thView.setText(StringUtil.getOrderStringByRank(ctx, rank));
    }
  }

  /**
   * Splits the packed symbol: shifting right by MAX_SYMBOLS_BIT_COUNT gives the group, and masking
   * with MAX_SYMBOLS_IN_GROUP gives the symbol within it. It reads mFriendFullCard, so the owner
   * must be set first, and it resets the body to the zero-step animation.
   */
  public void updateFriendStatus(int symbol) {
    int groupId = symbol >> SymbolGroupManager.MAX_SYMBOLS_BIT_COUNT;
    int symbolId = symbol & SymbolGroupManager.MAX_SYMBOLS_IN_GROUP;

    // When the card id equals "1234", the robot status symbol is used instead of the group symbol.
    if(mFriendFullCard.getId().contentEquals("1234")) {
      friendHead.setImageResource(SymbolGroupManager.getRobotStatusSymbol(DocModeType.IDLE_1));
    } else {
      friendHead.setImageResource(SymbolGroupManager.getStatusSymbol(groupId, symbolId, DocModeType.IDLE_1));
    }
    friendBody.setImageResource(AnimationUtil.getBodyAnimationBtSteps(0));
    try {
      ((AnimationDrawable)friendBody.getDrawable()).start();
    } catch (ClassCastException ignore) {
    }
  }

  /**
   * Stores the item rectangle and waits for the next global layout pass, when the action bar,
   * title and card have real sizes, before measuring and animating. The listener removes itself,
   * so this runs once per call.
   */
  public void show(float selctedItemX, float selectedItemY, float selectedItemWidth, float selectedItemHeigt) {
    mSelectedItemX      = selctedItemX;
    mSelectedItemY      = selectedItemY;
    mSelectedItemWidth  = selectedItemWidth;
    mSelectedItemHeight = selectedItemHeigt;

    getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
      @Override public void onGlobalLayout() {
        FriendFullCardItemView.this.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        initAnimationValues();
        startFullCardShowAnimation();
      }
    });
  }

  /**
   * Reads the laid-out geometry: action bar Y, action bar height minus title height (the distance
   * the title slides), action bar height minus title top, card width and title height. The status
   * bar height comes from the owner's activity window.
   */
  private void initAnimationValues() {
    mTitleMarginTop    = fullCardActionBar.getY();
    mTitleMarginBottom = fullCardActionBar.getHeight() - titleText.getHeight();
    mCircleMarginTop  = fullCardActionBar.getHeight() - titleText.getTop();
    mFullCardWidth     = getWidth();
    mGridItemTitleHeight = titleText.getHeight();

    Rect r = new Rect();
    Window window = mFriendFullCard.getActivityOwner().getActivity().getWindow();
    window.getDecorView().getWindowVisibleDisplayFrame(r);
    int statusBarHeight = r.top;
    mPaddingTop = statusBarHeight;
  }

  /**
   * Makes the content visible, then runs a set on the card: over 200 ms it scales up from 0.7 and
   * moves from the item position to the origin, and a second move runs from 150 to 650 ms. The
   * content views fade in and the title slides up by mTitleMarginBottom. When the card set ends,
   * the title takes its full-card colour.
   */
  private void startFullCardShowAnimation() {
    closeButton.setVisibility(View.VISIBLE);
    mFullCardLineGraph.setVisibility(View.VISIBLE);
    stepText.setVisibility(View.VISIBLE);
    lineView.setVisibility(View.VISIBLE);
    if (mHaveData) {
      orderView.setVisibility(View.VISIBLE);
      thView.setVisibility(View.VISIBLE);
    } else {
      orderView.setVisibility(INVISIBLE);
      thView.setVisibility(INVISIBLE);
    }
    titleText.setVisibility(View.VISIBLE);

    // false lets each child keep its own duration, offset and interpolator.
    AnimationSet fullCardAnimation = new AnimationSet(false);
    fullCardAnimation.setAnimationListener(new Animation.AnimationListener() {
      @Override public void onAnimationStart(Animation preAnimation) {

      }

      @Override public void onAnimationEnd(Animation preAnimation) {
        titleText.setTextColor(getResources().getColor(R.color.nemo_color_I));
      }

      @Override public void onAnimationRepeat(Animation animation) {

      }
    });

    // The pivot defaults to the top-left corner, so the translation below places that corner.
    Animation scaleAnimation = new ScaleAnimation(0.7f, 1, 0.7f, 1);
    scaleAnimation.setDuration(200);
    scaleAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
    fullCardAnimation.addAnimation(scaleAnimation);

    // Centres the 0.7-scaled card on the item horizontally. For item X 100, width 300 and card
    // width 1000, startX = 100 - (700 - 300) / 2 = -100, so the 700-wide card is centred at 250,
    // like the item.
    float startX         = mSelectedItemX - (mFullCardWidth * 0.7f - mSelectedItemWidth) / 2;
    float endX           = 0;
    float startY         = mSelectedItemY - (mCircleMarginTop + mTitleMarginTop) * 0.7f + mGridItemTitleHeight + mPaddingTop;
    float bodyStartY     = startY - mSelectedItemHeight;
    float middleY        = 0;
    // Works out to mSelectedItemHeight, since it is startY minus (startY minus that height).
    float heightDistance = startY - bodyStartY;

    Animation translateToTopAnimation = new TranslateAnimation(startX , endX, heightDistance, middleY);
    translateToTopAnimation.setDuration(200);
    translateToTopAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
    fullCardAnimation.addAnimation(translateToTopAnimation);

    // Starts 150 ms in and runs 500 ms, moving the card from bodyStartY to its final place; the
    // set combines this with the first translation.
    Animation translateFromTopAnimation = new TranslateAnimation(0, 0, bodyStartY - middleY, 0);
    translateFromTopAnimation.setStartOffset(150);
    translateFromTopAnimation.setDuration(500);
    translateFromTopAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
    fullCardAnimation.addAnimation(translateFromTopAnimation);
    startAnimation(fullCardAnimation);

    Animation titleTextAnimation = new TranslateAnimation(0, 0, mTitleMarginBottom, 0);
    titleTextAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
    titleTextAnimation.setStartOffset(150);
    titleTextAnimation.setDuration(500);
    titleText.startAnimation(titleTextAnimation);

    closeButton.startAnimation(AnimationUtil.getAlphaShowAnimation());
    mFullCardLineGraph.startAnimation(AnimationUtil.getAlphaShowAnimation());
    stepText.startAnimation(AnimationUtil.getAlphaShowAnimation());
    lineView.startAnimation(AnimationUtil.getAlphaShowAnimation());
    // The rank views fade in only when data exists, which matches their visibility set above.
    if (mHaveData) {
      orderView.startAnimation(AnimationUtil.getAlphaShowAnimation());
      thView.startAnimation(AnimationUtil.getAlphaShowAnimation());
    }
    titleText.startAnimation(AnimationUtil.getAlphaShowAnimation());
  }

  /**
   * Reverses the opening: the content fades out, the card slides from -bodyStartY between 150 and
   * 650 ms, then between 650 and 850 ms it shrinks to 0.7 and moves to startX, startY over the
   * item. The owner shows its action bar when the set starts and dismisses the popup when the set
   * ends.
   */
  private void startFullCardCloseAnimation() {
    titleText.setTextColor(getResources().getColor(R.color.nemo_color_A));
    closeButton.setVisibility(INVISIBLE);
    mFullCardLineGraph.setVisibility(INVISIBLE);
    stepText.setVisibility(INVISIBLE);
    lineView.setVisibility(INVISIBLE);
    orderView.setVisibility(INVISIBLE);
    thView.setVisibility(INVISIBLE);
    titleText.setVisibility(INVISIBLE);

    Animation alphaAnimation = new AlphaAnimation(0f, 1f);
    alphaAnimation.setStartOffset(50);
    alphaAnimation.setDuration(200);

    AnimationSet fullCardAnimation = new AnimationSet(false);
    fullCardAnimation.setAnimationListener(new Animation.AnimationListener() {
      @Override public void onAnimationStart(Animation preAnimation) {
        mFriendFullCard.showActionBar();
      }

      @Override public void onAnimationEnd(Animation preAnimation) {
        // The dismissal is posted to a Handler on the current thread's looper, so it runs after
        // this callback returns, not inside the animation pass.
        new Handler().post(new Runnable() {
          @Override public void run() {
            mFriendFullCard.dismissPopupWindow();
          }
        });
      }

      @Override public void onAnimationRepeat(Animation animation) {

      }
    });

    Animation scaleAnimation = new ScaleAnimation(1f, 0.7f, 1f, 0.7f);
    scaleAnimation.setDuration(200);
    scaleAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
    scaleAnimation.setStartOffset(650);
    fullCardAnimation.addAnimation(scaleAnimation);

    // Same start geometry as the opening, recomputed from the values measured in show; if show
    // never measured, those values are still 0.
    float startX         = mSelectedItemX - (mFullCardWidth * 0.7f - mSelectedItemWidth) / 2;
    float startY         = mSelectedItemY - (mCircleMarginTop + mTitleMarginTop) * 0.7f + mGridItemTitleHeight + mPaddingTop;
    float bodyStartY     = startY - mSelectedItemHeight;
    float middleY        = 0;

    Animation translateToTopAnimation = new TranslateAnimation(0, 0, - bodyStartY, middleY);
    translateToTopAnimation.setDuration(500);
    translateToTopAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
    translateToTopAnimation.setStartOffset(150);
    fullCardAnimation.addAnimation(translateToTopAnimation);

    Animation translateFromTopAnimation = new TranslateAnimation(0, startX, bodyStartY - middleY, startY - middleY);
    translateFromTopAnimation.setDuration(200);
    translateFromTopAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
    translateFromTopAnimation.setStartOffset(650);
    fullCardAnimation.addAnimation(translateFromTopAnimation);
    startAnimation(fullCardAnimation);

    AnimationSet titleTextAnimation = new AnimationSet(false);
    Animation slideUpAnimation = new TranslateAnimation(0, 0, - mTitleMarginBottom, 0);
    slideUpAnimation.setStartOffset(150);
    slideUpAnimation.setDuration(500);
    slideUpAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
    titleTextAnimation.addAnimation(slideUpAnimation);

    // From 650 ms the title is held mTitleMarginBottom below its place while the card shrinks.
    Animation titleHoldAnimation = new TranslateAnimation(0, 0, mTitleMarginBottom,  mTitleMarginBottom);
    titleHoldAnimation.setStartOffset(650);
    titleHoldAnimation.setDuration(200);
    titleHoldAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
    titleTextAnimation.addAnimation(titleHoldAnimation);
    titleText.startAnimation(titleTextAnimation);

    closeButton.startAnimation(AnimationUtil.getAlphaHideAnimation());
    mFullCardLineGraph.startAnimation(AnimationUtil.getAlphaHideAnimation());
    stepText.startAnimation(AnimationUtil.getAlphaHideAnimation());
    lineView.startAnimation(AnimationUtil.getAlphaHideAnimation());
    if (mHaveData) {
      orderView.startAnimation(AnimationUtil.getAlphaHideAnimation());
      thView.startAnimation(AnimationUtil.getAlphaHideAnimation());
    }
    titleText.startAnimation(AnimationUtil.getAlphaHideAnimation());
  }

  /**
   * The owner's closeFullCard calls this after clearing its open flag; the popup goes away only
   * when the close animation ends.
   */
  public void hide() {
    startFullCardCloseAnimation();
  }
}
