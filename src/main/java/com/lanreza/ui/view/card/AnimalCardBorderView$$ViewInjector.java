/*
 * Binds the four border views of an AnimalCardBorderView to its fields by id through ButterKnife's
 * Finder, and clears them again. inject must run before any field is read. findRequiredView fails
 * with the given field description when an id is absent from source, and each cast fails if that
 * view is not an ImageView.
 */
package com.lanreza.ui.view.card;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

public class AnimalCardBorderView$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.lanreza.ui.view.card.AnimalCardBorderView target, Object source) {
    View view;
    view = finder.findRequiredView(source, com.aiqidi.nemo.R.id.borderBackground, "field 'borderViewBackground'");
    target.borderViewBackground = view;
    view = finder.findRequiredView(source, com.aiqidi.nemo.R.id.borderTop, "field 'borderTopView'");
    target.borderTopView = (ImageView) view;
    view = finder.findRequiredView(source, com.aiqidi.nemo.R.id.borderLeft, "field 'borderLeftView'");
    target.borderLeftView = (ImageView) view;
    view = finder.findRequiredView(source, com.aiqidi.nemo.R.id.borderRight, "field 'borderRightView'");
    target.borderRightView = (ImageView) view;
  }

  /**
   * Drops every view reference so the target no longer holds the child views.
   */
  public static void reset(com.lanreza.ui.view.card.AnimalCardBorderView target) {
    target.borderViewBackground = null;
    target.borderTopView = null;
    target.borderLeftView = null;
    target.borderRightView = null;
  }
}
