/*
 * Binds a NemoPageView's grid and remove-icon views. inject looks up each view id through the
 * ButterKnife finder and casts it into the target's field, and reset clears both fields again.
 */
package com.lanreza.ui.view;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.aiqidi.nemo.R;

import org.askerov.dynamicgrid.DynamicGridView;

public class NemoPageView$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final com.lanreza.ui.view.NemoPageView target, Object source) {
        View view;
        // findRequiredView fails when the id is missing; the description string names the field in
        // that error.
        view = finder.findRequiredView(source, R.id.gridView, "field 'mGridView'");
        target.mGridView = (DynamicGridView) view;

        view = finder.findRequiredView(source, R.id.remove_icon, "field 'mRemoveIcon'");
        target.mRemoveIcon = (RelativeLayout) view;

    }

    public static void reset(com.lanreza.ui.view.NemoPageView target) {
        target.mGridView = null;
        target.mRemoveIcon = null;
    }
}
