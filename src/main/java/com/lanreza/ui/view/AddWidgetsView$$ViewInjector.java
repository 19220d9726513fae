/*
 * Binds the views of an AddWidgetsView to its fields and wires its click handlers from a finder
 * and a source. inject looks each view up by id, casts it to the field's type and attaches
 * listeners that call the view's handler methods, and reset nulls the same ten fields. The
 * description string passed with each lookup names the field or method the view is needed for, so
 * a missing view can be reported by name.
 */
package com.lanreza.ui.view;

import android.view.View;

import butterknife.ButterKnife;

import com.aiqidi.nemo.R;

//Generated code from Butter Knife. Do not modify!
public class AddWidgetsView$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.lanreza.ui.view.AddWidgetsView target, Object source) {
    View view;
    // A lookup marked required does not return null; if the id is absent, the description string
    // names the field and method that needed it.
    view = (View) finder.findRequiredView(source, R.id.friends_tab, "field 'friendsTab' and method 'onClickFriendsTab'");
    target.friendsTab = (android.widget.TextView) view;
    view.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(
        android.view.View p0
      ) {
        target.onClickFriendsTab((android.widget.TextView) p0);
      }
    });
    // The data tab calls the same onClickFriendsTab handler, which decides which tab was tapped
    // from the view's id.
    view = (View) finder.findRequiredView(source, R.id.activity_data_tab, "field 'dataTab' and method 'onClickFriendsTab'");
    target.dataTab = (android.widget.TextView) view;
    view.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(
        android.view.View p0
      ) {
        target.onClickFriendsTab((android.widget.TextView) p0);
      }
    });
    target.underline_left = (android.view.View) finder.findRequiredView(source, R.id.tab_underline_left, "field 'underline_left'");
    target.underline_right = (android.view.View) finder.findRequiredView(source, R.id.tab_underline_right, "field 'underline_right'");
    target.mWidgetsList = (android.widget.ListView) finder.findRequiredView(source, R.id.list_add_widgets, "field 'mWidgetsList'");
    // These five views use the platform's android.R ids rather than the app's own ids.
    target.mProgressBar = (android.widget.ProgressBar) finder.findRequiredView(source, android.R.id.progress, "field 'mProgressBar'");
    target.tabBackground = (android.view.View) finder.findRequiredView(source, android.R.id.background, "field 'tabBackground'");
    target.tabs = (android.widget.LinearLayout) finder.findRequiredView(source, android.R.id.tabhost, "field 'tabs'");
    target.tabUnderLine = (android.widget.LinearLayout) finder.findRequiredView(source, android.R.id.tabs, "field 'tabUnderLine'");
    target.guestModeTitle = (android.widget.TextView) finder.findRequiredView(source, android.R.id.text1, "field 'guestModeTitle'");
    // The cancel and done buttons get listeners but no field, so reset has nothing to clear for
    // them.
    view = (View) finder.findRequiredView(source, R.id.widget_cancel_button, "method 'onClickCancel'");
    view.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(
        android.view.View p0
      ) {
        // The clicked view is cast to TextView, so the cancel and done views in the layout must be
        // TextViews or the click throws.
        target.onClickCancel((android.widget.TextView) p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.widget_done_button, "method 'onClickDone'");
    view.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(
        android.view.View p0
      ) {
        target.onClickDone((android.widget.TextView) p0);
      }
    });
  }

  /**
   * Only the fields are nulled; the listeners set in inject stay on the views and still hold the
   * target.
   */
  public static void reset(com.lanreza.ui.view.AddWidgetsView target) {
    target.friendsTab = null;
    target.dataTab = null;
    target.underline_left = null;
    target.underline_right = null;
    target.mWidgetsList = null;
    target.mProgressBar = null;
    target.tabBackground = null;
    target.tabs = null;
    target.tabUnderLine = null;
    target.guestModeTitle = null;
  }
}
