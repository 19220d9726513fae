/*
 * Shows an enlarged "full card" for a selected active grid item inside a full-screen PopupWindow
 * that holds a reusable border view and a freshly inflated item view. openFullCard records the
 * selected view's position, builds chart data from the event for the item's mode, adds the item
 * view, shows the popup, hides the action bar and then starts the show animations from the item's
 * on-screen position. Data updates that arrive between onAnimationStart and onAnimationFinish are
 * held in a single slot, so only the latest one is applied when the animation ends.
 * flagOpenFullCard guards opening and closing, so repeated calls do nothing.
 */
package com.lanreza.ui.view.card;

import android.content.Context;
import android.graphics.Point;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.lanreza.bdilogger.BDILogs;
import com.lanreza.data.event.WrapActiveSummaryEvent;
import com.lanreza.ui.view.NemoMainView;
import com.lanreza.ui.view.item.ActiveGridItem;
import com.lanreza.util.AnalysisDataUtil;
import com.valdato.ui.android.ActionBarOwner;
import com.valdato.ui.android.ActivityOwner;

import java.util.ArrayList;

import timber.log.Timber;

public class ActiveFullCard {
    private final ActivityOwner mActivityOwner;
    private final ActionBarOwner mActionBarOwner;

    private NemoMainView         mRootView;
    private PopupWindow          mPopupWindow;
    private RelativeLayout       mPopupWindowLayout;

    private WrapActiveSummaryEvent mUpdateLaterDoc;

    /**
     * Reset to zero on every open, so the start position comes only from the root view and the
     * grid item offsets.
     */
    private float[]              mGridViewPosition          = new float[2];
    private float[]              mGridItemPosition          = new float[2];
    private FullCardBorderView   mFullCardBorderView;
    private ActiveFullCardItemView mActiveFullCardItemView;
    private boolean              mFlagAnimationShowing      = false;
    /**
     * Public open state: set at the start of openFullCard and cleared on any close or on a failed
     * open.
     */
    public boolean               flagOpenFullCard           = false;
    private View                 mSelectedGridItemView;
    private ActiveGridItem mSelectedActiveGridItem;
    private String               mSelectedDate;
    private boolean              mIsToday = false;

    public ActiveFullCard(ActivityOwner activityOwner, ActionBarOwner actionBarOwner, NemoMainView rootView) {
        mActivityOwner = activityOwner;
        mActionBarOwner = actionBarOwner;
        mRootView = rootView;
        initBorderView();
        initPopupWindow();
    }

    /**
     * Does nothing while closed; during an animation it stores the event, replacing any earlier
     * pending one, otherwise it rebuilds the chart data for the selected item's mode and redraws
     * the centre value.
     */
    public void updateValue(WrapActiveSummaryEvent updateDoc) {
        if (flagOpenFullCard) {
            if (mFlagAnimationShowing) {
                mUpdateLaterDoc = updateDoc;
            } else {
                ArrayList<Float> mChartData = updateDoc.getAccumulatedDataList(mSelectedActiveGridItem.getMode());
                mChartData = AnalysisDataUtil.checkData(mChartData, mSelectedActiveGridItem.getMode());
                mActiveFullCardItemView.updateData(mChartData);
                mActiveFullCardItemView.setCenterValue();
            }
        }
    }

    /**
     * 初始化边框View
     */
    private void initBorderView() {
        // Inflated once in the constructor and reused for every open; initPopupWindow runs after
        // this because it adds this view to the layout.
        mFullCardBorderView = FullCardBorderView.inflateFullCardBorderView(mActivityOwner.getActivity(),mActivityOwner.getActivity().getWindow());
    }

    /**
     * 初始化PopupWindow
     */
    private void initPopupWindow() {
        mPopupWindowLayout = new RelativeLayout(mActivityOwner.getActivity());
        mPopupWindowLayout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        mPopupWindowLayout.addView(mFullCardBorderView);
        mPopupWindowLayout.setVisibility(View.VISIBLE);
        // The popup gets the default display's size in pixels at construction time, and the shown
        // code never recomputes it.
        Point size = new Point();
        WindowManager w = (WindowManager) mActivityOwner.getActivity().getSystemService(Context.WINDOW_SERVICE);
        Display d = w.getDefaultDisplay();
        d.getSize(size);

        mPopupWindow = new PopupWindow(mPopupWindowLayout, size.x, size.y);
    }

