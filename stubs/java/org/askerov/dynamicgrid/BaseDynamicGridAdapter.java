// Stand-in for the base adapter of the DynamicGrid library as the app's fork had it (not served):
// it holds its own list of the items, which DynamicGridView reorders and shortens while editing.
package org.askerov.dynamicgrid;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseDynamicGridAdapter extends BaseAdapter {
    private final ArrayList<Object> mItems;

    /**
     * The column count is the grid's (android:numColumns); the grid reads it from itself.
     */
    protected BaseDynamicGridAdapter(Context context, List<?> items, int columnCount) {
        mItems = new ArrayList<Object>(items);
    }

    /** The items in their current order; an ArrayList. */
    public List<?> getItems() {
        return mItems;
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public Object getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    void move(int from, int to) {
        mItems.add(to, mItems.remove(from));
        notifyDataSetChanged();
    }

    Object remove(int position) {
        Object item = mItems.remove(position);
        notifyDataSetChanged();
        return item;
    }
}
