package com.valdato.ui.misc;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * An adapter that splits getView into creating a row view and binding an item to it.
 */
public abstract class BindableAdapter<T> extends BaseAdapter {
    private final Context mContext;
    private final LayoutInflater mInflater;

    public BindableAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    public Context getContext() {
        return mContext;
    }

    @Override
    public abstract T getItem(int position);

    /**
     * A recycled view is bound again; otherwise newView makes one first.
     */
    @Override
    public final View getView(int position, View view, ViewGroup container) {
        // Null means no recycled row is available; a non-null view is handed to bindView as is, so
        // it must be of a kind newView makes.
        if (view == null) {
            view = newView(mInflater, position, container);
        }
        // bindView runs on every call, so it has to reset every field a previous item may have
        // set.
        bindView(getItem(position), position, view);
        return view;
    }

    public abstract View newView(LayoutInflater inflater, int position, ViewGroup container);

    public abstract void bindView(T item, int position, View view);
}
