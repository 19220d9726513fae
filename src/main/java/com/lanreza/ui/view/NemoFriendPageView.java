/*
 * Page view that shows the user's step count and character (a symbol head plus a body image chosen
 * by mode and steps), a three-row leaderboard excerpt around the user's rank, and the friend grid
 * inherited from NemoPageView. update refreshes the grid, steps, ranking and status together,
 * while updateSelfStep handles step changes. Both end in updateSelfStatus, which caches the mode,
 * symbol and body resource so unchanged data does not reload images. onActivityStart and
 * onActivityStop start and stop the body animation, the focus of the name views and the adapter.
 */
package com.lanreza.ui.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.InjectViews;

import com.aiqidi.nemo.R;
import com.lanreza.analysis.AnalysisMode;
import com.lanreza.data.api.model.event.mode.DocModeType;
import com.lanreza.data.social.RankFriend;
import com.lanreza.data.symbol.SymbolGroupManager;
import com.lanreza.data.util.StringUtil;
import com.lanreza.ui.view.data.FriendRankData;
import com.lanreza.ui.view.item.FriendGridItem;
import com.lanreza.util.AnalysisDataUtil;
import com.lanreza.util.AnimationUtil;
import com.lanreza.util.FontUtil;

import java.util.List;

public class NemoFriendPageView extends NemoPageView {
    @InjectView(R.id.status)RelativeLayout status;
    @InjectView(R.id.text_today_step) TextView mStepText;
    @InjectView(R.id.friend_image) ImageView mFriendHead;
    @InjectView(R.id.friend_mode) ImageView mFriendBody;

    @InjectViews({R.id.text_name1, R.id.text_name2, R.id.text_name3})
    ScrollingTextView[] nameText;

    @InjectViews({R.id.text_th1, R.id.text_th2, R.id.text_th3})
    TextView[] rankText;

    @InjectViews({R.id.text_order1, R.id.text_order2, R.id.text_order3})
    TextView[] orderText;

    private int mSteps;
    private int mRank;
    private int nowShowingAnimation;

    private DocModeType nowMode;
    private int nowSymbol;

    private boolean mStatusPressed;

