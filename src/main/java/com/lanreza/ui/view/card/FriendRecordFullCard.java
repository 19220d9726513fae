/*
 * Manages a popup that shows one friend's full card over the main view. The constructor builds a
 * screen-sized popup that holds a border view. openFullCard inflates a fresh
 * FriendFullCardItemView into it, hides the action bar and animates out from the tapped grid item.
 * closeFullCard either runs the item and border close animations, which later restore the action
 * bar and dismiss the popup through this class, or dismisses at once when no item was given.
 * flagOpenFullCard blocks reopening until the card is closed.
 */
package com.lanreza.ui.view.card;

import android.content.Context;
import android.graphics.Point;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.lanreza.bdilogger.BDILogs;
import com.lanreza.data.api.model.event.mode.DocModeType;
import com.lanreza.ui.view.NemoMainView;
import com.valdato.ui.android.ActionBarOwner;
import com.valdato.ui.android.ActivityOwner;

import java.util.ArrayList;

import org.joda.time.LocalTime;

public class FriendRecordFullCard {
  private final ActivityOwner mActivityOwner;
  private final ActionBarOwner mActionBarOwner;

  private NemoMainView mRootView;
  private FriendFullCardItemView mFriendFullCardItemFullView;
  private FullCardBorderView mFullCardBorderView;
  private PopupWindow mPopupWindow;
  private RelativeLayout mPopupWindowLayout;
  private View mSelectedGridItemView;
  private String mGuid = "";
  private boolean mIsShare;
  /**
   * Set by openFullCard and cleared by either close path; openFullCard returns early while it is
   * true.
   */
  private boolean flagOpenFullCard = false;
  /**
   * mGridViewPosition is set to 0, 0 on each open; mGridItemPosition holds the item's X and Y
   * within its parent at open time.
   */
  private float[] mGridViewPosition = new float[2];
  private float[] mGridItemPosition = new float[2];

  public FriendRecordFullCard(ActivityOwner activityOwner, ActionBarOwner actionBarOwner, NemoMainView view) {
    mActivityOwner = activityOwner;
    mActionBarOwner = actionBarOwner;
    mRootView = view;
    // The border view must exist before initPopupWindow adds it to the popup layout.
    initBorderView();
    initPopupWindow();
  }

  public boolean isOpen() {
    return flagOpenFullCard;
  }

  public String getId() {
    return mGuid;
  }

  private void initBorderView() {
    mFullCardBorderView = FullCardBorderView.inflateFullCardBorderView(mActivityOwner.getActivity(), mActivityOwner.getActivity().getWindow());
  }

  private void initPopupWindow() {
    mPopupWindowLayout = new RelativeLayout(mActivityOwner.getActivity());
    mPopupWindowLayout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
    mPopupWindowLayout.addView(mFullCardBorderView);
    mPopupWindowLayout.setVisibility(View.VISIBLE);

    // Sized to the default display in pixels, so the popup covers the whole screen when shown at
    // 0, 0.
    Point size = new Point();
    ((WindowManager) (mActivityOwner.getActivity().getSystemService(Context.WINDOW_SERVICE))).getDefaultDisplay().getSize(size);
    mPopupWindow = new PopupWindow(mPopupWindowLayout, size.x, size.y);
  }

  public void openFullCard(View selectedItem, ArrayList<Float> stepList, String name, String guid, int symbol, DocModeType type, boolean isShare) {
    if (flagOpenFullCard) {
      return;
    }

    if (null != selectedItem) {
      mSelectedGridItemView = selectedItem;
      mGridViewPosition[0] = 0;
      mGridViewPosition[1] = 0;
      mGridItemPosition[0] = mSelectedGridItemView.getX();
      mGridItemPosition[1] = mSelectedGridItemView.getY();
    } else {
      mSelectedGridItemView = null;
    }
    mGuid = guid;
    mIsShare = isShare;

    // Each open builds a new item view and removes the previous one, so the layout holds only the
    // border view and one card.
    if (null != mFriendFullCardItemFullView) {
      mPopupWindowLayout.removeView(mFriendFullCardItemFullView);
    }
    // The name is passed as the title text, and the rank comes from the presenter for this guid.
    mFriendFullCardItemFullView = FriendFullCardItemView.inflateFullCardItemView(mActivityOwner.getActivity(), this, name, stepList,
      mRootView.getPresenter().getRank(mGuid), symbol, type, isShare);

    mPopupWindowLayout.addView(mFriendFullCardItemFullView);
    flagOpenFullCard = true;
    getBDILogs().viewStart("BDI_FunFit_FriendFullCard");

    mActionBarOwner.hide();
    mPopupWindow.showAtLocation(mRootView, Gravity.NO_GRAVITY, 0, 0);
    // Without a selected item no show animation runs, and the card appears at its laid-out place.
    if (null != selectedItem) {
      mFriendFullCardItemFullView.show(getSelectedItemPosition()[0], getSelectedItemPosition()[1], mSelectedGridItemView.getWidth(),
            mSelectedGridItemView.getHeight());
      mFullCardBorderView.show(getSelectedItemPosition()[0], getSelectedItemPosition()[1], mSelectedGridItemView.getWidth(), mSelectedGridItemView.getHeight());
    }
  }

