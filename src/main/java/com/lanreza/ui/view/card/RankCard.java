/*
 * Shows a full-screen popup that ranks friends by steps. It is built from a border view holding a
 * progress bar and an item view holding the list. The constructor inflates the border and creates
 * the popup once. Each openRankCard inflates a fresh item view, fills it and shows the popup over
 * the root view, and closeRankCard dismisses it. The flagOpenRankCard field gates every entry
 * point, and the item view calls back here to close, share, refresh or open a friend's record
 * through the root view's presenter.
 */
package com.lanreza.ui.view.card;

import android.content.Context;
import android.graphics.Point;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.lanreza.bdilogger.BDILogs;
import com.lanreza.data.api.model.event.mode.DocModeType;
import com.lanreza.data.social.RankFriend;
import com.lanreza.ui.view.NemoMainView;
import com.valdato.ui.android.ActionBarOwner;
import com.valdato.ui.android.ActivityOwner;
import com.squareup.picasso.Picasso;

import java.util.List;

import timber.log.Timber;

public class RankCard {

    private final ActivityOwner mActivityOwner;
    private final ActionBarOwner mActionBarOwner;
    private final Picasso mPicasso;
    private NemoMainView mRootView;
    private PopupWindow mPopupWindow;
    private RankCardBorderView mRankCardBorderView;
    private RankCardItemView mRankCardItemView;
    private RelativeLayout mPopupWindowLayout;
    /**
     * True from a successful open until close; open, update and close each check it first, so
     * opening twice or closing a closed card does nothing.
     */
    private boolean flagOpenRankCard = false;


    public RankCard(ActivityOwner activityOwner, ActionBarOwner actionBarOwner, NemoMainView rootView, Picasso picasso) {
        mActivityOwner = activityOwner;
        mActionBarOwner = actionBarOwner;
        mRootView = rootView;
        mPicasso = picasso;
        // Order matters: initPopupWindow adds the border view to the popup layout, so the border
        // must already exist.
        initBorderView();
        initPopupWindow();
    }

    public boolean isOpen(){
        return flagOpenRankCard;
    }


    private void initBorderView() {
        mRankCardBorderView = RankCardBorderView.inflateRankCardBorderView(mActivityOwner.getActivity(), this);
    }

    private void initPopupWindow() {
        mPopupWindowLayout = new RelativeLayout(mActivityOwner.getActivity());
        mPopupWindowLayout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        mPopupWindowLayout.addView(mRankCardBorderView);
        mPopupWindowLayout.setVisibility(View.VISIBLE);
        // The popup takes the display size reported by the window manager, so it covers the whole
        // screen.
        Point size = new Point();
        WindowManager wm = (WindowManager) mActivityOwner.getActivity().getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getSize(size);

        mPopupWindow = new PopupWindow(mPopupWindowLayout, size.x, size.y);
    }

    /**
     * Pushes new ranking data into the open list and hides the loading spinner. A null list leaves
     * the spinner showing, and nothing happens while the card is closed.
     */
    public void updateRankCard(List<RankFriend> friendsRanking, int owner_rank) {
        if(!flagOpenRankCard){
            return;
        }
        if(null == friendsRanking){
            return;
        }
        mRankCardBorderView.getProgressBar().setVisibility(View.INVISIBLE);
        if (null != mRankCardItemView){
            mRankCardItemView.updateData(friendsRanking, owner_rank);
        }
    }


    public void openRankCard(List<RankFriend> friendsRanking, int owner_rank) {
        if (flagOpenRankCard) {
            return;
        }
        // With no data yet, the progress bar stays visible so the border shows loading until
        // updateRankCard delivers a list.
        if(null != friendsRanking){
            mRankCardBorderView.getProgressBar().setVisibility(View.INVISIBLE);
        }
        try {
            // Each open replaces the previous item view instead of reusing it, so the layout holds
            // at most one list.
            if(null != mRankCardItemView){
                mPopupWindowLayout.removeView(mRankCardItemView);
            }
            mRankCardItemView = RankCardItemView.inflateRankCardItemView(mActivityOwner.getActivity(), this, mPicasso);
            // If inflation gives no view, the card stays closed and nothing is logged or shown.
            if(null == mRankCardItemView){
                flagOpenRankCard = false;
                return;
            }
            mRankCardItemView.updateData(friendsRanking, owner_rank);
            mPopupWindowLayout.addView(mRankCardItemView);
        } catch (NullPointerException e) {
            Timber.w(e, "RankCard.inflateRankCardItemView error!");
            flagOpenRankCard = false;
            return;
        }

        // This view-start log pairs with the view-stop in closeRankCard, and the flag checks make
        // both run only on a real change of state.
        mRootView.getPresenter().getBDILogs().viewStart("BDI_FunFit_RankCard");
        mActionBarOwner.hide();
        flagOpenRankCard = true;

        // Gravity 0 with offset 0,0 places the full-screen popup at the top-left of the root
        // view's window.
        mPopupWindow.showAtLocation(mRootView, 0, 0, 0);
        mRankCardBorderView.show();
        mRankCardItemView.show();
        Timber.d("openRankCard!!");
    }

    public void closeRankCard() {
        if (!flagOpenRankCard) {
            return;
        }
        mRootView.getPresenter().getBDILogs().viewStop("BDI_FunFit_RankCard");
        flagOpenRankCard = false;
        mActionBarOwner.show();
        mPopupWindow.dismiss();
    }

    public void openShareCard() {
        if (mRootView != null) {
            mRootView.openShareCard();
        }
    }

    public void openFriendRecordCard(String otherGPlusId, String otherName, int otherSteps, DocModeType otherDocMode, int otherSymbolType, boolean isShare) {
        mRootView.getPresenter().openFriendRecordFullCard(otherGPlusId, otherName, otherSteps, otherDocMode, otherSymbolType, isShare);
    }

    public void refreshFriend(){
        mRootView.getPresenter().syncFriendsData(false);
    }

    public BDILogs getBDILog(){
        return mRootView.getPresenter().getBDILogs();
    }

    /**
     * Ends the list's pull-to-refresh spinner and relies on an earlier open having created the
     * item view.
     */
    public void finishSync() {
        mRankCardItemView.finishSync();
    }
}
