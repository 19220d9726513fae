/*
 * Abstract page that shows a two-column draggable grid and moves it into and out of an edit mode
 * that it shares with the presenter. After inflation, the child views are bound and the listeners
 * are installed. setPresenter must be called before any long press or touch, because both handlers
 * read the presenter and its logger. A long press logs an event for the page type and asks the
 * presenter to start edit mode. The drop that ends that first drag is ignored; a later drop that
 * is not a vertical switch, or a touch that reaches the page itself, ends edit mode.
 */
package com.lanreza.ui.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.aiqidi.nemo.R;
import com.lanreza.analysis.AnalysisMode;
import com.lanreza.bdilogger.BDILogs;
import com.lanreza.ui.screen.NemoMainScreen;
import com.lanreza.ui.view.item.ActiveGridItem;
import com.lanreza.ui.view.item.ActiveGridItemHolder;
import com.lanreza.ui.view.item.FriendGridItem;
import com.lanreza.ui.view.item.FriendGridItemHolder;
import com.lanreza.ui.view.item.GridItem;
import com.valdato.util.Applications;

import java.util.ArrayList;
import java.util.List;

import org.askerov.dynamicgrid.BaseDynamicGridAdapter;
import org.askerov.dynamicgrid.DynamicGridView;

public abstract class NemoPageView extends RelativeLayout {
    @InjectView(R.id.gridView)
    DynamicGridView mGridView;
    @InjectView(R.id.remove_icon)
    RelativeLayout mRemoveIcon;
    /**
     * Decides page behaviour: long-press logging, blocking of friend items, and the animation
     * start and stop in the adapter all branch on this value.
     */
    public int type;
    protected NemoMainScreen.Presenter mPresenter;
    protected DynamicAdapter mDynamicAdapter;
    protected BDILogs mBDILogs;
    /**
     * Reset to true on each long press, so the drop that ends the drag which opened edit mode does
     * not close it straight away.
     */
    protected boolean mFirstDrag = true;

