/*
 * Abstract screen base holding a SparseArray of Parcelable view state, set through setViewState.
 */
package com.valdato.ui.screen;

import android.os.Parcelable;
import android.util.SparseArray;

public abstract class StateScreen {

    private SparseArray<Parcelable> viewState;

    public void setViewState(SparseArray<Parcelable> viewState) {
        this.viewState = viewState;
    }

}
