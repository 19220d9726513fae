/*
 * Binds NemoProfileView's child views from its layout. inject looks up each required id through
 * the ButterKnife finder and casts the result into the matching field. It also attaches click
 * listeners that forward to onSelectAnimal, and reset nulls the same fields again.
 * findRequiredView reports any id it cannot find, using the description string that names the
 * field or method.
 */
package com.lanreza.ui.view;

import android.view.View;

import butterknife.ButterKnife;

import com.aiqidi.nemo.R;

public class NemoProfileView$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.lanreza.ui.view.NemoProfileView target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.list_profile, "field 'listView'");
    target.listView = (com.lanreza.ui.view.NemoProfileListView) view;
    view = finder.findRequiredView(source, R.id.profile_progress, "field 'mProgressBar'");
    target.mProgressBar = (android.widget.ProgressBar) view;
    view = finder.findRequiredView(source, R.id.widget_done_button, "field 'doneButton'");
    target.doneButton = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.widget_cancel_button, "field 'cancelButton'");
    target.cancelButton = (android.widget.TextView) view;
    // The animal image is both a field and a click target, so this one view also gets a listener.
    view = finder.findRequiredView(source, R.id.animal_select, "field 'animalView' and method 'onSelectAnimal'");
    target.animalView = (android.widget.ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onSelectAnimal(p0);
        }
      });
    // This lookup is cast straight into the field instead of going through the shared view
    // variable, with the same effect.
    target.userName = (com.lanreza.ui.view.AutoResizeTextView) finder.findRequiredView(source, R.id.user_profile_text_item, "field 'userName'");
    view = finder.findRequiredView(source, R.id.gender_button_profile, "field 'genderButton'");
    target.genderButton = (android.widget.Button) view;
    // The edit control is not kept in any field; it only adds a second route to onSelectAnimal,
    // which receives whichever view was tapped.
    view = finder.findRequiredView(source, R.id.animal_edit, "method 'onSelectAnimal'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onSelectAnimal(p0);
        }
      });
  }

  /**
   * Only the fields are cleared here; the click listeners set in inject stay on the views.
   */
  public static void reset(com.lanreza.ui.view.NemoProfileView target) {
    target.listView = null;
    target.mProgressBar = null;
    target.doneButton = null;
    target.cancelButton = null;
    target.animalView = null;
    target.userName = null;
    target.genderButton = null;
  }
}
