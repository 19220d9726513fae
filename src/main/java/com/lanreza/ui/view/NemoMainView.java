/*
 * Hosts a swipeable pager of daily activity pages plus one final friend-ranking page, and relays
 * data between that pager and the NemoMainScreen presenter. Mortar injects the presenter in the
 * constructor, ButterKnife binds the pager in onFinishInflate, and then the presenter takes the
 * view. initViews must run before the pager methods, most of which do nothing while mPagerAdapter
 * is null. The inner NemoPagerAdapter maps positions to day offsets, with today second to last,
 * older days to its left and the friend page last. It finds live pages by tag and posts page
 * updates to this view's UI thread, and creating a page starts a worker thread that works out
 * today's steps.
 */
package com.lanreza.ui.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.aiqidi.nemo.R;
import com.lanreza.analysis.AnalysisMode;
import com.lanreza.data.event.WrapActiveSummaryEvent;
import com.lanreza.data.social.SocialEventType;
import com.lanreza.data.symbol.SymbolGroupManager;
import com.lanreza.data.util.StringUtil;
import com.lanreza.ui.screen.NemoMainScreen;
import com.lanreza.ui.view.data.StatusData;
import com.lanreza.ui.view.item.ActiveGridItem;
import com.lanreza.ui.view.item.FriendGridItem;
import com.lanreza.ui.view.item.GridItem;
import com.valdato.ui.misc.BetterViewAnimator;
import com.valdato.ui.view.CustomSwipeableViewPager;
import com.valdato.util.Applications;

import java.util.ArrayList;

import javax.inject.Inject;

import mortar.Mortar;

import timber.log.Timber;

public class NemoMainView extends BetterViewAnimator {
    @InjectView(R.id.nemo_main_viewpager)  CustomSwipeableViewPager mViewPager;
    @Inject NemoMainScreen.Presenter mPresenter;

    /**
     * Created by initViews. Until then the guarded methods below do nothing and getTodayStep
     * returns 0, while swipeToFriend, swipeToHome, moveToDayDiff and setFriendStatusPressed
     * dereference it directly.
     */
    private NemoPagerAdapter mPagerAdapter;

