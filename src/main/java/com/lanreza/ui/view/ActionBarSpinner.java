package com.lanreza.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AdapterView;
import android.widget.Spinner;

/**
 * The action bar's drop-down. Its listener hears each item the user picks, also the one already
 * shown, and not the first item that a new drop-down shows when it is laid out.
 */
public class ActionBarSpinner extends Spinner {
    private AdapterView.OnItemSelectedListener mListener;

    public ActionBarSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnItemSelectedEvenIfUnchangedListener(AdapterView.OnItemSelectedListener listener) {
        mListener = listener;
    }

    /** A pick in the drop-down comes here. */
    @Override
    public void setSelection(int position) {
        // super runs first so that getSelectedView and getSelectedItemId already reflect the new
        // position when the listener hears it.
        super.setSelection(position);
        // The listener is called even when the position did not change, which the Spinner's own
        // listener does not do.
        if (mListener != null) {
            mListener.onItemSelected(this, getSelectedView(), position, getSelectedItemId());
        }
    }
}