    public NemoFriendPageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        type = 1;
    }

    /**
     * The pressed state is applied to the status panel on every call, but only a change of state
     * is recorded. With isForceClickRecord set, a transition from pressed to released counts as a
     * click, which logs the event and opens the rank card.
     */
    public void setFriendStatusPressed(boolean pressed, boolean isForceClickRecord){
        status.setPressed(pressed);
        if(mStatusPressed != pressed){
            mStatusPressed = pressed;

            if(isForceClickRecord && !mStatusPressed){
                mPresenter.getBDILogs().sendActionEventLog("Click", "BDI_FunFit_NemoFriendPage", "LeaderBoardGrid", null);
                mPresenter.openRankCard();
            }
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ButterKnife.inject(this);
        initViews();
    }

    @Override
    public void initViews() {
        super.initViews();

        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Clicks are ignored before a presenter is present and while the grid is in edit
                // mode.
                if(mPresenter != null && !mGridView.isEditMode()) {
                    FriendGridItem item = (FriendGridItem)mDynamicAdapter.getItem(position);
                    // guid of the "add friend" grid item
                    if(item.guid == 4132L) {
                        mPresenter.onAddGridClicked();
                    }
                    else {
                        mPresenter.openFriendRecordFullCard(view, (FriendGridItem)mDynamicAdapter.getItem(position));
                    }
                }
            }
        });

        // This must run after ButterKnife.inject, because rankText is null until views are bound,
        // and onFinishInflate keeps that order.
        for (TextView item : rankText) {
            item.setTypeface(FontUtil.getSteelFishFont(getContext()));
        }
    }

    /**
     * Captures the shown leaderboard texts in row order, the three ranks first and then the three
     * names. A row blanked by updateFriendRanking yields a single space.
     */
    public FriendRankData getFriendRankData() {
        return new FriendRankData(rankText[0].getText().toString(), rankText[1].getText().toString(), rankText[2].getText().toString(),
                                nameText[0].getText().toString(), nameText[1].getText().toString(), nameText[2].getText().toString());
    }

    public void onActivityStart() {
        try {
            // The body is started only if its drawable is an AnimationDrawable; a static image is
            // left as is.
            if (mFriendBody.getDrawable() instanceof AnimationDrawable) ((AnimationDrawable) mFriendBody.getDrawable()).start();
        }catch(ClassCastException e){}

        for(ScrollingTextView tv : nameText) {
            tv.setFocused(true);
        }

        mDynamicAdapter.onActivityStart();
    }

    public void onActivityStop() {
        try {
            if (mFriendBody.getDrawable() instanceof AnimationDrawable) ((AnimationDrawable) mFriendBody.getDrawable()).stop();
        }catch(ClassCastException e){}

        for(ScrollingTextView tv : nameText) {
            tv.setFocused(false);
        }

        mDynamicAdapter.onActivityStop();
    }


    /**
     * mSteps is set before updateSelfStatus so that the body resource is picked for the new count,
     * using the cached symbol and mode. Unlike update, todaySteps is shown here without checkData.
     * The ranking rows are redrawn only when todayRank differs from the last stored mRank.
     */
    public void updateSelfStep(final Context context, int todaySteps, final List<RankFriend> friendRankList, int todayRank){
        mSteps = todaySteps;

        updateSelfStatus(nowSymbol, nowMode);

        setDifferentTextToView(mStepText, String.valueOf(todaySteps) + " " + context.getString(R.string.active_item_total_steps_unit));
        if(mRank != todayRank){
            updateFriendRanking(context, friendRankList, todayRank);
        }
    }

    public void updateSelfStatus(final int symbol, final DocModeType mode) {
        // Images are reloaded when the mode, the symbol or the body resource for the current steps
        // has changed, or when the body has no drawable yet. The last case forces the first load
        // even if the arguments match the initial null mode and 0 symbol.
        if( nowMode != mode ||
            nowSymbol != symbol ||
            nowShowingAnimation != AnimationUtil.getSymbolBodyResourceByMode(mode, mSteps) ||
            mFriendBody.getDrawable() == null ) {

            nowMode = mode;
            nowSymbol = symbol;
            nowShowingAnimation = AnimationUtil.getSymbolBodyResourceByMode(mode, mSteps);

            // The image work is posted to the view's queue and reads the fields when it runs. As a
            // result, several calls made before it runs all show the latest state.
            post(new Runnable() {
                @Override
                public void run() {
                    // nowSymbol packs a group index in its high bits and the index within that
                    // group in its low bits. The shift and the mask split the two apart for
                    // SymbolGroupManager.
                    int groupIndex = nowSymbol >> SymbolGroupManager.MAX_SYMBOLS_BIT_COUNT;
                    int idxInGroup = nowSymbol & SymbolGroupManager.MAX_SYMBOLS_IN_GROUP;
                    int symbol = SymbolGroupManager.getStatusSymbol(groupIndex, idxInGroup, nowMode);

                    mFriendHead.setImageResource(symbol);
                    mFriendBody.setImageResource(nowShowingAnimation);

                    // A body drawable that is not animated makes the cast fail; the exception is
                    // caught and the image stays static.
                    try {
                        ((AnimationDrawable) mFriendBody.getDrawable()).start();
                    }
                    catch (ClassCastException e) {}
                }
            });
        }
    }


    /**
     * isUpdateGrid only controls the adapter refresh. mSteps is passed through checkData and
     * stored before updateSelfStatus runs, because that method picks the body resource from
     * mSteps.
     */
    public void update(Context context, int todaySteps, List<RankFriend> friendRankList, int todayRank, int symbol, DocModeType mode, boolean isUpdateGrid) {
        if(isUpdateGrid) mDynamicAdapter.notifyDataSetChanged();

        // update step
        mSteps = AnalysisDataUtil.checkData(todaySteps, AnalysisMode.TOTAL_STEP);
        setDifferentTextToView(mStepText, String.valueOf(mSteps) + " " + context.getString(R.string.active_item_total_steps_unit));

        // update friend ranking and name
        updateFriendRanking(context, friendRankList, todayRank);

        // update friend status
        updateSelfStatus(symbol, mode);
    }

    /**
     * Shows three rows starting at the user's 1-based rank, shifted back so the window stays
     * inside the list. Example: rank 10 in a list of 11 starts at index 9; since 9 + 3 > 11, the
     * start becomes 8 and the rows show ranks 9, 10 and 11. With a 2-entry list the start clamps
     * from -1 to 0 and the third row is blanked. A null list leaves the rows untouched but still
     * records mRank.
     */
    private void updateFriendRanking(final Context context, final List<RankFriend> friendRankList, int todayRank){
        mRank = todayRank;
        if(friendRankList != null){
            int ranking = todayRank-1;
            if (ranking + 3 > friendRankList.size()) ranking = friendRankList.size() - 3;
            if (ranking < 0) ranking = 0;

            for(int i=0 ; i < 3 ; i++){
                if(i + ranking >= friendRankList.size()) {
                    nameText[i].setText(" ");
                    rankText[i].setText(" ");
                    orderText[i].setText(" ");
                    continue;
                }

                RankFriend friend = friendRankList.get(i + ranking);
                setDifferentTextToView(nameText[i], friend.name);
                // The rank column shows the list position plus one, computed here rather than read
                // from RankFriend.
                setDifferentTextToView(rankText[i], "" + (i + ranking + 1));
                setDifferentTextToView(orderText[i], StringUtil.getOrderStringByRank(context, i + ranking + 1));
            }
        }
    }

    /**
     * setText is skipped when the shown text already matches. string must not be null, since
     * equals is called on it.
     */
    private void setDifferentTextToView(TextView textView, String string){
        if(!string.equals(textView.getText().toString()))
            textView.setText(string);
    }

}