    /**
     * 打开全卡
     */
    public void openFullCard(final View selectedView, final ActiveGridItem activeGridItem, String date, final WrapActiveSummaryEvent wrapActiveSummaryEvent, boolean isToday) {
        // A second open request while the card is already open is ignored, as is a null item.
        if (flagOpenFullCard || activeGridItem == null) return;
        mIsToday = isToday;
        flagOpenFullCard = true;
        // get selected view position
        mSelectedGridItemView = selectedView;
        mSelectedActiveGridItem = activeGridItem;
        mSelectedDate = date;
        mGridViewPosition[0] = 0;
        mGridViewPosition[1] = 0;
        mGridItemPosition[0] = mSelectedGridItemView.getX();
        mGridItemPosition[1] = mSelectedGridItemView.getY();

        // init full card view
        try {
            // Removing the previous item view keeps the layout at one border view plus one item
            // view.
            if (mActiveFullCardItemView != null) {
                mPopupWindowLayout.removeView(mActiveFullCardItemView);
            }
            ArrayList<Float> mChartData = wrapActiveSummaryEvent.getAccumulatedDataList(mSelectedActiveGridItem.getMode());
            mChartData = AnalysisDataUtil.checkData(mChartData, mSelectedActiveGridItem.getMode());
            mActiveFullCardItemView = ActiveFullCardItemView.inflateFullCardItemView(mActivityOwner.getActivity(),mSelectedActiveGridItem, mSelectedDate,
                    mChartData,
                    this,
                    mRootView.getPresenter().isImperial());
            mPopupWindowLayout.addView(mActiveFullCardItemView);
        } catch (NullPointerException e) {
            Timber.w("NullPointerException in FullCard.initFullCardView");
            flagOpenFullCard = false;
            return;
        }

        // A null result from inflation also counts as a failed open.
        if (mActiveFullCardItemView == null) {
            flagOpenFullCard = false;
        } else {
            getBDILogs().viewStart("BDI_FunFit_ActivityFullCard");
            // The popup is shown at the origin before the animations start, so they run in a
            // visible window.
            mPopupWindow.showAtLocation(mRootView, Gravity.NO_GRAVITY, 0, 0);
            mActionBarOwner.hide();
            mActiveFullCardItemView.show(getSelectedItemPosition()[0], getSelectedItemPosition()[1], mSelectedGridItemView.getWidth(), mSelectedGridItemView.getHeight());
            mFullCardBorderView.show(getSelectedItemPosition()[0], getSelectedItemPosition()[1], mSelectedGridItemView.getWidth(), mSelectedGridItemView.getHeight());
        }
    }

    /**
     * 关闭全卡
     */
    public void closeFullCard() {
        // Only clears the flag and starts the hide animations; it neither dismisses the popup nor
        // shows the action bar.
        if (flagOpenFullCard) {
            getBDILogs().viewStop("BDI_FunFit_ActivityFullCard");
            flagOpenFullCard = false;
            mActiveFullCardItemView.hide();
            mFullCardBorderView.hide();
        }
    }

    /**
     * 无动画退出
     */
    public void closeFullCardNoAnimation() {
        // Skips the animations: it restores the action bar and dismisses the popup directly.
        if (flagOpenFullCard) {
            getBDILogs().viewStop("BDI_FunFit_ActivityFullCard");
            mActionBarOwner.show();
            mPopupWindow.dismiss();
            flagOpenFullCard = false;
        }
    }

    /**
     * 关闭PopupWindow
     */
    public void dismissPopupWindow() {
        mPopupWindow.dismiss();
    }

    public void showActionBar(){
        mActionBarOwner.show();
    }

    /**
     * 动画开始
     */
    public void onAnimationStart() {
        mFlagAnimationShowing = true;
    }

    /**
     * 动画结束
     */
    public void onAnimationFinish() {
        // The flag is cleared before the replay so that updateValue applies the pending event
        // instead of storing it again.
        mFlagAnimationShowing = false;

        if (mUpdateLaterDoc != null) {
            updateValue(mUpdateLaterDoc);
        }
        mUpdateLaterDoc = null;
    }

    /**
     * 获取选中项位置
     */
    float[] getSelectedItemPosition() {
        // Example: with the root at (0, 100), the item at (40, 200) and a paddingTop of 12, this
        // returns (40, 312); the grid view offsets are zero.
        float[] result = new float[]{mRootView.getX() + mGridItemPosition[0] + mGridViewPosition[0],
                        mRootView.getY() + mGridItemPosition[1] + mGridViewPosition[1] + mSelectedGridItemView.getPaddingTop()};
        return result;
    }

    public ActivityOwner getActivityOwner(){return this.mActivityOwner;}

    public boolean isToday(){
        return mIsToday;
    }
    /**
     * Looked up through the presenter on each call rather than cached.
     */
    public BDILogs getBDILogs() {
        return mRootView.getPresenter().getBDILogs();
    }
}
