/*
 * Finds the required list view by id and stores it in mActiveLogList; inject throws if the layout
 * lacks that id, and reset clears the field again.
 */
package com.lanreza.ui.view;

import android.view.View;

import butterknife.ButterKnife;

import com.aiqidi.nemo.R;

public class NemoActiveLogView$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.lanreza.ui.view.NemoActiveLogView target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.poke_history_list, "field 'mActiveLogList'");
    target.mActiveLogList = (android.widget.ListView) view;
  }
  public static void reset(com.lanreza.ui.view.NemoActiveLogView target) {
    target.mActiveLogList = null;
  }
}
