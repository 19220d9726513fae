/*
 * Holds the ranking list inside the rank card, with close and share buttons and pull-to-refresh.
 * The adapter, ranking list, owning RankCard and the user's own rank are static, so every instance
 * shares them, and inflateRankCardItemView resets them each time it builds a view. RankCard calls
 * inflateRankCardItemView, then updateData and show. User actions are logged and forwarded back to
 * RankCard, and finishSync ends the refresh spinner after a friend sync started by a pull.
 */
package com.lanreza.ui.view.card;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.aiqidi.nemo.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lanreza.data.social.RankFriend;
import com.lanreza.data.symbol.SymbolGroupManager;
import com.valdato.ui.misc.BindableAdapter;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class RankCardItemView extends LinearLayout {
    PullToRefreshListView mRankList;
    ImageButton closeButton;
    ImageButton shareButton;
    RelativeLayout rank_title;
    /**
     * Static so the nested static adapter can read the ranking and self rank without an outer
     * instance.
     */
    private static FriendRankAdapter mRankAdapter;
    private static List<RankFriend> mFriendsRanking;
    private static RankCard mRankCard;
    private static int mSelfRank;

    public RankCardItemView(final Context context, final AttributeSet attrs) {
        super(context, attrs);

    }

    public static RankCardItemView inflateRankCardItemView(final Context context, RankCard rankCard, final Picasso picasso) {
        final RankCardItemView rankCardItemView = (RankCardItemView) LayoutInflater.from(context).inflate(R.layout.nemo_rankcard_item, null);
        mRankCard = rankCard;
        // Each new view starts with an empty list, so the adapter has zero rows until updateData
        // supplies data.
        mFriendsRanking = new ArrayList<>();
        // initData needs the bound children, which exist because inflation has already run
        // onFinishInflate.
        if(null != rankCardItemView) {
            rankCardItemView.initData(context, picasso);
        }
        return rankCardItemView;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ButterKnife.inject(this);
    }

    public void show() {
        rank_title.setVisibility(View.VISIBLE);
        mRankList.setVisibility(View.VISIBLE);


        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });
    }

    public void initData(Context context, final Picasso picasso) {
        mRankAdapter = new FriendRankAdapter(context, picasso);
        mRankList.setAdapter(mRankAdapter);
        mRankList.setShowIndicator(false);
        mRankList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                mRankCard.getBDILog().sendActionEventLog("Click", "BDI_FunFit_RankCard", "Friend", null);
                // Click positions run one ahead of the ranking list index, so position - 1 selects
                // the friend. The user's own row always opens as shared, whatever its isShare
                // value.
                RankFriend curFriend =  mFriendsRanking.get(position - 1);
                boolean isShare = curFriend.isShare;
                if(mSelfRank == position - 1){
                    isShare = true;
                }

                mRankCard.openFriendRecordCard(curFriend.guid, curFriend.name, curFriend.steps, curFriend.nowMode, curFriend.symbolType, isShare);
            }
        });
        mRankList.setScrollEmptyView(true);

        // A pull asks RankCard to resync friends with the argument false, and the spinner keeps
        // running until finishSync is called.
        mRankList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                mRankCard.refreshFriend();
                mRankCard.getBDILog().sendActionEventLog("Pull", "BDI_FunFit_RankCard", "Refresh", null);
            }

        });
        closeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                mRankCard.getBDILog().sendActionEventLog("Click", "BDI_FunFit_RankCard", "Close", null);
                mRankCard.closeRankCard();
            }
        });
        shareButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mRankCard.getBDILog().sendActionEventLog("Click", "BDI_FunFit_RankCard", "Share", null);
                mRankCard.openShareCard();
            }
        });
    }

    /**
     * A null list is ignored and the previous data stays. Otherwise the reference is kept, not
     * copied, and the adapter redraws from it.
     */
    public void updateData(List<RankFriend> friendsRanking, int self_rank){
        if(null == friendsRanking) {
            return;
        }
        mSelfRank = self_rank;
        mFriendsRanking = friendsRanking;
        mRankAdapter.notifyDataSetChanged();
    }

    public void finishSync(){
        // post queues the call on the UI thread through this view, so finishSync can be called
        // from any thread.
        this.post(new Runnable() {
            @Override
            public void run() {
                mRankList.onRefreshComplete();
            }
        });
    }

    private static class FriendRankAdapter extends BindableAdapter<Object> {
        private final Picasso mPicasso;

        private FriendRankAdapter(Context context, Picasso picasso) {
            super(context);
            mPicasso = picasso;
        }

        @Override
        public Object getItem(int position) {
            // symbolType packs a group in its high bits and a type in its low bits. Shifting right
            // by MAX_SYMBOLS_BIT_COUNT gives the group, masking with MAX_SYMBOLS_IN_GROUP gives
            // the type, and together they pick the head image resource.
            int symbolGroup = mFriendsRanking.get(position).symbolType >> SymbolGroupManager.MAX_SYMBOLS_BIT_COUNT;
            int symbolType = mFriendsRanking.get(position).symbolType & SymbolGroupManager.MAX_SYMBOLS_IN_GROUP;
            int symbolRes = SymbolGroupManager.getSymbolHead(symbolGroup, symbolType);
            // Rank is position + 1, so the first friend in the list shows rank 1. A new item is
            // built on every call.
            return new RankCardFriendItemView.RankCardFriendItem(position + 1, mFriendsRanking.get(position).name, mFriendsRanking.get(position).steps, mFriendsRanking.get(position).avatarUrl, symbolRes);
        }

        @Override
        public int getCount() {
            return mFriendsRanking.size();
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * There is a single row layout, so any recycled row view can serve any position.
         */
        @Override
        public int getViewTypeCount() {
            return 1;
        }

        @Override
        public int getItemViewType(int position) {
            return 0;
        }

        @Override
        public View newView(LayoutInflater inflater, int position, ViewGroup container) {
            return inflater.inflate(R.layout.friend_rank_item, container, false);
        }

        /**
         * Binds the row data, then highlights the row whose position equals mSelfRank, the rank
         * passed to updateData.
         */
        @Override
        public void bindView(Object item, int position, View view) {
            ((RankCardFriendItemView) view).bindTo(mPicasso, (RankCardFriendItemView.RankCardFriendItem) item);
            ((RankCardFriendItemView) view).highlight(position == mSelfRank);
        }
    }
}
