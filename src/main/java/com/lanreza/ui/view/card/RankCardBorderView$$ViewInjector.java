/*
 * Binds the border view's background, its top, left and right edge images and its progress bar to
 * RankCardBorderView's fields by layout id, and clears them again in reset. Each lookup is
 * required, so a missing id in the inflated layout fails the binding instead of leaving a null
 * field. The background stays a plain View while the others are cast to their widget types.
 */
package com.lanreza.ui.view.card;

import android.view.View;

import butterknife.ButterKnife;

import com.aiqidi.nemo.R;

public class RankCardBorderView$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.lanreza.ui.view.card.RankCardBorderView target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.borderBackground, "field 'borderViewBackground'");
    target.borderViewBackground = view;
    view = finder.findRequiredView(source, R.id.borderTop, "field 'borderTopView'");
    target.borderTopView = (android.widget.ImageView) view;
    view = finder.findRequiredView(source, R.id.borderLeft, "field 'borderLeftView'");
    target.borderLeftView = (android.widget.ImageView) view;
    view = finder.findRequiredView(source, R.id.borderRight, "field 'borderRightView'");
    target.borderRightView = (android.widget.ImageView) view;
    view = finder.findRequiredView(source, android.R.id.progress, "field 'mProgressBar'");
    target.mProgressBar = (android.widget.ProgressBar) view;
  }

  public static void reset(com.lanreza.ui.view.card.RankCardBorderView target) {
    target.borderViewBackground = null;
    target.borderTopView = null;
    target.borderLeftView = null;
    target.borderRightView = null;
    target.mProgressBar = null;
  }
}
