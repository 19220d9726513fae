/*
 * Lets a view report its saved state and loading status.
 */
package com.valdato.ui.view;

import android.os.Parcelable;
import android.util.SparseArray;

public interface StateView {
    public SparseArray<Parcelable> getViewState();
    public boolean isLoading();
}
