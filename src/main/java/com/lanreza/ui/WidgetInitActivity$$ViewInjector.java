/*
 * Binds WidgetInitActivity's views with Butter Knife: inject finds the list view and wires the
 * cancel and done buttons to their handler methods, and reset drops the list reference again.
 */
package com.lanreza.ui;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.aiqidi.nemo.R;

public class WidgetInitActivity$$ViewInjector {

  public static void inject(ButterKnife.Finder finder, final WidgetInitActivity target, Object source) {
    View view;
    // findRequiredView fails when the id is absent from the layout, naming the field or method in
    // its message.
    view = finder.findRequiredView(source, R.id.listView, "field 'mListView'");
    target.mListView = (ListView) view;

    view = finder.findRequiredView(source, R.id.widget_cancel_button, "method 'onClickCancel'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          // The cast requires each button view to be a TextView or a subclass of it.
          target.onClickCancel((TextView) p0);
        }
      });

    view = finder.findRequiredView(source, R.id.widget_done_button, "method 'onClickDone'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onClickDone((TextView) p0);
        }
      });
  }

  public static void reset(WidgetInitActivity target) {
    target.mListView = null;
  }
}
