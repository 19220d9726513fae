package com.lanreza.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AdapterView;
import android.widget.Spinner;

/**
 * The action bar's drop-down; its listener also hears when the item already shown is picked
 * again.
 */
public class ActionBarSpinner extends Spinner {
    private AdapterView.OnItemSelectedListener mListener;

    public ActionBarSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnItemSelectedEvenIfUnchangedListener(AdapterView.OnItemSelectedListener listener) {
        mListener = listener;
        setOnItemSelectedListener(listener);
    }

    @Override
    public void setSelection(int position) {
        boolean unchanged = position == getSelectedItemPosition();
        super.setSelection(position);
        reselected(unchanged, position);
    }

    @Override
    public void setSelection(int position, boolean animate) {
        boolean unchanged = position == getSelectedItemPosition();
        super.setSelection(position, animate);
        reselected(unchanged, position);
    }

    private void reselected(boolean unchanged, int position) {
        if (unchanged && mListener != null) {
            mListener.onItemSelected(this, getSelectedView(), position, getSelectedItemId());
        }
    }
}