  public void closeFullCard() {
    // With no recorded grid item there is no position to animate back to, so the popup is
    // dismissed at once, and only if the card is still open.
    if (null == mSelectedGridItemView) {
      closeFullCardNoAnimation();
    } else if (flagOpenFullCard) {
      mRootView.getPresenter().getBDILogs().viewStop("BDI_FunFit_FriendFullCard");
      // The flag is cleared before the animations, so a second close request does nothing; the
      // item view dismisses the popup later.
      flagOpenFullCard = false;
      mFriendFullCardItemFullView.hide();
      mFullCardBorderView.hide();
    }
  }

  public void closeFullCardNoAnimation() {
    if (flagOpenFullCard) {
      mRootView.getPresenter().getBDILogs().viewStop("BDI_FunFit_FriendFullCard");
      mActionBarOwner.show();
      mPopupWindow.dismiss();
      flagOpenFullCard = false;
    }
  }

  public void updateStepsGraph(ArrayList<Float> stepGraphList, String guid, long updateTime, float target) {
    // Updates only while the open card belongs to this guid and sharing was on; guid must not be
    // null.
    if (guid.equals(mGuid) && (mFriendFullCardItemFullView != null && mIsShare)) {
      // For example, at 10:30 with 500 at index 10 and 700 at index 11, newList holds indices 0 to
      // 10 plus 500 + 200 × 30 / 60 = 600.
      if (stepGraphList.size() >= 25) {
        // Keep the hours up to now and interpolate the current hour by the minutes elapsed
        LocalTime clock = new LocalTime();
        int hourOfDay = clock.getHourOfDay();
        ArrayList<Float> newList = new ArrayList<>();
        for (int i = 0; i <= hourOfDay; i++) {
          newList.add(stepGraphList.get(i));
        }
        float previousSteps = stepGraphList.get(hourOfDay);
        float additionalSteps = (stepGraphList.get(hourOfDay + 1) - stepGraphList.get(hourOfDay)) * ((float)clock.getMinuteOfHour() / (float)60);
        newList.add(previousSteps + additionalSteps);
        mFriendFullCardItemFullView.updateStepsGraph(newList, updateTime, target);
      } else {
        mFriendFullCardItemFullView.updateStepsGraph(stepGraphList, updateTime, target);
      }
    }
  }

  public void updateRank(int rank) {
    if (null != mFriendFullCardItemFullView) {
      mFriendFullCardItemFullView.updateRank(rank);
    }
  }

  public ActivityOwner getActivityOwner() {
    return mActivityOwner;
  }

  /**
   * Adds the root view's position, the item's position and the item's top padding; the grid offset
   * stays 0 as openFullCard sets it. It reads mSelectedGridItemView, so it should be called only
   * when an item was selected.
   */
  float[] getSelectedItemPosition() {
    float[] position = new float[2];
    position[0] = mRootView.getX() + mGridItemPosition[0] + mGridViewPosition[0];
    position[1] = mRootView.getY() + mGridItemPosition[1] + mGridViewPosition[1] + mSelectedGridItemView.getPaddingTop();
    return position;
  }

  /**
   * The item view calls this after its close animation ends.
   */
  public void dismissPopupWindow() {
    mPopupWindow.dismiss();
  }

  public void showActionBar() {
    mActionBarOwner.show();
  }

  public BDILogs getBDILogs() {
    return mRootView.getPresenter().getBDILogs();
  }

}
