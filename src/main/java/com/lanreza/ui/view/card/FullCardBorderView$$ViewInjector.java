/*
 * Binds the four border views of FullCardBorderView from a source through ButterKnife's finder,
 * and can clear those fields again.
 */
package com.lanreza.ui.view.card;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.aiqidi.nemo.R;

public class FullCardBorderView$$ViewInjector {
  /**
   * Each lookup is required, so the finder fails when an id is absent. Three results are cast to
   * ImageView; the background stays a plain View.
   */
  public static void inject(ButterKnife.Finder finder, final com.lanreza.ui.view.card.FullCardBorderView target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.borderBackground, "field 'borderViewBackground'");
    target.borderViewBackground = view;
    view = finder.findRequiredView(source, R.id.borderTop, "field 'borderTopView'");
    target.borderTopView = (ImageView) view;
    view = finder.findRequiredView(source, R.id.borderLeft, "field 'borderLeftView'");
    target.borderLeftView = (ImageView) view;
    view = finder.findRequiredView(source, R.id.borderRight, "field 'borderRightView'");
    target.borderRightView = (ImageView) view;
  }

  /**
   * Nulls exactly the four fields that inject sets, dropping the view references.
   */
  public static void reset(com.lanreza.ui.view.card.FullCardBorderView target) {
    target.borderViewBackground = null;
    target.borderTopView = null;
    target.borderLeftView = null;
    target.borderRightView = null;
  }
}
