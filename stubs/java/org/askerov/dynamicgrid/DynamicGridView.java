// Stand-in for the app's fork of the DynamicGrid library (org.askerov.dynamicgrid, not served): a
// grid whose items, in edit mode, are dragged to a new place or dropped on the page's remove icon
// (R.id.remove_icon beside the grid) to be taken out; each drop is reported to the drop listener.
package org.askerov.dynamicgrid;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.GridView;

import com.aiqidi.nemo.R;
import com.lanreza.ui.screen.NemoMainScreen;
import com.lanreza.ui.view.item.GridItem;

public class DynamicGridView extends GridView {

    public interface OnDropListener {
        /**
         * @param verticalSwitch whether the dragged item passed into another row
         */
        void onActionDrop(boolean verticalSwitch);
    }

    private NemoMainScreen.Presenter mPresenter;
    private OnDropListener mDropListener;
    private OnItemLongClickListener mLongClickListener;
    private boolean mEditMode;
    private boolean mLockLastItem;
    private int mDragPosition = INVALID_POSITION;
    private boolean mVerticalSwitch;

    public DynamicGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A long press that the app's listener leaves unconsumed starts dragging its item once
        // the grid is in edit mode.
        super.setOnItemLongClickListener(new OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                if (mLongClickListener != null && mLongClickListener.onItemLongClick(parent, view, position, id)) {
                    return true;
                }
                if (mEditMode && isMovable(position)) {
                    startDrag(position);
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        mLongClickListener = listener;
    }

    public void setOnDropListener(OnDropListener listener) {
        mDropListener = listener;
    }

    /** The presenter is told of each item removed. */
    public void setPresenter(NemoMainScreen.Presenter presenter) {
        mPresenter = presenter;
    }

    public boolean isEditMode() {
        return mEditMode;
    }

    /**
     * @param lockLastItem whether the last item (the friend page's add-friend tile) stays in place
     */
    public void startEditMode(boolean lockLastItem) {
        mEditMode = true;
        mLockLastItem = lockLastItem;
    }

    public void stopEditMode() {
        mEditMode = false;
        endDrag();
    }

    /**
     * In edit mode a press on a movable item drags it, and lifting drops it; other touches are the
     * grid's own.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();
        if (mEditMode && event.getActionMasked() == MotionEvent.ACTION_DOWN && isMovable(pointToPosition(x, y))) {
            startDrag(pointToPosition(x, y));
        }
        if (mDragPosition == INVALID_POSITION) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // Items swap at once and the grid never scrolls near its edges while dragging,
                // unlike the library's animated, edge-scrolling drag.
                int target = pointToPosition(x, y);
                if (target != mDragPosition && isMovable(target)) {
                    int columns = Math.max(1, getNumColumns());
                    mVerticalSwitch |= target / columns != mDragPosition / columns;
                    getDynamicAdapter().move(mDragPosition, target);
                    mDragPosition = target;
                }
                break;
            case MotionEvent.ACTION_UP:
                drop(event);
                break;
            case MotionEvent.ACTION_CANCEL:
                endDrag();
                break;
        }
        return true;
    }

    @Override
    protected void layoutChildren() {
        super.layoutChildren();
        if (mDragPosition != INVALID_POSITION) {
            markDragged();
        }
    }

    private boolean isMovable(int position) {
        return position != INVALID_POSITION && position < getCount()
                && !(mLockLastItem && position == getCount() - 1);
    }

    private BaseDynamicGridAdapter getDynamicAdapter() {
        return (BaseDynamicGridAdapter) getAdapter();
    }

    private void startDrag(int position) {
        mDragPosition = position;
        mVerticalSwitch = false;
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        markDragged();
    }

    private void drop(MotionEvent event) {
        int position = mDragPosition;
        boolean verticalSwitch = mVerticalSwitch;
        endDrag();
        if (isOverRemoveIcon(event)) {
            Object item = getDynamicAdapter().remove(position);
            if (mPresenter != null) {
                mPresenter.onRemoveGridItem((GridItem) item);
            }
        }
        if (mDropListener != null) {
            mDropListener.onActionDrop(verticalSwitch);
        }
    }

    private void endDrag() {
        mDragPosition = INVALID_POSITION;
        markDragged();
    }

    /** The dragged item is shown faded. */
    private void markDragged() {
        // Unlike the library, which floats a copy of the dragged cell under the finger and
        // animates the others, this stub only fades the cell in place.
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setAlpha(getFirstVisiblePosition() + i == mDragPosition ? 0.5f : 1f);
        }
    }

    /** Whether the touch is on the shown remove icon of the nearest page that has one. */
    private boolean isOverRemoveIcon(MotionEvent event) {
        for (ViewParent parent = getParent(); parent instanceof ViewGroup; parent = parent.getParent()) {
            View icon = ((ViewGroup) parent).findViewById(R.id.remove_icon);
            if (icon != null) {
                Rect bounds = new Rect();
                return icon.isShown() && icon.getGlobalVisibleRect(bounds)
                        && bounds.contains((int) event.getRawX(), (int) event.getRawY());
            }
        }
        return false;
    }
}
