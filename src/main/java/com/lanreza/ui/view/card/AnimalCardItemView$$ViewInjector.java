/*
 * Binds seven views of an AnimalCardItemView by id and wires the two style tabs to the view's tab
 * handlers. Each findRequiredView call fails with its field description when the id is missing,
 * and each cast assumes that view's type. reset drops every reference.
 */
package com.lanreza.ui.view.card;

import android.view.View;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

public class AnimalCardItemView$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.lanreza.ui.view.card.AnimalCardItemView target, Object source) {
    View view;
    // The close button is looked up by the framework id android.R.id.closeButton rather than an
    // app id, so the layout must declare it under that id.
    view = finder.findRequiredView(source, android.R.id.closeButton, "field 'closeButton'");
    target.closeButton = (ImageButton) view;
    view = finder.findRequiredView(source, com.aiqidi.nemo.R.id.widget_cancel_button, "field 'cancelButton'");
    target.cancelButton = (TextView) view;
    view = finder.findRequiredView(source, com.aiqidi.nemo.R.id.animal_style1, "field 'style1Button' and method 'onClickStyleTab1'");
    target.style1Button = (TextView) view;
    // The click is forwarded with the clicked view cast to TextView; it is the same view just
    // stored in style1Button.
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onClickStyleTab1((android.widget.TextView) p0);
        }
      });
    view = finder.findRequiredView(source, com.aiqidi.nemo.R.id.animal_style2, "field 'style2Button' and method 'onClickStyleTab2'");
    target.style2Button = (TextView) view;
    // Same forwarding as the first tab, landing in onClickStyleTab2, which switches to group 1.
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onClickStyleTab2((android.widget.TextView) p0);
        }
      });
    view = finder.findRequiredView(source, com.aiqidi.nemo.R.id.widget_done_button, "field 'doneButton'");
    target.doneButton = (TextView) view;
    view = finder.findRequiredView(source, com.aiqidi.nemo.R.id.animal_title_bar, "field 'animal_title'");
    target.animal_title = (RelativeLayout) view;
    view = finder.findRequiredView(source, com.aiqidi.nemo.R.id.animal_grid, "field 'mGridView'");
    target.mGridView = (GridView) view;
  }

  public static void reset(com.lanreza.ui.view.card.AnimalCardItemView target) {
    target.closeButton = null;
    target.cancelButton = null;
    target.style1Button = null;
    target.style2Button = null;
    target.doneButton = null;
    target.animal_title = null;
    target.mGridView = null;
  }
}