    public NemoMainView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Fills the @Inject fields from the Mortar scope reached through context, so mPresenter is
        // set before inflation finishes.
        Mortar.inject(context, this);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Views are bound before takeView, so mViewPager is already set when the presenter gets
        // hold of this view.
        ButterKnife.inject(this);
        mPresenter.takeView(this);
    }

    public void swipeToFriend() {
        mViewPager.setCurrentItem(mPagerAdapter.getCount()-1);
    }

    /**
     * Today's page is the second-to-last position, just left of the friend page.
     */
    public void swipeToHome() {
        mViewPager.setCurrentItem(mPagerAdapter.getCount()-2);
    }

    /**
     * Builds dayCount + 1 activity pages (today and dayCount earlier days) plus the friend page.
     * With dayCount 6 the adapter has 8 pages: positions 0 to 5 hold 6 down to 1 days ago, 6 holds
     * today and 7 holds friends.
     */
    public void initViews(int dayCount, boolean singleMode) {
        mPagerAdapter = new NemoPagerAdapter(dayCount + 1, singleMode);
        mViewPager.setAdapter(mPagerAdapter);
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // With 8 pages, position 5 gives category 1 (yesterday) and todayDiff 1, and
                // position 7 gives category 3 and todayDiff -1.
                int pageCategory = mPagerAdapter.getPageCategory(position);
                int todayDiff = mPagerAdapter.dayDiffPositionChange(position);
                // Category and offset are stored on the presenter before logging and before
                // updateActionBar runs.
                mPresenter.setPageCategory(pageCategory);
                mPresenter.setTodayDiff(todayDiff);

                switch (pageCategory) {
                    case 0: // 今日
                        mPresenter.getBDILogs().sendActionEventLog("Swipe", "BDI_FunFit_NemoActivePage", "DayDiff", (long)todayDiff);
                        break;
                    case 1: // 昨日
                    case 2: // 更早的日子
                        mPresenter.getBDILogs().sendActionEventLog("Swipe", "BDI_FunFit_NemoActivePage_Past", "DayDiff", (long)todayDiff);
                        break;
                    case 3: // 同儕pk
                        mPresenter.getBDILogs().sendActionEventLog("Swipe", "BDI_FunFit_NemoFriendPage", "FriendPage", null);
                        break;
                }

                mPresenter.updateActionBar();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    public void setFriendStatusPressed(boolean buffed, boolean backToPressedColor) {
        // Forwards only while the friend page is the current item.
        if (mPagerAdapter.isShowingFriendPage())
            mPagerAdapter.getFriendPageView().setFriendStatusPressed(buffed, backToPressedColor);
    }

    public NemoMainScreen.Presenter getPresenter() {
        return mPresenter;
    }

    /**
     * 前往同儕排名 page
     */
    public void moveToFriendPage() {
        // Offset -1 maps to the last position, getCount()-1, which is the friend page.
        moveToDayDiff(-1);
    }

    /**
     * 移動 view pager，前往今天的爬梯數據 page
     */
    public void moveToToday() {
        moveToDayDiff(0);
    }

    /**
     * 移動 view pager，前往昨天的爬梯數據 page
     */
    public void moveToYesterday() {
        moveToDayDiff(1);
    }

    /**
     * 移動 view pager，前往 todayDiff 天前的爬梯數據 page
     */
    public void moveToDayDiff(int todayDiff) {
        // The presenter is told first. setCurrentItem fires onPageSelected only when the position
        // actually changes, and that sets the same offset again; offset 0 maps to position
        // getCount()-2.
        mPresenter.setTodayDiff(todayDiff);
        mViewPager.setCurrentItem(mPagerAdapter.dayDiffPositionChange(todayDiff));
    }

    /**
     * 前往排名卡，分享今日排名
     */
    public void openShareCard() {
        // 開啟分享排名小卡
        if(mPresenter.getSelfRankOrder() >= 0) {
            // getSelfRankOrder is zero-based, and a negative order opens nothing. Order 0 gives
            // rank 1 and the text "1" followed by the suffix StringUtil picks for rank 1.
            int rank = mPresenter.getSelfRankOrder()+1;
            String orderString = rank + StringUtil.getOrderStringByRank(getContext(), rank);
            mPresenter.openShareCard(SocialEventType.WIN, "", orderString);
        }
    }

    public void startSwipePager() {
        mViewPager.setSwipeable(true);
    }

    public void stopSwipePager() {
        mViewPager.setSwipeable(false);
    }

    /**
     * Does nothing before initViews. Otherwise the refresh is posted, so it runs on the UI thread
     * after the current message, with startUpload passed through.
     */
    public void updateFriendPage(final boolean startUpload) {
        if(mPagerAdapter != null)
            post(new Runnable() {
                @Override
                public void run() {
                    mPagerAdapter.refreshFriendPage(startUpload);
                }
            });
    }

    public void updateSelfStatus() {
        if(mPagerAdapter != null)
            mPagerAdapter.refreshSelfStatus();
    }

    public void saveStatusData() {
        // getStatusData is null when today's page is not attached, and that null is still passed
        // on to the presenter.
        if(mPagerAdapter != null)
            saveStatusData(mPagerAdapter.getStatusData());
    }

    public void saveStatusData(StatusData statusData) {
        if(mPagerAdapter != null) {
            // Saves only once the adapter exists; destroyItem also calls this when today's page is
            // removed.
            mPresenter.saveStatusDataToPreference(statusData);
        }
    }

    public void setStatusData(String statusDataString) {
        if(mPagerAdapter != null)
            mPagerAdapter.setStatusData(statusDataString);
    }

    public void resetTodayStep() {
        // Zeros the cached count only; pages already showing a step count keep it.
        if(mPagerAdapter != null)
            mPagerAdapter.resetTodayStep();
    }

    public void setActivityGridList(ArrayList<GridItem> gridItems) {
        if(mPagerAdapter != null)
            mPagerAdapter.setActivityGridList(gridItems);
    }

    public void setFriendGridList(ArrayList<GridItem> gridItems) {
        if(mPagerAdapter != null)
            mPagerAdapter.setFriendGridList(gridItems);
    }


    public int getTodayStep() {
        return mPagerAdapter == null ? 0 : mPagerAdapter.getTodayStep();
    }

    public NemoPagerAdapter getPagerAdapter() {
        return mPagerAdapter;
    }

    public void onActivityStart() {
        if(mPagerAdapter != null)
            mPagerAdapter.onActivityStart();
    }

    public void onActivityStop() {
        if(mPagerAdapter != null)
            mPagerAdapter.onActivityStop();
    }

    /**
     * Non-static inner adapter that uses the outer view's findViewWithTag, post, getContext,
     * mPresenter and mViewPager.
     */
    public class NemoPagerAdapter extends PagerAdapter {
        /**
         * One slot per activity page, indexed by pager position rather than day offset; null means
         * no summary document has been stored for that page yet.
         */
        ArrayList<WrapActiveSummaryEvent> summaryEvents = new ArrayList<>();
        /**
         * Template list: each activity page receives its own clone from cloneGridItems, so pages
         * never share item objects.
         */
        ArrayList<GridItem> activeGridItems;
        ArrayList<GridItem> friendGridItems;

        // 各個 page 顯示的天數
        private final int mDayCount;
        // 步數app start 之後的當日總步數
        private int mTodayStep = 0;
        /**
         * Saved status text, applied to today's page when it is created without a document.
         */
        private String mStatusDataString;

        public NemoPagerAdapter(int count, boolean singleMode) {
            mDayCount = count;

            // Filling the list with nulls gives summaryEvents its full size, because ArrayList.set
            // throws for an index past the end.
            for (int i = 0; i < mDayCount; i++)
                summaryEvents.add(null); // 初始化
        }

        /**
         * Searches the whole NemoMainView tree for a page with this tag. Null means that page is
         * not attached, since ViewPager keeps only pages near the current one; a
         * NullPointerException during the search also yields null.
         */
        private View myFindViewWithTag(String tag) {
            View view = null;
            try {
                view = findViewWithTag(tag);
            } catch (NullPointerException ex) {
                // 找不到時回傳 null
            }
            return view;
        }

        public StatusData getStatusData() {
            // page0 會是今天的 page
            NemoActivePageView todayPage = (NemoActivePageView) myFindViewWithTag("page0");

            if (todayPage != null)
                return todayPage.getStatusData();
            else
                return null;
        }

        public void setStatusData(String statusDataString) {
            mStatusDataString = statusDataString;
        }

        public void resetTodayStep() {
            mTodayStep = 0;
        }

        /**
         * With 8 pages, 7 gives 3 (friend), 6 gives 0 (today), 5 gives 1 (yesterday) and 0 to 4
         * give 2 (earlier days).
         */
        public int getPageCategory(int pos) {
            if (pos == getCount()-1)
                return 3;
            else if (pos == getCount()-2)
                return 0;
            else if (pos == getCount()-3)
                return 1;
            else
                return 2;
        }

        public void onActivityStart() {
            NemoFriendPageView friendPageView = getFriendPageView();
            if (friendPageView != null)
                friendPageView.onActivityStart();
        }

        public void onActivityStop() {
            NemoFriendPageView friendPageView = getFriendPageView();
            if (friendPageView != null)
                friendPageView.onActivityStop();
        }

        public void updateDoc(final WrapActiveSummaryEvent event, int myDayDiff) {
            // The offset is converted to a slot, so with 8 pages offset 1 writes slot 5. The
            // stored event is used when that page is created later, even if no page is attached
            // now.
            summaryEvents.set(dayDiffPositionChange(myDayDiff), event);
            refreshActivePage(event, myDayDiff);
        }

        public void updateTodayDoc(WrapActiveSummaryEvent event) {
            summaryEvents.set(dayDiffPositionChange(0), event);
            // Today's count is the TOTAL_STEP sum rounded to the nearest int, so 1234.5 gives
            // 1235.
            mTodayStep = Math.round(event.getSum(AnalysisMode.TOTAL_STEP));
            // The friend page is refreshed before today's page, without starting an upload.
            refreshFriendPage(false);
            refreshTodayPage(event);
        }

        public void updateTodaySteps(WrapActiveSummaryEvent event) {
            summaryEvents.set(dayDiffPositionChange(0), event);
            mTodayStep = Math.round(event.getSum(AnalysisMode.TOTAL_STEP));
            // Lighter than updateTodayDoc: only step and self-status updates are pushed, not a
            // full page refresh.
            updatePageStep(mTodayStep);
        }

        public int getTodayStep() {
            return mTodayStep;
        }

        private void refreshActivePageSorting() {
            // Loops over day offsets 0 to getCount()-2, which covers every activity page tag from
            // page0 to the oldest day. A null activeGridItems throws here once any such page is
            // attached.
            for (int i = 0; i <= getCount() - 2; i++) {
                NemoActivePageView activePageView = (NemoActivePageView)myFindViewWithTag("page" + i);
                if (activePageView != null) {
                    activePageView.setGridList(cloneGridItems(activeGridItems));
                    activePageView.update();
                }
            }
        }

        public void refreshFriendPage(boolean startUpload) {
            // Ranking, rank order, symbol and mode are read from the presenter at call time;
            // nothing happens if the friend page is not attached.
            NemoFriendPageView pageView = (NemoFriendPageView)myFindViewWithTag("friend");
            if (pageView != null)
                pageView.update(
                        getContext(),
                        mTodayStep,
                        mPresenter.getFriendsRanking(),
                        mPresenter.getSelfRankOrder(),
                        mPresenter.getSelfSymbolType(),
                        mPresenter.getSelfMode(), startUpload);
        }

        public void refreshSelfStatus() {
            NemoFriendPageView pageView = (NemoFriendPageView)myFindViewWithTag("friend");
            if (pageView != null)
                pageView.updateSelfStatus(mPresenter.getSelfSymbolType(), mPresenter.getSelfMode());
        }

        public void refreshActivePage(final WrapActiveSummaryEvent event, final int myDayDiff) {
            // The page is looked up now, but its update is posted to the UI thread and runs after
            // the current message.
            final NemoActivePageView page = (NemoActivePageView)myFindViewWithTag("page" + myDayDiff);
            if (page != null) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        // A null event is replaced by the presenter's empty document for the same
                        // day offset.
                        if (event != null)
                            page.setSummaryEvent(event);
                        else
                            page.setSummaryEvent(mPresenter.getEmptyEventDocument(myDayDiff));
                        page.updateStatus();
                        page.update();
                    }
                });
            }
        }

        public void refreshTodayPage(WrapActiveSummaryEvent event) {
            refreshActivePage(event, 0);
        }

        public void updatePageStep(int step) {
            // Today's page and the friend page are updated directly on the calling thread, unlike
            // refreshActivePage, which posts.
            NemoActivePageView page = (NemoActivePageView)myFindViewWithTag("page0");
            if (page != null) {
                page.updateStep(step);
            }

            NemoFriendPageView friendPageView = (NemoFriendPageView)myFindViewWithTag("friend");
            if (friendPageView != null) {
                friendPageView.updateSelfStep(
                        getContext(),
                        step,
                        mPresenter.getFriendsRanking(),
                        mPresenter.getSelfRankOrder());
                friendPageView.updateSelfStatus(mPresenter.getSelfSymbolType(), mPresenter.getSelfMode());
            }
        }

        public NemoFriendPageView getFriendPageView() {
            return (NemoFriendPageView) myFindViewWithTag("friend");
        }

        public ArrayList<GridItem> getActiveGridItemList() {
            return activeGridItems;
        }

        public void setActivityGridList(ArrayList<GridItem> gridList) {
            activeGridItems = gridList;
            refreshActivePageSorting();
        }

        public ArrayList<GridItem> getFriendGridItemList() {
            return friendGridItems;
        }

        public void updateFriendGridItem(String guid, int totalSteps) {
            // Does nothing until a friend list is set, and every item must be a FriendGridItem or
            // the cast throws.
            if (friendGridItems != null) {
                for(GridItem gridItem : friendGridItems) {
                    FriendGridItem item = (FriendGridItem)gridItem;
                    // The numeric guid is compared as text, so "4132" matches guid 4132. Only the
                    // first match is updated, and the friend page's list adapter is then told its
                    // data changed.
                    if(guid.contentEquals(item.guid + "")) {
                        item.steps = totalSteps;
                        NemoFriendPageView pageView = (NemoFriendPageView)myFindViewWithTag("friend");
                        if (pageView != null)
                            pageView.mDynamicAdapter.notifyDataSetChanged();
                        break;
                    }
                }
            }
        }

        public void setFriendGridList(ArrayList<GridItem> gridList) {
            friendGridItems = gridList;

            // Outside the China production build, a friend with guid 4132 is added when absent;
            // every item must be a FriendGridItem.
            if (!Applications.isForProductionChina()) {
                // 加入特殊用戶，模擬好友
                boolean existAddFriend = false;
                for (GridItem item : gridList) { // 檢查是否有 4132 這個特殊用戶 guid
                    FriendGridItem friend = (FriendGridItem) item;
                    if (friend.guid == 4132) {
                        existAddFriend = true;
                        break;
                    }
                }

                // Appends to the caller's list itself, which is also friendGridItems, so the
                // caller sees the added entry.
                if (!existAddFriend)
                    gridList.add(new FriendGridItem(4132, "4132", "", 0,
                            SymbolGroupManager.getDefaultSymbolIndex(SymbolGroupManager.DefaultGroupID.NORMAL), false));
            }

            // post 給 NemoMainView handler 後再更新好友 page
            post(new Runnable() {
                @Override
                public void run() {
                    // Runs on the UI thread after this call returns, and hands the friend page the
                    // list as it stands at that moment; notifyDataSetChanged runs even when the
                    // friend page is not attached.
                    NemoFriendPageView friendPageView = getFriendPageView();
                    if (friendPageView != null)
                        friendPageView.setGridList(friendGridItems);

                    notifyDataSetChanged();
                }
            });
        }

        public boolean isShowingFriendPage() {
            return isFriendPosition(mViewPager.getCurrentItem());
        }

        @Override
        public int getCount() {
            // mDayCount activity pages plus the friend page; initViews with dayCount 6 gives 8.
            return mDayCount + 1;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Today's page saves its status through the presenter before it is removed. The cast
            // holds because today's position is never the friend position.
            if (isTodayPosition(position))
                saveStatusData(((NemoActivePageView) object).getStatusData());

            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            Context context = container.getContext();
            LayoutInflater mInflater = LayoutInflater.from(context);
            NemoPageView view = null;
            // The last position builds the friend page; every other position builds an activity
            // page.
            if (isFriendPosition(position)) {
                NemoFriendPageView scrollView = (NemoFriendPageView) mInflater.inflate(R.layout.nemo_friend_page, container, false);
                view = scrollView;

                if (view != null) {
                    scrollView.setPresenter(mPresenter);
                    scrollView.setTag("friend");
                    // The friend page shares friendGridItems by reference, or starts with an empty
                    // list before any list is set.
                    if (friendGridItems != null)
                        scrollView.setGridList(friendGridItems);
                    else
                        scrollView.setGridList(new ArrayList<>());

                    // The first render uses the cached today count and passes startUpload as true.
                    scrollView.update(
                            getContext(),
                            mTodayStep,
                            mPresenter.getFriendsRanking(),
                            mPresenter.getSelfRankOrder(),
                            mPresenter.getSelfSymbolType(),
                            mPresenter.getSelfMode(), true);
                    container.addView(view);
                } else
                    Timber.e(new NullPointerException(), "inflate NemoFriendPageView failed");
            } else {
                final NemoActivePageView scrollView
                        = (NemoActivePageView) mInflater.inflate(R.layout.nemo_active_page, container, false);
                view = scrollView;
                if (view != null) {
                    // The tag uses the day offset, not the position, so with 8 pages position 5 is
                    // tagged page1; refreshActivePage, updatePageStep and getStatusData look pages
                    // up by these tags.
                    final int myDayDiff = dayDiffPositionChange(position);
                    scrollView.setPresenter(mPresenter);
                    scrollView.setTag("page" + myDayDiff);
                    if (activeGridItems != null)
                        scrollView.setGridList(cloneGridItems(activeGridItems));
                    else
                        scrollView.setGridList(new ArrayList<>());

                    // Indexing by position stays in range: summaryEvents has getCount()-1 slots,
                    // and the one excluded position, getCount()-1, is handled by the friend branch
                    // above.
                    final WrapActiveSummaryEvent event = summaryEvents.get(position);

                    if (event == null)
                        scrollView.setSummaryEvent(mPresenter.getEmptyEventDocument(myDayDiff));
                    else
                        scrollView.setSummaryEvent(event);

                    // Status is drawn now from the event or the empty document; the full update
                    // waits for the worker thread below.
                    scrollView.updateStatus();

                    (new Thread(new Runnable() {
                        // Runs on a new thread for each activity page created. The friend page
                        // step and the full page update are posted back to the UI thread.
                        @Override
                        public void run() {
                            boolean docExist = true;

                            if (event == null) {
                                docExist = false;
                                // With no stored document, the presenter is asked to update the
                                // page for this day offset.
                                mPresenter.updatePage(myDayDiff);
                            }

                            // 取得今日步數
                            if (isTodayPosition(position)) {
                                // Without a document, today's count comes from the last saved
                                // status string via the page; with one, it comes from the rounded
                                // TOTAL_STEP sum.
                                if (!docExist) {
                                    // 還沒收到 doc 的話，用上一次儲存的狀態
                                    scrollView.setStatusData(mStatusDataString);
                                    mTodayStep = scrollView.getStatusData().steps;
                                } else
                                    // 這邊算出的今日步數
                                    mTodayStep = Math.round(event.getSum(AnalysisMode.TOTAL_STEP));
                            }

                            // 今日步數確定後更新好友 page
                            final int todayStep = mTodayStep;
                            // The count is copied to todayStep first, so the posted update shows
                            // the value computed in this run even if mTodayStep changes before it
                            // executes.
                            post(new Runnable() {
                                @Override
                                public void run() {
                                    NemoFriendPageView friendPageView = (NemoFriendPageView)myFindViewWithTag("friend");
                                    if (friendPageView != null)
                                        friendPageView.updateSelfStep(
                                                getContext(),
                                                todayStep,
                                                mPresenter.getFriendsRanking(),
                                                mPresenter.getSelfRankOrder());
                                }
                            });

                            // 算完步數後再 update 畫面
                            if (docExist)
                                post(new Runnable() {
                                    // Only pages that had a document get their full update here.
                                    @Override
                                    public void run() {
                                        scrollView.update();
                                    }
                                });
                        }
                    })).start();

                    container.addView(view);
                }
            }

            // Null when inflation failed, in which case nothing was added to the container.
            return view;
        }

        private ArrayList<GridItem> cloneGridItems(ArrayList<GridItem> items) {
            ArrayList<GridItem> clonedItems = new ArrayList<>();
            for (GridItem o : items) {
                // Each copy uses ActiveGridItem's copy constructor, so every item must be an
                // ActiveGridItem.
                clonedItems.add(new ActiveGridItem((ActiveGridItem) o));
            }
            return clonedItems;
        }

        /**
         * 天數與 position 相反
         */
        private int dayDiffPositionChange(int input) {
            // Maps a position to a day offset and back, because the formula is its own inverse.
            // With 8 pages, position 6 gives 0 (today), position 0 gives 6, and offset -1 gives 7,
            // the friend page.
            return (getCount()-2) - input;
        }

        private boolean isTodayPosition(int position) {
            return dayDiffPositionChange(position) == 0;
        }

        private boolean isFriendPosition(int position) {
            return position == getCount()-1;
        }
    }

}
