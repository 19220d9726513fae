/*
 * Butter Knife binding for NemoDisplaySettingView. inject finds the list view and two buttons in
 * source, and findRequiredView fails if any is missing. It stores the list in listView and routes
 * the done and add buttons' clicks to onDoneClick and onAddClick.
 */
package com.lanreza.ui.view;

import android.view.View;

import butterknife.ButterKnife;

import com.aiqidi.nemo.R;

public class NemoDisplaySettingView$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final NemoDisplaySettingView target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.list_displaysetting, "field 'listView'");
    target.listView = (NemoDisplaySettingListView) view;
    view = finder.findRequiredView(source, R.id.widget_done_button, "method 'onDoneClick'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onDoneClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.to_add_widget, "method 'onAddClick'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onAddClick(p0);
        }
      });
  }

  /**
   * Only listView is cleared, because the click listeners are held by the buttons rather than by
   * fields of the target.
   */
  public static void reset(NemoDisplaySettingView target) {
    target.listView = null;
  }
}
