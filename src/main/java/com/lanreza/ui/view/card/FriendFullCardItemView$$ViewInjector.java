/*
 * Binds the friend full-card view's child views and its close-button click handler to the view's
 * fields, and can clear those bindings again. inject looks up each id in the given source through
 * the finder, casts the result to the field's type and assigns it. reset sets the same nine fields
 * back to null.
 */
package com.lanreza.ui.view.card;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.aiqidi.nemo.R;

public class FriendFullCardItemView$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.lanreza.ui.view.card.FriendFullCardItemView target, Object source) {
    View view;
    // Each lookup is required, so a layout without one of these ids fails here, and the quoted
    // text names the field in that failure.
    view = finder.findRequiredView(source, R.id.text_step, "field 'stepText'");
    target.stepText = (TextView) view;
    view = finder.findRequiredView(source, R.id.text_order, "field 'orderView'");
    target.orderView = (TextView) view;
    view = finder.findRequiredView(source, R.id.text_th, "field 'thView'");
    target.thView = (TextView) view;
    view = finder.findRequiredView(source, R.id.text_title, "field 'titleText'");
    target.titleText = (TextView) view;
    view = finder.findRequiredView(source, R.id.friend_card_head, "field 'friendHead'");
    target.friendHead = (ImageView) view;
    view = finder.findRequiredView(source, R.id.friend_card_body, "field 'friendBody'");
    target.friendBody = (ImageView) view;
    view = finder.findRequiredView(source, R.id.line, "field 'lineView'");
    target.lineView = view;
    view = finder.findRequiredView(source, R.id.grid_actionbar, "field 'fullCardActionBar'");
    target.fullCardActionBar = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.closeButton, "field 'closeButton' and method 'onClickCloseButton'");
    target.closeButton = (ImageButton) view;
    // The listener captures target and calls its onClickCloseButton on every click; reset clears
    // the fields but leaves this listener in place.
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onClickCloseButton(p0);
        }
      });
  }

  public static void reset(com.lanreza.ui.view.card.FriendFullCardItemView target) {
    target.stepText = null;
    target.orderView = null;
    target.thView = null;
    target.titleText = null;
    target.friendHead = null;
    target.friendBody = null;
    target.lineView = null;
    target.fullCardActionBar = null;
    target.closeButton = null;
  }
}