    public NemoPageView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public void initViews() {
        mGridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long id) {
                // While a full card is open, the long press is left unconsumed and edit mode is
                // not entered.
                if (mPresenter.activeFullCard.flagOpenFullCard) return false;
                // type 1: friend page, type 0: active page
                if (type == 1 && (((FriendGridItem) mDynamicAdapter.getItem(position)).guid == 4132 || Applications.isForProductionChina())) {
                    // Consuming the press here skips edit mode, so the friend item with guid 4132
                    // cannot be moved, and on China production builds no friend item can be moved.
                    return true;
                }

                switch (type) {
                    case 0:
                        mBDILogs.sendActionEventLog("LongPress", "BDI_FunFit_NemoActivePage", ((ActiveGridItem) mDynamicAdapter.getItem(position)).getMode().toBDIString() + "Grid", null);
                        break;
                    case 1:
                        mBDILogs.sendActionEventLog("LongPress", "BDI_FunFit_NemoFriendPage", "FriendGrid", null);
                        break;
                    default:
                        break;
                }
                // The presenter receives this page so it can drive edit mode on it; returning
                // false leaves the long click unconsumed.
                mPresenter.startEditMode(NemoPageView.this);
                mFirstDrag = true;
                return false;
            }

        });
        mGridView.setOnDropListener(new DynamicGridView.OnDropListener() {

            @Override
            public void onActionDrop(boolean verticalSwitch) {
                // Example: long press, drag, drop gives mFirstDrag true then false, and editing
                // continues; the next drop with verticalSwitch false calls stopEditMode, while one
                // with verticalSwitch true keeps editing. Drops outside edit mode do nothing.
                if (mGridView.isEditMode()) {
                    if (mFirstDrag) {
                        mFirstDrag = false;
                    } else if (!verticalSwitch) {
                        mPresenter.stopEditMode();
                    }
                }
            }

        });
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Views must be bound first, because initViews dereferences mGridView.
        ButterKnife.inject(this);
        initViews();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A touch that reaches the page while the grid is editing ends edit mode in both the grid
        // and the presenter, and the event is consumed; otherwise it is left unhandled.
        boolean ret = false;
        if (mGridView.isEditMode()) {
            mGridView.stopEditMode();
            mPresenter.stopEditMode();
            ret = true;
        }

        return ret;
    }

    public void setPresenter(NemoMainScreen.Presenter presenter) {
        mPresenter = presenter;
        // The grid gets the same presenter, and the logger is cached for the long-press handler.
        mGridView.setPresenter(mPresenter);
        mBDILogs = mPresenter.getBDILogs();
    }

    public DynamicGridView getGridView() {
        return mGridView;
    }

    public void setGridList(ArrayList<GridItem> gridItem) {
        ArrayList<GridItem> arrayList = gridItem;
        if(gridItem == null)
            arrayList = new ArrayList<>();
        // A null list becomes an empty one, and each call replaces the adapter with a new
        // two-column one.
        mDynamicAdapter = new DynamicAdapter(getContext(), arrayList, 2);
        mGridView.setAdapter(mDynamicAdapter);
        mDynamicAdapter.notifyDataSetChanged();
    }

    public ArrayList<GridItem> getGridList() {
        // Returns the items in the adapter's current order; setGridList must have run first,
        // because mDynamicAdapter starts out null.
        return (ArrayList<GridItem>) mDynamicAdapter.getItems();
    }


    public void hideRemoveIcon() {
        mRemoveIcon.setVisibility(View.INVISIBLE);
    }

    public void showRemoveIcon() {
        mRemoveIcon.setVisibility(View.VISIBLE);
    }

    /**
     * dynamic adapter
     */
    public class DynamicAdapter extends BaseDynamicGridAdapter {

        public DynamicAdapter(final Context context, final List<?> items, final int columnCount) {
            super(context, items, columnCount);
        }

        @Override
         public View getView(final int position, View convertView, final ViewGroup parent) {
            GridItem item = (GridItem) getItem(position);
            // Layout type 3 selects the friend layout and holder, and any other type is handled as
            // an active item. A recycled view reuses the holder stored in its tag, so it is
            // expected to hold a holder of the matching kind.
            if (item.getLayoutType() == 3) {
                FriendGridItemHolder holder;
                if (convertView != null) {
                    holder = (FriendGridItemHolder) convertView.getTag();
                } else {
                    convertView = LayoutInflater.from(getContext()).inflate(R.layout.nemo_mainscreen_grid_friend, null);
                    holder = new FriendGridItemHolder(convertView);
                }
                convertView.setTag(holder);
                // Friend cells are redrawn with the presenter's single-mode flag.
                holder.update((FriendGridItem) item, mPresenter.isSingleMode());
            } else {
                ActiveGridItemHolder holder;
                if (convertView != null) {
                    holder = (ActiveGridItemHolder) convertView.getTag();
                } else {
                    convertView = LayoutInflater.from(getContext()).inflate
                            (R.layout.nemo_mainscreen_grid_item, null);
                    // An active holder is built around the item, but it is still refreshed through
                    // update below, the same as a reused one.
                    holder = new ActiveGridItemHolder(convertView, (ActiveGridItem) item);
                }
                convertView.setTag(holder);
                // Only total distance items follow the unit, to imperial and back to metric.
                if (((ActiveGridItem)item).getMode() == AnalysisMode.TOTAL_DISTANCE) {
                    ((ActiveGridItem)item).setImperial(mPresenter.isImperial());
                }
                holder.update((ActiveGridItem) item);
            }

            // Applied last, so a recycled cell takes the visibility of the item it now shows.
            convertView.setVisibility(item.getVisibility());
            return convertView;
        }

        public void onActivityStart() {
            // Only the friend page animates. This starts the AnimationDrawable in the grid_body
            // image of each cell currently attached to the grid.
            if (type != 1)
                return;
            for (int i = 0; i < mGridView.getChildCount(); i++) {
                try {
                    ImageView img = (ImageView)mGridView.getChildAt(i).findViewById(R.id.grid_body);
                    AnimationDrawable anim = (AnimationDrawable) img.getDrawable();
                    anim.start();
                } catch (Exception e) {}
            }
        }
        public void onActivityStop() {
            // Stops the same animations that onActivityStart started, again only on the friend
            // page.
            if (type != 1)
                return;
            for (int i = 0; i < mGridView.getChildCount(); i++) {
                try {
                    ImageView img = (ImageView)mGridView.getChildAt(i).findViewById(R.id.grid_body);
                    AnimationDrawable anim = (AnimationDrawable) img.getDrawable();
                    anim.stop();
                } catch (Exception e) {}
            }
        }
    }
}
